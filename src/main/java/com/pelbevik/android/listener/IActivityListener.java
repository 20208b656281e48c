package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityModifyInfo;
import com.pelbevik.android.entity.output.UserPos;

import java.util.List;

/**
 * Pushed activity events. The activity is identified by activityId, and most callbacks also carry
 * the server timeStamp. Callers implement every method, including ones they ignore.
 */
public interface IActivityListener {
	/**
	 * 收到活动变更
	 * @param activityId 活动ID
	 * @param timeStamp 时间戳
	 * @param partsModified 被修改的部分
	 */
	public void OnActivityChanged(long activityId, long timeStamp, List<MulStringPart> partsModified);
	/**
	 * Activity status changed, with the new status byte and a reason text. activityId is a boxed
	 * Long here, where the other callbacks take a primitive long.
	 */
	public void OnActivityStatusChanged(Long activityId,long timeStamp,byte status,String reasons);
	/**
	 * 收到活动中有新成员加入的系统通知
	 * @param activityId 活动ID
	 * @param newMemberInfo 有新成员加入
	 */
	public void OnNewMemberJoinedActivity(long activityId, UserInfo newMemberInfo, UserPosInfo userPosInfo);
	/**
	 * 被请求加入活动的处理结果
	 * @param uuid 唯一标识
	 * @param result 0 拒绝 1同意加入
	 * @param reasons 原因
	 * @param activityInfo 对应的活动信息 有可能为空 用uuid对应请求来判读行
	 */
	public void OnReceiveResultOfJoinActivity(String uuid ,byte result ,String reasons,ActivityInfo activityInfo);
	/**
	 * 收到邀请加入活动的系统通知
	 * @param activityInfo
	 * @param memberInfo
	 */
	public void OnReceiveInvitingToJoinActivity(ActivityInfo activityInfo,UserInfo memberInfo);
	/**
	 * 收到有人申请加入活动
	 * @param activityId
	 * @param memberInfo 用户信息
	 * @param remark 活动备注
	 * @param extAnswer 认证回答
	 */
	public void OnReceiveMemberJoinActivity(long activityId, UserInfo memberInfo, String remark, String extAnswer);
	/**
	 * 成员身份变更
	 */
	public void OnManagerLevelChanged(long activityId, long timeStamp, byte managerLevel);
	/**
	 * 收到活动个人设置变更
	 * @param myPersonalSetting 要修改的设置
	 * @param timeStamp  时间戳
	 */
	public void OnReceiveActivitySettingModify(ActivitySetting myPersonalSetting,long timeStamp);
	/**
	 * 收到活动信息修改
	 * @param activityModifyInfo
	 * @param timeStamp
	 */
	public void OnReceiveActivityModify(final ActivityModifyInfo activityModifyInfo,final Long timeStamp);
	/**
	 * 收到成员更改个人设置
	 * @param userId 用户Id
	 * @param settingType 设置项 0 定位  1 接收消息
	 * @param settingValue 设置内容  定位 0不同意 1同意 接收消息 0: 接收并提示; 1: 接受, 但不提示; 2: 拒收;
	 */
	public void OnReceiveMemberChangedPersonalSet(long activityId,long userId,byte settingType,byte settingValue);
	
	/**
	 * 收到活动简介修改的通知
	 * @param activityId 活动ID
	 * @param newDescription 新生一内容
	 * @param userId //修改了简介的成员Id
	 */
	public void OnReceiveActivityDescModify(long activityId, String newDescription, long userId);
	
	/**
	 * 成员修改对活动的备注名的修改
	 * @param activityId 活动ID
	 * @param userId 成员ID
	 * @param newRemarkName 新备注名
	 */
	public void OnReceiveModifyUserRemarkOfActivity(long activityId, long userId, String newRemarkName);
	
	/**
	 * 有成员退出活动,被踢出活动
	 * @param activityId  活动Id
	 * @param memberId  退出活动的成员Id
	 */
	public void OnMemberExitActivity(long activityId, List<Long> memberId);
	/**
	 * 被踢出活动
	 * @param activityId  活动Id
	 */
	public void OnKickedOutActivity(long activityId);
	
	/**
	 * 收到解散活动
	 * @param activityID 
	 */
	public void OnDissolveActivity(long activityID);
	/**
	 * 成员到达目的地
	 * @param activityID 
	 */
	public void OnArrivedDestination(long activityID,long userId	);
	
	/**
	 * 收到用户位置信息变化、该用户的登录状况
	 * 
	 * @param posIntro
	 */
	public void onUserPoseChanged(UserPos posIntro);
	
}
