/*
 * Combines a frame bitmap and a photo clipped to rounded corners into one drawable. Margins and
 * corner radius are given in intrinsic pixels and scaled to the drawing bounds, so the photo area
 * keeps its place in the frame at any size. getBitmap renders the result at its intrinsic size.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 带相框的圆角图片：先画相框图，再把图片以圆角裁剪后放进相框内的区域(相框减去各边距)
 */
public class FrameRoundedDrawable extends Drawable {

	private final Bitmap mBitmap;
	private final Bitmap mFrame;
	private final float mRadius;
	private final float mMarginL, mMarginT, mMarginR, mMarginB;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/** 四边相同的边距 */
	public FrameRoundedDrawable(Bitmap bitmap, float radius, float margin, Bitmap frame) {
		this(bitmap, radius, margin, margin, margin, margin, frame);
	}

	public FrameRoundedDrawable(Bitmap bitmap, float radius, float marginL, float marginT, float marginR,
			float marginB, Bitmap frame) {
		mBitmap = bitmap;
		mFrame = frame;
		mRadius = radius;
		mMarginL = marginL;
		mMarginT = marginT;
		mMarginR = marginR;
		mMarginB = marginB;
	}

	@Override
	public int getIntrinsicWidth() {
		// The frame's size wins; with neither bitmap the size is -1, meaning none.
		return mFrame != null ? mFrame.getWidth() : mBitmap != null ? mBitmap.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mFrame != null ? mFrame.getHeight() : mBitmap != null ? mBitmap.getHeight() : -1;
	}

	@Override
	public void draw(Canvas canvas) {
		// Empty bounds fall back to the intrinsic size, which gives a scale of 1.
		float w = getBounds().width() > 0 ? getBounds().width() : getIntrinsicWidth();
		float h = getBounds().height() > 0 ? getBounds().height() : getIntrinsicHeight();
		// Example: a 100x100 frame with margin 10 drawn at 200x200 gives sx = sy = 2 and an inner
		// rect from 20,20 to 180,180.
		float sx = w / getIntrinsicWidth(), sy = h / getIntrinsicHeight();
		int save = canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		if (mFrame != null) {
			canvas.drawBitmap(mFrame, null, new RectF(0, 0, w, h), mPaint);
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// A recycled bitmap is skipped because it can't be drawn.
			RectF inner = new RectF(mMarginL * sx, mMarginT * sy, w - mMarginR * sx, h - mMarginB * sy);
			BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix m = new Matrix();
			// FILL stretches the whole bitmap onto the inner rect without keeping its aspect
			// ratio.
			m.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), inner, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(m);
			// The copy carries the shader, so mPaint stays shader-free while its alpha and color
			// filter still apply to both layers.
			Paint p = new Paint(mPaint);
			p.setShader(shader);
			// The radius scales per axis, so unequal scales give elliptical corners.
			canvas.drawRoundRect(inner, mRadius * sx, mRadius * sy, p);
		}
		canvas.restoreToCount(save);
	}

	/** 画成一张图片 */
	public Bitmap getBitmap() {
		// At least 1x1, since a bitmap can't have a zero or negative size.
		Bitmap out = Bitmap.createBitmap(Math.max(getIntrinsicWidth(), 1), Math.max(getIntrinsicHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// Changes this drawable's own bounds as a side effect.
		setBounds(0, 0, out.getWidth(), out.getHeight());
		draw(new Canvas(out));
		return out;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
