/*
 * A full-screen popup offering camera, gallery and delete for an image. Any tap, on an option or
 * on the empty content area, dismisses it. Camera and gallery start activities through AppHelper,
 * and the caller passes the activity result back to onActivityResult to get the image File; a
 * capture result needs the tempFile kept by the same instance. Delete reports the current fid to
 * OnFClickListener. The four-argument constructor can make the gallery option post message 1 to a
 * handler instead.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;

import java.io.File;

public class AvaterPopWindow extends PopupWindow implements OnClickListener {

	/**
	 * -1 means no existing image; setFid with a value above 0 shows the delete option.
	 */
	private long mFid = -1;
	private File tempFile;
	private Activity mActivity;
	private OnFClickListener mListener;
	private HostType mType;
	private Handler pHandler;
	private Boolean isCameras = false;

	public AvaterPopWindow(Activity context, HostType type) {
		// The fill-parent size lets the content view cover the screen; its own click listener
		// makes a tap outside the options reach onClick with no matching id and just dismiss.
		super(LayoutInflater.from(context).inflate(R.layout.popview_avater, null), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mActivity = context;
		mType = type;
		Drawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.camrea).setOnClickListener(this);
		getContentView().findViewById(R.id.gallry).setOnClickListener(this);
		getContentView().findViewById(R.id.delete).setOnClickListener(this);
		getContentView().setOnClickListener(this);
	}

	/**
	 * When isCamera is true, handler must be non-null, because a gallery tap sends to it.
	 */
	public AvaterPopWindow(Activity context, HostType type, Handler handler, boolean isCamera) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_avater, null), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		isCameras = isCamera;
		pHandler = handler;
		mActivity = context;
		mType = type;
		Drawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.camrea).setOnClickListener(this);
		getContentView().findViewById(R.id.gallry).setOnClickListener(this);
		getContentView().findViewById(R.id.delete).setOnClickListener(this);
		getContentView().setOnClickListener(this);

	}

	public void setFid(long id) {
		mFid = id;
		// An id of 0 hides delete just as -1 does.
		getContentView().findViewById(R.id.delete).setVisibility(mFid > 0 ? View.VISIBLE : View.GONE);
	}

	public long getFid() {
		return mFid;
	}

	public void setOnFClickListener(OnFClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camrea:
				// The crop path runs only with a host type and no existing image (mFid < 0), using
				// that type's crop size; the camera passes 1 here and the gallery passes 0.
				if (mType != null && mFid < 0)
					tempFile = AppHelper.cropImage(mActivity, 1, mType.getCropSize());
				else
					tempFile = AppHelper.captureImg(mActivity);
				break;
			case R.id.gallry:
				Logger.i("此时isCameras:" + isCameras);
				if (isCameras) {
					Message msg = new Message();
					msg.what = 1;
					pHandler.sendMessage(msg);
				} else if (mType != null && mFid < 0)
					tempFile = AppHelper.cropImage(mActivity, 0, mType.getCropSize());
				else
					AppHelper.takeImg(mActivity);
				break;
			case R.id.delete:
				if (mListener != null)
					mListener.onFClick(mFid);
				break;
		}
		// Every tap dismisses the popup, including delete and taps on the background.
		dismiss();
	}

	public File onActivityResult(int req, int res, Intent data) {
		// an image picked from the gallery, or one captured by the camera
		if (req == AppHelper.REQ_TAKE_IMG) {
			// Request codes other than gallery pick and camera capture return null.
			return AppHelper.takeFileOnActivityResult(mActivity, res, data);
		} else if (req == AppHelper.REQ_CAPTURE_IMG) {
			return AppHelper.captureImgOnActivityResult(mActivity, res, data, tempFile);
		}
		return null;
	}

	/**
	 * Receives the fid held when delete was tapped.
	 */
	public static interface OnFClickListener {
		public void onFClick(long fid);
	}
}
