/*
 * Decodes a position message laid out as a message header, then a position record, then two floats
 * for longitude and latitude. Each part is read from the same buffer in that order.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/*
 * 位置结构体
 */
public class PosMessage extends Dumpper {

	public MessageHeader messageHeader = new MessageHeader();// 消息头
	public PosInfo posInfo = new PosInfo();// 位置对象
	/**
	 * These default to 0.0f, so toString shows numbers even before decoding.
	 */
	public Float longitude = 0.0f;
	public Float latitude = 0.0f;

	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		// Order matters here: each read continues from the buffer position the previous one left.
		// The two 4-byte floats must therefore come last.
		messageHeader.bufferToObject(bytBuff, strdecode);
		posInfo.bufferToObject(bytBuff, strdecode);
		longitude = bytBuff.getFloat();
		latitude = bytBuff.getFloat();
	}

	@Override
	public String toString() {
		return "PosMessage [messageHeader=" + messageHeader + ", posInfo="
				+ posInfo + ", longitude=" + longitude + ", latitude="
				+ latitude + "]";
	}

}
