/*
 * objectToBuffer hands all writing to AbstractRes and then calls dump(); this class declares no
 * fields of its own.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 分享送积分
 */
public class Y16Res extends AbstractRes {
	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}
	
}
