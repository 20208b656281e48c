/*
 * Decodes a body made of an ActivityInfo followed by a UserInfo, read after whatever the
 * AbstractReq part consumes. Both objects start as new instances and are filled in place.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class H45Req extends AbstractReq {

	private ActivityInfo activityInfo = new ActivityInfo();
	
	private UserInfo userInfo = new UserInfo();
	
	public H45Req() {
		super((byte)72,(byte)45);
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		super.bufferToObject(buf, encode);
		
		// Order matters: each nested read advances the shared buffer, so swapping these two reads
		// would misread both.
		activityInfo.bufferToObject(buf,encode);
		
		userInfo.bufferToObject(buf,encode);
		
		dump();
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "H45Req [activityInfo=" + activityInfo + ", userInfo="
				+ userInfo + "]";
	}
	
}
