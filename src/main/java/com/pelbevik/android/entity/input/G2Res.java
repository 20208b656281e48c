/*
 * Decodes a G2 reply holding one track version: after the superclass part, a new TrackVersion
 * reads the rest of the buffer with the same encoding.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * G2应答: one track version.
 */
public class G2Res extends AbstractRes {
	private TrackVersion trackVersion;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		trackVersion = new TrackVersion();
		trackVersion.bufferToObject(buf, encode);
		dump();
	}

	public TrackVersion getTrackVersion() {
		return trackVersion;
	}
}
