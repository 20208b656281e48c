package com.pelbevik.android.entity.input;

import com.pelbevik.android.util.Dumpper;

/**
 * 服务器同步项: the item type asked for and the server's time.
 */
public class ServerItem extends Dumpper {
	private byte type;
	private long serverTime;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}
