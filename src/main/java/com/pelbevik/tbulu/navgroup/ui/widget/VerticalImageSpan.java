/*
 * An image span that centers its drawable on the middle of the text's ascent-to-descent range
 * instead of resting it on the baseline, widening the line metrics when the image is taller than
 * the text.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片Span
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int height = d.getBounds().height();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int center = (pfm.descent + pfm.ascent) / 2;
			// Example: ascent -30 and descent 10 give center -10; a 60-pixel image makes ascent
			// -40 and descent 20, while a 20-pixel one leaves -30 and 10.
			fm.ascent = Math.min(pfm.ascent, center - height / 2);
			fm.descent = Math.max(pfm.descent, center + height / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return d.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Puts the drawable's top half its height above the text middle: baseline 100, center -10
		// and height 40 give 70.
		int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
