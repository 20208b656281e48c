/*
 * Shows an invite screen for a group or an activity and offers three actions: open the member
 * list, share to QQ, or share to WeChat. The caller passes the ids, host type, member mode and
 * mode2 flag as intent extras, using the keys declared below. handIntent reads these extras and
 * looks the group up in RoleCache before any view is built, and it closes the screen when the
 * lookup fails. onCreate then builds the share title, text and link for the two share buttons. A
 * QQ share is registered with SocialManager in onCreate and unregistered in onDestroy.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.io.database.access.RoleCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友界面
 */
public class InviterFriendActivity extends TemplateActivity
{
	public static final  String C_GroupID ="groupId";
	public static final  String C_InsideID="insideId";
	public static final  String C_Mode ="mode";
	public static final String C_Mode2="mode2";
	public static final  String C_HostType ="hostType";
	/**
	 * Must be above 0, otherwise handIntent rejects the intent.
	 */
	private long gId;//群组id
	/**
	 * Only passed to the member list when the host is not a Group. In that case the host type is
	 * HOST_ACTIVE.
	 */
	private long insideGid;//群组id
	private HostType mHostType;
	private MembersActivity.MemberMode mMode =MembersActivity.MemberMode.View;//进入列表的模式
	private GroupBase mGroup;
	private String title,content,targetUrl;
	/**
	 * When this is 1 the screen is a step that can be skipped. The title bar shows a skip button
	 * instead of back, and opening the member list closes this screen.
	 */
	private byte mode2valu;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The share fields below are only built when the intent checks pass. If mGroup is neither
		// a Group nor an Active, title, content and targetUrl all stay null.
		if(!handIntent())finish();else{
			setContentView(R.layout.framer_ok_invite);
			initViews();
			if(mGroup instanceof Group)
			{
				title="我在用“趣玩”，刚创建了一圈子！";
				content="圈名是“"+mGroup.getDisplayName() +"”,圈子ID是"+mGroup.getId()+"。赶紧来加入啊！";
				targetUrl=SocialManager.getInstance().getGroupTargetUrl(mGroup.getId());
			}else if(mGroup instanceof Active)
			{
				Active active=(Active)mGroup;
				title="我在用“趣玩”，刚发起【"+mGroup.getDisplayName() +"】活动，邀你来参加!";
				// The creator may be missing from UserCache. In that case the sender part of the
				// text is empty.
				User user=UserCache.getInstance().getById(active.creater_id);
				content="时间："+active.getTimeStr2()+"；"
						+ "目的地："+active.getDestAddrStr()+"；"
						+ "发起人："+((user!=null)?user.getDisplayName():"");
				targetUrl=SocialManager.getInstance().getActiveTargetUrl(mGroup.getId());
			}
			SocialManager.getInstance().supportQQPlatform(this,title,targetUrl);
		}
	}
	@Override
	protected void onDestroy()
	{
		SocialManager.getInstance().unsupportQQPlatform();
		super.onDestroy();
	}
	/**
	 * 初始化界面
	 */
	private void initViews()
	{
		batchClick(this, R.id.ll_inviter,R.id.ll_weixin,R.id.ll_qq);
	}


	@Override
	protected void setupTitleBar()
	{
		titleBar.setTitle("邀请好友");
		// Reads mode2valu, so this relies on handIntent having already run. The two boolean
		// arguments appear to say which title bar button the listener handles: right only here,
		// left only in the else branch.
		if(mode2valu==1){
			titleBar.setLeftButtonVisible(false);
			titleBar.setRightButtonText("跳过");
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener(){
				@Override
				public void onRightButtonClick()
				{
					finish();
				}
				
			},false,true);
		}else{
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener(){
	
				@Override
				public void onLeftButtonClick()
				{
					finish();
				}
				
			},true,false);
		}

	}

	@Override
	public void onClick(View view)
	{
		// Without a network connection, all three buttons only show a toast.
		if (!NetworkStateReceiver.isNetEnable())
		{
			showToastInfo("亲,你的网络不太给力哟~");return;
		}
		switch (view.getId())
		{
			case R.id.ll_inviter:
				// A Group keeps the host type taken from the intent and passes inside id 0.
				// Anything else is opened as HOST_ACTIVE with insideGid.
				if(mGroup  instanceof Group)
					MembersActivity.startActivity(getActivity(), gId, mHostType,  mMode,0);
				else
					MembersActivity.startActivity(getActivity(), gId, HostType.HOST_ACTIVE,  mMode,insideGid);
				if(mode2valu==1)finish();		
				break;
			case R.id.ll_qq://QQ
				// QQ and WeChat share the same title, text and link built in onCreate, with the
				// logo drawable's bitmap as the image.
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_share);
				Bitmap bmp2 = bd.getBitmap();
				SocialManager.getInstance().openShareMedia(this, false, SHARE_MEDIA.QQ, null, content, title, targetUrl, bmp2,null,null);
				break;
			case R.id.ll_weixin:
				BitmapDrawable bd2 = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_share);
				Bitmap bmp3 = bd2.getBitmap();
				SocialManager.getInstance().openShareMedia(this, false, SHARE_MEDIA.WEIXIN, null, content, title, targetUrl, bmp3,null,null);
				break;
		}
	
	}

	private boolean handIntent()
	{
		Intent it = getIntent();
		// A missing id defaults to 0, which makes the final check fail.
		gId = it.getLongExtra(C_GroupID,0);
		insideGid= it.getLongExtra(C_InsideID,0);
		mHostType = (HostType)it.getSerializableExtra(C_HostType);
		mMode = (MembersActivity.MemberMode)it.getSerializableExtra(C_Mode);
		mGroup = (GroupBase)RoleCache.getCache(mHostType).getById(gId);
		mode2valu=it.getByteExtra(C_Mode2, (byte) 0);
		// Returns true only when the cache returned an object, the id is positive and a host type
		// was supplied. For example, gId 0 returns false and onCreate calls finish().
		return mGroup != null && gId>0 && mHostType!=null;
	}
	 /**
	  * Packs the arguments under the same keys that handIntent reads back.
	  */
	 public static void startActivity(Context mContext,long grpId,HostType hostType,MembersActivity.MemberMode mode,long insideId,byte mode2)
	 {
		 Intent it = new Intent();
		 it.setClass(mContext, InviterFriendActivity.class);
		 it.putExtra(C_GroupID,grpId);
		 it.putExtra(C_InsideID,insideId);
		 it.putExtra(C_HostType,hostType);
		 it.putExtra(C_Mode,mode);
		 it.putExtra(C_Mode2,mode2);
		 mContext.startActivity(it);
	}
}
