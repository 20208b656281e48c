/*
 * Decodes a system-announcement push into a title and a content string. It reads the common header
 * first, then the two strings in that order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 系统公告通知(服务器->用户): title, then content.
 */
public class S15Req extends AbstractReq {
	private String title;
	private String content;

	public S15Req() {
		// The bytes 'S' and 15 identify this command to AbstractReq.
		super((byte) 'S', (byte) 15);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		// The header has to be consumed first, so that the buffer's position is at the title when
		// the strings are read.
		super.bufferToObject(buf, encode);
		title = CommUtil.getStringField(buf, encode);
		content = CommUtil.getStringField(buf, encode);
		// Logs the decoded fields once both strings are set.
		dump();
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
