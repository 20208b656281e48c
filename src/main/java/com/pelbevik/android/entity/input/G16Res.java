/*
 * Decodes a G16 reply: the superclass part comes first, then one 8-byte tag id, so the read order
 * must match the sender's.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * G16应答: the id of the tag.
 */
public class G16Res extends AbstractRes {
	private long tagId;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		tagId = buf.getLong();
		dump();
	}

	public long getTagId() {
		return tagId;
	}
}
