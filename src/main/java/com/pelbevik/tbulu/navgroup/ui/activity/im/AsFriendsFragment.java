/*
 * Shows one list of people on an add-friends screen. The SnsType set before the activity is
 * created picks the source: nearby users, social-platform friends, phone contacts, pushed
 * recommendations, treasure, like or visit notices, or liked users. initViews builds the adapter
 * and a pull listener whose onLoad calls loadData, which picks a loader by type and fills the
 * adapter from its callback. onActivityCreated wires item clicks and registers bus events for the
 * chosen type, and a load starts when the list is empty, from _onResume or, for the three social
 * platforms, from onActivityCreated. mEventReceiver reloads on change events and routes add and
 * invite requests, and onPause and onDestroy mark the type's messages read and unregister what was
 * registered.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.SnsToper;
import com.pelbevik.tbulu.navgroup.business.model.role.Treasurer;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.Visiter;
import com.pelbevik.tbulu.navgroup.business.model.role.Zaner;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.business.utils.PhoneContactsManager;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleItemView;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作用：加好友界面
 *
 */
public class AsFriendsFragment extends BaseFragment {
	
	/**
	 * onActivityCreated, loadData, onPause and onDestroy each pick their branch from this, so it
	 * must be set before the activity is created; it defaults to Near.
	 */
	private SnsType mSnsType = SnsType.Near;
	private RoleListAdapter mListAdapter;
	/**
	 * Location for Near and Near_Map searches. It is taken once, on the first load, so later pages
	 * search around the same point, and it is cleared in onDestroy.
	 */
	private Location mCurLoc;
	private ListView listView;
	/**
	 * Ids of users already added to a Near or Near_Map list, used to drop repeats that come back
	 * on later pages; an id is removed when the friend-list event finds that user became a friend.
	 */
	private ConcurrentHashMap<Long, User> mNearMap = new ConcurrentHashMap<Long, User>();
	protected LoadableListAdapter.DefaultRefreshListener mPullListener;

	/**
	 * Only stores the type and always returns true; views already wired keep their setup, since
	 * the branches are taken in onActivityCreated and loadData.
	 */
	public boolean setSnsType(SnsType snsType) {
		this.mSnsType = snsType;
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_listview;
	}

	@Override
	protected void initViews() {
		listView=(ListView) getViewById(R.id.listView);
		// The adapter receives whatever mPullListener holds at this point, which is before the
		// listener below is assigned.
		mListAdapter = new RoleListAdapter(getActivity(), listView,
				mPullListener);
		listView.setAdapter(mListAdapter);
		// The listener is an inner instance of this adapter; its onLoad passes the requested page
		// index straight to loadData, and onLoading does nothing.
		mPullListener = mListAdapter.new DefaultRefreshListener() {
			@Override
			public void onLoading() {

			}
			@Override
			public void onLoad(final short pageIndex) {
				loadData(pageIndex);
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered for every type and unregistered at the end of onDestroy, unlike the per-type
		// events below.
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_FIREND_LIST_CHANGE);
		// These three types fill the list with User objects, so a tap opens the friend profile for
		// that User.
		if (this.mSnsType == SnsType.Near
				|| SnsType.Near_Map == this.mSnsType
				|| SnsType.Zan == this.mSnsType) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					User fromUser = (User) parent.getItemAtPosition(position);
					if (fromUser != null) {
						UserInfoActivity.startFriendActivity(getActivity(),
								fromUser);
					}
				}
			});
		} else if (this.mSnsType == SnsType.QQ
				|| this.mSnsType == SnsType.Tencent
				|| this.mSnsType == SnsType.Sina) {
			// Social-platform lists load here once, and only when empty; _onResume skips these
			// types, so returning to the screen does not fetch them again.
			if (mListAdapter.getCount() == 0) {
				mPullListener.reset();
			}
		} else if (SnsType.Push == this.mSnsType) {
			// Push items are SnsUser, so a tap opens the profile by userId; the change event
			// registered with it is unregistered in onDestroy.
			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SnsUser user = (SnsUser) parent.getItemAtPosition(position);
							if (user != null) {
								UserInfoActivity.startUserActivity(getActivity(), user.userId);
							}
						}
					});
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_SNS_LIST_CHANGE);
		} else if (SnsType.Push_Zan == this.mSnsType) {
			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ZanUser user = (ZanUser) parent.getItemAtPosition(position);
							if (user != null) {
								UserInfoActivity.startUserActivity(getActivity(), user.userId);
							}
						}
					});
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_ZAN_ACTION);
		} else if (SnsType.Push_Visit == this.mSnsType) {
			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							VisitUser user = (VisitUser) parent.getItemAtPosition(position);
							if (user != null) {
								UserInfoActivity.startUserActivity(getActivity(), user.userId);
							}
						}
					});
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_VISIT_ACTION);
		} else if (SnsType.Push_Treasure == this.mSnsType) {
			// Treasure notices get no click handler, only the reload event.
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_TREASURE_ACTION);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Add and invite requests are handled only while the fragment is resumed; onPause removes
		// the same two registrations.
		MessageBus.getBusFactory().register(mEventReceiver,
				GlobalConstant.MSG_ADD_FRIEND, GlobalConstant.MSG_INVITE_FRIEND);
	}
	@Override
	public void _onResume() {
		super._onResume();
		// Every other type loads whenever its list is empty on resume, so a list that already has
		// items is kept as it is.
		if (this.mSnsType != SnsType.QQ && this.mSnsType != SnsType.Tencent
				&& this.mSnsType != SnsType.Sina) {
			if (mListAdapter.getCount() == 0) {
				mPullListener.reset(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MessageBus.getBusFactory().unregister(mEventReceiver,
				GlobalConstant.MSG_ADD_FRIEND, GlobalConstant.MSG_INVITE_FRIEND);
		// For pushed recommendations, every pause resets the new-friend count and updates the read
		// list, and onDestroy later asks FriendManager to mark them all read for the current
		// account.
		if (SnsType.Push == mSnsType) {
			UserMapCache.getInstance().resetNewFriendNum();
			MsgCache.getInstance().updateReadList(SnsToper.getInstance(),
					false);
		}
		
		if (SnsType.Push_Treasure == this.mSnsType) {
			MsgCache.getInstance().updateReadList(Treasurer.getInstance(),
					false);
		}

		if (SnsType.Push_Zan == this.mSnsType) {
			MsgCache.getInstance().updateReadList(Zaner.getInstance(),
					false);
		}

		if (SnsType.Push_Visit == this.mSnsType) {
			MsgCache.getInstance().updateReadList(Visiter.getInstance(),
					false);
		}
	}

	@Override
	public void onDestroy() {
		// Each Push type marks all its items read asynchronously for the current account's uid and
		// drops the event it registered in onActivityCreated; the friend-list event is dropped for
		// every type before super.onDestroy.
		mNearMap.clear();
		mCurLoc = null;
		if (SnsType.Push == mSnsType) {
			// 设置所有Sns为已读
			FriendManager.getInstance().readAllSnsAsyn(
					LocalAccountManager.getInstance().getUid());
			MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_SNS_LIST_CHANGE);
		}
		
		if (SnsType.Push_Treasure == this.mSnsType) {
			TreasureManager.getInstance().readAllTreasureAsyn(LocalAccountManager.getInstance().getUid());
			MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_TREASURE_ACTION);
		}

		if (SnsType.Push_Zan == this.mSnsType) {
			FriendManager.getInstance().readAllZanAsyn(LocalAccountManager.getInstance().getUid());
			MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_ZAN_ACTION);
		}

		if (SnsType.Push_Visit == this.mSnsType) {
			FriendManager.getInstance().readAllVisitAsyn(LocalAccountManager.getInstance().getUid());
			MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_VISIT_ACTION);
		}
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_FIREND_LIST_CHANGE);
		super.onDestroy();
	}

	/**
	 * 数据加载
	 * 
	 * @param pageIndex
	 *            分页索引
	 */
	private void loadData(final short pageIndex) {
		// Only the Near, Near_Map and Zan branches use pageIndex; the other branches call
		// setPullable(false) and load one full list.
		if (this.mSnsType == SnsType.Near
				|| SnsType.Near_Map == this.mSnsType) {
			mListAdapter.setMode(RoleItemView.ViewMode.Near);
			if (this.mCurLoc == null) {
				this.mCurLoc = BDLocationProvider.getInstance()
						.getMyLoation();
			}
			// Pages hold 20 users; the boolean after the location is true only for Near, so
			// Near_Map makes the same call with it false.
			FriendManager.getInstance().loadRoundPeople(pageIndex, 20,
					this.mCurLoc, SnsType.Near == this.mSnsType, true,
					new UINotifyListener<List<User>>() {
						@Override
						protected void onPostExecute() {
							dismissLoading();
						};

						@Override
						protected void onError(Object msg) {
							showToastInfo(msg.toString());
							mListAdapter.onError();
						}

						@Override
						protected void onSucceed(List<User> result) {
							// Keeps only ids not yet in mNearMap: if page 0 returned ids 5 and 7
							// and page 1 returns 7 and 9, only 9 is appended. A null or empty
							// result still calls addUsers with an empty list.
							List<User> users = new ArrayList<User>();
							if (result != null && result.size() > 0) {
								for (User user : result) {
									if (!mNearMap
											.containsKey(user.getId())) {
										mNearMap.put(user.getId(), user);
										users.add(user);
									}
								}
							}
							mListAdapter.addUsers(users);
						}
					});
		} else if (this.mSnsType == SnsType.QQ
				|| this.mSnsType == SnsType.Tencent
				|| this.mSnsType == SnsType.Sina) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Sns);
			// The platform's friends are shown first as returned. Their id names are then sent to
			// matchWeiboUsers, with the flag true only for Sina, and the matched result replaces
			// the list; a match error leaves the first list in place.
			SocialManager.getInstance().loadFirends(
					true,
					getActivity(), mSnsType.getSHARE_MEDIA(),
					new UINotifyListener<List<SnsUser>>() {
						@Override
						protected void onPostExecute() {
							dismissLoading();
						};

						@Override
						protected void onError(Object msg) {
							showToastInfo(msg.toString());
							// A failed platform load calls finish() rather than leaving an empty
							// list.
							finish();
						}

						@Override
						protected void onSucceed(List<SnsUser> result) {
							mListAdapter.setSnsUsers(result);
							
							if (result != null && result.size() > 0) {
								List<String> accounts = new ArrayList<String>();
								for (SnsUser snsUser : result) {
									accounts.add(snsUser.getIdName());
								}
								FriendManager.getInstance().matchWeiboUsers(
										accounts, SnsType.Sina == mSnsType, result, 
										new UINotifyListener<List<SnsUser>>() {
											@Override
											protected void onSucceed(List<SnsUser> result) {
												mListAdapter.setSnsUsers(result);
											}
											@Override
											protected void onError(Object msg) {}
										});
							}
						}
					});
		} else if (SnsType.Contact == this.mSnsType) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Sns);
			PhoneContactsManager.getInstance().getAllContactsAsyn(
					new UINotifyListener<PagedData<SnsUser>>() {
						@Override
						public void onPostExecute() {
							dismissLoading();
						};

						@Override
						protected void onError(Object msg) {
							mListAdapter.onError();
						}

						@Override
						public void onSucceed(final PagedData<SnsUser> result) {
							// Contacts are shown at once, then matched in a second call under a
							// loading dialog; the match result replaces the whole list through
							// setList.
							mListAdapter.setSnsUsers(result.data);
							if (result != null && result.size() > 0) {
								showLoading("更新中...");
								PhoneContactsManager.getInstance()
										.matchContactsAsyn(result.data,
												new UINotifyListener<Object>() {
													@Override
													protected void onPostExecute() {
														dismissLoading();
													};

													@Override
													public void onSucceed(Object result) {
														mListAdapter.setList((List) result);
													}
													@Override
													public void onError(Object msg) {
														showToastInfo(msg != null ? msg.toString() : "操作失败");
													}
												});
							}
						}
					});
		} else if (SnsType.Push == this.mSnsType) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Sns);
			
			FriendManager.getInstance().getSnsListAsyn
			(LocalAccountManager.getInstance().getUid(), new UINotifyListener<List<SnsUser>>() {
				
				protected void onSucceed(List<SnsUser> snsUsers) {
					List<SnsUser> users = new ArrayList<SnsUser>();
					if (snsUsers != null && snsUsers.size() > 0) {
						// Moves each top-push entry to the front in its original order, removing
						// it from the source list through the iterator so the loop can go on, then
						// flags the first remaining entry with isCate. For A (not top), B (top)
						// and C (not top) the result is B, A, C, with A flagged.
						for (Iterator<SnsUser> it = snsUsers.iterator(); it.hasNext();) {
							SnsUser usr = it.next();
							if (usr.snsType.isTopPush()) {
								users.add(usr);
								it.remove();
							}
						}
						
						if (snsUsers.size() > 0) {
							snsUsers.get(0).isCate = true;
						}
						
						users.addAll(snsUsers);
					}
					
					mListAdapter.setSnsUsers(users);
					// Shows the empty-list text when nothing came back or the result was null.
					if (users == null || users.size() == 0) {
						mListAdapter.setNoDate("目前没有新的朋友推荐，去添加好友看看!");
					}
				};
				@Override
				protected void onError(Object msg) {
					showToastInfo(msg != null ? msg.toString() : "操作失败");
				}
			});
		} else if (SnsType.Push_Treasure == this.mSnsType) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Treasurer);
			
			TreasureManager.getInstance().getTreasurerListAsyn(LocalAccountManager.getInstance().getUid(), new UINotifyListener<List<TreasureUser>>() {
				
				protected void onSucceed(List<TreasureUser> snsUsers) {
					List<TreasureUser> users = new ArrayList<TreasureUser>();
					if (snsUsers != null && snsUsers.size() > 0) {
						for (Iterator<TreasureUser> it = snsUsers.iterator(); it.hasNext();) {
							TreasureUser usr = it.next();
							// An entry with a null snsType counts as not top-push and stays in the
							// lower part.
							if (usr.snsType != null && usr.snsType.isTopPush()) {
								users.add(usr);
								it.remove();
							}
						}
						
						if (snsUsers.size() > 0) {
							snsUsers.get(0).isCate = true;
						}
						
						users.addAll(snsUsers);
					}
					
					mListAdapter.setTreasurerUsers(users);
					if (users == null || users.size() == 0) {
						mListAdapter.setNoDate("目前没有新的宝箱互动!");
					}
				};
				@Override
				protected void onError(Object msg) {
					showToastInfo(msg != null ? msg.toString() : "操作失败");
				}
			});
		} else if (SnsType.Push_Zan == this.mSnsType) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Zan);
			
			FriendManager.getInstance().getZanListAsyn
			(LocalAccountManager.getInstance().getUid(), new UINotifyListener<List<ZanUser>>() {
				
				protected void onSucceed(List<ZanUser> snsUsers) {
					// Zan notices use the same top-push ordering and isCate flag as the Push
					// branch, only with their own item type and empty-list text.
					List<ZanUser> users = new ArrayList<ZanUser>();
					if (snsUsers != null && snsUsers.size() > 0) {
						for (Iterator<ZanUser> it = snsUsers.iterator(); it.hasNext();) {
							ZanUser usr = it.next();
							if (usr.snsType.isTopPush()) {
								users.add(usr);
								it.remove();
							}
						}

						if (snsUsers.size() > 0) {
							snsUsers.get(0).isCate = true;
						}
						
						users.addAll(snsUsers);
					}
					
					mListAdapter.setZanUsers(users);
					if (users == null || users.size() == 0) {
						mListAdapter.setNoDate("目前没有新的赞!");
					}
				};
				@Override
				protected void onError(Object msg) {
					showToastInfo(msg != null ? msg.toString() : "操作失败");
				}
			});
		} else if (SnsType.Push_Visit == this.mSnsType) {
			mListAdapter.setPullable(false);
			mListAdapter.setMode(RoleItemView.ViewMode.Visit);
			
			FriendManager.getInstance().getVisitListAsyn
			(LocalAccountManager.getInstance().getUid(), new UINotifyListener<List<VisitUser>>() {
				
				protected void onSucceed(List<VisitUser> snsUsers) {
					// Visit notices follow the same ordering: top-push entries first, then the
					// rest with the first one flagged isCate.
					List<VisitUser> users = new ArrayList<VisitUser>();
					if (snsUsers != null && snsUsers.size() > 0) {
						for (Iterator<VisitUser> it = snsUsers.iterator(); it.hasNext();) {
							VisitUser usr = it.next();
							if (usr.snsType.isTopPush()) {
								users.add(usr);
								it.remove();
							}
						}

						if (snsUsers.size() > 0) {
							snsUsers.get(0).isCate = true;
						}
						
						users.addAll(snsUsers);
					}
					
					mListAdapter.setVisitUsers(users);
					if (users == null || users.size() == 0) {
						mListAdapter.setNoDate("目前没有新的访问!");
					}
				};
				@Override
				protected void onError(Object msg) {
					showToastInfo(msg != null ? msg.toString() : "操作失败");
				}
			});
		} else if (SnsType.Zan == this.mSnsType) {
			// Liked users are paged through UserAPI and appended as returned, with no duplicate
			// filtering; on error the empty-list text becomes a reload prompt.
			mListAdapter.setMode(RoleItemView.ViewMode.Friend);
			UserAPI.loadZanUserList(LocalAccountManager.getInstance().getUid(), true, pageIndex, new UINotifyListener<List<User>>() {
				@Override
				protected void onPostExecute() {
					dismissLoading();
				};
				@Override
				protected void onError(Object msg) {
					showToastInfo(msg.toString());
					mListAdapter.setNoDate("重新加载");
				}
				@Override
				protected void onSucceed(List<User> result) {
					mListAdapter.addUsers(result);
				}
			});
		}
	}

	/**
	 * 动作监听
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 5488912068692733348L;
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			// The four change events reload the list; add and invite requests carry the Role as
			// the message object.
			switch (msg.what()) {
				case GlobalConstant.EVENT_SNS_LIST_CHANGE:
					mPullListener.reset(true);
					break;
				case GlobalConstant.EVENT_MSG_TREASURE_ACTION:
					mPullListener.reset(true);
					break;
				case GlobalConstant.EVENT_MSG_ZAN_ACTION:
					mPullListener.reset(true);
					break;
				case GlobalConstant.EVENT_MSG_VISIT_ACTION:
					mPullListener.reset(true);
					break;
				case GlobalConstant.MSG_ADD_FRIEND:
					AsFriendsFragment.this.doAddFriend((Role) msg.obj());
					break;
				case GlobalConstant.MSG_INVITE_FRIEND:
					AsFriendsFragment.this.doInvite((Role) msg.obj());
					break;
				case GlobalConstant.EVENT_FIREND_LIST_CHANGE:
					// Removes the first listed role that UserMapCache now reports as a friend,
					// also dropping its id from mNearMap, then breaks at once so the for-each loop
					// does not go on over the changed list. For A, B, C with B now a friend, y
					// reaches 1 and the list becomes A, C. setList runs even when nothing was
					// removed.
					ArrayList<Role> list=	mListAdapter.getCList();
					if (list.size()>0) {
						int y=0;
					for (Role role:list){
						if (	UserMapCache.getInstance().isFriend(role.getId())){
						mNearMap.remove(role.getId());
							list.remove(y);

							break;
						}
						y++;
					}
						mListAdapter.setList(list);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only SnsUser roles are invited. Tencent and Sina open a share to that nickname with a fixed
	 * text and the logo bitmap, Contact sends an SMS, and other types such as QQ do nothing.
	 */
	private void doInvite(Role role) {
		if (role instanceof SnsUser) {
			SnsUser sns = (SnsUser) role;
			if (this.mSnsType == SnsType.Tencent
					|| this.mSnsType == SnsType.Sina) {
				String content = "“趣玩”带你寻找到志同道合的朋友一起愉快的玩耍,邀请你加入！";
				BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
						.getDrawable(R.drawable.logo_share);
				Bitmap logo = bitmapDrawable.getBitmap();
				SocialManager.getInstance().doOpenShareMedia(getActivity(),
						true, this.mSnsType.getSHARE_MEDIA(), sns.getNickName(), content, null, null,
						logo, null, null);
			} else if (this.mSnsType == SnsType.Contact) {
				// 发送短信
				PhoneContactsManager.getInstance().inviteBySms(sns);
			}
		}
	}

	/**
	 * An SnsUser becomes a User with its userId and an add-confirm byte of 1 when needConfirm is
	 * set, else 0; roles that are neither SnsUser nor User are ignored.
	 */
	private void doAddFriend(final Role role) {
		User user = null;
		if (role instanceof SnsUser) {
			SnsUser sns = (SnsUser) role;
			user = new User();
			user.setId(sns.userId);
			user.setAddConfirm((byte) (sns.needConfirm ? 1 : 0));
		} else {
			if (!(role instanceof User)) {
				return;
			}
			user = (User) role;
		}
		UserInfoActivity.addFriend((BaseFragmentActivity) getActivity(), user, false, new NotifyListener<Integer>() {
			@Override
			protected void onSucceed(Integer result) {
				// A result of 0 removes the first adapter item with the same id, comparing userId
				// with each item cast to SnsUser for SnsUser roles, and getId otherwise; results
				// above 0 change nothing.
				if (result == 0) {
					if (role instanceof SnsUser) {
						for (int i = 0; i < mListAdapter.getCount(); i++) {
							if (((SnsUser) AsFriendsFragment.this.mListAdapter.getItem(i)).userId == ((SnsUser) role).userId) {
								mListAdapter.removeItem(i);
								break;
							}
						}
					} else if (role instanceof User) {
						for (int i = 0; i < mListAdapter.getCount(); i++) {
							if (((Role)AsFriendsFragment.this.mListAdapter.getItem(i)).getId() == role.getId()) {
								mListAdapter.removeItem(i);
								break;
							}
						}
					}
				}else if(result>0){
				}
			}
		});
	}
}
