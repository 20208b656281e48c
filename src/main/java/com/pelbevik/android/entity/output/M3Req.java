/*
 * Decodes a reply made of a BaseMessage, longitude and latitude floats and, only when the header's
 * receiver type is 4, a trailing SimpleUserInfo. The BaseMessage is created in the constructor, so
 * decoding fills it in place.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 文字消息应答
 */
public class M3Req extends AbstractReq {

	private BaseMessage baseMessage;
	
	private float longitude;
	
	private float latitude;
	
	private SimpleUserInfo simpleUserInfo;
	
	public M3Req() {
		super((byte)77,(byte)3);
		this.baseMessage = new BaseMessage();
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		baseMessage.bufferToObject(buf,encode);
		longitude = buf.getFloat();
		latitude = buf.getFloat();
		
		// Checked after the coordinates because the flag lives in the header just decoded. For any
		// other receiver type no further bytes are consumed, and simpleUserInfo keeps its previous
		// value, which is null on a fresh instance.
		if(baseMessage.getMessageHeader().getReceiverType() == 4){
			simpleUserInfo = new SimpleUserInfo();
			simpleUserInfo.bufferToObject(buf,encode);
		}
		
		dump();
	}

	public void setBaseMessage(BaseMessage baseMessage) {
		this.baseMessage = baseMessage;
	}

	public BaseMessage getBaseMessage() {
		return baseMessage;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public SimpleUserInfo getSimpleUserInfo() {
		return simpleUserInfo;
	}

	public void setSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
		this.simpleUserInfo = simpleUserInfo;
	}
	
	@Override
	public String toString() {
		return "M3Req [baseMessage=" + baseMessage + ", longitude="
				+ longitude + ", latitude=" + latitude + ", simpleUserInfo="
				+ simpleUserInfo + "]";
	}
}
