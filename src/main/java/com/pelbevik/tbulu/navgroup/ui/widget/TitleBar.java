/*
 * A title bar assembled in code: an image button pinned left, a clickable right group holding an
 * image or a text label plus a red round badge, and a centered single-line title. The bar itself
 * receives clicks from both buttons and routes them to separately stored listeners, with finishing
 * the host Activity as the left button's fallback. The right group starts invisible and appears
 * only once an image or text is set.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左按钮(图片)、居中标题、右按钮(图片或文字，可带数字角标)
 * <p>
 * 未设左按钮监听时，点左按钮关闭所在的Activity。
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	/** 标题栏按钮点击监听，默认什么都不做 */
	public static abstract class OnTitleBarClickListener {
		/**
		 * Empty defaults let a subclass override only the button it cares about.
		 */
		public void onLeftButtonClick() {
		}

		public void onRightButtonClick() {
		}
	}

	/** 标题 */
	public final TextView txtTitle;
	private final ImageView leftImg;
	private final LinearLayout rightLay;
	private final ImageView rightImg;
	private final TextView rightText;
	/**
	 * The numeric badge inside the right group, drawn on a red oval.
	 */
	private final TextView dragText;
	private OnTitleBarClickListener leftListener;
	private OnTitleBarClickListener rightListener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = dp(10);
		setMinimumHeight(dp(48));

		leftImg = new ImageView(context);
		leftImg.setPadding(pad, 0, pad, 0);
		leftImg.setScaleType(ImageView.ScaleType.CENTER);
		// Both buttons use this bar as click listener; onClick tells them apart by identity.
		leftImg.setOnClickListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftImg, lp);

		rightLay = new LinearLayout(context);
		rightLay.setGravity(Gravity.CENTER_VERTICAL);
		rightLay.setPadding(pad, 0, pad, 0);
		rightLay.setOnClickListener(this);
		rightImg = new ImageView(context);
		rightImg.setVisibility(GONE);
		rightLay.addView(rightImg);
		rightText = new TextView(context);
		rightText.setTextColor(Color.WHITE);
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightText.setVisibility(GONE);
		rightLay.addView(rightText);
		dragText = new TextView(context);
		dragText.setTextColor(Color.WHITE);
		dragText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		dragText.setGravity(Gravity.CENTER);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		dragText.setBackgroundDrawable(dot);
		dragText.setVisibility(GONE);
		rightLay.addView(dragText);
		// INVISIBLE rather than GONE, so the right group keeps its space while hidden.
		rightLay.setVisibility(INVISIBLE);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(rightLay, lp);

		txtTitle = new TextView(context);
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTitle.setSingleLine(true);
		txtTitle.setEllipsize(TextUtils.TruncateAt.END);
		txtTitle.setGravity(Gravity.CENTER);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		// The title is added last and kept 60dp from each side, so a long title ends in an
		// ellipsis before those margins.
		lp.leftMargin = lp.rightMargin = dp(60);
		addView(txtTitle, lp);
	}

	private int dp(int v) {
		// Rounds to the nearest pixel: 48dp at density 1.5 is 72 + 0.5, truncated to 72.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v == leftImg) {
			// Without a left listener a host Activity is finished; any other context makes the
			// click do nothing.
			if (leftListener != null) {
				leftListener.onLeftButtonClick();
			} else if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		} else if (v == rightLay && rightListener != null) {
			// The right group does nothing until a right listener is set.
			rightListener.onRightButtonClick();
		}
	}

	/** 同时监听左右按钮 */
	public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
		setOnTitleBarClickListener(listener, true, true);
	}

	/** 只监听指定的按钮，另一个按钮的监听不变 */
	public void setOnTitleBarClickListener(OnTitleBarClickListener listener, boolean left, boolean right) {
		// Example: listener L with left false and right true replaces only the right listener;
		// passing null with a true flag clears that side, bringing back the finish fallback on the
		// left.
		if (left) {
			leftListener = listener;
		}
		if (right) {
			rightListener = listener;
		}
	}

	public void setTitle(CharSequence title) {
		txtTitle.setText(title);
	}

	public void setTitle(int resId) {
		txtTitle.setText(resId);
	}

	public String getTitleText() {
		return txtTitle.getText().toString();
	}

	public TextView getTitleTextView() {
		return txtTitle;
	}

	/**
	 * Same view as getTitleTextView.
	 */
	public TextView getTilteView() {
		return txtTitle;
	}

	public ImageView getLeftImgView() {
		return leftImg;
	}

	public TextView getRightTextView() {
		return rightText;
	}

	public View getRightLay() {
		return rightLay;
	}

	public void setLeftButtonImage(int resId) {
		leftImg.setImageResource(resId);
		leftImg.setVisibility(VISIBLE);
	}

	public void setLeftButtonVisible(boolean visible) {
		// INVISIBLE keeps the left slot's width.
		leftImg.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setRightButtonImage(int resId) {
		// Image and text are exclusive: setting one hides the other, and either makes the right
		// group visible.
		rightImg.setImageResource(resId);
		rightImg.setVisibility(VISIBLE);
		rightText.setVisibility(GONE);
		rightLay.setVisibility(VISIBLE);
	}

	public void setRightButtonText(String text) {
		rightText.setText(text);
		rightText.setVisibility(VISIBLE);
		rightImg.setVisibility(GONE);
		rightLay.setVisibility(VISIBLE);
	}

	public void setRightButtonVisible(boolean visible) {
		rightLay.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	/** 右按钮上的数字角标 */
	public void setRightDragText(String text, boolean visible) {
		dragText.setText(text);
		// The text is set even when the badge is being hidden.
		dragText.setVisibility(visible ? VISIBLE : GONE);
	}

	/** 背景图 */
	public void setTitleBarBg(int resId) {
		setBackgroundResource(resId);
	}

	/** 背景色 */
	public void setTitleBarColorBg(int color) {
		setBackgroundColor(color);
	}
}
