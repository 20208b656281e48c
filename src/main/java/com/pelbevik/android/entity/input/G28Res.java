/*
 * Decodes a G28 reply: after the superclass part, an id array read by CommUtil.getIdArrField;
 * getTagIds returns that same array.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G28应答: the ids of the tags.
 */
public class G28Res extends AbstractRes {
	private long[] tagIds;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		tagIds = CommUtil.getIdArrField(buf);
		dump();
	}

	public long[] getTagIds() {
		return tagIds;
	}
}
