/*
 * Shows a video message as a thumbnail with size and duration labels. onFinishInflate finds the
 * views, and bindData fills them from the message's FileInfo.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class ChatVideoItemView extends RelativeLayout {
	private ImageView video_image;
	private TextView video_size;
	private TextView video_duration;
	private int duration;

	public ChatVideoItemView(Context context) {
		super(context);
	}

	public ChatVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		video_image = (ImageView) findViewById(R.id.video_image);
		video_size = (TextView) findViewById(R.id.video_size);
		video_duration = (TextView) findViewById(R.id.video_duration);
	}

	public void bindData(Msg data, FiledImgLoader imgLoader) {
		// The placeholder is set first, so a reused row drops its previous thumbnail before any
		// new one loads.
		video_image.setImageResource(R.drawable.ic_video);
		FileInfo fileInfo = data.getFileInfo();
		if (fileInfo != null) {
			// The raw duration is kept on the view, while the labels use FileInfo's own display
			// strings.
			duration = fileInfo.getDuration();
			video_duration.setText(fileInfo.getDurationDisplay());
			video_duration.setVisibility(View.VISIBLE);
			video_size.setText(fileInfo.getFileSizeDiaplay());
			video_size.setVisibility(View.VISIBLE);
			// The thumbnail loads at 120 times the density value only when the file is visible and
			// a thumbnail exists. Otherwise the placeholder stays.
			if (data.isFileVisible() && fileInfo.getThumbFile() != null) {
				imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(fileInfo.getThumbFile(), video_image, (int) (120 * MainApplication.getContext().getDensity()), R.drawable.ic_video));
			}
		} else {
			// Without a FileInfo, both the duration and the size labels are hidden.
			video_duration.setVisibility(View.GONE);
			video_size.setVisibility(View.GONE);
		}
	}
}
