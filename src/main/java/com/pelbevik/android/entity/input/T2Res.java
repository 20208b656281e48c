/*
 * Decodes a response holding a hunt-treasure status object, followed by an array of user ids read
 * through CommUtil.getIdArrField. The status object is allocated once and decoded into in place.
 * toString prints the contents of the id array through Arrays.toString.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class T2Res extends AbstractRes {

	public HuntTreasureStatus	huntTreasureStatus	= new HuntTreasureStatus();
	public long thUserIds[];

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.huntTreasureStatus.bufferToObject(buf, encode);
		this.thUserIds = CommUtil.getIdArrField(buf);

		dump();
	}

	@Override
	public String toString() {
		return "T2Res [huntTreasureStatus=" + huntTreasureStatus + ", thUserIds=" + Arrays.toString(thUserIds) + "]";
	}
}
