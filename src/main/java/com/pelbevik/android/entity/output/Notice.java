/*
 * Writes a notice as two strings, title then content, with the caller's encoding and no head of
 * its own.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 公告: title, then content.
 */
public class Notice extends Dumpper implements IOutput {
	public String title;
	public String content;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		CommUtil.putArrTypeField(title, buf, encode);
		CommUtil.putArrTypeField(content, buf, encode);
	}

	/**
	 * For title "a" and content "b" this gives Notice [title=a, content=b].
	 */
	@Override
	public String toString() {
		return "Notice [title=" + title + ", content=" + content + "]";
	}
}
