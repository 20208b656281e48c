/*
 * Wraps an upload's output stream, counting bytes written and reporting whole-percent progress for
 * one sequence number to a listener. The static map upProcessBuf is shared by all streams and
 * keeps each sequence's last percent, so a callback fires only when the percent changes;
 * FileServerUtil.upload removes the entry when the upload ends.
 */
package com.pelbevik.android.client;

import com.pelbevik.android.listener.OnFileProgressListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件上传进度流处理
 * 
 */
public class CountingOutputStream extends org.apache.commons.io.output.CountingOutputStream {

	public static  ConcurrentHashMap<Short,Integer> upProcessBuf=new ConcurrentHashMap<Short,Integer>();
	
	private short sequence;// 序列号
	private long fileLen;// 文件长度
	private OnFileProgressListener listener;// 网络请求回调接口

	public CountingOutputStream(final OutputStream out,short sequence,long fileLen,OnFileProgressListener listener) {
		super(out);
		this.sequence=sequence;
		this.fileLen=fileLen;
		this.listener=listener;
	}

	// 写数据
	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		super.write(b, off, len);
		//回调进度
		int beforeProcess=0;
		if(upProcessBuf.get(sequence)!=null)
			beforeProcess=upProcessBuf.get(sequence);
		// Truncated percent of bytes written over fileLen, e.g. 512 of 2048 gives 25; values of
		// 100 or more are stored but never reported here.
		int processPara=(int)((double)getByteCount()/fileLen *100);
		if(beforeProcess!=processPara)
		{
			upProcessBuf.put(sequence, processPara);
			if(processPara<100)
				listener.onProgressChanged(sequence,0,"",0,processPara,System.currentTimeMillis());
		}

	}

	// 写数据
	@Override
	public synchronized void write(int b) throws IOException {
		// Single-byte writes are counted by the parent but trigger no report until the next array
		// write.
		super.write(b);
	}

	// 关闭
	@Override
	public synchronized void close() throws IOException {
		super.close();
	}

	// 清空数据
	@Override
	public synchronized void flush() throws IOException {
		super.flush();
	}
	
}
