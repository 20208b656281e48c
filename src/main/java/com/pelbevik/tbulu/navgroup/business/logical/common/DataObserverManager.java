/*
 * Keeps the observers for each event name and notifies them on the main thread. registerObserver
 * first removes the same owner's observer for that event, so re-registering replaces it instead of
 * adding a second. notifyChange may be called from any thread. It posts one Runnable that calls
 * onChange on each observer in the event's list.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据变化的通知: 按事件登记观察者,notifyChange时在主线程中通知该事件的观察者
 */
public class DataObserverManager {
	private static final DataObserverManager instance = new DataObserverManager();

	private final Map<String, List<DataObserver>> observers = new ConcurrentHashMap<String, List<DataObserver>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static DataObserverManager getInstance() {
		return instance;
	}

	/** 同一owner对同一事件只登记一个观察者(后登记的替换先前的) */
	public synchronized void registerObserver(DataObserver observer) {
		// Drops the owner's earlier observer for this event before adding the new one.
		unregisterObserver(observer.getEvent(), observer.getOwner());
		List<DataObserver> list = observers.get(observer.getEvent());
		if (list == null) {
			// A copy-on-write list lets unregisterObserver remove entries during its loop, and
			// lets the main thread iterate while registrations change it.
			list = new CopyOnWriteArrayList<DataObserver>();
			observers.put(observer.getEvent(), list);
		}
		list.add(observer);
	}

	public synchronized void unregisterObserver(String event, String owner) {
		List<DataObserver> list = observers.get(event);
		// Removes every observer of that owner for the event, not just the first.
		if (list != null)
			for (DataObserver o : list)
				if (o.getOwner().equals(owner))
					list.remove(o);
	}

	public void notifyChange(String event) {
		// An event with no list yet is ignored. An empty list still posts a Runnable, which does
		// nothing.
		final List<DataObserver> list = observers.get(event);
		if (list == null)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Iterates the list as it is when the Runnable runs, so observers removed in
				// between are not called.
				for (DataObserver o : list)
					o.onChange();
			}
		});
	}
}
