/*
 * Map marker that shows a user's avatar and a name tag. One bind path takes a message and uses
 * MapAvaterImgLoader, registering this view as the loader's sub-render so the loader can query
 * isSex and deliver the bitmap through onFinish. The other path hands a FiledImgLoader to
 * RoleImageView with a map frame. Tapping the avatar either posts the message to the bus or opens
 * the user's profile.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MapAvaterImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

public class MapAvaterView extends LinearLayout implements MapAvaterImgLoader.MapAvaterRender {

	private Role mUser;

	private RoleImageView ic_map_avater;
	private TextView tx_map_name;

	public MapAvaterView(Context context) {
		super(context);
	}

	public MapAvaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ic_map_avater = (RoleImageView) findViewById(R.id.ic_map_avater);
		tx_map_name = (TextView) findViewById(R.id.tx_map_name);
		ic_map_avater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUser != null) {
					// Tapping another user's avatar on a square-chat message posts
					// MSG_GC_ACTION_POP with that message. The local user's own avatar, or any
					// message that is not square chat, opens the profile.
					if (mUser.getId() != LocalAccountManager.getInstance().getUid() && mData != null && mData.getChat_type() == ChatType.CHAT_SQUARE)
						MessageBus.getBusFactory().send(GlobalConstant.MSG_GC_ACTION_POP, mData);
					else
						UserInfoActivity.startUserActivity(getContext(), mUser.getId());
				}
			}
		});
	}

	private Msg mData;

	public void bindData(Role user, Msg data, MapAvaterImgLoader imgLoader) {
		this.mUser = user;
		this.mData = data;
		// Registers this view as the sub-render before the load starts.
		imgLoader.setSubRender(this);
		imgLoader.loadImage(user, ic_map_avater);
		updateName();
	}

	/**
	 * This overload leaves mData unchanged, so a tap still uses whatever message an earlier bind
	 * stored.
	 */
	public void bindData(Role user, FiledImgLoader imgLoader) {
		this.mUser = user;
		updateName();
		ic_map_avater.setMapFrame();
		ic_map_avater.setRole(imgLoader, user);
	}

	private void updateName() {
		// The local user's tag background follows their sex; every other user gets the plain tag.
		if (mUser.getId() == LocalAccountManager.getInstance().getUid()) {
			tx_map_name.setBackgroundResource(mUser.getUser().isSex() ? R.drawable.bg_map_name_m : R.drawable.bg_map_name_w);
		} else {
			tx_map_name.setBackgroundResource(R.drawable.bg_map_name);
		}
		tx_map_name.setText(mUser.getDisplayName());
	}

	@Override
	public Boolean isSex(long indexId) {
		// Returns null for any id other than the bound user's, so only this user's sex is
		// reported.
		return mUser.getId() == indexId ? mUser.isSex() : null;
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Ignores bitmaps for other users, so a late load for a previously bound user does not
		// replace the avatar.
		if (indexId == mUser.getId()) {
			ic_map_avater.setImageBitmap(bmp);
		}
	}
}
