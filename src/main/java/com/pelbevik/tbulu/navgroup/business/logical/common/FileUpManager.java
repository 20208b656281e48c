/*
 * Uploads local files through IHttpFile as tasks in the inherited QueueTaskManager. Each task runs
 * on a background thread. It first swaps an image path for an app-cached copy when one exists,
 * then records the request sequence under the task key in mTaskSeqs so cancelFile can cancel the
 * server request. Results go to the listener via BaseManager.callback. MessageBus messages keyed
 * by locFileId are sent only when locFileId is positive. The sequence entry is removed on
 * completion or on a failed result.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.httpinf.IHttpFile;
import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.util.SequenceUtil;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileUpManager  extends QueueTaskManager {

    private static FileUpManager mDefaultManager;

    /**
     * Created lazily on the first call.
     */
    public static FileUpManager getDefaultManager() {
        if (mDefaultManager == null) {
            mDefaultManager = new FileUpManager();
        }
        return mDefaultManager;
    }

    public void uploadFile(String localPicPath, FileType fileType, boolean reqSample, int locFileId, NotifyListener<Long> listener) {
        // Each call creates a new task, and notifyNext runs right after so the manager can start
        // it.
        addTask(new FileTask(localPicPath, fileType, reqSample, locFileId, listener));
        notifyNext();
    }

    public void cancelFile(long taskId, OnResultListener listener) {
        // The cancel request takes the sequence recorded for the task, or the id truncated to
        // short when none is recorded; the task map is searched with the whole id.
        Short seq = mTaskSeqs.remove(taskId);
        // Example of the fallback: a taskId of 70000 with no recorded sequence is sent as (short)
        // 70000 = 4464.
        fileApi.reqCancelUpload(seq != null ? seq : (short) (int) taskId, listener);
        cancelTask(taskId);
    }

    // 图片优先使用应用内已缓存的文件上传
    protected String imgPreMake(String sync, FileType fileType) {
        String upFile = sync;

        // Only image uploads are remapped. If the path has a positive local file id, the app's
        // cached file for that id is uploaded; otherwise, for example with id 0, the original path
        // is kept.
        if (fileType == TFileType.Image.toPByte()) {
            long fileId = AppHelper.getLocalFiledImg(sync);
            String compress = fileId <= 0L ? sync : AppHelper.getAppFiledImg(fileId);
            if (!sync.equals(compress)) {
                upFile = compress;
            }
        }
        return upFile;
    }

    private static IHttpFile fileApi = new HttpFileImpl();

    /**
     * Maps a task key to the request sequence of its in-flight upload. An entry exists from just
     * before uploadFile is called until the final progress or the error result.
     */
    final Map<Long, Short> mTaskSeqs = new ConcurrentHashMap<Long, Short>();

    protected class FileTask extends QueueTaskManager.ITask {
        String localPicPath;
        FileType fileType;
        boolean reqSample;
        long locFileId;
        boolean reqProcess;
        NotifyListener<Long> listener;

        public FileTask(String localPicPath, FileType fileType, boolean reqSample, long locFileId, NotifyListener<Long> listener) {
            this.localPicPath = localPicPath;
            this.fileType = fileType;
            this.reqSample = reqSample;
            this.locFileId = locFileId;
            // Progress, OK and FAIL messages are sent only for a positive locFileId, because they
            // are keyed by it.
            this.reqProcess = (locFileId > 0L);
            this.listener = listener;

        }

        @Override
        public Long getKey() {
            // Without a positive local id, the key falls back to the task's hashCode widened to
            // long, and cancelFile must be given that same value.
            return Long.valueOf(this.locFileId > 0L ? this.locFileId : this.hashCode());
        }

        @Override
        public void excute() {
            ThreadHelper.executeWithCallback(new Executable<Void>() {
                @Override
                public Void execute()
                        throws Exception {
                    final String file = FileUpManager.this.imgPreMake(FileUpManager.FileTask.this.localPicPath, FileUpManager.FileTask.this.fileType);


                    short seq = SequenceUtil.getSequence();
                    // Stored before uploadFile is called, so cancelFile can find the sequence
                    // while the upload runs.
                    FileUpManager.this.mTaskSeqs.put(FileUpManager.FileTask.this.getKey(), seq);
                    FileUpManager.fileApi.uploadFile(seq, file, FileUpManager.FileTask.this.fileType.getValue(), (byte) 3, new OnFileProgressListener() {
                        @Override
                        public void onProgressChanged(short serialNO, int resultCode, String strResultMsg, long nFileID, int progress, long lSize) {
                            if (resultCode == 0) {
                                if (FileTask.this.reqProcess) {
                                    MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_PROCESS), Long.valueOf(FileUpManager.FileTask.this.locFileId), Integer.valueOf(progress));
                                }
                                // Progress of 100 or more counts as done. AppHelper.mvFiledImg
                                // receives the uploaded path and the server's nFileID, and the
                                // listener gets nFileID, the server's id for the file.
                                if (progress >= 100) {

                                    AppHelper.mvFiledImg(file, nFileID);

                                    FileUpManager.this.mTaskSeqs.remove(FileUpManager.FileTask.this.getKey());
                                    BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, FileUpManager.FileTask.this.listener, nFileID);
                                    if (FileUpManager.FileTask.this.reqProcess) {
                                        MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_OK), Long.valueOf(FileUpManager.FileTask.this.locFileId));
                                    }
                                    FileUpManager.FileTask.this.setEnd();
                                }
                            } else {
                                // A nonzero resultCode drops the recorded sequence, reports the
                                // message to the listener, and ends the task.
                                FileUpManager.this.mTaskSeqs.remove(FileUpManager.FileTask.this.getKey());
                                BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, FileUpManager.FileTask.this.listener, strResultMsg);
                                if (FileUpManager.FileTask.this.reqProcess) {
                                    MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_FAIL), Long.valueOf(FileUpManager.FileTask.this.locFileId));
                                }
                                FileUpManager.FileTask.this.setEnd();
                            }
                        }


                    });
                    return null;
                }
            }, new NNotifyListener<Void>() {

                @Override
                protected void onError(Object error) {
                    BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, FileUpManager.FileTask.this.listener, error);
                    if (FileUpManager.FileTask.this.reqProcess) {
                        MessageBus.getBusFactory().send(Integer.valueOf(GlobalConstant.MSG_FILE_FAIL), Long.valueOf(FileUpManager.FileTask.this.locFileId));
                    }
                    FileUpManager.FileTask.this.setEnd();
                }
            });
        }
    }
}
