/*
 * After the parent response part, fills the ActivityInfo created with the object from the next
 * bytes, calls dump(), and returns that instance from its getter.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 打赏请求结果应答
 */
public class H48Res  extends AbstractRes {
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
