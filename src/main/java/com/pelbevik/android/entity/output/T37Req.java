/*
 * Decodes an attack notice: one action byte, then the sender's SimpleUserInfo, which is created on
 * the first decode and reused after that.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *    被攻击的提示 
 */
public class T37Req extends AbstractReq {

	public byte  actionType; 									//动作类型	0	摧毁宝藏
	public SimpleUserInfo srcSimpleUserInfo;                    //发出者

	public T37Req() {
		super((byte)0x54,(byte)0x25);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		// The action byte is read before the user info, so the sender's data starts at the next
		// byte.
		actionType = buf.get();
		if (srcSimpleUserInfo == null) {
			srcSimpleUserInfo = new SimpleUserInfo();
		}
		srcSimpleUserInfo.bufferToObject(buf, stringEncode);
		dump();
	}

	@Override
	public String toString() {
		return "T37Req [actionType=" + actionType + ", srcSimpleUserInfo="
				+ srcSimpleUserInfo + "]";
	}
	
	
}
