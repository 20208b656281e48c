/*
 * Writes the request for a user's moving points. Unlike the track request, the paging info is
 * written before the 8-byte user id, so the receiver reads them in that order.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 
 * 
 *<p>请求获取某用户的流动点</p>
 */
public class O68Req extends AbstractReq{

	/**
	 * 目标用户标识
	 */
	private long userId;
	
	private PageInfo pageInfo;
	
	public O68Req()
    {
    	super((byte) 0x4f, (byte) 0x44);  
    }

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		pageInfo.objectToBuffer(buf, this.getHead().getEncode());
		buf.putLong(userId);
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	

  
}
