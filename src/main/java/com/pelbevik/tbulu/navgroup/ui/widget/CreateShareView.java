/*
 * Two share toggles, one per social platform, where an icon's selected state means that the next
 * share posts to that platform. Clicking an unselected icon first runs SocialManager authorization
 * and selects the icon only when the callback reports true. Clicking a selected icon just
 * deselects it. init seeds both toggles from the stored authorization, and share later posts once
 * to each platform that is selected.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 编辑群组是否分享view
 */
public class CreateShareView extends LinearLayout implements View.OnClickListener{
	private ImageView ic_share_sina,ic_share_tencent;

	public CreateShareView(Context context) {
		this(context, null);
	}
	
	public CreateShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ic_share_sina = (ImageView) findViewById(R.id.ic_share_sina);
		ic_share_tencent = (ImageView) findViewById(R.id.ic_share_tencent);
		ic_share_sina.setOnClickListener(this);
		ic_share_tencent.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_share_sina:
			if(!ic_share_sina.isSelected()){
				// Selection waits on the asynchronous callback, so the icon stays unselected until
				// authorization returns true; false sets the unselected icon again.
				SocialManager.getInstance().doAuth(getContext(),SHARE_MEDIA.SINA,new UINotifyListener<Boolean>(){
					@Override
					protected void onSucceed(Boolean object) {
						if(object){
							ic_share_sina.setImageResource(R.drawable.ic_sina_enable);
							ic_share_sina.setSelected(true);
						}else{
							ic_share_sina.setImageResource(R.drawable.ic_sina_unable);
							ic_share_sina.setSelected(false);
						}
					}
				});
			}else{
				// Deselecting does not revoke authorization; it only makes share skip this
				// platform.
				ic_share_sina.setImageResource(R.drawable.ic_sina_unable);
				ic_share_sina.setSelected(false);
			}
			break;
		case R.id.ic_share_tencent:
			if(!ic_share_tencent.isSelected()){
				SocialManager.getInstance().doAuth(getContext(),SHARE_MEDIA.TENCENT,new UINotifyListener<Boolean>(){
					@Override
					protected void onSucceed(Boolean object) {
						if(object){
							ic_share_tencent.setImageResource(R.drawable.ic_tencen_enable);
							ic_share_tencent.setSelected(true);
						}else{
							ic_share_tencent.setImageResource(R.drawable.ic_tencen_unable);
							ic_share_tencent.setSelected(false);
						}
					}
				});
			}else{
				ic_share_tencent.setImageResource(R.drawable.ic_tencen_unable);
				ic_share_tencent.setSelected(false);
			}
			break;
		}
	}
	
	/**
	 * Needs the image views bound in onFinishInflate, so call it only after inflation.
	 */
	public void init(){
		boolean isAuth=SocialManager.getInstance().isAuthenticated(getContext(),SHARE_MEDIA.SINA);
		ic_share_sina.setImageResource(isAuth?R.drawable.ic_sina_enable:R.drawable.ic_sina_unable);
		ic_share_sina.setSelected(isAuth);
		isAuth=SocialManager.getInstance().isAuthenticated(getContext(),SHARE_MEDIA.TENCENT);
		ic_share_tencent.setImageResource(isAuth?R.drawable.ic_tencen_enable:R.drawable.ic_tencen_unable);
		ic_share_tencent.setSelected(isAuth);
	}
	
	public void share(Activity activity,GroupBase group,String description,String shareUrl,boolean isGroupShare){
		// The image is the group's avatar file when there is one; with no avatar and isGroupShare,
		// it is the bundled logo bitmap; otherwise both are null and the post goes without an
		// image.
		File shareImage=group!=null?group.getAvaterPath():null;
		Bitmap bmp=null;
		if(shareImage==null&&isGroupShare){
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_share);
			bmp = bd.getBitmap();
		}
		// Each selected platform gets its own share call, so one call can post to both.
		if(ic_share_sina.isSelected()){
			SocialManager.getInstance().doOpenShareMedia(activity, true, SHARE_MEDIA.SINA, null, description, null, shareUrl, bmp, shareImage, null);
		}
		if(ic_share_tencent.isSelected()){
			SocialManager.getInstance().doOpenShareMedia(activity, true, SHARE_MEDIA.TENCENT, null, description, null, shareUrl, bmp, shareImage, null);
		}
	}
}
