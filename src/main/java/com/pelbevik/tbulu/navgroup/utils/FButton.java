package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 扁平按钮: 圆角的纯色背景,可带下方的阴影;颜色为0时只有边框
 */
public class FButton extends Button {

	private int buttonColor;
	private boolean shadowEnabled = true;

	public FButton(Context context) {
		super(context);
		refresh();
	}

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	public int getButtonColor() {
		return buttonColor;
	}

	public void setButtonColor(int color) {
		this.buttonColor = color;
		refresh();
	}

	public void setShadowEnabled(boolean enabled) {
		this.shadowEnabled = enabled;
		refresh();
	}

	@SuppressWarnings("deprecation")
	private void refresh() {
		float r = 4 * getResources().getDisplayMetrics().density;
		GradientDrawable face = new GradientDrawable();
		face.setCornerRadius(r);
		if (buttonColor != 0)
			face.setColor(buttonColor);
		else {
			face.setColor(Color.TRANSPARENT);
			face.setStroke(1, Color.GRAY);
		}
		Drawable bg = face;
		if (shadowEnabled && buttonColor != 0) {
			GradientDrawable shadow = new GradientDrawable();
			shadow.setCornerRadius(r);
			float[] hsv = new float[3];
			Color.colorToHSV(buttonColor, hsv);
			hsv[2] *= 0.8f;
			shadow.setColor(Color.HSVToColor(Color.alpha(buttonColor), hsv));
			LayerDrawable layers = new LayerDrawable(new Drawable[] { shadow, face });
			layers.setLayerInset(1, 0, 0, 0, (int) (2 * getResources().getDisplayMetrics().density));
			bg = layers;
		}
		setBackgroundDrawable(bg);
	}
}
