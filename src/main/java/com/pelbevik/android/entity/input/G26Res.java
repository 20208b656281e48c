/*
 * Decodes a G26 reply: after the superclass part, the rest is an array of TrackTag, each element
 * decoded with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G26应答: a list of track tags.
 */
public class G26Res extends AbstractRes {
	private TrackTag[] trackTag;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackTag = CommUtil.getInputArrField(TrackTag.class, buf, encode);
		dump();
	}

	public TrackTag[] getTrackTag() {
		return trackTag;
	}
}
