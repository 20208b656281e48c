/*
 * Decodes a G6 reply: after the superclass part, the rest is an array of TrackSimpleInfo built by
 * CommUtil.getInputArrField, each element read with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G6应答: a list of track summaries.
 */
public class G6Res extends AbstractRes {
	private TrackSimpleInfo[] trackSimpleInfo;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackSimpleInfo = CommUtil.getInputArrField(TrackSimpleInfo.class, buf, encode);
		dump();
	}

	public TrackSimpleInfo[] getTrackSimpleInfo() {
		return trackSimpleInfo;
	}
}
