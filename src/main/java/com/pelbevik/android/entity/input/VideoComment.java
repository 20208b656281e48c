/*
 * Carries a comment on a team video (replay) both ways on the wire. objectToBuffer writes the
 * shared message header, the team id, the video call id and the comment text, and bufferToObject
 * reads them back in the same order. The two methods must keep that order in step, because the
 * fields carry no tags and one mismatch shifts every later read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @description: 视频(回放)评论
 */

public class VideoComment extends Dumpper implements IInput, IOutput {

	/**
	 * 公共头
	 */
	public MessageHeader messageHeader = new MessageHeader();

	/**
	 *车队id
	 */
	public long teamId;

	/**
	 * videoCallId
	 */
	public long videoCallId;

	/**
	 * 评论内容
	 */
	public String videoComment;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelbevik.android.entity.output.IOutput#objectToBuffer(java.nio.
	 * ByteBuffer , com.pelbevik.android.entity.po.StringEncode)
	 */
	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		// The header goes first; messageHeader starts as a new instance, so it is not null on
		// first use.
		messageHeader.objectToBuffer(bytBuff, encode);		
		bytBuff.putLong(teamId);
		bytBuff.putLong(videoCallId);
		// The text goes last through CommUtil, and bufferToObject reads it back with
		// CommUtil.getStringField, so both sides must use the same StringEncode.
		CommUtil.putArrTypeField(videoComment, bytBuff, encode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelbevik.android.entity.input.IInput#bufferToObject(java.nio.ByteBuffer,
	 * com.pelbevik.android.entity.po.StringEncode)
	 */
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		messageHeader.bufferToObject(bytBuff, encode);
		teamId = bytBuff.getLong();
		videoCallId = bytBuff.getLong();
		videoComment = CommUtil.getStringField(bytBuff, encode);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "VideoComment [messageHeader=" + messageHeader + ", teamId=" + teamId + ", videoCallId=" + videoCallId
				+ ", videoComment=" + videoComment + "]";
	}

}
