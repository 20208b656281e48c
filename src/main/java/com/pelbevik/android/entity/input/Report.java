/*
 * Encodes and decodes a report with the same layout in both directions: a byte reason, three longs
 * for group id, user id and time, a byte type, and the content string last. The two methods mirror
 * each other field for field, so changing the order in one without the other makes a round trip
 * misread every field after the change.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 举报类
 */
public class Report extends Dumpper implements IInput, IOutput {

	public byte reportContent; // 举报内容
								// 常量对象（0.不雅词语 1.性感挑衅 2.广告信息 3.恶意骚扰 4.恶意辱骂 如果为被举报或组队共享点举报，则忽略该字段)
	public String content;// 如果为主动举报，则必填；举报头像不填；共享发布内容举报不填
	public long reportGroupId;// Long 举报群组 id
	public long reportUserId;// Long 举报用户 id
	public long messagetime;// Long 被举报时间
	public byte type;// 是 Byte 1.被举报 2.组队共享 3.恶意点（后台自查）4.举报头像

	@Override
	public void objectToBuffer(ByteBuffer byteBuffer, StringEncode strencode) {
		// The fixed-size fields go first, and content is written last through putArrTypeField,
		// matching where bufferToObject reads it.
		byteBuffer.put(reportContent);
		byteBuffer.putLong(reportGroupId);
		byteBuffer.putLong(reportUserId);
		byteBuffer.putLong(messagetime);
		byteBuffer.put(type);
		CommUtil.putArrTypeField(content, byteBuffer, strencode);
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		reportContent=bytBuff.get();
		reportGroupId=bytBuff.getLong();
		reportUserId=bytBuff.getLong();
		messagetime=bytBuff.getLong();
		type=bytBuff.get();
		// The string is read last. With 1+8+8+8+1 bytes before it, it starts 26 bytes after the
		// record's first byte.
		content=CommUtil.getStringField(bytBuff, strdecode);
	}

	@Override
	public String toString() {
		return "Report [reportContent=" + reportContent + ", reportGroupId="
				+ reportGroupId + ", reportUserId=" + reportUserId
				+ ", messagetime=" + messagetime + ", type=" + type
				+ ", content=" + content + "]";
	}
	
}
