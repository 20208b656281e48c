/*
 * Builds a request that names a group and the users to make administrators. objectToBuffer writes
 * the inherited part, then the 8-byte group id, then the id array through CommUtil, so both
 * setters should run before serializing.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *<p> 置管理员请求结构</p>
 */
public class O15Req extends AbstractReq{

	 /**
	 * 群组标识
	 */
	private long groupId ;
	/**
	 * 置为管理员成员列表
	 */
	private long[] userIdArr ;
    
    public O15Req()
    {
        super((byte) 0x4f, (byte) 0x0F);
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
