package com.pelbevik.tbulu.navgroup.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片加载: 在工作线程中按需要的尺寸解码本地图片文件,缓存在内存中,再显示到仍然标记着这个图片的ImageView上
 */
public class ListViewImgLoder {

	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View parent;
	private volatile boolean destroyed;

	public ListViewImgLoder(View parent) {
		this.parent = parent;
	}

	public void setParentView(View parent) {
		this.parent = parent;
	}

	public boolean isCached(Imager imager) {
		return memCache.get(imager.getMemUrl()) != null;
	}

	/**
	 * 显示图片: 内存中有时立即显示并返回true;否则先显示占位图,在后台加载
	 */
	public boolean loadImage(final Imager imager) {
		Bitmap bmp = memCache.get(imager.getMemUrl());
		if (bmp != null && !bmp.isRecycled()) {
			if (imager.imageView != null)
				imager.imageView.setTag(imager.getMemUrl());
			imager.show(bmp);
			return true;
		}
		if (imager.imageView != null) {
			imager.imageView.setTag(imager.getMemUrl());
			if (imager.stubId > 0)
				imager.imageView.setImageResource(imager.stubId);
		}
		loadImageinUI(imager);
		return false;
	}

	/** 在后台解码图片文件,完成后在主线程中显示 */
	public void loadImageinUI(final Imager imager) {
		if (destroyed || !imager.isValid())
			return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = ImageUtil.decodeFile(imager.getFileUrl(), false, imager.requireSize, -1);
				if (bmp == null) {
					return;
				}
				if (imager.preListener != null)
					bmp = imager.preListener.onPreFinish(imager.indexId, bmp);
				if (bmp == null)
					return;
				memCache.put(imager.getMemUrl(), bmp);
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!destroyed)
							imager.show(result);
					}
				});
			}
		});
	}

	public void destroy() {
		destroyed = true;
		executor.shutdownNow();
	}

	/**
	 * 一个待加载的图片: 文件路径、目标视图、需要的尺寸(像素,0为原图)和占位图
	 */
	public static class Imager {
		public long indexId;
		public ImageView imageView;
		public int stubId;
		private String fileUrl;
		private int requireSize;
		private OnLoadFinishedListener listener;
		private OnPreFinishListener preListener;

		public Imager(String fileUrl, ImageView imageView, int requireSize, int stubId) {
			this(0, fileUrl, imageView, null, requireSize, stubId);
		}

		public Imager(long indexId, String fileUrl, ImageView imageView, OnLoadFinishedListener listener,
				int requireSize, int stubId) {
			this.indexId = indexId;
			this.fileUrl = fileUrl;
			this.imageView = imageView;
			this.listener = listener;
			this.requireSize = requireSize;
			this.stubId = stubId;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		/** 内存缓存的键,也是ImageView的标记 */
		public String getMemUrl() {
			return fileUrl + "#" + requireSize;
		}

		public int getStubId() {
			return stubId;
		}

		public boolean isValid() {
			return !TextUtils.isEmpty(fileUrl) && new File(fileUrl).exists();
		}

		public Imager setIndexId(long indexId) {
			this.indexId = indexId;
			return this;
		}

		public Imager setStubId(int stubId) {
			this.stubId = stubId;
			return this;
		}

		public Imager setOnLoadFinishedListener(OnLoadFinishedListener listener) {
			this.listener = listener;
			return this;
		}

		public Imager setOnPreFinishedListener(OnPreFinishListener listener) {
			this.preListener = listener;
			return this;
		}

		void show(Bitmap bmp) {
			// 视图已被复用去显示别的图片时不再显示
			if (imageView != null && (imageView.getTag() == null || getMemUrl().equals(imageView.getTag())))
				imageView.setImageBitmap(bmp);
			if (listener != null)
				listener.onFinish(indexId, bmp);
		}
	}

	public interface OnLoadFinishedListener {
		void onFinish(long indexId, Bitmap bmp);
	}

	/** 显示前处理位图,返回要显示的位图 */
	public interface OnPreFinishListener {
		Bitmap onPreFinish(long indexId, Bitmap srcBmp);
	}
}
