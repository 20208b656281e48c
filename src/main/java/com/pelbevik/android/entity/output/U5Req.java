/*
 * Builds the outgoing 'U' 5 request, whose body after the inherited part is one 8-byte FileTicket.
 * setFileTicket must come before objectToBuffer, or zero is sent.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class U5Req extends AbstractReq {
//	FileTicket 	长整形(8) 	
	private long FileTicket;
	
	public U5Req() {
		super((byte) 'U', (byte) 5);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buffer) {
		super.objectToBuffer(buffer);
		buffer.putLong(FileTicket);
		dump();
	}

	public long getFileTicket() {
		return FileTicket;
	}

	public void setFileTicket(long fileTicket) {
		FileTicket = fileTicket;
	}
}
