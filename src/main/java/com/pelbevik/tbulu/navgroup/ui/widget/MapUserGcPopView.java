/*
 * Pop-up for a user tapped on the map that shows that user's distance from the logged-in account.
 * bindData stores the Role and writes the distance text, and getBindUser returns that role's User
 * afterwards. setActionClickListener gives one listener to four child views, so the listener must
 * tell them apart by view id.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.text.DecimalFormat;

public class MapUserGcPopView extends LinearLayout{

	private TextView tx_dist_me;
	/**
	 * One decimal place; e.g. 2340 m shows as "2.3km" and 850 m as "850.0m".
	 */
	private DecimalFormat speedDf = new DecimalFormat("0.0");

	public MapUserGcPopView(Context context) {
		super(context);
	}
	
	public MapUserGcPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		tx_dist_me = (TextView) findViewById(R.id.tx_dist_me);
	}

	public void setActionClickListener(View.OnClickListener listenr) {
		findViewById(R.id.tx_view).setOnClickListener(listenr);
		findViewById(R.id.ic_action_alt).setOnClickListener(listenr);
		findViewById(R.id.ic_action_kiss).setOnClickListener(listenr);
		findViewById(R.id.ic_action_chui).setOnClickListener(listenr);
	}

	/**
	 * Set by bindData; getBindUser dereferences it, so bindData must run first.
	 */
	private Role mUser;
	public User getBindUser() {
		return mUser.getUser();
	}

	public void bindData(Role user) {
		mUser = user;
		UserPos uPos = mUser.getUser().getUserPos();
		User mAcc = LocalAccountManager.getInstance().getLoggedAccountRole();
		// A distance is shown only when an account is logged in, it is not the shown user, and its
		// own position is valid; otherwise the text reads "--m".
		if (mAcc!=null &&  mAcc.getId() != user.getId() && mAcc.isValidPos()) {
			UserPos myPos = mAcc.getUserPos();
			float dist = LocationUtil.getDistance(myPos.latitude,
					myPos.longitude, uPos.latitude, uPos.longitude);
			// Above 1000 m the text switches to km, so exactly 1000 stays "1000.0m".
			if(dist>1000){
				tx_dist_me.setText("距离我："+speedDf.format(dist/1000)+"km");
			}else{
				tx_dist_me.setText("距离我："+speedDf.format(dist)+"m");
			}
		}else{
			tx_dist_me.setText("距离我："+"--m");
		}
	}
}
