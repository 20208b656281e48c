/*
 * Multipart request body that reports upload progress: writeRequest hands the superclass a
 * CountingOutputStream around the real stream, so every body byte, file and string parts alike,
 * counts toward the percent computed against fileLen.
 */
package com.pelbevik.android.client;

import com.pelbevik.android.listener.OnFileProgressListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 
 * 服务器上传文件参数封装
 * 
 */
public class CustomMultipartEntity extends MultipartRequestEntity {

	private short sequence;// 序列号
	private long fileLen;// 文件长度
	private OnFileProgressListener listener;// 网络请求回调接口

	public CustomMultipartEntity(final Part[] parts, final HttpMethodParams params,short sequence,long fileLen,OnFileProgressListener listener)
	{
		super(parts, params);
		this.sequence=sequence;
		this.fileLen=fileLen;
		this.listener=listener;
	}

	@Override
	public void writeRequest(final OutputStream out) throws IOException
	{
		// Each call builds a new counting stream, so its byte count starts again at zero.
		super.writeRequest(new CountingOutputStream(out,sequence,fileLen,listener));
	}

}
