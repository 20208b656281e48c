/*
 * Fills a compact row for one message with the sender name, a time description and an icon for the
 * message type. Image messages instead load a sampled thumbnail of the attached file into the same
 * icon. The thumbnail comes from the local path if the file exists, otherwise by file id, and
 * completion is reported to the listener passed to bindData.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

import java.io.File;

public class MsgReplayView extends RelativeLayout {
	private TextView tx_name,tx_time;
	private ImageView ic_msg;
	private Msg msg;
	private FiledImgLoader imgLoader;
	private String mFilePath;
	private long mFileId;
	/**
	 * Set by bindData and handed to every image load; it may be null.
	 */
	ListViewImgLoder.OnLoadFinishedListener mListener;
	public MsgReplayView(Context context) {
		super(context);
	}

	public MsgReplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tx_name=(TextView)findViewById(R.id.tx_name);
		tx_time=(TextView)findViewById(R.id.tx_time);
		ic_msg=(ImageView)findViewById(R.id.ic_msg);
	}
	
	
	public void bindData(Msg data,FiledImgLoader imgLoader,ListViewImgLoder.OnLoadFinishedListener listener){
		if(data==null){
			return;
		}
		msg=data;
		this.imgLoader=imgLoader;
		mListener=listener;
		// Uses the cached Role's display name when one is found, otherwise the name stored in the
		// message.
		Role user=UserMapCache.getInstance().getMapUser(data.send_uid, data.getHostType(), data.reci_uid);
		if(user!=null){
			tx_name.setText(user.getDisplayName());
		}else{
			tx_name.setText(msg.getSendName());
		}
		tx_time.setText(DateUtil.getTimeDescPre(msg.getTime()));
		// isTextable is tested first, so any message it accepts gets the text icon whatever its
		// type; a type that matches no branch leaves the icon as it was.
		if(msg.isTextable()){
			ic_msg.setImageResource(R.drawable.ic_ga_text);
		}else if(msg.getMsg_type()==MsgType.MSG_VOICE){
			ic_msg.setImageResource(R.drawable.ic_ga_voice);
		}else if(msg.getMsg_type()==MsgType.MSG_ACTION){
			ic_msg.setImageResource(R.drawable.ic_ga_action);
		}else if(msg.getMsg_type()==MsgType.MSG_LOCUS){
			ic_msg.setImageResource(R.drawable.ic_ga_locus);
		}else if(msg.getMsg_type()==MsgType.MSG_LOC){
			ic_msg.setImageResource(R.drawable.ic_ga_location);
		}else if(msg.getMsg_type()==MsgType.MSG_IMAGE){
			FileInfo fileInfo=msg.getFileInfo();
			// Without file info the icon keeps its previous image.
			if(fileInfo==null){
				return;
			}
			mFilePath=fileInfo.getFilePath();
			mFileId=fileInfo.getFileId();
			// The thumbnail size comes from a dimension resource and is passed as the required
			// size.
			int width=getResources().getDimensionPixelSize(R.dimen.widget_map_active_pop_size);
			if(new File(mFilePath).exists()){
				setImageFilePath(mFilePath, width, R.drawable.ic_pic,true);
			}else{
				setImageFiled(mFileId, width, R.drawable.ic_pic,true);
			}
		}
	}
	public void setImageFilePath(String filePath,int requireSize,int stubId,boolean isSample){
		imgLoader.getListViewImgLoder().loadImage(new ListViewImgLoder.Imager(filePath,ic_msg,requireSize,stubId).setOnLoadFinishedListener(mListener).setIndexId(isSample?-1:1));
	}
	public void setImageFiled(long fileid,int requireSize,int stubId,boolean isSample){
		// The sample flag selects 32 or 0 for the loader and index -1 or 1; this request does not
		// set real download.
		FiledImgLoader.FiledImager fildImg=new FiledImgLoader.FiledImager(fileid,isSample?32:0,ic_msg,requireSize,stubId);
		fildImg.getImager().setIndexId(isSample?-1:1);
		fildImg.getImager().setOnLoadFinishedListener(mListener);
		imgLoader.loadImage(fildImg);
	}
	
}
