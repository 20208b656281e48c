package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;

/**
 * ImageView whose width follows its height times an aspect ratio. The ratio starts at 0.8 and is
 * replaced by the loaded bitmap's width/height. The constructor applies fixed layout params and
 * starts the load through the shared loader, and onMeasure then applies the ratio.
 */
public class ImageLoadView extends ImageView {
    private String url = "";
    /**图片宽高比*/
    private float scale = 0.8F;
    private AsyncImageLoader loader;

    public ImageLoadView(Context context, String url,AsyncImageLoader loader) {
        super(context);
        this.url = url;
        this.loader = loader;
        // The width given here is overridden in onMeasure.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(3,2,3,2);
        setLayoutParams(lp);
        setScaleType(ScaleType.FIT_XY);
        setBackgroundColor(context.getResources().getColor(R.color.gray));
        loadImage();
    }

    private void loadImage() {
        // Without a loader or URL, the view keeps its gray background and the default 0.8 ratio.
        if (loader == null || TextUtils.isEmpty(url)) {
            return;
        }
        loader.loadImage(url, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(final Bitmap bitmap, String str) {
                if (bitmap != null) {
                    // For example, an 800x400 bitmap sets scale to 2.0.
                    scale = bitmap.getWidth() / (float) bitmap.getHeight();
                    // Posting runs the update on the view's UI thread. requestLayout makes
                    // onMeasure run again with the new scale.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                            requestLayout();
                        }
                    });

                }
            }
        }, 600, 270000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a height of 200 with scale 0.8 gives a width of 160; the width measured by
        // super is discarded.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = (int) (height * scale);
        setMeasuredDimension(width, height);
    }
}
