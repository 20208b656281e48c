/*
 * Shows a chat image, or a local file, in a zoomable PhotoView and upgrades a sampled preview to
 * the full image. bindData picks a scale type, then loads from the local path if the file exists
 * or requests a download by file id; index id -1 marks a sample and 1 a full image. Download
 * progress and "see original" requests arrive on a MessageBus receiver that drives the progress
 * bar and restarts the download. Finished downloads go through onDownFinish, which writes the new
 * path into the message and updates its stored status. Receivers are registered during binding and
 * removed on detach.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MsgImageView extends RelativeLayout implements FiledImgLoader.OnDownFinishedListener,ListViewImgLoder.OnLoadFinishedListener{

	/**
	 * Bus message id asking this view to fetch the original; arg1 carries the message id cast to
	 * int.
	 */
	public static final int MSG_SEE_ORGIN=0x33330001;
	private PhotoView image;
	private ProgressBar file_processbar;
	private Msg mMsg;
	private String mFilePath;
	private FiledImgLoader imgLoader;
	private long mFileId;
	public MsgImageView(Context context) {
		super(context);
	}
	public MsgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MsgImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image=(PhotoView)findViewById(R.id.image);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		file_processbar=(ProgressBar) findViewById(R.id.file_processbar);
	}
	
	public void bindData(Msg data,FiledImgLoader imgLoader){
		mMsg=data;
		this.imgLoader=imgLoader;
		FileInfo fileInfo=mMsg.getFileInfo();
		if(fileInfo==null){
			return;
		}
		mFilePath=fileInfo.getFilePath();
		mFileId=fileInfo.getFileId();
		// Stored width times screen density gives pixels, e.g. 400 at density 3.0 is 1200; at or
		// above the screen width FIT_CENTER scales the image down, otherwise CENTER_INSIDE keeps
		// it at natural size.
		int orinWidth=(int) (fileInfo.getWidth()*MainApplication.getContext().getDensity());
		if(orinWidth>=MainApplication.getContext().getWidthPx()){
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}else{
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		boolean isSample=fileInfo.isSample();
		if(isSample){
			// Only sampled images listen for a later request to fetch the original.
			MessageBus.getBusFactory().register(MSG_SEE_ORGIN, mReciver);
		}
		if(new File(mFilePath).exists()){
			setImageFilePath(mFilePath, 0, R.drawable.ic_pic,isSample);
		}else{
			setImageFiled(mFileId, 0, R.drawable.ic_pic,isSample);
		}
	}

	/**
	 * Path-only binding sets no message or file id, so onDownFinish and the receiver's message
	 * checks do nothing for it, and a missing file loads nothing.
	 */
	public void bindData(String path,FiledImgLoader imgLoader){
		this.imgLoader=imgLoader;
		mFilePath=path;
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if(new File(mFilePath).exists()){
			setImageFilePath(mFilePath, 0, R.drawable.ic_pic,false);
		}
	}
	
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		image.setOnPhotoTapListener(listener);
	}
	public void setImageFilePath(String filePath,int requireSize,int stubId,boolean isSample){
		// A requireSize of zero or less falls back to the screen width in pixels.
		imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(filePath,image,requireSize<=0?MainApplication.getContext().getWidthPx():requireSize,stubId).setOnLoadFinishedListener(this).setIndexId(isSample?-1:1));
	}
	public void setImageFiled(long fileid,int requireSize,int stubId,boolean isSample){
		// file download progress messages
		MessageBus.getBusFactory().register(GlobalConstant.MSG_FILE_PROCESS, mReciver);
		// The same screen-width fallback applies, and the sample flag also selects 32 or 0 as the
		// second argument.
		FiledImgLoader.FiledImager fildImg=new FiledImgLoader.FiledImager(fileid,isSample?32:0,image,requireSize>0?requireSize:MainApplication.getContext().getWidthPx(),stubId);
		fildImg.getImager().setIndexId(isSample?-1:1);
		fildImg.setOnDownFinishListener(this).getImager().setOnLoadFinishedListener(this);
		fildImg.setRealDown(true);
		// When loadImage returns true, onDownFinish runs at once with the same -1 or 1 index, so
		// the message record is updated without waiting for a download callback.
		boolean r=imgLoader.loadImage(fildImg);
		if(r){
			onDownFinish(isSample?-1:1);
		}
	}
	
	private  MessageBus.UIReceiver mReciver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 7418346089871764722L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			if(message.what()==GlobalConstant.MSG_FILE_PROCESS){
				long filter = (Long) message.obj();
				// Progress messages for other files are ignored; obj holds the file id as a Long.
				if(filter==mFileId){
					int precent=message.arg1();
					if(file_processbar!=null){
						file_processbar.setVisibility(View.VISIBLE);
						Logger.d("---> setProcess ："+precent);
					}
					// At 100 or more the bar is hidden, and MSG_SEE_ORGIN_CALLBACK is sent with the
					// message id cast to int.
					if (precent >= 100) {
						file_processbar.setVisibility(View.GONE);
						MessageBus.getBusFactory().send(ImageListPopWindow2.MSG_SEE_ORGIN_CALLBACK,
								(int) mMsg.getId());
					}
				}
			}else if(MSG_SEE_ORGIN==message.what()){
				// Compares against the int-cast message id, matching how that id is sent.
				long filter=message.arg1();
				if(filter==(int)mMsg.getId()){
					file_processbar.setVisibility(View.VISIBLE);
					// Requests the full image with screen-width size and no stub.
					setImageFiled(mFileId, 0, 0,false);
				}
			}
		}
	};

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// A negative indexId means the sample finished loading; on Wi-Fi, with a bound message and
		// a positive file id, the full-image download starts at once.
		if(indexId<0&&mMsg!=null&&mFileId>0&&NetworkStateReceiver.isWifiConnect()){//wifi下自动下载原图
			file_processbar.setVisibility(View.VISIBLE);
			setImageFiled(mFileId, 0, 0, false);
		}
		// A visible bar means a download was running, so hiding it marks the end; after the Wi-Fi
		// branch above the bar is visible, so this branch also runs, with the sample's index.
		if(file_processbar.getVisibility()==View.VISIBLE){
			file_processbar.setVisibility(View.GONE);
			onDownFinish(indexId);
		}
	}

	@Override
	public void onDownFinish(long indexId) {
		if(mMsg!=null){
			// The local path depends on whether indexId is negative, so samples and full images
			// map to separate files.
			String file=AppHelper.getAppFiledImg(mFileId,indexId<0);
			mFilePath=file;
			String content=null;
			// Only full images rewrite the message's file path and JSON content; for samples
			// content stays null.
			if(indexId>=0&&indexId>0){
				FileInfo fileInfo=mMsg.getFileInfo();
				if(fileInfo!=null&&file.equals(fileInfo.getFilePath())==false){
					fileInfo.setFilePath(file);
					content=fileInfo.buildJson();
					mMsg.content=content;
				}
			}
			// The stored status is updated only for messages with a positive uid, and only when
			// the file is not yet marked OK or the content changed.
			if(mMsg.uid>0&&(mMsg.isFileOK()==false||content!=null)){
				MessageManager.getInstance().updateMsgStatu(mMsg, MsgStatu.STATU_FINISH,
						FileStatu.FILE_RECVOK, content);
			}
		}
	}

	@Override
	public void onDownFail(long indexId) {
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing both registrations lets the bus drop this view once it leaves the window.
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_FILE_PROCESS, mReciver);
		MessageBus.getBusFactory().unregister(MSG_SEE_ORGIN, mReciver);
	}
	
}
