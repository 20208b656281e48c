/*
 * Keeps a fixed-size set of long ids; once every slot is taken, adding a new id evicts the
 * unpinned entry with the oldest timestamp, while re-adding a known id only refreshes its
 * timestamp. mIndexMaps maps each id to its slot in mData so lookups skip a scan, and edits to
 * mData happen under synObj. add, addFix and move set mDataChange, addInit does not, and getList
 * returns the non-null ids in slot order.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 优先级队列，用来控制多少个元素的一个容器
 */
public class FixQueueUpdater {

	/**
	 * Slots: a null slot is free and is filled first, lowest index first.
	 */
	private Queuer[] mData;
	private boolean mDataChange = false;
	/** 索引列表,sid-->index */
	private ConcurrentHashMap<Long, Integer> mIndexMaps = new ConcurrentHashMap<Long, Integer>();
	private final Object synObj = new Object();
	
	private TimerManager.TimeTask mChangeTask = new TimerManager.TimeTask(60) {
		public void onOver() {
			reset();
			if(mDataChange){
				if(mListener!=null)
					mListener.onDataChanged(getList());
				mDataChange = false;
			}
		}
	};
	private DataChangeListener mListener;
	
	/** 构造 */
	public FixQueueUpdater(int size) {
		// size fixes capacity; with size 0 every add returns without storing, since neither loop
		// in _add finds a slot.
		mData = new Queuer[size];
	}
	public void addChangeListener(DataChangeListener listener){
		this.mListener = listener;
		mChangeTask.add();
	}
	public void reset() {
		mListener = null;
		mDataChange = false;
		mChangeTask.reset();
		mChangeTask.move();
	}

	/**
	 * Stores like add but leaves mDataChange unset, so an initial fill is not reported as a
	 * change.
	 */
	public void addInit(long one) {
		_add(one, true, null);
	}
	
	public void add(long one) {
		_add(one,false,null);
	}
	
	public void move(long one) {
		if (mIndexMaps.containsKey(one)) {
			int index = mIndexMaps.get(one);
			// The index entry goes first so the id counts as absent to later adds, then its slot
			// is freed for reuse.
			mIndexMaps.remove(one);
			synchronized (synObj) {
				mData[index] = null;
				mDataChange = true;
			}
		}
	}
	
	public void addFix(long one) {
		_add(one,false,true);
	}

	public void mvFix(long one) {
		if (mIndexMaps.containsKey(one)) {
			synchronized (synObj) {
				mData[mIndexMaps.get(one)].fix = false;
			}
		}
	}

	/**
	 * 加入对象
	 */
	private void _add(long one,boolean isInit,Boolean fix) {
		// 判断队列是否包含此对象
		if (!mIndexMaps.containsKey(one)) {
			synchronized (synObj) {
				// 加入队列
				for (int i = 0; i < mData.length; i++) {
					if (mData[i] == null) {
						// A null fix means unpinned for a new entry, whereas for an existing entry
						// null keeps the current pin (see the else branch).
						mData[i] = new Queuer(one, fix!=null?fix:false);
						mIndexMaps.put(one, i);
						if(!isInit)
							mDataChange = true;
						return;
					}
				}

				// 获取非固定元素中时间最久远的一个
				long minTime = Long.MAX_VALUE;
				// Example: slots timed 100 (pinned), 200 and 300, so the slot timed 200 is
				// replaced. If every slot is pinned, minIndex stays -1 and the new id is dropped.
				int minIndex = -1;
				for (int i = 0; i < mData.length; i++) {
					if (!mData[i].fix) {
						if (minTime > mData[i].time) {
							minTime = mData[i].time;
							minIndex = i;
						}
					}
				}

				// 替换它，并移除被替换元素的索引
				if (minIndex < 0)
					return;
				// The evicted id's index entry must go before the slot is reused, or it would
				// still point at a slot now holding another id.
				mIndexMaps.remove(mData[minIndex].data);
				mData[minIndex] = new Queuer(one, fix!=null?fix:false);
				mIndexMaps.put(one, minIndex);
				if(!isInit)
					mDataChange = true;
			}
		} else {
			synchronized (synObj) {
				// A known id only gets a fresh timestamp, which moves it furthest from eviction.
				mData[mIndexMaps.get(one)].time = System.currentTimeMillis();
				if(fix!=null)
					mData[mIndexMaps.get(one)].fix = fix;
			}
		}
	}

	/**
	 * 获取全部添加到集合中去
	 */
	public List<Long> getList() {
		List<Long> list = new ArrayList<Long>();
		synchronized (synObj) {
			for (Queuer one : mData) {
				if (one != null)
					list.add(one.data);
			}

			return list;
		}
	}

	private static class Queuer {
		private long data;
		private long time;
		private boolean fix;

		public Queuer(long data, boolean fix) {
			this.data = data;
			this.fix = fix;
			this.time = System.currentTimeMillis();
		}
	}
	
	/** 回调接口，当数据发生变化时 */
	public interface DataChangeListener {
		public void onDataChanged(List<Long> data);
	}
}
