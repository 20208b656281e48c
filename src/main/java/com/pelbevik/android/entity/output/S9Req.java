/*
 * Encodes a request that appends a FeedbackData body after the AbstractReq header.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *	宝藏列表中添加信件 
 */
public class S9Req extends AbstractReq implements IOutput{

	private FeedbackData feedbackData;
	public S9Req() {
		super((byte)0x53,(byte)0x9);
		
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode stringEncode) {
		// setFeedbackData must be called first; if the field is still null, the next line throws
		// NullPointerException.
		super.objectToBuffer(buf);
		feedbackData.objectToBuffer(buf, stringEncode);
		dump();
	}

	public void setFeedbackData(FeedbackData feedbackData) {
		this.feedbackData = feedbackData;
	}
}
