/*
 * Lets shared code drive a screen without knowing its concrete class: loading indicator, toasts,
 * one tracked dialog, finishing, and access to the underlying activity.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common;

import android.app.Activity;
import android.app.Dialog;

public interface ActivityBaser {
	void showLoading();
	
	void showLoading(String text);
	
	void dismissLoading();
	
	void showToastInfo(String info);
	
	Dialog manageDialog(Dialog dialog);
	
	void finish();
	
	Dialog getDialog();
	
	ActivityBaser getThis();
	
	Activity getActivity();

}
