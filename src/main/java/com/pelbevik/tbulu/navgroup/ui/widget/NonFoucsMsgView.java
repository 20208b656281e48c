/*
 * A compact map-side card for one chat message: text, image, location, voice or track. It also
 * shows the sender's name, avatar and relative time. bindData chooses the visible child by message
 * type, fills it, and keeps the message, sender and overlay for onClick to use. onClick plays
 * voice through MessageBus, opens the track in the tools app, opens images in ImagePopWindow, or
 * asks the overlay to show the location. The view is its own Runnable, posted to hide the card
 * after five seconds unless the bind was showable.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.MKAddrInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.UserOverlay2;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;

public class NonFoucsMsgView extends LinearLayout implements Runnable, View.OnClickListener{

	private ImageView user_icon, image_msg, loc_msg_close;
	private View loc_msg_lay, voice_lay;
	private TextView text_msg, locus_msg, loc_msg, time_pre, user_name, voice_duration;
	private AnimImageView voice_play;
	private Msg msg;
	private UserOverlay2 userOverlay;
	private User sendUser;
	/**
	 * iconEnable starts true and is read by the next bindData. backable is set on every bind and
	 * read by closeLoc.
	 */
	private boolean iconEnable = true, backable;
	/**
	 * These are pixel widths for the voice bar. initViews sets them to 80dp and 200dp.
	 */
	private int voiceMinWidth = 0, voiceMaxWidth = 0;
	public NonFoucsMsgView(Context context) {
		this(context, null);
	}
	
	public NonFoucsMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = inflate(context, R.layout.view_map_nofoucs_msg, null);
		addView(v);
		initViews(v);
	}

	private void initViews(View v) {
		user_icon = (ImageView) v.findViewById(R.id.user_icon);
		text_msg = (TextView) v.findViewById(R.id.text_msg);
		locus_msg = (TextView) v.findViewById(R.id.locus_msg);
		image_msg = (ImageView) v.findViewById(R.id.image_msg);
		loc_msg = (TextView) v.findViewById(R.id.loc_msg);
		loc_msg_lay = v.findViewById(R.id.loc_msg_lay);
		loc_msg_close = (ImageView) v.findViewById(R.id.loc_msg_close);
		voice_lay = v.findViewById(R.id.voice_lay);
		voice_play = (AnimImageView) v.findViewById(R.id.voice_play);
		voice_duration = (TextView) v.findViewById(R.id.voice_duration);
		user_name = (TextView) v.findViewById(R.id.user_name);
		time_pre = (TextView) v.findViewById(R.id.time_pre);
		
		// Only these two get listeners here. locus_msg and loc_msg get theirs in bindData, and
		// only in some cases.
		voice_lay.setOnClickListener(this);
		image_msg.setOnClickListener(this);
		voiceMinWidth = AppHelper.dip2px(getContext(), 80);
		voiceMaxWidth = AppHelper.dip2px(getContext(), 200);
	}

	/**
	 * 绑定地图上的显示文字数据
	 * @param data
	 * @param imgLoader
	 * @param sendRole
	 * @param userOver
	 */
	public void bindData(Msg data,FiledImgLoader imgLoader, User sendRole, UserOverlay2 userOver) {
		// The short form binds as not showable, not backable and with no close listener. The card
		// therefore always hides after five seconds, and a location message shows only its generic
		// label.
		bindData(data, imgLoader, sendRole, false, false, null, userOver);
	}
	
	/**
	 * 绑定地图上的显示文字数据
	 * @param data
	 * @param imgLoader
	 * @param sendRole
	 * @param showable 是否允许推出位置消息显示，传位置消息加载数据的时候才使用
	 * @param backable 关闭位置消息后是否返回聊天界面
	 * @param closeLisener 当允许退出的时候需要设置退出监听
	 * @param userOver
	 */
	public void bindData(Msg data,FiledImgLoader imgLoader, User sendRole, boolean showable, boolean backable, OnClickListener closeLisener,
			UserOverlay2 userOver) {
		// Stored first so that later taps act on the most recently bound message.
		this.msg = data;
		userOverlay = userOver;
		sendUser = sendRole;
		this.backable = backable;
		MsgType type = data.getMsg_type();
		// All five content views are shown or hidden on every bind, so a slot reused for another
		// type never keeps the old view visible. Text and system messages share text_msg.
		text_msg.setVisibility(type == MsgType.MSG_TEXT || type == MsgType.MSG_SYSTEM ? VISIBLE : GONE);
		locus_msg.setVisibility(type == MsgType.MSG_LOCUS ? VISIBLE : GONE);
		loc_msg_lay.setVisibility(type == MsgType.MSG_LOC ? VISIBLE : GONE);
		image_msg.setVisibility(type == MsgType.MSG_IMAGE ? VISIBLE : GONE);
		voice_lay.setVisibility(type == MsgType.MSG_VOICE ? VISIBLE : GONE);
		if (type == MsgType.MSG_TEXT || type == MsgType.MSG_SYSTEM) {//聊天界面与地图某片中显示文本消息
			text_msg.setText(data.content);
			//显示图片需要加载信息
		} else if (type == MsgType.MSG_IMAGE && data.isFileVisible()) {//图片消息加载缩略图
			String file = data.getFilePath();
			if (imgLoader != null) {
				// The thumbnail loads asynchronously, with ic_pic as its placeholder.
				ListViewImgLoder.Imager image = new ListViewImgLoder.Imager(file, 
						image_msg, 60,
		    			R.drawable.ic_pic);
		    	imgLoader.getListViewImgLoder().loadImage(image);
			}
		} else if (type == MsgType.MSG_LOC) {//位置消息显示相关信息
			UserPos pos = data.getPosInfo();
			if (showable && pos != null) {
				// With no stored address, a placeholder is shown first and replaced when the
				// reverse lookup of the coordinates succeeds.
				if (TextUtils.isEmpty(pos.address)) {
					loc_msg.setText("我的位置");
					BDLocationProvider.reverAddress2(pos.latitude, pos.longtitude, new NotifyListener<MKAddrInfo>(){
						@Override
						public void onSucceed(MKAddrInfo object) {
							super.onSucceed(object);
							loc_msg.setText(object.strAddr);
						}
					});
				} else {
					loc_msg.setText(pos.address);
				}
			} else {
				// When the bind is not showable, or there is no position, the card shows a generic
				// label, and tapping it asks the overlay to show the sender's location.
				loc_msg.setText("位置消息");
				loc_msg.setOnClickListener(this);
			}
			// The close button appears only for showable binds, and the caller supplies what it
			// does.
			if (showable) {
				loc_msg_close.setVisibility(VISIBLE);
				loc_msg_close.setOnClickListener(closeLisener);
			} else {
				loc_msg_close.setVisibility(GONE);
			}
		} else if (type == MsgType.MSG_VOICE) {//语音消息显示语音长度
			if (data.isFileVisible()) {
				FileInfo fileInfo = data.getFileInfo();
				if (fileInfo != null) {
					int duration = fileInfo.getDuration();
					voice_duration.setText(DateUtil.getTimeDesc(duration));
					voice_duration.setVisibility(VISIBLE);
					voice_play.setTag(data.getVoiceTag());
					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) voice_lay.getLayoutParams();
					if (duration > 0) {
						// Dividing by 1000f treats the duration as milliseconds. In dp the width
						// is 80 plus one per second: 30000 ms gives 80 + 0.6·200·30/120 = 110dp.
						// From 120 s up, the min caps it at 200dp.
						float times = duration / 1000f;
						int width = (int) (voiceMaxWidth * 0.6 * times / 120.0 + voiceMinWidth);
						lp.width = Math.min(width, voiceMaxWidth);
					} else {
						// A zero or negative duration gets the minimum width.
						lp.width = voiceMinWidth;
					}
					voice_lay.setLayoutParams(lp);
					//自动播放语音
					if (MySetting.getInstance().isAutoPalyVoiceMsg()) {
						MessageBus.MMessage message = MessageBus.getBusFactory().createMessage(GlobalConstant.MSG_PLAY_RECORD_START);
						message.obj = data;
						MessageBus.getBusFactory().send(message);
					}
				} else {
					voice_duration.setVisibility(View.GONE);
				}
			} else {
				voice_duration.setVisibility(View.GONE);
			}
		} else if (type == MsgType.MSG_LOCUS && data.isFileVisible()) {//轨迹消息点开菜单绑定
			FileInfo fileInfo = data.getFileInfo();
			if (fileInfo != null) {
				locus_msg.setText(fileInfo.getName());
				locus_msg.setOnClickListener(this);
			}
		}
		// Time and name are refreshed for every type. A null sender gives an empty name and a
		// hidden icon.
		time_pre.setText(DateUtil.getTimeDescPre(data.getTime()));
		user_name.setText(sendRole != null ? sendRole.getDisplayName() : "");
		// After isIconEnable(false), later binds hide the avatar even when a sender is given.
		if (iconEnable && sendRole != null) {
			bindUserView(sendRole, imgLoader, null);
		} else {
			user_icon.setVisibility(View.GONE);
		}
		// Runs last, so the card becomes visible only once it has been filled.
		delayDismiss(showable);
	}
	
	/**
	 * 绑定头像信息
	 * @param user
	 * @param imgLoader
	 * @param listner
	 */
	public void bindUserView(User user, FiledImgLoader imgLoader, ListViewImgLoder.OnLoadFinishedListener listner) {
		// Only users with a positive id get an avatar. With a null imgLoader the icon is made
		// visible but nothing is loaded.
		if (user.getId() > 0) {
			user_icon.setVisibility(VISIBLE);
			if (imgLoader != null) {
				imgLoader.loadImage(new FiledImgLoader.FiledImager(user, user_icon, listner, OFFSET.OFFSET_81));
			}
		} else {
			user_icon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否话题不会消失，位置消息主动退出
	 * @param showable
	 */
	private void delayDismiss(boolean showable) {
		setVisibility(VISIBLE);
		// Cancelling the pending hide means a rebind within five seconds restarts the countdown. A
		// showable bind stays up until it is closed.
		removeCallbacks(this);
		if (!showable) {//5秒之后显示文字隐藏
			postDelayed(this, 5000);
		}
	}

	@Override
	public void run() {
		// Posted by delayDismiss. It hides the whole card.
		setVisibility(GONE);
	}
	
	public void isIconEnable(boolean enable) {
		// Takes effect at the next bindData, not on the card already shown.
		this.iconEnable = enable;
	}

	/**
	 * Needs a prior bindData, since msg is null before the first bind. It opens the chat only when
	 * that bind passed backable as true.
	 */
	public void closeLoc() {
		if (backable) {
			ChatActivity.startActivity(getContext(), msg.getConversationId(), msg.getChat_type());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_lay:
			// This is the same play request that auto-play sends from bindData, with the voice tag
			// set first.
			if (msg.isFileVisible()) {
				FileInfo fileInfo = msg.getFileInfo();
				if (fileInfo != null) {
					voice_play.setTag(msg.getVoiceTag());
					MessageBus.MMessage message = MessageBus.getBusFactory().createMessage(GlobalConstant.MSG_PLAY_RECORD_START);
					message.obj = msg;
					MessageBus.getBusFactory().send(message);
				}
			}
			break;
		case R.id.locus_msg:
			FileInfo fileInfo = msg.getFileInfo();
			if (fileInfo!=null) {
				// A result of 0 means the tools app can be used. Any other value goes out on
				// MessageBus as arg1, for a handler elsewhere to act on.
				int check = AppHelper.appAvaliable(getContext(), "com.pelbevik.tbulu.tools", 19);
				if(check == 0) {
					// The activity is found by its action name and receives the track file's path
					// as an extra.
					Intent intent = new Intent("com.pelbevik.tbulu.tools.ShowKmlMapActivity");
					intent.putExtra("extra_kml_path", fileInfo.getFilePath());
					getContext().startActivity(intent);
				} else {
					MessageBus.MMessage msg = MessageBus.getBusFactory().createMessage(GlobalConstant.MSG_TOOLS_CHECK);
					msg.arg1 = check;
					MessageBus.getBusFactory().send(msg);
				}
				
			}
			break;
		case R.id.image_msg:
			FileInfo file = msg.getFileInfo();
			if (file != null) {
				// The full image opens in a popup pinned to the top of this view's root.
				ImagePopWindow pop = new ImagePopWindow(getContext());
				pop.setImage(msg.isTo(), file, 0, R.drawable.ic_pic, msg.getId(), msg.getConversationId());
				pop.showAtLocation(getRootView(), Gravity.TOP, 0, 0);
			}
			break;
		case R.id.loc_msg:
			// Nothing happens when no overlay was passed in the last bind.
			if (userOverlay != null) {
				userOverlay.showLoc(sendUser, msg, false);
			}
		default:
			break;
		}
	}
}
