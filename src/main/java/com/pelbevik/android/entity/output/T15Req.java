/*
 * Decodes the reply to activating a treasure. After the AbstractReq part it reads the activated
 * treasure, the activator's SimpleUserInfo, a message time and then the record, in that order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 使用激活器激活宝藏—应答 
 */
public class T15Req	extends AbstractReq{
	
	/**
	 * The nested objects are created at construction, so bufferToObject fills them without null
	 * checks, and each decode overwrites the same instances.
	 */
	public ActivityTreasureInfo activityTreasureInfo = new ActivityTreasureInfo(); 		//激活的宝藏信息
	public SimpleUserInfo simpleUserInfo = new  SimpleUserInfo();					  	//激活者信息
	public long messageTime; 															//消息时间ID
	public ActivityTreasureRecordInfo activityTreasureRecordInfo = new  ActivityTreasureRecordInfo();		  //战果纪录
	

	public T15Req() {
		super((byte)0x54,(byte)0xF);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		activityTreasureInfo.bufferToObject(buf, stringEncode);
		simpleUserInfo.bufferToObject(buf, stringEncode);
		// This long sits between two nested objects, so any change in how many bytes
		// SimpleUserInfo reads shifts where this value and the record are taken from.
		messageTime = buf.getLong();
		activityTreasureRecordInfo.bufferToObject(buf, stringEncode);
		dump();
	}

	
}
