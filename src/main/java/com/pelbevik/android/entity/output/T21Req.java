/*
 * Encodes a gift request. After the header it writes gift id, count and receiver id, in that
 * order, 8 + 4 + 8 = 20 bytes of body.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	送礼物 
 */
public class T21Req extends AbstractReq {

	public long  giftId;                    //礼物ID
	public int		giftNum;	         		//礼物数量
	public long	receiver;	         		//接受者ID
	
	public T21Req() {
		super((byte)0x54,(byte)0x15);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {

		super.objectToBuffer(buf);
		buf.putLong(giftId);
		buf.putInt(giftNum);
		buf.putLong(receiver);
		dump();
	}
}
