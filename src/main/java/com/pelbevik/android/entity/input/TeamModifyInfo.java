/*
 * Holds editable team details and converts them to and from a buffer in one order: id, name,
 * description, type byte, address id.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 圈的详细信息
 * @类 名：TeamModifyInfo.java
 */
public class TeamModifyInfo extends Dumpper implements IInput,IOutput{

	/** 圈ID */
	public Long teamId;
	/** 圈名称  */
	public String teamName;
	/** 圈描述  */
	public String teamDesc;
	/** 圈类型(1:公开;2:私有;默认1);  */
	public Byte teamType;
	public Integer addressId;
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		teamId=buf.getLong();
		teamName= CommUtil.getStringField(buf, encode);
		teamDesc=CommUtil.getStringField(buf, encode);
		teamType=buf.get();
		// addressId is read as a four-byte int, matching the write in objectToBuffer.
		addressId=buf.getInt();
	}
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// teamId is unboxed directly and must be non-null, while the type and the address id go
		// through CommUtil helpers that take the boxed values.
		buf.putLong(teamId);
		CommUtil.putArrTypeField(teamName, buf, encode);
		CommUtil.putArrTypeField(teamDesc, buf, encode);
		CommUtil.put(buf, teamType);
		CommUtil.putInt(buf, addressId);
	}
	
	@Override
	public String toString() {
		return "TeamModifyInfo [teamId=" + teamId + ", teamName=" + teamName + ", teamDesc=" + teamDesc + ", teamType=" + teamType + ", addressId=" + addressId + "]";
	}
}
