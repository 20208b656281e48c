/*
 * Decodes a hunt-treasure response made of four nested results in a fixed order: the hunt result,
 * the surprise user result, the props result and the event result. An HTML event string and a
 * result type byte follow. Each nested object is created on first use and reused on later decodes,
 * so one T6Res instance can be decoded into repeatedly.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class T6Res extends AbstractRes {

	public HuntTreasureResult			huntTreasureResult;							// 寻宝信息
	public SurpriseUserTreasureResult	surpriseUserTreasureResult;					// 用户接负结果
	public PropsResult					propsResult;								// 道具信息
	public EventResult					eventResult;								// 事件信息
	public String						eventHtml;									// html 显示的事件信息
	public byte							resultType;									// 寻宝结果类型

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		if (this.huntTreasureResult == null) {
			this.huntTreasureResult = new HuntTreasureResult();
		}

		// Each nested decode consumes its own bytes from the shared buffer, so swapping any of
		// these calls would misread every field after it.
		this.huntTreasureResult.bufferToObject(buf, encode);
		if (this.surpriseUserTreasureResult == null) {
			this.surpriseUserTreasureResult = new SurpriseUserTreasureResult();
		}

		this.surpriseUserTreasureResult.bufferToObject(buf, encode);
		if (this.propsResult == null) {
			this.propsResult = new PropsResult();
		}

		this.propsResult.bufferToObject(buf, encode);

		if (this.eventResult == null) {
			this.eventResult = new EventResult();
		}

		this.eventResult.bufferToObject(buf, encode);
		this.eventHtml = CommUtil.getStringField(buf, encode);
		this.resultType = buf.get();
		dump();
	}

	@Override
	public String toString() {
		return "T6Res [huntTreasureResult=" + huntTreasureResult + ", surpriseUserTreasureResult=" + surpriseUserTreasureResult + ", propsResult=" + propsResult + ", eventResult=" + eventResult + ", eventHtml=" + eventHtml + ", resultType=" + resultType + "]";
	}

}
