/*
 * Writes the request that removes administrator rights: the inherited part, the 8-byte group id,
 * then the user id array through CommUtil. The layout is the same as the one O15Req writes; only
 * the command byte 0x21 differs.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 * <p>取消置管理员请求结构</p>
 */
public class O33Req extends AbstractReq{

	 /**
	 * 群组标识
	 */
	private long groupId;
	
	/**
	 * 置为管理员成员列表
	 */
	private long[] userIdArr;
    
    public O33Req()
    {
        super((byte) 0x4f, (byte) 0x21);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);
        buf.putLong(groupId);
        CommUtil.putArrTypeField(userIdArr, buf);
        
        dump();
    }
    
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public void setUserIdArr(long[] userIdArr) {
		this.userIdArr = userIdArr;
	}
	
}
