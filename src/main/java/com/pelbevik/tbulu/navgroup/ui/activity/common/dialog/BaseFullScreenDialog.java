/*
 * A Dialog using the platform's translucent, untitled full-screen theme that closes when touched
 * outside its content.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏、无标题、背景透明的对话框，点击内容外区域可关闭
 */
public class BaseFullScreenDialog extends Dialog {

	public BaseFullScreenDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCanceledOnTouchOutside(true);
	}
}
