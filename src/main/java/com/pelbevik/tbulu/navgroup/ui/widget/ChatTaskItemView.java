/*
 * Shows a task message with a description, an optional location button and an optional attachment
 * tile whose look depends on the attachment's file type. bindData sets all three from the
 * message's FileInfo. It gives the same click listener to both the button and the tile, so the
 * listener must tell them apart by view. setProcess changes only the attachment percentage and can
 * be called after binding. All of this relies on onFinishInflate having found the child views.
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
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/** 发送任务布局 */
public class ChatTaskItemView extends RelativeLayout {
	private TextView task_text;
	private View attach_lay;
	private View btn_location;
	private AnimImageView attach_image;
	private TextView attach_text;
	private TextView attach_process;

	public ChatTaskItemView(Context context) {
		super(context);
	}

	public ChatTaskItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		task_text = (TextView) findViewById(R.id.task_text);
		attach_lay = findViewById(R.id.attach_lay);
		attach_image = (AnimImageView) findViewById(R.id.attach_image);
		attach_text = (TextView) findViewById(R.id.attach_text);
		attach_process = (TextView) findViewById(R.id.attach_process);
		btn_location = findViewById(R.id.btn_location);
	}

	/** 设置处理进度 */
	public void setProcess(int process) {
		attach_process.setText(process + "%");
		// Progress under 100 shows as "n%", and 100 or more hides the label.
		attach_process.setVisibility(process < 100 ? View.VISIBLE : View.GONE);
	}

	public void bindData(Msg data, FiledImgLoader imgLoader, View.OnClickListener onClickListener) {
		attach_process.setVisibility(View.GONE);
		FileInfo fileInfo = data.getFileInfo();
		// Without a FileInfo, only the progress label is changed.
		if (fileInfo != null) {
			task_text.setText(fileInfo.getDes());
			if (fileInfo.havaLocation()) {
				btn_location.setVisibility(View.VISIBLE);
				btn_location.setOnClickListener(onClickListener);
			} else {
				btn_location.setVisibility(View.GONE);
			}
			// A file id above zero counts as having an attachment, and zero or below hides the
			// tile.
			if (fileInfo.getFileId() > 0) {
				attach_lay.setVisibility(View.VISIBLE);
				attach_lay.setOnClickListener(onClickListener);
				// Image attachments load their file path at 70 times the density value, stretched
				// to the tile, with ic_pic as placeholder. When the file is not visible, the
				// placeholder is shown.
				if (fileInfo.getType() == TFileType.Image) {
					attach_text.setVisibility(View.GONE);
					attach_image.setScaleType(ImageView.ScaleType.FIT_XY);
					if (data.isFileVisible()) {
						imgLoader.getListViewImgLoder().loadImage(
								new ListViewImgLoder.Imager(fileInfo.getFilePath(), attach_image, (int) (70 * MainApplication.getContext().getDensity()),
										R.drawable.ic_pic));
					} else {
						attach_image.setImageResource(R.drawable.ic_pic);
					}
				} else if (fileInfo.getType() == TFileType.VEDIO) {
					// Video attachments show a text label and load the thumbnail only when the
					// file is visible and a thumbnail file exists. When the file is not visible,
					// the video icon is set.
					attach_text.setVisibility(View.VISIBLE);
					attach_image.setScaleType(ImageView.ScaleType.FIT_XY);
					attach_text.setText("视频");
					if (data.isFileVisible()) {
						if (fileInfo.getThumbFile() != null) {
							imgLoader.getListViewImgLoder().loadImage(
									new ListViewImgLoder.Imager(fileInfo.getThumbFile(), attach_image, (int) (70 * MainApplication.getContext().getDensity()),
											R.drawable.ic_video));
						}
					} else {
						attach_image.setImageResource(R.drawable.ic_video);
					}
				} else if (fileInfo.getType() == TFileType.LOCUS) {
					// Track attachments always show the fixed track icon with a label.
					attach_text.setVisibility(View.VISIBLE);
					attach_image.setScaleType(ImageView.ScaleType.FIT_XY);
					attach_text.setText("轨迹");
					attach_image.setImageResource(R.drawable.ic_track_df);
				} else if (fileInfo.getType() == TFileType.VOICE) {
					attach_text.setVisibility(View.VISIBLE);
					attach_image.setScaleType(ImageView.ScaleType.CENTER);
					attach_text.setText("语音");
					attach_image.setImageResource(R.drawable.voice_from_icon_anim);
					attach_image.bindId(data.getId());
				}
			} else {
				attach_lay.setVisibility(View.GONE);
			}
		}
	}
}
