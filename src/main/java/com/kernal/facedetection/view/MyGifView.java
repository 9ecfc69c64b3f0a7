package com.kernal.facedetection.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.kernal.facedetection.R;

/**
 * Plays a GIF through android.graphics.Movie, scaled to fill the view width and centred in the
 * view.
 */
public class MyGifView extends View
{
  private Movie movie;  
  private long movieStart;  
  private float movieLeft;  
  private float movieTop;
  private int measuredWidth;  
  private int measuredHeight;  
  private int currentTime = 0;  
  private float scale;
  private int gifResId;
  private boolean visible = true;
  private int duration;
  private volatile boolean paused = false;
  public MyGifView(Context context)
  {  
    this(context, null);  
  }

  public MyGifView(Context context, AttributeSet attrs)
  {
    // The default style is looked up by name. getIdentifier returns 0 when it is absent, which
    // means no default style.
    this(context, attrs, context.getResources().getIdentifier("CustomTheme_gifViewStyle", "styleable", context.getPackageName()));
  }

  /**  
    * The constructor of the MyGifView.  
    *  
    * @param context The context.  
    * @param attrs The attributes of XML tag that is inflating the view.  
    * @param defStyle An attribute in the current theme that contains a reference to a style resource  
    * that supplies default values for the view. Can be 0 to not look for  
    * defaults.  
    */  
  public MyGifView(Context context, AttributeSet attrs, int defStyle)  
  {  
    super(context, attrs, defStyle);  
    init(context, attrs, defStyle);  
  }

  /**  
    * Request the next frame while the view is visible.  
    */  
  @SuppressLint("NewApi")
  private void invalidateIfVisible() {
    if (visible) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        postInvalidateOnAnimation();
      else {
        invalidate();
      }
    }
  }

  /**  
    * Initialization the MyGifView with specified attributes.  
    *  
    * @param context The context.  
    * @param attrs The attributes of XML tag that is inflating the view.  
    * @param defStyle An attribute in the current theme that contains a reference to a style resource  
    * that supplies default values for the view. Can be 0 to not look for  
    * defaults.  
    */  
  @SuppressLint("NewApi")
  private void init(Context context, AttributeSet attrs, int defStyle) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Movie frames are drawn without hardware acceleration.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
    this.gifResId = typedArray.getResourceId(context.getResources().getIdentifier("GifView_gif", "styleable", context.getPackageName()), -1);
    this.paused = typedArray.getBoolean(context.getResources().getIdentifier("GifView_paused", "styleable", context.getPackageName()), false);

    typedArray.recycle();
    // -1 means no gif attribute. movie stays null, onDraw draws nothing and onMeasure falls back
    // to the suggested minimum size.
    if (gifResId != -1)
    {
      movie = Movie.decodeStream(getResources().openRawResource(this.gifResId));  
    }
  }

  /**  
    * Draw frame.  
    */ 
  private void drawFrame(Canvas canvas) {
    movie.setTime(currentTime);  
    // Save and restore keep the scale from affecting later drawing on the same canvas.
    canvas.save(Canvas.MATRIX_SAVE_FLAG);  
    canvas.scale(scale, scale);  
    // Offsets are in view pixels but the canvas is scaled, so they are divided by scale. With
    // scale 2 and movieLeft 40 the movie is drawn at 20, which lands at 40.
    movie.draw(canvas, movieLeft/scale, movieTop/scale);  
    canvas.restore();
  }

  /** 
    * Update the time.  
    */
  private void updateTime() {
    long now = SystemClock.uptimeMillis();  
    if (movieStart == 0) {   
      movieStart = now;  
    }  
    duration = movie.duration();  

    // A zero duration would make the modulo below divide by zero, so one second is used instead.
    if (duration == 0) {  
      duration = 1000;  
    }  

    // Elapsed time wraps at the duration so the GIF loops. 2500 ms elapsed with a 1000 ms duration
    // gives frame time 500.
    currentTime = (int) ((now - movieStart) % duration);  
  } 

  /** 
    * Draw the current frame and, unless paused, schedule the next one. 
    */
  @Override
  protected void onDraw(Canvas canvas)   
  {  
    if (movie != null) { 
      if (!paused) {
        updateTime(); 
        drawFrame(canvas);
        // Only the unpaused branch schedules another frame. A paused view redraws only when
        // something else invalidates it.
        invalidateIfVisible(); 
      } else {   
        drawFrame(canvas);  
      }  
    } 
  } 

  /** 
    * Center the movie in the view. 
    */
  @Override  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)  
  {  
    super.onLayout(changed, left, top, right, bottom);  
    movieLeft = (getWidth() - measuredWidth) / 2f;  
    movieTop = (getHeight() - measuredHeight) / 2f;  
    // Visibility is re-read only here, at layout.
    visible = getVisibility() == View.VISIBLE;  
  }

  /** 
    * Set GifView width and height. 
    */
  @Override  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
  {  
    if (movie != null) {
      int movieWidth = movie.width(); 
      int movieHeight = movie.height(); 
      int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);  
      // scale is available width over movie width. A 200x100 movie in 600 px gives scale 3 and
      // height 300. The height spec is never consulted.
      scale = 1f / ((float) movieWidth / (float) maximumWidth);
      measuredWidth = maximumWidth;  
      measuredHeight = (int) (movieHeight * scale);  
      setMeasuredDimension(measuredWidth, measuredHeight);  
    } else {
      setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    } 
  } 

  /** 
    * Set GifView source  
    */
  public void setMovieResource(int movieResId) 
  {  
    this.gifResId = movieResId; 
    movie = Movie.decodeStream(getResources().openRawResource(this.gifResId)); 
    // Layout is requested so onMeasure recomputes scale and height. movieStart is kept, so the new
    // movie starts at elapsed time modulo its own duration.
    requestLayout();  
  }
}
