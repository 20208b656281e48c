package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.ManagerType;

import java.util.List;

/**
 * Receives group events, with each method handling one kind of notification.
 */
public interface GroupListener {

	/**
	 * 
	 * Description 被踢出群
	 * 
	 * @param groupid
	 */
	void onTickout(long groupid);

	/**
	 * 
	 * Description 成员入群回调
	 * 
	 * @param groupid
	 * @param user
	 */
	void onMemberJoined(long groupid, UserInfo user);

	/**
	 * 
	 * Description 邀请进群回调
	 * 
	 * @param user
	 * @param group
	 */
	void onInvite(UserInfo user, GroupInfo group);

	/**
	 * 
	 * Description 群消亡回调(被删除，被解散)
	 * 
	 * @param groupid
	 */
	void onDismiss(long groupid);

	/**
	 * 
	 * Description 群信息更改通知
	 * 
	 * @param info
	 */
	void onInfoChange(GroupInfo info);

	/**
	 * 
	 * Description 群成员备注变动通知
	 * 
	 * @param groupId
	 * @param userid
	 * @param remark
	 */
	void onRemarkChange(long groupId , long userid, String remark);

	/**
	 * 入群请求回调
	 * 
	 * @param groupId
	 * @param requester
	 * @param orderNum
	 * @param message
	 */
	void onReqMemberJoin(long groupId, UserInfo requester, String orderNum, String message);

	/**
	 * 入群请求返回
	 * 
	 * @param orderNum
	 * @param result -1 失败次数过多，不许申请加入 0 被拒绝加入 1 同意加入
	 * @param message
	 * @param group 群信息，当result = 1时有
	 */
	void onRspMemberJoin(String orderNum, byte result, String message, GroupInfo group);

	/**
	 * item names the personal setting and val its new value, both as raw bytes.
	 */
	void onPersonSetChange(long groupId, long userId, byte item, byte val);
	
	/**
	 * One notice may cover several members, so userIds can hold more than one id.
	 */
	void onMemberQuit(long groupid,List<Long> userIds);
	
	/**
	 * level uses the same ManagerType that setManagerLevel sends.
	 */
	void onMemberLevleChange(long groupId, long userId, ManagerType level);

}
