/*
 * Reminder response with no fields of its own; its write path delegates entirely to the base class
 * and then calls dump().
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

//提示信息协议
public class CommmonRemindRes extends AbstractRes{

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		super.objectToBuffer(buf, encode);
		dump();
	}
}
