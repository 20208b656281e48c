/*
 * Carries a track type id and name for ByteBuffer decoding and encoding. Both directions use the
 * same order, an 8-byte id then the name string. TrackInfo decodes one of these in the middle of
 * its own record.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TrackType extends Dumpper  implements IInput ,IOutput{

	private long trackTypeid;
	private String typeName;
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		// Reading fewer or more bytes here shifts every TrackInfo field decoded after the track
		// type.
		this.trackTypeid = buf.getLong();
		this.typeName = CommUtil.getStringField(buf, stringEncode);
	}
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode strEncode) {
		buf.putLong(this.trackTypeid);
		CommUtil.putArrTypeField(this.typeName, buf, strEncode);	
	}
	public long getTrackTypeid() {
		return trackTypeid;
	}
	public void setTrackTypeid(long trackTypeid) {
		this.trackTypeid = trackTypeid;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	@Override
	public String toString() {
		return "TrackType [trackTypeid=" + trackTypeid + ", typeName="
				+ typeName + "]";
	}
	
	
}
