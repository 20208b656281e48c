/*
 * Holds the update server addresses and file locations, builds the version-check request URL, and
 * converts between an int and four big-endian bytes.
 */
package com.pelbevik.tbulu.navgroup.update;

import android.content.Context;

import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;

public class UpgradeConfig {

    public static final String APKNAME = "Tbulu_NavGroup.apk";

    public static final String URL_PRE = "http://update.example/";
    public static final String URL_UPDATE = URL_PRE + "version/getVersion.htm?";
    public static final int DOWNLOAD_BUFFER_SIZE = 1024 * 8;

    public static final int MSG_DOWN_COMPLETED = 100;
    public static final int MSG_UPDATE_PROGRESSBAR = 101;
    public static final int MSG_UPDATE_EXCEPTION = 102;
    public static final int MSG_SDCARD_FULL = 103;
    public static final int MSG_SHOW_UPDATE_DIALOG = 104;

    public static String generateUpdateUrl(Context activity) {
        // URL_UPDATE already ends in "?", so this yields getVersion.htm?current=<installed version
        // code>&package=<package name>.
        String url = URL_UPDATE + "current=" + AppHelper.getVerCode(activity)
                + "&package=" + AppHelper.getAppPackageName(activity);
        return url;
    }

    public static String getUpdateFolderPath() {
        return FileUtil.makeDir(AppHelper.getFileSaveRoot() + "downCache/update/");
    }

    /**
     * Most significant byte first: 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int a) {
        byte[] ret = new byte[4];
        ret[3] = (byte) (a & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[0] = (byte) ((a >> 24) & 0xFF);
        return ret;
    }

    public static int bytesToInt(byte[] bytes, int pos) {
        // Reads four bytes from pos in the order intToBytes writes them, so {0, 0, 1, 2} at 0
        // gives 258. Masking each shifted byte stops a negative byte's sign bits spilling into
        // higher positions, and pos + 3 must lie inside the array.
        int num = bytes[pos + 3] & 0xFF;
        num |= ((bytes[pos + 2] << 8) & 0xFF00);
        num |= ((bytes[pos + 1] << 16) & 0xFF0000);
        num |= ((bytes[pos] << 24) & 0xFF000000);
        return num;
    }

}
