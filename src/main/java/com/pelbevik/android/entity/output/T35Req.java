/*
 * Decodes an int count followed by one CrazyTreasureSimpleInfo. That object exists from
 * construction and is refilled on each decode.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 获取疯狂宝藏开始时刻应答
 */
public class T35Req	extends AbstractReq{
	
	public int cTreasureNum; 
	public CrazyTreasureSimpleInfo crazyTreasureSimpleInfo = new  CrazyTreasureSimpleInfo();
	

	public T35Req() {
		super((byte)0x54,(byte)0x23);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		// The count does not decide how many info objects follow; exactly one is read whatever the
		// value.
		cTreasureNum = buf.getInt();
		crazyTreasureSimpleInfo.bufferToObject(buf, stringEncode);
		dump();
	}

	@Override
	public String toString() {
		return "T35Req [cTreasureNum=" + cTreasureNum
				+ ", crazyTreasureSimpleInfo=" + crazyTreasureSimpleInfo + "]";
	}
	
	
}
