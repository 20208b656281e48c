/*
 * Decodes one gift-giving record from a buffer: fixed numeric fields, then the gift item, sender
 * and receiver records, then a source byte.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class GiftGiveInfo extends Dumpper  implements IInput {
	
	/**
	 * 送出礼物记录的id
	 */
	public Long     	id;	
	/**
	 * 送礼物数量
	 */
	public Integer 	gift_num;
	/**
	 * 时间
	 */
	public Long     	create_time;
	/**
	 * 是否好友
	 */
	public Byte    		isFriend;
	/**
	 * 具体礼物项
	 */
	public GiftObjInfo    giftObjInfo;
	/**
	 * 送礼物人
	 */
	public SimpleUserInfo    sendSimpleUserInfo;
	/**
	 * 接受礼物的人
	 */
	public SimpleUserInfo    receiveSimpleUserInfo;
	/**
	 * 来源
	 */
	public Byte    		source;
	@Override
	public void bufferToObject(ByteBuffer bytBuff,StringEncode se) {
		// Primitive reads are autoboxed into the wrapper fields, so those fields stay null until
		// this method runs.
		this.id = bytBuff.getLong();
		this.gift_num = bytBuff.getInt();
		this.create_time = bytBuff.getLong();
		this.isFriend = bytBuff.get();
		// Nested records are created only when absent, so decoding into the same instance again
		// reuses and overwrites the existing objects instead of allocating new ones.
		if(giftObjInfo==null){
			giftObjInfo = new GiftObjInfo();
		}
		giftObjInfo.bufferToObject(bytBuff, se);
		
		if(sendSimpleUserInfo==null){
			sendSimpleUserInfo = new SimpleUserInfo();
		}
		sendSimpleUserInfo.bufferToObject(bytBuff, se);
		
		if(receiveSimpleUserInfo == null){
			receiveSimpleUserInfo = new SimpleUserInfo();
		}
		receiveSimpleUserInfo.bufferToObject(bytBuff, se);
		// The source byte comes after both user records, so its position depends on how many bytes
		// those nested decodes consumed.
		this.source = bytBuff.get();
	
	}
	@Override
	public String toString() {
		return "GiftGiveInfo [id=" + id + ", gift_num=" + gift_num
				+ ", create_time=" + create_time + ", isFriend=" + isFriend
				+ ", giftObjInfo=" + giftObjInfo + ", sendSimpleUserInfo="
				+ sendSimpleUserInfo + ", receiveSimpleUserInfo="
				+ receiveSimpleUserInfo + ", source=" + source + "]";
	}
	
}
