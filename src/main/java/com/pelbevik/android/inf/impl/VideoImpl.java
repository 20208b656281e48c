/*
 * Builds and sends the client's video-call and live-video requests to the server. Each method
 * fills one request object (Y1Req, Y5Req and so on) with its arguments and serializes it with
 * objectToBuffer into a ByteBuffer allocated for that call. It then passes the buffer and the
 * caller's listener to the inherited resource.sendToSvr under the request head's sequence number,
 * and returns that same sequence. No state is kept between calls, since every request and buffer
 * is local to its method. Only the live comment request has a variable-length body, so only it
 * sizes its buffer from its input.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.WatchLiveCountResponse;
import com.pelbevik.android.entity.output.BaseMessage;
import com.pelbevik.android.entity.output.Y13Req;
import com.pelbevik.android.entity.output.Y17Req;
import com.pelbevik.android.entity.output.Y1Req;
import com.pelbevik.android.entity.output.Y21Req;
import com.pelbevik.android.entity.output.Y23Req;
import com.pelbevik.android.entity.output.Y27Req;
import com.pelbevik.android.entity.output.Y29Req;
import com.pelbevik.android.entity.output.Y31Req;
import com.pelbevik.android.entity.output.Y5Req;
import com.pelbevik.android.entity.output.Y9Req;
import com.pelbevik.android.entity.po.MessageType;
import com.pelbevik.android.inf.IVideo;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.BusinessConst;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class VideoImpl extends BaseImpl implements IVideo {

	/**
	 * Sends a Y1Req with the friend and stream ids; the result comes back through a Long-typed
	 * listener.
	 */
	@Override
	public Short sendVideo(long friendId, long streamId,
			OnResultTListener<Long> listener) {
		Y1Req y1Req = new Y1Req();
		y1Req.setFriendId(friendId);
		y1Req.setStreamId(streamId);
		// 1048 bytes is the fixed capacity used by every request here except the comment. The
		// serialized request must fit, because ByteBuffer throws BufferOverflowException on writes
		// past capacity.
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y1Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y1Req.getHead().getSequence(), sendBuffer, listener);
		// Returns the head's sequence, the same value passed to sendToSvr with the listener, so
		// the caller can keep it alongside that listener.
		return y1Req.getHead().getSequence();
	}

	/**
	 * Sends a Y5Req carrying the accept byte with the friend, call and stream ids; the byte is
	 * passed through unchecked.
	 */
	@Override
	public Short responseVideoReq(long friendId, long videoCallId, long streamId, byte accept,OnResultListener listener) {
		Y5Req y5Req = new Y5Req();
		y5Req.setAccept(accept);
		y5Req.setFriendId(friendId);
		y5Req.setVideoCallId(videoCallId);
		y5Req.setStreamId(streamId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y5Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y5Req.getHead().getSequence(), sendBuffer, listener);
		return y5Req.getHead().getSequence();
	}

	/**
	 * Sends a Y9Req naming both the friend and the call.
	 */
	@Override
	public Short reqHangUpVideo(long friendId, long videoCallId,OnResultListener listener) {
		Y9Req y9Req = new Y9Req();
		y9Req.setFriendId(friendId);
		y9Req.setVideoCallId(videoCallId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y9Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y9Req.getHead().getSequence(), sendBuffer, listener);
		return y9Req.getHead().getSequence();
	}

	/**
	 * Sends a Y13Req with the call id and the type byte exactly as given.
	 */
	@Override
	public Short reqSwitchVideo(long videoCallId, byte type,
			OnResultListener listener) {
		Y13Req y13Req = new Y13Req();
		y13Req.setVideoCallId(videoCallId);
		y13Req.setType(type);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y13Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y13Req.getHead().getSequence(), sendBuffer, listener);
		return y13Req.getHead().getSequence();
	}
	
	/**
	 * Sends a Y17Req pairing an existing call id with a stream id.
	 */
	@Override
	public Short reqSendStreamId(long videoCallId, long streamId,
			OnResultListener listener) {
		Y17Req y17Req = new Y17Req();
		y17Req.setVideoCallId(videoCallId);
		y17Req.setStreamId(streamId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y17Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y17Req.getHead().getSequence(), sendBuffer, listener);
		return y17Req.getHead().getSequence();
	}
	/**
	 * Y21Req carries only the call id; the listener is typed to a Long result.
	 */
	@Override
	public Short reqUpdateStreamId(long videoCallId,
			OnResultTListener<Long> listener) {
		Y21Req y21Req = new Y21Req();
		y21Req.setVideoCallId(videoCallId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y21Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y21Req.getHead().getSequence(), sendBuffer, listener);
		return y21Req.getHead().getSequence();
	}

	/**
	 * Keyed by team id rather than friend id, plus the stream id.
	 */
	@Override
	public Short reqLiveVideo(long teamId, long streamId,
			OnResultTListener<Long> listener) {
		Y23Req y23Req = new Y23Req();
		y23Req.setTeamId(teamId);
		y23Req.setStreamId(streamId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y23Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y23Req.getHead().getSequence(), sendBuffer, listener);
		return y23Req.getHead().getSequence();
	}

	/**
	 * Y27Req carries only the call id, with an untyped result listener.
	 */
	@Override
	public Short reqJoinLiveVideo(long videoCallId,
			OnResultListener listener) {
		Y27Req y27Req = new Y27Req();
		y27Req.setVideoCallId(videoCallId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y27Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y27Req.getHead().getSequence(), sendBuffer, listener);
		return y27Req.getHead().getSequence();
	}

	/**
	 * Same shape as the join request, but the listener receives a WatchLiveCountResponse.
	 */
	@Override
	public Short reqLiveVideoCounts(long videoCallId,
			OnResultTListener<WatchLiveCountResponse> listener) {
		Y29Req y29Req = new Y29Req();
		y29Req.setVideoCallId(videoCallId);
		ByteBuffer sendBuffer = ByteBuffer.allocate(1048);
		y29Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y29Req.getHead().getSequence(), sendBuffer, listener);
		return y29Req.getHead().getSequence();
	}

	@Override
	public Short reqCommentLiveVideo(long videoCallId, String content,
			OnResultTListener<Long> listener) {
		Y31Req y31Req = new Y31Req();
		y31Req.setVideoCallId(videoCallId);
		// 设置baseMessage
		BaseMessage baseMessage = new BaseMessage();
		// The header marks the sender as the current user, stamps the time in milliseconds, sets
		// type VIDEOCOMMIT and addresses it to the call id.
		baseMessage.getMessageHeader().setFrom(BusinessConst.getUserId());
		baseMessage.getMessageHeader().setMessageTime(System.currentTimeMillis());
		baseMessage.getMessageHeader().setMessageType(MessageType.VIDEOCOMMIT.getValue());
		baseMessage.getMessageHeader().setReceiverType((byte) 1);
		baseMessage.getMessageHeader().setTo(videoCallId);
		baseMessage.setMessagebody(content);
		y31Req.setBaseMessage(baseMessage);
		y31Req.setVideoCallId(videoCallId);
		// The buffer grows with the comment's UTF-8 byte length, since the text is part of the
		// body. For example, "hi" gives 2 bytes and a 1050-byte buffer. If the encoding lookup
		// throws, commentLen stays 0 and the buffer is 1048. content must be non-null, because
		// getBytes is called on it.
		int commentLen = 0;
		try {
			commentLen = content.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteBuffer sendBuffer = ByteBuffer.allocate(commentLen + 1048);
		y31Req.objectToBuffer(sendBuffer);
		resource.sendToSvr(y31Req.getHead().getSequence(), sendBuffer, listener);
		return y31Req.getHead().getSequence();
	}

}
