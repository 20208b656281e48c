/*
 * Reports a user action by writing, after the inherited fields, two ints and a long: action type,
 * object type and object id, 16 body bytes in all.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 推送用户行为(上报)
 * 
 */
public class S33Req extends AbstractReq  implements IOutput {
	
	public int actionType;
	public int objectType;
	public long objectId;
	
	public S33Req() {
		super((byte) 83, (byte) 33);
	}

	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		super.objectToBuffer(buffer);
		
		buffer.putInt(actionType);
		buffer.putInt(objectType);
		buffer.putLong(objectId);
		dump();
	}
}
