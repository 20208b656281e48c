/*
 * Feeds a panel of group members. Its first cell is a fixed management button, and the remaining
 * cells are the users in mList, shifted by one position. Each user cell shows the name coloured by
 * master status, an asynchronously loaded avatar, and lock and track markers read from the
 * UserOverlay2 passed in. Finished avatar loads call onFinish, which rebinds the panel.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.UserOverlay2;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class GroupPanelAdpter extends ArrayListAdapter<User> implements ListViewImgLoder.OnLoadFinishedListener {

	private FiledImgLoader mImgLoader;
	private UserOverlay2 userOverlay;

	public GroupPanelAdpter(Context activity, View gallery, UserOverlay2 uol) {
		super(activity);
		userOverlay = uol;
		mImgLoader = new FiledImgLoader(gallery);
	}
	
	public FiledImgLoader getFiledImgLoader() {
		return mImgLoader;
	}
	
	/**
	 * Empties the user list and shuts down the image loader.
	 */
	public void onDestroy() {
		removeAll();
		mImgLoader.destory();
	}

	@Override
	public int getCount() {
		// Adds one extra cell for the management button, and with a null list only that cell
		// exists. For three users the count is 4.
		return mList == null ? 1 : mList.size() + 1;
	}

	@Override
	public Object getItem(int location) {
		// Position 0 yields null, which getView draws as the management button. Position 2 maps to
		// mList.get(1).
		return location == 0 ? null : mList.get(location - 1);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	public void setLock(long id, boolean lock) {

	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_map_group, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.iv_group_icon);
		TextView name = (TextView) view.findViewById(R.id.tv_group_name);
		ImageView ivLock = (ImageView) view.findViewById(R.id.iv_foucs);
		ImageView ivTrack = (ImageView) view.findViewById(R.id.iv_track);

		User u = (User) getItem(location);
		// 第一个按钮（管理按钮）
		if (u == null) {
			name.setText(mContext.getResources().getString(R.string.map_group_name));
			icon.setImageResource(R.drawable.ic_map_group_control);
			ivLock.setVisibility(View.GONE);
			ivTrack.setVisibility(View.GONE);
			name.setTextColor(view.getResources().getColor(R.color.friend_name_color));
		}
		// 用户按钮
		else {

			name.setText(u.getDisplayName());
			{
				int namercolor = R.color.friend_name_color;
				if (u.isMaster) {
					namercolor = R.color.master_name_color;
				}
				// Masters get a distinct name colour, while others use the friend colour that the
				// management cell also uses.
				name.setTextColor(view.getResources().getColor(namercolor));
			}

			mImgLoader.loadImage(new FiledImgLoader.FiledImager(u, icon, this, OFFSET.OFFSET_124));

			// 是否为锁定目标
			if (u.getId() == userOverlay.getLockedUId()) {
				ivLock.setVisibility(View.VISIBLE);
			} else {
				ivLock.setVisibility(View.GONE);
			}

			// 判断是否处于接收该用户的轨迹中
			if (u.getId() == userOverlay.getTrackUId()) {
				ivTrack.setVisibility(View.VISIBLE);
			} else {
				ivTrack.setVisibility(View.GONE);
			}

		}
		return view;
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Rebinds the panel when an avatar finishes. The arguments are unused.
		this.notifyDataSetChanged();
	}
}
