package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.output.T23Req;
import com.pelbevik.android.entity.output.T27Req;
import com.pelbevik.android.entity.output.T29Req;
import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.output.T37Req;
import com.pelbevik.android.entity.output.T7Req;

/**
 * Pushed notices for offline pushes, gifts, experience, stamina, props and treasures.
 * onNoticeUserAction is overloaded for T27Req and T37Req, so the request type passed decides which
 * one runs. Several notices hand over the raw request object.
 */
public interface INoticeListener {
	
	/**
	 * 接受到离线推送，webview刷新（短消息）
	 * @param notOnlineType 离线推送类型
	 */
	public void onNotOnlineRequest(byte notOnlineType);
	
	/**
	 * 收到系统通知的消息
	 */
	public void onReceiveNotice(String title, String content);
	
	/**
	 * 收到系统推荐的新朋友
	 * @param req
	 */
	public void onNoticeRecommendFriends(T29Req req);
	/**
	 * 收到礼物消息
	 * @param req
	 */
	public void onNoticeUserReceiverGift(T23Req req);
	
	/**
	 * 收到经验、等级变化的消息
	 * @param req
	 */
	public void onNoticeUserAction(T27Req req);
	
	/**
	 * 收到体力变化的消息
	 * @param req
	 */
	public void onNoticeUserAction(T37Req req);
	/**
	 * 收到道具使用的消息
	 * @param req
	 */
	public void onNoticeUserUsedProps(T19Req req);
	/**
	 * 有新的用户上线入口
	 * @param req
	 */
	public void onNoticeTreasureUserEntry(T33Req req);

	
	
	/**
	 * 宝藏提前消失通知
	 * @param treasureId
	 */
	public void onNOticeTreasureDisappear(long treasureId, long disappearTime);
	

	/**
	 * 藏宝点最后机会通知
	 * @param req
	 */
	public void onNOticeTreasureLastChanceUser(T7Req req);
	

	/**
	 * 宝藏状态变化通知
	 * @param treasureId
	 * @param status
	 */
	public void onNoticeTreasureUserStatus(long treasureId, int status,  UserInfo userInfo, byte groupType, long timestamp);
	
	/**
	 * 活动定点点击位置宝藏通知
	 * @param activityTreasureInfo
	 * @param userInfo
	 * @param timestamp
	 */
	void onNoticeUserTreasurePoint(ActivityTreasureInfo activityTreasureInfo, SimpleUserInfo userInfo, long timestamp);
	
	/**
	 * 活动审核通过
	 * @param activityId
	 * @param audit
	 * @param uuid
	 */
	public void onNoticeActivityAudit(long activityId, byte audit, String uuid);
	

	/**
	 * 宝藏添加消息
	 * @param treasure
	 * @param timestamp
	 */
	public void onNoticeTreasureAppear(TreasureInfo treasure, long timestamp);

	/**
	 * A user hunted a treasure. The callback gets that user, the treasure and the notice
	 * timestamp.
	 */
	public void onNOticeUserHuntTreasure(SimpleUserInfo userInfo,TreasureInfo treasureInfo,long timestamp);

	/**
	 * 有新的用户点击位置宝藏
	 * @param req
	 */
	public void onNoticeS39(S39Req req);
	

	/**
	 * 有人领取个人宝藏
	 * @param req
	 */
	public void onNoticeS35(S35Req req);

	/**
	 * 领取探测通知
	 * @param req
	 */
	public void onNoticeT35(T35Req req);

	/**
	 * 体力刷新
	 * @param uid 体力更新用户Id
	 * @param remainStamina  剩余体力
	 * @param remainNextStaminaTime  
	 */
	public void onNoticeStaminaUpdate(long uid, int remainStamina, long remainNextStaminaTime);
}
