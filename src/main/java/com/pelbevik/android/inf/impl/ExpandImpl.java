/*
 * Sends the T-series requests. Each method fills the public fields of one request object,
 * serializes it into a fixed-size ByteBuffer and passes the header sequence, buffer, listener and
 * a false flag to the resource shared through BaseImpl. Typed arguments such as PropsType,
 * ActionType and TreasureType are converted with getValue() before they are stored. Unlike
 * ActivityImpl, nothing is logged, and each method returns a primitive short read from the request
 * header after the send.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T22Res;
import com.pelbevik.android.entity.input.T26Res;
import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.T6Res;
import com.pelbevik.android.entity.output.T13Req;
import com.pelbevik.android.entity.output.T17Req;
import com.pelbevik.android.entity.output.T1Req;
import com.pelbevik.android.entity.output.T21Req;
import com.pelbevik.android.entity.output.T25Req;
import com.pelbevik.android.entity.output.T31Req;
import com.pelbevik.android.entity.output.T5Req;
import com.pelbevik.android.entity.po.ActionType;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.inf.IExpand;
import com.pelbevik.android.listener.OnResultTListener;

import java.nio.ByteBuffer;

public class ExpandImpl extends BaseImpl implements IExpand {

	/**
	 * Uses a fixed 50-byte buffer; the listener is typed to receive HuntTreasureStatus.
	 */
	@Override
	public short sendHuntTreasureStatus(long treasureId, int reliveSeq,
			byte status, OnResultTListener<HuntTreasureStatus> listener) {
		T1Req t1Req = new T1Req();
		t1Req.treasureId = treasureId;
		t1Req.reliveSeq = reliveSeq;
		t1Req.status = status;
		ByteBuffer buf = ByteBuffer.allocate(50);
		t1Req.objectToBuffer(buf);
		// Every send in this class passes the trailing false, whereas ActivityImpl uses the
		// three-argument form.
		resource.sendToSvr(t1Req.getHead().getSequence(), buf, listener, false);
		return t1Req.getHead().getSequence();
	}

	/**
	 * Uses a fixed 58-byte buffer. The coordinates are stored as floats, longitude first and then
	 * latitude.
	 */
	@Override
	public short huntTreasure(long treasureId, int reliveSeq, float longtitude,
			float latitude, OnResultTListener<T6Res> listener) {
		T5Req t5Req = new T5Req();
		t5Req.treasureId = treasureId;
		t5Req.reliveSeq = reliveSeq;
		t5Req.longtitude = longtitude;
		t5Req.latitude = latitude;
		ByteBuffer buf = ByteBuffer.allocate(58);
		t5Req.objectToBuffer(buf);
		resource.sendToSvr(t5Req.getHead().getSequence(), buf, listener, false);
		return t5Req.getHead().getSequence();
	}

	/**
	 * Uses a fixed 52-byte buffer; the listener is typed to receive ActivityTreasureInfo.
	 */
	@Override
	public short reportTreasurePoint(long tPointId, float longtitude,
			float latitude, OnResultTListener<ActivityTreasureInfo> listener) {
		T13Req t13Req = new T13Req();
		t13Req.tPointId = tPointId;
		t13Req.longtitude = longtitude;
		t13Req.latitude = latitude;
		ByteBuffer buf = ByteBuffer.allocate(52);
		t13Req.objectToBuffer(buf);
		resource.sendToSvr(t13Req.getHead().getSequence(), buf, listener, false);
		return t13Req.getHead().getSequence();
	}

	/**
	 * A null propsType throws NullPointerException at getValue() before any buffer is allocated.
	 * The buffer is a fixed 62 bytes, the same as giveGift.
	 */
	@Override
	public short userProps(long treasureId, int reliveSeq,
			PropsType propsType, long reciver, OnResultTListener<T18Res> listener) {
		T17Req t17Req = new T17Req();
		t17Req.propsType = propsType.getValue();
		t17Req.reciver = reciver;
		t17Req.treasureId = treasureId;
		t17Req.reliveSeq = reliveSeq;
		ByteBuffer buf = ByteBuffer.allocate(62);
		t17Req.objectToBuffer(buf);
		resource.sendToSvr(t17Req.getHead().getSequence(), buf, listener, false);
		return t17Req.getHead().getSequence();
	}

	/**
	 * The reciver argument is stored in the field named receiver.
	 */
	@Override
	public short giveGift(long giftId, int giftNum, long reciver,OnResultTListener<T22Res> listener) {
		T21Req t21Req = new T21Req();
		t21Req.giftId = giftId;
		t21Req.giftNum = giftNum;
		t21Req.receiver = reciver;
		ByteBuffer buf = ByteBuffer.allocate(62);
		t21Req.objectToBuffer(buf);
		resource.sendToSvr(t21Req.getHead().getSequence(), buf, listener, false);
		return t21Req.getHead().getSequence();

	}

	/**
	 * Uses a fixed 45-byte buffer. A null actionType throws at getValue() before the request is
	 * sent.
	 */
	@Override
	public short userAction(long targetUserId, ActionType actionType,
			OnResultTListener<T26Res> listener) {
		T25Req t25Req = new T25Req();
		t25Req.actionType = actionType.getValue();
		t25Req.receiver = targetUserId;
		ByteBuffer buf = ByteBuffer.allocate(45);
		t25Req.objectToBuffer(buf);
		resource.sendToSvr(t25Req.getHead().getSequence(), buf, listener, false);
		return t25Req.getHead().getSequence();
	}

	/**
	 * Uses the smallest buffer in this class, 37 bytes, and the request carries only the converted
	 * treasure type.
	 */
	@Override
	public short enterHuntTreasureScene(TreasureType treasureType,
			OnResultTListener<T32Res> listener) {
		T31Req t31Req = new T31Req();
		t31Req.treasureType = treasureType.getValue();
		ByteBuffer buf = ByteBuffer.allocate(37);
		t31Req.objectToBuffer(buf);
		resource.sendToSvr(t31Req.getHead().getSequence(), buf, listener, false);
		return t31Req.getHead().getSequence();
	}

}
