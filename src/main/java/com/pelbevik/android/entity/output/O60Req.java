/*
 * Writes the request sent after personal details change. The payload after the inherited part is
 * the user id array from setUserIds, written through CommUtil.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 * 
 *<p>修改完个人信息请求结构(发送给位置点名)</p>
 */
public class O60Req extends AbstractReq{

	private long[] userIds;
	
	public O60Req()
    {
    	super((byte) 0x4f, (byte) 0x3C);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);      
        
       CommUtil.putArrTypeField(userIds, buf) ;
       dump();
    }

	public void setUserIds(long[] userIds) {
		this.userIds = userIds;
	}
	
	

  
}
