/*
 * Decodes a body of an ActivityModifyInfo followed by an eight-byte editor id, both read after the
 * AbstractReq part, then calls dump.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class H5Req extends AbstractReq {

	private ActivityModifyInfo activityModifyInfo = new ActivityModifyInfo();
	
	/**
	 * Boxed Long, so it stays null until bufferToObject or the setter supplies a value, and
	 * unboxing it before then throws NullPointerException.
	 */
	private Long editorId;
	
	public H5Req() {
		super((byte)72,(byte)5);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf,encode);
		activityModifyInfo.bufferToObject(buf,encode);
		editorId = buf.getLong();
		dump();
	}

	public ActivityModifyInfo getActivityModifyInfo() {
		return activityModifyInfo;
	}

	public void setActivityModifyInfo(ActivityModifyInfo activityModifyInfo) {
		this.activityModifyInfo = activityModifyInfo;
	}

	public Long getEditorId() {
		return editorId;
	}

	public void setEditorId(Long editorId) {
		this.editorId = editorId;
	}

	@Override
	public String toString() {
		return "H5Req [activityModifyInfo=" + activityModifyInfo
				+ ", editorId=" + editorId + "]";
	}

}
