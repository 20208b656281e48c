/*
 * Reads the reply entirely through the AbstractRes superclass and calls dump() afterwards; no
 * extra fields are declared.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 微信排行榜
 */
public class Y18Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
	
}
