/*
 * Lets the user draw red strokes with a finger. The stroke in progress lives in a Path drawn live
 * over a cached bitmap. On finger up the path is painted into the bitmap and reset, so finished
 * strokes stay in the bitmap, which redraw clears and getCacheBitmap returns.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂鸦层：手指划过处画线，画在一张与视图等大的缓存图上
 */
public class DrawView extends View {

	private Bitmap mCacheBitmap;
	private Canvas mCacheCanvas;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mX, mY;

	public DrawView(Context context) {
		this(context, null);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// Each size change replaces the bitmap with a blank one of the new size, so earlier
			// strokes are not kept; a zero size leaves the old bitmap.
			mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCacheCanvas = new Canvas(mCacheBitmap);
		}
	}

	/** 清除已画的内容 */
	public void redraw() {
		if (mCacheCanvas != null) {
			mCacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		mPath.reset();
		invalidate();
	}

	/** 已画内容的图片 */
	public Bitmap getCacheBitmap() {
		// Null until the view has had a nonzero size.
		return mCacheBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCacheBitmap != null) {
			canvas.drawBitmap(mCacheBitmap, 0, 0, null);
		}
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Curves to the midpoint between the previous and current points, using the previous
			// point as control, which smooths the line between touch samples.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			if (mCacheCanvas != null) {
				// Without a bitmap, the finished stroke is lost when the path resets.
				mCacheCanvas.drawPath(mPath, mPaint);
			}
			mPath.reset();
			break;
		}
		// Remembered for the next MOVE's curve.
		mX = x;
		mY = y;
		invalidate();
		// Claims the whole gesture so that MOVE and UP arrive here.
		return true;
	}
}
