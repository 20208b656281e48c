/*
 * Draws a horizontal progress bar from three stacked images and a text label, all built in code
 * inside a RelativeLayout. The constructor reads drawables, a maximum and a static flag from the
 * MyProgressBar styleable, falling back to built-in drawables for any that are missing. It also
 * renders the progress drawable to a bitmap so that its pixel width is known. In static mode
 * setProgress only shows the number. Otherwise it crops the progress bitmap from the left by an
 * amount that shrinks as progress grows, and shows the remaining part as the bar.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

public class ProgressView extends RelativeLayout {
    /**
     * mMin is a fixed offset subtracted from mMax in the crop formula. mMax comes from attribute
     * index 0 and defaults to 100.
     */
    private int mMin = 14;
    private int mMax;
    private ImageView mMyBg;
    private ImageView mMyProgress;
    private ImageView mMyIcon;
    private TextView mTextView;

    /**
     * Full-size rendering of the progress drawable. Every crop in setProgress is cut from it, and
     * its size is cached in progressWidth and progressHeight.
     */
    private Bitmap mBitmapProgress;
    private Context mContext;
    private int progressWidth;
    private int progressHeight;
    private Bitmap newProgress;
    private Matrix mMatrix;
    private Boolean isStatic; // true : Static to show things

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        mMyBg = new ImageView(context);
        mMyProgress = new ImageView(context);
        mMyIcon = new ImageView(context);
        mTextView = new TextView(context);

        mTextView.setTextSize(9f);
        mTextView.setTextColor(0xFFA66F2C);

        // main progress bg
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Background and progress share a 24 px left margin so they line up, and the icon sits at
        // the left edge over their start. These margins are raw pixels and are not scaled for
        // density.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.leftMargin = 24;
        lp2.topMargin = 6;
        addView(mMyBg, lp2);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = 24;
        addView(mMyProgress, lp);

        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mMyIcon, lp3);

        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.CENTER_VERTICAL);
        lp4.leftMargin = getResources().getDimensionPixelSize(R.dimen.progerss_text_padding_left);
        addView(mTextView, lp4);

        // Attributes are read by index within MyProgressBar: 0 max, 1 background, 2 progress, 3
        // icon, 4 static flag. The styleable's attribute order must match these indices.
        TypedArray mTypearray = context.obtainStyledAttributes(attrs, R.styleable.MyProgressBar, defStyle, 0);

        // drawables
        Drawable bg = mTypearray.getDrawable(1);
        Drawable progress = mTypearray.getDrawable(2);
        Drawable icon = mTypearray.getDrawable(3);

        // ints
        mMax = mTypearray.getInteger(0, 100);

        // booleans
        isStatic = mTypearray.getBoolean(4, false);
        mTypearray.recycle();

        // Missing drawables fall back to defaults, so bg, progress and icon are all non-null from
        // here on.
        if (bg == null) {
            bg = getResources().getDrawable(R.drawable.bg_mouse_progress);
        }
        if (progress == null) {
            progress = getResources().getDrawable(R.drawable.gamecenter_progress_static);
        }

        if (icon == null) {
            icon = getResources().getDrawable(R.drawable.icon_gold);
        }

        // ...........................................比例的计算，首先要知道bitmap的width
        mBitmapProgress = drawableToBitmap(progress);
        progressWidth = mBitmapProgress.getWidth();
        progressHeight = mBitmapProgress.getHeight();
        // Until setProgress is called, the bar shows the whole uncropped progress drawable, and
        // the text reads 0 in static mode or 0/mMax otherwise.
        mMyBg.setBackgroundDrawable(bg);
        mMyProgress.setBackgroundDrawable(progress);
        mMyIcon.setBackgroundDrawable(icon);

        if (isStatic) {
            mTextView.setText("0");
        } else {
            mTextView.setText("0" + "/" + mMax);
        }

    }

    /**
     * Worked example with mMax 100 and mMin 14: progress 3 gives a forward distance of 3 × 10 ×
     * 0.86 = 25.8. Then width = (86 − 25.8) / 100 × progressWidth, about 0.60 × progressWidth.
     * With a 200 px bitmap the crop starts at x 120, the visible bar is 80 px wide and the text
     * reads 3/10.
     */
    public void setProgress(int progress) {
        // 点亮一个色块valueX，背景就变成为之3色块大小，经移动，现在progress点亮6个，背景为9个。所以进度比例就为6/9，出来的结果为12的占比
        if (isStatic) {
            mTextView.setText("" + progress);
        } else {
            // 向前移动的距离
            float newProgress = progress * 10 * ((mMax - mMin) * 1.0f / mMax);
            // 向后移动的距离，后移是为了显示的
            int width = (int) (((mMax - mMin) - newProgress) * 1.0f / mMax * progressWidth);
            Logger.i("setProgress" + "width:mMax:mBg.getWidth()" + "" + width + ":" + progressWidth + ":" + newProgress);
            // Progress above mMax / 10 (10 with the defaults) makes width negative; it is clamped
            // to 0, which shows the full bitmap. Width can only reach progressWidth when progress
            // is negative, and it is then reset to the (mMax − mMin) / mMax share of the width.
            if (width < 0) {
                width = 0;
            } else if (width >= progressWidth) {
                width = (int) ((mMax - mMin) * 1.0f / mMax * progressWidth);
            }
            mTextView.setText(progress + "/" + (mMax / 10));

            // The crop keeps the strip from x = width to the bitmap's right edge, so width must
            // stay below progressWidth for the crop to be non-empty. Each call creates a new
            // bitmap and a new drawable.
            Bitmap showProgress = Bitmap.createBitmap(mBitmapProgress, width, 0, progressWidth - width, progressHeight);
            mMyProgress.setBackgroundDrawable(bitmapToDrawble(showProgress, mContext));

        }

        // The progress view is WRAP_CONTENT and its background width has just changed, so layout
        // must be redone.
        requestLayout();
    }

    // drawble can be able to convert to be Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable is rendered at its intrinsic size, so it needs a positive intrinsic width
        // and height for createBitmap to succeed. Opaque drawables use RGB_565; all others use
        // ARGB_8888 to keep alpha.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    // 根据一个Bitmap去创建一个drawble
    public static Drawable bitmapToDrawble(Bitmap bitmap, Context mcontext) {
        // Passing the context's resources sets the drawable's target density to the screen's.
        return new BitmapDrawable(mcontext.getResources(), bitmap);
    }

}
