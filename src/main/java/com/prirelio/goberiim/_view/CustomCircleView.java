/*
 * Draws a fixed circle of radius radiosMax in the centre and, while a finger is held down, two
 * filled circles that grow and wrap to show a pulse. A touch down starts a Timer that posts to the
 * handler every 60 ms; the handler adds 2 to both radii and redraws. onDraw paints the circles and
 * wraps a radius back to radiousMin once it reaches radiosMax. Touch up, cancel and detaching from
 * the window stop the timer and hide the pulse.
 */
package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirelio.goberiim.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomCircleView extends View {

    Canvas cv;
    Paint eraser;
    Bitmap bm;
    Timer timer;

    /**
     * Radii are in pixels; -1 marks a hidden pulse circle, and the pulse radii cycle between
     * radiousMin and radiosMax.
     */
    int radiousMin = 70;
    int radios = -1;
    int radios2 = -1;
    int radiosMax = 100;

    public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public CustomCircleView(Context context) {
        super(context);
        Init();
    }

    /**
     * Bound to the thread that built the view, so the timer's background ticks change the radii
     * and invalidate on that thread.
     */
    Handler handler = new Handler();

    /**
     * First tick fires with no delay. Starting from 70, radios reaches 100 after 15 ticks, about
     * 900 ms, and then wraps.
     */
    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        radios = radios + 2;
                        radios2 = radios2 + 2;
                        invalidate();

                    }
                });
            }
        }, 0, 60);
    }

    /**
     * Cancelling and nulling the timer stops onDraw from painting the pulse; the redraw is posted
     * so it runs on the handler's thread.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        radios = -1;
        radios2 = -1;
        timer = null;
        handler.post(new Runnable() {

            @Override
            public void run() {
                invalidate();
            }
        });
    }

    private void Init() {
        eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cv = new Canvas(bm);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        Paint paint = new Paint();

        paint.setColor(getContext().getResources().getColor(R.color.yellow2));
        paint.setStrokeWidth(6);
        paint.setStrokeWidth(10);
        canvas.drawCircle(w / 2, h / 2, radiosMax, paint);
        paint.setStyle(Paint.Style.FILL);

        // Pulse circles are drawn only while a timer exists, and the radios circle is painted over
        // the radios2 one. The wrap check comes after drawing, so radios2, starting at 75, is
        // drawn once at 101 before it resets to 70.
        if (timer != null) {
            paint.setStrokeWidth(6);
            paint.setColor(getContext().getResources().getColor(R.color.hyperlink));
            canvas.drawCircle(w / 2, h / 2, radios2, paint);
            paint.setStrokeWidth(6);
            paint.setColor(getContext().getResources().getColor(R.color.Red));
            canvas.drawCircle(w / 2, h / 2, radios, paint);
            if (radios >= radiosMax) {
                radios = radiousMin;
            }

            if (radios2 >= radiosMax) {
                radios2 = radiousMin;
            }

        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down restarts the pulse with the second circle 5 px larger. Up or cancel stops it and
        // returns false. Other actions go to View.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            radios = radiousMin;
            radios2 = radiousMin + 5;
            if (timer != null) {
                timer.cancel();
            }
            startTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopTimer();
            radios = -1;
            radios2 = -1;
            invalidate();
            return false;
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Stops the timer so it does not keep posting redraws after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
