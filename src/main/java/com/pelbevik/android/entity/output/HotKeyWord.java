/*
 * Reads one hot keyword as a single string with the given encoding; it reads no head of its own
 * and does not call dump.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 热门关键字: one length-prefixed string.
 */
public class HotKeyWord extends Dumpper implements IInput {
	public String keyWord;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		keyWord = CommUtil.getStringField(buf, encode);
	}
}
