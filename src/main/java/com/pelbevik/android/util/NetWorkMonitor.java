package com.pelbevik.android.util;

import java.net.InetAddress;

/**
 * Checks whether the server host can be reached before reconnecting.
 */
public class NetWorkMonitor {

	public static boolean isAddressAvailable(String host, int timeout) {
		try {
			return InetAddress.getByName(host).isReachable(timeout);
		} catch (Exception e) {
			return false;
		}
	}
}
