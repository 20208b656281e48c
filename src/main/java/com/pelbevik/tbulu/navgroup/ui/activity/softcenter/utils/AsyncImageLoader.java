/*
 * Loads bitmaps from a local path or a URL, with an in-memory LRU cache per instance and a file
 * cache on external storage. loadImage returns a memory hit at once; otherwise it queues a task on
 * a static three-thread pool shared by all instances. The task makes up to three attempts, stores
 * the bitmap and hands it to the ImageCallback through a Handler. For URLs, loadImageFromUrl first
 * tries the cached file named by url2LocalName. If that fails it downloads the bytes, writes them
 * with AppHelper.saveImag and decodes the written file with ImageHelper.decodeFile. destroyCache
 * shuts the shared pool down, and loadImage creates a new one when it finds it shut down.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步和异步的图片加载类，支持内存缓存和SD卡缓存。
 */
public class AsyncImageLoader {
    private final static String TAG = "AsyncImageLoader";
    /**内存缓存，最多缓存10M*/
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Static, so destroyCache on any instance also stops queued and running loads started by other
     * instances.
     */
    private static ExecutorService executor;

    public AsyncImageLoader() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }

        // The limit is 10,485,760 bytes rather than an entry count, because sizeOf measures each
        // bitmap in bytes.
        bitmapCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // For example, a 600x400 ARGB_8888 bitmap has 2400 bytes per row, giving 960,000
                // bytes, so ten such bitmaps fit.
                return value.getRowBytes() * value.getHeight();
            }
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Not recycled here: an image view may still show it, so the GC frees it once unused.
                if (evicted && oldValue != newValue && oldValue != null && !oldValue.isRecycled()) {
                    Log.d(TAG, key + "  -- is evicted");
                }
            }
        };
    }

    public void destroyCache() {
        if (bitmapCache != null) {
            // evictAll calls entryRemoved with evicted set to true for each entry. shutdownNow
            // interrupts running tasks and discards queued ones.
            bitmapCache.evictAll();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * 异步加载图片。
     * <p>注意：Android对解码的位图有内存限制，不同文件解码超过一定大小
     * 的位图时，解码将返回null，即无法用此方法获取较大的位图。
     *
     * @param imageUrl 图片本地路径或URl连接。
     * @param imageCallback 不能为null。
     * @return 内存中的图片缓存，可能为null。
     */
    public Bitmap loadImage(final String imageUrl, final ImageCallback imageCallback, final int minSideLength, final int maxNumOfPixels) {
        // Null or empty input returns null, and the callback is never called.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        Bitmap localBmp = null;
        // On a memory hit the bitmap is returned directly, and the callback is not invoked.
        if (bitmapCache.get(imageUrl) != null) {
            localBmp = bitmapCache.get(imageUrl);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so loadImage must run
            // on a thread that has one. The callback then runs on that same thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
                }
            };

            Runnable loadRunnable = new Runnable() {
                @Override
                public void run() {
                    // If all three attempts yield null, no message is sent and the callback never
                    // fires.
                    for (int i = 0; i < 3; i++) {
                        Bitmap cacheBmp;
                        // A leading "/" marks an absolute local path; anything else is treated as
                        // a URL.
                        if (imageUrl.startsWith("/")) {
                            cacheBmp = loadLocalImage(imageUrl, minSideLength, maxNumOfPixels);
                        } else {
                            cacheBmp = loadImageFromUrl(imageUrl, minSideLength, maxNumOfPixels);
                        }
                        if (cacheBmp != null) {
                            // The key is the URL alone, so a later request with different size
                            // limits receives the bitmap decoded for the first request.
                            bitmapCache.put(imageUrl, cacheBmp);
                            Message message = handler.obtainMessage(0, cacheBmp);
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
            };

            if (executor == null) {
                executor = Executors.newFixedThreadPool(3);
            }

            // After destroyCache the old pool rejects work, so a fresh pool replaces it.
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newFixedThreadPool(3);
            }
            executor.execute(loadRunnable);
        }
        // Null here means the bitmap will arrive later through the callback.
        return localBmp;
    }

    /**
     * 同步加载本地图片。
     * <p>注意：Android对解码的位图有内存限制，不同文件解码超过一定大小
     * 的位图时，解码将返回null，即无法用此方法获取较大的位图。
     *
     * @param path 图片文件路径。
     * @return 加载的位图，可能为null。
     */
    public synchronized Bitmap loadLocalImage(String path, final int minSideLength, final int maxNumOfPixels) {
        Bitmap bmp = ImageHelper.decodeFile(path, minSideLength, maxNumOfPixels);

        // A bitmap with zero width or height is treated the same as a failed decode.
        if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
            return bmp;
        }

        return null;
    }

    /**
     * 同步加载网络图片。
     * <p>注意：Android对解码的位图有内存限制，不同文件解码超过一定大小
     * 的位图时，解码将返回null，即无法用此方法获取较大的位图。
     *
     * @param url 图片网络地址。
     * @return 加载的位图，可能为null。
     */
    private synchronized Bitmap loadImageFromUrl(String url, final int minSideLength, final int maxNumOfPixels) {
        try {
            // An exception, such as the SD card being missing, is caught below, and the method
            // falls through to the network download.
            String localPath = AppHelper.getCacheDir() + url2LocalName(url);
            File cacheFile = new File(localPath);
            if (cacheFile.exists()) {
                Log.d("----", localPath + " exists.");
                Bitmap localCache = ImageHelper.decodeFile(localPath, minSideLength, maxNumOfPixels);
                if(localCache != null && localCache.getWidth() > 0
                        && localCache.getHeight() > 0)  {
                    return localCache;
                }
                Log.d("----", localPath + " decode failed.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 图片不在缓存中，从网络上取出数据
        Bitmap bitmap = null;
        ByteArrayOutputStream out = null;
        InputStream inputStream = null;
        try {
            URL imageUrl = new URL(url);
            inputStream = (InputStream) imageUrl.getContent();
            BufferedInputStream bis = new BufferedInputStream(inputStream, 8 * 1024);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // The whole response body is held in memory before anything is written to disk.
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            bis.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing out makes the method return null instead of caching partial bytes. A
            // MalformedURLException is thrown before out is assigned, so out stays null on that
            // path too.
            out = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (out == null) {
            return null;
        }
        byte[] data = out.toByteArray();
        try {
            String imgName = url2LocalName(url);
            String localPath = AppHelper.getCacheDir() + imgName ;
            // The bytes are decoded from the written file rather than from memory, so both the
            // disk-cache path and the fresh-download path go through ImageHelper.decodeFile.
            AppHelper.saveImag(AppHelper.getCacheDir(), data, imgName);
            bitmap = ImageHelper.decodeFile(localPath, minSideLength, maxNumOfPixels);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "loaded image:" + url);
        }
        return bitmap;
    }

    /**
     * @Title: url2LocalName
     * @Description: 根据url地址获取对应的图片名称
     * @param url
     * @return String
     *
     */
    public static String url2LocalName(String url) {
        // The name is the decimal String.hashCode of the URL, which can be negative, for example
        // "-1234". Null or empty input gives null.
        return !TextUtils.isEmpty(url) ? url.hashCode() + "" : null;
    }

    /**
     * Called only with a non-null bitmap, on the thread that called loadImage.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap, String imageUrl);
    }
}
