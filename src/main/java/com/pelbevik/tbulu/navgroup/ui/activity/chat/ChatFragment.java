/*
 * Shows the message list for one chat target held in mRole, fetches its messages through
 * MessageManager's asynchronous calls, and reacts to MessageBus events. A host sets the target
 * with handIntent, then onActivityCreated registers for list and user events and runs bindViews.
 * bindViews builds the adapter and loads unread messages, topping up with older pages through
 * loadPreData. Later events reload the list with loadData, and a pull-down prepends older pages
 * into mPreList, whose first message anchors each next query. One set of bus ids is registered for
 * the fragment's lifetime and a second only while resumed; static helpers build the long-press
 * message menu.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.VoicePlayManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.SnatchTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveChatItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.GiftAnimationPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.HandupDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.ImageListPopWindow2;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {
	private ListView mListView;
	private GiftAnimationPopWindow giftAnimationPopWindow;
	private ChatListAdapter mListAdapter;
	/**
	 * Filled from the five-person treasure response and passed on to TakeBzActivity.
	 */
	private long[] the5UserIds;
	/**
	 * The first element is always the oldest message loaded so far, because each page is inserted
	 * at index 0; its id anchors later queries, and changeRoleView clears it.
	 */
	private List<Msg> mPreList = new ArrayList<Msg>();// 只放每次访问更多的内容
	/**
	 * Replaced by the unread list in loadDataInit, which may be null; getPreUserList also adds
	 * mPreList's messages into it.
	 */
	private List<Msg> mAllList = new ArrayList<Msg>();
	/**
	 * Dispatches on message.what(); only ids registered in onActivityCreated or onResume ever
	 * reach it.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = -3917657247439976072L;

		@Override
		public void onReceive(final MessageBus.MMessage message) {
			switch (message.what()) {
			// Collects image messages in list order and finds the one whose id, cut to int, equals
			// arg1. Example: [text, image 10, text, image 12] with arg1 12 gives imgList [10, 12]
			// and curIndex 1; with no match curIndex stays 0, so the viewer opens on the first
			// image.
			case GlobalConstant.MSG_SEE_IMGLIST: {
				ArrayList<Msg> list = mListAdapter.getCList();
				ArrayList<Msg> imgList = new ArrayList<Msg>();
				int curId = message.arg1();
				int index = 0, curIndex = 0;
				for (Msg one : list) {
					if (one.getMsg_type() == MsgType.MSG_IMAGE) {
						imgList.add(one);
						if ((int) one.getId() == curId) {
							curIndex = index;
						}
						index++;
					}
				}
				ImageListPopWindow2 imgsPop = new ImageListPopWindow2(
						getActivity());
				imgsPop.setList(imgList, curIndex);
				imgsPop.showAtLocation(getActivity().getWindow()
						.getDecorView(), Gravity.TOP, 0, 0);
			}
				break;
			case GlobalConstant.MSG_FILE_PROCESS: {
				// 刷新文件收发进度
				long msg_id = (Long) message.obj();
				int process = message.arg1();
				// Rows are found by the tag Msg.getTag builds, so only rows on screen get updated
				// and progress for scrolled-off messages is dropped; the instanceof checks also
				// skip a null view.
				View view = mListView.findViewWithTag(Msg
						.getTag(msg_id));
				ChatItemView itemView;
				ActiveChatItemView itemView_active;
				if (view instanceof ChatItemView) {
					itemView = (ChatItemView) view;
					if (itemView != null) {
						itemView.setProceess(process);
					}
				} else if (view instanceof ActiveChatItemView) {
					itemView_active = (ActiveChatItemView) view;
					if (itemView_active != null) {
						itemView_active.setProceess(process);
					}
				}
			}
				break;
			case GlobalConstant.MSG_USER_INFO_CHANGED: {
				if (message.obj() instanceof User && mListAdapter!=null) {
					mListAdapter.updateUser();
				}
				break;
			}
			case GlobalConstant.EVENT_MEMBER_CHANGE_: {
				// Acts only when arg1 is this conversation's id and the sender id in obj is
				// nonzero; obj must be a Long.
				if ( message.arg1() == mRole.getId()) {
					long send_id = (Long) message.obj();
					if (send_id != 0) {
						if (mListAdapter != null) {
							mListAdapter.updateUser();
						}
					}
				}
				break;
			}
				
			case GlobalConstant.MSG_FILE_CANCEL:
				// 取消发送消息
				if (message.obj() instanceof Msg) {
					MessageManager.getInstance().cancelFileAsyn(
							(Msg) message.obj());
				}
				break;
			case GlobalConstant.EVENT_MSG_LIST_CHANGE:
			case GlobalConstant.EVENT_MSG_DEL_CHANGE:
				// Passes isAdd false, so the reload disables transcript scrolling and the user
				// keeps their position.
				if(mRole.getId()==message.arg1()){
					loadData(false);
				}
				
				break;
			case GlobalConstant.EVENT_MSG_ADD_CHANGE:
				// Board-type messages go to the tip banner instead of the list; others reload with
				// isAdd true, forcing a scroll when the message is the user's own (isTo). A gift
				// from someone else also plays the animation, with the popup made once and reused.
				if (mRole.getId() == message.arg1() && message.obj() instanceof Msg) {
					Msg msg = (Msg) message.obj();
					boolean isMy = msg.isTo();
					if (msg.getChat_type() == ChatType.CHAT_BOARD) {
						tx_msg_tip.setText(msg.getContent());
						msg_tip.setVisibility(View.VISIBLE);
					} else {
						loadData(true, isMy);
					}
					if (msg.getMsg_type() == MsgType.MSG_GIFT && !msg.isTo()) {
						if (giftAnimationPopWindow == null) {
							giftAnimationPopWindow = new GiftAnimationPopWindow(
									getThis());
						}
						showGiftAnim(giftAnimationPopWindow, msg.extra,
								getActivity().getWindow().getDecorView());
					}
				}
				break;
			case GlobalConstant.MSG_MSG_DELETE:
				// Opens the long-press action menu for the message; deletion only happens if the
				// user picks it there.
				if (message.obj() instanceof Msg) {
					Msg msg = (Msg) message.obj();
					ChatFragment.showDelMsgDialog(ChatFragment.this, mRole, msg);
				}
				break;
			case GlobalConstant.EVENT_ROLE_DELETED: {
				Role role = (Role) message.obj();
				// Closes the host activity when the deleted role is the one shown here.
				if (role.getId() == mRole.getId()) {
					getActivity().finish();
				}
			}
				break;
			case GlobalConstant.MSG_TOOLS_CHECK:
				ChatFootView.showToolsCheckDialog(ChatFragment.this,
						message.arg1());
				break;
			case GlobalConstant.MSG_ACTION_POP: {
				// obj must be a Long holding the target user id.
				long targetId = (Long) message.obj();
				ChatFragment.this.showActiveDialog(targetId);
			}
				break;
			case GlobalConstant.MSG_ACTION_ENTER_FIVE_TREASURE: {
				enterFivePersonTreasures();
			}
				break;
			case GlobalConstant.EVENT_VIEW_ACTIVE:
				if (message.obj() instanceof Msg) {
					Msg msg = (Msg) message.obj();
					ActiveInfoActivity.startActivity(MainApplication
							.getContext(), msg.extra);
				}
				break;
			case GlobalConstant.EVENT_MSG_POP_SHOW:
				// Only redraws the rows; the list contents stay the same.
				mListAdapter.notifyDataSetChanged();
				break;
			case GlobalConstant.EVENT_BZ_CHECK:
				// arg1 equal to 1 closes the host activity; other values are ignored.
				if (message.arg1() == 1) {
					getActivity().finish();
				}
				break;
			case GlobalConstant.EVENT_GROUP_INFO_CHANGE:
				if (message.obj() instanceof Group) {
					Group group = (Group) message.obj();
					if(mRole instanceof Group){
						// Swaps in the updated group object with the same id, so later reads such
						// as isReceiMsg in onResume see its new settings.
						if(mRole.getId()==group.getId()){
							mRole=group;
						}
					}
				}
				break;
			case GlobalConstant.SYS_VIEW_ROB_BZ:
				// obj is a message id string; getRobableBz returns null when the chance has
				// passed, which shows a toast instead of opening TakeBzActivity.
				String mMsgId = (String) message.obj();
				if (mMsgId != null) {
					TreasureResult result = TreasureManager.getInstance()
							.getRobableBz(mMsgId);
					if (result != null) {
						TakeBzActivity.startActivity(getActivity(), mMsgId);
					}else {
						showToastInfo("60s过去了或者已打劫过，已经没机会打劫了");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The current chat target; mOldRole keeps the previous one so changeRoleView can tell whether
	 * the id changed.
	 */
	private Role mRole;
	private Role mOldRole;
	/**
	 * Banner that shows board or broadcast messages above the list, with tx_msg_tip holding its
	 * text.
	 */
	private View msg_tip;
	private TextView tx_msg_tip;
	/**
	 * A pull-down loads an older page; isLoading goes true here and back to false through
	 * onRefreshComplete. Pull-up does nothing.
	 */
	private LoadableListAdapter.OnRefreshListener nPullListener = new LoadableListAdapter.OnRefreshListener() {
		private boolean isLoading = false;// 是否正在刷新

		@Override
		public void onPullDownToRefresh() {// 下拉刷新
			isLoading = true;
			loadPreData(true);
		}

		@Override
		public void onPullUpToRefresh() {
		}

		@Override
		public boolean isLoading() {
			return isLoading;
		}

		@Override
		public void onRefreshComplete() {
			isLoading = false;
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setListHeight(int height) {
		// The list's layout params must be RelativeLayout.LayoutParams or the cast fails.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView
				.getLayoutParams();
		// Zero or negative fills the parent; otherwise the list is the chat_list_height dimension
		// plus height, for example 100px plus 300 giving 400px.
		if (height <= 0) {
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			int titlePx = mListView.getResources().getDimensionPixelSize(R.dimen.chat_list_height);
			lp.height = titlePx + height;
		}
		mListView.setLayoutParams(lp);
		// Asks the parent to lay out again so the new height takes effect.
		if (mListView.getParent() != null) {
			mListView.getParent().requestLayout();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_chat;
	}

	public int getCount() {
		if (mListAdapter != null) {
			// Returns 0 until initRole has built the adapter.
			return mListAdapter.getCount();
		}
		return 0;
	};

	public void setLastSelection() {
		// ListView positions count the header spacer, so position getCount() is the last message
		// row.
		mListView.setSelection(mListAdapter.getCount());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mRole must already be set through handIntent; otherwise the adapter gets a null
		// GroupBase and loadDataInit loads nothing.
		super.onActivityCreated(savedInstanceState);
		// This set stays registered until onDestroy, so list changes keep arriving even while
		// paused.
		MessageBus.getBusFactory().register(mEventReceiver,
				new Integer[] { GlobalConstant.MSG_USER_INFO_CHANGED, GlobalConstant.EVENT_GROUP_INFO_CHANGE,
				GlobalConstant.EVENT_MSG_LIST_CHANGE, GlobalConstant.EVENT_MSG_ADD_CHANGE,
				GlobalConstant.EVENT_MSG_DEL_CHANGE, GlobalConstant.EVENT_ROLE_DELETED,
				GlobalConstant.EVENT_MEMBER_CHANGE_, GlobalConstant.MSG_SEE_IMGLIST });
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed; onPause removes exactly this set, so the two lists must
		// stay the same.
		MessageBus.getBusFactory().register(mEventReceiver,
				new Integer[] { GlobalConstant.MSG_FILE_PROCESS,
				GlobalConstant.MSG_TOOLS_CHECK,
				GlobalConstant.MSG_FILE_CANCEL,
				GlobalConstant.MSG_MSG_DELETE,
				GlobalConstant.MSG_ACTION_POP,
				GlobalConstant.MSG_ACTION_ENTER_FIVE_TREASURE, GlobalConstant.EVENT_MSG_POP_SHOW,
				GlobalConstant.EVENT_VIEW_ACTIVE, GlobalConstant.EVENT_BZ_CHECK,
				GlobalConstant.SYS_VIEW_ROB_BZ });
		// Warns when the user has turned off messages for this group or activity; for a square it
		// shows the latest broadcast in the banner.
		if (mRole instanceof GroupBase) {
			if (mRole instanceof Group) {
				Group group = (Group) mRole;
				if (!group.isReceiMsg()) {
					showToastInfo("您已拒收该圈子消息！");
				}
			} else if (mRole instanceof Active) {
				Active active = (Active) mRole;
				if (!active.isRecieve()) {
					showToastInfo("您已拒收该活动消息！");
				}
			}else if (mRole instanceof Square) {
				Msg msg = MsgCache.getInstance().getLastBdMsg();
				if (msg != null) {
					tx_msg_tip.setText(msg.getContent());
					msg_tip.setVisibility(View.VISIBLE);
				}
			}

		}
		// Marks the conversation read on entry; onPause does it again on leaving.
		readAll();
	}

	@Override
	public void onPause() {
		// -1 clears the current conversation id held by the application.
		MainApplication.getContext().setCurConversationId(-1);
		readAll();
		MessageBus.getBusFactory().unregister(mEventReceiver,
				new Integer[] { GlobalConstant.MSG_FILE_PROCESS,
				GlobalConstant.MSG_TOOLS_CHECK,
				GlobalConstant.MSG_FILE_CANCEL,
				GlobalConstant.MSG_MSG_DELETE,
				GlobalConstant.MSG_ACTION_POP,
				GlobalConstant.MSG_ACTION_ENTER_FIVE_TREASURE, GlobalConstant.EVENT_MSG_POP_SHOW,
				GlobalConstant.EVENT_VIEW_ACTIVE, GlobalConstant.EVENT_BZ_CHECK,
				GlobalConstant.SYS_VIEW_ROB_BZ });
		// Stops voice playback so audio does not go on after the screen is left.
		VoicePlayManager.getInstance().onStop();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the adapter before the lifetime bus set is unregistered.
		if (mListAdapter != null) {
			mListAdapter.onDestory();
		}
		MessageBus.getBusFactory().unregister(mEventReceiver,
				new Integer[] { GlobalConstant.MSG_USER_INFO_CHANGED,
				GlobalConstant.EVENT_GROUP_INFO_CHANGE,
				GlobalConstant.EVENT_MSG_LIST_CHANGE, GlobalConstant.EVENT_MSG_ADD_CHANGE,
				GlobalConstant.EVENT_MSG_DEL_CHANGE, GlobalConstant.EVENT_ROLE_DELETED,
				GlobalConstant.EVENT_MEMBER_CHANGE_, GlobalConstant.MSG_SEE_IMGLIST });
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void initViews() {
		mListView = (ListView) getViewById(R.id.chatting_list);
		msg_tip = getViewById(R.id.msg_tip);
		tx_msg_tip = (TextView) getViewById(R.id.tx_msg_tip);
		// Closing the banner moves to the previous cached message from getPreMsgMvCur; the banner
		// hides only when none is left.
		getViewById(R.id.ic_tip_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Msg msg = MsgCache.getInstance().getPreMsgMvCur();
						if (msg == null) {
							msg_tip.setVisibility(View.GONE);
						} else {
							tx_msg_tip.setText(msg.getContent());
						}
					}
				});
	}

	protected void initRole() {
		// A new adapter is made on each call; only GroupBase roles are passed to it, others as
		// null.
		mListAdapter = new ChatListAdapter(getActivity(), mListView,
				mRole instanceof GroupBase ? (GroupBase) mRole : null,
				nPullListener);
		// Pulling stays off until a load shows there may be older pages.
		mListAdapter.setPullable(false);
		// The spacer header is added only once, because bindViews runs again whenever the role
		// changes.
		if (mListView.getHeaderViewsCount() == 0) {
			View line = new View(getActivity().getApplicationContext());
			line.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.chat_list_init_role)));
			mListView.addHeaderView(line);
		}
		mListView.setAdapter(mListAdapter);
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
	}

	private void bindViews() {
		// The adapter must exist before loadDataInit, whose callback uses mListAdapter.
		initRole();
		loadDataInit();
	}

	private void changeRoleView() {
		// Rebuilds only when there was no previous role or its id differs; with no adapter yet,
		// the view was never bound and nothing runs.
		if (mOldRole == null || mOldRole.getId() != mRole.getId()) {
			if (mListAdapter != null) {
				mListAdapter.onDestory();
				VoicePlayManager.getInstance().onStop();
				// Older pages belong to the previous target, so they are dropped before the
				// rebuild.
				mPreList.clear();
				bindViews();
			}
		}
	}

	private void loadDataInit() {
		if (mRole != null) {
			// Passes the target id to firstConversion before the unread list is fetched.
			MsgFileDownManager.getInstance()
					.firstConversion(mRole.getId());// 查找该聊天对象文件是不是第一次打开
			MessageManager.getInstance().getUnreadListAsyn(mRole,
					new NUINotifyListener<List<Msg>>() {

						@Override
						public void onSucceed(final List<Msg> object) {
							mAllList = object;
							mListAdapter.setRestoreList(mPreList, object);
							// Five or more unread fill the screen: scroll to the bottom, allow
							// pull and publish the newest message. Fewer trigger
							// loadPreData(false) to top up; example: 2 unread leave mPreList
							// empty, so it asks for 5 - 2 = 3 older messages.
							if (object != null && object.size() >= 5) {
								mListView.setSelection(mListAdapter.getCount());
								mListAdapter.setPullable(true);
								MessageBus
										.getBusFactory()
										.send(GlobalConstant.EVENT_MAP_MSG,
												object.get(object.size() - 1));
							} else {
								loadPreData(false);
							}
							// An unread gift from someone else as the last message plays its
							// animation after one second; the runnable returns if the fragment has
							// left its activity by then.
							if (mListAdapter.getLastMsg() != null
									&& mListAdapter.getLastMsg().getMsg_type() == MsgType.MSG_GIFT
									&& !mListAdapter.getLastMsg().is_read
									&& !mListAdapter.getLastMsg().isTo()) {
								if (giftAnimationPopWindow == null) {
									giftAnimationPopWindow = new GiftAnimationPopWindow(
											getThis());
								}
								getActivity().getWindow().getDecorView()
										.postDelayed(new Runnable() {

											@Override
											public void run() {
												if (getActivity() == null) {
													return;
												}
												showGiftAnim(
														giftAnimationPopWindow,
														mListAdapter
																.getLastMsg().extra,
														getActivity().getWindow()
																.getDecorView());
											}
										}, 1000L);
							}
							if (MySetting.getInstance().isAutoPalyVoiceMsg()) {
								VoicePlayManager.getInstance().playQueue(object);

							}
						}
					});
		}
	}

	private void loadData(boolean isAdd) {
		// Reloads without forcing a scroll.
		loadData(isAdd, false);
	}

	private void loadData(final boolean isAdd, final boolean isScroll) {
		if (mListAdapter != null) {
			// The anchor is the oldest message in mPreList, else the first adapter row, else 0
			// when nothing is loaded.
			long firstId = 0;
			if (mPreList.size() > 0) {
				firstId = mPreList.get(0).getId();
			} else if (mListAdapter.getCount() > 0) {
				firstId = mListAdapter.getItem(0).getId();
			}
			MessageManager.getInstance().getLastListAsyn(mRole, firstId,
					new NUINotifyListener<List<Msg>>() {

						@Override
						public void onSucceed(final List<Msg> object) {
							// The last visible position is read before the list is replaced, to
							// tell whether the user was at the bottom.
							int i = mListView.getLastVisiblePosition();
							int j = mListView.getCount() - 1;
							// Auto-scrolls when forced, or when adding while at the bottom.
							// Example: 21 positions with position 20 visible scrolls to the new
							// message; with position 12 visible scrolling is disabled, so the user
							// keeps their place.
							if (isScroll || (isAdd && i == j)) {
								mListView
										.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							} else {
								mListView
										.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
							}
							mListAdapter.setList(object);
							if (MySetting.getInstance().isAutoPalyVoiceMsg()) {
								VoicePlayManager.getInstance().playQueue(object);

							}
						}
					});
		}
	}

	private void loadPreData(final boolean pull) {
		if (mListAdapter != null) {

			long firstId = 0;
			// Pages hold 5 messages by default; when no older page is loaded yet and the adapter
			// has fewer than 5, only the shortfall is requested.
			int pageNum = 5;
			if (mPreList.size() > 0) {
				firstId = mPreList.get(0).getId();
			} else if (mListAdapter.getCount() > 0) {
				firstId = mListAdapter.getItem(0).getId();
				if (mListAdapter.getCount() < 5) {
					pageNum = 5 - mListAdapter.getCount();
				}
				// Publishes the newest row on EVENT_MAP_MSG when the adapter already holds
				// messages.
				MessageBus.getBusFactory().send(
						GlobalConstant.EVENT_MAP_MSG,
						mListAdapter.getLastMsg());
			}

			MessageManager.getInstance().getPrePageListAsyn(mRole, firstId,
					pageNum, new UINotifyListener<List<Msg>>() {

						@Override
						public void onSucceed(final List<Msg> object) {
							// A pull keeps the user's place; the first fill scrolls to the bottom.
							mListView
									.setTranscriptMode(pull ? ListView.TRANSCRIPT_MODE_DISABLED
											: ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							mListAdapter.onRefreshComplete();
							// An empty page ends pulling and publishes null; on the first fill of
							// an empty square list a hint toast is shown.
							if (object == null || object.size() <= 0) {
								mListAdapter.setPullable(false);
								MessageBus.getBusFactory().send(
										GlobalConstant.EVENT_MAP_MSG,
										null);
								if (!pull && mListAdapter.getCount() == 0
										&& mRole.isSquareRole()) {
									showToastInfo("广场附近暂无历史发言，去喊两声吧...");
								}
							} else {
								if (mListAdapter.getCount() == 0) {
									MessageBus.getBusFactory()
											.send(GlobalConstant.EVENT_MAP_MSG,
													object.get(object.size() - 1));
								}
								// Prepending at index 0 keeps the oldest message first, which the
								// next anchor depends on.
								mPreList.addAll(0, object);
								mListAdapter.addItemsPre(object);
								mListAdapter.setPullable(true);
								if (!pull) {
									mListView.setSelection(mListAdapter
											.getCount());
								} else {
									// Positions count the header, so with 5 new rows position 5 is
									// the last new row, directly above the message that was on top
									// before.
									mListView.setSelection(object.size());
								}
							}
						}
					});
		}
	}

	/**
	 * 判断 intent,返回true说明有要刷新的数据
	 * 
	 * @param newRole
	 */
	public boolean handIntent(Role newRole) {
		// Returns true only when a target is set for the first time or changes id; null or the
		// same id returns false. Example: current id 7, new 9 moves the id-7 role into mOldRole
		// and returns true; new 7 returns false and changes nothing.
		boolean result = false;
		if (newRole != null) {
			if (mRole == null) {
				mRole = newRole;
				mOldRole = newRole;
			} else {
				if (newRole != null) {
					if (newRole.getId() == mRole.getId()) {
						result = false;
						return result;
					}
					mOldRole = mRole;
					mRole = newRole;
				}
			}
			if (mRole != null) {
				result = true;
			}
		}
		return result;
	}

	public void onNewIntent(Role role) {
		// The same or a null role just reloads the current list; a new role rebuilds the adapter
		// and reloads.
		if (!handIntent(role)) {
			loadData(true);
		} else {
			changeRoleView();
		}
	}

	public void setFirstUnreadSection() {
		// Scrolls to whatever index setFirstUnreadIndex returns.
		mListView.setSelection(mListAdapter.setFirstUnreadIndex());
	}

	public void readAll() {
		// Called from both onResume and onPause.
		MessageManager.getInstance().updateReadListAsyn(mRole);
	}

	public List<Role> getPreRoleList() {
		// Maps each older-page message to a role through UserMapCache, one entry per message in
		// order, so repeats are possible.
		List<Role> list = new ArrayList<Role>();
		for (int i = 0; i < mPreList.size(); i++) {
			Role target = UserMapCache.getInstance().getMapUser(
					mPreList.get(i).send_uid, mPreList.get(i).getHostType(),
					mPreList.get(i).reci_uid);
			list.add(target);
			Logger.i("getPreRoleList " + target);
		}
		return list;
	}

	public List<User> getPreUserList() {
		List<User> list = new ArrayList<User>();
		// The unread callback may have stored null here, so an empty list takes its place first.
		if (mAllList == null) {
			mAllList = new ArrayList<Msg>();
		}
		for (int i = 0; i < mPreList.size(); i++) {
			mAllList.add(mPreList.get(i));
		}
		for (int i = 0; i < mAllList.size(); i++) {
			Logger.i("getPreRoleList ");
			// Each message sets its sender's location from its own coordinates; bInList stays true
			// only when no earlier entry has that send_uid, so each sender appears once, at their
			// first message.
			User uu = UserCache.getInstance().getById(mAllList.get(i).send_uid);
			uu.setLocation(mAllList.get(i).latitude, mAllList.get(i).longitude);
			boolean bInList = true;
			for (int j = 0; j < list.size(); j++) {
				if (mAllList.get(i).send_uid == list.get(j).getId()) {
					bInList = false;
				}
			}
			if (bInList) {
				list.add(uu);
			}
		}

		return list;
	}

	private void enterFivePersonTreasures() {
		// A null result does nothing. Code 7001 shows a toast on the UI thread; otherwise the
		// response fills a TreasureInfo with zero coordinates and range.
		GameAPI.enterHuntTreasureScene(TreasureType.T_FIVE_PERSON,
				new OnResultTListener<T32Res>() {

					@Override
					public void onResponse(short serialNo, int resultCode,
							String resultMsg, final T32Res result) {
						if (result != null) {
							if (resultCode == 7001) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showToastInfo("体力不足");
									}
								});
							} else {
								the5UserIds = result.thUserIds;

								TreasureInfo info = new TreasureInfo();
								info.latitude = 0f;
								info.longitude = 0f;
								info.placeName = "null";
								info.operateRange = 0f;
								info.treasureId = result.treasureId;
								info.reliveSeq = result.reliveSeq;
								info.name = result.treasureName;
								// Status 3 sets the five-person status to 2 and status 1 sets it
								// to -1; other statuses leave it as it was.
								if (result.status == 3) {
									TreasureManager.getInstance().setFiveStatus(
											2);
								} else if (result.status == 1) {
									TreasureManager.getInstance().setFiveStatus(
											-1);
								}

								Treasure mTreasureFive = new Treasure(info);
								// Stored in a static field of SnatchTreasureActivity before the
								// next screen opens.
								SnatchTreasureActivity.mTreasureFive = mTreasureFive;
								// Codes 0 and 7028 open TakeBzActivity and close this activity;
								// any other code shows resultMsg.
								if (resultCode == 0 || resultCode == 7028) {
									TakeBzActivity.startActivity(getActivity(),
											mTreasureFive, TakeBzActivity.FIVE_TREASURE_TYPE, the5UserIds);
									getActivity().finish();
								} else {
									showToastInfo(resultMsg);
								}
							}

						}
					}
				});
	}

	/**
	 * The choice is matched by comparing the picked text to these entries by index, and itemsRids
	 * pairs its icons by the same index, so order matters.
	 */
	final String items[] = { "看TA资料", "@TA", "送TA香吻", "给TA一锤" };

	// 针对指定用户的操作对话框
	public void showActiveDialog(final long targetId) {
		int itemsRids[] = new int[] { R.drawable.ic_info, R.drawable.ic_alt,
				R.drawable.ic_map_love, R.drawable.ic_map_chui };
		// The dialog has no title when the user is not cached.
		User one = UserCache.getInstance()._get(targetId);
		manageDialog(SettingDialog.builder(getActivity(), false)
				.setSelectItems(one != null ? one.getDisplayName() : null,
						items, itemsRids,
						new SettingDialog.DialogListener<String>() {

							@Override
							public void onClick(int btn, String result,
									Dialog dialog) {
								// Button 0 means an item was picked; anything else closes the
								// dialog.
								if (btn == 0) {
									if (result.equals(items[0])) {
										UserInfoActivity.startUserActivity(
												getActivity(), targetId);
									} else if (LocalAccountManager.getInstance().isVisistor()) {
										showToastInfo("游客不能使用此功能");
									} else if (result.equals(items[1])) {// at某人
										MessageBus
												.getBusFactory()
												.send(GlobalConstant.MSG_ALT,
														targetId);
									} else if (result.equals(items[2])) {// 送吻
										// Kiss and hammer both need the user's position to be
										// public and canSendActionMsg to allow it; the message
										// carries the current location.
										if (!LocalAccountManager.getInstance()
												.getLoggedAccountRole()
												.isOpenPos()) {
											showToastInfo("你没有公开你的位置，还不能发送广场消息！现在去设置");
										} else if (MessageManager
												.getInstance()
												.canSendActionMsg()) {
											Msg msg = Msg
													.buildActionMsg(
															LocalAccountManager
																	.getInstance()
																	.getLoggedAccountRole(),
															mRole, targetId,
															ActionType.KISS
																	.getValue());
											msg.fillLocation();
											MessageManager.getInstance()
													.sendMessage(msg);
										}
									} else if (result.equals(items[3])) {// 用锤子
										if (!LocalAccountManager.getInstance()
												.getLoggedAccountRole()
												.isOpenPos()) {
											showToastInfo("你没有公开你的位置，还不能发送广场消息！现在去设置");
										} else if (MessageManager
												.getInstance()
												.canSendActionMsg()) {
											// 调用发送接口
											Msg msg = Msg
													.buildActionMsg(
															LocalAccountManager
																	.getInstance()
																	.getLoggedAccountRole(),
															mRole, targetId,
															ActionType.CHUIZI
																	.getValue());
											msg.fillLocation();
											// Each hint shows once, the first on the first hammer
											// and the second on the next use; the message is sent
											// either way.
											if (MySetting.getInstance()
													.isHammer1st()) {
												SettingDialog.showDialogSingleButton(
														"提示",
														"有人发广告or就是看他不爽，10分钟内召集足够的小伙伴锤TA就可以将其禁言",
														null, "确定",
														getActivity(), null,
														null).show();
												MySetting.getInstance()
														.editHammer1st();
											} else if (MySetting.getInstance()
													.isHammer2nd()) {
												SettingDialog
														.showDialogSingleButton(
																"提示",
																"10分钟内对同一人多次使用锤子，只计一次有效禁言的锤子数，但不影响你继续锤TA",
																null, "确定",
																getActivity(),
																null, null)
														.show();
												MySetting.getInstance()
														.editHammer2nd();
											}
											MessageManager.getInstance()
													.sendMessage(msg);
										}
									}
								} else {
									dialog.dismiss();
								}
							}
						}));
		// Shows the dialog just stored through manageDialog.
		getDialog().show();
	}

	public static void showDelMsgDialog(final ActivityBaser activity,
			final Role role, final Msg msg) {
		// Delete is always offered; copy, report and save-as are added only when the message
		// allows them. Clicks are matched by label text, so list and handler labels must agree.
		if (msg == null) {
			return;
		}
		List<String> list = new ArrayList<String>();
		list.add("删除");
		if (msg.isTextable()) {
			list.add("复制");
		}
		if (msg.isReportable()) {
			list.add("举报");
		}
		if (msg.isLocusSaveable()) {
			list.add("另存为");
		}
		final String items[] = new String[list.size()];
		list.toArray(items);
		activity.manageDialog(SettingDialog.builder(activity.getActivity(),
				false).setSelectItems("操作", items,
				new SettingDialog.DialogListener<String>() {

					@Override
					public void onClick(int btn, String result, Dialog dialog) {
						if (btn == 0) {
							if (result.equals("删除")) {
								delMsgs(activity, msg);
							} else if (result.equals("复制")) {
								copyText(activity, msg);
							} else if (result.equals("举报")) {
								activity.manageDialog(HandupDialog
										.builderUserMsg(activity.getActivity(),
												msg.send_uid,
												role instanceof GroupBase ? role
														.getId() : 0,
												msg.getTime()));
								activity.getDialog().show();
							} else if (result.equals("另存为")) {
								ChatFootView.saveLocus(activity, msg.getFilePath());
							}
						} else {
							dialog.dismiss();
						}
					}

				}));
		activity.getDialog().show();
	}

	private static void delMsgs(final ActivityBaser activity, Msg msg) {
		// The toast shows only after the delete succeeds.
		MessageManager.getInstance().deleteMsg(msg.getId(),
				msg.getConversationId(), new UINotifyListener<Boolean>() {
					@Override
					public void onSucceed(Boolean result) {
						activity.showToastInfo("删除完成");
					}
				});
	}

	private static void copyText(ActivityBaser context, Msg msg) {
		ClipboardManager clip = (ClipboardManager) context.getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the message content as plain text and confirms with a toast.
		clip.setText(msg.getContent());
		context.showToastInfo("文本已复制");
	}

	private static void showGiftAnim(
			GiftAnimationPopWindow giftAnimationPopWindow, long ImgId,
			View parent) {
		// The popup is shown centered on the parent, then given the image id to display.
		giftAnimationPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		giftAnimationPopWindow.bindData(ImgId);
	}
}
