/*
 * Writes the request that changes a group's information. After the inherited part, the whole
 * payload is delegated to a TeamModifyInfo, which uses the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.TeamModifyInfo;

import java.nio.ByteBuffer;

/**
 * <p>分组修改群组信息</p>
 * 
 */
public class O3Req extends AbstractReq {

	/**
	 * Must be set before objectToBuffer, which dereferences it.
	 */
	private TeamModifyInfo teamModifyInfo ;
    
    public O3Req()
    {
        super((byte) 0x4f, (byte) 0x03);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);
        teamModifyInfo.objectToBuffer(buf,this.getHead().getEncode()) ;      
        dump();
    }

	public TeamModifyInfo getTeamModifyInfo() {
		return teamModifyInfo;
	}

	public void setTeamModifyInfo(TeamModifyInfo teamModifyInfo) {
		this.teamModifyInfo = teamModifyInfo;
	}

    

}
