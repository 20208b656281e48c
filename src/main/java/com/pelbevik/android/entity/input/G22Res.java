/*
 * Decodes a G22 reply: after the superclass part, an id array read by CommUtil.getIdArrField;
 * getPosid hands back that same array.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * G22应答: the ids of the positions.
 */
public class G22Res extends AbstractRes {
	private long[] posid;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		posid = CommUtil.getIdArrField(buf);
		dump();
	}

	public long[] getPosid() {
		return posid;
	}
}
