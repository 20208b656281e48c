/*
 * Decodes a G8 reply: after the superclass part, the rest is an array of TrackVersion built by
 * CommUtil.getInputArrField with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G8应答: a list of track versions.
 */
public class G8Res extends AbstractRes {
	private TrackVersion[] trackVersion;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackVersion = CommUtil.getInputArrField(TrackVersion.class, buf, encode);
		dump();
	}

	public TrackVersion[] getTrackVersion() {
		return trackVersion;
	}
}
