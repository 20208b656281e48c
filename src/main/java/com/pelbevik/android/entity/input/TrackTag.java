/*
 * Carries a tag id and name that can be read from and written to a ByteBuffer. objectToBuffer
 * writes the two fields in the same order bufferToObject reads them: an 8-byte id, then the name
 * string.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TrackTag extends Dumpper  implements IInput ,IOutput{

	private long trackTagid;
	private String tagName;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		this.trackTagid = buf.getLong();
		this.tagName = CommUtil.getStringField(buf, stringEncode);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode strEncode) {
		buf.putLong(this.trackTagid);
		// Changing this helper or the write order here changes the layout that bufferToObject
		// expects to read.
		CommUtil.putArrTypeField(this.tagName, buf, strEncode);	
	}

	public long getTrackTagid() {
		return trackTagid;
	}

	public void setTrackTagid(long trackTagid) {
		this.trackTagid = trackTagid;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String toString() {
		return "TrackTag [trackTagid=" + trackTagid + ", tagName=" + tagName
				+ "]";
	}
	
	
}
