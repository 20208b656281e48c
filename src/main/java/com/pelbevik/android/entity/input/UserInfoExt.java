/*
 * Holds a user profile, a position and two extra values. userInfo and posInfo are created eagerly;
 * the other two start null.
 */
package com.pelbevik.android.entity.input;

public class UserInfoExt {
	public UserInfo userInfo = new UserInfo();
	public PosInfo posInfo = new PosInfo();
	public Long qw_last_user_time;
	public Double distince;
	@Override
	public String toString() {
		return "UserInfoExt [userInfo=" + userInfo + ", posInfo=" + posInfo
				+ ", qw_last_user_time=" + qw_last_user_time + ", distince="
				+ distince + "]";
	}
}
