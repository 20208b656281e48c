package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.UserInfo;

/**
 * Reply with nearby users as a UserInfo array, named seq here.
 */
public interface OnGetnearbyPersonListener {
	/**
	 * 
	 * @param seq
	 * @param errorCode
	 * @param message
	 * @param users
	 */
	public void onResponse(short seq, int errorCode, String message, UserInfo[] users);
}
