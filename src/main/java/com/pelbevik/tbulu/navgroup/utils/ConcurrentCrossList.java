/*
 * Keeps a HashMap for lookup and a key list for order, both guarded by the instance lock, so every
 * public method sees them in step. Returned lists are fresh copies. sort reorders the key list
 * itself, so the new order holds for later calls.
 */
package com.pelbevik.tbulu.navgroup.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线程安全的有序映射: 按键查找,同时保持值的顺序(加入的先后,或sort之后的顺序)
 */
public class ConcurrentCrossList<K, V> {

	private final Map<K, V> map = new HashMap<K, V>();
	private final List<K> keys = new ArrayList<K>();

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized boolean containsKey(K key) {
		return map.containsKey(key);
	}

	/** 加入或替换(新的键排在最后,已有的键保持位置),返回true */
	public synchronized boolean put(K key, V value) {
		if (!map.containsKey(key))
			keys.add(key);
		map.put(key, value);
		return true;
	}

	/** 同put */
	public synchronized void update(K key, V value) {
		put(key, value);
	}

	/** 返回是否有这个键 */
	public synchronized boolean remove(K key) {
		if (!map.containsKey(key))
			return false;
		// Removing from the list scans it, so removal takes time proportional to size.
		keys.remove(key);
		map.remove(key);
		return true;
	}

	public synchronized void clear() {
		map.clear();
		keys.clear();
	}

	public synchronized int size() {
		return keys.size();
	}

	public synchronized boolean isEmpty() {
		return keys.isEmpty();
	}

	/** 第index个值 */
	public synchronized V getIndex(int index) {
		// An index outside 0 to size-1 throws from the list.
		return map.get(keys.get(index));
	}

	/** 按顺序的值(副本) */
	public synchronized List<V> getList() {
		List<V> list = new ArrayList<V>(keys.size());
		for (K k : keys)
			list.add(map.get(k));
		return list;
	}

	public synchronized List<K> getKeyList() {
		return new ArrayList<K>(keys);
	}

	public synchronized List<V> values() {
		return getList();
	}

	/** 按值排序,返回排序后的值 */
	public synchronized List<V> sort(final Comparator<? super V> comparator) {
		// The comparator runs while the lock is held and is given the values, not the keys.
		Collections.sort(keys, new Comparator<K>() {
			@Override
			public int compare(K a, K b) {
				return comparator.compare(map.get(a), map.get(b));
			}
		});
		return getList();
	}
}
