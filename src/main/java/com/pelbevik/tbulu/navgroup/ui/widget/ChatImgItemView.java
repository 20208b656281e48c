/*
 * Shows an image message with a percentage overlay and an optional map tip. bindData hides the
 * percentage and chooses the picture. setProcess is called separately afterward to update the
 * percentage. Both depend on onFinishInflate having found the child views.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class ChatImgItemView extends LinearLayout {
	private TextView tx_img_process;
	private ImageView msg_image;
	private TextView image_type_tip;

	public ChatImgItemView(Context context) {
		super(context);
	}

	public ChatImgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tx_img_process = (TextView) findViewById(R.id.tx_img_process);
		msg_image = (ImageView) findViewById(R.id.msg_image);
		image_type_tip = (TextView) findViewById(R.id.image_type_tip);
	}

	/** 设置处理进度 */
	public void setProcess(int process) {
		tx_img_process.setText(process + "%");
		// The label stays visible only while progress is below 100. For example, 42 shows "42%"
		// and 100 hides the label.
		tx_img_process.setVisibility(process < 100 ? View.VISIBLE : View.GONE);
	}

	public void bindData(Msg data, FiledImgLoader imgLoader) {
		tx_img_process.setVisibility(View.GONE);
		FileInfo file = data.getFileInfo();
		// When the message has no FileInfo, only the progress label is changed.
		if (file != null) {
			if (data.isFileVisible()) {
				// The file path loads at 50 times the density value with ic_pic as placeholder.
				// When the file is not visible, the placeholder is shown instead.
				imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(file.getFilePath(), msg_image, (int) (50 * MainApplication.getContext().getDensity()), R.drawable.ic_pic));
			} else {
				msg_image.setImageResource(R.drawable.ic_pic);
			}
			// The tip is shown only for map images and is hidden for every other file.
			if (file.isMapImg()) {
				image_type_tip.setVisibility(View.VISIBLE);
			} else {
				image_type_tip.setVisibility(View.GONE);
			}
		}
	}
}
