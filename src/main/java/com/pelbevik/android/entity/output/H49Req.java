/*
 * Decodes a body of a long activity id, a UserInfo and a UserPosInfo, in that order, after the
 * inherited AbstractReq part. The nested objects start as fresh instances, are filled in place and
 * are exposed through getters.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class H49Req extends AbstractReq {
	
	private long activityId;
	
	private UserInfo userInfo = new UserInfo();
	
	private UserPosInfo userPosInfo = new UserPosInfo();
	
	public H49Req() {
		super((byte)72,(byte)49);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		
		// Reads eight bytes at the current position, and it must come before the nested reads
		// because they start where this read leaves the buffer.
		activityId = buf.getLong();
		
		userInfo.bufferToObject(buf,encode);
		
		userPosInfo.bufferToObject(buf,encode);
		
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserPosInfo getUserPosInfo() {
		return userPosInfo;
	}

	public void setUserPosInfo(UserPosInfo userPosInfo) {
		this.userPosInfo = userPosInfo;
	}

	@Override
	public String toString() {
		return "H49Req [activityId=" + activityId + ", userInfo=" + userInfo
				+ ", userPosInfo=" + userPosInfo + "]";
	}

}
