package com.pelbevik.tbulu.navgroup.utils;

/**
 * @说明: 异步全局唯一事件通知 跟NotifyListener 唯一区别是这个不会永久注册，需要的时候注册，使用完了再反注册，只能通知一次，如果需要多次通知，请注册多次通知类。
 */
public class NNotifyListener<T> extends NotifyListener<T>{
}
