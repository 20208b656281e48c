/*
 * Encodes a bury-treasure request. After the header it writes the point id, then longitude and
 * latitude as floats, 8 + 4 + 4 = 16 bytes of body.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	埋藏宝藏
 */
public class T13Req extends AbstractReq {

	
	public long             tPointId;                        // tPointId:点ID
	public float	        longtitude;		                 // 经度
	public float	        latitude;		                 // 纬度
	
	public T13Req() {
		super((byte)0x54,(byte)0xD);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// The order must match the reader's; swapping the two floats would silently exchange the
		// coordinates.
		buf.putLong(tPointId);
		buf.putFloat(longtitude);
		buf.putFloat(latitude);
		dump();
	}
	
	
}
