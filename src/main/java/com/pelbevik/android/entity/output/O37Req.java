/*
 * Reads a gather-and-depart message. bufferToObject reads the inherited part, the 8-byte group id,
 * then the array of user ids taking part through CommUtil.getIdArrField. getUserIdArr returns that
 * same array, not a copy.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *<p>集合出发</p>
 */
public class O37Req extends AbstractReq{

	/**
	 * 参与集合出发的群组标识
	 */
	private long groupId ;
	/**
	 * 参与集合出发的人员列表
	 */
	private long[] userIdArr;
	public O37Req()
    {
    	super((byte) 0x4f, (byte) 0x25);
        
    }

    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode) {
        super.bufferToObject(buf, encode);
        groupId = buf.getLong() ;
        userIdArr = CommUtil.getIdArrField(buf) ;
        
        dump();
    }

	public long getGroupId() {
		return groupId;
	}

	public long[] getUserIdArr() {
		return userIdArr;
	}

   
}
