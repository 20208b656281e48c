/*
 * Shows a voice message whose width grows with its duration, with icon and label mirrored for
 * outgoing messages. The minimum and maximum widths are static, read from dimensions while the
 * minimum is still zero, and shared by every instance. bindData binds the message id to the
 * animated icon, sets the duration text and swaps layout rules. It then resizes the whole view,
 * which requires the parent to supply LinearLayout layout parameters.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;

public class ChatVoiceItemView extends RelativeLayout {
	private static int voiceMinWidth = 0;
	private static int voiceMaxWidth = 0;
	private AnimImageView voice_play;
	private TextView voice_duration;
	private int duration;
	private Msg data;

	public ChatVoiceItemView(Context context) {
		super(context);
	}

	public ChatVoiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		voice_play = (AnimImageView) findViewById(R.id.voice_play);
		voice_duration = (TextView) findViewById(R.id.voice_duration);
		if (voiceMinWidth == 0) {
			voiceMinWidth = getResources().getDimensionPixelSize(R.dimen.widget_chat_voice_width_min);
			voiceMaxWidth = getResources().getDimensionPixelSize(R.dimen.widget_chat_voice_width_max);
		}
	}

	public void bindData(Msg data, boolean isActive) {
		this.data = data;
		voice_play.bindId(data.getId());
		FileInfo fileInfo = data.getFileInfo();
		if (data.isFileVisible()) {
			if (fileInfo != null) {
				duration = fileInfo.getDuration();
				voice_duration.setText(fileInfo.getDurationDisplay());
				voice_duration.setVisibility(View.VISIBLE);
			} else {
				voice_duration.setVisibility(View.GONE);
			}
		} else if (fileInfo != null) {
			duration = fileInfo.getDuration();
			voice_duration.setText(fileInfo.getDurationDisplay());
			voice_duration.setVisibility(View.VISIBLE);
		} else {
			voice_duration.setVisibility(View.GONE);
			duration = 0;
		}
		voice_play.setImageResource(data.isTo() && !isActive ? R.drawable.voice_to_icon_anim : R.drawable.voice_from_icon_anim);
		LayoutParams lp4 = (LayoutParams) voice_play.getLayoutParams();
		LayoutParams lp5 = (LayoutParams) voice_duration.getLayoutParams();
		// Outgoing messages outside an active chat put the icon on the right with the label to its
		// left, and all others use the mirror image. Passing 0 to addRule removes a rule, so the
		// opposite rule from an earlier bind does not linger.
		if (data.isTo() && !isActive) {
			lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp5.addRule(RelativeLayout.RIGHT_OF, 0);
			lp5.addRule(RelativeLayout.LEFT_OF, R.id.voice_play);
		} else {
			lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lp5.addRule(RelativeLayout.RIGHT_OF, R.id.voice_play);
			lp5.addRule(RelativeLayout.LEFT_OF, 0);
		}
		voice_play.setLayoutParams(lp4);
		voice_duration.setLayoutParams(lp5);
		LinearLayout.LayoutParams lp7 = (LinearLayout.LayoutParams) getLayoutParams();
		if (duration > 0) {
			// Width grows linearly with duration divided by 1000, then is capped at the maximum.
			// For example, with a maximum of 300, a minimum of 80 and a duration of 60000: 300 ×
			// 0.6 × 60 / 120 = 90, giving 170. A zero duration uses the minimum.
			int width = (int) (voiceMaxWidth * 0.6 * (duration / 1000f) / 120) + voiceMinWidth;
			lp7.width = Math.min(width, voiceMaxWidth);
		} else {
			lp7.width = voiceMinWidth;
		}
		setLayoutParams(lp7);
	}
}
