package com.pelbevik.tbulu.navgroup.utils;

/**
 * 后台任务,由ThreadHelper在工作线程中执行
 */
public interface Executable<T> {

	T execute() throws Exception;
}
