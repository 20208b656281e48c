/*
 * Shows a QR code for a role. When the role's QR file already exists, it is loaded in the
 * background and shown. When it does not exist, the role's avatar is used as the logo. A role with
 * no avatar uses the launcher icon instead. The logo is scaled to at most 64 px and placed in a
 * 340 px QR code on a worker thread, and the result is saved as a PNG and displayed. onFinish is
 * the loader callback for both kinds of load: it shows the loaded bitmap and then calls
 * makeQrcode, which does nothing once the file exists.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

import jim.h.common.android.lib.zxing.QrcodeUtil;

/***
 * @Description: 自定义二维码View
 */
public class RoleQrCodeView extends SafeImageView implements ListViewImgLoder.OnLoadFinishedListener
{
	/**
	 * Role whose QR file and avatar setRole and makeQrcode use; set by setRole before any QR work
	 * starts.
	 */
	private Roler mRole;
	/**
	 * Only the QR bitmap built by makeQrcode is kept here, so detaching recycles that one and not
	 * bitmaps handed over by the loaders.
	 */
	private Bitmap qrcodeImg;
	public RoleQrCodeView(Context context)
	{
		this(context, null);
	}
	
	public RoleQrCodeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(qrcodeImg != null){
			qrcodeImg.recycle();
			// Nulling the field after recycle stops a second detach from recycling the same bitmap
			// again.
			qrcodeImg = null;
		}
	}
	
	public void setRole(FiledImgLoader imageLoader, Roler role){
		this.mRole = role;
		File f = AppHelper.getRoleQrcode(mRole);
		// An existing file is loaded in the background and shown. Without one, a role with an avatar
		// loads it, and onFinish makes the QR code with it as the logo.
		if(f.exists()){
			ListViewImgLoder.Imager imgae = new ListViewImgLoder.Imager(f.getAbsolutePath(), this, 0, 0);
			imageLoader.getListViewImgLoder().loadImage(imgae);
		}else if(mRole.getAvater() > 0){
			imageLoader.loadImage(new FiledImgLoader.FiledImager(mRole, null, this));
		}
		// When a QR file already exists, this branch still calls makeQrcode, which returns at once
		// because the file is found.
		if(mRole.getAvater() <=0){
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			makeQrcode(bmp);
		}
	}

	private void makeQrcode(final Bitmap bmp){
		final File f = AppHelper.getRoleQrcode(mRole);
		if(!f.exists()){
			ThreadHelper.executeWithCallback(new Executable<Bitmap>()
			{
				@Override
				public Bitmap execute() throws Exception {
					String qrText = mRole.encodeQrText();
					Logger.d(qrText);
					// The side is capped at 64 and also used for the height: a 200x150 avatar
					// becomes 64x64, and a 48x48 icon stays 48x48.
					int w = bmp.getWidth() > 64 ? 64 : bmp.getWidth();
					Bitmap portrait = ImageUtil.scaleBitmap(bmp, w, w);
					Bitmap qrCode = QrcodeUtil.createLogoQrImg(qrText, 340, portrait);
					// Only the scaled copy is recycled; bmp belongs to the caller and may still be
					// displayed.
					portrait.recycle();
					// Saving before returning means the next setRole for this role takes the
					// existing-file branch and skips generation.
					ImageUtil.saveImag(f.getAbsolutePath(), qrCode, false, Bitmap.CompressFormat.PNG);
					return qrCode;
				}
			}, new UINotifyListener<Bitmap>()
			{
				// Failures are ignored, so the view keeps whatever image it was already showing.
				@Override
				protected void onError(Object object)
				{
				}
				@Override
				protected void onSucceed(Bitmap object)
				{
					setImageBitmap(object);
					// Kept so onDetachedFromWindow can recycle it.
					qrcodeImg = object;
				}
			});
		}
	}
	
	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		setImageBitmap(bmp);
		// makeQrcode does nothing when the file exists, so a finished load of the saved QR image
		// only displays it.
		makeQrcode(bmp);
	}
}
