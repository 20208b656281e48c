/*
 * Callbacks for a network request: the response stream, which may be null, and progress updates.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http;

import java.io.InputStream;

public interface NetworkTaskListener {
	public void dowithResponse(InputStream in);
	
	public void updateProgress(int progress); 
}
