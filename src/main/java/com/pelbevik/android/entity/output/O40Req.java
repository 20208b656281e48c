/*
 * Writes the query for all groups: the inherited part, then the paging info, then the search
 * condition, both written with the head's encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>所有群组查询</p>
 * 
 */
public class O40Req extends AbstractReq {

	/**
	 * Neither this field nor the next has a default, so both setters must be called before
	 * objectToBuffer.
	 */
	private PageInfo	pageInfo ;//分页显示信息
	private GroupSearchCondition groupSearchCnd ;	//查询条件
	public O40Req()
	{
		super((byte) 0x4f, (byte) 0x28);
		
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		pageInfo.objectToBuffer(buf,this.getHead().getEncode()) ;
		groupSearchCnd.objectToBuffer(buf, this.getHead().getEncode()) ;
		dump();
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setGroupSearchCnd(GroupSearchCondition groupSearchCnd) {
		this.groupSearchCnd = groupSearchCnd;
	}

  
}
