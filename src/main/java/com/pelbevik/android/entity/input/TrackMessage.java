/*
 * Holds a message header with a file id and coordinates, filled from a ByteBuffer by
 * BufferToObject. That method is not declared by IInput, so callers must call it directly.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TrackMessage extends Dumpper {

	public MessageHeader messageHeader = new MessageHeader();
	public Long fileId = new Long(0);
	public Float longitude = new Float(0);
	public Float latitude = new Float(0);


	
	public void BufferToObject(ByteBuffer buff,StringEncode codeType)
	{
		// The header is consumed first. The 16 bytes after it are the 8-byte fileId and two 4-byte
		// floats.
		messageHeader.bufferToObject(buff, codeType);
		fileId = buff.getLong();
		longitude = buff.getFloat();
		latitude = buff.getFloat();
	}

	@Override
	public String toString() {
		return "TrackMessage [messageHeader=" + messageHeader + ", fileId="
				+ fileId + ", longitude=" + longitude + ", latitude="
				+ latitude + "]";
	}
	
	
}
