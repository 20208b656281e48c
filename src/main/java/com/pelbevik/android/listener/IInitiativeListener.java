package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.input.UserStatus;
import com.pelbevik.android.entity.po.ManagerType;

import java.util.List;

/**
 * Pushed friend and group events. onMemberQuit has two overloads: one takes a single uid, and one
 * takes a group id and a list of ids for members removed from that group. Which one is called
 * depends on the argument types. Most group callbacks carry the group id as gid. onMemberQuit(long
 * uid) carries no group.
 */
public interface IInitiativeListener {
	/**
	 * 收对方同意添加好友的通知
	 * @param newFriend
	 * @param reqId
	 */
	public void onFriendRequest(UserInfo newFriend, String reqId);
	
	/**
	 * 好友列表有变化
	 * @param isAll
	 * @param newfriend
	 */
	public void onFriendChanged(boolean isAll, UserInfo newfriend);
	
	/**
	 * 用户信息有变化
	 * @param friendsInfo
	 */
	public void onUserInfoChanged(UserInfo friendsInfo);
	
	/**
	 * 群组信息有变化
	 * @param groupInfo
	 * @param groupId
	 */
	public void onGroupInfoChanged(GroupInfo groupInfo, long groupId);
	/**
	 * 某个成员有变化
	 */
	public void onMemberJoin(long gid, UserInfo member, UserPosInfo userPosInfo);

	/**
	 * 某个成员退出
	 */
	public void onMemberQuit(long uid);
	
	/**
	 * 某个群已经解散
	 * @param gid
	 */
	public void onGroupDismiss(long gid);

	/**
	 * 权限发生变化
	 * @param uid
	 * @param managerType
	 */
	public void onUserPrivilegeChange(long gid, long uid, ManagerType managerType);
	
	/**
	 * 更新了用户的状态
	 * @param nObj
	 */
	public void onUserStatusChanged(UserStatus nObj);
	/**
	 * 收到申请加群消息
	 */
	public void onReceiveJoinReq(long gid, UserInfo userInfo, String uuid, String extAnswer);
	
	/**
	 * 结果消息
	 * @param result
	 * @param reasons
	 * @param groupInfo
	 */
	public void onReceiveResponseToJoin(String result,byte reasons,String msg,GroupInfo groupInfo);
	
	/**
	 * 邀请加群
	 * @param groupInfo
	 */
	public void onInviteToGroup(UserInfo userInfo,GroupInfo groupInfo);
	
	/**
	 * 被踢出群
	 * @param gid
	 * @param uids
	 */
	public void onMemberQuit(long gid, List<Long> uids);
	
	/**
	 * 收到备注修改的通知
	 * @param gid
	 * @param uid
	 * @param newRemark
	 */
	public void onReceiveRemarkChange(long gid, long uid, String newRemark);
	
	/**
	 * 收到成员更改个人设置
	 * @param gid 群Id
	 * @param uid 用户Id
	 * @param settingType 设置项 0 定位  1 接收消息
	 * @param settingValue 设置内容  定位 0不同意 1同意 接收消息 0: 接收并提示; 1: 接受, 但不提示; 2: 拒收;
	 */
	public void OnReceiveMemberChangedPersonalSet(long gid, long uid, byte settingType, byte settingValue);  
}
