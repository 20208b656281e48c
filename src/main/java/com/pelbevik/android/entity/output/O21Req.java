/*
 * Reads a group-information message. bufferToObject reads the inherited part, then the 8-byte
 * group id, then the creator's user info and position info, consuming the buffer in that order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>获取群组信息</p>
 * 
 */
public class O21Req extends AbstractReq {
	/**
	 * 群标识
	 */
	private long groupId;
	/**
	 * 获取群创建人信息
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * 获取群创建人定位信息
	 */
	private UserPosInfo userPosInfo = new UserPosInfo();                  

	public O21Req() {
		super((byte) 0x4f, (byte) 0x15);

	}

	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		
		// Read before the nested objects because it comes first in the buffer; moving this line
		// would shift every field read after it.
		this.groupId = buf.getLong();
		userInfo.bufferToObject(buf, encode) ;
        userPosInfo.bufferToObject(buf, encode) ;
                                 
		dump();
	}

	public long getGroupId() {
		return groupId;
	}


	
	public UserInfo getUserInfo() {
		return userInfo;
	}


	
	public UserPosInfo getUserPosInfo() {
		return userPosInfo;
	}


  
                                         
}
