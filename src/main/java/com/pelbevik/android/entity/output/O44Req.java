/*
 * Writes the request that removes members from a group: the inherited part, the 8-byte group id,
 * then the member id array through CommUtil. The values come from setGroupId and setUserIdArr.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *<p>踢人请求结构</p>
 */
public class O44Req extends AbstractReq{

	/**
	 * 群标识ID
	 */
	private long groupId ;
	private long[] userIdArr ;//成员列表
	public O44Req()
    {
    	super((byte) 0x4f, (byte) 0x2C);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);
       buf.putLong(groupId) ;
       
       CommUtil.putArrTypeField(userIdArr, buf) ;
       dump();
    }

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setUserIdArr(long[] userIdArr) {
		this.userIdArr = userIdArr;
	}

 
}
