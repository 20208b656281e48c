/*
 * Holds shared constants for downloading: storage paths, the broadcast action and its key names,
 * task status codes, broadcast message codes and a default cap on concurrent tasks.
 */
package com.pelbevik.download.constant;

import android.os.Environment;

/**
 * The storage paths are read once, when the class loads. Status codes run from 0 to 5. Message
 * codes are shifted so they never collide with the status codes: 4<<10=4096, 8<<10=8192,
 * 3<<12=12288, 4<<12=16384, 5<<12=20480, 6<<12=24576 and 7<<12=28672.
 */
public class DownConstants {
    /** SD卡所在盘符路径 */
    public final static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 默认下载存放的根目录 */
    public final static String defaultDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/2bulu/download/";

    /** 广播的action */
    public final static String ACTION_BROADCAST_DOWNLOAD = "com.pelbevik.download.action_broadcast_download";
    /**
     * Key names used together with ACTION_BROADCAST_DOWNLOAD; their exact spelling, including
     * "totol", must match wherever they are read.
     */
    public static final String BROADCAST_CURRENT_BYTES = "broadcast_current_bytes";
    public static final String BROADCAST_TOTOL_BYTES = "broadcast_totol_bytes";
    public static final String BROADCAST_URL = "broadcast_url";
    public static final String BROADCAST_TYPE = "broadcast_type";

    /** 下载任务状态，未知状态 **/
    public final static int STATUS_DOWN_UNKNOWN = 0;
    /** 下载任务状态，下载准备 **/
    public final static int STATUS_DOWN_READY = 1;
    /** 下载任务状态，下载中 **/
    public final static int STATUS_DOWN_DOWNING = 2;
    /** 下载任务状态，下载完成 **/
    public final static int STATUS_DOWN_DOWNCOMPLETE = 3;
    /** 下载任务状态，下载暂停 **/
    public final static int STATUS_DOWN_PAUSE = 4;
    /** 下载任务状态，下载失败 **/
    public final static int STATUS_DOWN_DOWNFAIL = 5;

    /** 下载消息，下载准备完成 **/
    public final static int BROADCAST_DOWN_READY = 4 << 10;
    /** 下载消息，下载准备完成，处于下载队列 ，开始下载*/
    public final static int BROADCAST_START_DOWNING = 8 << 10;
    /** 下载消息，下载完成 **/
    public final static int BROADCAST_DOWN_COMPLETE = 3 << 12;
    /** 下载消息，下载过程中进度 **/
    public final static int BROADCAST_DOWN_PROGRESS = 4 << 12;
    /** 下载消息，下载暂停 **/
    public final static int BROADCAST_DOWN_PAUSE = 5 << 12;
    /** 下载消息，下载取消（暂停删除） **/
    public final static int BROADCAST_DOWN_CANCEL = 6 << 12;
    /** 下载消息，下载失败 **/
    public final static int BROADCAST_DOWN_FAIL = 7 << 12;

    /** 默认最大下载任务数 */
    public final static int DefaultMaxDownloadTaskCount = 10;
}
