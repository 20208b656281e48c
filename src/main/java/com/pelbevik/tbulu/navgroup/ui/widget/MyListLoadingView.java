/*
 * A centered row of a small spinner and a gray label used as a list loading indicator: showLoading
 * shows both, loadFinish hides the spinner and shows a message or the stored empty-list text, and
 * hide removes the whole row from layout.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部(或空列表)的加载提示：加载中显示进度与"加载中..."，结束后显示提示文字
 */
public class MyListLoadingView extends LinearLayout {

	private final ProgressBar progress;
	private final TextView text;
	/** 没有数据时的提示 */
	private String emptyMsg = "暂无数据";

	public MyListLoadingView(Context context) {
		this(context, null);
	}

	public MyListLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 12dp converted to pixels by screen density and truncated; the label gets half of it as a
		// gap from the spinner.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progress);
		text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setPadding(pad / 2, 0, 0, 0);
		addView(text);
	}

	/** 显示加载中 */
	public void showLoading() {
		setVisibility(VISIBLE);
		progress.setVisibility(VISIBLE);
		text.setText("加载中...");
	}

	/** 加载结束，显示提示文字(为空时显示没有数据的提示) */
	public void loadFinish(String msg) {
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		text.setText(msg == null ? emptyMsg : msg);
	}

	/** 设置没有数据时的提示 */
	public void setMsg(String msg) {
		// Only affects later loadFinish(null) calls; text already on screen stays.
		emptyMsg = msg;
	}

	public void hide() {
		setVisibility(GONE);
	}

	public String getText() {
		return text.getText().toString();
	}
}
