/*
 * Callback set for incoming chat messages, with one method per message kind. Text, position,
 * voice, picture, track, action and video messages arrive together with a SimpleUserInfo for the
 * receiver. Rich-text notices, activity creation, task progress and treasure status arrive as the
 * message alone.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.ActionMessage;
import com.pelbevik.android.entity.input.CreateActivityMessage;
import com.pelbevik.android.entity.input.PicMessage;
import com.pelbevik.android.entity.input.PosMessage;
import com.pelbevik.android.entity.input.RichTextMessage;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SquareTreasureMessage;
import com.pelbevik.android.entity.input.TaskMessage;
import com.pelbevik.android.entity.input.TrackMessage;
import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.input.VideoMessage;
import com.pelbevik.android.entity.input.VoiceMessage;

/**
 * Implementers must provide all eleven methods. The names mix a leading On and on, so they must be
 * matched exactly.
 */
public interface IMessageListener {

	/**
	 * 收到文字消息
	 */
	public void onReceiveTxtMsg(TxtMessage txtMsg, SimpleUserInfo receiver);
	/**
	 * 收到位置消息
	 */
	public void onReceivePosMsg(PosMessage posMsg, SimpleUserInfo receiver);
	/**
	 * 收到语音消息
	 */
	public void onReceiveVoiceMsg(VoiceMessage msg, SimpleUserInfo receiver);
	/**
	 * 收到图片消息
	 */
	public void onReceivePicMsg(PicMessage msg, SimpleUserInfo receiver);
	
	/**
	 * 收到轨迹消息
	 */
	public void onReceiveTrackMsg(TrackMessage msg, SimpleUserInfo receiver);
	/**
	 * 收到系统通知消息
	 */
	public void onReceiveRichTextNotice(RichTextMessage msg);
	
	/**
	 * 收到创建活动消息
	 * @param msg
	 */
	public void OnCreateActivityMsg(CreateActivityMessage msg);
	
	/**
	 * 收到发动作消息
	 * @param msg
	 */
	public void OnReceiveActionMsg(ActionMessage msg, SimpleUserInfo receiver);
	
	/**
	 * 收到视频消息
	 * @param msg
	 */
	public void onReceiveVideoMsg(VideoMessage msg, SimpleUserInfo receiver);
	
	/**
	 * 收到任务进度消息
	 * @param msg
	 */
	public void onReceiveTaskMsg(TaskMessage msg);
	
	/**
	 * 收到宝藏更新状态的消息
	 * @param msg
	 */
	public void OnReceiveSquareTreasureMsg(SquareTreasureMessage msg);
	
}
