/*
 * Writes the request for group lists. After the inherited part, its only payload is the member id
 * array from setUserIdArr, written through CommUtil.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *<p>获取群列表请求结构</p>
 */
public class O46Req extends AbstractReq{

	private long[] userIdArr ; //成员列表
	public O46Req()
    {
    	super((byte) 0x4f, (byte) 0x2E);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);      
       CommUtil.putArrTypeField(userIdArr, buf) ;
       dump();
    }

	public void setUserIdArr(long[] userIdArr) {
		this.userIdArr = userIdArr;
	}

}
