/*
 * A two-field message: an 8-byte activity id followed by a single flag byte, read and written in
 * the same order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class ActivityPersonalSetting extends Dumpper implements IOutput, IInput {
	private long activityId;
	/**
	 * Both fields are primitives defaulting to 0, so writing an untouched instance sends zeros.
	 */
	private byte isRecieveMsg;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		activityId = bytBuff.getLong();
		isRecieveMsg = bytBuff.get();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public byte getIsRecieveMsg() {
		return isRecieveMsg;
	}

	public void setIsRecieveMsg(byte isRecieveMsg) {
		this.isRecieveMsg = isRecieveMsg;
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		CommUtil.putLong(buf, activityId);
		// Written through `CommUtil.put` but read back with a raw one-byte `get`, so the writer
		// must emit exactly one byte.
		CommUtil.put(buf, isRecieveMsg);
	}

	@Override
	public String toString() {
		return "ActivityPersonalSetting [activityId=" + activityId + ", isRecieveMsg=" + isRecieveMsg + "]";
	}

}
