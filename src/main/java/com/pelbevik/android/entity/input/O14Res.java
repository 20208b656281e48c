/*
 * Decodes a reply in which the AbstractRes part is followed by a GroupInfo. The GroupInfo is
 * filled into an instance created with the object and exposed without a setter.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class O14Res extends AbstractRes {
	
	private GroupInfo groupInfo = new GroupInfo();
	
	public O14Res(){
		
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		groupInfo.bufferToObject(bytBuff, encode);
		dump();
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

}
