package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.WatchLiveCountResponse;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

/**
 * 视频相关的接口
 *
 */
public interface IVideo {
	/**
	 * Most live-video calls here return a boxed Short, and the ones with results hand the listener
	 * a Long.
	 */
	public Short reqLiveVideo(long teamId,long streamId,OnResultTListener<Long> listener);
	/**
	 * GS:用户请求关注实况
	 * @param videoCallId 实况ID
	 * @return
	 */
	public Short reqJoinLiveVideo(long videoCallId, OnResultListener listener);
	/**
	 * GS:更新带宽并获取数据箱ID
	 * @param videoCallId 实况ID
	 * @return
	 */
	public Short reqUpdateStreamId(long videoCallId, OnResultTListener<Long> listener);
	/**
	 * GS:发送数据箱ID
	 * @param streamId 数据箱ID
	 * @return
	 */
	public Short reqSendStreamId(long videoCallId, long streamId, OnResultListener listener);
	/**
	 * GS:播放者的评论
	 * @param content 评论内容
	 * @return
	 */
	public Short reqCommentLiveVideo(long videoCallId, String content,OnResultTListener<Long> listener);
	/**
	 * GS:播放者挂断视频直播
	 * @return
	 */
	public Short reqHangUpVideo(long friendId, long videoCallId,OnResultListener listener);
	/**
	 * GS:向服务器发送视频
	 * @param streamId 数据箱ID
	 * @return
	 */
	public Short sendVideo( long friendId, long streamId,OnResultTListener<Long> listener);
	
	/**
	 * GS:请求视频通话
	 * @param streamId 数据箱ID
	 * @return
	 */
	public Short reqSwitchVideo(long streamId, byte isStart,OnResultListener listener);
	/**
	 * GS:回复视频通话请求
	 * @param streamId 数据箱ID
	 * @return
	 */
	public Short responseVideoReq(long friendId, long videoCallId, long streamId, byte result, OnResultListener listener);
	
	/**
	 * The count arrives as a WatchLiveCountResponse rather than the Long that the other
	 * result-bearing video calls deliver.
	 */
	public Short reqLiveVideoCounts(long vid, OnResultTListener<WatchLiveCountResponse> listener);

}
