/*
 * Reads the message that sets a team administrator. bufferToObject reads the inherited part, the
 * 8-byte team id, the 8-byte user id, and one byte that ManagerType.getManagerType turns into the
 * level.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 
 *<p>设置订单关联的分组的管理员</p>
 */
public class O74Req extends AbstractReq{
	private long teamId;//待设置管理员的分组标识
	private long userId;//参与分组操作的发起人标识
	private ManagerType level;//管理员类型(领队、游客)
	
	public O74Req()
    {
    	super((byte) 0x4f, (byte) 0x4A);  
    }

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
	    super.bufferToObject(buf, encode);
	    teamId = buf.getLong();
		userId = buf.getLong(); 
		level = ManagerType.getManagerType(buf.get());
		
		dump();
	}
	
	public long getTeamId() {
		return teamId;
	}

	/**
	 * Overrides the inherited getter, so callers get the user id read here instead of the base
	 * class's value.
	 */
	@Override
	public long getUserId() {
		return userId;
	}

	public ManagerType getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return "O74Req [teamId=" + teamId + ", userId=" + userId + ", level="
				+ level + "]";
	}

  
}
