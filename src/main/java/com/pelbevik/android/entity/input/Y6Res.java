/*
 * Decodes the activity list reply only through AbstractRes and calls dump() once it has read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 活动列表
 */
public class Y6Res extends AbstractRes {
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		dump();
	}
	
}
