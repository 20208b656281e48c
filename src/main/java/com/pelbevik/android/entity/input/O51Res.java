/*
 * Decodes a reply in which the AbstractRes part is followed by an array of PosInfo records read
 * through CommUtil. The cast needs the runtime array type to be PosInfo[].
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O51Res extends AbstractRes {

	private PosInfo[] posInfoArr;

	public O51Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		posInfoArr = (PosInfo[]) CommUtil.getInputArrField(PosInfo.class,
				bytBuff, encode);
		dump();
	}

	public PosInfo[] getPosInfoArr() {
		return posInfoArr;
	}

}
