package com.pelbevik.utils.threadhelper;

/**
 * 后台任务(见com.pelbevik.tbulu.navgroup.utils.Executable)
 */
public interface Executable<T> extends com.pelbevik.tbulu.navgroup.utils.Executable<T> {
}
