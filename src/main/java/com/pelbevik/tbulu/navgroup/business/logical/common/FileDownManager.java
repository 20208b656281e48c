/*
 * Downloads server files by id, either immediately or as tasks in the inherited one-at-a-time
 * deque keyed by file id, so a second queued download of the same id is rejected. Each FileTask
 * runs the download on a background thread through ThreadHelper. It reports progress, completion
 * and failure both to its NotifyListener via BaseManager.callback and as MessageBus messages
 * carrying the file id. On finishing it calls setEnd, so notifyNext can drop it.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.android.httpinf.IHttpFile;
import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

public class FileDownManager
        extends DequeTaskManager {

    private static FileDownManager mDefaultManager;

    /**
     * Lazy singleton; synchronizing the method means concurrent first calls create only one
     * instance.
     */
    public static synchronized FileDownManager getDefaultManager() {
        if (mDefaultManager == null) {
            mDefaultManager = new FileDownManager();
        }
        return mDefaultManager;
    }

    public void downloadFile(boolean isReal, long fileId, String filePath, byte inSample, NotifyListener<Long> listener) {
        // reqProcess is set equal to isReal, so immediate downloads post progress messages and
        // queued ones do not.
        downloadFile(isReal, fileId, isReal, filePath, inSample, listener);
    }

    // isReal 为真时立即下载，否则加入任务队列
    public void downloadFile(boolean isReal, long fileId, boolean reqProcess, String filePath, byte inSample, NotifyListener<Long> listener) {
        if (!isReal) {
            // addTask returns false for an id already queued; that request's listener is then
            // never called.
            addTask(new FileTask(fileId, reqProcess, filePath, inSample, listener));
            notifyNext();
        } else {
            // The immediate path bypasses taskMaps and the queue. It is not deduplicated, may run
            // alongside queued tasks, and cancelTask finds nothing for it.
            ITask doTask = new FileTask(fileId, reqProcess, filePath, inSample, listener);
            doTask.excute();
        }
    }

    /**
     * Sends the cancel request to the file API first, then removes the task from the queue if one
     * is there under this id.
     */
    public void cancelFile(long fileID, OnResultListener listener) {
        fileApi.reqCancelDownload(fileID, listener);
        cancelTask(fileID);
    }

    private static IHttpFile fileApi = new HttpFileImpl();

    public class FileTask extends ITask {
        long fileId;
        String filePath;
        byte sample;
        boolean reqProcess;
        NotifyListener<Long> listener;

        public FileTask(long nFileId, boolean reqProcess, String path, byte sample, NotifyListener<Long> listener) {
            this.fileId = nFileId;
            this.filePath = path;
            this.sample = sample;
            this.reqProcess = reqProcess;
            this.listener = listener;
        }

        @Override
        public Long getKey() {
            return this.fileId;
        }
        /**
         * Empty hook run on the worker thread just before the download request is made.
         */
        protected void excute_pre() {
        }

        @Override
        public void excute() {
            ThreadHelper.executeWithCallback(new Executable<Void>() {
                @Override
                public Void execute()
                        throws Exception {
                    Logger.f("-> start downloadFile !");
                    FileTask.this.excute_pre();
                    FileDownManager.fileApi.downloadFile(fileId, sample, filePath, new OnFileProgressListener() {
                        @Override
                        public void onProgressChanged(short serialNO, int resultCode, String strResultMsg, long nFileID, int progress, long lSize) {
                            // A nonzero resultCode is a failure: the listener gets the message,
                            // MSG_FILE_FAIL is sent with the key, and the task is ended.
                            if (resultCode != 0) {
                                BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, strResultMsg);
                                MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_FAIL), getKey());
                                Logger.f("-> downloadFile Fail !" + strResultMsg + " : seq = " + serialNO + " : fileId = " + fileId);
                                setEnd();
                            } else {
                                if (reqProcess) {
                                    MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_PROCESS), getKey(), Integer.valueOf(progress));
                                }
                                // Progress of 100 or more counts as done. The listener receives
                                // the requested fileId rather than the callback's nFileID.
                                if (progress >= 100) {
                                    BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, fileId);
                                    MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_OK), getKey());
                                    Logger.f("-> downloadFile OK !");
                                    setEnd();
                                }
                            }
                        }


                    });
                    return null;
                }
            }, new NNotifyListener<Void>() {
                @Override
                protected void onError(Object error) {
                    BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, error);
                    MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_FAIL), Long.valueOf(fileId));
                    FileTask.this.setEnd();
                }
            });
        }
    }
}
