/*
 * Decodes a user id followed by that user's position from a ByteBuffer. The position bytes are
 * handed to the PosInfo instance it holds.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class UserPosInfo extends Dumpper implements IInput,IOutput {

	private Long userId;
	private PosInfo posInfo = new PosInfo();

	@Override
	public void objectToBuffer(ByteBuffer buff,StringEncode stringEncode) {
	}

	@Override
	public void bufferToObject(ByteBuffer buff,StringEncode stringEncode) {
		this.userId = buff.getLong();
		// Fills the held PosInfo in place. If setPosInfo(null) was called beforehand, this throws
		// NullPointerException after the 8-byte userId has already been consumed.
		this.posInfo.bufferToObject(buff, stringEncode);
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public PosInfo getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(PosInfo posInfo) {
		this.posInfo = posInfo;
	}

	@Override
	public String toString() {
		return "UserPosInfo [userId=" + userId + ", posInfo=" + posInfo + "]";
	}

}
