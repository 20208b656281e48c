/*
 * Lists the activities of one group for management. Results can be filtered by mask state, and
 * single activities can be masked or unmasked. The group id arrives in the "_gid_" extra, and the
 * activity finishes without a positive id. An anonymous LoadActivesFragment in edit mode loads
 * pages for the signed-in user and this group, using the current filter type. The filter popup
 * sends its clicks to onClick, which sets mType and resets the fragment's loading. Mask requests
 * arrive on the message bus while the activity is resumed; a successful one reloads the list.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveFilterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 活动管理
 */
public class ActiveManagerActivity extends TemplateFragmentActivity {

	private long mGid;
	private byte mType = 2; // 筛选类型：0-未屏蔽，1-已屏蔽，2-全部
	private ActiveFilterPopWindow popupWindow;
	LoadActivesFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Null is passed instead of the saved state, so the parent class starts fresh every time.
		super.onCreate(null);
		if (!handIntent()) {
			finish();
		} else {
			setContentView(0);

			// This fragment's overrides read mGid and mType from the activity at call time.
			// Changing mType and calling resetLoad therefore reloads with the new filter.
			fragment = new LoadActivesFragment() {

				@Override
				protected boolean getEditMode() {
					return true;
				}

				@Override
				protected void loadData(final short page) {
					// The list is loaded as the signed-in user, so the server sees the same
					// account as the rest of the app.
					ActiveManager.getInstance().loadActiveByGidAsyn(LocalAccountManager.getInstance().getUid(), page,
							mGid, mType, new UINotifyListener<List<Active>>() {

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
									final String message = object.toString();
									showToastInfo(message);
									mListAdapter.onError();
								}
							});
				};

				@Override
				protected void onListViewHead(AbsListView _listView) {
					super.onListViewHead(_listView);
					mEmptyView.setMsg("目前暂无活动！");
				};
			};
			getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, fragment).commit();
		}
	}

	protected void setupTitleBar() {
		titleBar.setTitle("活动管理");
		titleBar.setRightButtonImage(R.drawable.btn_title_filter);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			public void onRightButtonClick() {
				if (popupWindow == null) {
					// The popup is created on first use with this activity as its click listener,
					// and reused afterwards.
					popupWindow = new ActiveFilterPopWindow(getActivity(), ActiveManagerActivity.this);
				}
				// Drops the popup below the right title button, shifted 60 pixels left.
				popupWindow.showAsDropDown(titleBar.getRightLay(), -60, 0);
			}
		}, false, true);
	};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each filter button stores its type (0 unmasked, 1 masked, 2 all) before restarting the
		// load, so the first page uses the new filter.
		switch (id) {
		case R.id.unmask:
			mType = 0;
			fragment.resetLoad();
			break;
		case R.id.masked:
			mType = 1;
			fragment.resetLoad();
			break;
		case R.id.all:
			mType = 2;
			fragment.resetLoad();
			break;
		}
		popupWindow.dismiss();
	}

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {

			switch (message.what()) {
			case GlobalConstant.MSG_MASK_ACTIVE:
				// The message object carries the activity id as a Long. An arg1 of 1 requests
				// masking; any other value requests unmasking.
				final Long actId = (Long) message.obj();
				ActiveManager.getInstance().setMaskAsyn(mGid, actId, message.arg1() == 1,
						new UINotifyListener<Boolean>() {
							@Override
							protected void onSucceed(Boolean object) {
								// Reloads from the start so the changed mask state is filtered
								// correctly under the current type.
								fragment.resetLoad();
								showToastInfo("设置成功！");
							};

							protected void onError(Object object) {
								showToastInfo("设置失败：" + object.toString());
							};
						});
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Bound to resume and pause, so mask messages sent while the activity is paused are not
		// handled.
		MessageBus.getBusFactory().register(mEventReceiver, new Integer[] { Integer.valueOf(GlobalConstant.MSG_MASK_ACTIVE) });
	}

	@Override
	protected void onPause() {
		super.onPause();
		MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[] { Integer.valueOf(GlobalConstant.MSG_MASK_ACTIVE) });
	}

	private boolean handIntent() {
		// The extra key must match the one written by startActivity; a missing value reads as 0
		// and fails the check.
		mGid = getIntent().getLongExtra("_gid_", 0);
		return mGid > 0;
	}

	public static void startActivity(Context context, long gid) {
		Intent it = new Intent();
		it.setClass(context, ActiveManagerActivity.class);
		it.putExtra("_gid_", gid);
		context.startActivity(it);
	}

}
