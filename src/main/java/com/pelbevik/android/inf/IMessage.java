/*
 * Declares the message send calls, each of which names a target, a receiver type and the sender's
 * lon and lat. Content held in a file is passed by path and reported through an
 * OnFileProgressListener. Text, actions and positions get an M2Res back.
 */
package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.M2Res;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.MessageType;
import com.pelbevik.android.entity.po.ReceiverType;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultTListener;

import java.util.List;

/**
 * 消息接口定义
 */
public interface IMessage {

	/**
	 * Unlike the other sends, returns a primitive short rather than a boxed Short.
	 */
	public short sendTxt(long groupId,ReceiverType receiverType, MessageType levelType, String msgStr, float lon, float lat,OnResultTListener<M2Res> listener);
	
	/**
	 * Besides the voice file path, takes an explicit long sendTime, which no other send method
	 * takes.
	 */
	public Short sendVoice(long groupId,ReceiverType receiverType , String voicePath,float lon,float lat,long sendTime, OnFileProgressListener listener);

	public Short sendPicture(long groupId,ReceiverType receiverType , String picPath, FileType fileType,byte shareType,float lon,float lat, OnFileProgressListener listener);
	
	/**
	 * The caller supplies the short sequence, which no other send method takes, and the video duration.
	 */
	public Short sendVideo(final short sequence,long groupId,long videoDuration,ReceiverType receiverType , String videoPath,float lon,float lat, OnFileProgressListener listener);
	
	public Short sendAction(long groupId,ReceiverType receiverType , long userId,float lon,float lat,  int actionType, OnResultTListener<M2Res> listener);

	public Short sendTrack(long groupId,ReceiverType receiverType , String trackPath, float lon, float lat, OnFileProgressListener listener);

	/**
	 * Addressed by toUserId rather than a group id. The position being sent goes in posInfo,
	 * separate from the sender's lon and lat.
	 */
	public Short sendPos(long toUserId,ReceiverType receiverType , PosInfo posInfo, float lon, float lat,OnResultTListener<M2Res> listener);
	
	public Short reqHistoryRichTextNotices(long time, OnResultTListener<List<RichTextInfo[]>> listener);
}
