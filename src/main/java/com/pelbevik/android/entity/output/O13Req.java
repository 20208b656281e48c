/*
 * Builds the outgoing request that changes a group's password. objectToBuffer writes the inherited
 * part first, then the 8-byte group id, then the password through CommUtil in the head's string
 * encoding, and last the single mode byte, always in that order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p> 修改分组口令</p>
 * 
 */
public class O13Req extends  AbstractReq{

    /**
	 * 群组标识
	 */
	private long groupId;
	/**
	 * 群组新口令
	 */
	private String pwd;
	/**
	 * 口令模式
	 */
	private byte type;
    
    public O13Req()
    {
        super((byte) 0x4f, (byte) 0x0D);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);
      buf.putLong(groupId) ;
      CommUtil.putArrTypeField(pwd,buf,getHead().getEncode()) ;
      buf.put(type) ;
        
        dump();
    }

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setType(byte type) {
		this.type = type;
	}

   

   
}
