/*
 * Decodes a rich-text message: a MessageHeader read in place, then an array of RichTextInfo
 * entries built by CommUtil.getInputArrField from the same buffer.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class M9Req extends AbstractReq{

	private MessageHeader messageHeader;
	
	private RichTextInfo[] richTextInfos; 
	
	public M9Req() {
		super((byte)77,(byte)9);
		messageHeader = new MessageHeader();
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		
		messageHeader.bufferToObject(buf,encode);
		
		// The helper's return value is cast to RichTextInfo[], and the array length and element
		// layout come from that helper. toString uses Arrays.toString, so a null array prints as
		// null.
		richTextInfos = (RichTextInfo[]) CommUtil.getInputArrField(RichTextInfo.class, buf, encode);
		
		dump();
	}

	public RichTextInfo[] getRichTextInfos() {
		return richTextInfos;
	}

	public void setRichTextInfos(RichTextInfo[] richTextInfos) {
		this.richTextInfos = richTextInfos;
	}

	public MessageHeader getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(MessageHeader messageHeader) {
		this.messageHeader = messageHeader;
	}

	@Override
	public String toString() {
		return "M9Req [messageHeader=" + messageHeader + ", richTextInfos=" + Arrays.toString(richTextInfos) + "]";
	}

}
