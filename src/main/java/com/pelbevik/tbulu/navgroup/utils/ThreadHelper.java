package com.pelbevik.tbulu.navgroup.utils;

/**
 * 后台任务执行(见com.pelbevik.utils.threadhelper.ThreadHelper.executeWithCallback)
 */
public class ThreadHelper extends com.pelbevik.utils.threadhelper.ThreadHelper {
}
