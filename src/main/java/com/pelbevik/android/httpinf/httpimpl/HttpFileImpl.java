/*
 * Downloads, uploads and cancels files over HTTP by building parameter maps that carry the user id
 * and session id from BusinessConst and passing them to FileServerUtil. Each call returns a
 * sequence number so the caller can match progress callbacks and cancel requests. Download and
 * download-cancel draw a new sequence from SequenceUtil, while uploads use the one the caller
 * supplies. An upload registers its sequence in CountingOutputStream's cancel table for the whole
 * transfer and removes it in a finally block. Failure and completion callbacks are skipped once
 * the sequence has been cancelled, and a successful upload stores the server task id in
 * GlobalFileTicketManager under that sequence.
 */
package com.pelbevik.android.httpinf.httpimpl;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.file.CountingOutputStream;
import com.pelbevik.android.file.FileServerUtil;
import com.pelbevik.android.httpinf.IHttpFile;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.Logger;
import com.pelbevik.android.util.SequenceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件模块实现类 http方式
 */
public class HttpFileImpl implements IHttpFile {
    private static Logger log = Logger.getLogger(HttpFileImpl.class);

    /**
     * 申请下载文件
     *
     * @param fileId   文件id
     * @param spec     尺寸
     * @param filePath 文件保存路径
     * @return 序号
     */
    @Override
    public Short downloadFile(long fileId, byte spec, String filePath,
                              OnFileProgressListener listener) {
        // The sequence is returned even when the download throws; the exception is only printed
        // and the listener is not told here.
        short sequence = SequenceUtil.getSequence();
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileid", String.valueOf(fileId));
        params.put("spec", String.valueOf(spec));
        params.put("userId", String.valueOf(BusinessConst.getUserId()));
        params.put("sessionId", BusinessConst.getSessionId());
        try {
            FileServerUtil.downloadAsStream(params, filePath, sequence, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sequence;
    }

    @Override
    public Short reqCancelDownload(long fileId, OnResultListener listener) {
        short sequence = SequenceUtil.getSequence();
        // Cancellation is keyed by file id, not by sequence. The listener gets code 0 at once,
        // which confirms the request was made rather than that the transfer stopped.
        FileServerUtil.cancel(fileId);
        if (listener != null) {
            listener.onResponse(sequence, 0, "");
        }
        return sequence;
    }

    /**
     * 申请上传文件
     *
     * @param filePath 文件所在路径
     * @param fileType 文件类型
     * @param spec     尺寸
     * @return 序号
     */
    @Override
    public Short uploadFile(short sequence, String filePath, int fileType,
                            byte spec, OnFileProgressListener mProgressListener) {

        try {
            // Registering before the file check means the finally block has an entry to remove on
            // every path, including the early return of -1 just below.
            CountingOutputStream.addCancel(sequence);
            // A file that cannot be read, whether missing or lacking permission, is reported with
            // code 1001 and never reaches the server.
            if (!new File(filePath).canRead()) {
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(sequence, 1001, "文件不存在",
                            0, 0, System.currentTimeMillis());
                }
                return -1;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("fileType", fileType + "");
            params.put("spec", String.valueOf(spec));
            params.put("userId", Long.toString(BusinessConst.getUserId()));
            params.put("sessionId", BusinessConst.getSessionId());
            log.info("upload file params-->" + params);
            long taskId = FileServerUtil.upload(filePath, params, sequence, mProgressListener);
            // Any task id below 1 counts as a failure; -1 also logs an illegal-user message. The
            // failure callback is skipped if the user has already cancelled, so a cancelled upload
            // is not reported as failed.
            if (taskId < 1) {
                if (taskId == -1) {
                    if (log.isInfoEnabled()) {
                        log.info("Illegal user, please confirm that you login.");
                    }
                }
                if (mProgressListener != null && !CountingOutputStream.isCancel(sequence)) {
                    mProgressListener.onProgressChanged(sequence, 1001, "上传失败",
                            taskId, 0, System.currentTimeMillis());
                }
                return -1;
            }
            // Storing the server task id under the sequence lets later code look up the uploaded
            // file's ticket by the sequence the caller holds.
            GlobalFileTicketManager.addFileTicket(sequence, taskId);
            if (mProgressListener != null && !CountingOutputStream.isCancel(sequence)) {
                // Code 0 with progress 100 and the task id marks the upload as finished.
                mProgressListener.onProgressChanged(sequence, 0, "", taskId, 100, System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Unexpected exceptions use code 1002, which keeps them apart from the 1001 failures
            // above.
            if (mProgressListener != null && !CountingOutputStream.isCancel(sequence)) {
                mProgressListener.onProgressChanged(sequence, 1002, "发送失败",
                        0, 0, System.currentTimeMillis());
            }
            e.printStackTrace();
            return -1;
        } finally {
            CountingOutputStream.rmvCanel(sequence);
        }
        return sequence;
    }

    @Override
    public Short reqCancelUpload(short sequence, OnResultListener listener) {
        // Only marks the sequence as cancelled; uploadFile checks this mark before each callback.
        // The listener is answered with code 0 immediately.
        CountingOutputStream.cancel(sequence);
        if (listener != null) {
            listener.onResponse(sequence, 0, "");
        }
        return sequence;
    }

}
