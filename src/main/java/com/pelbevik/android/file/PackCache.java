/*
 * Keeps one array per request sequence, with one slot per expected packet, which callers fill as
 * packets arrive, and reports how much has arrived. getLocalCache creates the array on first use
 * from the packet count, NowProcess and isFullIndex read it, and remove drops it.
 */
package com.pelbevik.android.file;

import com.pelbevik.android.entity.output.PackInfo;

import java.util.concurrent.ConcurrentHashMap;

public class PackCache {
	// 包下载完整的缓存容器
	private static ConcurrentHashMap<Short, byte[][]> packCacheHashMap = new ConcurrentHashMap<Short, byte[][]>();

	/**
	 * @param sequence
	 * @param filebytes
	 * @Description:给每一个请求在包下载完整的缓存容器里分配一个二维字节数组
	 */
	public static void registerLocalCache(short sequence, byte[][] filebytes) {
		packCacheHashMap.put(sequence, filebytes);

	}

	/**
	 * @param sequence
	 * @return
	 * @Description:得到完整的缓存
	 */
	public static byte[][] getLocalCache(short sequence, PackInfo packinfo) {
		byte[][] cache = packCacheHashMap.get(sequence);
		if (cache == null) {
			// The array length is fixed by packinfo's packet count when it is created; later calls
			// for the same sequence return the existing array and ignore packinfo.
			byte[][] filebytes = new byte[packinfo.getPackNum()][];
			for (int i = 0, len = filebytes.length; i < len; i++) {
				filebytes[i] = null;
			}
			registerLocalCache(sequence, filebytes);
		}
		return packCacheHashMap.get(sequence);
	}

	// 判断包的索引是否都接收过来了
	public static boolean isFullIndex(short sequence) {
		boolean isFull = false;
		// This reaches 100 once every slot is non-null.
		if (NowProcess(sequence) == 100)
			isFull = true;
		return isFull;
	}

	// 得到接收的百分百的进度
	public static int NowProcess(short sequence) {
		int IndexCount = 0;
		byte cache[][] = packCacheHashMap.get(sequence);
		// Expects an array already registered for the sequence; with zero slots the float division
		// gives NaN, which casts to 0.
		int len = cache.length;
		for (int i = 0; i < len; i++) {
			if (cache[i] != null) {
				IndexCount++;
			}
		}
		// e.g. 3 of 4 slots filled gives 75.
		return (int) (((float) IndexCount / (float) len) * 100);
	}

	/**
	 * @param sequence
	 * @Description:移除缓存片
	 */
	public static void remove(short sequence) {
		packCacheHashMap.remove(sequence);
	}

}
