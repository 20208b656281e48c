/*
 * Decodes a reply that carries a UserPos array after the base fields. The array stays null until
 * bufferToObject runs.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O63Res extends AbstractRes {

	private UserPos[] userPos;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		super.bufferToObject(bytBuff, strdecode);
		userPos = (UserPos[]) CommUtil.getInputArrField(UserPos.class, bytBuff,
				strdecode);
		// The dump comes last so it sees both the base fields and the decoded array.
		dump();
	}

	public UserPos[] getUserPos() {
		return userPos;
	}

}
