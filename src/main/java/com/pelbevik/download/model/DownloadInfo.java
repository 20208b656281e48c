/*
 * Represents one download entry as a plain bean: its name, URL, save path, status code, byte
 * progress and four spare extension values. The six-argument constructor sets everything a new
 * entry needs except the id and the extension fields. Those keep their defaults (0 or null) until
 * their setters are called. Every field has a plain getter and setter, with no checks, so any
 * status number or byte count is accepted as given.
 */
package com.pelbevik.download.model;

/**
 * 下载项: one row of the download table.
 * Status: 0 unknown, 1 ready, 2 downloading, 3 complete, 4 paused, 5 failed.
 */
public class DownloadInfo {
	/**
	 * Not set by either constructor; it stays 0 until setDownloadId is called.
	 */
	private int downloadId;
	private String downName;
	private String downUrl;
	private String downSavePath;
	/**
	 * Holds one of the status codes listed above. Nothing here rejects other values.
	 */
	private int downStatus;
	/**
	 * Bytes received so far. Together with downTotalBytes it gives the progress: for example, 250
	 * of 1000 means 25%.
	 */
	private long downCurrentBytes;
	private long downTotalBytes;
	private String downExtend1;
	private String downExtend2;
	private int downExtend3;
	private int downExtend4;

	public DownloadInfo() {
	}

	/**
	 * Takes the values a new entry needs. downloadId and the four extension fields are left at
	 * their defaults.
	 */
	public DownloadInfo(String downName, String downUrl, String downSavePath, int downStatus,
			long downCurrentBytes, long downTotalBytes) {
		this.downName = downName;
		this.downUrl = downUrl;
		this.downSavePath = downSavePath;
		this.downStatus = downStatus;
		this.downCurrentBytes = downCurrentBytes;
		this.downTotalBytes = downTotalBytes;
	}

	public int getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}

	public String getDownName() {
		return downName;
	}

	public void setDownName(String downName) {
		this.downName = downName;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownSavePath() {
		return downSavePath;
	}

	public void setDownSavePath(String downSavePath) {
		this.downSavePath = downSavePath;
	}

	public int getDownStatus() {
		return downStatus;
	}

	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public long getDownCurrentBytes() {
		return downCurrentBytes;
	}

	public void setDownCurrentBytes(long downCurrentBytes) {
		this.downCurrentBytes = downCurrentBytes;
	}

	public long getDownTotalBytes() {
		return downTotalBytes;
	}

	public void setDownTotalBytes(long downTotalBytes) {
		this.downTotalBytes = downTotalBytes;
	}

	public String getDownExtend1() {
		return downExtend1;
	}

	public void setDownExtend1(String downExtend1) {
		this.downExtend1 = downExtend1;
	}

	public String getDownExtend2() {
		return downExtend2;
	}

	public void setDownExtend2(String downExtend2) {
		this.downExtend2 = downExtend2;
	}

	public int getDownExtend3() {
		return downExtend3;
	}

	public void setDownExtend3(int downExtend3) {
		this.downExtend3 = downExtend3;
	}

	public int getDownExtend4() {
		return downExtend4;
	}

	public void setDownExtend4(int downExtend4) {
		this.downExtend4 = downExtend4;
	}
}
