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

	/** 加入或替换;新的键排在最后,已有的键保持位置 */
	public synchronized V put(K key, V value) {
		if (!map.containsKey(key))
			keys.add(key);
		return map.put(key, value);
	}

	/** 只替换已有的键的值,返回是否替换了 */
	public synchronized boolean update(K key, V value) {
		if (!map.containsKey(key))
			return false;
		map.put(key, value);
		return true;
	}

	/** 加到最前(index为0)或指定位置;已有的键先移除 */
	public synchronized void add(int index, K key, V value) {
		if (map.containsKey(key))
			keys.remove(key);
		map.put(key, value);
		keys.add(Math.max(0, Math.min(index, keys.size())), key);
	}

	public synchronized void addAll(ConcurrentCrossList<K, V> other) {
		for (K k : other.getKeyList())
			put(k, other.get(k));
	}

	public synchronized V remove(K key) {
		if (!map.containsKey(key))
			return null;
		keys.remove(key);
		return map.remove(key);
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

	/** 键的位置,不存在时为-1 */
	public synchronized int getIndex(K key) {
		return keys.indexOf(key);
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

	/** 按值排序 */
	public synchronized void sort(final Comparator<? super V> comparator) {
		Collections.sort(keys, new Comparator<K>() {
			@Override
			public int compare(K a, K b) {
				return comparator.compare(map.get(a), map.get(b));
			}
		});
	}
}
