/*
 * Decodes a reply whose body, after the base-class fields, is a PosInfo array read from the same
 * buffer.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O67Res extends AbstractRes {
	private PosInfo[] posInfos;


	public PosInfo[] getPosInfos() {
		return posInfos;
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		// This must follow super.bufferToObject, since the array begins where the base fields
		// stop.
		posInfos = (PosInfo[]) CommUtil.getInputArrField(PosInfo.class,
				bytBuff, strdecode);
		dump();
	}
}
