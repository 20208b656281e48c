package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.android.entity.po.ValidFlag;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

import java.util.List;

/**
 * Contract for activity operations. Subscribing, joining and answering an invite report an
 * ActivityInfo to the listener. setFocusMember reports a List<UserPosInfo>. Every other call uses
 * a plain OnResultListener. Each method returns a boxed Short, which can be null, so unboxing it
 * into a short can throw NullPointerException. modifyActivityDesc takes the activity id as a boxed
 * Long, while every other method takes a primitive long. The byte arguments canRequestNoPass,
 * propertyType, propertyValue, modifyClass, audit and b are codes for which this interface
 * declares no range. Calls that act on several users take a List<Long> of user ids: kick, invite,
 * shield and setFocusMember.
 */
public interface IActivity {
	/**
	 * 请求订阅活动
	 */
	public Short reqConcernActivity(long activityId, OnResultTListener<ActivityInfo> listener);
	/**
	 * 取消订阅活动
	 */
	public Short reqCancelConcernActivity(long activityId, OnResultListener listener);
	/**
	 * 请求加入活动;返回字段:用户上次退出, 第一次加入的,且为封闭活动, 此时需要用户输入密码; 如果为私密活动, 需要返回结果中的GPS信息，至前端进行GPS验证;
	 */
	public Short reqJoinActivity(long activityId, String pwd, byte canRequestNoPass,OnResultTListener<ActivityInfo> listener);
	/**
	 * 请求退出活动
	 */
	public Short exitActivity(long activityId, OnResultListener listener);
	/**
	 * 标记异常结束标志
	 * @param activityId
	 * @param listener
	 * @return
	 */
	public Short dissolveActivity(long activityId, OnResultListener listener);
	/**
	 * 踢出一个或多个用户
	 * @param activityId
	 * @param userIds
	 * @param listener
	 * @return
	 */
	public Short kickUsersOutActivity(long activityId, List<Long> userIds, OnResultListener listener);
	/**
	 * 修改活动描述
	 * @param activityId
	 * @param content
	 * @param listener
	 * @return
	 */
	public Short modifyActivityDesc(Long activityId, String content,OnResultListener listener);
	/**
	 * 拉人加入活动
	 * @param activityId
	 * @param userIds
	 * @param listener
	 * @return
	 */
	public Short inviteUserIdsToJoinActivity(long activityId, List<Long> userIds, OnResultListener listener);
	/**
	 * 用户对拉活动邀请的响应
	 * @param activityId
	 * @param userId
	 * @param listener
	 * @return
	 */
	public Short userResponseToInvite(long activityId, long userId, OnResultTListener<ActivityInfo> listener);
	/**
	 * 请求设置接受群的的信息
	 * @param activityPersonalSetting
	 * @param listener
	 * @return
	 */
	public Short ModifyActivityPersonalSetting(ActivityPersonalSetting activityPersonalSetting, OnResultListener listener);
	/**
	 * 设置用户在指定活动中的私人属性(订阅活动的属性)
	 * @param activityId
	 * @param propValue
	 * @param type
	 * @param listener
	 * @return
	 */
	public Short setActivityPersonalProperty(long activityId,byte propValue, byte type,OnResultListener listener);
	/**
	 * 用户修改在指定活动中的备注
	 * @param activityId
	 * @param userId
	 * @param remark
	 * @param listener
	 * @return
	 */
	public Short ModifyUserRemarkOfActivity(long activityId, long userId, String remark,OnResultListener listener);
	/**
	 * 对群组其他用户进行管理权限划分
	 * @param activitId
	 * @param assignUserId
	 * @param level
	 * @param listener
	 * @return
	 */
	public Short setMembertManagerLevel(long activitId, long assignUserId, byte level, OnResultListener listener);
	/**
	 * 提交审核
	 * @param activityId
	 * @param listener
	 * @return
	 */
	public Short submitActivityAudit(long activityId, OnResultListener listener);
	/**
	 * 取消审核
	 * @param activityId
	 * @param audit
	 * @param listener
	 * @return
	 */
	public Short isCancelActivity(long activityId, byte audit, OnResultListener listener);
	/**
	 * 批量屏蔽
	 * @param teamId
	 * @param activityIds
	 * @param listener
	 * @return
	 */
	public Short shieldActivityInCircle(long teamId, List<Long> activityIds, byte isClosure, OnResultListener listener);
	
	/**
	 * 关闭/打开我的活动消息
	 * @param activityId
	 * @param flag
	 * @param listener
	 * @return
	 */
	public Short isClosedMyActivity(long activityId, ValidFlag flag , OnResultListener listener);
	
	/**
	 * 修改活动设置
	 * @param aSetting
	 * @param listener
	 * @return
	 */
	public Short modifyActivitySetting(ActivitySetting aSetting, OnResultListener listener);
	
	/**
	 * 通知服务器已到达目的地
	 * @param activityId
	 * @param listener
	 * @return
	 */
	public Short notifyServerArrivedDestination(long activityId, OnResultListener listener);
	
	/**
	 * 提交选取重点监控的成员
	 * @param activityId
	 * @param userIdList
	 * @param listener
	 * @return
	 */
	public Short setFocusMember(long activityId, List<Long> userIdList, OnResultTListener<List<UserPosInfo>> listener);
	
	
	/**
	 * 活动修改(增量)
	 * @param activityId
	 * @param strParts
	 * @param listener
	 * @return
	 */
	public Short changeActivity(long activityId, List<MulStringPart> strParts, OnResultListener listener);
	
	
	/**
	 * 获取一个用户或者所有用户在该活动中的会话信息(消息历史)
	 * @param activityId
	 * @param userId
	 * @param listener
	 * @return
	 */
	public Short getHistoryMsgForUser(long activityId, long userId, OnResultListener listener);

	/**
	 * 答复入活动申请
	 * @param accept
	 * @param ordernum
	 * @param text
	 * @param listener
	 * @return
	 */
	public Short responseToJoinActivity(byte accept, String ordernum, String text, OnResultListener listener);
}
