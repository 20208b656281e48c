/*
 * Plain holder for one group action notice, with public boxed fields that start null; nothing here
 * reads or writes bytes, so callers fill the fields directly.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 *
 *活动操作类信息
 *
 */
public class ActionMessage extends Dumpper{

	public MessageHeader messageHeader;

	/**
	 * 操作类别(0:退出活动;1:新队员申请;2:新队员同意加入;3:申请退出任务组;4:同意退出任务组;5:同意新队员申请加入任务组;6:拒绝新队员申请加入任务组;7:踢出任务组7
	 */
	public Integer actionType;

	/**
	 * 操作发起方简单信息
	 */
	public SimpleUserInfo srcSimpleUserInfo;
	/**
	 * 操作发起方经度
	 */
	public Float srcLon;
	/**
	 * 操作发起方纬度
	 */
	public Float srcLat;

	/**
	 * 被踢出组的状态
	 * 
	 * '已加入或创建活动,但队伍未开始行进状态'
	 *    STATUS_TRAVEL_NOT_START ((byte) 2),
	 * '已加入或创建活动,且队伍正在行进状态'
	 *    STATUS_TRAVEL_ON ((byte) 3),
	 * '队伍离线状态'
	 *    STATUS_TRAVEL_OFFLINE ((byte) 4),
	 * '队员在终点状态'
	 *    STATUS_TRAVEL_END_POINT ((byte) 5);
	 */
	public  String bannedProgress;

	public Long bannedTime;

	/**
	 * 接收发方简单信息
	 */
	public Long receiverId;
	
	/**
	 * Together with receiverId above and the coordinates below, this mirrors the src fields kept
	 * for the side that started the action.
	 */
	public SimpleUserInfo receiverSimpleUserInfo;

	public Float receiverLon;

	public Float receiverLat;

	/**
	 * String concatenation prints any unset field as null instead of throwing, and the nested
	 * header and user info objects appear through their own toString.
	 */
	@Override
	public String toString() {
		return "ActionMessage [messageHeader=" + messageHeader
				+ ", actionType=" + actionType + ", srcSimpleUserInfo="
				+ srcSimpleUserInfo + ", srcLon=" + srcLon + ", srcLat="
				+ srcLat + ", bannedProgress=" + bannedProgress
				+ ", bannedTime=" + bannedTime + ", receiverId=" + receiverId
				+ ", receiverSimpleUserInfo=" + receiverSimpleUserInfo
				+ ", receiverLon=" + receiverLon + ", receiverLat="
				+ receiverLat + "]";
	}

	
	
}
