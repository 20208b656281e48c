/*
 * Pop-up shown while a voice clip is recorded; it cannot be touched or focused, so input goes to
 * the window below. start() asks MediaManager to record asynchronously into a voice folder under
 * the app's save root. Once the recorder confirms it has started, the animation runs and a timer
 * closes the window after two minutes. Every dismiss, whether caused by the user, the time limit
 * or an error, goes through onDismiss, which stops the recording and asks for it to be sent. A
 * successful stop gives the recorded file's absolute path to the send listener.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音设备框
 */
class RecodingPopWindow extends PopupWindow implements PopupWindow.OnDismissListener{

	/** 上下文 */
	Context mContext;
	private AnimImageView recording_img;
	private Timer timer;
	private long startTime;
	private VoicePopDialog.OnSendListener listener;

	public RecodingPopWindow(Context context, VoicePopDialog.OnSendListener listner) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_recoding, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.mContext = context;
		this.listener = listner;
		// A fully transparent background drawable gives the window no visible frame of its own.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setTouchable(false);// 设置不可触摸
		setFocusable(false);
		setOutsideTouchable(false);
		setOnDismissListener(this);
		initViews();
	}
	
	private void initViews() {
		recording_img = (AnimImageView) (getContentView().findViewById(R.id.recording_img));
	}

	public void start(){
		startRecord();
	}
	
	@Override
	public void onDismiss() {
		// The timer is null if the window is dismissed before the recorder confirmed it had
		// started.
		recording_img.stop(false);
		if(timer != null)
			timer.cancel();
		stopRecord(true);
	}
	
	private void startRecord() {
		String fileRoot = FileUtil.makeDir(AppHelper.getFileSaveRoot() + "downCache/voice/");
		MediaManager.getInstace(mContext).startRecordAsyn(fileRoot, new NotifyListener<Boolean>(){

			@Override
			public void onSucceed(Boolean object) {
				// The animation, start time and timer are set up only after the recorder reports
				// success, so the two-minute limit counts from then.
				if(object){
					recording_img.start(0);
					startTime = System.currentTimeMillis();
					timer = new Timer();
					// The limit is checked every 2000 ms, so the window closes between 120 and
					// about 122 seconds after recording began.
					timer.scheduleAtFixedRate(new TimerTask() {	
						@Override
						public void run() {
							long now = System.currentTimeMillis();
							// 录音时长上限为2分钟
							if(now - startTime >= 120000L){
								// This task runs on the Timer's own thread, so dismiss and the
								// toast are posted to the view's thread.
								timer.cancel();
								recording_img.post(new Runnable() {
									@Override
									public void run() {
										dismiss();
										Toast.makeText(mContext, "语音只能在2分钟", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}, 0, 2000);
				}else {
					Toast.makeText(mContext, "录音设备启动异常！", Toast.LENGTH_SHORT).show();
					dismiss();
				}
			}
		}, new MediaManager.OnRecoderListener() {
			@Override
			public void onMaxReached() {
				Toast.makeText(mContext, "录音文件大小到达最大限制！", Toast.LENGTH_SHORT).show();
				// Passes no callback, so this path neither sends the file nor dismisses the
				// window.
				stopRecord(false);
			}
			@Override
			public void onError() {
				Toast.makeText(mContext, "录音设备录音异常！", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}

	private void stopRecord(final boolean isSend) {
		// With isSend false, a null callback is passed and nothing follows the stop.
		MediaManager.getInstace(mContext).stopRecordAsyn(isSend? new NotifyListener<Boolean>(){
			@Override
			public void onSucceed(Boolean object) {
				dismiss();
				// A false result means the stop failed, so no path is given to the listener.
				if(object){
					if(listener != null)
						listener.onSendVoice(MediaManager.getInstace(mContext).getRecordFile().getAbsolutePath());
				}else{
					Toast.makeText(mContext, "录音设备停止异常！", Toast.LENGTH_SHORT).show();
				}
			}
		} : null);
	}
}
