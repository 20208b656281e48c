/*
 * Decodes a props response whose body depends on an int type code read first. A potion carries a
 * stamina int, a rob carries a RobResult, and a bomb or zombie carries an HTML string. Any other
 * code carries nothing more.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class T18Res extends AbstractRes {
	public int	propsType;
	public int	stamina;
	public RobResult robResult;
	/** 正常信息时这个数据为空 出现警报时这个数据有值*/
	public String propsHtml;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.propsType = buf.getInt();
		if (this.propsType == PropsType.POTION.getValue()) {
			this.stamina = buf.getInt();
		} else if (this.propsType == PropsType.ROB.getValue()) {
			// RobResult is created only on the first rob response, and later decodes on the same
			// instance reuse it.
			if (this.robResult == null) {
				this.robResult = new RobResult();
			}
			this.robResult.bufferToObject(buf, encode);
		} else if((this.propsType == PropsType.BOMB.getValue()) || (this.propsType == PropsType.ZOMBIE.getValue())){
			this.propsHtml = CommUtil.getStringField(buf, encode);
		}
		dump();
	}

	@Override
	public String toString() {
		return "T18Res [propsType=" + propsType + ", stamina=" + stamina + ", robResult=" + robResult + ", propsHtml=" + propsHtml + "]";
	}

}
