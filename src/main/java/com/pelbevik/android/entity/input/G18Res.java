/*
 * Decodes a G18 reply, reading the superclass part and then a 4-byte int holding the track's
 * download count, in that order.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * G18应答: the track's download count.
 */
public class G18Res extends AbstractRes {
	private int downloads;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		downloads = buf.getInt();
		dump();
	}

	public int getDownloads() {
		return downloads;
	}
}
