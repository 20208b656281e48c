/*
 * Sends download state changes as broadcasts. Each static method builds an Intent with the action
 * com.pelbevik.download.action_broadcast_download, puts a broadcast_type extra taken from
 * DownConstants and the download URL under broadcast_url, then hands it to Context.sendBroadcast.
 * A receiver registered for that single action tells the ready, start, progress, pause, cancel,
 * complete and fail events apart only by broadcast_type. It matches an event to a download by its
 * URL.
 */
package com.pelbevik.download.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbevik.download.constant.DownConstants;

/**
 * 下载广播帮助类
 */
public class DownloadBroadcastUtil {

	/**
	 * 发送下载准备中广播
	 * @param context
	 * @param url
	 */
	public static final void sendDownloadReadyBroadcast(Context context, String url) {
		// The action string and extra keys are literals repeated in every method, so a receiver
		// must use exactly these strings; changing one here alone breaks the match.
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_READY);
		nofityIntent.putExtra("broadcast_url", url);
		// sendBroadcast returns without waiting for receivers, so the caller continues before any
		// receiver has run.
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 发送开始下载广播
	 * @param context
	 * @param url
	 */
	public static final void sendStartDownloadBroadcast(Context context, String url) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_START_DOWNING);
		nofityIntent.putExtra("broadcast_url", url);
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 发送下载完成广播
	 * @param context
	 * @param url
	 */
	public static final void sendDownloadCompleteBroadcast(Context context, String url) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_COMPLETE);
		nofityIntent.putExtra("broadcast_url", url);
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 下载进度广播
	 * @param context
	 * @param url
	 * @param currentBytes
	 * @param totolBytes
	 */
	public static final void sendDownloadProcessBroadcast(Context context, String url, long currentBytes, long totolBytes) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_PROGRESS);
		nofityIntent.putExtra("broadcast_url", url);
		// Only the progress broadcast carries byte counts, as long extras under
		// broadcast_current_bytes and broadcast_totol_bytes; a receiver reads them with these
		// exact keys, e.g. 512000 of 2048000 bytes is 25%.
		nofityIntent.putExtra("broadcast_current_bytes", currentBytes);
		nofityIntent.putExtra("broadcast_totol_bytes", totolBytes);
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 发送暂停下载广播
	 * @param context
	 * @param url
	 */
	public static final void sendDownloadPauseBroadcast(Context context, String url) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_PAUSE);
		nofityIntent.putExtra("broadcast_url", url);
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 发送取消下载广播
	 * @param context
	 * @param url
	 */
	public static final void sendDownloadCancelBroadcast(Context context, String url) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_CANCEL);
		nofityIntent.putExtra("broadcast_url", url);
		context.sendBroadcast(nofityIntent);
	}
	
	/**
	 * 发送下载失败广播
	 * @param context
	 * @param url
	 */
	public static final void sendDownloadFailBroadcast(Context context, String url) {
		Intent nofityIntent = new Intent("com.pelbevik.download.action_broadcast_download");
		nofityIntent.putExtra("broadcast_type", DownConstants.BROADCAST_DOWN_FAIL);
		nofityIntent.putExtra("broadcast_url", url);
		context.sendBroadcast(nofityIntent);
	}
}
