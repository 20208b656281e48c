/*
 * Holds one file server port and IP in static fields, so every caller in the process reads and
 * overwrites the same shared pair of values.
 */
package com.pelbevik.android.entity.input;

public class FileSrvAddr {
	// 文件上传服务器端口号
	private static int FileServerPort;
	// 文件上传服务器IP
	private static String FileServerIP;

	public static int getFileServerPort() {
		return FileServerPort;
	}

	public static void setFileServerPort(int fileServerPort) {
		FileServerPort = fileServerPort;
	}

	public static String getFileServerIP() {
		return FileServerIP;
	}

	public static void setFileServerIP(String fileServerIP) {
		FileServerIP = fileServerIP;
	}

}
