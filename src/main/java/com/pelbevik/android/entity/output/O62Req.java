/*
 * Writes the request that checks whether invited users are already in a team: the inherited part,
 * the 8-byte team id, then the user id array through CommUtil.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 *<p>邀请加入分组时检查是否已经在此分组请求结构</p>
 */
public class O62Req extends AbstractReq{
	private long teamId;
	private long[] userIds;
	
	public O62Req()
    {
    	super((byte) 0x4f, (byte) 0x3E);
        
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);      
        buf.putLong(teamId) ;
       CommUtil.putArrTypeField(userIds, buf) ;
       dump();
    }

	public void setUserIds(long[] userIds) {
		this.userIds = userIds;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

  
}
