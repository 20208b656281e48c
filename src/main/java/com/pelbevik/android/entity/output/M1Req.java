/*
 * Encodes a message made of the inherited part, then the BaseMessage written with the head's
 * encoding, then longitude and latitude as four-byte floats.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 文字消息
 */
public class M1Req extends AbstractReq {

	private float longitude;
	
	private float latitude;
	
	private BaseMessage baseMessage;
	
	public M1Req() {
		super((byte)77,(byte)1);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// baseMessage has no default instance, so setBaseMessage must be called before encoding.
		// The coordinates follow it and default to 0.0.
		baseMessage.objectToBuffer(buf,getHead().getEncode());
		buf.putFloat(longitude);
		buf.putFloat(latitude);
		dump();
	}

	public void setBaseMessage(BaseMessage baseMessage) {
		this.baseMessage = baseMessage;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString() {
		return "M1Req [baseMessage=" + baseMessage + ", longitude="
				+ longitude + ", latitude=" + latitude + "]";
	}
	
}
