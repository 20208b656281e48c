/*
 * Handles incoming messages and sends packets to the server, either directly or queued with a
 * sequence-keyed listener, optionally kept for resending.
 */
package com.pelbevik.android.resource;

import java.nio.ByteBuffer;

public interface IResource {

	void addTask(AbstractCommData commData);

	void sendToSvrAndNoCache(ByteBuffer buf);

	void sendToSvr(short sequence, ByteBuffer buf, Object listener);

	void sendToSvr(short sequence, ByteBuffer buf, Object listener,
			boolean isResend);

	
	
}
