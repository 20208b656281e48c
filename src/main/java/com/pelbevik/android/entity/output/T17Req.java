/*
 * Encodes a props request. After the header it writes props type, receiver id, treasure id and
 * relive sequence, 4 + 8 + 8 + 4 = 24 bytes, in that order.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	复活、打入地狱同时请求
 */
public class T17Req extends AbstractReq {

	public int	 propsType;	        //道具类型
	public long  reciver;           //接收者ID
	public long  treasureId;      	//宝藏ID
	public int  	 reliveSeq;         //复活序号

	public T17Req() {
		super((byte)0x54,(byte)0x11);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putInt(propsType);
		buf.putLong(reciver);
		buf.putLong(treasureId);
		buf.putInt(reliveSeq);
		dump();

	}
}
