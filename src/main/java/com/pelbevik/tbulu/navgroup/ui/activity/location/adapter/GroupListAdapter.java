/*
 * Binds Group objects to list rows showing name, member and watcher counts, an avatar, an unread
 * badge and a highlight for the current group. The mode is fixed at construction. In map mode the
 * message button opens the group chat. In list mode it switches the current group and returns to
 * the map. Avatars load asynchronously through a FiledImgLoader, which calls onFinish to rebind
 * the rows. Unread counts come from a map handed in through updateUnread.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.MainMapActivity2;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 圈子列表
 */
public class GroupListAdapter extends ArrayListAdapter<Group> implements ListViewImgLoder.OnLoadFinishedListener {
	private Activity mActivity;

	public GroupListAdapter(Context context, View gallery, Activity activity) {
		super(context);
		mImgLoader = new FiledImgLoader(gallery);
		// This runs after the field initializer of mapMode, so a null activity gives map mode and
		// a non-null one gives list mode.
		mapMode = (activity == null);
		mActivity = activity;
	}

	public GroupListAdapter(Context context, View listView) {
		// The two-argument form always builds a map-mode adapter.
		this(context, listView, null);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	/** 是否是地图模式 */
	private boolean mapMode = true;

	/** 新消息数量变化 */
	private ConcurrentHashMap<Long, Integer> unreadMaps;

	/**
	 * Empties the list, then shuts down the image loader.
	 */
	public void onDestory() {
		removeAll();
		mImgLoader.destory();
	}

	/**
	 * Only stores the map, so callers refresh the list themselves to show new counts.
	 */
	public void updateUnread(ConcurrentHashMap<Long, Integer> unreadMaps) {
		this.unreadMaps = unreadMaps;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_map_title_group, null);
			ImageView msg = (ImageView) view.findViewById(R.id.iv_item_msg);
			// The globe icon is set only when a row is first inflated. That is enough because
			// mapMode never changes for an adapter, so recycled rows already carry it.
			if (!mapMode) {
				msg.setImageResource(R.drawable.ic_globe_pressed);
			}
		}
		final Group g = (Group) getItem(location);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_item_icon);
		TextView unread = (TextView) view.findViewById(R.id.tv_msg_count);
		TextView name = (TextView) view.findViewById(R.id.tv_item_name);
		TextView num = (TextView) view.findViewById(R.id.tv_item_num);
		ImageView add = (ImageView) view.findViewById(R.id.iv_item_add);
		ImageView msg = (ImageView) view.findViewById(R.id.iv_item_msg);
		name.setText(g.getDisplayName());
		num.setText("人数：" + g.member_num + "  围观：" + g.getWatchNumText());

		// The adapter itself is the load listener, so a finished avatar triggers onFinish.
		mImgLoader.loadImage(new FiledImgLoader.FiledImager(g, icon, this, OFFSET.OFFSET_81));

		// 判断是否显示+号
		if (g.isWatchGroup) {
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入圈子详情
                    GroupInfoActivity.startActivity(mContext,g);
				}
			});
		} else {
			add.setVisibility(View.GONE);
		}

		msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看群聊信息
				if (mapMode) {
					ChatActivity.startActivity(mContext, g);
				} else {
					// 切换群组
					GroupManager.getInstance().setCurrentGroupAsync(g.getId(), new UINotifyListener<Boolean>() {
						@Override
						public void onSucceed(Boolean object) {
							if (mActivity != null) {
								mActivity.finish();
							}
							MainMapActivity2.startActivity(GroupListAdapter.this.mContext);
						}
					});
				}
			}
		});
		if (g.isCurrentGroup) {
			view.setBackgroundResource(R.drawable.bg_map_list_item_s);
		} else {
			view.setBackgroundResource(R.drawable.bg_map_list_item_n);
		}

		// 如果当前组有新消息
		if (unreadMaps != null && unreadMaps.containsKey(g.getId())) {
			// The Integer count is unboxed into a long.
			long one = unreadMaps.get(g.getId());
			if (one > 0) {
				// Counts above 99 are capped, so 150 shows "99+" while 7 shows "7". Zero or
				// negative counts hide the badge.
				unread.setText((one > 99 ? "99+" : one) + "");
				unread.setVisibility(View.VISIBLE);

			} else {
				unread.setVisibility(View.GONE);
			}
		} else {
			unread.setVisibility(View.GONE);
		}
		return view;
	}

	private FiledImgLoader mImgLoader;

	public FiledImgLoader getFiledImgLoader() {
		return mImgLoader;
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Rebinds every row so the loaded avatar appears. indexId and bmp are unused.
		this.notifyDataSetChanged();
	}
}
