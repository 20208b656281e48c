/*
 * Decodes a G10 reply: after the part the superclass reads, the rest of the buffer is an array of
 * TrackInfo, each read with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G10应答: a list of tracks.
 */
public class G10Res extends AbstractRes {
	private TrackInfo[] trackInfo;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackInfo = CommUtil.getInputArrField(TrackInfo.class, buf, encode);
		dump();
	}

	public TrackInfo[] getTrackInfo() {
		return trackInfo;
	}
}
