package com.pelbevik.utils.threadhelper;

/**
 * 后台任务执行(见com.pelbevik.tbulu.navgroup.utils.ThreadHelper.executeWithCallback)
 */
public class ThreadHelper extends com.pelbevik.tbulu.navgroup.utils.ThreadHelper {
}
