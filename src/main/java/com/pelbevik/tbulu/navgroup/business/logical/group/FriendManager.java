/*
 * Keeps the logged-in account's friend list and its "new friend" recommendations in step with the
 * server, as one shared instance. init hooks a push listener and two message-bus receivers, and
 * destroy removes them. Server results for adding, accepting, renaming or removing a friend are
 * written into UserCache, UserMapCache and MemberManager, and each result is then passed to a
 * listener. Friend lists and profiles load as queued tasks, and profiles are fetched page by page
 * with retries. Recommendations come from the device location, phone contacts and two blog
 * platforms, and are stored in SnsUserDB. A new-registration flag links SetIsRegisterNew,
 * checkNewSnsRegister and saveSnsAsyn.
 */
package com.pelbevik.tbulu.navgroup.business.logical.group;

import android.location.Location;
import android.text.TextUtils;

import com.pelbevik.android.entity.input.AddFriendResponse;
import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LinkmanAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.PagedData;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.business.utils.PhoneContactsManager;
import com.pelbevik.tbulu.navgroup.io.database.access.SnsUserDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.io.database.access.VisitDB;
import com.pelbevik.tbulu.navgroup.io.database.access.ZanUserDB;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.AsFriendsActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FriendManager  extends BaseManager{
	
	/**
	 * Created lazily by getInstance on first use; later calls return this same object.
	 */
	private static FriendManager instance;
	/**
	 * Tag id to tag info, filled by loadLabels on its first successful load and never cleared
	 * here; once it holds anything, loadLabels answers from it without a server call.
	 */
	private ConcurrentCrossList<Long, TagCodeInfo> labelsCache = new ConcurrentCrossList<Long, TagCodeInfo>();
	
	/** 是否有新的用户注册 **/
	private boolean isRegister = false;
	
	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private FriendManager(){
		
	}
	
	/**
	 * The check and the assignment are not synchronized, so the first call is expected before
	 * concurrent use.
	 */
	public static FriendManager getInstance(){
		if(instance == null)
			instance = new FriendManager();
		return instance;
	}
	
	/**
	 * Must run before push events or bus messages for this manager are expected; destroy undoes
	 * each of the three registrations made here.
	 */
	@Override
	public void init() { 
		userMsgListener = new UserListener() {
			
			@Override
			public void onUserInfoChanged(UserInfo info) {
				try {
					// A failure while parsing or saving is only printed, so the push callback
					// never throws back into PushListenerRegister.
					UserCache.getInstance().updateUserInfo(User.parseUser(info),true,-1L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFriendRequest(UserInfo info, String label) {
				try {
					User user = User.parseUser(info);
					// The label is appended only when non-empty, e.g. label "hi" gives
					// "<name>请求加你为好友:hi" and an empty label gives just "<name>请求加你为好友".
					CharSequence tip = user.getLightName()+"请求加你为好友"+(TextUtils.isEmpty(label)?"":":"+label) ;
					//发送消息
					UserCache.getInstance().saveUser(user, false,false, 0L);
					// This message has type SYS_FIREND_REQUEST, not the SYS_FIREND_ADDED that sysMsgReceiver
					// handles.
					MessageManager.getInstance().addSystemMsg(true,ChatType.CHAT_PERSON, user.getId(), user.getDisplayName(), LocalAccountManager.getInstance().getUid(),tip.toString(),GlobalConstant.SYS_FIREND_REQUEST, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFriendChanged(boolean isAdd, UserInfo info) {
				try {
					// An add goes through addFriend, which stores the contact and posts the local
					// system message, then SnsUserDB is told the recommendations changed. A
					// removal uses the private overload, which deletes locally and makes no server
					// call.
					if(isAdd){
						User user = User.parseUser(info);
						addFriend(user);
						SnsUserDB.notifySnsChanged();
					}else {
						List<Long> uIds = new ArrayList<Long>();
						uIds.add(info.userId);
						try {
							// Only SQLException is caught here; any other exception from the
							// private overload falls through to the outer catch.
							deleteFirend(uIds);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReceivePushTop(RecommendFriendInfo info) {
				// A pushed recommendation is stored asynchronously through saveNewSns, off this
				// callback's thread.
				saveNewSns(info);
			}
		};
		// Replaces whatever user listener was set before; destroy sets it back to null.
		PushListenerRegister.getInstance().setUserMsgListener(userMsgListener);
		MessageBus.getBusFactory().register(sysMsgReceiver, GlobalConstant.SYS_FIREND_ADDED);
		MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.MSG_BIND_PHONE_REG_SUCCES);
	}
	
	@Override
	public void destroy() {
		PushListenerRegister.getInstance().setUserMsgListener(null);
		MessageBus.getBusFactory().unregister(sysMsgReceiver, GlobalConstant.SYS_FIREND_ADDED);
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.MSG_BIND_PHONE_REG_SUCCES);
	}
	
	/**
	 * Opens the new-friends screen when MSG_BIND_PHONE_REG_SUCCES arrives; saveSnsAsyn is what
	 * sends that code.
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			switch (msg.what()) {
			case GlobalConstant.MSG_BIND_PHONE_REG_SUCCES:
				AsFriendsActivity.startActivity(MainApplication.getContext(),SnsType.Push,true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Package-visible and set only by init; before init runs it is null.
	 */
	UserListener userMsgListener;
	/**
	 * Acts only when the message payload is a Msg and the code is SYS_FIREND_ADDED; any other
	 * payload or code is ignored.
	 */
	private AbstractBus.Receiver<MessageBus.MMessage> sysMsgReceiver = new AbstractBus.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -3878611443710782L;
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			if(msg.obj() instanceof Msg){
				switch (msg.what()) {
				case GlobalConstant.SYS_FIREND_ADDED://为你请求通知
						Msg mMsg = (Msg)msg.obj();
						// The sender is looked up by id, host type and conversation. When no
						// mapping is found the message is still marked read, but no page opens.
						Role role = UserMapCache.getInstance().getMapUser(mMsg.send_uid, mMsg.getHostType(),mMsg.getConversationId());
						mMsg.is_read = true;
						MessageManager.getInstance().updateReadAsyn(mMsg, null);
						if(role!=null)UserInfoActivity.startFriendActivity(MainApplication.getContext(),role.getUser());
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Visitors get no task; otherwise FriendTask is queued on RaskManager, which later calls its
	 * excute.
	 */
	public void loadList(){
		if(!LocalAccountManager.getInstance().isVisistor())
			RaskManager.getInstance().addTask(new FriendTask());
	}
	/**
	 * Same visitor rule as loadList, queuing the profile refresh in FriendInfoTask.
	 */
	public void loadInfo(){
		if(!LocalAccountManager.getInstance().isVisistor())
			RaskManager.getInstance().addTask(new FriendInfoTask());
	}
	
	/**
	 * The if has no braces, so it guards only the addTask call; the queued task runs a
	 * USER_RELOGIN recommendation check.
	 */
	public void loadSns(){
		if(!LocalAccountManager.getInstance().isVisistor())
		RaskManager.getInstance().addTask(new TaskManager.ITask() {
			@Override
			public void excute() {
				checkNewSns(RecommendType.USER_RELOGIN);
			}
		});
	}
	
	/**
	 * 获取最近没有跟新过资料的用户列表id
	 */
	public void fliterFriendInfo(TaskManager.ITask task){
		try {
			long hostId = LocalAccountManager.getInstance().getUid();
			// Asks UserMapCache for ids in the current account's contact list that it reports as
			// updateable. An empty list ends the task at once, with no request sent.
			List<Long> ids = UserMapCache.getInstance().getUpdateableUsers(HostType.HOST_CONTACTS, hostId,true);//是否用后台过滤？？
			if(ids.size()>0){
				loadFriendInfo(task, ids);
			}else{
				Logger.f("<---好友列表资料已是最新");
				if(task!=null)task.setEnd();
			}
		} catch (Exception e) {
			// Ending the task here as well means each path either hands the task to loadFriendInfo
			// or calls setEnd on it.
			e.printStackTrace();
			if(task!=null)task.setEnd();
		}
	}
	
	/**
	 * Loads the account's contact members through MemberManager, passing itself as the task along
	 * with a fresh counter, HOST_CONTACTS and the current uid.
	 */
	private class FriendTask extends TaskManager.ITask{ 
		@Override
		public void excute() {
			MemberManager.getInstance().loadMembers( true,this, new AtomicInteger(0), true, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(),null);
		}
	};
	/**
	 * Runs fliterFriendInfo with itself as the task, so the paging chain can end it.
	 */
	private class FriendInfoTask extends TaskManager.ITask{ 
		@Override
		public void excute() {
			fliterFriendInfo(this);
		}
	};
	
	/**
	 * The page size comes from NetworkStateReceiver. With more ids than one page the request is
	 * split into pages starting at page 0; otherwise all ids go in one request with paging off.
	 */
	private void loadFriendInfo(TaskManager.ITask task,List<Long> userIds){
		int pageNum = NetworkStateReceiver.getNetPageNum();
		int size = userIds.size();
		if(size>pageNum){
			doloadFriendInfo(task,userIds,null, true, 0, pageNum, new AtomicInteger(0));
		}else{
			doloadFriendInfo(task,userIds,null, false,0, 0, new AtomicInteger(0));
		}
	}
	
	/**
	 * Each server reply calls this method again, so one task is carried through every page. A null
	 * pageList means "cut page number page from userIds"; a non-null pageList resends that exact
	 * slice after a failure.
	 */
	private void doloadFriendInfo(final TaskManager.ITask task,final List<Long> userIds,final List<Long> pageList,final boolean pageable,final int page,final int pageNum,final AtomicInteger retry){
		if(userIds==null||userIds.size()==0){
			if(task!=null)task.setEnd();
			return ;
		}
		List<Long> reqIds = userIds;
		int size = userIds.size();
		if(pageable){
			if(pageList==null){
				// Worked example with 25 ids and pageNum 10: page 0 is [0,10), page 1 is [10,20),
				// page 2 is [20,25), and page 3 has start 30 > 25, so the task ends.
				int start = page*pageNum;
				int end  ;
				if(start+pageNum>size){
					end = size;
				}else{
					end = start+pageNum;
				}
				if(start>size||start>end){
					if(task!=null)task.setEnd();
					return ;
				}
				// subList is a view backed by userIds, so userIds must not be changed while pages
				// are still being requested.
				reqIds = userIds.subList(start, end); 
			}else{
				reqIds = pageList;
			}
		}

		Logger.d("---> 更新好友资料 --start："+reqIds);
		// Kept final so the callback can resend this same slice after a failure.
		final List<Long> pendingIds = reqIds; 
		LinkmanAPI.getUserInfo(pendingIds, new OnGetUserInfoListener() {
			
			@Override
			public void onResponse(short seqNo, int resultCode, String msg, List<UserInfo> datas) {
				// On success the users are saved, and the next page starts with a fresh retry
				// counter. Without paging, the task ends after this single request.
				if (resultCode == 0) {//请求正确返回 
					List<User> us = User.parseUsers(datas);
					Logger.f("<--- 更新好友资料 OK ："+datas.size());
					UserCache.getInstance().saveUsers(us, false);
					if(pageable){
						doloadFriendInfo(task,userIds,null, pageable,page+1, pageNum,new AtomicInteger(0));
					}else{
						if(task!=null)task.setEnd();
					}
				}else {
					// The counter is shared across retries of one slice, because the same
					// AtomicInteger is passed back in.
					if(retry!=null){
						retry.incrementAndGet();
					}
					Logger.f("<--- 更新好友资料 Fail ："+msg+(retry!=null?": retry ="+retry:""));
					// Each slice gets a fresh counter, so a slice is tried at most 3 times in all
					// (the counter reaches 3 on the third failure). After that the slice is
					// dropped and paging goes on with the next one, unless it was the first
					// slice, which ends the task.
					if(retry!=null && retry.get()<3){
						doloadFriendInfo(task,userIds,pendingIds, pageable, page, pageNum,retry);
					}else{
						if(pageable && page==0){
							if(task!=null)task.setEnd();
							return;
						}
						if(pageable){
							doloadFriendInfo(task,userIds,null, pageable,page+1, pageNum,new AtomicInteger(0));
						}else{
							if(task!=null)task.setEnd();
						}
					}
				}
			}
			
		});
	}
	
	
	public void addFriend(User user){ 
		// Saves the user as a contact of the current account, then adds a local system message of
		// type SYS_FIREND_ADDED, the code sysMsgReceiver is registered for.
		List<UserMap> users = new ArrayList<UserMap>(1);
		// Wraps the user in a one-element UserMap list for MemberManager, which stores it under
		// the current account's contacts.
		users.add(new UserMap(user));
		MemberManager.getInstance().saveMember(users, false, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
		CharSequence tip = "我已经是你的好友了，我们可以开始聊天了";	
		//发送消息
		MessageManager.getInstance().addSystemMsg(false,ChatType.CHAT_PERSON, user.getId(), user.getDisplayName(), LocalAccountManager.getInstance().getUid(),tip.toString(),GlobalConstant.SYS_FIREND_ADDED, null);
	} 
	
	//好友匹配(新浪微博，qq微博)
	/**
	 * 匹配微博用户
	 * @param matchAccounts 微博账号
	 * @param isSina 是否新浪微博
	 * @param snsList 微博好友
	 * @param listener
	 */
	public void matchWeiboUsers(List<String> matchAccounts, final boolean isSina,final List<SnsUser> snsList,final NotifyListener<List<SnsUser>> listener) {
		// Joins the accounts with ";", e.g. ["a","b","c"] becomes "a;b;c"; an empty list gives "".
		StringBuilder phones = new StringBuilder();
		int i =0;
		for (String contact : matchAccounts) {
			if(i!=0){
				phones.append(";");
			}
			phones.append(contact);
			i++;
		}
		// Sends platform code 2 for Sina and 3 otherwise.
		LinkmanAPI.matchSns(phones.toString(), isSina?2:3, new OnResultTListener<List<UserInfo>>(){
			@Override
			public void onResponse(short seqNo, int resultCode, String msg,
					List<UserInfo> result) {
				if(resultCode==0) {
					if(result!=null && result.size() > 0){
						// Indexes the caller's entries by getIdName so server rows can be matched
						// by account name.
						ConcurrentCrossList<String,SnsUser> maps = new ConcurrentCrossList<String,SnsUser>();
						for (SnsUser snsUser : snsList) {
							maps.put(snsUser.getIdName(), snsUser);
						}
						for (UserInfo ui : result) {
							// Matches on the server's Sina or QQ blog account field, chosen the
							// same way as the platform code.
							String name = isSina?ui.sinaBlogAccount:ui.qqBlogAccount;
							SnsUser snsUser = maps.get(name);
							if(snsUser!=null){
								snsUser.userId = ui.userId;
								snsUser.needConfirm = y2b(ui.isConfirm);
								snsUser.isFriend = UserMapCache.getInstance().isFriend(ui.userId);//已经是好友的不显示
								// Matched users who are already friends are dropped. Unmatched
								// entries stay, so the result is every input entry except matched
								// existing friends.
								if(snsUser.isFriend){
									maps.remove(name);
								}
							}
						}
						callback(MSG_NOTIFY_ON_SUCCEED, listener, maps.values());
					}else{
						// An empty server reply, and also a failed request below, hand back
						// snsList unchanged and are reported as success.
						callback(MSG_NOTIFY_ON_SUCCEED, listener, snsList);
					}
				}else{
					callback(MSG_NOTIFY_ON_SUCCEED, listener, snsList);
					Logger.e("匹配微博粉丝失败");
				}
			}
		});
	}
	
	/**
	 * 请求加好友
	 * @param userId 被请求人的ID
	 */
	public void requestFirend(final long userId,String remark, final UINotifyListener<Integer> listener) {
		LinkmanAPI.requestUser(userId, remark, new OnResultTListener<AddFriendResponse>(){
			@Override
			public void onResponse(short seqNo, int resultCode, String msg,
					AddFriendResponse reponse) {
				// Any non-negative code counts as a reply. Status 0 means the friend was added at
				// once and stored locally, and the listener gets 0. Status 1 means the request
				// awaits confirmation and the listener gets 1. Any other status is an error.
				if(resultCode>=0) {
					int status = reponse.getStatus();
					UserInfo userInfo = reponse.getUserInfo();
					if(status==0){//成功
						User user = User.parseUser(userInfo);
						addFriend(user);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, 0);
					}else if(status==1){//待确认
						callback(MSG_NOTIFY_ON_SUCCEED, listener, 1);
					} else{
						callback(MSG_NOTIFY_ON_ERROR, listener, msg);
					}
				}else{
					callback(MSG_NOTIFY_ON_ERROR, listener, msg);
				}

			}
		});
	}

	/**
	 *响应请求加好友
	 * @param user
	 */
	public void responseFirendRequest(final User user, final UINotifyListener<Boolean> listener) {
		// The friend is stored locally, and the system message posted, only after the server
		// accepts the response.
		LinkmanAPI.responseFriendRequest(user.getId(), new OnResultListener(){
			@Override
			public void onResponse(short seqNo, int resultCode, String msg) {
					if(resultCode==0) {
						addFriend(user);
	                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
					}else{
						callback(MSG_NOTIFY_ON_ERROR, listener, msg);
					}

			}
		});
	}

	/**
	 * 请求跟新备注名
	 * @param remarkName
	 * @param userId
	 * @param listener
	 */
	public void requestUpdateRemark(final String remarkName,final  long userId,final UINotifyListener<Boolean> listener) { 
		//修改好友备注
		LinkmanAPI.updateFriendRemark(userId, remarkName, new OnResultListener() {
			
			@Override
			public void onResponse(short seqNo, int resultCode, String msg) {
				// Only on success is the remark written into the current account's contact mapping
				// for userId.
				if(resultCode == 0){
					UserMapCache.getInstance().update(LocalAccountManager.getInstance().getUid(), HostType.HOST_CONTACTS, userId, remarkName);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
				}else{
					callback(MSG_NOTIFY_ON_ERROR, listener, msg);
				}
			}
		});
	}
	
	/**
	 * Removes on the server first and then deletes locally. If the local delete throws, the
	 * listener gets "删除失败！" even though the server has already removed the friends.
	 */
	public void deleteFirend(final List<Long> userIds,final UINotifyListener<Boolean> listener) {
		LinkmanAPI.removeFriend(userIds, new OnResultListener(){
			@Override
			public void onResponse(short seqNo, int resultCode, String msg) {
				if(resultCode==0) {
					try {
						deleteFirend(userIds);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, true);	
					} catch (Exception e) {
						e.printStackTrace();
						callback(MSG_NOTIFY_ON_ERROR, listener, "删除失败！");
					}
				}else{
					callback(MSG_NOTIFY_ON_ERROR, listener, msg);
				}
			}
		});
	}
	
	
	/**
	 * Local only: removes the ids from the current account's contact members through
	 * MemberManager, with no server call.
	 */
	private void deleteFirend(List<Long> userIds) throws Exception{  
			long hostId = LocalAccountManager.getInstance().getUid();
			MemberManager.getInstance().deleteMember(userIds,HostType.HOST_CONTACTS, hostId);
	}

	/**
	 * Runs on a worker thread through ThreadHelper. The result is the account's contact list
	 * without the account's own entry, sorted with Comparators.getComparator.
	 */
	public void getFriendsAsyn(final UINotifyListener<List<UserMap>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<UserMap>>() {
			@Override
			public List<UserMap> execute() throws Exception {
				long id = LocalAccountManager.getInstance().getUid();
				List<UserMap> userMaps = UserMapCache.getInstance().getMembers(HostType.HOST_CONTACTS, id);
				for (UserMap um : userMaps) {//过滤本人
					if(um.getId() == id){
						// The break is needed: continuing a for-each loop after removing from the
						// list would throw ConcurrentModificationException. Only the first own
						// entry is removed.
						userMaps.remove(um);
						break;
					}
				}
				if(userMaps!=null&&userMaps.size()>0){
					Collections.sort(userMaps, Comparators.getComparator());
				}
				return userMaps;
			}
		}, listener);
	}
	/**
	 * 好友已存在检测
	 * @param friendId
	 * @return user
	 */
	public UserMap asFriend(long friendId) {
		// Returns the current account's mapping for friendId, or null when there is none.
		return UserMapCache.getInstance().asFriend(LocalAccountManager.getInstance().getUid(), friendId);
	}
	/**
	 * 好友已存在检测
	 * @param friendId
	 * @return true ：如果对方是你的好友 false 不是   是其他关系
	 */
	public boolean isFriend(long friendId) {
			// True exactly when asFriend would return a non-null mapping.
			return UserMapCache.getInstance().asFriend(LocalAccountManager.getInstance().getUid(), friendId)!=null;
	}

	/**
	 * A null or empty id list returns at once, without calling the listener.
	 */
	public void isFriendAsyn(final List<Long> userIds, final NotifyListener<List<Long>> listener) {
		if(userIds==null || userIds.size()==0){
			return ;
		}
		ThreadHelper.executeWithCallback(new Executable<List<Long>>() {
			@Override
			public List<Long> execute() throws Exception {
				List<Long> list=null;
				// Keeps only the given ids that are members of the current account's contacts.
				// When none are, the listener receives null rather than an empty list.
				List<UserMap> friends= UserMapCache.getInstance().asMember(LocalAccountManager.getInstance().getUid(), userIds, HostType.HOST_CONTACTS);
				if(friends!=null&&friends.size()>0){
					list = new ArrayList<Long>(friends.size());
					for (UserMap one: friends) {
						list.add(one.getId());
					}
				}
				return list;
			}
		}, listener);
	}
	
	/**
	 * Single-id form of the server delete; it wraps userId in a one-element list.
	 */
	public void deleteFirend(Long userId,UINotifyListener<Boolean> listener) {
		List<Long> list = new ArrayList<Long>();
		list.add(userId);
		deleteFirend(list, listener);
	}

	/**
	 *
	 * @param page
	 * @param pageSize
	 * @param loc
	 * @param listener
	 */
	public void loadRoundPeople(short page,int pageSize,final Location loc,final boolean filterFriend,final boolean isDist,final UINotifyListener<List<User>> listener){
		// Builds the page request from page and pageSize, narrowing pageSize to a short.
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short)pageSize);
		// Without a location no request is made, and the listener gets the error text "定位中...".
		if(loc == null){
			callback(MSG_NOTIFY_ON_ERROR, listener, "定位中...");
		}else{
			// Longitude is passed before latitude, and both are narrowed to float.
			LinkmanAPI.getRoundPeople(pageInfo, 0, (float)loc.getLongitude(),(float)loc.getLatitude(), new OnResultTListener<List<UserInfoExt>>() {
				
				@Override
				public void onResponse(short seqNo, int resultCode, String msg, List<UserInfoExt> result) {
					if(resultCode==0){
						List<User> list= new ArrayList<User>();
						if(result!=null){
							User user;
							UserPos uPos;
							long myUid =LocalAccountManager.getInstance().getUid();
							for (UserInfoExt one : result) {
								// Skips the current account's own entry.
								if(one.userInfo.userId.longValue()!=myUid){
									Logger.i(" "+one);
									user = User.parseUser(one);
									UserCache.getInstance().saveUser(user,true,false, 0L,false);
									// isAddable is true for non-friends. When filterFriend is set,
									// friends are left out of the result.
									user.isAddable = !UserMapCache.getInstance().isFriend(user.getId());
									if(filterFriend && !user.isAddable){
										continue;
									}
									uPos = user.uPos;
				    				// Distance is copied from the server row only when isDist is
				    				// set and the parsed user has a position.
				    				if(isDist && loc!=null && uPos!=null){ 
				    					user.dist = one.distince;
				    				}
									list.add(user);
								}
							}
						}
						// The listener is called first; the strangers are cached afterwards, and
						// only when friends were not filtered out.
						callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
						if(!filterFriend){
							UserCache.getInstance().saveStranger(list);
						}
					}else{
						callback(MSG_NOTIFY_ON_ERROR, listener, msg);
					}
				}
			});
		}
	}

	/**
	 * The cache lookup runs on a worker thread. A cache hit is returned directly; a miss fetches
	 * one summary user from the server. An empty server reply never calls listener.
	 */
	public void loadUserById(final long uid,final NotifyListener<User> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				User one = UserCache.getInstance().getById(Long.valueOf(uid));
				if(one==null){
					List<Long> list = new ArrayList<Long>(1);
					list.add(uid);
					LinkmanAPI.getSummaryUsers(true, list,HostType.HOST_CONTACTS,0L, new NotifyListener<List<UserMap>>(){
						@Override
						protected void onSucceed(List<UserMap> object) {
							if(object!=null && object.size()>0){
								callback(MSG_NOTIFY_ON_SUCCEED, listener, object.get(0).getUser());
							}
						};
					});
				}else{
					callback(MSG_NOTIFY_ON_SUCCEED, listener, one);
				}
				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 获取人，活，队数量
	 * @param userId
	 * @param listNotifyListener
	 */
	public void LoadSomeNums(long userId, final NotifyListener<UserTeamAndActivityCountInfo> listNotifyListener) {
		// Copied into a final local so the callback can compare it with the logged-in account.
		final long uid =userId;
		LinkmanAPI.getSomeNums(userId, new OnResultTListener<UserTeamAndActivityCountInfo>() {
			@Override
			public void onResponse(short seqNo, int resultCode, String msg, UserTeamAndActivityCountInfo result) {
				if(resultCode ==0&& result !=null){
					User mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
					// The upgrade dialog shows only for the account's own id when the server level
					// is exactly one above the cached one, e.g. cached 3 and server 4. A server
					// level of 5 shows nothing.
					if(uid == mUser.getId() && mUser.levle.intValue()+1 == result.level.intValue()){
						//升级提示
						DialogShowActivity.startActivity(DialogShowActivity.DIALOG_LEVEL_UPGRADE);
					}
					callback(MSG_NOTIFY_ON_SUCCEED,listNotifyListener, result);
				}else{
					callback(MSG_NOTIFY_ON_ERROR,listNotifyListener, msg);
				}
			}

		});
	}

	/**
	 * 清除某一个UID用户的新朋友列表
	 * @param uid
	 * @param listener
	 */
	public void clearSnsAsyn(final long uid,final NotifyListener<Boolean> listener) {
		// Clears every stored new-friend entry for uid on a worker thread, then reports true.
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				SnsUserDB.getInstance().clear(uid);
				return true;
			}
		}, listener);
	}
	
	/**
	 * 全部标记已读
	 * @param uid
	 */
	public void readAllSnsAsyn(final long uid) {
		// Runs with a null listener, so nothing is told when it finishes or fails.
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				SnsUserDB.getInstance().readAll(uid);
				return true;
			}
		}, null);
	}
	public void saveSnsAsyn(final List<SnsUser> users) {
		// Null or empty input stores nothing and leaves isRegister as it is.
		if(users==null || users.size() == 0){
			return ;
		}
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){
			@Override
			public Boolean execute() throws Exception {
				SnsUserDB.getInstance().save(users);
				Logger.i("alex --->saveSnsAsyn isRegister:"+isRegister);
				if(isRegister){//有新用户注册时通知新朋友
					// The flag is cleared before the message is sent, so the new-friends screen
					// opens once for each SetIsRegisterNew(true).
					isRegister=false;
					// MSG_BIND_PHONE_REG_SUCCES is the code mEventReceiver is registered for; it opens
					// AsFriendsActivity on the main thread.
					MessageBus.getBusFactory().send(GlobalConstant.MSG_BIND_PHONE_REG_SUCCES);
				}
				return true;
			}
		}, new NotifyListener<Boolean>());
	}
	public void delSnsAsyn(final long uid, final long userId) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				SnsUserDB.getInstance().delete(uid,userId);
				return true;
			}
		}, new NotifyListener<Boolean>());
		
	}
	public void waitSnsAsyn(final long uid, final long userId) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				// This is SnsUserDB's own method; Object.wait has no form that takes two longs.
				SnsUserDB.getInstance().wait(uid, userId);
				return true;
			}
		}, new NotifyListener<Boolean>());
	}
	
	/**
	 * 获取新朋友信息
	 * @param uid
	 * @param snsUserNotifyListener
	 */
	public void getSnsListAsyn(final long uid, final UINotifyListener<List<SnsUser>> snsUserNotifyListener) {
		ThreadHelper.executeWithCallback(new Executable<List<SnsUser>>(){

			@Override
			public List<SnsUser> execute() throws Exception {
				// Each stored entry is filled with its friend flag and cached user. When that user
				// has no position, the cached position is used.
				List<SnsUser> list = SnsUserDB.getInstance().getList(uid);
				if(list!=null && list.size()>0){
					for (SnsUser one : list) {
						one.isFriend = UserMapCache.getInstance().isFriend(one.userId);
						one.mRole = UserCache.getInstance().getById(Long.valueOf(one.userId));
						if(one.mRole!=null && one.mRole.uPos == null){
							one.mRole.uPos = UserPosCache.getInstance().getPos(one.userId);
						}
					}
				}
				return list;
			}
		}, snsUserNotifyListener);
	}
	
	
	public void saveNewSns(final RecommendFriendInfo one){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			
			@Override
			public Boolean execute() throws Exception { 
				// Caches the recommended user. A distance is computed, and the position saved,
				// only when both the user's position and the current location are known.
				User user = User.parseSimpleUser(one.simpleUserActiveInfo);
				UserCache.getInstance().saveUser(user, true, false, 0L,true);
				Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
				UserPos uPos = user.uPos;
				if(uPos != null && mCurLoc != null){
					user.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(),uPos.latitude,uPos.longitude);
					UserPosCache.getInstance().save(user.uPos,true);
				}
				
				SnsUser snsUser = new SnsUser();
				snsUser.userId = one.simpleUserActiveInfo.userId;
				// Stores one entry whose type comes from SnsType.toTopType of the recommendation
				// type.
				snsUser.snsType = SnsType.toTopType(one.recommendType);
				snsUser.username = one.simpleUserActiveInfo.nickName;
				snsUser.sex = SexType.toEnum(one.simpleUserActiveInfo.gender);
				SnsUserDB.getInstance().save(snsUser);
				return true;
			}
		}, new NotifyListener<Boolean>());
		
	}
	
	public void checkNewSns(final RecommendType type){
		// Only USER_RELOGIN checks login state, network and the sync setting; any of them failing
		// returns early. Other types skip these checks.
		if(type==RecommendType.USER_RELOGIN){ 
			if(
					(LocalAccountManager.getInstance().isLoggedIn() && NetworkStateReceiver.isNetEnable() && MySetting.getInstance().isSnsAsynable())
					){
			}else{
				return ;
			}
		}  
		Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
		Logger.d("--->start checkNewSns mCurLoc:"+mCurLoc);
		// No current location means no request and no third-party sync.
		if(mCurLoc != null)
		loadTopFriends(type, mCurLoc, new NotifyListener<List<RecommendFriendInfo>>() {
			@Override
			protected void onSucceed(List<RecommendFriendInfo> objs) {
				// The sync time is updated on any success, even an empty one. Errors are ignored,
				// so they neither update the time nor start the contact and blog sync.
				MySetting.getInstance().updateSnsAsynTime();
				if(objs!=null && objs.size()>0){
					List<SnsUser> list = new ArrayList<SnsUser>(objs.size());
					for (RecommendFriendInfo one : objs) {
						SnsUser snsUser = new SnsUser();
						snsUser.userId = one.simpleUserActiveInfo.userId;
						snsUser.snsType = SnsType.toTopType(one.recommendType);
						snsUser.username = one.simpleUserActiveInfo.nickName;
						snsUser.sex = SexType.toEnum(one.simpleUserActiveInfo.gender);
						list.add(snsUser);
					}
					FriendManager.getInstance().saveSnsAsyn( list);
				}
				// Only a relogin check goes on to sync phone contacts and blog friends.
				if (type==RecommendType.USER_RELOGIN) {//同步
				    syn3PtSns();
				}
			}
			@Override
			protected void onError(Object obj) {}
		});
	}
	
	
	/**
	 * 用户注册状态
	 * @return
	 */
	public boolean getIsRegisterNew(){
		return isRegister;
	}
	
	/**
	 * Returns the value it was given.
	 */
	public boolean SetIsRegisterNew(boolean isnew){
		isRegister = isnew;
		return isnew;
	}
	
	
	/**
	 * 检测本地通讯录联系人是否有新的用户加入
	 * @param loc 坐标
	 */
	public void checkNewSnsRegister(Location loc){
			Logger.i("alex --->checkNewSnsRegister isRegister:"+isRegister);
			// Runs only when isRegister is set and a location is known. isRegister is cleared
			// later by saveSnsAsyn, and only when the recommendation list is non-empty; an empty
			// reply leaves the flag set.
			if(loc != null&&isRegister){//本地有新用户注册，进行通讯录匹配工作 
				getInstance().loadTopFriends(RecommendType.USER_NEW, loc, new NotifyListener<List<RecommendFriendInfo>>() {
					@Override
					protected void onSucceed(List<RecommendFriendInfo> objs) {
						MySetting.getInstance().updateSnsAsynTime();
						if(objs!=null && objs.size()>0){
							List<SnsUser> list = new ArrayList<SnsUser>(objs.size());
							for (RecommendFriendInfo one : objs) {
								SnsUser snsUser = new SnsUser();
								snsUser.userId = one.simpleUserActiveInfo.userId;
								snsUser.snsType = SnsType.toTopType(one.recommendType);
								snsUser.username = one.simpleUserActiveInfo.nickName;
								snsUser.sex = SexType.toEnum(one.simpleUserActiveInfo.gender);
								list.add(snsUser);
							}
							// Because isRegister is still true here, saveSnsAsyn also sends
							// MSG_BIND_PHONE_REG_SUCCES after storing.
							FriendManager.getInstance().saveSnsAsyn( list);
						}
					}
					@Override
					protected void onError(Object obj) {}
				});
			}
		
	}
	
	
	
	
	public void getZanListAsyn(final long uid, final UINotifyListener<List<ZanUser>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<ZanUser>>(){

			@Override
			public List<ZanUser> execute() throws Exception {
				List<ZanUser> list = ZanUserDB.getInstance().getList(uid);
				// Reverses the order ZanUserDB returns, then fills each entry's friend flag,
				// cached user and, if missing, position.
				Collections.reverse(list);
				if(list!=null && list.size()>0){
					for (ZanUser one : list) {
						one.isFriend = UserMapCache.getInstance().isFriend(one.userId);
						one.mRole = UserCache.getInstance().getById(Long.valueOf(one.userId));
						if(one.mRole!=null && one.mRole.uPos == null){
							one.mRole.uPos = UserPosCache.getInstance().getPos(one.userId);
						}
					}
				}
				return list;
			}
		}, listener);
	}
	
	public void getVisitListAsyn(final long uid, final UINotifyListener<List<VisitUser>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<VisitUser>>(){

			@Override
			public List<VisitUser> execute() throws Exception {
				List<VisitUser> list = VisitDB.getInstance().getList(uid);
				// Same order reversal and enrichment as getZanListAsyn, for visit records.
				Collections.reverse(list);
				if(list!=null && list.size()>0){
					for (VisitUser one : list) {
						one.isFriend = UserMapCache.getInstance().isFriend(one.userId);
						one.mRole = UserCache.getInstance().getById(Long.valueOf(one.userId));
						if(one.mRole!=null && one.mRole.uPos == null){
							one.mRole.uPos = UserPosCache.getInstance().getPos(one.userId);
						}
					}
				}
				return list;
			}
		}, listener);
	}
	
	/**
	 * Marks every like for uid read, with no listener.
	 */
	public void readAllZanAsyn(final long uid) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				ZanUserDB.getInstance().readAll(uid);
				return true;
			}
		}, null);
	}

	/**
	 * Marks every visit for uid read, with no listener.
	 */
	public void readAllVisitAsyn(final long uid) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){

			@Override
			public Boolean execute() throws Exception {
				VisitDB.getInstance().readAll(uid);
				return true;
			}
		}, null);
	}
	
	/**
	 * Runs in sequence: phone contacts, then Sina, then QQ. Each stage reports success on every
	 * path, so a failure in one stage does not stop the next.
	 */
	private void syn3PtSns(){
		Logger.d("--->start load phone");
	    //获取通讯录
		 synPhoneSns(new NUINotifyListener<Boolean>(){
				@Override
				protected void onSucceed(Boolean object) {
					Logger.d("--->start load sina");
	                //获取新浪
					synBlogSns(AccountType.SINA_BLOG, new NUINotifyListener<Boolean>(){
						@Override
						protected void onSucceed(Boolean object) {
							Logger.d("--->start load tencent");
				             synBlogSns(AccountType.QQ_BLOG, new NotifyListener<Boolean>()); 
						}
					});
				};
			});
	}
	
	private void synPhoneSns(final NotifyListener<Boolean> listener){
		PhoneContactsManager.getInstance().getAllContactsAsyn( new NotifyListener<PagedData<SnsUser>>() {
			@Override
			protected void onSucceed(PagedData<SnsUser> results) {
				// No contacts counts as success with nothing saved.
				if(results==null || results.size()==0){
					callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
				}else{
					PhoneContactsManager.getInstance().matchContactsAsyn(results.data,new NotifyListener<Object>() {
	                    @Override
	                    protected void onSucceed(Object o) {
	                    	// Only addable matches are stored. A null match result stores nothing,
	                    	// but still reports success.
	                    	if(o!=null){
	                    		List<SnsUser> data = (List<SnsUser>) o;
								List<SnsUser> addList = new ArrayList<SnsUser>();
	                    		for (SnsUser one : data) {
									if(one.isAddable()){
										addList.add(one);
									}
								}
	                    		FriendManager.getInstance().saveSnsAsyn(addList);
							}
	                      callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
	                    }
	                    @Override
	                    protected void onError(Object obj) {
	                        Logger.e(obj != null ? obj.toString() : " match phone error!");
	                        callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
	                    }
	                });
				}
			}
			@Override
			protected void onError(Object obj) {
				Logger.e(obj != null ? obj.toString() : " load phone error!");
				callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
			}
		});
	}
	
	private void synBlogSns(final AccountType type,final NotifyListener<Boolean> listener){
		// Loads the platform's friend list through SocialManager, with the account type converted
		// to that library's media type.
		SocialManager.getInstance().loadFirends(false,MainApplication.getContext(),SocialManager.AccountType2SHARE_MEDIA(type), new NotifyListener<List<SnsUser>>(){
			@Override
			protected void onSucceed(List<SnsUser> object) {
				if(object!=null && object.size()>0){
					List<String> matchAccounts = new ArrayList<String>();
				    for (SnsUser one : object) {
						matchAccounts.add(one.getIdName());
					}
				    // Matches by getIdName against the chosen platform. Only addable matches are
				    // stored through saveSnsAsyn.
				    FriendManager.getInstance().matchWeiboUsers(matchAccounts, type == AccountType.SINA_BLOG, object, new UINotifyListener<List<SnsUser>>(){
	    				@Override
	    				protected void onSucceed(List<SnsUser> object) {
	    					if(object!=null && object.size()>0){
	    						List<SnsUser> addList = new ArrayList<SnsUser>();
	    						for (SnsUser one : object) {
	    							if(one.isAddable()){
										addList.add(one);
									}
								}
								FriendManager.getInstance().saveSnsAsyn(addList);
							}
	    					callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
	    				};
	    				@Override
	    				protected void onError(Object obj) {
	    					Logger.e(obj!=null?obj.toString():" match blog error!");
	    					callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
	    				}
	    			});

				}else{
					callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
				}
			}
			@Override
			protected void onError(Object obj) {
				Logger.e(obj!=null?obj.toString():" load blog error!");
				callback(MSG_NOTIFY_ON_SUCCEED, listener,true);
			}
		});

	}

	public TagCodeInfo getLabel(long tagCodeId) {
		return labelsCache.get(tagCodeId);
	}
	/**
	 * True once at least one label has been cached.
	 */
	public boolean havaLabels(){
		return labelsCache.size()>0;
	}
	public void loadLabels(final NotifyListener<List<TagCodeInfo>> listener) {
		if(labelsCache.size()>0){
			// A cache hit calls listener.notify directly on the caller's thread, not through
			// callback.
			listener.notify(labelsCache.getList(), true);
			return ;
		}
		UserAPI.loadLables(new OnResultTListener<List<TagCodeInfo>>(){
			@Override
			public void onResponse(short seqNo, int resultCode, String msg,
					List<TagCodeInfo> result) {
				// An empty or null list counts as an error, so nothing is cached and the next call
				// asks the server again.
				if(resultCode==0 && result!=null && result.size()>0){
					for (TagCodeInfo one : result) {
						labelsCache.put(one.id, one);
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener,labelsCache.getList());
				}else{
					callback(MSG_NOTIFY_ON_ERROR,listener, msg);
				}
			}
		});
	}

	
	/**
	 * loc must not be null, because it is read before the request is sent; checkNewSns and
	 * checkNewSnsRegister both check it first. The listener receives the server's
	 * RecommendFriendInfo list.
	 */
	public void loadTopFriends(RecommendType postType,final Location loc,final NotifyListener<List<RecommendFriendInfo>> listener){
		UserAPI.recommendFriends(postType, LocalAccountManager.getInstance().getUid(), (float)loc.getLongitude(),(float)loc.getLatitude(), new OnResultTListener<List<RecommendFriendInfo>>() {
            @Override
            public void onResponse(short seqNo, int resultCode, String msg,	List<RecommendFriendInfo> result) {
                if (resultCode == 0) {
                	List<User> list = new ArrayList<User>();
                	if(result!=null && result.size()>0){
                		for (RecommendFriendInfo one : result) {
							User user = User.parseSimpleUser(one.simpleUserActiveInfo); 
							UserCache.getInstance().saveUser(user, true, false, 0L,true);
							if(user.uPos != null){
								// Distance runs from the given location to the user's position,
								// with latitude before longitude for each point; that position is
								// also saved.
								user.dist = LocationUtil.gps2m(loc.getLatitude(), loc.getLongitude(),user.uPos.latitude,user.uPos.longitude);
								UserPosCache.getInstance().save(user.uPos,true); 
							}
							list.add(user);
						}
                	}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, result);
                } else {
					callback(MSG_NOTIFY_ON_ERROR, listener, msg);
                }
            }
        });
    }
	
	

}
