package com.pelbevik.android.inf.impl;

import com.pelbevik.android.inf.IFile;

/**
 * 文件传输接口的具体实现
 * 
 */
public class FileTransportImpl extends BaseImpl implements IFile {

	/**
	 * The body is empty, but the implicit super() still sets the shared resource in BaseImpl.
	 */
	public FileTransportImpl() {
	}

}
