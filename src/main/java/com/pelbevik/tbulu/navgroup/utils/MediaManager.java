/*
 * Plays short raw-resource sounds through one cached MediaPlayer per resource id, plays one voice
 * file at a time, and records AMR narrow-band audio to a file named by timestamp. The singleton
 * holds the application context, the cached players, a per-sound volume table, the current
 * recorder and its output file, and the listener of the voice now playing. Code that changes this
 * state runs under the instance lock. Recording starts, and usually stops, on a ThreadHelper
 * worker, and each outcome reaches the caller as a Boolean through a NotifyListener. Starting a
 * new recording or a new voice playback first releases the previous one.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 声音: 提示音(res/raw)、语音文件的播放和录音(AMR)
 */
public class MediaManager {

	/** 录音的最长时间(毫秒) */
	private static final int MAX_RECORD_MS = 120000;

	private static MediaManager instance;

	private final Context context;
	/**
	 * Players are created on the first play of an id and reused by later plays of that id.
	 */
	private final Map<Integer, MediaPlayer> notifyPlayers = new HashMap<Integer, MediaPlayer>();
	/**
	 * Volumes range from 0 to 1 and are set by adjustVolume. An id with no entry keeps the
	 * player's default volume.
	 */
	private final Map<Integer, Float> volumes = new HashMap<Integer, Float>();
	private MediaRecorder recorder;
	/**
	 * Releasing the recorder does not clear this field, so getRecordFile still returns the last
	 * file after a stop.
	 */
	private File recordFile;
	private CommonAudioPlayListener curPlayListener;

	/** 录音过程中的事件 */
	public interface OnRecoderListener {
		void onMaxReached();

		void onError();
	}

	/**
	 * 语音播放的监听: 准备好后开始播放,结束或出错时释放播放器
	 */
	public static class CommonAudioPlayListener implements MediaPlayer.OnPreparedListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		/**
		 * Set by palyAudioAsyn before preparing and cleared by release, so one listener drives at
		 * most one player.
		 */
		private MediaPlayer player;

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			release();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true marks the error as handled, so MediaPlayer does not also call
			// onCompletion.
			release();
			return true;
		}

		/** 停止正在播放的语音 */
		public void stopPlay() {
			// Copying the field to a local makes the null check and stop use the same reference.
			MediaPlayer mp = player;
			if (mp != null) {
				try {
					// stop throws IllegalStateException while the player is still preparing. That
					// case is ignored and release still runs.
					mp.stop();
				} catch (IllegalStateException e) {
				}
			}
			release();
		}

		private synchronized void release() {
			if (player != null)
				player.release();
			player = null;
		}
	}

	private MediaManager(Context context) {
		// Keeps the application context when one exists, so the singleton holds no Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The first call fixes the context; later calls ignore their argument.
	 */
	public static synchronized MediaManager getInstace(Context context) {
		if (instance == null)
			instance = new MediaManager(context);
		return instance;
	}

	public void playMsgNotify(int rid) {
		playMsgNotify(rid, false, false);
	}

	public void playMsgNotify(int rid, boolean replay) {
		playMsgNotify(rid, replay, false);
	}

	/**
	 * 播放提示音;正在播放时replay为true则从头播放,否则不重复;loop为true时循环播放
	 */
	public synchronized void playMsgNotify(int rid, boolean replay, boolean loop) {
		try {
			MediaPlayer mp = notifyPlayers.get(rid);
			if (mp == null) {
				mp = MediaPlayer.create(context, rid);
				// create returns null when the resource cannot be opened. Nothing is then cached
				// and the call does nothing.
				if (mp == null)
					return;
				notifyPlayers.put(rid, mp);
				// A volume set by adjustVolume before any player existed is applied here.
				Float v = volumes.get(rid);
				if (v != null)
					mp.setVolume(v, v);
			}
			mp.setLooping(loop);
			// With replay true a playing sound seeks to 0 and keeps going; with replay false it is
			// left alone. A paused player is resumed by start.
			if (mp.isPlaying()) {
				if (!replay)
					return;
				mp.seekTo(0);
			} else
				mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void pausePlay(int rid) {
		MediaPlayer mp = notifyPlayers.get(rid);
		if (mp != null && mp.isPlaying())
			mp.pause();
	}

	/**
	 * 调节音量: rid为-1时调节媒体音量,否则调节这个提示音的音量
	 */
	public synchronized void adjustVolume(boolean up, int rid) {
		if (rid == -1) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE
					: AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return;
		}
		Float v = volumes.get(rid);
		// Steps by 0.1, clamped to 0..1. Example: an unset id goes 1.0 → 0.9 on down and stays at
		// 1.0 on up.
		float nv = Math.max(0f, Math.min(1f, (v == null ? 1f : v) + (up ? 0.1f : -0.1f)));
		volumes.put(rid, nv);
		MediaPlayer mp = notifyPlayers.get(rid);
		if (mp != null)
			mp.setVolume(nv, nv);
	}

	/** 播放语音文件,先停止正在播放的 */
	public synchronized void palyAudioAsyn(String file, CommonAudioPlayListener listener) {
		if (curPlayListener != null)
			curPlayListener.stopPlay();
		curPlayListener = listener;
		MediaPlayer mp = new MediaPlayer();
		// Linking the player to the listener lets stopPlay and release reach this player.
		listener.player = mp;
		mp.setOnPreparedListener(listener);
		mp.setOnCompletionListener(listener);
		mp.setOnErrorListener(listener);
		try {
			mp.setDataSource(file);
			// Returns at once; onPrepared starts playback later.
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Sending setup failures through onError releases the player the same way a playback
			// error does.
			listener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public File getRecordFile() {
		return recordFile;
	}

	/**
	 * 在dir中开始录音;listener收到是否开始了,录音中的事件交给recoderListener
	 */
	public void startRecordAsyn(final String dir, NotifyListener<Boolean> listener,
			final OnRecoderListener recoderListener) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				synchronized (MediaManager.this) {
					releaseRecorder();
					try {
						new File(dir).mkdirs();
						recordFile = new File(dir, System.currentTimeMillis() + ".amr");
						MediaRecorder r = new MediaRecorder();
						// Assigned before configuration, so the catch's releaseRecorder frees a
						// half-configured recorder.
						recorder = r;
						r.setAudioSource(MediaRecorder.AudioSource.MIC);
						r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						r.setOutputFile(recordFile.getAbsolutePath());
						// 120000 ms is two minutes. The platform then stops recording and onInfo
						// reports it.
						r.setMaxDuration(MAX_RECORD_MS);
						r.setOnInfoListener(new MediaRecorder.OnInfoListener() {
							@Override
							public void onInfo(MediaRecorder mr, int what, int extra) {
								if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
										&& recoderListener != null)
									recoderListener.onMaxReached();
							}
						});
						r.setOnErrorListener(new MediaRecorder.OnErrorListener() {
							@Override
							public void onError(MediaRecorder mr, int what, int extra) {
								if (recoderListener != null)
									recoderListener.onError();
							}
						});
						// prepare must come before start.
						r.prepare();
						r.start();
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						releaseRecorder();
						return false;
					}
				}
			}
		}, listener);
	}

	/** 停止录音,listener收到录音文件是否完好 */
	public void stopRecordAsyn(NotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return stopRecorder();
			}
		}, listener);
	}

	/** 立即停止录音,listener收到录音文件是否完好 */
	public void stopRecord(NotifyListener<Boolean> listener) {
		// Runs stopRecorder on the calling thread, then passes its result to BaseManager.callback.
		BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, stopRecorder());
	}

	private synchronized boolean stopRecorder() {
		boolean ok = false;
		if (recorder != null) {
			try {
				recorder.stop();
				// Counts as success only when stop did not throw and the file is non-empty. With
				// no recorder the result is false.
				ok = recordFile != null && recordFile.length() > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		releaseRecorder();
		return ok;
	}

	private synchronized void releaseRecorder() {
		if (recorder != null)
			recorder.release();
		recorder = null;
	}
}
