package com.pelbevik.download.error;

/**
 * The file to download is already in the download folder.
 */
public class FileAlreadyExistException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String message) {
		super(message);
	}
}
