/*
 * After the AbstractRes part, reads a GroupInfo into the instance made at construction and then
 * calls dump. There is no setter, so that instance is never replaced.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * @Description： 请求入群的返回信息
 * @Package com.pelbevik.android.entity.input
 */
public class O24Res extends AbstractRes {
	/**
	 * 组织信息
	 */
	private GroupInfo groupInfo = new GroupInfo();
	
	public O24Res(){
		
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
