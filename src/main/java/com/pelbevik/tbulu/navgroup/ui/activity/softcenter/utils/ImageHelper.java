package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down so that it keeps at most maxNumOfPixels pixels and its
 * shorter side stays near minSideLength (-1 leaves either limit out).
 */
public class ImageHelper {

	public static Bitmap decodeFile(String path, int minSideLength, int maxNumOfPixels) {
		if (path == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			opts.inSampleSize = computeSampleSize(opts, minSideLength, maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static int computeSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
		double w = opts.outWidth;
		double h = opts.outHeight;
		// lower keeps the pixel count under the limit; upper keeps the shorter side above minSideLength.
		int lower = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength <= 0 ? lower
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int sample = 1;
		while (sample < lower) {
			sample <<= 1;
		}
		while (sample * 2 <= upper) {
			sample <<= 1;
		}
		return sample;
	}
}
