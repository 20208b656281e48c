package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

/**
 * @Description： 应答是否开启群屏蔽
 * @Package com.pelbevik.android.entity.input
 */
public class O36Res extends AbstractRes {
	public O36Res() {
	
	}

	/**
	 * 以报文头中的编码输出对象二进制
	 * 
	 * @param bytBuff
	 *            输出缓冲区
	 */
	public void objectToBuffer(ByteBuffer bytBuff) {	
		// getHead() must be non-null here, or a NullPointerException is thrown.
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();
	}
}
