/*
 * Writes the request for a user's track over a time range: the inherited part, then the 8-byte
 * user id, start time and end time, then the paging info in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 	 <p>请求获取成员某段时间内的轨迹数据</p>
 * 
 *
 */
public class O66Req extends AbstractReq {

	/**
	 * 目标用户标识
	 */
	private long userId;
	/**
	 * 起始时间（UTC时间，以秒为单位）
	 */
	private long startTime;
	/**
	 * 结束时间（UTC时间，以秒为单位）
	 */
	private long endTime;
	/**
	 * 分页数据
	 */
	private PageInfo pageInfo ;
	public O66Req()
	{
		super((byte) 0x4f, (byte) 0x42);
		
	}
	
	/**
	 * pageInfo has no default, so setPageInfo must be called before this method dereferences it.
	 */
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(userId);
		buf.putLong(startTime);
		buf.putLong(endTime);
		pageInfo.objectToBuffer(buf, this.getHead().getEncode());
	
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	
	
	
}
