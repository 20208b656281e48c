package com.pelbevik.android.entity.input;

import com.pelbevik.android.util.Dumpper;

/**
 * 添加好友应答: the status F16Command derives from the result code (0 for 0 and 705, 1 for 707,
 * 2 otherwise) and the user's info.
 */
public class AddFriendResponse extends Dumpper {
	private int status;
	private UserInfo userInfo;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
