/*
 * Static helpers that show short toasts through the application context, so no Activity is needed.
 * Info and error messages currently look identical.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.MainApplication;

/**
 * Toast封装
 */
public class ToastHelper {

    /**
     * 显示提示信息
     */
	public static void showInfo(String msg) {
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

    /**
     * 显示错误信息
     */
	public static void showError(String msg){
		Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
