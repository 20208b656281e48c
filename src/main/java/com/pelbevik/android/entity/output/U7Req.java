/*
 * Builds the outgoing 'U' 7 request, appending a PosInfo after the inherited part using the
 * header's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.PosInfo;

import java.nio.ByteBuffer;

/**
 * <b>上报位置功能</b>
 *       
 *  <p>
 *   * posInfo              自定义类型            详情见PosInfo
 *  </p>
 */
public class U7Req extends AbstractReq {
	private PosInfo posInfo;
	

	public U7Req() {
		super((byte) 'U', (byte) 7);
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer) {
		// posInfo starts null, so setPosInfo must be called before this, or the next line throws
		// NullPointerException.
		super.objectToBuffer(buffer);
		posInfo.objectToBuffer(buffer, getHead().getEncode());
		dump();
	}


	public PosInfo getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(PosInfo posInfo) {
		this.posInfo = posInfo;
	}

}
