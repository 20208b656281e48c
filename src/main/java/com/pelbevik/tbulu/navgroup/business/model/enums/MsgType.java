/*
 * Message kinds with codes 0 to 15, converted from stored codes by toEnum and shown through
 * toString. Text-bearing messages also travel as a MessageType from the entity layer. toTxtMsgType
 * reads that byte into a kind, and toTxtMessageType goes back for the four kinds that have a
 * counterpart.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.android.entity.po.MessageType;

/**
 * 消息类型：
 * 0=纯文字说明   
 * 1=纯定位描述  
 * 2=纯语音描述    
 * 3=单张图片    
 * 4=系统消息    
 * 5=轨迹提示    
 * 6=短视频
 * 7，公告
 * 8，任务
 * 9，互动消息
 * 10，活动消息
 * 11，消息提醒
 * 12，创建活动
 * 13，宝藏消息
 * 14，礼物
 * 15，广场喊人
 * @see {@link MessageType}
 */
public enum MsgType {
	
	MSG_TEXT(0),
	MSG_LOC(1),
	MSG_VOICE(2),
	MSG_IMAGE(3),
	MSG_SYSTEM(4),
	MSG_LOCUS(5),
	MSG_VEDIO(6),
	MSG_NOTICE(7),
	MSG_TASK(8),
	MSG_ACTION(9),
	MSG_ACTIVE(10),
	MSG_WARN(11),
	MSG_ACTIVE_CREATE(12),
	MSG_BZ(13),
	MSG_GIFT(14),
	MSG_GC_CALL(15);

	/**
	 * Numeric code stored with the message and matched by toEnum; here it equals the constant's
	 * ordinal.
	 */
	private int value;
	private MsgType(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * The branches are not in code order, but each of the sixteen codes is matched once; anything
	 * else, such as -1 or 16, becomes MSG_TEXT.
	 */
	public static MsgType toEnum(int val) {
		if(val == MSG_TEXT.getValue()) {
			return MSG_TEXT;
		} else if(val == MSG_LOC.getValue()) {
			return MSG_LOC;
		} else if(val == MSG_VOICE.getValue()) {
			return MSG_VOICE;
		} else if(val == MSG_IMAGE.getValue()) {
			return MSG_IMAGE;
		} else if(val == MSG_SYSTEM.getValue()) {
			return MSG_SYSTEM;
		} else if(val == MSG_ACTION.getValue()) {
			return MSG_ACTION; //互动消息
		} else if(val == MSG_LOCUS.getValue()) {
			return MSG_LOCUS; //轨迹
		} else if(val == MSG_VEDIO.getValue()) {
			return MSG_VEDIO; //视频
		}  else if(val == MSG_NOTICE.getValue()) {
			return MSG_NOTICE; //公告
		} else if(val == MSG_TASK.getValue()) {
			return MSG_TASK; //系统任务
		} else if(val == MSG_ACTIVE.getValue()) {
			return MSG_ACTIVE; // 活动提示 
		} else if(val == MSG_WARN.getValue()) {
			return MSG_WARN; //提醒
		} else if(val == MSG_ACTIVE_CREATE.getValue()) {
			return MSG_ACTIVE_CREATE; //创建活动
		} else if(val == MSG_BZ.getValue()) {
			return MSG_BZ; //宝藏消息
		} else if(val == MSG_GIFT.getValue()) {
			return MSG_GIFT; //礼物消息
		} else if(val == MSG_GC_CALL.getValue()) {
			return MSG_GC_CALL; //广场喊人
		}
		return MSG_TEXT;
	}
	
	@Override
	public String toString() {
		String content = "文本";

		if(this == MSG_TEXT) {
			content = "文本";			
		} else if(this == MSG_LOC) {
			content = "位置";
		} else if(this == MSG_VOICE) {
			content = "语音短信";
		} else if(this == MSG_IMAGE) {
			content = "图片";
		} else if(this == MSG_SYSTEM) {
			content = "系统消息";
		} else if(this == MSG_LOCUS) {
			content = "轨迹";
		} else if(this == MSG_VEDIO) {
			content = "视频";
		} else if(this == MSG_NOTICE) {
			content = "公告";
		} else if(this == MSG_TASK) {
			content = "系统任务";
		} else if(this == MSG_ACTION) {
			content = "互动消息";
		} else if(this == MSG_WARN) {
			content = "提醒消息";
		} else if(this == MSG_ACTIVE) {
			content = "活动消息";
		} else if(this == MSG_ACTIVE_CREATE) {
			content = "活动创建";
		} else if(this == MSG_BZ) {
			content = "宝藏消息";
		} else if(this == MSG_GIFT) {
			content = "收到礼物";
		} else if(this == MSG_GC_CALL) {
			content = "广场喊人";
		}
		return content;
	}
	
	/**
	 * Only the TIPS, TEXT, SQUARE_TREASURE and CREATE_ACTIVITY bytes are recognised; any other
	 * MessageType byte keeps the initial MSG_TEXT.
	 */
	public static MsgType toTxtMsgType(byte type) {
		MsgType msgType = MSG_TEXT;
		if(type == MessageType.TIPS.getValue()) {//私聊暖心提示
			msgType = MsgType.MSG_WARN;
		} else if(type == MessageType.TEXT.getValue()) {//普通文本聊天
			msgType = MsgType.MSG_TEXT;
		} else if(type == MessageType.SQUARE_TREASURE.getValue()) {//广场消息
			msgType = MSG_GC_CALL;
		} else if(type == MessageType.CREATE_ACTIVITY.getValue()) {//活动创建
			msgType = MSG_ACTIVE_CREATE;
		}
		return msgType;
	}
	
	/**
	 * Inverse of toTxtMsgType for MSG_WARN, MSG_TEXT, MSG_GC_CALL and MSG_ACTIVE_CREATE, so those
	 * four round-trip. MSG_GIFT and every other kind become MessageType.TEXT, and reading that
	 * back gives MSG_TEXT, not the original kind.
	 */
	public MessageType toTxtMessageType() {
		MessageType msgType = MessageType.TEXT;
		switch(this) {
		case MSG_WARN:
			msgType = MessageType.TIPS;
			break;
		case MSG_TEXT:
			msgType = MessageType.TEXT;
			break;
		case MSG_GC_CALL:
			msgType = MessageType.SQUARE_TREASURE;
			break;
		case MSG_ACTIVE_CREATE:
			msgType = MessageType.CREATE_ACTIVITY;
			break;
		case MSG_GIFT:
			default:
				msgType = MessageType.TEXT;
				break;
		}
		return msgType;
	}
	
}
