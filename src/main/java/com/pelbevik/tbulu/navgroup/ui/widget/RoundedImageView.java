/*
 * An image view that, when enabled, clips drawing to an oval or a rounded rectangle covering the
 * whole view and then strokes the same outline as a border. With clipping off, or neither oval nor
 * a positive radius set, it draws exactly as its parent class.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角(或椭圆)图片，可带边框
 */
public class RoundedImageView extends SafeImageView {

	/** 圆角半径 */
	protected float cornerRadius = 0f;
	/** 是否裁成圆角；为false时原样显示图片 */
	protected boolean isOverride = true;
	private boolean isOval = false;
	private int borderColor = 0;
	private float borderWidth = 0f;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setOval(boolean oval) {
		isOval = oval;
		invalidate();
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public void setBorderWidth(float width) {
		borderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isOverride || (!isOval && cornerRadius <= 0f)) {
			super.onDraw(canvas);
			return;
		}
		// The clip path is rebuilt on every draw from the current size, so resizing needs no extra
		// bookkeeping.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		if (isOval) {
			mPath.addOval(mRect, Path.Direction.CW);
		} else {
			mPath.addRoundRect(mRect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Saving and restoring the canvas limits the clip to the image, so the border drawn
		// afterwards is not clipped by the path.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		// A color of 0 is transparent and counts as no border, as does a width of 0.
		if (borderWidth > 0 && borderColor != 0) {
			mBorderPaint.setColor(borderColor);
			mBorderPaint.setStrokeWidth(borderWidth);
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}
