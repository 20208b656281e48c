/*
 * Combines a message bubble, a picture view and the sender's avatar into one map pop-up. bindData
 * first offers the message to MapPngView. If MapPngView accepts it, the picture is shown and the
 * bubble hidden. Otherwise the bubble gets a background and the message, and the picture is
 * hidden. Outside gc mode the sender's avatar is then bound from the user cache.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PhizMap;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.MapAvaterImgLoader;

public class MapMsgActiveView extends LinearLayout {
	private MapActiveMsgView map_active_msg;
	private MapAvaterView map_mag_avater;
	private MapPngView map_png_view;
	private Animation popOutAnim;

	private boolean gcMode = false;

	public MapMsgActiveView(Context context) {
		super(context);
	}

	public MapMsgActiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		map_active_msg = (MapActiveMsgView) findViewById(R.id.map_active_msg);
		map_mag_avater = (MapAvaterView) findViewById(R.id.map_mag_avater);
		map_png_view = (MapPngView) findViewById(R.id.png_lay);

		popOutAnim = AnimationUtils.loadAnimation(getContext(),R.anim.pop_out);
	}
	
	/**
	 * In gc mode the avatar is hidden, and bindData stops rebinding it.
	 */
	public void setGcMode(boolean mode) {
		gcMode = mode;
		map_mag_avater.setVisibility(mode ? GONE : VISIBLE);
	}

	public long getSendUId() {
		return map_active_msg.getSendUId();
	}

	/**
	 * A null message is ignored entirely. Unlike MapActiveMsgView.bindData with null, the pacer is
	 * not advanced here.
	 */
	public void bindData(Msg data, boolean isDot, MapAvaterImgLoader imgLoader, TimerManager.DelayNexter delayNexter) {
		if (data!=null) {
			if (map_png_view.bindData(data)) {
				map_png_view.startAnimation(popOutAnim);
				map_png_view.setVisibility(View.VISIBLE);
				map_active_msg.setVisibility(View.GONE);
				if (delayNexter != null) {
					// The picture path advances at once with false, whereas the bubble path
					// advances through MapActiveMsgView with true.
					delayNexter.delayNext(false);
				}
			} else {
				// Background precedence: dots mode or a marked background first, then a sticker,
				// then the default bubble.
				if (isDot || data.isOrgBg()) {
					map_active_msg.setDotBg();
				}else if(PhizMap.isGifSprite(data.content)){
					map_active_msg.setBgNull();
				} else {
					map_active_msg.setBg();
				}
				map_active_msg.bindData(data, isDot, imgLoader, delayNexter);
				map_active_msg.startAnimation(popOutAnim);
				map_active_msg.setVisibility(View.VISIBLE);
				map_png_view.setVisibility(View.GONE);

			}
			if (!gcMode) {
				// The sender is looked up by sender id, host type and receiver id. If no user is
				// found, the avatar keeps its previous binding.
				Role user = UserMapCache.getInstance().getMapUser(data.send_uid,data.getHostType(),data.reci_uid);
				if (user != null) {
					map_mag_avater.bindData(user, data, imgLoader);
				}
			} 
		}
	}

}
