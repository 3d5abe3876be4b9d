package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewRectRound extends ImageView {
	public ImageViewRectRound(Context context) {
		super(context);
	}

	public ImageViewRectRound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRectRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		// Setting background color (on top of which we will draw an image)
		canvas.drawRGB(61, 137, 186);
		// create a black paint
		mPaint.setColor(Color.BLACK);
		// A width of 0 draws a hairline, one pixel wide at any scale.
		mPaint.setStrokeWidth(0);
		mPaint.setStyle(Paint.Style.STROKE);
		// draw a rectangle using the paint with 100 pixels width
		canvas.drawRect(100, 100, 200, 200, mPaint);

		// Get the drawable (could also get the bitmap behind the drawable and
		// getWidth/getHeight)
		BitmapDrawable d = (BitmapDrawable) getDrawable();

		if (d != null && getWidth() != 0 && getHeight() != 0) {
			Bitmap fullSizeBitmap = d.getBitmap();
			Bitmap mScaledBitmap;
			// Leaves a 2 px margin on each side to match the draw at (2,2). A 104x104 view gives a
			// 100x100 image.
			int scaleWidth = getMeasuredWidth() - 4;
			int scaleHeight = getMeasuredHeight() - 4;
			if (fullSizeBitmap != null) {
				// Skips rescaling when the bitmap already has the target size.
				if (scaleWidth == fullSizeBitmap.getWidth() && scaleHeight == fullSizeBitmap.getHeight()) {
					mScaledBitmap = fullSizeBitmap;
				} else {
					mScaledBitmap = Bitmap.createScaledBitmap(fullSizeBitmap, scaleWidth, scaleHeight, true /*
																											 * filter
																											 */);
				}
				// Radius 0 with no square corners gives a plain rectangle, so the result is just
				// the scaled image.
				Bitmap bm_circulr = ImageUtilities.getRoundedCornerBitmap(getContext(), mScaledBitmap, 0,
						scaleWidth, scaleHeight, false, false, false, false,false);
				canvas.drawBitmap(bm_circulr, 2, 2, null);
			}
		}
	}
}
