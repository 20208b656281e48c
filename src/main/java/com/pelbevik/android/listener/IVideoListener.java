package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.VideoComment;

/**
 * Pushed video-call and live-video events. Calls are identified by videoCallId. Stream ids come
 * with call setup and stream updates.
 */
public interface IVideoListener {

	/**
	 * 收到请视频
	 * @param friendId 请求视频人
	 * @param streamId 流媒体id
	 * @param timestamp 时间戳
	 */
	public void onReceiveVideo(long videoCallId, long friendId, long streamId, long uid, long timestamp);

	/**
	 * 请视频的返回结果
	 * @param friendId 请求视频人
	 * @param accept 是否愿意
	 */
	public void onReceiveVideoResponse(long videoCallId, long friendId, long streamId, byte accept);
	
	/**
	 * 收到挂断视频
	 * @param videoCallId 视频ID
	 * @param isReject 是否拒绝
	 * @param userId 挂断人的ID
	 */
	public void onReceiveHangUpVideo(long videoCallId,boolean isReject,long userId);
	
	/**
	 * 收到视频推送消息,普通推送
	 */
	public void onReceiveSwitchVideo(long videoCallId, byte type);
	

	/**
	 * 收到视频推送消息,普通推送
	 */
	public void onReceiveStreamId(long videoCallId, long streamId);

	/**
	 * 收到直播视频
	 */
	public void onReceiveLiveVideo(long videoCallId,long teamId, long streamId,long from,long timeStamp,long activityId);

	/**
	 * 收到直播评论
	 * @param videoComment
	 */
	public void onReceiveLiveComment(VideoComment videoComment);
	

}
