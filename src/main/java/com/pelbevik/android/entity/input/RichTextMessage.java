/*
 * Holds a rich-text notice: its message header and an array of RichTextInfo parts, set and read
 * only through plain accessors, with no wire code of its own; the array is kept as given.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

/**
 * 富文本通知消息
 */
public class RichTextMessage extends Dumpper {
	private MessageHeader messageHeader;
	private RichTextInfo[] richTextInfos;

	public MessageHeader getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(MessageHeader messageHeader) {
		this.messageHeader = messageHeader;
	}

	public RichTextInfo[] getRichTextInfos() {
		return richTextInfos;
	}

	public void setRichTextInfos(RichTextInfo[] richTextInfos) {
		this.richTextInfos = richTextInfos;
	}
}
