/*
 * Writes a password change into the outgoing buffer: the old password, then the new one, both
 * through CommUtil.putArrTypeField in the caller's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 修改密码: the old password, then the new one.
 */
public class PassWord extends Dumpper implements IOutput {
	public String oldPassWord;
	public String newPassWord;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// The old password has to come first, because the receiver reads these fields by position.
		CommUtil.putArrTypeField(oldPassWord, buf, encode);
		CommUtil.putArrTypeField(newPassWord, buf, encode);
	}
}
