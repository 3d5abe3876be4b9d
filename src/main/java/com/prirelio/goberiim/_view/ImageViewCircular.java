package com.prirelio.goberiim._view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView drawn as a circle: the picture is clipped to the largest circle that
 * fits the view.
 */
public class ImageViewCircular extends NetworkImageView {

    private final Path clipPath = new Path();

    public ImageViewCircular(Context context) {
        super(context);
    }

    public ImageViewCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCircular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
