/*
 * Provides the single shared instance of a QueueTaskManager used for file tasks.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

/**
 * 文件下载任务的队列(一次执行一个)
 * @see QueueTaskManager
 */
public class FileTaskManger extends QueueTaskManager {
	private static FileTaskManger instance;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private FileTaskManger() {
	}

	public static synchronized FileTaskManger getInstance() {
		if (instance == null) {
			instance = new FileTaskManger();
		}
		return instance;
	}
}
