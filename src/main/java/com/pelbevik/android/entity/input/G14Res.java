/*
 * Decodes a G14 reply whose body, after the superclass part, is an id array; getTrackId returns
 * that same array as read, not a copy.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G14应答: the ids of the tracks.
 */
public class G14Res extends AbstractRes {
	private long[] trackId;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackId = CommUtil.getIdArrField(buf);
		dump();
	}

	public long[] getTrackId() {
		return trackId;
	}
}
