/*
 * Sends system requests: heartbeat, ready state, server item sync, reminder push setting, actions
 * and comments. Each method builds its request and serialises it into a ByteBuffer using the
 * encoding from the request's own head. It then passes the head sequence, the buffer and the
 * listener to the inherited resource's sendToSvr. Buffers have fixed sizes except for comments,
 * whose size is computed from the request. Every method except sendHeart logs the send time and
 * returns the sequence.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.S34Res;
import com.pelbevik.android.entity.input.ServerItem;
import com.pelbevik.android.entity.output.S1Req;
import com.pelbevik.android.entity.output.S25Req;
import com.pelbevik.android.entity.output.S31Req;
import com.pelbevik.android.entity.output.S33Req;
import com.pelbevik.android.entity.output.S37Req;
import com.pelbevik.android.entity.output.S5Req;
import com.pelbevik.android.inf.ISystem;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 系统相关接口实现类
 *
 */
public class SystemImpl extends BaseImpl implements ISystem{

	/**
	 * Shared by all instances and used only for the send-time log lines.
	 */
	private static Logger log = Logger.getLogger(SystemImpl.class);
	/**
	 * The heartbeat fits in 36 bytes. Unlike the other methods here, it returns no sequence and
	 * logs nothing.
	 */
	@Override
	public void sendHeart(OnHeartListener listener) {
		S1Req reqBean = new S1Req();
		ByteBuffer buf = ByteBuffer.allocate(36);
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
	}
	
	@Override
	public short reportReadyState(OnResultListener listener) {
		S5Req reqBean = new S5Req();
		ByteBuffer buf = ByteBuffer.allocate(36);
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		log.info("S5 Sended. time->" + System.currentTimeMillis());
		return reqBean.getHead().getSequence();
	}

	@Override
	public short synchronServerItem(byte type, OnResultTListener<ServerItem> listener) {
		S25Req reqBean = new S25Req();
		reqBean.setType(type);
		ByteBuffer buf = ByteBuffer.allocate(40);
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		log.info("S25 Sended. time->" + System.currentTimeMillis());
		return reqBean.getHead().getSequence();
	}

	@Override
	public short isReceiveRemindMsg(byte moduleType, byte isPush, OnResultListener listener) {
		S31Req reqBean = new S31Req();
		reqBean.moduleType = moduleType;
		reqBean.isPush = isPush;
		ByteBuffer buf = ByteBuffer.allocate(40);
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		log.info("S31 Sended. time->" + System.currentTimeMillis());
		return reqBean.getHead().getSequence();
	}

	@Override
	public short submitAction(int actionType, int objectType, long objectId,
			OnResultTListener<S34Res> listener) {
		S33Req reqBean = new S33Req();
		reqBean.actionType=actionType;
		reqBean.objectType=objectType;
		reqBean.objectId=objectId;
		ByteBuffer buf = ByteBuffer.allocate(52);
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		log.info("S33 Sended. time->" + System.currentTimeMillis());
		return reqBean.getHead().getSequence();
	}

	@Override
	public short submitComment(int objectType, long objectId, String content, long targetUserId, OnResultListener listener) {
		S37Req reqBean = new S37Req();
		reqBean.objectType=objectType;
		reqBean.objectId=objectId;
		reqBean.content=content;
		reqBean.targetUserId=targetUserId;		
		// The content length varies, so the buffer size comes from getLen. getLen and
		// objectToBuffer receive the same head encoding, so the size matches what is written.
		ByteBuffer buf = ByteBuffer.allocate(reqBean.getLen(reqBean.getHead().getEncode()));
		reqBean.objectToBuffer(buf, reqBean.getHead().getEncode());
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		log.info("S37 Sended. time->" + System.currentTimeMillis());
		return reqBean.getHead().getSequence();
	}
}
