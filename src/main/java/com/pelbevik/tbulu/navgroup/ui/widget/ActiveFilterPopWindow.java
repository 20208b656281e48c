/*
 * A focusable popup, sized to its content, that shows the active-mask filter layout and sends
 * clicks from its three option views to one caller-supplied listener, which tells them apart by
 * view id.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pelbevik.tbulu.navgroup.R;

public class ActiveFilterPopWindow extends PopupWindow {

	public ActiveFilterPopWindow(Context mContext,OnClickListener listener) {
		super(LayoutInflater.from(mContext).inflate(R.layout.popview_active_mask, null), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A fully transparent background is set because PopupWindow needs a non-null background
		// for setOutsideTouchable to dismiss it on outside taps.
		Drawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		View v=getContentView();
		v.findViewById(R.id.unmask).setOnClickListener(listener);
		v.findViewById(R.id.masked).setOnClickListener(listener);
		v.findViewById(R.id.all).setOnClickListener(listener);
	}


}
