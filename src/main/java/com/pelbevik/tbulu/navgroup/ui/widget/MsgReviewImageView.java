/*
 * Loads a sampled thumbnail of a message's image file into one ImageView, sized by a dimension
 * resource. The local file is used when it exists; otherwise a download by file id is requested
 * with real download enabled. Completion is reported to the listener from bindData.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

import java.io.File;

public class MsgReviewImageView extends RelativeLayout{
	private ImageView image;
	private Msg mMsg;
	private String mFilePath;
	private FiledImgLoader imgLoader;
	private long mFileId;
	ListViewImgLoder.OnLoadFinishedListener mListener;
	public MsgReviewImageView(Context context) {
		super(context);
	}
	public MsgReviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MsgReviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image=(ImageView)findViewById(R.id.image);
	}
	
	public void bindData(Msg data,FiledImgLoader imgLoader,ListViewImgLoder.OnLoadFinishedListener listener){
		// Null messages, and messages without file info, are ignored and earlier state is kept.
		if(data==null){
			return;
		}
		mMsg=data;
		this.imgLoader=imgLoader;
		mListener=listener;
		FileInfo fileInfo=mMsg.getFileInfo();
		if(fileInfo==null){
			return;
		}
		mFilePath=fileInfo.getFilePath();
		mFileId=fileInfo.getFileId();
		int width=getResources().getDimensionPixelSize(R.dimen.widget_map_active_pop_size);
		if(new File(mFilePath).exists()){
			setImageFilePath(mFilePath, width, R.drawable.ic_pic,true);
		}else{
			setImageFiled(mFileId, width, R.drawable.ic_pic,true);
		}
	}
	
	public void setImageFilePath(String filePath,int requireSize,int stubId,boolean isSample){
		// Index id -1 marks the sampled load for the listener.
		imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(filePath,image,requireSize,stubId).setOnLoadFinishedListener(mListener).setIndexId(isSample?-1:1));
	}
	public void setImageFiled(long fileid,int requireSize,int stubId,boolean isSample){
		FiledImgLoader.FiledImager fildImg=new FiledImgLoader.FiledImager(fileid,isSample?32:0,image,requireSize,stubId);
		fildImg.getImager().setIndexId(isSample?-1:1);
		fildImg.getImager().setOnLoadFinishedListener(mListener);
		// Unlike MsgReplayView, this request asks for the actual download.
		fildImg.setRealDown(true);
		imgLoader.loadImage(fildImg);
	}
	
}
