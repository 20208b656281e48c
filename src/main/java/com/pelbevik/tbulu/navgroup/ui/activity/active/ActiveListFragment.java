/*
 * Shows the activities of one user. A uid of 0 means the signed-in user, whose list comes straight
 * from the local ActiveCache. Any other uid loads pages from ActiveManager. Only the own list
 * listens on the message bus for activity changes and reloads on them. It also allows
 * long-pressing an inactive activity to delete it after a confirmation dialog.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

public class ActiveListFragment extends LoadActivesFragment {

	private long mUid;
	private Boolean mWatch;

	/**
	 * Returns true for any non-negative uid. The watch flag is stored only by this overload.
	 */
	public boolean handIntent(long mUid, Boolean mWatch) {
		this.mUid = mUid;
		this.mWatch = mWatch;
		return mUid >= 0;
	}

	public boolean handIntent(long mUid) {
		this.mUid = mUid;
		return mUid >= 0;
	}

	/**
	 * Any add, info change or list change reloads from page 1. For the own list, that page simply
	 * re-reads the whole cache.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_ACTIVE_INFO_CHANGE:
			case GlobalConstant.EVENT_ACTIVE_ADD:
			case GlobalConstant.EVENT_ACTIVE_LIST_CHANGE:
				loadData((short) 1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration and the long-press handler exist only for the own list. onDestroy repeats
		// the same uid check and event keys so the unregister matches.
		if (mUid == 0) {
			MessageBus.getBusFactory().register(mEventReceiver,
					new Integer[] { Integer.valueOf(GlobalConstant.EVENT_ACTIVE_LIST_CHANGE), Integer.valueOf(GlobalConstant.EVENT_ACTIVE_ADD), Integer.valueOf(GlobalConstant.EVENT_ACTIVE_INFO_CHANGE) });
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
					final Active active = (Active) adapterView.getItemAtPosition(position);
					// Only activities that are not active can be deleted. Returning true consumes
					// the long press either way.
					if (active != null && !active.isActive()) {
						showDelDialog(active);
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		if (mUid == 0) {
			MessageBus.getBusFactory().unregister(mEventReceiver,
					new Integer[] { Integer.valueOf(GlobalConstant.EVENT_ACTIVE_LIST_CHANGE), Integer.valueOf(GlobalConstant.EVENT_ACTIVE_ADD), Integer.valueOf(GlobalConstant.EVENT_ACTIVE_INFO_CHANGE) });
		}
		super.onDestroy();
	}

	@Override
	protected void onListViewHead(AbsListView _listView) {
		// Another user's list uses the inherited empty view with its own message. The own list
		// swaps in a dedicated empty layout.
		if (mUid != 0) {
			super.onListViewHead(_listView);
			mEmptyView.setMsg("暂无任何活动！");
		} else {
			_listView.setEmptyView(inflate(R.layout.view_empty_active));
		}
	}

	@Override
	protected void loadData(final short page) {
		if (mUid != 0) {
			ActiveManager.getInstance().loadActivesByUidAsyn(mUid, page, new UINotifyListener<List<Active>>() {

				@Override
				protected void onPostExecute() {
					dismissLoading();
				}

				@Override
				protected void onSucceed(List<Active> object) {

					mListAdapter.loadData(object);
					final boolean empty = mListAdapter.getCount() == 0;

					onEmpty(empty);
				}

				@Override
				protected void onError(Object object) {
					// A null error object falls back to a fixed message. The adapter is still told
					// about the error so it can reset its loading state.
					final String message = object != null ? object.toString() : "对不起，没有查找暂无活动信息！";
					showToastInfo(message);
					mListAdapter.onError();
				}
			});
		} else {
			// The cache returns every activity at once, so the page argument is ignored and the
			// list is replaced rather than appended.
			mListAdapter.setList(ActiveCache.getInstance().getAllActives(null));
			onEmpty(mListAdapter.getCount() == 0);
		}
	}

	private void showDelDialog(final Active active) {
		// The confirm button deletes; cancel passes a null listener. This handler does not reload
		// the list.
		mDialog = SettingDialog.showDialog("提示", "确定删除该活动？", "取消", "确定", getActivity(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						ActiveManager.getInstance().deleteActive(active, new UINotifyListener<Boolean>() {
							@Override
							protected void onSucceed(Boolean object) {
								showToastInfo("删除成功");
							}

							@Override
							protected void onError(Object object) {
								showToastInfo(object.toString());
							}
						});
					}
				},
				null
		);

		mDialog.show();
	}
}
