/*
 * LRU cache of bitmaps keyed by id, capped at one sixteenth of the maximum heap and counted in
 * bytes.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 按编号缓存位图(按字节数限制大小)
 */
public class BitmapCache extends LruCache<Long, Bitmap> {

	public BitmapCache(Context context) {
		super((int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE));
	}

	@Override
	protected int sizeOf(Long key, Bitmap value) {
		// Row bytes times height is the pixel memory, so a 100 by 100 ARGB_8888 bitmap counts
		// 40000.
		return value.getRowBytes() * value.getHeight();
	}

	public Bitmap getB(long key) {
		return get(key);
	}
}
