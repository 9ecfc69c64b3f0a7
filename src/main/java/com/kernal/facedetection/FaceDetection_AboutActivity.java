/*
 * Shows the about screen. onCreate loads four contact strings into array_Info, and initViews sizes
 * each view as a fraction of the screen's pixel size. initViews then wraps each string as one list
 * row for ResultListAdapter and attaches AboutItemClickListener and AboutBackClickListener.
 * array_Info must be filled before initViews runs, because the list is built from it and the item
 * listener later reads it by position. isNetworkAvailable is public so the item listener can check
 * connectivity before opening the website.
 */
package com.kernal.facedetection;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kernal.camera.CameraConfig;
import com.kernal.facedetection.utils.ResultListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetection_AboutActivity extends Activity {
	private ImageView backButton;	//回退按钮
	private ImageView appIcon; //程序图片
	private TextView appVersion;//程序版本号
	private ListView listView; //需要显示的列表
	private List items; //存放数据源
	private TextView copyright; //公司版本
	private RelativeLayout titleLayout; //标题栏

	/**
	 * Package-visible so AboutItemClickListener can read row texts by list position.
	 */
	String[] array_Info;
	
	//传入listView的List数据源
	private List getData(String[] array_Data){
		// Rows keep the order of the input array, so list position i shows array_Data[i]. The item
		// listener's position checks depend on this.
		List list=new ArrayList();
		for(int i=0;i<array_Data.length;i++){
			Map map=new HashMap();
			map.put("list_Name", array_Data[i]);
			list.add(map);
		}
		return list;
	}
	
	//按屏幕尺寸布局控件并设置列表与点击事件
	private void initViews(){		
		// Views are resolved by name at runtime against the application package, not through
		// generated R constants.
		titleLayout = (RelativeLayout)findViewById(getResources().getIdentifier("title_RelativeLayout", "id", getApplication().getPackageName()));
		backButton = (ImageView)findViewById(getResources().getIdentifier("back_btn", "id", getApplication().getPackageName()));
		appIcon = (ImageView)findViewById(getResources().getIdentifier("app_icon", "id", getApplication().getPackageName()));
		appVersion = (TextView)findViewById(getResources().getIdentifier("app_version", "id", getApplication().getPackageName()));
		copyright  = (TextView)findViewById(getResources().getIdentifier("copyright", "id", getApplication().getPackageName()));
		listView = (ListView)findViewById(getResources().getIdentifier("listView", "id", getApplication().getPackageName()));

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;//获取屏幕宽度 
		int height = displayMetrics.heightPixels;//获取屏幕高度
		Log.e("INFO_displayMetrics", "width"+width);
		Log.e("INFO_displayMetrics", "height"+height);
		
		// The title bar height is 7% of the screen height; for example, 1920 px gives (int)134.4 =
		// 134.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int)(height*0.07));
		titleLayout.setLayoutParams(layoutParams);		
					
		// The back button is a square 9% of the width, with margins of 3% of the width. A 1080 px
		// width gives a 97 px button and 32 px margins.
		layoutParams = new RelativeLayout.LayoutParams((int)(0.09*width),
				(int)(0.09*width));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = (int)(0.03*width);
		layoutParams.topMargin = (int)(0.03*width);
		layoutParams.bottomMargin = (int)(0.03*width);
		backButton.setLayoutParams(layoutParams);
		
		// The icon is a square 20% of the width (216 px at 1080), centred below the title bar with
		// a top gap of 5% of the height.
		layoutParams = new RelativeLayout.LayoutParams((int)(0.20*width),
				(int)(0.20*width));
		layoutParams.topMargin = (int)(0.05*height);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, 
				getResources().getIdentifier("title_RelativeLayout", "id", getApplication().getPackageName()));
		appIcon.setLayoutParams(layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, 
				getResources().getIdentifier("app_icon", "id", getApplication().getPackageName()));
		appVersion.setLayoutParams(layoutParams);
		
		// The list starts 10% of the height below the version text.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int)(0.1*height);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW,
				getResources().getIdentifier("app_version", "id", getApplication().getPackageName()));
		listView.setLayoutParams(layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int)(0.95*height);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		copyright.setLayoutParams(layoutParams);
		
		// The rows come from array_Info, so onCreate must assign it before calling initViews.
		items=getData(array_Info);
		listView.setAdapter(new ResultListAdapter(this, items));
		
		listView.setOnItemClickListener(new AboutItemClickListener(this));
		
		backButton.setOnClickListener(new AboutBackClickListener(this));
	}
	
	// 判断网络是否可用
	public boolean isNetworkAvailable(Context mContext) {
		// Returns false for a null context or when there is no active network. Otherwise the
		// active network's isAvailable() decides.
		if (mContext != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置屏幕竖屏显示
		CameraConfig.storeScreenSize(this);
		setContentView(getResources().getIdentifier("activity_facedetection_about", "layout", getApplication().getPackageName()));

//		 透明状体栏
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = FaceDetection_AboutActivity.this.getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		//请根据实际需求来自定义下面的数组的联系信息
		array_Info = new String[4];
		// The entries are stored in the order Telephone, serviceCall, mailbox, company_website,
		// which matches positions 0 to 3 in AboutItemClickListener.
		array_Info[0] = getResources().getString(getResources().getIdentifier("Telephone", "string", getApplication().getPackageName())); //自定义成你想要显示的信息
		array_Info[1] = getResources().getString(getResources().getIdentifier("serviceCall", "string", getApplication().getPackageName()));
		array_Info[2] = getResources().getString(getResources().getIdentifier("mailbox", "string", getApplication().getPackageName()));
		array_Info[3] = getResources().getString(getResources().getIdentifier("company_website", "string", getApplication().getPackageName()));
	
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the mode is applied again each time the activity returns to the
		// foreground.
		CameraConfig.enableImmersiveMode(getWindow().getDecorView());
	}
}
