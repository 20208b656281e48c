package com.pelbevik.tbulu.navgroup.utils;

/**
 * 后台任务(见com.pelbevik.utils.threadhelper.Executable)
 */
public interface Executable<T> extends com.pelbevik.utils.threadhelper.Executable<T> {
}
