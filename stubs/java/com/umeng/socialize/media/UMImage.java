// Stand-in for the Umeng social SDK class com.umeng.socialize.media.UMImage: an image to share,
// from a bitmap, a file path or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private Bitmap bitmap;
    private String url;
    private String targetUrl;
    private String title;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String urlOrPath) {
        this.url = urlOrPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String toUrl() {
        return url;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
