/*
 * Static entry points for sending chat messages. Text, action and position messages, and the
 * request for rich text notice history, are forwarded synchronously to one shared MessageImpl.
 * Voice, picture, locus and video messages take a local file path and are handed to the
 * MsgFileUpMananger singleton, which reports through a NotifyListener<Long>. Text and action sends
 * rewrite target -2 to 0 before sending.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.M2Res;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.ReceiverType;
import com.pelbevik.android.inf.IMessage;
import com.pelbevik.android.inf.impl.MessageImpl;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileUpMananger;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;

import java.util.List;

public class ChatMessageAPI {
	/**
	 * Static and shared by every non-file send in this class.
	 */
	private static IMessage messageApi = new MessageImpl();
	private static  MsgFileUpMananger upMananger = MsgFileUpMananger.getInstance();


	/**
	 * 发送文字消息，目标为-2时按0发送
	 */
	public static void sendTxt(long target, ReceiverType targetType, MsgType msgType,float lon,float lat, String msg,
			OnResultTListener<M2Res> listener) {
		// msgType must not be null, because toString is called here for the log before the send.
		Logger.d("-> sendTxt" + msgType.toString());
		// If target is -2, 0 is sent instead; any other target passes unchanged. The MsgType is
		// converted with toTxtMessageType.
		messageApi.sendTxt(target == -2L ? 0L : target, targetType, msgType.toTxtMessageType(), msg,lon,lat,
				listener);
	}

	/**
	 * 发送动作消息，目标为-2时按0发送
	 */
	public static void sendAction(long target, ReceiverType targetType, long userId,
			int actionType,float lon,float lat, OnResultTListener<M2Res> listener) {
		Logger.d("-> sendTxt");
		// Rewrites -2 the same way as sendTxt; lon and lat are moved ahead of actionType in the
		// back end call.
		messageApi.sendAction(target == -2L ? 0L : target, targetType, userId, lon,lat,actionType,
				listener);
	}

	/** 位置信息 */
	public static void sendPos(long targetID, ReceiverType targetType, float userLon, float userLat,
			PosInfo pos, OnResultTListener<M2Res> listener) {
		Logger.d("-> sendPos");
		// Unlike sendTxt and sendAction, targetID is not rewritten. pos is passed ahead of the
		// user's own coordinates.
		messageApi.sendPos(targetID, targetType, pos, userLon, userLat, listener);
	}
	
	public static void sendVoice(Msg msg, ReceiverType targetType, String filePath,int voiceDuration,NotifyListener<Long> listener) {
		// File-based sends go to the upload manager with the prepared Msg; listener receives a
		// Long.
		upMananger.sendVoice(msg, targetType, filePath, voiceDuration, listener);
	}

	public static void sendPicture(Msg msg, ReceiverType targetType, String filePath,FileType pictureUseType,NotifyListener<Long> listener) {
		upMananger.sendPicture(msg, targetType, filePath,pictureUseType,listener);
	}

	public static void sendLocus(Msg msg,ReceiverType targetType,String filePath,NotifyListener<Long> listener) {
		upMananger.sendLocus(msg, targetType, filePath,listener);
	}

	public static void sendVideo(Msg msg,int videoDuration, ReceiverType targetType, String filePath,NotifyListener<Long> listener) {
		upMananger.sendVideo(msg, targetType, filePath, videoDuration,listener);
	}

	/**
	 * 请求历史富文本通知
	 */
	public static void loadNewsHistoryMsg(long positiveTime,
			OnResultTListener<List<RichTextInfo[]>> listener) {
		messageApi.reqHistoryRichTextNotices(positiveTime, listener);
	}
}
