/*
 * A modal dialog that either records a voice clip or plays one back, with a chronometer and an
 * animation running meanwhile. record() or play() sets the mode in isPlay and calls show(), and
 * onShow then starts the recorder or the player. Ending either mode goes through dismiss(), whose
 * onDismiss resets the timer and animation and stops the player or recorder. A finished recording
 * reaches the OnSendListener as an absolute file path from stopRecord's callback. Audio work is
 * done by the shared MediaManager instance.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

public class VoicePopDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {
    private Chronometer            timer;
    private AnimImageView        img_playing;
    private View                btn_send,btn_end    ;

    private Context                mContext;
    /**
     * 是否为播放（true：播放录音；false：录音发送）
     */
    private boolean                isPlay                = false;
    /**
     * 是否自动发送
     */
    private boolean                autoable            = false;
    /**
     * Path of the clip to play, read only in play mode.
     */
    private String                filePath;
    private OnSendListener listener;

    private Chronometer.OnChronometerTickListener chronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
        }
    };

    /**
     * The timer restarts from zero once the player is prepared. An error or the end of the clip
     * dismisses the dialog, which runs stopPlay through onDismiss.
     */
    private MediaManager.CommonAudioPlayListener playListener = new MediaManager.CommonAudioPlayListener() {
        public void onPrepared(MediaPlayer mp) {
            super.onPrepared(mp);
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
        }

        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            Toast.makeText(mContext, "播放录音异常！", Toast.LENGTH_SHORT).show();
            boolean result = super.onError(mp, what, extra);
            dismiss();
            return result;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            super.onCompletion(mp);
            dismiss();
        }
    };

    private VoicePopDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;

        setContentView(R.layout.popview_voice);
        // Touching outside does not close the dialog, so a stray tap cannot end a recording.
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        img_playing = (AnimImageView) findViewById(R.id.img_playing);
        timer = (Chronometer) findViewById(R.id.timer);
        btn_send = findViewById(R.id.btn_send);
        btn_end = findViewById(R.id.btn_end);

        btn_send.setOnClickListener(this);
        btn_end.setOnClickListener(this);

        setOnShowListener(this);
        setOnDismissListener(this);

        img_playing.bindId(-1L);
    }

    /**
     * Only warns when the file is missing, and playback is still started by onShow.
     */
    private void updateViews(){
        if(isPlay){
            File file = new File(filePath);
            if (!file.exists()) {
                Toast.makeText(mContext, "文件不存在！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 录音
     * @param autoable 是否为自动发送
     */
    public void record(OnSendListener listner,boolean autoable) {
        this.listener = listner;
        this.isPlay = false;
        this.autoable = autoable;
        // Auto mode hides both buttons, since btn_send is GONE when autoable and btn_end is
        // VISIBLE only when not, while manual mode shows both. With no buttons, an auto recording
        // ends at the time limit or through an outside dismiss(), and onDismiss then sends it.
        btn_send.setVisibility(autoable ? View.GONE : View.VISIBLE);
        btn_end.setVisibility(!autoable ? View.VISIBLE : View.GONE);
        show();

        updateViews();
    }

    /**
     * 播放
     */
    public void play(String filepath) {
        // Cleared so a playback session never fires a send.
        this.listener = null;
        this.isPlay = true;
        this.filePath = filepath;
        show();

        updateViews();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!isPlay) {
            startRecord();
        } else {
            startPlay();
        }
        img_playing.start(-1L);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reset so the next show starts from 00:00.
        timer.stop();
        timer.setText("00:00");
        img_playing.stop(true);
        if (isPlay) {
            stopPlay();
        } else {
            // Auto mode passes true and sends the clip, while manual mode passes false, so no send
            // callback is given.
            stopRecord(this.autoable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                stopRecord(true);
                break;
            case R.id.btn_end:
                dismiss();
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Recordings go under downCache/voice/ beneath the app's save root, and the directory
        // makeDir returns is handed to the recorder.
        String downloadDir = FileUtil.makeDir(AppHelper.getFileSaveRoot() + "downCache/voice/");
        MediaManager.getInstace(mContext).startRecordAsyn(downloadDir, new UINotifyListener<Boolean>() {
            @Override
            public void onSucceed(Boolean object) {
                // true means the recorder started, so the timer counts from zero, while false
                // shows an error and closes.
                if (object) {
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    timer.setOnChronometerTickListener(chronometerTickListener);
                } else {
                    Toast.makeText(mContext, "录音设备启动异常！", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        }, new MediaManager.OnRecoderListener() {
            @Override
            public void onMaxReached() {
                // At the limit, manual mode sends at once and auto mode dismisses. onDismiss then
                // calls stopRecord(true), so both paths send.
                Toast.makeText(mContext, "语音只能在2分钟", Toast.LENGTH_SHORT).show();
                timer.stop();
                if (!autoable) {
                    stopRecord(true);
                } else {
                    dismiss();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "录音设备录音异常！", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    /**
     * 停止录音
     */
    private void stopRecord(final boolean isSend) {
        // isSend picks the callback. With false, null is passed, so nothing is sent or dismissed
        // here.
        MediaManager.getInstace(mContext).stopRecord(
                isSend ? new UINotifyListener<Boolean>() {
                    @Override
                    public void onSucceed(Boolean isOk) {
                        // The dialog closes before the path is handed on, and nothing is sent if
                        // MediaManager holds no record file.
                        dismiss();
                        if (isOk) {
                            if (listener != null && MediaManager.getInstace(mContext).getRecordFile() != null) {
                                listener.onSendVoice(MediaManager.getInstace(mContext).getRecordFile().getAbsolutePath());
                            }
                        } else {
                            Toast.makeText(mContext, "录音设备停止异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } : null);
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        MediaManager.getInstace(mContext).palyAudioAsyn(filePath, playListener);
    }


    /**
     * 停止播放
     */
    private void stopPlay() {
        // Stopping goes through the same listener given to palyAudioAsyn.
        playListener.stopPlay();
    }

    /**
     * Uses the translucent dialog style, and the result shows only after record() or play() is
     * called.
     */
    public static VoicePopDialog builder(Activity activity) {
        return new VoicePopDialog(activity, R.style.Translucent_Dialog);
    }

    public static interface OnSendListener {
        public void onSendVoice(String filepath);
    }
}
