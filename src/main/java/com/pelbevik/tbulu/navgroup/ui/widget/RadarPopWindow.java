/*
 * Shows an inflated layout holding a RadarView as a full-screen, focusable popup, and ties the
 * radar's visibility to it: startScan shows the radar and dismiss hides it. Users reach the radar
 * either as the center or as added entries, and the stop button closes the popup.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

public class RadarPopWindow extends PopupWindow implements View.OnClickListener {
    private RadarView mRadarView;

    public RadarPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popview_radar, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is fully transparent, and touches outside do not close the popup, so it
        // closes only through dismiss.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(false);
        mRadarView = (RadarView) getContentView().findViewById(R.id.radar);
        getContentView().findViewById(R.id.btn_stop).setOnClickListener(this);
    }

    public void startScan() {
        mRadarView.setVisibility(View.VISIBLE);
    }

    public void setCenter(User user) {
        mRadarView.myInfoChanged(user);
    }

    public void addData(User user) {
        mRadarView.addData(user);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mRadarView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
