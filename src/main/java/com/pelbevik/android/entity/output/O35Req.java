/*
 * Reads a help request. bufferToObject reads the inherited part, then the 8-byte id of the group
 * the call for help concerns, which getGroupId returns.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 *<p>求助</p>
 */
public class O35Req extends AbstractReq{

	/**
	 * 群标识ID
	 */
	private long groupId ;
	public O35Req()
    {
    	super((byte) 0x4f, (byte) 0x23);
        
    }

    @Override
    public void bufferToObject(ByteBuffer buf,StringEncode encode) {
        super.bufferToObject(buf, encode);
        groupId = buf.getLong() ;
       
        dump();
    }

	public long getGroupId() {
		return groupId;
	}


   
}
