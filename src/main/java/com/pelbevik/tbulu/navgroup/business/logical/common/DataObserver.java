/*
 * Base for observers that the DataObserverManager keys by event and owner. Subclasses supply
 * onChange.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

/**
 * 数据变化的观察者: 属于owner,观察事件event
 */
public abstract class DataObserver {
	/**
	 * Acts as the identity for replacement and removal: one observer per owner and event.
	 */
	private final String owner;
	private final String event;

	public DataObserver(String owner, String event) {
		this.owner = owner;
		this.event = event;
	}

	public String getOwner() {
		return owner;
	}

	public String getEvent() {
		return event;
	}

	/** 事件发生时在主线程中调用 */
	public abstract void onChange();
}
