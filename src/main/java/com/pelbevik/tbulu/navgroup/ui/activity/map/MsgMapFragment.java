/*
 * Shows chat messages on the map, on top of the base map fragment. Single messages go through a
 * queue manager (mQueueShower). Message lists go through a list manager (mListShower), which can
 * auto-play, step back and forth, or jump to an index. Each message is wrapped in an
 * ActiveMapMsgITask, whose excute picks one of four displays: forward a map-tip message to the
 * bus, animate an action message over the target user's marker, anchor a bubble at the message's
 * coordinates, or fill the no-position panel. Each task lazily builds one timer task that hides
 * the views before the manager moves on. Clicks on the user popup open a profile or send kiss or
 * hammer action messages.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ListTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.QueueTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.widget.MapActionView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapMsgActiveView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapNoPosAMsgView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapUserGcPopView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.util.List;

/**
 * 带有消息显示的地图基类
 *
 */
public class MsgMapFragment extends MapFragment {

	protected MapUserGcPopView gcUserPopView;

	protected FiledImgLoader mImgLoader;

	private MapNoPosAMsgView mNoPosAMsgView;
	
	private MapActionView mapActionView;

	/**
	 * The two managers are independent: the queue handles single messages and the list handles
	 * browsing. A task's isAuto checks which of the two owns it, and both are destroyed in
	 * onDestroy.
	 */
	private TaskManager mQueueShower = QueueTaskManager.newFactory();
	private ListTaskManager mListShower = ListTaskManager.newFactory();

	@Override
	protected void initViews() {
		super.initViews();
		// Built from mapView once the base views exist. Action messages, no-position messages and
		// the value returned by getMsgFiledImgLoader all share this loader.
		mImgLoader = new FiledImgLoader(mapView);
	}

	/**
	 * These defaults apply only until onActivityCreated replaces both offsets with dimension
	 * resources picked by getViewMode.
	 */
	private int offsetMsgY = 20;
	private int offsetMsgX = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		offsetMsgY = getViewMode() ? getResources().getDimensionPixelSize(R.dimen.map_msg_offset_y1) : getResources().getDimensionPixelSize(R.dimen.map_msg_offset_y2);
		offsetMsgX = getViewMode() ? getResources().getDimensionPixelSize(R.dimen.map_msg_offset_x1) : getResources().getDimensionPixelSize(R.dimen.map_msg_offset_x2);
	}

	@Override
	public void onDestroy() {
		mQueueShower.destroy();
		mListShower.destroy();
		mImgLoader.destory();
		super.onDestroy();
	}

	/**
	 * 在地图上显示自动消息组件 [单条消息]
	 *
	 * @param msg
	 * @param isDot 是否为点击 地图显示消息
	 */
	public void showMsg(Msg msg, boolean isDot) {
		if (msg != null) {
			// The task is added first and notifyNext is called afterwards, so the manager can
			// start it when it is ready.
			mQueueShower.addTask(new ActiveMapMsgITask(msg, isDot));
			mQueueShower.notifyNext();
		}
	}

	/**
	 * 只是显示消息组件 不执行其他相关操作
	 *
	 * @param msg
	 * @param isDot 是否为点击 地图显示消息
	 */
	public void displayMsg(Msg msg, boolean isDot) {
		// Runs the task at once, without adding it to either manager.
		new ActiveMapMsgITask(msg, isDot).excute();
	}

	/**
	 * 在地图上置为强制切换模式[列表消息]
	 *
	 * @param msgs
	 * @param doPlay 是否立即执行
	 */
	public void playListMsgs(List<Msg> msgs, boolean doPlay) {
		// A null or empty list does nothing at all, including the download prefetch below. Null
		// entries inside the list are skipped.
		if (msgs != null && msgs.size() != 0) {
			for (Msg m : msgs) {
				if (m != null) {
					mListShower.addTask(new ActiveMapMsgITask(m, false));
				}
			}
			// When doPlay is false the tasks are only queued. Playback starts later through
			// doAuto, doPlay or the delayed mPlayTask.
			if (doPlay) {
				mListShower.notifyNext();
			}
			MsgFileDownManager.getInstance().firstMsgs(msgs);
		}
	}

	/**
	 * 将消息 加入到 队列执行队列中
	 *
	 * @param msg
	 */
	public void playMsg(Msg msg) {
		if (msg != null) {
			mListShower.addTask(new ActiveMapMsgITask(msg, false));
			// Auto mode is switched off before notifying, so tasks owned by the list report isAuto
			// false while this message plays.
			mListShower.setAuto(false);
			mListShower.notifyNext();
		}
	}

	/**
	 * 判断当前列表消息是否正在自动播放 [列表消息]
	 */
	public boolean isAuto() {
		return mListShower.isAuto();
	}

	/**
	 * 切换是否自动展示列表消息
	 */
	public void doAuto() {
		// This toggles auto mode. Only switching it on calls notifyNext; switching it off just
		// stops further advancing.
		if (mListShower.isAuto()) {
			mListShower.setAuto(false);
		} else {
			mListShower.setAuto(true);
			mListShower.notifyNext();
		}
	}

	/**
	 * 停止自动
	 */
	public void autoStop() {
		mListShower.setAuto(false);
	}

	/**
	 * 展示上一個消息
	 */
	public int doPriv() {
		int result = mListShower.priv(false);
		// The index is moved without playing (false). Any pending mPlayTask is then cancelled and
		// reposted 500 ms later, so after quick repeated taps only the last position is played.
		mapView.removeCallbacks(mPlayTask);
		mapView.postDelayed(mPlayTask, 500);
		return result;
	}

	/**
	 * 展示下一个消息
	 */
	public int doNext() {
		// Same debounce as doPriv: only the final index after a run of taps is played.
		int result = mListShower.next(false);
		mapView.removeCallbacks(mPlayTask);
		mapView.postDelayed(mPlayTask, 500);
		return result;
	}

	private Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			mListShower.playCur();
		}
	};

	/**
	 * 显示指定索引位置的消息
	 *
	 * @param pos 消息列表中索引 从0 开始
	 */
	public boolean doPlay(int pos, boolean isSelf) {
		return mListShower.play(pos, isSelf);
	}

	/**
	 * 销毁列表消息队列
	 */
	public void doDestroy() {
		mListShower.destroy();
	}

	/**
	 * 获取Filed加载图片管理类
	 *
	 * @return
	 */
	public FiledImgLoader getMsgFiledImgLoader() {
		return mImgLoader;
	}

	/**
	 * 设置列表消息索引监听器
	 *
	 * @param listener
	 */
	public void setOnIndexListener(ListTaskManager.OnIndexListener listener) {
		mListShower.setOnIndexListener(listener);
	}

	/**
	 * 用户信息浮层点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// The popup's own buttons are handled here, and every other view id falls through to the
		// base class.
		switch (v.getId()) {
		case R.id.tx_view:
			hideUserGcPopView();
			UserInfoActivity.startFriendActivity(getActivity(), gcUserPopView.getBindUser());
			break;
		case R.id.ic_action_alt:
			// 相约
			hideUserGcPopView();
			MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, gcUserPopView.getBindUser().getId());
			break;
		case R.id.ic_action_kiss:
			// 飞吻
			hideUserGcPopView();
			// An action message is sent only if the logged-in role has its position open and
			// MessageManager allows another action message. The message targets the bound user's
			// id in the Square context and carries the current location.
			if (LocalAccountManager.getInstance().getLoggedAccountRole().isOpenPos()) {
				// 判断是否可以发送动作消息
				if (MessageManager.getInstance().canSendActionMsg()) {
					Msg msg = Msg.buildActionMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), Square.getInstance(), gcUserPopView.getBindUser().getId(), ActionType.KISS.getValue());
					msg.fillLocation();
					MessageManager.getInstance().sendMessage(msg);
				}
			} else {
				showToastInfo("你没有公开你的位置，还不能发送广场消息！现在去设置");
			}
			break;
		case R.id.ic_action_chui:
			hideUserGcPopView();
			if (LocalAccountManager.getInstance().getLoggedAccountRole().isOpenPos()) {
				// 判断是否可以发送动作消息
				if (MessageManager.getInstance().canSendActionMsg()) {
					Msg msg = Msg.buildActionMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), Square.getInstance(), gcUserPopView.getBindUser().getId(), ActionType.CHUIZI.getValue());
					msg.fillLocation();
					// On the first hammer the first tip is shown and marked as seen. On the second
					// hammer the second tip is shown. After that no dialog appears. The message is
					// sent in every case.
					if (MySetting.getInstance().isHammer1st()) {
						SettingDialog.showDialogSingleButton("提示", "有人发广告or就是看他不爽，10分钟内召集足够的小伙伴锤TA就可以将其禁言", null, "确定", getActivity(), null,
								null).show();
						MySetting.getInstance().editHammer1st();
					} else if (MySetting.getInstance().isHammer2nd()) {
						SettingDialog.showDialogSingleButton("提示", "10分钟内对同一人多次使用锤子，只计一次有效禁言的锤子数，但不影响你继续锤TA", null, "确定", getActivity(), null,
								null).show();
						MySetting.getInstance().editHammer2nd();
					}
					MessageManager.getInstance().sendMessage(msg);
				}
			} else {
				showToastInfo("你没有公开你的位置，还不能发送广场消息！现在去设置");
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 顯示群組/用戶消息 浮層
	 *
	 * @param is_gc
	 *            是否群消息
	 */
	public void showUserGcPopView(Role user, GeoPoint gp, boolean is_gc) {
		// The popup is inflated only once, so is_gc picks the layout only on the first call; later
		// calls reuse that view whatever is_gc is.
		if (gcUserPopView == null) {
			if (is_gc) {
				gcUserPopView = (MapUserGcPopView) this.inflate(R.layout.map_user_gc_pop);
			} else {
				gcUserPopView = (MapUserGcPopView) this.inflate(R.layout.map_user_not_gc_pop);
			}
			gcUserPopView.setVisibility(View.GONE);
			gcUserPopView.setActionClickListener(this);
		}
		// The popup is added and bound only when it is detached. A call made while it is already
		// on the map changes neither the user nor the point; hideUserGcPopView must detach it
		// first.
		if (gcUserPopView.getParent() == null) {
			// 使用MapView.LayoutParams
			mapView.addView(gcUserPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, gp, offsetMUX, offsetMUY, MapView.LayoutParams.BOTTOM_CENTER));
			gcUserPopView.bindData(user);
			gcUserPopView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏用户信息对话框
	 */
	protected void hideUserGcPopView() {
		// Removing the view from the map clears its parent, which lets the next showUserGcPopView
		// attach it again.
		if (gcUserPopView != null && gcUserPopView.isShown() && gcUserPopView.getParent() != null) {
			mapView.removeView(gcUserPopView);
			gcUserPopView.setVisibility(View.GONE);
		}
	}
	


	/**
	 * 显示地图无经纬度自动消息
	 *
	 * @param data
	 * @param imgLoader
	 *            图片显示组件--节约MapView 内存
	 */
	public void showNoPosMsg(Msg data, boolean isDot, FiledImgLoader imgLoader, TimerManager.DelayNexter delayNexter) {
		// Action messages are ignored here. The stub is inflated and reset only once; after that
		// the same view is rebound for each message.
		if (!data.isActionMsg()) {
			if (mNoPosAMsgView == null) {
				mNoPosAMsgView = (MapNoPosAMsgView) ((ViewStub) getViewById(R.id.stub_nopos_msg)).inflate();
				mNoPosAMsgView.reset();
			}
			mNoPosAMsgView.bindData(data, isDot, null, imgLoader, delayNexter);
			mNoPosAMsgView.setVisibility(View.VISIBLE);
		}
	}

	private MapMsgActiveView mapMsgActiveView;

	/**
	 * When true, action messages always recenter the map and their marker id is kept in tmpItemId
	 * for later. onMsgPrePop is skipped, and cancel keeps the current-shown message id instead of
	 * clearing it.
	 */
	private boolean isShowCenter = false;

	public void setShowCenter(boolean isShowCenter) {
		this.isShowCenter = isShowCenter;
	}

	protected void hideActiveMsgView() {
		if (mapMsgActiveView != null && mapMsgActiveView.getVisibility() == View.VISIBLE) {
			mapMsgActiveView.setVisibility(View.GONE);
		}
		if (mNoPosAMsgView != null && mNoPosAMsgView.getVisibility() == View.VISIBLE) {
			mNoPosAMsgView.setVisibility(View.GONE);
		}
		if (mapActionView != null) {
			mapActionView.clear();
		}
	}

	/**
	 * 显示我的位置
	 *
	 * @param isMove
	 *            是否移动中心值
	 */
	@Override
	public boolean showMyLocation(boolean isMove) {
		// After the base class shows the location, a visible bubble is hidden if it was sent by
		// the logged-in user, or if the sender's marker is not visible in the user overlay.
		if (super.showMyLocation(isMove)) {
			if (mapMsgActiveView != null && mapMsgActiveView.getVisibility() == View.VISIBLE) {
				if (mapMsgActiveView.getSendUId() == LocalAccountManager.getInstance().getUid()) {
					hideActiveMsgView();
				} else if (!getUserOverlay().isVisible(mapMsgActiveView.getSendUId())) {
					hideActiveMsgView();
				}
			}
			return true;
		}
		return false;
	}

	/*
	 * 接收消息时更新地图上发送者的位置
	 */
	private void onReceivingMsg(Msg msg) {
		// Map-tip messages leave the overlay untouched. Other messages are marked read. If the
		// message has a valid position, the sender's marker is moved there (or loaded from
		// UserMapCache) and raised with toBeParent.
		if (!msg.isMapTipMsg()) {
			msg.is_read = true;
			if (msg.isValidPos()) {
				RoleOverItem item = getUserOverlay().getRoleOverItem(msg.send_uid);
				if (item != null) {
					item.getUser().setLocation(msg.latitude, msg.longitude);
					getUserOverlay().addUser(item.getUser());
					getUserOverlay().toBeParent(msg.send_uid);
				} else {
					Role role = UserMapCache.getInstance().getMapUser(msg.send_uid, msg.getHostType(), msg.reci_uid);
					if (role != null) {
						role.setLocation(msg.latitude, msg.longitude);
					}
					getUserOverlay().addUser(role);
					getUserOverlay().toBeParent(msg.send_uid);
				}
			} else {
				// A message without a position calls mvRole on the sender, unless isTo is true.
				if (!msg.isTo()) {
					getUserOverlay().mvRole(msg.send_uid);
				}
			}
		}
	}

	/*
	 * 消息展示前事件
	 */
	protected void onMsgPrePop(Msg msg, GeoPoint gp) {
		onReceivingMsg(msg);
	}

	/*
	 * 消息展示后事件
	 */
	protected void onMsgPop() {

	}

	/**
	 * 设置执行是否在显示后隐藏
	 *
	 * @return
	 */
	protected boolean isDissAfterShow() {
		// Tasks that are not owned by mListShower use this value as their isAuto result.
		return true;
	}

	/**
	 * 自动消息展示控制 task
	 */
	protected class ActiveMapMsgITask extends TaskManager.ITask {
		private boolean isDot;
		private Msg msg;

		public ActiveMapMsgITask(Msg msg, boolean isDot) {
			super();
			this.msg = msg;
			this.isDot = isDot;
		}

		@Override
		public Long getKey() {
			// Tasks are keyed by the message time.
			return msg.getTime();
		}

		private TimerManager.ITimerTask mTask;
		private long tmpItemId;

		@Override
		public void excute() {
			// The timer is bound to this task first, because every branch below finishes through
			// mDelayTask.
			mDelayTask().bindTask(this);

			if (msg.isMapTipMsg()) {
				// 地图提示消息
				if (!isDot) {
					MessageBus.getBusFactory().send(GlobalConstant.SYS_ACTIVE_SYS_MSG, msg);
				}
				// A map-tip message is only forwarded to the bus, and only when it is not a click.
				// reOver followed by delayNext(true) lets the timer advance with nothing drawn on
				// the map.
				mDelayTask().reOver();
				mDelayTask().delayNext(true);
			} else {
				GeoPoint gp = msg.getGeoPoint();
				if (isDot) {
					// For clicked messages, the shown message id is recorded in MsgCache;
					// onPreNext and cancel reset it to 0 when centering is off.
					MsgCache.getInstance().setCurShowMsgId(msg.getId());
				}

				// The sender's marker is updated only for automatic display and only when
				// centering mode is off.
				if (!isDot && !isShowCenter) {
					onMsgPrePop(msg, gp);
				}
				// 动作消息
				if (msg.isActionMsg()) {
					if (mapActionView == null) {
						mapActionView = new MapActionView(mapView, mImgLoader, (RoleImageView) getViewById(R.id.icon_view));
					}
					// For action messages the target user's id is msg.extra. If the target has no
					// marker, its role is loaded from UserMapCache and placed at its cached
					// UserPos, or at the message coordinates when no position is cached.
					RoleOverItem item = getUserOverlay().getRoleOverItem(msg.extra);
					if (item != null) {
						getUserOverlay().toBeParent(item.getId());
					} else {
						Role cur = UserMapCache.getInstance().getMapUser(msg.extra, msg.getHostType(), msg.reci_uid);
						if (cur != null) {
							User uu = cur.getUser();
							if (uu.uPos == null) {
								UserPos uPos = UserPosCache.getInstance().getPos(cur.getId());
								if (uPos != null) {
									uu.setPosInfo(uPos);
								} else {
									uu.setLocation(msg.latitude, msg.longitude);
								}
							}
							item = getUserOverlay().addUser(cur);
						}
					}
					// If no marker could be found or created, the task finishes the same way a
					// map-tip message does.
					if (item == null) {
						mDelayTask().reOver();
						mDelayTask().delayNext(true);
					} else {
						Role role = UserMapCache.getInstance().getMapUser(msg.send_uid, msg.getHostType(), msg.reci_uid);
						// Square messages follow the square voice setting; all other messages
						// follow the audio tip setting.
						boolean isVoice = msg.isSquareMsg() ? MySetting.getInstance().isGcVoiceOn() : MySetting.getInstance().isAudioTipMsg();
						mapActionView.bindData(mapView, isVoice, ActionType.toEnum(msg.getMsgKey()), item.getPoint(), role, mDelayTask());
						onMsgPop();
						// The map is recentered in centering mode, or when the target point lies
						// outside the visible map.
						if (isShowCenter || !LocationUtil.isVisibleIn(mapView, item.getPoint())) {
							mapView.getController().setCenter(item.getPoint());
						}
						if (isShowCenter) {
							tmpItemId = item.getId();
						}
					}
				} else if (gp != null) {
					// 将其发送给个人消息浮层显示
					if (mapMsgActiveView == null) {
						mapMsgActiveView = (MapMsgActiveView) inflate(R.layout.map_msg_active);
						mapView.addView(mapMsgActiveView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.CENTER));
						mapMsgActiveView.setVisibility(View.GONE);
						mapMsgActiveView.setGcMode(getViewMode());
					}
					mapMsgActiveView.bindData(msg, isDot, getUserOverlay().getMapAvaterImgLoader(), mDelayTask());
					mapView.updateViewLayout(mapMsgActiveView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, gp, offsetMsgX,
							offsetMsgY, MapView.LayoutParams.BOTTOM_CENTER));
					mapMsgActiveView.setVisibility(View.VISIBLE);
					onMsgPop();
					if (isMove()) {
						mapView.getController().setCenter(gp);
					}
				} else {
					// With no coordinates, every map overlay view is hidden and the no-position
					// panel shows the message, driven by the same timer.
					hideActiveMsgView();
					mDelayTask().reOver();
					showNoPosMsg(msg, isDot, mImgLoader, mDelayTask());
				}
			}
		}

		@Override
		public boolean isAuto() {
			if (manager == mListShower) {
				return mListShower.isAuto();
			} else {
				return isDissAfterShow();
			}
		}

		@Override
		public void cancel() {
			// Cancelling hides all message views. In centering mode it calls mvRole once for the
			// remembered marker and clears tmpItemId; otherwise it resets the shown message id. It
			// then signals the timer with onOver.
			super.cancel();
			hideActiveMsgView();
			if (isShowCenter) {
				if (tmpItemId > 0) {
					getUserOverlay().mvRole(tmpItemId);
					tmpItemId = 0;
				}
			} else {
				MsgCache.getInstance().setCurShowMsgId(0);
			}
			mDelayTask().onOver();
		}

		/**
		 * 获取下次执行task
		 *
		 * @return
		 */
		TimerManager.ITimerTask mDelayTask() {
			// mTask is cached on the first call, so the onPreNext variant is fixed by the value of
			// isShowCenter at that moment; changing it later does not swap the callback. In both
			// variants the views are hidden before the next task only when isAuto is true.
			if (isShowCenter) {
				if (mTask == null) {
					mTask = new TimerManager.ITimerTask(5) {
						@Override
						protected void onPreNext(boolean calcel) {
							if (isAuto()) {
								hideActiveMsgView();
							}
							if (tmpItemId > 0) {
								getUserOverlay().mvRole(tmpItemId);
							}
						}
					};
				}
				return mTask;
			} else {
				if (mTask == null) {
					mTask = new TimerManager.ITimerTask(5) {
						@Override
						protected void onPreNext(boolean calcel) {
							if (isAuto()) {
								hideActiveMsgView();
							}
							MsgCache.getInstance().setCurShowMsgId(0);
						}
					};
				}
				return mTask;
			}
		}

	}

	/**
	 * False by default. This value picks between the two sets of offset dimensions and sets the
	 * bubble's gc mode.
	 */
	protected boolean getViewMode() {
		return false;
	}

	/**
	 * 是否移动地图获取
	 * 
	 * @return
	 */
	protected boolean isMove() {
		// When true, the map is recentered on each bubble message's point.
		return true;
	}

}
