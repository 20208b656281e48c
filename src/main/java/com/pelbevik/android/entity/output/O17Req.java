/*
 * Reads an incoming message about joining a group instead of writing one. bufferToObject reads the
 * inherited part, then the group info, then the user info, each continuing from the same buffer
 * position. Both objects are created with the request, so the getters never return null, and they
 * return the filled instances themselves.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>申请加入群组</p>
 * 
 */
public class O17Req extends AbstractReq {

	/**
	 * 申请入群组信息
	 */
	private GroupInfo groupInfo = new GroupInfo() ;
	/**
	 * 被申请入群人信息
	 */
	private UserInfo userInfo = new UserInfo() ;
	public O17Req()
	{
		super((byte) 0x4f, (byte) 0x11);
		
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
	    super.bufferToObject(buf, encode);
	    groupInfo.bufferToObject(buf, encode);
	    userInfo.bufferToObject(buf, encode);
	    
	    dump();
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	
	public UserInfo getUserInfo() {
		return userInfo;
	}

    

   
}
