/*
 * Holds how many users are watching a live video call, with toString for printing; nothing is
 * decoded here.
 */
package com.pelbevik.android.entity.input;

/**
 * 观看直播用户数
 */
public class WatchLiveCountResponse {

	/**
	 * 观看用户数
	 */
	public int watchCount;

	/**
	 * videoCallId
	 */
	public long videoCallId;

	@Override
	public String toString() {
		return "WatchLiveCountResponse [watchCount=" + watchCount + ", videoCallId=" + videoCallId + "]";
	}

}
