/*
 * Carries a single keyword for a fuzzy address search and writes only that keyword, through
 * CommUtil with the caller's StringEncode.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 *	请求地址信息
 */
public class SearchCondition extends Dumpper implements IOutput{

	
	//模糊匹配的地址名
	private String keyword;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode stringEncode) {
		// No AbstractReq header is written here, unlike the Req classes, so only the keyword bytes
		// reach the buffer.
		CommUtil.putArrTypeField(keyword, buf, stringEncode);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	
}
