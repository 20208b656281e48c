/*
 * Keeps the signed-in user's contacts in step between the server and the local user, mapping and
 * recent-contact tables, and gives the UI its friend actions. init registers a push listener and a
 * message-bus receiver that handle forced logout, profile changes and friend requests, and destory
 * removes both. Friend loading runs as queued tasks: member ids are fetched, stale mappings are
 * pruned, then summaries and full profiles are requested page by page, each chain ending its task
 * with setEnd. Server calls answer through listener callbacks, while database work runs on
 * ThreadHelper and reaches callers through NotifyListener callbacks.
 */
package com.pelbevik.tbulu.navgroup.business.logical.contacts;

import android.util.Log;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserStatus;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.SearchCondition;
import com.pelbevik.android.entity.output.UserRemark;
import com.pelbevik.android.listener.OnAddContactListener;
import com.pelbevik.android.listener.OnFriendRemarksListener;
import com.pelbevik.android.listener.OnGetSimpleUserInfoListener;
import com.pelbevik.android.listener.OnGetUserIdsListener;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnMatchUserListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LinkmanAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserMsgListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageCenter;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Recenter;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.business.sns.SnsUser;
import com.pelbevik.tbulu.navgroup.io.database.access.RecentDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapDB;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户管理器
 */
public class UserManager extends BaseManager{
	
	private static final String TAG = "UserManager";

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static UserManager instance;
	
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private UserManager() {
	}

	/**
	 * Kept in a field so init can hand this listener to PushListenerRegister; destory clears that
	 * registration by passing null.
	 */
	UserMsgListener userMsgListener;

	@Override
	public void init() {
		// Push callbacks come from the server layer; each handler catches its own exceptions so
		// one bad payload cannot escape into the push dispatcher.
		userMsgListener = new UserMsgListener() {
			@Override
			public void onOtherLogin() {// 其它设备登录
				// Auto-login is switched off before exit so the next launch does not sign straight
				// back in on this device.
				Logger.f("<--- 被迫下线，关闭程序！");
				MySetting.getInstance().setAutoLogin(false);
				MainApplication.getContext().exit(true);
				DialogShowActivity.startActivity(DialogShowActivity.DIALOG_OTHER_LOGIN, (User) null, false, 0, 0);
			}

			@Override
			public void onUserStatusChanged(UserStatus status) {
			}

			@Override
			public void onUserInfoChanged(UserInfo userInfo) {
				// Parses the pushed profile and writes it through UserDB with notification
				// enabled.
				try {
					User user = User.parseUser(userInfo);
					UserDB.getInstance().updateUserInfo(user,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFriendRequest(UserInfo userInfo,String notes) {
				try {
					User user = User.parseUser(userInfo);
					// A null note leaves only the name and the request phrase; a note is appended
					// after a colon.
					String content = user.getDisplayName()+"请求加好友"+(notes!=null?":"+notes:"");
					// The requester is stored as a plain user, not as a contact mapping, because
					// the request has not been accepted yet.
					UserDB.getInstance().saveUser(user, false, false);
					// The system message carries the serialized User and uses the same type value
					// that init registers sysMsgReceiver under, which is how that receiver later
					// rebuilds the user.
					MessageCenter.getInstance().addSystemMsg(ChatType.CHAT_PERSON, user.getId(), user.getDisplayName(), LocalAccountManager.getInstance().getUid(),
							content,305397777,FileUtil.objectToBytes(user));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFriendChanged(boolean add, UserInfo userInfo) {
				try {
					if (add) {
						String content = "加您为好友";
						User user = User.parseUser(userInfo);
						// An added friend is saved both as a user row and as a contact mapping
						// under the local uid before the notice is posted.
						saveFriendAsyn(user);
						MessageCenter.getInstance().addSystemMsg(ChatType.CHAT_PERSON, user.getId(), user.getDisplayName(), LocalAccountManager.getInstance().getUid(), content,
								0,null);
					} else {
						// Removal only drops the local contact mapping; no server call is made
						// here because the server already reported the change.
						List<Long> uIds = new ArrayList<Long>();
						uIds.add(userInfo.getUserId());
						try {
							deleteFirend(uIds);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		PushListenerRegister.getInstance().setUserMsgListener(userMsgListener);
		// The key matches the system-message type used in onFriendRequest, so only those messages
		// reach sysMsgReceiver.
		MessageBus.getBusFactory().register(305397777,sysMsgReceiver);
	}

	@Override
	public void destory() {
		// Undoes both registrations from init; init and destory are expected to be called in
		// pairs.
		PushListenerRegister.getInstance().setUserMsgListener(null);
		MessageBus.getBusFactory().unregister(305397777,sysMsgReceiver);
	}

	public void load() {
		// Visitors have no friend list, so none of the three loaders queues a task for them.
		if (!LocalAccountManager.getInstance().isVisistor()) {
			RaskManager.getInstance().addTask(new FriendTask());
		}
	}
	public void loadInfo() {
		if (!LocalAccountManager.getInstance().isVisistor()) {
			RaskManager.getInstance().addTask(new FriendInfoTask());
		}
	}
	public void loadRemarks() {
		if (!LocalAccountManager.getInstance().isVisistor()) {
			RaskManager.getInstance().addTask(new FriendRemarksTask());
		}
	}

	/**
	 * Full contact sync: ids, then paged summaries, written to the local tables (local is true).
	 */
	private class FriendTask extends TaskManager.ITask {
		public FriendTask() {
			super(RaskManager.getInstance());
		}

		@Override
		public void excute() {
			// A fresh counter gives the id request its own three attempts.
			loadUsers(this, new AtomicInteger(0),true, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), null);
		}

	}
	/**
	 * Refreshes full profiles for contacts the mapping table reports as updateable.
	 */
	private class FriendInfoTask extends TaskManager.ITask {
		public FriendInfoTask() {
			super(RaskManager.getInstance());
		}

		@Override
		public void excute() {
			fliterFriendInfo(this);
		}

	}
	/**
	 * Refreshes remark names for contacts the mapping table reports as updateable.
	 */
	private class FriendRemarksTask extends TaskManager.ITask {
		public FriendRemarksTask() {
			super(RaskManager.getInstance());
		}

		@Override
		public void excute() {
			loadFreindRemarks(this);
		}

	}

	/**
	 * 加载用户资料
	 * @param task
	 * @param retry 加载重试次数
	 * @param type
	 * @param hostId
	 * @param listener
	 */
	public void loadUsers(final TaskManager.ITask task, final AtomicInteger retry,final boolean local,final HostType type,
			final long hostId, final NotifyListener<List<User>> listener) {
		Logger.f("---> 载入用户 -- start：" + hostId + ": retry = " + retry);
		// For contacts the server is asked with id 0, which getMemberIds takes as the caller's own
		// list; any other host type sends its host id.
		long id = type == HostType.HOST_CONTACTS ? 0 : hostId;
		LinkmanAPI.getMemberIds(id, new OnGetUserIdsListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg,
					long[] userids) {
				// On success the long array is boxed into a list and handed on with the same task
				// and listener; the id-level retry counter is not carried further.
				if (resultCode == 0) {//Get ids
					List<Long> ids = new ArrayList<Long>();
					for (long userid : userids) {
						ids.add(userid);
					}
					Logger.f("<--- 获取id列表 OK :"+ids.size());
					loadUserSummary(task,ids,local, type, hostId, listener);
				} else {
					// A null counter disables retrying: the first failure goes straight to the
					// give-up path.
					if(retry!=null){
						retry.incrementAndGet();
					}
					Logger.f("<--- 获取id列表失败 :"+resultMsg+(retry!=null?": retry ="+retry:""));
					// The counter is raised before the check, so failures 1 and 2 resend and the
					// third gives up, three requests in all.
					if(retry!=null&&retry.get() < 3){
						loadUsers(task, retry,local, type, hostId, listener);
					}else{
						if(type==HostType.HOST_CONTACTS){
							Logger.f("<--- 初始化好友失败！");
							// Giving up on contacts closes the app only when no contact mapping
							// exists locally; with a cached list the task just ends and the old
							// data stays.
							if (UserMapDB.getInstance().getCount(type, hostId) == 0) {
								Logger.f("<--- 关闭程序！");
								MainApplication.getContext().exit(true);
							} else {
								if (task != null) {
									task.setEnd();
								}
							}
						}else{
							if (task != null) {
								task.setEnd();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 加载用户简要资料
	 * @param task
	 * @param userIds
	 * @param local
	 * @param type
	 * @param hostId
	 * @param listener
	 */
	private void loadUserSummary(final TaskManager.ITask task, List<Long> userIds, final boolean local, final HostType type,
			final long hostId, final NotifyListener<List<User>> listener) {
		// An empty id list from the server means the host has no members, so when writing locally
		// every mapping for the host is deleted.
		if(userIds.size()==0){
			if(local){
				UserMapDB.getInstance().deleteUserMaps(type, hostId, true);
			}
			if (task != null) {
				task.setEnd();
			}
		}else{
			if(local){
				// Mappings for ids the server no longer lists are removed before the new summaries
				// arrive.
				UserMapDB.getInstance().deleteUserMapsNotin(type, hostId, userIds);
			}
			List<Long> reqIds = userIds;
			boolean pageable = false;
			// Summary pages are twice the network page size; paging only applies when writing
			// locally.
			int pageNum = NetworkStateReceiver.getNetPageNum()*2;
			int size = userIds.size();
			if (local&&size > pageNum) {
				pageable = true;
				reqIds = null;
				// Paged mode passes the full id list with a null page list, so doloadUserSummary
				// cuts the first slice itself.
				doloadUserSummary(task, userIds, reqIds, pageable, 0, pageNum, new AtomicInteger(0),local, type, hostId, listener);
			}else{
				// Unpaged mode sends every id in one request.
				doloadUserSummary(task, reqIds, null, pageable, 0, 0, new AtomicInteger(0),local, type, hostId, listener);
			}
		}
	}

	/**
	 * 加载用户简要资料
	 * @param task
	 * @param retry 重试次数
	 * @param type
	 * @param hostId
	 * @param listener
	 */
	private void doloadUserSummary(final TaskManager.ITask task, final List<Long> userIds,final List<Long> pageList,final boolean pageable,
			final int page,final int pageNum, final AtomicInteger retry,final boolean local, final HostType type,
			final long hostId, final NotifyListener<List<User>> listener) {
		// Null or empty input ends the task and reports success at once.
		if(userIds==null||userIds.size()==0){
			if (task != null) {
				task.setEnd();
			}
			if(listener!=null){
				callback(MSG_NOTIFY_ON_SUCCEED,listener, userIds);
			}
			return;
		}
		List<Long> reqIds = userIds;
		int size = userIds.size();
		// pageList non-null means a retry of a slice already cut; null means cut the slice for
		// this page index.
		if (pageable) {
			if(pageList==null){
				int start = page*pageNum;
				// With 10 ids and pageNum 4: page 0 gives [0,4), page 1 [4,8), page 2 [8,10), and
				// page 3 has start 12 > 10, so the chain ends with a success callback holding
				// null.
				int end = start+pageNum>size?size:start+pageNum;
				if(start>size||start>end){
					if (task != null) {
						task.setEnd();
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
					return;
				}
				// subList is a view over userIds, so the caller's list must stay unchanged while
				// pages are in flight.
				reqIds = userIds.subList(start, end);
			}else{
				reqIds = pageList;
			}
		}
		Logger.d("---> 更新概要资料 --start："+reqIds);
		// A final copy lets the callback resend the exact same slice on retry.
		final List<Long> reqIds2 = reqIds;
		LinkmanAPI.getSummaryUsers(reqIds2, new OnGetSimpleUserInfoListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, SimpleUserInfo[] users) {
				if (resultCode == 0) {
					List<User> us = User.parseSimpleUsers(users);
					Logger.f("<--- 更新概要资料 OK ："+us.size());
					if(local){
						// Saving runs on a background thread and is not awaited; the next page
						// request starts right away.
						saveUserAsyn(us,true, type, hostId);
					}
					if (pageable) {
						// Moving to the next page starts a new counter, so each page gets its own
						// three attempts.
						doloadUserSummary(task, userIds, null,pageable,page+1, pageNum, new AtomicInteger(0),local, type, hostId, listener);
					} else {
						// Only unpaged loads pass parsed users to the listener; paged loads report
						// only at the end of the chain.
						callback(MSG_NOTIFY_ON_SUCCEED, listener, us);
						if (task != null) {
							task.setEnd();
						}
					}
				} else {
					if(retry!=null){
						retry.incrementAndGet();
					}
					Logger.f("<--- 更新概要资料 Fail ："+resultMsg+(retry!=null?": retry ="+retry:""));
					if(retry!=null&&retry.get() < 3){
						// Retries resend the same slice by passing reqIds2 as the page list.
						doloadUserSummary(task, userIds, reqIds2, pageable, page, pageNum, retry, local, type, hostId, listener);
					}else{
						if (pageable) {
							// A failing first page on the contact list follows the same rule as
							// the id fetch: exit if nothing is cached, else end the task.
							if(page==0){
								if(type==HostType.HOST_CONTACTS){
									Logger.f("<--- 初始化好友概要失败！");
									if (UserMapDB.getInstance().getCount(type, hostId) == 0) {
										Logger.f("<--- 关闭程序！");
										MainApplication.getContext().exit(true);
										return;
									} else {
										if (task != null) {
											task.setEnd();
										}
										return;
									}
								}else{
									if (task != null) {
										task.setEnd();
									}
								}
							}
							// A failing later page is skipped and loading goes on with the next
							// page.
							doloadUserSummary(task, userIds, null,pageable,page+1, pageNum, new AtomicInteger(0),local, type, hostId, listener);
						} else {
							if (task != null) {
								task.setEnd();
							}
						}
					}
				}
			}
		});
	}
	/**
	 * 过滤好友资料信息
	 * @param task
	 */
	public void fliterFriendInfo(final TaskManager.ITask task){
		try {
			long hostId = LocalAccountManager.getInstance().getUid();
			// The true flag selects the set for profile refresh; loadFreindRemarks asks the same
			// method with false.
			List<Long> ids = UserMapDB.getInstance().getUpdateableUsers(HostType.HOST_CONTACTS, hostId, true);
			// Stored remarks are cleared before the profile refresh; loadFreindRemarks fills them
			// again from the server.
			UserDB.getInstance().clearUserRemarks();
			if(ids.size()>0){// 需要更新资料
				loadFriendInfo(task,ids);
			}else{
				Logger.f("<---好友列表资料已是最新");
				if (task != null) {
					task.setEnd();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (task != null) {
				task.setEnd();
			}
		}
	}
	/**
	 * 加载好友资料信息
	 * @param task
	 * @param userIds
	 */
	private void loadFriendInfo(final TaskManager.ITask task, List<Long> userIds) {
		List<Long> reqIds = userIds;
		boolean pageable = false;
		// Profile pages use the plain network page size, half the summary page size, and paging
		// does not depend on a local flag.
		int pageNum = NetworkStateReceiver.getNetPageNum();
		int size = userIds.size();
		if (size > pageNum) {
			pageable = true;
			reqIds = null;
			doloadFriendInfo(task, userIds, reqIds, pageable, 0, pageNum, new AtomicInteger(0));
		}else{
			doloadFriendInfo(task, reqIds, null, pageable, 0, 0, new AtomicInteger(0));
		}
	}

	/**
	 * 加载好友资料信息
	 * @param task
	 * @param retry 重试次数
	 */
	private void doloadFriendInfo(final TaskManager.ITask task, final List<Long> userIds, final List<Long> pageList,final boolean pageable,
			final int page, final int pageNum, final AtomicInteger retry) {
		// Mirrors doloadUserSummary's paging and retry rules but calls no listener; results only
		// go to the database.
		if(userIds==null||userIds.size()==0){
			if (task != null) {
				task.setEnd();
			}
			return;
		}
		List<Long> reqIds = userIds;
		int size = userIds.size();
		if (pageable) {
			if(pageList==null){
				int start = page*pageNum;
				int end = start+pageNum>size?size:start+pageNum;
				if(start>size||start>end){
					if (task != null) {
						task.setEnd();
					}
					return;
				}		
				reqIds = userIds.subList(start, end);
			}else{
				reqIds = pageList;
			}		
		}
		Logger.d("---> 更新好友资料 --start："+reqIds);
		final List<Long> reqIds2 = reqIds;
		LinkmanAPI.getUserInfo(reqIds2, new OnGetUserInfoListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserInfo> users) {
				if (resultCode == 0) {
					List<User> us = User.parseUsers(users);
					Logger.f("<--- 更新好友资料 OK ："+users.size());
					// Full profiles are saved with summary false under the local uid's contact
					// mapping.
					saveUserAsyn(us,false, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
					if (pageable) {
						// Each successful page moves on with a reset counter.
						doloadFriendInfo(task, userIds, null,pageable,page+1, pageNum, new AtomicInteger(0));
					} else {
						if (task != null) {
							task.setEnd();
						}
					}
				} else {
					if(retry!=null){
						retry.incrementAndGet();
					}
					Logger.f("<--- 更新好友资料 Fail ："+resultMsg+(retry!=null?": retry ="+retry:""));
					if(retry!=null&&retry.get() < 3){
						doloadFriendInfo(task, userIds, reqIds2, pageable, page, pageNum, retry);
					}else{
						if (pageable) {
							// After three failures on the first page the whole refresh stops; on a
							// later page that page is skipped.
							if(page==0){
								if (task != null) {
									task.setEnd();
								}
								return;
							}
							doloadFriendInfo(task, userIds, null,pageable,page+1, pageNum, new AtomicInteger(0));
						} else {
							if (task != null) {
								task.setEnd();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Wraps one user in a list so the batch save path can store it as a contact of the local uid.
	 */
	public void saveFriendAsyn(User user){
		List<User> users = new ArrayList<User>();
		users.add(user);
		saveUserAsyn(users, false, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
	}

	/**
	 * Writes the user rows first and then their mappings to the given host, both on one background
	 * job; the empty NotifyListener means no one is told when it finishes.
	 */
	public void saveUserAsyn(final List<User> users,final boolean summary,final HostType type,final long hostId){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				UserDB.getInstance().saveUsers(users,summary);
				UserMapDB.getInstance().saveUserMaps(users, type, hostId);
				return null;
			}
		}, new NotifyListener<Void>());
	}

	/**
	 * 加载好友备注
	 * @param task
	 */
	public void loadFreindRemarks(final TaskManager.ITask task) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The false flag selects the set whose remarks need loading, as opposed to the
				// profile set in fliterFriendInfo.
				List<Long> ids = UserMapDB.getInstance().getUpdateableUsers(HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), false);
				if(ids==null||ids.size()==0){
					if (task != null) {
						task.setEnd();
					}
					return null;
				}
				// The remark request is only sent here; its response updates remarks later on its
				// own.
				LinkmanAPI.getFriendRemarks(ids, new OnFriendRemarksListener() {
					public void onResponse(short serialNo, int resultCode, String resultMsg, UserRemark[] results) {
						// Remarks are written only for a successful, non-empty reply; otherwise
						// nothing changes.
						if (resultCode == 0 && results != null && results.length > 0) {
							UserDB.getInstance().updateUsersRemark(results);
						}
					}
				});
				// The task is ended as soon as the request is sent, without waiting for the reply.
				if (task != null) {
					task.setEnd();
				}
				return null;
			}
		}, new NotifyListener<Void>());
	}

	/**
	 * 同步微博联系人
	 */
	public void matchWeiboUsers(List<String> matchAccounts,final List<SnsUser> uids) {
		// The method blocks its caller until the server replies, using this lock and the done
		// flag.
		final Object lock = new Object();
		final boolean[] done = {false};
		LinkmanAPI.matchWeiboUsers(matchAccounts, new OnMatchUserListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserInfo> results) {
				if (resultCode == 0) {
					if (results != null && results.size() > 0) {
						// Each SNS user is matched against every result by comparing userKey with
						// the returned user name; a match fills userId and sets needConfirm when
						// addConfirm is 1.
						for (SnsUser snsUser : uids) {
							for (UserInfo ui : results) {
								if (snsUser.userKey.equals(ui.getUserName())) {
									snsUser.userId = ui.getUserId();
									snsUser.needConfirm = ui.getAddConfirm() == 1 ? true : false;
								}
							}
						}
					}
				} else {
					Logger.e("匹配微博粉丝失败");
				}
				// The flag is set under the lock before notify, so a reply that comes before the
				// caller starts waiting is not lost.
				synchronized (lock) {
					done[0] = true;
					lock.notify();
				}
			}
		});
		try {
			synchronized (lock) {
				// Waiting in a loop on the flag also covers wakeups that happen before the reply.
				while (!done[0]) {
					lock.wait();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *根据帐号搜索用户
	 * @param keyword
	 * @param currentPage 页数
	 */
	public void loadByUserNameAsyn(final String keyword,final int currentPage, final UINotifyListener<List<User>> listener) {

		SearchCondition csc = new SearchCondition();
		csc.setKeyword(keyword);
		PageInfo p = new PageInfo();
		// Pages are ten results each; the page index is cast to short as PageInfo requires.
		p.setCurrPageIndex((short) currentPage);
		p.setPageSize((short) 10);
		LinkmanAPI.searchUser(csc, p, new OnSearchListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserInfo> results) {
				List<User> userList = new ArrayList<User>();
				if (resultCode == 0) {
					// An empty or null result still counts as success but hands the listener null
					// rather than an empty list.
					if (results != null && results.size() > 0) {
						for (UserInfo u : results) {
							userList.add(User.parseUser(u));
						}
						callback(MSG_NOTIFY_ON_SUCCEED, listener, userList);
					} else {
						callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
					}
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});
	}

	/**
	 * 添加好友
	 * @param userId
	 * @param listener
	 */
	public void requestFirend(final long userId, String validateInfo,final UINotifyListener<Integer> listener) {
		LinkmanAPI.requestUser(userId, validateInfo, new OnAddContactListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, int status, UserInfo userInfo) {
				// Any non-negative result code counts as a reply; status then decides the outcome.
				if (resultCode >= 0) {
					// Status 0 means the user became a friend at once, so they are saved locally
					// and 0 is reported; status 1 reports 1 without saving; any other status is an
					// error.
					if (status == 0) {
						User user = User.parseUser(userInfo);
						saveFriendAsyn(user);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, 0);
					} else if(status ==1){
						callback(MSG_NOTIFY_ON_SUCCEED, listener, 1);
					}else{
						callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
					}
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});
	}

	
	/**
	 * 回复好友请求
	 * @param userId
	 * @param listener
	 */
	public void responseFirendRequest(final long userId,final UINotifyListener<Boolean> listener) {
		LinkmanAPI.responseFriendRequest(userId,new OnResultListener() {
			public void onResponse(short serialNo, int resultCode, String resultMsg) {
				// Success here only acknowledges the reply; no local record is changed.
				if (resultCode == 0) {
					callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}// end if(resultCode == 0)
			}	});
	}
	/**
	 * 修改好友备注信息
	 * @param remarkName
	 * @param userId
	 * @param listener
	 */
	public void requestUpdateRemark(final String remarkName,final long userId,final UINotifyListener<Boolean> listener) {
		LinkmanAPI.updateFriendRemark(userId, remarkName, new OnResultListener() {
			public void onResponse(short serialNo, int resultCode, String resultMsg) {
				if (resultCode == 0) {
					// The local remark is updated only after the server accepts the change.
					UserDB.getInstance().updateUserRemark(remarkName, userId, true);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}// end if(resultCode == 0)
			}
		});
	}

	/**
	 * 删除好友
	 * @param userIds
	 * @param listener
	 */
	public void deleteFirend(final List<Long> userIds,final UINotifyListener<Boolean> listener) {
		LinkmanAPI.removeFriend(userIds, new OnResultListener() {
			public void onResponse(short serialNo, int resultCode, String resultMsg) {
				// The server removes the friends first; the local mappings are removed only on
				// success, and a local failure is reported as an error.
				if (resultCode == 0) {
					try {
						deleteFirend(userIds);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
					} catch (Exception e) {
						e.printStackTrace();
						callback(MSG_NOTIFY_ON_ERROR, listener, "删除失败！");
					}
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});
	}

	/**
	 * Removes only the contact mappings of the local uid; user rows stay in UserDB.
	 */
	private void deleteFirend(List<Long> userIds) throws Exception{
		long hostId = LocalAccountManager.getInstance().getUid();
		UserMapDB.getInstance().deleteUserMaps(HostType.HOST_CONTACTS, hostId,userIds);
	}
	
	/**
	 *根据帐号查找好友
	 * @param userName
	 * @param listener
	 */
	public void getByUserNameAsyn(final String userName, final UINotifyListener<List<User>> listener) {
		Executable<List<User>> executable = new Executable<List<User>>() {

			@Override
			public List<User> execute() throws Exception {
				// A query error is logged and the listener gets null instead of an error.
				List<User> userByUserName = null;
				try {
					userByUserName = UserDB.getInstance().getUserByUserName(HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), userName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return userByUserName;
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}
	/**
	 * 获取好友信息（异步）
	 * @param userId
	 * @param type
	 * @param hostId
	 * @param listener
	 */
	public void getUserAsyn(final long userId,final HostType type,final long hostId,final NotifyListener<User> listener) {  
		Executable<User> executable = new Executable<User>() {
			@Override
			public User execute() throws Exception {
				// Runs the synchronous lookup on a background thread and passes its result,
				// possibly null, to the listener.
				return getUserById(userId, type, hostId);
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}
	
	/**
	 * 获取好友信息（同步）
	 * @param userId
	 * @param type
	 * @param hostId
	 * @return
	 */
	public User getUserById(long userId, HostType type, long hostId){
		User userById = null;
		try {
			// Errors are swallowed, so null means either not found or a failed query.
			userById = UserMapDB.getInstance().getUserById(userId, type, hostId);
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return userById;
	}

	/**
	 * 获取所有好友
	 * @param listener
	 */
	public void getFriendsAsyn(final UINotifyListener<List<User>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<User>>() {
			@Override
			public List<User> execute() throws Exception {
				long id = LocalAccountManager.getInstance().getUid();
				List<UserMap> userMaps = UserMapDB.getInstance().getUsers(HostType.HOST_CONTACTS, id);
				List<User> userList = new ArrayList<User>();
				for (UserMap um : userMaps) {
					// The local user's own mapping is left out of the friend list.
					if (um.getUserId() != id)
						userList.add(um.getUser());
				}
				// The list is sorted with the shared comparator before being returned; an empty
				// list is returned as is.
				if (userList != null && userList.size() > 0) {
					Collections.sort(userList, Comparators.getComparator());// 排序
				}
				return userList;
			}
		}, listener);
	}

	/**
	 * 获取某个群以外的好友
	 * @param listener
	 * @param gId
	 */
	public void getNIGFriendAsyn(final UINotifyListener<List<User>> listener, final long gId) {
		Executable<List<User>> executable = new Executable<List<User>>() {
			@Override
			public List<User> execute() throws Exception {
				long uid = LocalAccountManager.getInstance().getUid();
				// Contacts of the local uid who are not members of group gId; none gives null
				// rather than an empty list.
				List<UserMap> userMaps = UserMapDB.getInstance().getNotInUsers(uid, gId);
				if (userMaps == null || userMaps.size() == 0) {
					return null;
				}
				List userList = new ArrayList<User>();
				for (UserMap um : userMaps) {
					userList.add(um.getUser());
				}
				if (userList != null && userList.size() > 0) {
					Collections.sort(userList, Comparators.getComparator());// 排序
				}
				return userList;
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}

	/**
	 * 更新用户资料
	 * @param user
	 * @param shouldNotify
	 * @param listener
	 */
	public void updateUserAsyn(final User user, final boolean shouldNotify, final UINotifyListener<Void> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				UserDB.getInstance().updateUserInfo(user, shouldNotify);
				return null;
			}
		}, listener);
	}
	
	/**
	 * 判断是否为好友
	 * @param userId
	 * @return
	 */
	public boolean isFriend(long userId){
		return UserMapDB.getInstance().isFriend(LocalAccountManager.getInstance().getUid(), userId);
	}
	
	/**
	 * 判断是否为好友
	 * @param userIds
	 * @param listener
	 */
	public void isFriendAsyn(final List<Long> userIds,final NotifyListener<List<Long>> listener){
		// Null or empty input returns at once and never calls the listener.
		if(userIds==null||userIds.size()==0){
			return;
		}
		ThreadHelper.executeWithCallback(new Executable<List<Long>>() {
			@Override
			public List<Long> execute() throws Exception {
				// Returns the ids of those users that are contacts of the local uid, or null when
				// none are.
				List<UserMap> friends = UserMapDB.getInstance().isMember(LocalAccountManager.getInstance().getUid(), userIds,true);
				if(friends!=null&&friends.size()>0){
					List<Long> list = new ArrayList<Long>(friends.size());
					for (UserMap one : friends) {
						list.add(one.getUserId());
					}
					return list;
				}
				return null;
			}
		}, listener);
	}

	/**
	 * 删除好友
	 * @param userId
	 * @param listener
	 */
	public void deleteFirend(Long userId, UINotifyListener<Boolean> listener) {
		// Single-id form of the list removal, with the same server-then-local order.
		List<Long> list = new ArrayList<Long>();
		list.add(userId);
		deleteFirend(list,listener);
	}
	
	/**
	 * 更新好友当前时间
	 * @param userId
	 */
	public void updateFriendLastTime(final long userId){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Records the contact's last time in the mapping table; a null listener means the
				// result is not reported.
				UserMapDB.getInstance().updaterLastTime(HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), userId);
				return null;
			}
		}, null);
	}
	
	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(final long userId,final NotifyListener<User> listener) {
		// An id of 0 is ignored and the listener is never called.
		if(userId==0){
			return;
		}
		final List<Long> userIds = new ArrayList<Long>(1);
		userIds.add(userId);
		LinkmanAPI.getUserInfo(userIds, new OnGetUserInfoListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserInfo> users) {
				User user = null;
				if (resultCode == 0) {
					List<User> us = User.parseUsers(users);
					// Only the first parsed user is used, as exactly one id was requested.
					if(us!=null&&us.size()>0){
						user = us.get(0);
					}
					Log.d(TAG, "<--- loadUserInfo " + users);
					if (user != null) {
						// The save runs in the background and the listener is told of success
						// without waiting for it.
						saveUserAsyn(user,null);
						if (listener != null) {
							callback(MSG_NOTIFY_ON_SUCCEED, listener, user);
						}
					} else {
						// When nothing could be parsed, the listener is not called at all.
						Log.d(TAG, "<--- it is the new! ");
					}
				}else{
					if (listener != null) {
						callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
					}
				}
			}
		});
	}
	
	/**
	 * 保存用户信息
	 * @param user
	 * @param listener
	 */
	private void saveUserAsyn(final User user,final NotifyListener<User> listener){
		ThreadHelper.executeWithCallback(new Executable<User>() {
			@Override
			public User execute() throws Exception {
				// Saved through saveUser with the flags false and true, unlike onFriendRequest,
				// which passes false and false.
				UserDB.getInstance().saveUser(user,false,true);
				return user;
			}
		},listener);
	}
	/**
	 * 保存或更新最近联系人
	 * @param user
	 */
	public void saveUpdateRecenterAsyn(final Role user){
		// A null role is ignored; otherwise it is wrapped in a Recenter and saved or updated in
		// the background.
		if(user==null){
			return;
		}
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				RecentDB.getInstance().saveOrUpdate(new Recenter(user));
				return null;
			}
		}, new NotifyListener<Void>());
	}
	/**
	 * 获取最近联系人
	 * @param listener
	 */
	public void getRecenterListAsyn(UINotifyListener<List<Recenter>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<Recenter>>() {
			@Override
			public List<Recenter> execute() throws Exception {
				// Recent contacts are read for the local uid only.
				return RecentDB.getInstance().getList(LocalAccountManager.getInstance().getUid());
			}
		}, listener);
	}
	/**
	 * 删除一个最近联系人
	 * @param one
	 */
	public void delRecenterAsyn(final Recenter one){
		// A null entry is ignored, and the delete result is not reported.
		if(one==null){
			return;
		}
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				RecentDB.getInstance().delete(one);
				return null;
			}
		}, new NotifyListener<Void>());
	}
	
	/**
	 * Rebuilds the User serialized into a friend-request system message and opens the matching
	 * dialog.
	 */
	private AbstractBus.Receiver<MessageBus.MMessage> sysMsgReceiver = new AbstractBus.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -3878611443710782L;
		public void onReceive(MessageBus.MMessage message) {
			if (message.obj instanceof Msg) {
				Msg msg = (Msg) message.obj;
				// Both checks are needed: the bus key filters delivery, but only system messages
				// carry the serialized user in serial_obj.
				if (msg.isSystemMsg() && message.what == 305397777) {
					byte[] bytes = msg.serial_obj;
					User user = (User) FileUtil.bytesToObject(bytes);
					// message.arg1 equal to 0 is passed as the boolean flag, together with the
					// message and conversation ids so the dialog can refer back to them.
					DialogShowActivity.startActivity(13057, 
							user, message.arg1==0,msg.getId(),msg.getConversationId());
				}
			}
		}
	};
	
}
