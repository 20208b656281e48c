/*
 * A keyed publish-subscribe hub: receivers register under keys, and send asks the subclass for a
 * message's key and hands the message to each receiver under that key through the strategy given
 * at construction, which decides how delivery happens.
 */
package com.pelbevik.tbulu.navgroup.utils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线: 接收者按键注册,发送的消息按它的键交给注册的接收者,交付方式由策略S决定
 */
public abstract class AbstractBus<M, K, S extends AbstractBus.Strategy<M>> {

	/** 把消息交给一个接收者 */
	public interface Strategy<M> {
		void deliver(Receiver<M> receiver, M message);
	}

	public static abstract class Receiver<M> implements Serializable {
		private static final long serialVersionUID = 1L;

		public abstract void onReceive(M message);
	}

	/**
	 * Per-key lists are copy-on-write, so send iterates a snapshot and receivers may register or
	 * unregister during delivery.
	 */
	private final Map<K, List<Receiver<M>>> receivers = new ConcurrentHashMap<K, List<Receiver<M>>>();
	private final S strategy;

	protected AbstractBus(S strategy) {
		this.strategy = strategy;
	}

	/** 消息的键 */
	protected abstract K keyOf(M message);

	public void register(K key, Receiver<M> receiver) {
		if (receiver == null)
			return;
		List<Receiver<M>> list = receivers.get(key);
		if (list == null) {
			// Double-checked creation under a lock, so two threads registering the first receiver
			// for a key share one list.
			synchronized (receivers) {
				list = receivers.get(key);
				if (list == null) {
					list = new CopyOnWriteArrayList<Receiver<M>>();
					receivers.put(key, list);
				}
			}
		}
		// A receiver already present under the key, by equals, is not added twice.
		if (!list.contains(receiver))
			list.add(receiver);
	}

	@SuppressWarnings("unchecked")
	public void register(Receiver<M> receiver, K... keys) {
		for (K key : keys)
			register(key, receiver);
	}

	public void unregister(K key, Receiver<M> receiver) {
		List<Receiver<M>> list = receivers.get(key);
		if (list != null)
			list.remove(receiver);
	}

	/** 不给键时从所有的键上注销 */
	@SuppressWarnings("unchecked")
	public void unregister(Receiver<M> receiver, K... keys) {
		// No keys removes the receiver from every key; emptied lists stay in the map.
		if (keys.length == 0) {
			for (List<Receiver<M>> list : receivers.values())
				list.remove(receiver);
			return;
		}
		for (K key : keys)
			unregister(key, receiver);
	}

	public void send(M message) {
		List<Receiver<M>> list = receivers.get(keyOf(message));
		// A key with no list means the message goes nowhere.
		if (list != null)
			for (Receiver<M> r : list)
				strategy.deliver(r, message);
	}
}
