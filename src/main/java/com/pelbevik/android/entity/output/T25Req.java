/*
 * Encodes a body of one action byte followed by the receiver id, 1 + 8 = 9 bytes after the header.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	发出或取消搓衣板指令 
 */
public class T25Req extends AbstractReq {

	public byte  actionType;        // 1发搓衣板指令 0取消搓衣板指令
	public long	receiver;	         		//接受者ID
	
	public T25Req() {
		super((byte)0x54,(byte)0x19);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.put(actionType);
		buf.putLong(receiver);
		dump();
	}
}
