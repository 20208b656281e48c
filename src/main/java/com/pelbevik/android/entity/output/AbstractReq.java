/*
 * Base for outgoing requests. It passes a main and a sub command byte to the parent, then writes
 * an 8-byte user id right after the parent's fields. Subclasses call `objectToBuffer` first and
 * then append their own payload.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.sysconst.BusinessConst;

import java.nio.ByteBuffer;

public abstract class AbstractReq extends AbstractCommData {
	private long userId;

	public AbstractReq(byte mainCmd, byte subCmd) {
		super(mainCmd, subCmd);
	}

	// 对象转字节流
	protected void objectToBuffer(ByteBuffer buf) {
		buf.order(getHead().getBigEndian().getByteOrder());
		super.objectToBuffer(buf, StringEncode.UTF8);
		// The id is fetched again on every write, so the value sent is whatever `BusinessConst`
		// returns at send time.
		userId = BusinessConst.getUserId();
		buf.putLong(userId);
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		userId = bytBuff.getLong();
	}

	public long getUserId() {
		return userId;
	}

}
