/*
 * Shows a track-file message. onFinishInflate finds the info block, progress label and name.
 * bindData sets them from the message's file flags, and setProcess updates the percentage after
 * binding.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;

/** 聊天里的轨迹布局 */
public class ChatLocusItemView extends RelativeLayout {
	private View locus_info_lay;
	private TextView tx_locus_process;
	private TextView locus_name;

	public ChatLocusItemView(Context context) {
		super(context);
	}

	public ChatLocusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		locus_info_lay = findViewById(R.id.locus_info_lay);
		tx_locus_process = (TextView) findViewById(R.id.tx_locus_process);
		locus_name = (TextView) findViewById(R.id.locus_name);
	}

	/** 设置处理进度 */
	public void setProcess(int process) {
		tx_locus_process.setText(process + "%");
		// Below 100 the "n%" label is shown, and from 100 up it is hidden.
		tx_locus_process.setVisibility(process < 100 ? View.VISIBLE : View.GONE);
	}

	public void bindData(Msg data) {
		tx_locus_process.setVisibility(View.GONE);
		// The info block follows isFileOK alone, separately from whether the name is shown.
		locus_info_lay.setVisibility(data.isFileOK() ? View.VISIBLE : View.GONE);
		// The name appears only when the file is visible and a FileInfo exists. Every other case
		// hides it.
		if (data.isFileVisible()) {
			FileInfo file = data.getFileInfo();
			if (file == null) {
				locus_name.setVisibility(View.GONE);
			} else {
				locus_name.setText(file.getName());
				locus_name.setVisibility(View.VISIBLE);
			}
		} else {
			locus_name.setVisibility(View.GONE);
		}
	}
}
