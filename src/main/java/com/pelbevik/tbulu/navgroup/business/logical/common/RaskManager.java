/*
 * Shared queue task manager, created on the first getInstance call and returned unchanged on every
 * later call.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

/**
 * 任务管理器
 * @see QueueTaskManager
 *
 */
public class RaskManager extends QueueTaskManager {
	private static RaskManager instance;
	
	private RaskManager(){}
	
	public static RaskManager getInstance(){
		if (instance==null) {
			instance = new RaskManager();
		}
		return instance;
	}
}
