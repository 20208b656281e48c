/*
 * Decodes a body that, after the AbstractReq part, is a single RecommendFriendInfo. The object is
 * created lazily on the first call and reused afterwards, so each decode overwrites the previous
 * contents.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 *	推荐朋友活动开始 
 */
public class T29Req extends AbstractReq {


	public RecommendFriendInfo recommendFriendInfo;

	public T29Req() {
		super((byte)0x54,(byte)0x1D);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		if (recommendFriendInfo == null) {
			recommendFriendInfo = new RecommendFriendInfo();
		}
		recommendFriendInfo.bufferToObject(buf, stringEncode);
		dump();
	}

	/**
	 * Before any decode the field is null, and this string shows null for it.
	 */
	@Override
	public String toString() {
		return "T29Req [recommendFriendInfo=" + recommendFriendInfo + "]";
	}
	
	
}
