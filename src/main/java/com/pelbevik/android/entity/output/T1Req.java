/*
 * Encodes a bury-treasure reply body after the header: treasure id, relive sequence and status
 * byte, 8 + 4 + 1 = 13 bytes.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 *	埋藏宝藏 回复 
 */
public class T1Req extends AbstractReq {

	public long treasureId; 		/** TreasureId: 宝藏编号 **/
	public int reliveSeq;			/** reliveSeq: 宝藏表和信件表中有复活序号,每次更新 **/
	public byte      status;	     		/**宝藏的状态，值请参照宏定义OBJECT_STATUS **/ 

	public T1Req() {
		super((byte)0x54,(byte)0x1);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(treasureId);
		buf.putInt(reliveSeq);
		// put writes a single byte, so status goes out with no padding.
		buf.put(status);
		dump();

	}

}
