/*
 * Writes the request that sets notes for group tours. After the inherited part, the payload is the
 * team id array from setTeamIds, written through CommUtil.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *  <p>设置团队游备注信息请求结构</p>
 */
public class O70Req extends AbstractReq{

	
	private long[] teamIds;
	
	
	public long[] getTeamIds() {
		return teamIds;
	}

	public void setTeamIds(long[] teamIds) {
		this.teamIds = teamIds;
	}

	public O70Req() {
		super((byte) 0x4F, (byte) 0x46);
	}
	
	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		CommUtil.putArrTypeField(teamIds, buf);
		dump();
	}



	
		
	
}
