/*
 * Decodes the parent response part, then reads an ActivityInfo in place from the remaining bytes,
 * calls dump(), and exposes that instance.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 获取商家线路返回
 */
public class H56Res extends AbstractRes {

	private ActivityInfo activityInfo = new ActivityInfo();

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode se) {
		super.bufferToObject(buf, se);
		activityInfo.bufferToObject(buf, se);
		dump();
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

}
