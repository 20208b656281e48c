/*
 * A message parsed from a buffer: after the base fields come activityId and friendId as 8-byte
 * longs, then propValue and type as single bytes. The setters allow the same fields to be filled
 * by hand, but only the reading path is defined here.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>Title:任命管理员        </p>
 */
public class H25Req extends AbstractReq
{
	/** 活动标识*/
	private long activityId;
	/** 管理员标识(被任命的用户)*/
	private long friendId;
	/** 属性 (0-取消管理员权限 1-允许管理员参加活动 2-允许管理员创建活动) */
	private byte propValue;
	/** 类型标识 (0-管理员属性 1-管理员标签)*/
	private byte type;

	public H25Req()
    {
        super((byte) 72, (byte) 0x19);
    }
    
    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode)
    {
    	super.bufferToObject(buf,encode);
    	this.activityId = buf.getLong();
    	this.friendId = buf.getLong();
    	// The two single bytes follow 16 bytes of ids, so this block consumes 18 bytes in total.
    	this.propValue = buf.get();
    	this.type = buf.get();
		dump();
    }
    
    public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getFriendId() {
		return friendId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public byte getPropValue() {
		return propValue;
	}

	public void setPropValue(byte propValue) {
		this.propValue = propValue;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
