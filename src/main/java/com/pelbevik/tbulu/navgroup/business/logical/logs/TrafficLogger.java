/*
 * Helpers for a traffic log. initLogFile prepares a log file capped by size, and TrafficInfo turns
 * one traffic snapshot into a JSON line, back again, and into a readable summary. init and stats
 * have empty bodies.
 */
package com.pelbevik.tbulu.navgroup.business.logical.logs;

import android.content.Context;

import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficLogger {
    /**
     * The prepared log file; it is set only when initLogFile completes without an IOException.
     */
    private static File logFIle;
    private static int packageUId = 0;

    public static void init(Context context) {
    }


    public static void stats() {
    }


    /**
     * Returns at once if the cached file still exists; otherwise it creates the log file or
     * rotates it when it has grown too large.
     */
    private synchronized static void initLogFile() {
        if (logFIle != null && logFIle.exists()) {
            return;
        }
        File logFle = AppHelper.getAppTrafficLog();
        try {
            if (!logFle.exists()) {
                logFle.createNewFile();
            } else if (logFle.length() > 500 * 1024) {
                // The full log is renamed to the backup path, replacing its role, and an empty
                // file is created at the original path.
                logFle.renameTo(AppHelper.getAppTrafficBackLog());
                logFle = AppHelper.getAppTrafficLog();
                logFle.createNewFile();
            }
            logFIle = logFle;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * One snapshot of traffic: the plain fields hold running totals and the X fields hold the
     * increase since the previous snapshot.
     */
    static class TrafficInfo {
        /**
         * 时间;
         */
        public String time;
        /**
         * 发送的总数据量;
         */
        public long send;
        /**
         * 发送的新增数据量;
         */
        public long sendX;

        /**
         * 接收到的总数据量;
         */
        public long recv;

        /**
         * 接受的新增数据量;
         */
        public long recvX;

        /**
         * 总数据;
         */
        public long total;

        /**
         * 新增数据;
         */
        public long totalX;

        /**
         * Throws JSONException if any of the seven keys is missing or a count is not numeric.
         */
        static TrafficInfo parse(String text) throws JSONException {
            JSONObject object = new JSONObject(text);
            TrafficInfo t = new TrafficInfo();
            t.time = object.getString("time");
            t.send = object.getLong("send");
            t.sendX = object.getLong("sendX");
            t.recv = object.getLong("recv");
            t.recvX = object.getLong("recvX");
            t.total = object.getLong("total");
            t.totalX = object.getLong("totalX");

            return t;

        }

        /**
         * Writes the same seven keys that parse reads, so a built line parses back to equal
         * values.
         */
        String build() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("time", time);
            object.put("send", send);
            object.put("sendX", sendX);
            object.put("recv", recv);
            object.put("recvX", recvX);
            object.put("total", total);
            object.put("totalX", totalX);

            return object.toString();

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("时间:").append(time).append("|");
            sb.append("总发:").append(FileUtil.formatByte(send)).append("|");
            sb.append("此发:").append(FileUtil.formatByte(sendX)).append("|");
            sb.append("总收:").append(FileUtil.formatByte(recv)).append("|");
            sb.append("此收:").append(FileUtil.formatByte(recvX)).append("|");
            sb.append("总数:").append(FileUtil.formatByte(total)).append("|");
            sb.append("此总:").append(FileUtil.formatByte(totalX));

            return sb.toString();

        }
    }
}
