package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.TeamModifyInfo;
import com.pelbevik.android.entity.input.TeamPersonalSetting;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

import java.util.List;

/**
 * Group operations. The methods up to modifyGroupDesc return a primitive short, and those after it
 * return a boxed Short, so implementations must match each declared type. ResponseToJoin takes the
 * order number as a String, while every other method takes a long or Long group id.
 */
public interface IGroup {

	/**
	 * force is a byte flag sent beside the password. The listener receives a GroupInfo rather than
	 * a bare result.
	 */
	public short joinGroup(long groupId, String pwd, byte force,
			final OnResultTListener<GroupInfo> listener);// 加入群组

	public short quitGroup(long groupId, OnResultListener listener);// 退出群组

	public short inviteMembers(long groupId, List<Long> memberIds,
			OnResultListener listener);// 拉人加入群组

	public short responseGroupInvitation(long gid,
			OnResultTListener<GroupInfo> listener);// 响应群组邀请请求，如果是私密群，则直接加入群组,其他的则向群管理员请求加入群组

	public short removeMembers(long groupId, List<Long> memberIds,
			OnResultListener listener);// 踢人

	public short watchGroup(long groupId,
			final OnResultTListener<GroupInfo> listener);// 订阅群组

	public short quitWatchGroup(long groupId, OnResultListener listener);// 取消订阅群组

	public short dismissGroup(long groupId, OnResultListener listener);// 删除群组

	/**
	 * The listener receives a List<UserPosInfo>, the same shape that IActivity.setFocusMember
	 * reports.
	 */
	public short setFocusedMembers(long groupId, List<Long> userIds,
			OnResultTListener<List<UserPosInfo>> listener);

	public short updateGroup(final TeamModifyInfo info, OnResultListener listener);// 修改群组信息

	public short updatePrivateGroupSetting(long gid,
			TeamPersonalSetting groupPersonalSetting, OnResultListener listener);// 自定义群组设置

	public short updateGroupSetting(long gid, GroupSetting groupSetting,
			final OnResultListener listener);// 群组设置

	/**
	 * Progress is reported through OnFileProgressListener instead of a result listener. mFileType
	 * is a byte code for the file sent from filePath.
	 */
	public short changeGroupAvatar(long gid, byte mFileType, String filePath,
			final OnFileProgressListener listener);// 修改群组头像

	public short modifyGroupDesc(long gid, String desc,
			OnResultListener oResultListener);// 更改群组公告

	/**
	 * GS:设置群组成员管理权限
	 * 
	 * @param type
	 *            ManagerType ，CANCEL =1,
	 *                            ASSIGN_ADMIN = 2 ,DELEGATE_ADMIN = 3 ,ASSIGN_ASSITANT=4 详见{@link ManagerType}
     *            <p>
	 */
	public Short setUsermanagerialAttr(long groupId, long userId,
			ManagerType type, OnResultListener listener);

	/**
	 * 屏蔽群组用户
	 * 
	 * @param groupId
	 * @param userId
	 * @param type
	 * @param listener
	 */
	public Short setMemberActivityPrivilege(long groupId, long userId,
			byte type, OnResultListener listener);

	/**
	 * GS:响应邀请加入群组的请求
	 * 
	 * @param result
	 *            0不同意、1同意
	 * @param ordernum
	 * @param reason
	 */
	public Short ResponseToJoin(byte result, String ordernum, String reason,
			OnResultListener listener);

	/**
	 * 设置群组中用户的备注
	 * 
	 * @param groupId
	 * @param userId
	 * @param remark
	 * @param listener
	 */
	public Short ModifyMemberRemark(long groupId, long userId, String remark,
			OnResultListener listener);

	/**
	 * GS:设置群组的某个属性信息
	 * 
	 * @param groupId
	 *            群组ID
	 * @param propertyType
	 *            修改的属性类型
	 * @param propertyValue
	 *            修改的属性
	 */
	public Short setGroupPersonalProperty(long groupId, byte propertyType,
			byte propertyValue, OnResultListener listener);

	/**
	 * GS:获取群中要更改的用户信息
	 * 
	 * @param groupId
	 */
	public Short getMemberUserId(Long groupId,
			OnResultTListener<List<MinUserInfo>> listener);

	/**
	 * GS:获取群简单信息
	 * 
	 * @param groupId
	 *            群Id
	 * @param userIds
	 *            用户Id列表
	 */
	public Short getMembersSimpleUserInfo(Long groupId, List<Long> userIds,
			OnResultTListener<List<MemberSimpleInfo>> listener);

	/**
	 * GS:获取所有热门关键字
	 */
	public Short getHotKeyWords(OnResultTListener<List<HotKeyWord>> listener);
	
	/**
	 * 再小组消息发生中断时，用户已有会话消息窗为当前用户在改小组所有会话消息中最后一条的id，
	 * 发送10广播掉线期间的消息数（向上扩展5条）
	 * @param groupId
	 * @param userId
	 * @param listener
	 * @return
	 */
	public Short getMessageFromWatchGroup(long groupId, long userId, OnResultListener listener);
}
