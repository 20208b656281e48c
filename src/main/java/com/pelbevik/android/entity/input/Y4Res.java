/*
 * objectToBuffer hands the user info reply entirely to AbstractRes, then calls dump(); nothing is
 * added.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 * 根据用户Id获得用户信息应答
 */
public class Y4Res extends AbstractRes {
	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		super.objectToBuffer(bytBuff, encode);
		dump();
	}
	
}
