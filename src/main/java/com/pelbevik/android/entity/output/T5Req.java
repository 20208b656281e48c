/*
 * Encodes a dynamic treasure position: treasure id, relive sequence, longitude and latitude, 8 + 4
 * + 4 + 4 = 20 bytes after the header.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	动态宝藏位置信息
 */
public class T5Req extends AbstractReq {

	public long             treasureId;		                 //										申请宝藏										
	public int              reliveSeq;                       // reliveSeq:宝藏表和信件表中有复活序号,每次更新
	public float	        longtitude;		                 // 经度
	public float	        latitude;		                 // 纬度
	
	public T5Req() {
		super((byte)0x54,(byte)0x5);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(treasureId);
		buf.putInt(reliveSeq);
		// putFloat writes IEEE 754 single precision, so coordinates keep about seven significant
		// digits.
		buf.putFloat(longtitude);
		buf.putFloat(latitude);
		dump();
	}
	
	
}
