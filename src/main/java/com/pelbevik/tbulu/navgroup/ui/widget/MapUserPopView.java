/*
 * Fills a map pop-up card for one Role and switches its sections by display mode and by whether
 * the Role is the logged-in account. bindData takes the Role and writes the name, the lock and
 * route button labels, the position time, speed, altitude and distance to the current account. It
 * also starts an avatar load whose bitmap comes back through onFinish. onFinishInflate must run
 * before bindData or setActionClickListener, since both use child views found there, and onLayout
 * keeps the ta_tools strip as wide as user_lay.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.PosType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.text.DecimalFormat;

public class MapUserPopView extends RelativeLayout implements ListViewImgLoder.OnLoadFinishedListener{
	/**
	 * Last Role accepted by bindData; a rejected call leaves the previous one here for
	 * getBindUser.
	 */
	private Role mUser;
	private View ta_tools,user_lay,user_info_lay,user_action,acion_line;
	private TextView tx_name,tx_speed,tx_altitude,tx_dist_me,tx_time,tbn_lock,tbn_go_ta;
	private ImageView ic_avater;
	public MapUserPopView(Context context) {
		super(context);
	}

	public MapUserPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ta_tools=findViewById(R.id.ta_tools);
		user_lay=findViewById(R.id.user_lay);
		user_info_lay=findViewById(R.id.user_info_lay);
		user_action=findViewById(R.id.user_action);
		acion_line=findViewById(R.id.acion_line);
		ic_avater=(ImageView)findViewById(R.id.ic_avater);
		tx_name=(TextView)findViewById(R.id.tx_name);
		tx_speed=(TextView)findViewById(R.id.tx_speed);
		tx_altitude=(TextView)findViewById(R.id.tx_altitude);
		tx_dist_me=(TextView)findViewById(R.id.tx_dist_me);
		tx_time=(TextView)findViewById(R.id.tx_time);
		tbn_lock=(TextView)findViewById(R.id.tbn_lock);
		tbn_go_ta=(TextView)findViewById(R.id.tbn_go_ta);
	}
	
	/**
	 * One listener serves all eight children, so it must tell the actions apart by view id; call
	 * this after inflation, because the views are looked up on each call.
	 */
	public void setActionClickListener(OnClickListener listener){
		findViewById(R.id.tbn_go_ta).setOnClickListener(listener);
		findViewById(R.id.tbn_lock).setOnClickListener(listener);
		findViewById(R.id.tbn_remind).setOnClickListener(listener);
		findViewById(R.id.ic_avater).setOnClickListener(listener);
		findViewById(R.id.ic_action_msg).setOnClickListener(listener);
		findViewById(R.id.ic_action_love).setOnClickListener(listener);
		findViewById(R.id.ic_action_gun).setOnClickListener(listener);
		findViewById(R.id.ic_action_chui).setOnClickListener(listener);
	}
	
	public Role getBindUser(){
		return mUser;
	}
	public void bindData(Role user,FiledImgLoader imgLoader,boolean isLock,boolean isLine,boolean isFullScreen){
		// Null Roles and Roles without a valid position are ignored, so the card keeps showing its
		// previous data.
		if(user==null||!user.isValidPos()){
			return;
		}
		mUser=user;
		if(isFullScreen){
			imgLoader.loadImage(new FiledImgLoader.FiledImager(mUser, ic_avater,this));
			tx_name.setText(mUser.getDisplayName());
			// Labels and the top icon offer the opposite of the current state, so while the map is
			// locked the button offers unlocking.
			tbn_lock.setText(isLock?"地图解锁":"地图锁定");
			tbn_go_ta.setText(isLine?"取消":"去TA那");
			tbn_lock.setCompoundDrawablesWithIntrinsicBounds(0, isLock?R.drawable.ic_map_unlock:R.drawable.ic_map_lock, 0, 0);
			UserPos uPos=mUser.getUser().getUserPos();
			tx_time.setText("定位时间："+DateUtil.getTimeDescPre(uPos.time));
			// Only GPS fixes supply speed and altitude here; other position types show fixed zero
			// values.
			if(uPos.pos_type!=PosType.GPS){
				tx_speed.setText("速度：0.0km/h");
				tx_altitude.setText("海拔：0.0m");
			}else{
				// Multiplying by 3.6 turns metres per second into km/h, e.g. 2.5 becomes "9.0",
				// with one decimal from speedDf.
				tx_speed.setText("速度："+speedDf.format(uPos.speed*3.6)+"km/h");
				tx_altitude.setText("海拔："+speedDf.format(uPos.altitude)+"m");
			}
			
			User currentUser=LocalAccountManager.getInstance().getLoggedAccountRole();
			// A distance needs a logged-in account that is a different Role and has its own valid
			// position; otherwise a placeholder is shown.
			if(currentUser!=null&&currentUser.getId()!=user.getId()&&currentUser.isValidPos()){
				UserPos curPos=currentUser.getUserPos();
				float dist=LocationUtil.getDistance(curPos.latitude, curPos.longitude, uPos.latitude, uPos.longitude);
				// Above 1000 the value is shown in km, e.g. 2340 gives "2.3km", while exactly 1000
				// stays "1000.0m".
				if(dist>1000){
					tx_dist_me.setText("距离我："+speedDf.format(dist/1000f)+"km");
				}else{
					tx_dist_me.setText("距离我："+speedDf.format(dist)+"m");
				}
			}else{
				tx_dist_me.setText("距离我：--m");
			}
			// The account's own card gets no tools or actions, only the info section.
			if(user.getId()==LocalAccountManager.getInstance().getUid()){
				ta_tools.setVisibility(View.GONE);
				user_action.setVisibility(View.GONE);
				acion_line.setVisibility(View.GONE);

				user_info_lay.setVisibility(View.VISIBLE);
			}else{
				ta_tools.setVisibility(View.VISIBLE);
				user_info_lay.setVisibility(View.VISIBLE);
				acion_line.setVisibility(View.VISIBLE);
				user_action.setVisibility(View.VISIBLE);
			}
		}else{
			// Compact mode hides tools and info and keeps only the action row, and for the own
			// account it hides the whole view; no branch here sets the view itself back to
			// VISIBLE.
			ta_tools.setVisibility(View.GONE);
			user_info_lay.setVisibility(View.GONE);
			acion_line.setVisibility(View.GONE);
			if(user.getId()==LocalAccountManager.getInstance().getUid()){
				user_action.setVisibility(View.GONE);
				setVisibility(View.GONE);
			}else{
				user_action.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shared by speed, altitude and distance; the pattern "0.0" keeps one decimal place.
	 */
	private DecimalFormat speedDf=new DecimalFormat("0.0");
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width copied from user_lay comes from its last layout pass, so the requestLayout
		// afterwards is what lets the new width take effect.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)ta_tools.getLayoutParams();
		lp.width=user_lay.getWidth();
		super.onLayout(changed, l, t, r, b);
		ta_tools.requestLayout();
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Receives the bitmap from the avatar load started in bindData.
		ic_avater.setImageBitmap(bmp);
	}
	
}
