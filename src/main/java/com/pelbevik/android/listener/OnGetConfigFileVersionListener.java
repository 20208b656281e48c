package com.pelbevik.android.listener;

/**
 * Reply telling which version the config file fileId has.
 */
public interface OnGetConfigFileVersionListener {

	/**
	 * 
	 * @param sequence
	 * @param errorCode 0：无错误
	 * @param message
	 * @param fileId
	 * @param version 版本信息
	 */
	void onResponse(short sequence, int errorCode, String message, long fileId, int version);
	
}
