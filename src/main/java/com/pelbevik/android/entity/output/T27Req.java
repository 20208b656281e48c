/*
 * Decodes a body of one action byte followed by the sender's SimpleUserInfo. That object is
 * created on the first decode and refilled on later ones.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *	发出或取消搓衣板指令 
 */
public class T27Req extends AbstractReq {

	public byte  actionType; 									//动作类型	0接受搓衣板指令	 1接受跪搓衣板指令	 2拒绝				
	public SimpleUserInfo srcSimpleUserInfo;                    //发出者

	public T27Req() {
		super((byte)0x54,(byte)0x1B);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		// get reads a signed byte, so codes from 0 to 127 arrive unchanged, which covers the
		// listed 0 to 2.
		actionType = buf.get();
		if (srcSimpleUserInfo == null) {
			srcSimpleUserInfo = new SimpleUserInfo();
		}
		srcSimpleUserInfo.bufferToObject(buf, stringEncode);
		dump();
	}

	@Override
	public String toString() {
		return "T27Req [actionType=" + actionType + ", srcSimpleUserInfo="
				+ srcSimpleUserInfo + "]";
	}
	
}
