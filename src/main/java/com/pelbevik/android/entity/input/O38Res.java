package com.pelbevik.android.entity.input;

import java.nio.ByteBuffer;

/**
 * @Description： 获取群成员是否屏蔽对方信息
 * @Package com.pelbevik.android.entity.input
 */
public class O38Res extends AbstractRes {

	public O38Res() {
		
	}

	/**
	 * 以报文头中的编码输出对象二进制
	 * 
	 * @param bytBuff
	 *            输出缓冲区
	 */
	public void objectToBuffer(ByteBuffer bytBuff) {
		// The head must be set before this call, because its encoding is used for output.
		super.objectToBuffer(bytBuff, this.getHead().getEncode());
		dump();
	}
}
