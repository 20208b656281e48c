package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.TeamModifyInfo;
import com.pelbevik.android.entity.input.TeamPersonalSetting;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IGroup;
import com.pelbevik.android.inf.impl.GroupImpl;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnGetPublicGroupByUserIdListener;
import com.pelbevik.android.listener.OnGetTeamPersonalSettingListener;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.util.List;

/**
 * <p>
 * 群组相关API
 * </p>
 * 
 */
public class GroupAPI {

	/**
	 * Unlike httpApi, this field is not final. The methods that call it directly run on the
	 * caller's thread.
	 */
	private static IGroup groupApi = new GroupImpl();
	private static final IHttp httpApi = HttpImpl.getInstance();

	/**
	 * 创建群组
	 * 
	 * @param createInfo 创建所需要的信息
	 * @param listener 异步回调
	 */
	public static void createGroup(final TeamCreateInfo createInfo, final OnCreateGroupListener listener) {
		
			// The request is queued through ThreadHelper and the listener is passed unchanged, so
			// its callback comes from httpApi, not BaseManager.callback.
			ThreadHelper.executeWithCallback(new Executable<Void>() {

				@Override
				public Void execute() throws Exception {
					httpApi.reqCreateCircle(createInfo, listener);
					return null;
				}
			}, new NNotifyListener<Void>());

	}

	/**
	 * 修改群基本信息
	 * 
	 * @param mTeamModifyInfo 修改时所需的基本属性
	 * @param listener 回调
	 */
	public static void updateGroup(TeamModifyInfo mTeamModifyInfo, OnResultListener listener) {

		// This is called directly on the caller's thread, unlike createGroup, which queues its
		// request through ThreadHelper.
		groupApi.updateGroup(mTeamModifyInfo, listener);

	}

	/**
	 * 修改资料中的群介绍信息
	 * 
	 * @param gId 群id
	 * @param groupDesc
	 * @param listener
	 */
	public static void updateGroupDesc(long gId, String groupDesc, OnResultListener listener) {
		groupApi.modifyGroupDesc(gId, groupDesc, listener);
	}

	/**
	 * 请求我的群
	 * 
	 * @param listener
	 */
	public static void requestUserGroups(final OnRequestUserGroupsListener listener) {

			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					// The uid is read when the task runs, not when the method is called, so it
					// reflects whichever account is logged in at that moment.
					httpApi.reqMyCircles(LocalAccountManager.getInstance().getUid(), listener);
					return null;
				}
			}, new NNotifyListener<Void>());

	}

	/**
	 * 群主修改群设置的属性
	 * 
	 * @param groupID
	 * @param mGroupSetting 群设置属性
	 * @param listener
	 * 
	 */
	public static void updateGroupSetting(long groupID, GroupSetting mGroupSetting, OnResultListener listener) {
		groupApi.updateGroupSetting(groupID, mGroupSetting, listener);

	}

	/***
	 * 更换群头像
	 * 
	 * @param groupId 群id
	 * @param localPicPath 本地图片路径
	 * @param listener
	 */
	public static void chageGroupAvatar(final long groupId,final String localPicPath, final OnFileProgressListener listener) {
		// The avatar file is handed over from a background task, and the progress listener is
		// passed on unchanged.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// 3 为群头像标记
				groupApi.changeGroupAvatar(groupId,(byte) 3, localPicPath, listener);
				Logger.d("-> chageGroupAvatar");
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	

	/**
	 * 更改个人群属性
	 * 
	 * @param groupID
	 * @param mTeamPersonalSetting 更改后的属性值
	 * @param listener
	 * 
	 */
	public static void updatePrivateGroupSetting(long groupID, TeamPersonalSetting mTeamPersonalSetting, OnResultListener listener) {

		groupApi.updatePrivateGroupSetting(groupID, mTeamPersonalSetting, listener);

	}

	/**
	 * 搜索群
	 * 
	 * @param groupSearchCondition
	 * @param pageInfo 分页信息
	 * @param listener
	 */
	public static void onSearchGroup(final GroupSearchCondition groupSearchCondition, final PageInfo pageInfo, final OnSearchGroupListener listener) {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					httpApi.reqSearchCircle(pageInfo, groupSearchCondition, listener);
					return null;
				}
			}, new NNotifyListener<Void>());
	}

	/**
	 * 群成员 移除
	 * 
	 * @param groupID
	 * @param userIDs 要移除的人员id
	 * @param listener
	 */
	public static void removeMembers(long groupID, List<Long> userIDs, OnResultListener listener) {
		groupApi.removeMembers(groupID, userIDs, listener);

	}

	/**
	 * 成员 退群
	 * 
	 * @param groupID
	 * @param listener
	 */
	public static void quitGroup(long groupID, OnResultListener listener) {

		groupApi.quitGroup(groupID, listener);
	}

	/**
	 * 解散群
	 * 
	 * @param groupID
	 * @param listener
	 */
	public static void dismissGroup(long groupID, OnResultListener listener) {
		groupApi.dismissGroup(groupID, listener);

	}

	/**
	 * 被邀请人回应群邀请
	 * 
	 * @param groupID 邀请所在群的id
	 * @param mListener
	 */
	public static void responseGroupInvitation(long groupID, OnResultTListener<GroupInfo> mListener) {

		groupApi.responseGroupInvitation(groupID, mListener);

	}

	/**
	 * 邀请人列表
	 * 
	 * 
	 * @param groupID
	 * @param userIDs
	 * @param listener
	 */
	public static void inviteMembers(long groupID, List<Long> userIDs, OnResultListener listener) {

		groupApi.inviteMembers(groupID, userIDs, listener);

	}


	/**
	 * 加入群
	 * 
	 * @param groupID
	 * @param password
	 * @param type
	 * @param listener
	 */
	public static void joinGroup(long groupID, String password, byte type, OnResultTListener<GroupInfo> listener) {

		groupApi.joinGroup(groupID, password, type, listener);
	}


	/**
	 * 获取未读的历史消息
	 * 
	 * @param gid
	 * @param userId
	 * @param listener
	 */
	public static void getHistoryMsg(long gid, long userId, OnResultListener listener) {
		groupApi.getMessageFromWatchGroup(gid, userId, listener);
	}

	/**
	 * 请求热点关键词
	 * 
	 * @param listener
	 */
	public static void getHotKeyWords(OnResultTListener<List<HotKeyWord>> listener) {
		groupApi.getHotKeyWords(listener);
	}

	/**
	 * 获取TA的群
	 * @param userId
	 * @param pageInfo
	 * @param listener
	 */
	public static void getTaGroups(final long userId, final PageInfo pageInfo, final OnGetPublicGroupByUserIdListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// userId is the user whose public groups are listed; it is passed through with the
				// page info.
				httpApi.queryPublicCircleByUserId(userId, pageInfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 根据群ID 获取自身的个人群属性
	 * @param gids
	 * @param listener
	 */
	public static void getGroupPerSetting(final List<Long> gids, final OnGetTeamPersonalSettingListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// As in requestUserGroups, the uid is taken at run time from the logged-in
				// account.
				httpApi.queryTeamPersonalSetting(LocalAccountManager.getInstance().getUid(), gids, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	

	
	/**
	 * 设置用户管理等级
	 * @param teamId
	 * @param userId
	 * @param adminLevl
	 * @param listener
	 */
	public static void setManagerLevel(long teamId, long userId, ManagerType adminLevl, OnResultListener listener) {
		groupApi.setUsermanagerialAttr(teamId, userId, adminLevl, listener);
	}

	/**
	 * 设置个人群属性，如是否允许交换电子名片
	 * 
	 * @param teamId 群id
	 * @param teamPersonalPropKey
	 * @param allowMDCard
	 * @param listener
	 */
	public static void setAllowMdCard(long teamId, byte teamPersonalPropKey, byte allowMDCard, OnResultListener listener) {
		// The key picks which personal property to set, so the same call serves more than the
		// business card flag.
		groupApi.setGroupPersonalProperty(teamId, teamPersonalPropKey, allowMDCard, listener);
	}
	
	/**
	 * 回应加入群的请求
	 * 
	 * @param isAgree 是否同意
	 * @param ordernum 请求时返回的 流水号
	 * @param message
	 * @param listener
	 */
	public static void responseJoin(byte isAgree, String ordernum, String message, OnResultListener listener) {
		// ordernum is the serial number that came with the join request, and isAgree is a byte
		// flag, not a boolean.
		groupApi.ResponseToJoin(isAgree, ordernum, message, listener);
	}
	
	/**
	 * 群主或管理员修改群成员备注
	 * @param groupId
	 * @param userId
	 * @param remark
	 * @param listener
	 */
	public static void updateUserRemark(long groupId, long userId, String remark, OnResultListener listener){
		groupApi.ModifyMemberRemark(groupId, userId, remark, listener);
	}
	
	/**
	 * 加载群详情
	 * @param userid
	 * @param gids
	 * @param listener
	 */
	public static void loadInfo(final long userid , final List<Long> gids , final OnResultTListener<List<GroupInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// Unlike requestUserGroups, the user id comes from the caller rather than from the
				// logged-in account.
				httpApi.getTeamInfoByIds(userid, gids, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	/**
	 * 加载附近群
	 * @param longitude
	 * @param latitude
	 * @param pageInfo
	 * @param listener
	 */
	public static void loadNearGroups(final float longitude, final float latitude, final PageInfo pageInfo , final OnResultTListener<List<GroupInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// Note the argument order: this method takes longitude first, while GameAPI's area
				// queries take latitude first.
				httpApi.aroundGroups(longitude, latitude, pageInfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
}
