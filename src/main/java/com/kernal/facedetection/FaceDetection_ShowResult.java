/*
 * Shows the face image saved at the path passed in the "FilePath" extra, with views sized as
 * fractions of the screen size. The OK button just finishes this activity. The back button and the
 * back key both start a new FaceDetection_Camera and then finish, so the user returns to capture.
 */
package com.kernal.facedetection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kernal.camera.CameraConfig;

public class FaceDetection_ShowResult extends Activity implements View.OnClickListener{
	private ImageView resultImage;	//显示的图片
	private ImageButton okButton;    //确定按钮
	private ImageView backButton;	//回退按钮
	private RelativeLayout titleLayout; //标题栏
	private RelativeLayout.LayoutParams layoutParams; // 控制布局
    private int screenWidth;       //屏幕宽度
    private int screenHeight;      //屏幕高度
    /**
     * Taken from the intent in onCreate and decoded in initViews.
     */
    private String filePath;			//人脸抓拍的保存路径
    
    private void initViews(){
    	backButton = (ImageView)findViewById(getResources().getIdentifier("back_btn", "id", getApplication().getPackageName()));
    	titleLayout = (RelativeLayout)findViewById(getResources().getIdentifier("title_RelativeLayout", "id", getApplication().getPackageName()));
       	okButton = (ImageButton)findViewById(getResources().getIdentifier("ok_btn", "id", getApplication().getPackageName()));
       	resultImage = (ImageView)findViewById(getResources().getIdentifier("show_result", "id", getApplication().getPackageName()));
      
    	layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight*0.07));
		titleLayout.setLayoutParams(layoutParams);		
					
		layoutParams = new RelativeLayout.LayoutParams((int)(0.09*screenWidth),
				(int)(0.09*screenWidth));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = (int)(0.03*screenWidth);
		layoutParams.topMargin = (int)(0.03*screenWidth);
		layoutParams.bottomMargin = (int)(0.03*screenWidth);
		backButton.setLayoutParams(layoutParams);
       	
       	// The image area is 80% of the width by 60% of the height, starting 18% down. On 1080x1920
       	// that is 864x1152 px with a 345 px top margin.
       	layoutParams = new RelativeLayout.LayoutParams(
				(int)(0.8*screenWidth), (int)(0.6*screenHeight));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = (int)((screenHeight*0.18));
		resultImage.setLayoutParams(layoutParams);
		
		// The OK button is 65% of the width by 10% of the width (702x108 px at 1080), set below
		// the image with a gap of 8% of the height.
		layoutParams = new RelativeLayout.LayoutParams((int)( screenWidth*0.65), 
				(int)(screenWidth*0.1));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.BELOW, 
				getResources().getIdentifier("show_result", "id", getApplication().getPackageName()));
		layoutParams.topMargin = (int)(screenHeight*0.08);
		
		okButton.setLayoutParams(layoutParams);
		
		// The file is decoded at full size with no options. If it cannot be decoded, decodeFile
		// returns null and the view shows no image.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath) ;
		resultImage.setImageBitmap(bitmap);
		
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v){
		Intent intent;
		if(v == okButton){
			finish();
		}else if (v == backButton) {
			 // This starts a fresh camera activity instead of only closing, and finish removes
			 // this screen.
			 intent = new Intent(FaceDetection_ShowResult.this, FaceDetection_Camera.class);
			 startActivity(intent);
			 finish();
		} 
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("activity_facedetection_showresult", "layout", getApplication().getPackageName()));
		// 获取界面传递的数据
		Intent intent = getIntent();
		// Must be read before initViews, which decodes the image from this path.
		filePath = intent.getStringExtra("FilePath");

		// 保存屏幕 宽度 ，高度
		CameraConfig.storeScreenSize(this);
		// Read after storeScreenSize, and set before initViews uses them for sizing.
		screenWidth = CameraConfig.screenWidth;
		screenHeight = CameraConfig.screenHeight;		
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is handled the same way as the back button, and super's result is still returned
		// after finish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(FaceDetection_ShowResult.this, FaceDetection_Camera.class);
			startActivity(intent);
            finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CameraConfig.enableImmersiveMode(getWindow().getDecorView());
	}
}
