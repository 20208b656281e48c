package com.pelbevik.tbulu.navgroup.utils;

/**
 * 异步任务(同AsyncTask)
 */
public abstract class TAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
