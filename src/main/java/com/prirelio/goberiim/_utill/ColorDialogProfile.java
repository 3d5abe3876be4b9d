package com.prirelio.goberiim._utill;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Profile picture dialog: a title, the picture and two buttons. When animation is enabled the
 * content plays the in animation on show and the out animation before it closes.
 */
public class ColorDialogProfile extends Dialog {

    public interface OnPositiveListener {
        void onClick(ColorDialogProfile dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialogProfile dialog);
    }

    private CharSequence mTitle;
    private Bitmap mContentBitmap;
    private boolean mAnimationEnable;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;
    private View mContentView;
    private boolean mDismissing;

    public ColorDialogProfile(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mContentBitmap != null) {
            image.setImageBitmap(mContentBitmap);
        }
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(260)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button negative = new Button(context);
        negative.setText(mNegativeText);
        negative.setVisibility(mNegativeText == null ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(ColorDialogProfile.this);
                }
            }
        });
        Button positive = new Button(context);
        positive.setText(mPositiveText);
        positive.setVisibility(mPositiveText == null ? View.GONE : View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(ColorDialogProfile.this);
                }
            }
        });
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);

        mContentView = root;
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        if (mAnimationEnable && mAnimIn != null && mContentView != null) {
            mContentView.startAnimation(mAnimIn);
        }
    }

    /**
     * Plays the out animation, if enabled, and closes the dialog once it has run.
     */
    @Override
    public void dismiss() {
        if (mDismissing) {
            return;
        }
        if (mAnimationEnable && mAnimOut != null && mContentView != null && isShowing()) {
            mDismissing = true;
            mContentView.startAnimation(mAnimOut);
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDismissing = false;
                    ColorDialogProfile.super.dismiss();
                }
            }, mAnimOut.getDuration());
        } else {
            super.dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setAnimationEnable(boolean enable) {
        mAnimationEnable = enable;
    }

    public void setAnimationIn(AnimationSet animIn) {
        mAnimIn = animIn;
    }

    public void setAnimationOut(AnimationSet animOut) {
        mAnimOut = animOut;
    }

    public void setContentImage(Bitmap bitmap) {
        mContentBitmap = bitmap;
    }

    public ColorDialogProfile setPositiveListener(CharSequence text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public ColorDialogProfile setNegativeListener(CharSequence text, OnNegativeListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public CharSequence getPositiveText() {
        return mPositiveText;
    }

    public CharSequence getNegativeText() {
        return mNegativeText;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
