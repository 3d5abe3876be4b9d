package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtilities {
	/**
	 * Returns a w x h copy of input cut to a rounded rectangle. pixels is in dp and is multiplied
	 * by screen density, so 8 at density 2.0 gives a 16 px radius. input is drawn unscaled at the
	 * origin, so any part beyond w x h is cut off.
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels , int w , int h, boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR , boolean border ) {
	    Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final float densityMultiplier = context.getResources().getDisplayMetrics().density;        

	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, w, h);        
	    final RectF rectF = new RectF(rect);

	    //make sure that our rounded corner is scaled appropriately
	    final float roundPx = pixels*densityMultiplier;

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    // This color only shapes the mask; with SRC_IN the image appears wherever the mask was
	    // painted.
	    paint.setColor(0xF39D2C00);

	    //draw round corners
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);      

	    //draw rectangles over the corners we want to be square
	    if (squareTL ){
	        // Each flag fills one quadrant, hiding that rounded corner. The halves use integer
	        // division, so w=101 splits at 50.
	        canvas.drawRect(0, 0, w/2, h/2, paint);
	    }
	    if (squareTR ){
	        canvas.drawRect(w/2, 0, w, h/2, paint);
	    }
	    if (squareBL ){
	        canvas.drawRect(0, h/2, w/2, h, paint);
	    }
	    if (squareBR ){
	        canvas.drawRect(w/2, h/2, w, h, paint);
	    }  

	    //draw the original bitmap (image)
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(input, 0,0, paint);
	    if(border){
	    
	    	paint.setStyle(Paint.Style.STROKE);
	    	paint.setColor(Color.WHITE);
	    	paint.setStrokeWidth(3);
	    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	    }
	    return output;
	}
	
	
	/**
	 * This method crop image to rectangle we need 
	 * @param origina_bmp
	 * @param rec
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap cropImage(Bitmap origina_bmp , Rect rec , int w , int h){
		// Stretches the rec area of the source over the whole w x h target, so proportions change
		// unless rec has the same aspect ratio.
		Bitmap target_bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		target_bitmap.setDensity(origina_bmp.getDensity());
		Canvas canvas = new Canvas (target_bitmap);
		canvas.drawBitmap(origina_bmp, new Rect(rec.left, rec.top, rec.right, rec.bottom), new Rect(0, 0, w, h), null);
		return target_bitmap;
	}
	
	
	/**
	 * This method make square image from non square image 
	 * @param original_image
	 * @param size
	 * @return just image that square
	 */
	public static Bitmap makeSquareImage(Bitmap original_image , int size){
		//get smaller side from image
		int min_side = Math.min(original_image.getWidth(), original_image.getHeight());
		//need to change minSide little bit for some cases 
		int min_side_final = get2del(min_side);	
		//if width is the smaller side, crop the height
		Bitmap croped_image = null;
		// Width is the short side here (square images too), so rows are cut equally from top and
		// bottom. Example: 301x500 gives min_side_final 302, crop_to 99 and a 301x302 rect.
		if(min_side == original_image.getWidth()){
			//get number of pixel from top and bottom that we need to crop ,  2 for center smaller side crop
			int crop_to = (original_image.getHeight()- min_side_final)/2;
			//save image size with crop size of smaller side (location of square of pizzel the we need)
			Rect rect = new Rect(0,crop_to,original_image.getWidth(),original_image.getHeight()-crop_to);
			//get image with in size we need after crop
			croped_image = cropImage(original_image, rect, size, size);
		}
		// otherwise crop the width
		else{
			//get number of pixel from left and right that we need to crop ,  2 for center smaller side crop
			int crop_to = (original_image.getWidth()- min_side_final)/2;
			//save image size with crop size of smaller side (location of square of pizzes the we need)
			Rect rect = new Rect(crop_to,0,original_image.getWidth()-crop_to,original_image.getHeight());
			//get image with in size we need after crop
			croped_image = cropImage(original_image, rect, size, size);
		}
		return croped_image;
	}
	
	
	/**
	 * This method get number , make it divide by 2
	 * (Adds 1 if needed to make number divide by two without remainder, 
	 * (some librerys need bitmap to divide by 2))
	 * @param num
	 * @return return number divide by 2 
	 */
	static public int get2del(int num){
		// Runs at most once. Odd values go up by one: 7 becomes 8 and -3 becomes -2.
		// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
		while(num % 2 != 0){
			num += 1;
		}	
		 return num;
	}
	
    /**
     * This method get image to scale (size accorting to factor) 
     * @param originalBMP original image
     * @param scaleFactor , [0] is width , [1] is height
     * @return return resize image
     */
    static public Bitmap scaleImage(Bitmap originalBMP , float[] scaleFactor){
    		// scaleFactor needs at least two entries. Filtering is off, so pixels are not
    		// smoothed. 0.5 and 0.5 turn 200x100 into 100x50.
    		Matrix scaleMat = new Matrix();
            scaleMat.postScale(scaleFactor[0],scaleFactor[1]);
            return Bitmap.createBitmap(originalBMP, 
                    0, 0, originalBMP.getWidth(), originalBMP.getHeight(), scaleMat, false);
    }
}
