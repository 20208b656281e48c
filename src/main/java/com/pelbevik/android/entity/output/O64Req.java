/*
 * Writes the request for the merchant's team list, which carries nothing beyond the inherited
 * part.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 
 *<p>获取商家分组列表请求结构（应用模式为版本服务模式、版本类型为临时用户模式时）</p>
 */
public class O64Req extends AbstractReq{

	public O64Req()
    {
    	super((byte) 0x4f, (byte) 0x40);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);      
       
        dump();
    }
	

  
}
