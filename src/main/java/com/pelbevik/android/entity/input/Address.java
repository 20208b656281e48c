/*
 * Holds a coordinate pair and place name and converts them to and from a ByteBuffer as two 4-byte
 * floats followed by one string.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 *地址信息
 *
 */
public class Address extends Dumpper implements IInput,IOutput{

	/**
	 * 经度
	 */
	public Float longitude;
	
	/**
	 * 维度
	 */
	public Float latitude;
	
	/**
	 * 地点名称
	 */
	public String placeName;

	@Override
	public String toString() {
		return "Address [longitude=" + longitude + ", latitude=" + latitude
				+ ", placeName=" + placeName + "]";
	}

	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// Writes go through CommUtil.putFloat while bufferToObject reads with raw getFloat, so
		// each side must use 4 bytes per coordinate to stay aligned.
		CommUtil.putFloat(buf, longitude);
		CommUtil.putFloat(buf, latitude);
		CommUtil.putArrTypeField(placeName, buf, encode);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		longitude = buf.getFloat();
		latitude = buf.getFloat();
		placeName = CommUtil.getStringField(buf, encode);
	}
	
}
