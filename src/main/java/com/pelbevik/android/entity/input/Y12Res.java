/*
 * Overrides only the write side: objectToBuffer lets AbstractRes write its fields, then calls
 * dump(); nothing is added.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 抽奖数量应答
 */
public class Y12Res extends AbstractRes {
	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}
	
}
