/*
 * Slides a bitmap horizontally over a nine-patch background inside a TextView. A Timer fires every
 * 10 ms and posts invalidate() through the view's Handler. Each redraw runs onDraw, which moves
 * the bitmap by speed pixels and either bounces it or wraps it at the edges. Making the view
 * visible starts the timer, and hiding or detaching it cancels the timer.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirelio.goberiim.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordingProgressView extends TextView {

	/**
	 * Created with the view, so it posts to the looper of the thread that builds the view, and the
	 * timer thread requests redraws through it.
	 */
	Handler handler = new Handler();
	Bitmap bitmapMy , bitmapOpp;
	Bitmap mBitmap;
	NinePatchDrawable mBitmapBg;
	Timer timer;
	TimerTask voiceTimerTask;
	/**
	 * 1 means moving left and 2 means moving right; in circulor mode it stays 1 and the bitmap
	 * wraps instead.
	 */
	byte moveDir = 1;
	int speed = 25;
	private MaskFilter  mEmboss;
	/**
	 * Left edge of the sliding bitmap in pixels. It starts at display width plus bitmap width,
	 * which places it fully off-screen on the right.
	 */
	int x;
	int w;
	int h;
	
	private Paint     mPaintBG   = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint     mOnPaintProgress   = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint     mOnPaintText   = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	boolean circulor = false;
	
	
	public RecordingProgressView(Context context , int w ,int h, AttributeSet attrs){
		super(context,attrs);
		
		mOnPaintText.setColor(Color.BLACK);
		mOnPaintText.setTextSize(35);
		mOnPaintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		
		TypedArray a =  getContext().obtainStyledAttributes(new int[] { android.R.attr.src,android.R.attr.background });
		int bgResourceId = a.getResourceId(0, R.drawable.revording_bg);
		int srcResourceId = a.getResourceId(0, R.drawable.recording_progress);
		
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

		this.w = display.getWidth();  

		mBitmap = BitmapFactory.decodeResource(getResources(), srcResourceId);
		try{
		mBitmapBg = (NinePatchDrawable)getContext().getResources().getDrawable(R.drawable.revording_bg);	
		}catch(Exception e){
			e.printStackTrace();
		}
		this.h = mBitmap.getHeight();
		x= this.w + mBitmap.getWidth();
		
		mPaintBG.setColor(Color.RED);
		mOnPaintProgress.setColor(Color.GREEN);
	}

	public RecordingProgressView(Context context, AttributeSet attrs) {
		this(context,500,500, attrs);
		
	}
	
	
	public void startTimer(){
		// Cancelling any earlier timer first keeps only one timer posting redraws when startTimer
		// runs again.
		if(timer != null){
			timer.cancel();
		}
		
        timer = new Timer();
        voiceTimerTask = new RecordingTimerTask();
       
       // The task starts at once and repeats every 10 ms. The step per frame is fixed, so the real
       // speed depends on how many redraws happen.
       timer.scheduleAtFixedRate(voiceTimerTask, 0, 10);
	}
	
	 public  class RecordingTimerTask extends TimerTask {

	       @Override
	       public void run() {
	       
	       	handler.post(
		              new Runnable() {
		                  @Override
		                  public void run() {
		                  	    invalidate();
		                  }
		           });
	       }        
		}
	 
	 
	 @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	 
	 
	/**
	 * Returns a copy of the source bitmap drawn with the given alpha
	 * @param src source bitmap
	 * @param value alpha value
	 */
	public Bitmap makeTransparent(Bitmap src, int value) {
		    int width = src.getWidth();
		    int height = src.getHeight();
		    Bitmap transBitmap = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);
		    Canvas myCanvas = new Canvas(transBitmap);
		    myCanvas.drawARGB(0, 0, 0, 0);
		    Paint paint = new Paint();
		    paint.setAlpha(value);
		    myCanvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		if(moveDir == 1){
			x -= speed;
			int bitmapSize = 0;
			if(circulor)
				bitmapSize = mBitmap.getWidth();
				
			// With display width 1080 and bitmap width 200, x starts at 1280 and drops 25 per
			// frame. Without circulor it turns at x = -20; with circulor it wraps back to 1280
			// once x drops below -200.
			if(x + bitmapSize< 0){
				if (circulor){
					x= w + mBitmap.getWidth();
				}else {
					moveDir = 2 ;
				}
			} 
		}else if(moveDir == 2){
			x += speed;
			// Moving right, it turns back once x passes display width minus bitmap width; in the
			// 1080/200 case that is at x = 905.
			if(x > w - mBitmap.getWidth()){
				moveDir = 1;
			}
		}
		
		mBitmapBg.setBounds(0, 0, w, h);
		mBitmapBg.draw(canvas);
		canvas.drawBitmap(mBitmap, x, 0, mPaintBG);
		int x = w;
	    int y = canvas.getWidth() / 2 ;
	    int y2 = (int) ((canvas.getHeight() / 2) - ((mOnPaintText.descent() + mOnPaintText.ascent()) / 2)) ;
		Rect bounds =new Rect(0,0,w,h);
	    // The TextView's own text is drawn last, above the background and the bitmap.
	    super.onDraw(canvas);
	}

	@Override
	public void setVisibility(int visibility) {
		
		super.setVisibility(visibility);
		if(visibility == VISIBLE){
			startTimer();
		}else {
			stopTimer();
		}
	}
	
	private void stopTimer(){
		if(timer!= null)
			timer.cancel();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}
	
	
	
	public boolean isCirculor() {
		return circulor;
	}

	public void setCirculor(boolean circulor) {
		this.circulor = circulor;
	}

}
