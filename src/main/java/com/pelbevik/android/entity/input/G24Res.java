/*
 * Decodes a G24 reply: after the superclass part, the rest is an array of TrackType, each element
 * read from the buffer with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G24应答: a list of track types.
 */
public class G24Res extends AbstractRes {
	private TrackType[] trackType;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackType = CommUtil.getInputArrField(TrackType.class, buf, encode);
		dump();
	}

	public TrackType[] getTrackType() {
		return trackType;
	}
}
