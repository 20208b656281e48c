/*
 * Decodes a map-state response read after the parent class's fields. In order, it holds an online
 * count, stamina, a treasure id, a relive position, a wait time, a treasure name, a status byte
 * and a list of user ids.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class T32Res extends AbstractRes {

	/**当前地图里面的人数*/
	public int  onLineUserNum;
	/** 用于体力 */
	public int	stamina;
	/** 当前用户在最近一次宝藏中 我的宝藏id*/
	public long  treasureId;
	/** 复活列表的第几个 0-n */
	public int reliveSeq;
	
	/** 毫秒 **/ 
	public long waitTime;
	public String	treasureName;
	public byte  status ;
	public long thUserIds[];
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.onLineUserNum = buf.getInt();
		this.stamina = buf.getInt();
		this.treasureId = buf.getLong();
		this.reliveSeq = buf.getInt();
		this.waitTime = buf.getLong();
		// The name is the only variable-length field before the end, so the status byte and the id
		// list line up only if getStringField consumes exactly the encoded string.
		this.treasureName= CommUtil.getStringField(buf, encode);
		this.status = buf.get();
		this.thUserIds = CommUtil.getIdArrField(buf);
		dump();
	}

	@Override
	public String toString() {
		return "T32Res [onLineUserNum=" + onLineUserNum + ", stamina=" + stamina + ", treasureId=" + treasureId + ", reliveSeq=" + reliveSeq + ", waitTime=" + waitTime + ", treasureName=" + treasureName + ", status=" + status + ", thUserIds="
				+ Arrays.toString(thUserIds) + "]";
	}




	


}
