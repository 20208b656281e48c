/*
 * A request with command bytes 67 and 10. After the base fields it appends an 8-byte file ticket
 * and one download-parameter byte, then calls `dump`.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class C10Req extends AbstractReq {
	// 文件短票据
	private long fileTicket;
	// 下载参数
	private byte DownPara;

	public C10Req() {
		super((byte) 67, (byte) 10);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// The ticket and parameter follow the base fields and user id, so their position depends
		// on the base layout.
		buf.putLong(fileTicket);
		buf.put(DownPara);
		dump();
	}

	public void setFileTicket(long fileTicket) {
		this.fileTicket = fileTicket;
	}

	public void setDownPara(byte downPara) {
		DownPara = downPara;
	}

	@Override
	public String toString() {
		return "C10Req [fileTicket=" + fileTicket + ", DownPara=" + DownPara + "]";
	}

}
