/*
 * A request with command bytes 70 and 13. After the base fields it writes page info and then the
 * search condition, both in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class F13Req extends AbstractReq {
	// 搜索条件，此结构体为复用的公共结构体
	private SearchCondition searchCondition;
	// 分页信息
	private PageInfo pageInfo;

	public F13Req() {
		super((byte) 70, (byte) 13);
	}

	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		// Page info is written before the search condition, the reverse of their declaration
		// order; the reader depends on this order. Both must be set or the call throws
		// `NullPointerException`.
		pageInfo.objectToBuffer(buf, this.getHead().getEncode());
		searchCondition.objectToBuffer(buf, this.getHead().getEncode());
		dump();
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}

}
