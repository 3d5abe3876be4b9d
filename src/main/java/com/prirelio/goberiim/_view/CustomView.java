/*
 * Draws a bar of rounded slots that fill one by one over a set time, green at first, then yellow
 * and red, and tracks how long the run took. startTimer(long) spreads the given time over
 * totalOval slots. A Timer ticks on a background thread and posts each step to the handler, which
 * bumps filledOvals and redraws. onDraw paints the slots and, once the count passes the last slot,
 * cancels the timer and calls the TimeOut listener once. pause, resume and getAnsTime keep elapsed
 * time across pauses, and stopTimer resets everything for the next run.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim._init.TimeOut;
import com.prirelio.goberiim._property.LogFile;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  Custom view
 *
 */
public class CustomView extends View {
	private static final String TAG = "Timer View";
	Timer timer;
	int  widthScreen = 800;
	int  heightScreen  ;
	int filledOvals = 0;
	Handler handler = new  Handler();
	int width = 30;
	int height = 40;
	/**
	 * getWidth is still 0 while fields initialise, so this stays 0 until a constructor sets it.
	 */
	int totalOval = getWidth() / width;
	TimeOut timeOut;
 	boolean stopTimer;
	long startTimeMiliSecond ;
	long carrytTimeMiliSecond ;
	long thisTimerDueration ;
	boolean pause;
	
	public CustomView(Context context) {
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		widthScreen = metrics.widthPixels;
		width = widthScreen /60;
		heightScreen = metrics.heightPixels;
		totalOval = width /width;
	}

 /**
  * Splits the screen width into 30 slots; on a 1080 px wide screen each slot is 36 px wide and
  * totalOval is 30.
  */
 public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		widthScreen = metrics.widthPixels;
		heightScreen = metrics.heightPixels;
		width = widthScreen /30;
		totalOval = widthScreen / width;
  	}
   	
	/**
	 * Hiding the view stops the run; showing it posts a redraw.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility ==  VISIBLE){
			handler.post(new  Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}else{
			stopTimer();
		}
	}
	
	public void stopTimerUI(){
		stopUI = true;
		stopI = 0;
	}
	boolean stopUI;
	/**
	 * Also clears the red, timeout and pause flags so a later run can fire timeOut again.
	 * filledOvals is reset both now and in a posted step, so the cleared bar is drawn on the
	 * handler's thread. The stopTimer flag is set only when a timer existed.
	 */
	public void stopTimer(){
		if(timer !=  null){
			timer.cancel();
			stopTimer = true;
		}
		redHit = false;
		timeOutHit = false;
		pause = false;
		if(LogFile.requestResponse)LogFile.requestResponse("++ stopTimer before ++");
		if(LogFile.requestResponse)LogFile.requestResponse("++ stopTimer after++");
		filledOvals = 0;
		stopI = 1000;
	 handler.post(new  Runnable() {
			@Override
			public void run() {
				if(LogFile.requestResponse)LogFile.requestResponse("++ stopTimer after++");
				filledOvals = 0;
				stopI = 1000;
				invalidate();
			}
		});
	}
	
	/**
	 * Fills one slot every 2000 ms and ignores pause.
	 */
	public void startTimer(){
		stopUI = false;
		stopTimer();
		totalOval = widthScreen / width;
		 
		long sleeptime = 60 / totalOval;
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.post(new  Runnable() {
					
					@Override
					public void run() {
	  					filledOvals++;
	  					invalidate();
 					}
				});
			}
		},0,2000);
	}

	/**
	 * Each slot gets miliSecond / totalOval ms, so 30000 ms over 30 slots fills one slot a second.
	 * Timer needs a period above zero, so miliSecond must be at least totalOval. filledOvals is
	 * reset after scheduling, and the first tick, though due at once, only counts when its posted
	 * step runs.
	 */
	public void startTimer(final long miliSecond){
 		stopTimer();
 		
		stopUI = false;
		thisTimerDueration = miliSecond;
		carrytTimeMiliSecond = 0;
 		startTimeMiliSecond = System.currentTimeMillis();
		 
		totalOval = widthScreen / width;
	  	long sleeptime = Math.abs(miliSecond / totalOval);
		Log.d(TAG, " ++ second ++ :" + miliSecond);
	 	Log.d(TAG, " ++ sleeptime ++ :" + sleeptime);
	 	Log.d(TAG, " ++ totalOval ++ :" + totalOval);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
	  				handler.post(new  Runnable() {
					
					@Override
					public void run() {
	 					if(!pause){
							filledOvals++;
							invalidate();
			 			}
					}
				});
			}
		},0, sleeptime);

		stopTimer = false;
		if(LogFile.requestResponse)LogFile.requestResponse("++ startTimer startTimer++");
		filledOvals = 0;
		stopI = 1000;
	}

	/**
	 * Adds the time since the last start or resume to the carried total, once per pause. Ticks keep
	 * firing while paused but do not advance the bar.
	 */
	public void pause(){
		Log.d(TAG, " ++ carrytTimeMiliSecond pause +1+ :" + carrytTimeMiliSecond);
		if(!pause)carrytTimeMiliSecond = carrytTimeMiliSecond + (System.currentTimeMillis() - startTimeMiliSecond) ;
		Log.d(TAG, " ++ carrytTimeMiliSecond pause +2+ :" + carrytTimeMiliSecond);
		pause = true;
	}

	/**
	 * After a stop or timeout this starts a fresh run with the last duration. Otherwise it
	 * restarts the elapsed clock only if the view was paused, so resuming a running timer loses no
	 * time.
	 */
	public void resume(){
		if(stopTimer){
 			startTimer(thisTimerDueration);
 			if(LogFile.requestResponse)LogFile.requestResponse("++ START TIMER FROM RESUME TIMER ++ ");
		}else{
			if(pause){
				startTimeMiliSecond = System.currentTimeMillis();
			}
			pause = false;
			stopI = 1000;
		}
 	}
	
	public void setTimeOutListener(TimeOut listener){
		this.timeOut = listener;
	}
	int stopI = 1000;
  
	
	@Override
 	public void onDraw(Canvas canvas) {
  		Paint outlinePaint = new  Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(getResources().getColor(R.color.black));
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2.5f);
		 
		Paint fillPaint = new  Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.GREEN);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1.5f);
  		// Slots past a third turn yellow and slots past two thirds turn red. With 30 ovals, index
  		// 11 and up are yellow and 21 and up are red. fillPaint is reused, so colours only move
  		// forward within one draw.
  		int oneThird = totalOval / 3;
   		
 		for (int i = 0; i < totalOval; i++) {
 				// Only filled slots get a fill, while every slot gets the outline below. Each red
 				// filled slot calls inRed on every draw, so the listener hears it repeatedly.
 				if(i < filledOvals){
					if(i > oneThird){	fillPaint.setColor(Color.YELLOW);	}
					if(i > oneThird*2){	fillPaint.setColor(Color.RED);	
					
					if(timeOut != null){
						timeOut.inRed();
 					  }
					}
 					
 				  	// Slot i spans x from width*i to width*(i+1) and y from 5 to height.
 				  	canvas.drawRoundRect(new  RectF(width * i, 5, width * i + width, height), 6, 6, fillPaint);
  				}
 				
 				// True once filledOvals reaches totalOval + 1. With 30 slots at 1000 ms, the first
 				// tick lands at 0 ms, so this fires on the 31st tick at about 30000 ms. It is
 				// checked for each slot, but timeOutHit keeps timeOut to one call until stopTimer
 				// clears it.
 				if((filledOvals-1) >= totalOval){
					timer.cancel();
					stopTimer = true;
					if(LogFile.requestResponse)LogFile.requestResponse("++ stopTimer on draw ++");
					if(timeOut != null  && !redHit){
						redHit = true;
					}
					
					try
					{
					if(!timeOutHit){
						timeOut.timeOut();
					}
					timeOutHit = true;}catch (Exception e){e.printStackTrace();}
 	 			}
			  canvas.drawRoundRect(new  RectF(width * i, 5, width * i + width, height),6, 6, outlinePaint);
		}
			
		
	}
	boolean redHit;
	boolean timeOutHit;
 	/**
 	 * Carried time plus the time since the last start or resume (none while paused). For example,
 	 * 3000 ms carried plus 1500 ms gives 4500.
 	 */
 	public long getAnsTime() {
 		long timeDueration = carrytTimeMiliSecond + (pause ? 0 : System.currentTimeMillis() - startTimeMiliSecond);
 		Log.d("View", "-----getAnsTime------>"+timeDueration);
 		return timeDueration;

	}
	

}
