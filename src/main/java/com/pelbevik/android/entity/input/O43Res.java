/*
 * Decodes an O43 reply: after the superclass part, the rest is the group's member array, read by
 * CommUtil.getInputArrField with the encoding passed in.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * O43应答: the group's members.
 */
public class O43Res extends AbstractRes {
	/**
	 * Holds TeamMemberSimple entries, whatever its name suggests.
	 */
	private TeamMemberSimple[] userStatusArr;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		userStatusArr = CommUtil.getInputArrField(TeamMemberSimple.class, buf, encode);
		dump();
	}

	public TeamMemberSimple[] getUserStatusArr() {
		return userStatusArr;
	}
}
