/*
 * Decodes a gift reply whose whole body, after the AbstractReq part, is one GiftGiveInfo.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *	送礼 应答 
 */
public class T23Req	extends AbstractReq{
	
	public GiftGiveInfo giftGiveInfo;	/**送礼信息**/

	public T23Req() {
		super((byte)0x54,(byte)0x17);
	}
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode charset) {
		super.bufferToObject(buf,charset);
		// The object is created on the first decode only. Later decodes refill the same object, so
		// any references held elsewhere see the new values.
		if (giftGiveInfo == null) {
			giftGiveInfo = new GiftGiveInfo();
		}
		giftGiveInfo.bufferToObject(buf, charset);
		dump();
	}
	@Override
	public String toString() {
		return "T23Req [giftGiveInfo=" + giftGiveInfo + "]";
	}
	
	
}
