/*
 * Plays voice messages one at a time through MediaManager, triggered by MSG_PLAY_RECORD bus
 * messages, and reports start and end on the bus for the UI. mCurPlayFile is the file being
 * played, or null when idle, and the bus receiver uses it to toggle: the same file again stops
 * playback, and a different one stops the current clip and starts the new one. For continuous
 * play, messages sit in mPlayQueue; when a clip completes or fails, playNext sends the next
 * unheard message after it back through the bus.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import android.media.MediaPlayer;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;
import java.util.Vector;

/**
 * 语音播放管理<br/>
 * 服务于语音消息播放<br/>
 * 接收语音播放消息
 * MSG_PLAY_RECORD 请求语音播放<br/>
 * 发送语音播放消息
 * MSG_PLAY_RECORD_START 开始动画<br/>
 * MSG_PLAY_RECORD_END 结束动画<br/>
 * 连续播放语音管理<br/>
 * 在语音消息{@linkplain Msg }中，有is_listen字段，该字段<br/>
 * 标记该消息是否为第一次播放，当连续播放中遇到第一次<br/>
 * 播放的消息时，会自动继续进行播放，直到该消息不是第一<br/>
 * 次播放或者该消息已经播放过<br/>
 *
 */
public class VoicePlayManager extends BaseManager{
	
	private Vector<Msg> mPlayQueue;
	
	private PlayListener playListener;
	
	private String mCurPlayFile;
	
	public static VoicePlayManager getInstance(){
		return VoicePlayManagerHolder.INSTANCE;
	}
	
	private VoicePlayManager(){
		mPlayQueue = new Vector<Msg>();
		playListener = new PlayListener();
		mCurPlayFile = null;
	}
	
	@Override
	public void init() {
		// Until init runs, this manager does not receive MSG_PLAY_RECORD.
		MessageBus.getBusFactory().register(mEventReceiver, 		
				new Integer[]{Integer.valueOf(GlobalConstant.MSG_PLAY_RECORD)});
	}
	
	@Override
	public void destroy() {
		MessageBus.getBusFactory().unregister(mEventReceiver, 
				new Integer[]{Integer.valueOf(GlobalConstant.MSG_PLAY_RECORD)});
		mPlayQueue.clear();
	}
	
	public void onStop(){
		playListener.stopPlay();
		mPlayQueue.clear();
	}
	
	public void play(Msg msg){
		// Messages that are not auto-playable are ignored here, and playQueue filters them too;
		// addPlay does not.
		if (msg!=null && msg.isAutoPlayable()) {
			MessageBus.getBusFactory().send(GlobalConstant.MSG_PLAY_RECORD, msg); 
		}
	}
	
	public void addPlay(Msg msg){
		mPlayQueue.add(msg);
		// Playback starts only when idle; otherwise the new message waits until the current clip
		// finishes.
		if (mCurPlayFile == null) {
			playNext(null);
		}
	}
	
	public void playQueue(List<Msg> msgs){
		mPlayQueue.clear();
		if (msgs != null && msgs.size() != 0) {
			for (Msg msg : msgs) {
				if (msg.isAutoPlayable()) {
					mPlayQueue.add(msg);
				}
			}
			if (mCurPlayFile == null) {
				playNext(null);
			}
		}
	}
	
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			switch (msg.what()) {
			case GlobalConstant.MSG_PLAY_RECORD:
				if (msg.obj() instanceof Msg) {
					Msg voiceMsg = (Msg) msg.obj();
					
					boolean isPlay = true;
					final String file = voiceMsg.getFilePath();
					
					if (mCurPlayFile == null) {
						mCurPlayFile = file;
					}else {
						if (mCurPlayFile.equals(file)) {
							isPlay = false;
							mCurPlayFile = null;
						}else {
							mCurPlayFile = file;
						}
						// Stopping first sends the end message for the old clip before playMsg is
						// replaced below.
						playListener.stopPlay();
					}
					if (isPlay&&mCurPlayFile!=null) {
						playListener.setPlayingMsg(voiceMsg);
						MediaManager.getInstace(MainApplication.getContext())
						.palyAudioAsyn( mCurPlayFile, playListener);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void playNext(Msg current){
		if (!mPlayQueue.isEmpty()) {
			int pos = 0;
			// pos ends one past the matching message; if current is absent from the queue, pos
			// equals the size and nothing plays. Example: with queue A, B, C and current B, pos is
			// 2, so only C is checked.
			if (current!=null) {
				for (Msg msg : mPlayQueue) {
					pos += 1;
					if (msg.getId()==current.getId()) {
						break;
					}
					
				}
			}
			if (pos < mPlayQueue.size()) {
				for (; pos < mPlayQueue.size(); pos++) {
					Msg t = mPlayQueue.get(pos);
					// Already-heard messages are skipped; the first unheard one is sent as a new
					// play request and the search stops.
					if (!t.is_listen) {
						MessageBus.getBusFactory().send(GlobalConstant.MSG_PLAY_RECORD, t); 
						break;
					}
				}
			}
		}
	}
	
	private class PlayListener extends MediaManager.CommonAudioPlayListener{

		private Msg playMsg;
		
		public void setPlayingMsg(Msg msg){
			playMsg = msg;
		}
		
		@Override
		public void stopPlay() {
			super.stopPlay();
			if (playMsg!=null) {
				stopAnim();
			}
		}
		
		private void startAnim(){
			MessageBus.getBusFactory().send(GlobalConstant.MSG_PLAY_RECORD_START,
					Long.valueOf(playMsg.getId()));
		}
		
		private void stopAnim(){
			MessageBus.getBusFactory().send(GlobalConstant.MSG_PLAY_RECORD_END,
					Long.valueOf(playMsg.getId()));
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			super.onPrepared(mp);
			// The first time a message plays, it is marked heard in memory and MessageManager is
			// asked to record it, so playNext skips it later.
			if (!playMsg.is_listen) {
				playMsg.is_listen = true;
				MessageManager.getInstance().updateListenAsyn(playMsg.getId());
			}
			startAnim();
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			BaseManager.showToast("播放录音异常！");
			boolean r = super.onError(mp, what, extra);
			// Clearing the current file marks the player idle, so the next request is treated as a
			// new clip rather than a toggle.
			mCurPlayFile = null;
			stopAnim();
			playNext(playMsg);
			return r;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			super.onCompletion(mp);
			mCurPlayFile = null;
			stopAnim();
			playNext(playMsg);
		}
		
	}
	
	
	/**
	 * Created by class initialization on the first getInstance call.
	 */
	private static class VoicePlayManagerHolder {
	    private static final VoicePlayManager INSTANCE = new VoicePlayManager();
	}
}
