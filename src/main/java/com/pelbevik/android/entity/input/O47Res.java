/*
 * Decodes a reply in which the AbstractRes part is followed by an array of UserPos records, a type
 * from the output package used here as input.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O47Res extends AbstractRes {

	private UserPos[] userPosArr;

	public O47Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		// The cast holds only if the helper created a UserPos[] array; any other array type throws
		// ClassCastException.
		userPosArr = (UserPos[]) CommUtil.getInputArrField(UserPos.class,
				bytBuff, encode);
		dump();
	}

	public UserPos[] getUserPosArr() {
		return userPosArr;
	}

}
