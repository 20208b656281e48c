package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityModifyInfo;
import com.pelbevik.android.entity.output.UserPos;

import java.util.List;

/**
 * Callbacks for activity events. onInfoChanged delivers edited fields as a MulStringPart list
 * tagged by orderNum, while onInfoChange delivers an ActivityModifyInfo. They are separate methods
 * and both must be implemented. onStatusChange takes activityId as a boxed Long, unlike the
 * others, so check it before unboxing.
 */
public interface ActiveListener{
	/**
	 * 有成员加入活动后，收到该通知
	 * 
	 * @param activityId
	 *            活动ID
	 * @param member
	 *            加入的成员
	 * @param pose
	 *            该成员的位置信息
	 */
	public void onMemberJoined(long activityId, UserInfo member, UserPosInfo pose);
	/**
	 * 申请活动 和 提醒创建者时 收到该通知
	 * 
	 * @param activityId
	 *            活动ID
	 * @param member
	 *            该申请人的详细或简洁信息
	 * @param userPhone
	 *            申请人的电话号码，可无
	 * @param orderNum
	 *            创建者回复申请信息时，本参数需要被检查是否一致
	 */
	public void onReqMemberJoin(long activityId, UserInfo member, String userPhone, String orderNum);

	/**
	 * 申请活动 和 提醒创建者时 收到该通知
	 * 
	 * @param orderNum
	 *            申请的加入活动时提交的orderNum
	 * @param accept
	 *            是否接受活动申请，0 拒绝；1接受
	 * @param reason
	 *            未接受原因 不能超过100个汉字
	 */
	public void onRspMemberJoin(String orderNum, byte accept, String reason, ActivityInfo activity);

	/**
	 * 审核结果修改
	 * 
	 * @param activityId
	 */
	public void onAuditChanged(long activityId, byte status, String reason);

	/**
	 * 活动监测
	 * 
	 * @param activityId
	 */
	public void onStatusChange(Long activityId, long userId, byte status, String content);

	/**
	 * 某人离开活动
	 * 
	 * @param activityId
	 *            活动ID
	 * @param memberIds
	 *            成员列表
	 */
	public void onMemberQuit(long activityId, List<Long> memberIds);

	/**
	 * 群组基本信息被修改后收到该通知。 所有收到用户都必须执行本通知的处理逻辑。对于第一个源用户而言，可以通过
	 * fromUserId是自己，orderNum是自己指定值进行判逻辑，例如生成一条“微震动”转发。
	 * 
	 * @param activityId
	 *            活动ID
	 * @param orderNum
	 *            本次修改动作的全程标识，用于标识本次修改。
	 * @param info
	 *            修改内容列表
	 */
	public void onInfoChanged(long activityId, long orderNum, List<MulStringPart> info);

	/**
	 * Only the activity id is delivered with this event.
	 */
	public void onDissolve(long activeId);

	/**
	 * No activity id parameter comes with the position update. Any grouping must come from UserPos
	 * itself.
	 */
	public void onUserPoseChanged(UserPos pos);
	
	/**
	 * 人工踢出群组，该事件内容仅仅发给被踢出组的成员。其它用户收到MemberQuit（个人离开）事件。
	 * 本事件的接受者应该将在状态变化为退出组状态，且 不得再进行其它通讯。
	 */
	public void onTickout(long activityId);

	/**
	 * 抵达终点 和 提醒创建者时 收到该通知
	 */
	public void onReachDest(long activityId, long userId);
	
	/**
	 * 到达宝箱
	 */
	public void onReachBzPoint(ActivityTreasureInfo treasureInfo, SimpleUserInfo userInfo);

	/**
	 * 成员身份管理改变
	 * @param activeId
	 * @param userId
	 * @param managerLevel
	 */
	public void onMemberLevleChange(long activeId, long userId, byte managerLevel);

	/**
	 * 组织文字说明内容被修改后收到该通知
	 * @param activityId
	 * @param content
	 */
	public void onDescChange(long activityId, String content);

	/**
	 * 接收到邀请加入活动的消息
	 * 
	 */
	public void onInvite(ActivityInfo groupBaseInfo, UserInfo user);

	/**
	 * 活动被修改时触发
	 * @param group
	 */
	public void onInfoChange(ActivityModifyInfo group);
	/**
	 * 备注名发生改变
	 * @param activeId
	 * @param userId
	 * @param userName
	 */
	public void onRemarkChange(long activeId, long userId, String userName);
	
	/**
	 * 设置改变
	 * @param group
	 */
	public void onSettingChange(ActivitySetting group);

	/**
	 * 操作数据改变（包括是否发布位置信息，用户共享的字段）
	 * @param activityId
	 * @param userId
	 * @param operateType
	 * @param operateVal
	 */
	public void onPersonSetChanged(long activityId,long userId, byte operateType, byte operateVal);

}
