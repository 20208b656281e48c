/*
 * Pairs a track id with a version number. Both methods move exactly 16 bytes, two longs in the
 * same order, so encoding and decoding stay symmetrical.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TrackVersion extends Dumpper  implements IInput ,IOutput{

	private long trackId;
	private long trackVersion;
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		// With no strings, the record size is fixed: 8 bytes of trackId, then 8 of trackVersion.
		// Fewer than 16 remaining bytes makes one of the getLong calls throw
		// BufferUnderflowException.
		this.trackId = buf.getLong();
		this.trackVersion = buf.getLong();
	}
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode strEncode) {
		buf.putLong(this.trackId);
		buf.putLong(this.trackVersion);
		
	}
	public long getTrackId() {
		return trackId;
	}
	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}
	public long getTrackVersion() {
		return trackVersion;
	}
	public void setTrackVersion(long trackVersion) {
		this.trackVersion = trackVersion;
	}
	@Override
	public String toString() {
		return "TrackVersion [trackId=" + trackId + ", trackVersion="
				+ trackVersion + "]";
	}
	
	
}
