/*
 * A request with command bytes 67 and 1. After the base fields it appends a `FileInfo` serialized
 * with the head's string encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class C1Req extends AbstractReq {

	// 文件属性信息
	private FileInfo fileinfo;

	public C1Req() {
		super((byte) 67, (byte) 1);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// `fileinfo` must be set before writing, or this throws `NullPointerException`. Unlike the
		// base part, which always uses UTF-8, it uses the head's encoding.
		fileinfo.objectToBuffer(buf, this.getHead().getEncode());

	}

	public void setFileinfo(FileInfo fileinfo) {
		this.fileinfo = fileinfo;
	}

	public FileInfo getFileinfo() {
		return fileinfo;
	}

	@Override
	public String toString() {
		// Also requires `fileinfo` to be set.
		return "C1Req [fileinfo=" + fileinfo.toString() + "]";
	}

}
