/*
 * Reads the H9 notice that an activity's description changed: after the head, the 8-byte activity
 * id, the description string, then the editor's 8-byte id.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 活动描述修改通知(服务器->用户): activity id, new description, then the editor.
 */
public class H9Req extends AbstractReq {
	private long activityId;
	private String desc;
	private long editorId;

	public H9Req() {
		super((byte) 'H', (byte) 9);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		desc = CommUtil.getStringField(buf, encode);
		// The editor id sits after the variable-length string, so it can be read only once the
		// string has been consumed.
		editorId = buf.getLong();
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public String getDesc() {
		return desc;
	}

	public long getEditorId() {
		return editorId;
	}
}
