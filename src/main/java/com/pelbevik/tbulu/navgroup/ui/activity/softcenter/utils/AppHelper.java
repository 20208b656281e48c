/*
 * Helpers for the soft-center screens: checking that external storage is mounted, building and
 * creating the image cache directory on it, writing byte arrays to files, and installing a
 * finished APK download. getCacheDir relies on isSdcardExist, and AsyncImageLoader passes the
 * directory it returns to saveImag. The broadcast receiver is one static instance shared by every
 * caller. watchDownOK registers it and unwatchDownOK unregisters it, so the two calls should be
 * paired on the same context, because Android throws IllegalArgumentException when unregistering a
 * receiver that is not registered.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.download.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * APP相关辅助
 */
public class AppHelper {

    /**
     * 判断sdcard是否存在
     * @return
     */
    public static boolean isSdcardExist() {
        // Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only is treated as
        // absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    /**
     *
     * 获取文件缓存路径，如果不存在则创建该路径
     *
     * @throws Exception
     */
    public static String getCacheDir() throws Exception {
        // Throws instead of returning a path that cannot be written, so callers such as
        // AsyncImageLoader drop into their catch blocks.
        if (!isSdcardExist()) {
            throw new Exception("SD卡不存在");
        }
        String stDirString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/2bulu/" +"downCache" ;
        // The result always ends with "/", so callers append a bare file name. For example, a
        // storage root of "/storage/emulated/0" gives
        // "/storage/emulated/0/2bulu/downCache/image/".
        stDirString += "/image/";
        File dirFile = new File(stDirString);
        if (!dirFile.exists()) {
            // mkdirs returns false when the directories could not be created; an existing
            // directory skips this check.
            if (!dirFile.mkdirs()) {
                throw new Exception("创建文件缓存目录失败");
            }
        }
        return stDirString;
    }

    /**
     * @Title: saveImag
     * @Description: 将数据写入指定目录下的文件
     * @return 文件路径
     *
     */
    public static String saveImag(String fileDirect, byte[] data,String fileName) {
        File file = new File(fileDirect);
        // With getCacheDir's trailing "/", this produces a doubled separator, which java.io.File
        // normalises when the stream opens it.
        String filePath = fileDirect + File.separatorChar +fileName;
        if (!file.exists()) {
            // The mkdirs result is ignored; if the directory is missing, the failure surfaces as
            // an exception when the stream is opened.
            file.mkdirs();
        }

        FileOutputStream dos = null;
        // Write errors are only printed, and the path is returned either way. Callers therefore
        // cannot tell from the return value whether the file exists.
        try {
            dos = new FileOutputStream(filePath);
            dos.write(data);
            dos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != dos){
                try {
                    dos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * A single static receiver, so every watchDownOK call registers the same object.
     */
    private static BroadcastReceiver mDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbevik.download.action_broadcast_download")) {
                int type = intent.getIntExtra("broadcast_type",-1);
                String url = intent.getStringExtra("broadcast_url");
                // Only broadcasts whose type extra is 12288 lead to an install; a missing extra
                // reads as -1 and is ignored.
                if (type == 12288) {
                    // The APK is expected in the default download folder under the file name
                    // derived from its URL.
                    String apkPath = DownConstants.defaultDownloadPath+"/"+ NetworkUtils.getFileNameFromUrl(url);
                    // The install runs only when the resolved path stays inside the download
                    // folder, so a name containing ".." segments cannot point elsewhere.
                    if (isInsideDir(DownConstants.defaultDownloadPath, apkPath)) {
                        ApkUtil.onInstallApk(context, apkPath);
                    }
                }
            }
        }
    };

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops "/dl/apps" from matching "/dl/apps2/x". If resolution fails with an IOException, the
     * path counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**监听下载情况并自动安装apk文件*/
    public static void watchDownOK(Context context){
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.pelbevik.download.action_broadcast_download");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts sent by
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mDownReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mDownReceiver, filter1);
        }
    }

    public static void unwatchDownOK(Context context) {
        context.unregisterReceiver(mDownReceiver);
    }

}
