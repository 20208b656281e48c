package com.pelbevik.tbulu.navgroup.utils;

/**
 * 在工作线程中回调的异步结果通知
 */
public class TNotifyListener<T> extends NotifyListener<T> {
}
