/*
 * Shows one conversation, with a user or a group, as a scrolling message list with an input
 * footer, and for groups offers a title-bar drop-down for switching to another group. The role
 * comes from the intent through handIntent, after which bindViews builds the list and footer,
 * registers per-role observers and loads unread messages, and loadPreData pages older history into
 * mPreList and the adapter. Bus receivers registered in onResume and removed in onPause drive
 * voice playback, upload progress, resend, delete and copy. PlayListener and playNext walk
 * mPlayQueue to auto-play unlistened voice messages in turn, and changeRoleView tears down the old
 * role's listeners before rebinding.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageCenter;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserver;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.logical.contacts.UserManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UnReader;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileType;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupReceiveMsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.FriendInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.ImageMapActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.adapter.GroupListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.SoftCenterActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AnimImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AbstractBus;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileWrapper;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 真正聊天的界面
 */
public class ChatActivity extends TemplateActivity implements View.OnClickListener{
	/**
	 * Intent extra carrying the serialized Role to chat with; handIntent reads it and the static
	 * starters write it.
	 */
	public static final String KEY_ROLE = "_role";
	/**
	 * Intent extra; when true, the title bar's left button also opens MainActivity after finishing
	 * this screen.
	 */
	public static final String KEY_BACK = "_back";
	/**
	 * mRole is the conversation on screen; mOldRole is the previous one, so changeRoleView can
	 * compare ids and unregister the old role's listeners.
	 */
	private Role mRole,mOldRole;
	private ListView mListView;
	private ChatFootView mChatFooter;
	
	/**
	 * btn_more_pre and pre_loading belong to the older-history paging in loadPreData.
	 */
	private View btn_more_pre;
	private ProgressBar pre_loading;
	private ChatListAdapter mListAdapter;
	private GroupListAdapter glAdpter;
	/**
	 * isLoading is read by nPullListener so a pull-down is ignored while a page of older messages
	 * is still loading; isBack mirrors the KEY_BACK extra.
	 */
	private boolean isLoading=false,isBack;
	/**
	 * Older messages paged in by loadPreData, kept in display order; its first element is used as
	 * the oldest loaded message id for the next page and for loadData.
	 */
	private List<Msg> mPreList=new ArrayList<Msg>();
	/**
	 * Auto-playable voice messages from the latest load, in list order; playNext searches it to
	 * find what to play after a given message.
	 */
	private Vector<Msg> mPlayQueue=new Vector<Msg>();
	/**
	 * Drop-down of all groups, created once in initViews and only for group chats; it is dismissed
	 * in onPause.
	 */
	private PopupWindow popGroupPanel;
	
	/**
	 * Finishes before any layout is set when the intent carries no usable role, because every
	 * later step reads mRole.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!handIntent(getIntent())){
			finish();
			return;
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_chat);
		// Registered here and removed in onDestroy, so user-info updates reach the list even while
		// the screen is paused.
		MessageBus.getBusFactory().register(GlobalConstant.MSG_USER_INFO_CHANGED,mMemberChangeReciver);
		MessageCenter.getInstance().registerUnreadNumListener(unreadListener);
		// Passes false because the group adapter does not exist yet; the counts are only stored in
		// unreadMaps for refreshGroup to apply.
		getUnReadGroup(false);
		bindViews();
	}
	
	/**
	 * handIntent returns false for the same role, so the list is just reloaded with auto-scroll; a
	 * different role is switched in through changeRoleView.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(!handIntent(intent)){
			loadData(true);
		}else
			changeRoleView();
	}
	
	/**
	 * These receivers are paired with the unregister calls in onPause, so playback, progress,
	 * resend and delete events are handled only while the screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MessageBus.getBusFactory().register(GlobalConstant.MSG_PLAY_RECORD,mReciver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_PLAY_RECORD_START,mPlayReceiver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_TOOLS_CHECK,mCheckReceiver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_FAIL_RESEND,mResendReceiver);
		MessageBus.getBusFactory().register(GlobalConstant.MSG_MSG_DELETE,mMsgDelReceiver);
		if(mRole instanceof Group){
			final Group one=((Group)mRole);
			if(one.receiveMsgType==GroupReceiveMsgType.REJECT){
				showToastInfo("您已拒收该圈子消息！");
			}
			// The group-list observer exists only for group chats, keeping the drop-down and its
			// unread counts current; for a user chat any earlier registration is removed.
			DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.GROUP_LIST_CHANGE") {
				@Override
				public void onChange() {
					refreshGroup();
				}
			});
		}else
			DataObserverManager.getInstance().unregisterObserver("event.GROUP_LIST_CHANGE", ChatActivity.class.getName());
	}
	
	/**
	 * Dismissing the popup and stopping playback here keeps no window or audio running behind
	 * another screen.
	 */
	@Override
	protected void onPause() {
		if(popGroupPanel!=null)popGroupPanel.dismiss();
		DataObserverManager.getInstance().unregisterObserver("event.GROUP_LIST_CHANGE", ChatActivity.class.getName());
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_PLAY_RECORD,mReciver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_PLAY_RECORD_START,mPlayReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_TOOLS_CHECK,mCheckReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_FAIL_RESEND,mResendReceiver);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_MSG_DELETE,mMsgDelReceiver);
		playListener.stopPlay();
		super.onPause();
	}
	
	/**
	 * Releases the background bitmap and adapters, saves the role to the recent list, and undoes
	 * what onCreate and listenRole registered.
	 */
	@Override
	protected void onDestroy() {
		if(bg_chat!=null){
			bg_chat.recycle();
			bg_chat=null;
		}
		if(mListAdapter!=null){
			mListAdapter.onDestory();
		}
		if(glAdpter!=null){
			glAdpter.onDestory();
		}
		UserManager.getInstance().saveUpdateRecenterAsyn(mRole);
		// mRole can be null only when onCreate finished early, in which case listenRole never ran.
		if(mRole!=null)unListenRole(mRole);
		MessageCenter.getInstance().unregisterUnreadNumListener(unreadListener);
		MessageBus.getBusFactory().unregister(GlobalConstant.MSG_USER_INFO_CHANGED,mMemberChangeReciver);
		super.onDestroy();
	}
	
	/**
	 * Upload progress: msg.obj is the Long tag of a progress bar in the list and arg1 its percent;
	 * rows scrolled off screen have no view, so the update is skipped.
	 */
	private MessageBus.UIReceiver mReciver=new MessageBus.UIReceiver() {
		private static final long serialVersionUID = -6974946533411690712L;
		
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			long filter=(Long)(msg.obj);
			int precent=msg.arg1;
			View process=mListView.findViewWithTag(filter);
			if(process!=null&&process.getVisibility()==View.VISIBLE){
				ProgressBar progress=(ProgressBar)process;
				progress.setProgress(precent);
				Logger.d("---> setProcess ："+precent);
			}
		}
	};
	
	/**
	 * Pushes a changed User into the adapter so names and avatars in existing rows refresh.
	 */
	private MessageBus.UIReceiver mMemberChangeReciver=new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 5328720769749642595L;
		
		@Override
		public void onReceive(MessageBus.MMessage message) {
			if(message.obj instanceof User){
				User one=(User) message.obj;
				if(mListAdapter!=null)mListAdapter.updateUser(one);
			}
		}
	};
	
	/**
	 * Registered in listenRole under the role id; replaces mRole with the sent role and refreshes
	 * the title and footer.
	 */
	private MessageBus.UIReceiver mRoleUpdateReciver=new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 5328720769749642595L;
		
		@Override
		public void onReceive(MessageBus.MMessage message) {
			if(message.obj!=null){
				mRole=(Role) message.obj;
				updateRoleViews();
			}
		}
	};
	
	/**
	 * Path of the voice file now playing, or null when idle; loadPlayQueue checks it so auto-play
	 * never interrupts a playing clip.
	 */
	private String mCurPlayFile=null;
	/**
	 * Toggles playback. With nothing playing the message's file starts; the same file again stops
	 * playback and clears mCurPlayFile; a different file stops the current clip and starts the new
	 * one.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mPlayReceiver=new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = 5773739351484964566L;
		
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			if(msg.obj instanceof Msg){
				boolean paly=true;
				Msg msgF=(Msg) msg.obj;
				String file=msgF.getFilePath();
				if(mCurPlayFile==null){
					mCurPlayFile=file;
				}else{
					if(mCurPlayFile.equals(file)){
						paly=false;
						mCurPlayFile=null;
					}else
						mCurPlayFile=file;
					playListener.stopPlay();
				}
				// Reached only when the tapped file should start; playListener must hold the
				// message so its animation and listened flag can be updated on prepare.
				if(paly){
					playListener.setPlayingMsg(msgF);
					MediaManager.getInstace(ChatActivity.this).palyAudioAsyn(mCurPlayFile, playListener);
				}
			}
		}
	};
	
	/**
	 * Callback for MediaManager playback that ties the audio to the list row of palyingMsg, found
	 * by its voice tag, and chains to the next queued message on completion or error.
	 */
	private class PlayListener extends MediaManager.CommonAudioPlayListener{
		private Msg palyingMsg;
		public void setPlayingMsg(Msg msg){
			this.palyingMsg=msg;
		}
		@Override
		public void stopPlay() {
			super.stopPlay();
			stopAnim();
		}
		
		/**
		 * The row may be scrolled off screen, in which case findViewWithTag returns null and no
		 * animation runs.
		 */
		private void startAnim(){
			if(palyingMsg!=null){
				AnimImageView voicePlay=(AnimImageView)mListView.findViewWithTag(palyingMsg.getVoiceTag());
				if(voicePlay!=null)voicePlay.start();
			}
		}
		
		private void stopAnim(){
			if(palyingMsg!=null){
				AnimImageView voicePlay=(AnimImageView)mListView.findViewWithTag(palyingMsg.getVoiceTag());
				if(voicePlay!=null)voicePlay.stop();
			}
		}
		
		/**
		 * Marks the message listened only once, locally and in storage through updateListenAsyn,
		 * so playNext will later skip it.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			super.onPrepared(mp);
			if(palyingMsg!=null&&!palyingMsg.is_listen){
				palyingMsg.is_listen=true;
				MessageManager.getInstance().updateListenAsyn(palyingMsg.getId());
			}
			startAnim();
		}
		
		/**
		 * Treated like completion after a toast: clears the current file and moves on, so one bad
		 * clip does not halt the auto-play chain.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			showToastInfo("播放录音异常！");
			boolean result=super.onError(mp, what, extra);
			mCurPlayFile=null;
			stopAnim();
			playNext(palyingMsg);
			return result;
		}
		
		/**
		 * Clearing mCurPlayFile before playNext matters: mPlayReceiver would otherwise read the
		 * next clip as a second tap on a playing file.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			super.onCompletion(mp);
			mCurPlayFile=null;
			stopAnim();
			playNext(palyingMsg);
		}
	}
	
	/**
	 * Single listener reused for every clip, so stopPlay always stops the animation of the last
	 * message set.
	 */
	private PlayListener playListener=new PlayListener();
	
	/**
	 * Forwards a failed message to the footer, which sends it again.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mResendReceiver=new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			if(msg.obj instanceof Msg){
				mChatFooter.resendMsg((Msg)msg.obj);
			}
		}
	};
	
	/**
	 * arg1 is the helper-app check result, shown with the same dialog takeLocus uses.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mCheckReceiver=new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			int check=msg.arg1;
			showToolsCheckDialog(check);
		}
	};
	
	/**
	 * Long-press menu: text messages get delete and copy, others only delete; result is the chosen
	 * item index.
	 */
	private AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage> mMsgDelReceiver=new AbstractBus<MessageBus.MMessage, Integer, MessageBus.MessageStrategy>.Receiver<MessageBus.MMessage>() {
		private static final long serialVersionUID = -2312271532084492822L;
		
		@Override
		public void onReceive(MessageBus.MMessage msg) {
			if(msg.obj instanceof Msg){
				final Msg msgF=(Msg) msg.obj;
				String[] items;
				if(msgF.isTextable())items=new String[]{"删除","复制"};
				else items=new String[]{"删除"};
				mDialog=SettingDialog.builder(ChatActivity.this, false).setSelectItems(items, new SettingDialog.DialogListener<Integer>() {
					@Override
					public void onClick(int btn, Integer result, Dialog dialog) {
						// btn 0 is an item pick, mapped by index to delMsgs or copyText; any other
						// button closes the dialog.
						if(btn==0){
							if(result==0){
								delMsgs(msgF);
							}else if(result==1){
								copyText(msgF);
							}
						}else dialog.dismiss();
					}
				});
				mDialog.setTitle("操作");
				mDialog.show();
			}
		}
	};
	
	/**
	 * Also called again from changeRoleView so the title, icon and button visibility follow a
	 * newly selected role.
	 */
	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonVisible(true);
		titleBar.setTitle(mRole.getDisplayName());
		titleBar.setRightButtonImage(mRole instanceof Group?R.drawable.btn_group:R.drawable.btn_friend);
		// The right button opening group or friend info is hidden when the role's isAssienter is
		// true.
		titleBar.setRightButtonVisible(!mRole.isAssienter());
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onRightButtonClick() {
				if(mRole instanceof Group)GroupInfoActivity.startActivity(ChatActivity.this, (Group)mRole);
				else if(mRole instanceof User){
					FriendInfoActivity.startFriendActivity(ChatActivity.this, (User)mRole);
				}
			}
			
			@Override
			public void onLeftButtonClick() {
				// Finishes first, then opens MainActivity when the screen was started through
				// getStartActivityIntent.
				finish();
				if(isBack)MainActivity.startActivity(ChatActivity.this);
			}
		});
	}
	
	@Override
	protected void setupBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}
	
	/**
	 * Chat background decoded once in initViews, recycled in onDestroy.
	 */
	private Bitmap bg_chat;
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Output file created by captureImg, read back on REQUEST_CODE_CAPTURE_PICTURE.
	 */
	private File imgFile;
	
	/**
	 * Distinct request codes routed by onActivityResult; each picks how the result becomes a
	 * message.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE=4097;
	public static final int REQUEST_CODE_CAPTURE_PICTURE=4098;
	public static final int REQUEST_CODE_MAP_PICTURE=4099;
	public static final int REQUEST_CODE_TAKE_LOCUS=4100;
	public static final int REQUEST_CODE_TAKE_VIDEO=4101;
	public static final int REQUEST_CODE_CAPTURE_VIDEO=4102;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SystemService.stopTopLevle(this);
		// Cancelled or failed results send nothing.
		if(resultCode==Activity.RESULT_OK){
			Uri uri;
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE://本地相册选择图片
			case REQUEST_CODE_MAP_PICTURE:
			case REQUEST_CODE_TAKE_VIDEO:
			case REQUEST_CODE_CAPTURE_VIDEO:
				// Album picture, map picture and both video codes share this path: the result URI
				// is wrapped as a FileWrapper and then sent by type.
				if(data!=null){
					uri = data.getData();
					if(uri!=null){
						FileWrapper file=null;
						try {
							file=new FileWrapper(this,uri);
						} catch (Exception e) {
							e.printStackTrace();
							// When wrapping the URI fails, this fallback asks AppHelper to rebuild
							// the image from the result; the local imgFile here is separate from
							// the field.
							File imgFile=AppHelper.captureImgOnActivityResult(this, resultCode, data, null);
							if(imgFile!=null){
								try {
									file=new FileWrapper(this,Uri.fromFile(imgFile));
								} catch (Exception er) {
									er.printStackTrace();
								}
							}
						}
						if(file!=null){
							// Video codes send a video; the remaining codes send a picture typed
							// MAP for the map request and Image otherwise.
							switch (requestCode) {
							case REQUEST_CODE_TAKE_VIDEO://本地相册选择视频 -- 已存在的视频
							case REQUEST_CODE_CAPTURE_VIDEO://拍摄视频--新生成的视频
								mChatFooter.sendVideo(file.getPath());
								break;
							default:
								mChatFooter.sendPic(requestCode==REQUEST_CODE_MAP_PICTURE?FileType.MAP:FileType.Image,file.getPath());
								break;
							}
						}else{
							showToastInfo("获取照片失败！");
						}
					}
				}
				break;
			case REQUEST_CODE_CAPTURE_PICTURE://照相获得的图片
				// Uses the field set by captureImg; the file is sent only if it really exists on
				// disk.
				imgFile=AppHelper.captureImgOnActivityResult(this, resultCode, data, imgFile);
				if(imgFile!=null&&imgFile.exists()){
					try {
						mChatFooter.sendPic(FileType.Image,imgFile.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
						showToastInfo("发送图片失败！", true);
					}
				}else{
					Logger.d("---->activity result capture picture fail");
					showToastInfo("拍照获取失败！", true);
				}
				break;
			case REQUEST_CODE_TAKE_LOCUS:
				// The helper app returns the chosen track file under select_kml_path; it is sent
				// only when that file exists.
				String locusFile=data.getStringExtra("select_kml_path");
				if(locusFile!=null&&new File(locusFile).exists())
					mChatFooter.sendLocus(locusFile);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 从相册选择图片
	 */
	public void takeImg(){
		AppHelper.takeImg(this, REQUEST_CODE_TAKE_PICTURE);
	}
	
	/**
	 * 拍照
	 */
	public void captureImg(){
		imgFile=AppHelper.captureImg(this,REQUEST_CODE_CAPTURE_PICTURE);
	}
	
	/**
	 * 查找本地视频
	 */
	public void takeVideo(){
		AppHelper.takeVedio(this,REQUEST_CODE_TAKE_VIDEO);
	}
	
	/**
	 * 拍摄视频
	 */
	public void captureVideo(){
		AppHelper.captureVideo(this,REQUEST_CODE_CAPTURE_VIDEO);
	}
	
	/**
	 * 地图图片
	 */
	public void takeMapImg(){
		ImageMapActivity.startActivityForResult(this, REQUEST_CODE_MAP_PICTURE);
	}
	
	/**
	 * 检查是否安装了户外助手，且更新到19之后才可以使用该功能。
	 * check install tbulutools
	 */
	public void takeLocus(){
		// A check result of 0 means the helper app is usable; any other value is shown by
		// showToolsCheckDialog instead of launching its track picker.
		int check=AppHelper.appAvaliable(this, "com.pelbevik.tbulu.tools", 19);
		if(check==0){
			Intent intent=new Intent("com.pelbevik.tbulu.tools.SelectTrackToKmlActivity");
			startActivityForResult(intent, REQUEST_CODE_TAKE_LOCUS);
		}else
			showToolsCheckDialog(check);
	}
	
	/**
	 * Asks for the video source: item 0 picks from the album, item 1 records a new one.
	 */
	public void startTakeVideo(){
		final CharSequence[] items={"相册","摄影"};
		new AlertDialog.Builder(this).setTitle("选择视频来源").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0)takeVideo();
				else captureVideo();
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Positive check values get the update wording and button, zero or negative values the
	 * download wording; both confirm buttons open SoftCenterActivity.
	 */
	private void showToolsCheckDialog(int check){
		mDialog = SettingDialog.showDialog("提示", check>0?"目前户外助手版本不支持轨迹功能，请更新到更高版本！":"轨迹功能需要户外助手支持，请下载户外助手再操作！", 
				"取消", check>0?"更新":"下载", ChatActivity.this, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SoftCenterActivity.startActivity(ChatActivity.this);
					}
				}, null);
		mDialog.show();
	}
	
	/**
	 * 选择图片来源，是否拍照或相册
	 */
	public void startTakePic(){
		// Item 0 picks from the album, item 1 takes a photo with the camera.
		final CharSequence[] items={"相册","相机"};
		new AlertDialog.Builder(this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0)takeImg();
				else captureImg();
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * 初始化，绑定
	 */
	private void initViews() {
		mListView = (ListView) getViewById(R.id.chatting_list);
		btn_more_pre = getViewById(R.id.btn_more_pre);
		pre_loading = (ProgressBar) getViewById(R.id.pre_loading);
		
		// Rebuilt on every bindViews, so a role switch gets a new adapter; the group argument is
		// null for user chats.
		mListAdapter = new ChatListAdapter(this,mListView, mRole instanceof Group ? (Group) mRole : null, LocalAccountManager.getInstance().getLoggedAccountRole(), nPullListener);
		// Pull-down stays off until loadDataInit or loadPreData finds older messages to page in.
		mListAdapter.setPullable(false);
		mListView.setAdapter(mListAdapter);
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
		//消息输入框
		mChatFooter = (ChatFootView) getViewById(R.id.chat_footer);
		mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(), mRole, this);
		mChatFooter.setVisibility(View.VISIBLE);
		if(mRole instanceof Group){
			Group group=(Group) mRole;
			// Group footer shows only for a group that is not a watch group and has a nonzero
			// owner; otherwise the chat is read-only.
			if(!group.isWatchGroup&&group.owner!=0)mChatFooter.setVisibility(View.VISIBLE);
			else mChatFooter.setVisibility(View.GONE);
			// The null check keeps this popup and its title click listener from being created
			// again on later role switches.
			if(popGroupPanel==null){
				View popv=getLayoutInflater().inflate(R.layout.popview_map_group, null);
				ListView popGroups=(ListView) popv.findViewById(R.id.lv_pop_group);
				glAdpter=new GroupListAdapter(this, popGroups, this);
				popGroups.setAdapter(glAdpter);
				popGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int location,long arg3) {
						Group g=glAdpter.getItem(location);
						// A group that watchCloseable reports true is refused and the current chat
						// stays unchanged.
						if(g instanceof Group){
							if(g.watchCloseable()){
								showToastInfo("当前圈子已不允许围观！");
								return;
							}
						}
						// Marks exactly one entry current by id so the list highlights the chosen
						// group.
						int size=glAdpter.getCount();
						for (int i = 0; i < size; i++) {
							Group one=glAdpter.getItem(i);
							if(one.getId()==g.getId()){
								one.isCurrentGroup=true;
							}else
								one.isCurrentGroup=false;
						}
						// mOldRole must be set before mRole changes, since changeRoleView compares
						// their ids and unregisters mOldRole.
						mOldRole=mRole;
						mRole=g;
						// Opening a group zeroes its badge in unreadMaps at once, before the next
						// unread refresh.
						unreadMaps.put(mRole.getId(), 0);
						glAdpter.notifyDataSetChanged();
						popGroupPanel.dismiss();
						changeRoleView();
					}
				});
				popGroupPanel=new PopupWindow(popv, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				popGroupPanel.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popGroupPanel.setFocusable(true);
				// The drop-down shows only while the role is a group, even though this listener
				// stays on the title view.
				titleBar.getTilteView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mRole instanceof Group)popGroupPanel.showAsDropDown(titleBar);
					}
				});
				refreshGroup();
			}
		}
		try {
			// Decoded once; an OutOfMemoryError is caught so the chat still works with no
			// background.
			if(bg_chat==null){
				InputStream bgStream=getResources().openRawResource(R.drawable.bg_chat);
				try {
					bg_chat=BitmapFactory.decodeStream(bgStream, null, null);
				} finally {
					try {
						bgStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				content.setBackgroundDrawable(new BitmapDrawable(bg_chat));
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: initViews creates the adapter that loadDataInit fills, and listenRole must
	 * use the current mRole's id.
	 */
	private void bindViews() {
		initViews();
		listenRole();
		loadDataInit();
	}
	
	/**
	 * Refreshes title and footer after a role update without rebuilding the list.
	 */
	private void updateRoleViews(){
		titleBar.setTitle(mRole.getDisplayName());
		if(mRole instanceof Group){
			Group group=(Group) mRole;
			if(!group.isWatchGroup&&group.owner!=0)mChatFooter.setVisibility(View.VISIBLE);
			else mChatFooter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 监听角色信息的变化
	 */
	private void listenRole() {
		// Observers are keyed by role id: list and delete changes reload without scrolling, adds
		// reload with auto-scroll to the newest message.
		DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.MSG_LIST_CHANGE_"+mRole.getId()) {
			@Override
			public void onChange() {
				loadData(false);
			}
		});
		DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.MSG_ADD_CHANGE_"+mRole.getId()) {
			@Override
			public void onChange() {
				loadData(true);
			}
		});
		DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.MSG_DEL_CHANGE_"+mRole.getId()) {
			@Override
			public void onChange() {
				loadData(false);
			}
		});
		// Deleting this conversation's role closes the screen.
		DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.ROLE_DELETED_"+mRole.getChatType()+"_"+mRole.getId()) {
			@Override
			public void onChange() {
				finish();
			}
		});
		// Group info changes refetch the group so title and footer follow the fresh data.
		if(mRole instanceof Group){
			DataObserverManager.getInstance().registerObserver(new DataObserver(ChatActivity.class.getName(), "event.GROUP_INFO_CHANGE_"+mRole.getId()) {
				@Override
				public void onChange() {
					GroupManager.getInstance().getGroupById(mRole.getId(), new UINotifyListener<Group>() {
						@Override
						protected void onSucceed(Group object) {
							if(object!=null){
								mRole=object;
								updateRoleViews();
							}
						}
					});
				}
			});
		}
		// The long role id is narrowed to int as the bus key; unListenRole uses the same cast so
		// the pair matches.
		MessageBus.getBusFactory().register((int)mRole.getId(), mRoleUpdateReciver);
	}
	
	/**
	 * Saves the read state of the role before removing every observer listenRole added for it.
	 */
	private void unListenRole(Role role){
		MessageManager.getInstance().updateReadListAsyn(role);
		DataObserverManager.getInstance().unregisterObserver("event.MSG_LIST_CHANGE_"+role.getId(), ChatActivity.class.getName());
		DataObserverManager.getInstance().unregisterObserver("event.MSG_ADD_CHANGE_"+role.getId(), ChatActivity.class.getName());
		DataObserverManager.getInstance().unregisterObserver("event.MSG_DEL_CHANGE_"+role.getId(), ChatActivity.class.getName());
		MessageBus.getBusFactory().unregister((int)role.getId(), mRoleUpdateReciver);
		DataObserverManager.getInstance().unregisterObserver("event.ROLE_DELETED_"+role.getChatType()+"_"+role.getId(), ChatActivity.class.getName());
		if(role instanceof Group)
			DataObserverManager.getInstance().unregisterObserver("event.GROUP_INFO_CHANGE_"+role.getId(), ChatActivity.class.getName());
	}
	
	/**
	 * Does nothing when the ids match. Otherwise it saves the old role to the recent list, clears
	 * the adapter, playback and mPreList, removes the old listeners, then rebuilds title and views
	 * for mRole.
	 */
	private void changeRoleView(){
		if(mOldRole.getId()!=mRole.getId()){
			if(mListAdapter!=null){
				UserManager.getInstance().saveUpdateRecenterAsyn(mOldRole);
				mListAdapter.removeAll();
				mListAdapter.onDestory();
				playListener.stopPlay();
			}
			mPreList.clear();
			unListenRole(mOldRole);
			setupTitleBar();
			bindViews();
		}
	}
	
	/**
	 * Shows unread messages first. With five or more it jumps to the bottom and enables pull-down;
	 * with fewer it calls loadPreData to fill the screen with older history.
	 */
	private void loadDataInit(){
		MessageManager.getInstance().getUnreadListAsyn(mRole, new UINotifyListener<List<Msg>>(){
			@Override
			public void onSucceed(List<Msg> object) {
				mListAdapter.setRestoreList(mPreList, object);
				if(object!=null&&(object.size()>=5)){
					mListView.setSelection(mListAdapter.getCount());
					mListAdapter.setPullable(true);
				}else
					loadPreData(false);
				loadPlayQueue(object);
			};
		});
	}
	
	/**
	 * firstId is the oldest message already shown: mPreList's first entry, else the adapter's
	 * first item, else 0; the adapter list is replaced with messages from that point.
	 */
	private void loadData(final boolean isadd) {
		long firstId=0;
		if(mPreList.size()>0){
			firstId=mPreList.get(0).getId();
		}else if(mListAdapter.getCount()>0){
			firstId=mListAdapter.getItem(0).getId();
		}
		MessageManager.getInstance().getLastListAsyn(mRole, firstId, new UINotifyListener<List<Msg>>(){
			public void onSucceed(List<com.pelbevik.tbulu.navgroup.business.model.common.Msg> object) {
				// An add auto-scrolls to the newest message; a list or delete change keeps the
				// current scroll.
				if(isadd)mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				else mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				mListAdapter.setList(object);
				loadPlayQueue(object);
			};
		});
	}
	
	/**
	 * Loads a page of messages older than firstId. pull is true for a user pull-down, false for
	 * the initial fill.
	 */
	private void loadPreData(final boolean pull){
		if(mListAdapter!=null){
			isLoading=true;
			long firstId=0;
			// Tops the adapter up to five rows: with 3 items shown, pageNum = 5 - 3 = 2; with 5 or
			// more, or with mPreList non-empty, a full page of 5.
			int pageNum=5;
			if(mPreList.size()>0){
				firstId=mPreList.get(0).getId();
			}else if(mListAdapter.getCount()>0){
				firstId=mListAdapter.getItem(0).getId();
				if(mListAdapter.getCount()<5)
					pageNum=5-mListAdapter.getCount();
				else
					pageNum=5;
			}
			btn_more_pre.setVisibility(View.GONE);
			pre_loading.setVisibility(View.GONE);
			MessageManager.getInstance().getPrePageListAsyn(mRole, firstId, pageNum, new UINotifyListener<List<Msg>>(){
				public void onSucceed(List<Msg> object) {
					mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					pre_loading.setVisibility(View.GONE);
					isLoading=false;
					mListAdapter.onRefreshComplete();
					if(object!=null&&object.size()>0){
						// Prepends to mPreList and the adapter so mPreList's first element stays
						// the oldest loaded message.
						mPreList.addAll(0, object);
						mListAdapter.addItemsPre(object);
						btn_more_pre.setVisibility(View.GONE);
						mListAdapter.setPullable(true);
						// The initial fill scrolls to the bottom; a pull-down selects
						// object.size(), keeping the row that was on top in view, e.g. 5 new rows
						// put position 5 on top.
						if(!pull)mListView.setSelection(mListAdapter.getCount());
						else mListView.setSelection(object.size());
					}else{
						btn_more_pre.setVisibility(View.GONE);
						mListAdapter.setPullable(false);
					}
					isLoading=false;
				}
			});
		}
	}
	
	/**
	 * Only pull-down is used; it pages in older history unless a load is already running.
	 */
	private LoadableListAdapter.OnRefreshListener nPullListener = new LoadableListAdapter.OnRefreshListener() {
		@Override
		public void onPullUpToRefresh() {
			
		}

		@Override
		public void onPullDownToRefresh() {
			loadPreData(true);
		}
		
		@Override
		public boolean isLoading() {
			return isLoading;
		}
	};
	
	/**
	 * Returns true when a role should be shown: the first one received, or a new role with a
	 * different id. The same id returns false with no change, and a missing extra keeps the
	 * current role.
	 */
	private boolean handIntent(Intent intent){
		boolean result=false;
		if(intent!=null){
			Role newRole=(Role) intent.getSerializableExtra(KEY_ROLE);
			// isBack is updated from every intent, even one that returns false.
			isBack=intent.getBooleanExtra(KEY_BACK, false);
			if(mRole==null){
				mRole=newRole;
				mOldRole=newRole;
			}else if(newRole!=null){
				// Same conversation: returns false so onNewIntent only reloads the list.
				if(newRole.getId()==mRole.getId())
					return result;
				mOldRole=mRole;
				mRole=newRole;
			}
			if(mRole!=null)result=true;
		}
		return result;
	}
	
	/**
	 * Reloads all groups into the drop-down, marks the open one current, applies unreadMaps, and
	 * shows the title arrow only when there is at least one group.
	 */
	private void refreshGroup(){
		GroupManager gm=GroupManager.getInstance();
		gm.getAllGroup(new UINotifyListener<List<Group>>() {
			@Override
			public void onSucceed(List<Group> object) {
				if(object!=null&&object.size()>0&&mRole!=null){
					for(Group one:object){
						if(one.getId()==mRole.getId())
							one.isCurrentGroup=true;
						else one.isCurrentGroup=false;
					}
				}
				glAdpter.setList(object);
				glAdpter.updateUnread(unreadMaps);
				if(object!=null&&object.size()>0){
					titleBar.getTilteView().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_map_title_down), null);
					titleBar.getTilteView().setCompoundDrawablePadding(4);
				}else{
					titleBar.getTilteView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					titleBar.getTilteView().setCompoundDrawablePadding(0);
				}
			}
		});
	}
	
	/**
	 * Rebuilds the queue from the auto-playable messages of the latest load; auto-play begins only
	 * when nothing is playing and the voice auto-play setting is on.
	 */
	private void loadPlayQueue(List<Msg> list){
		mPlayQueue.clear();
		if(list==null||list.size()==0)return;
		for(Msg msg:list){
			if(msg.isAutoPlayable())
				mPlayQueue.add(msg);
		}
		if(mCurPlayFile==null&&MySetting.getInstance().isAutoPalyVoiceMsg()){
			playNext(null);
		}
	}
	
	/**
	 * pos becomes the index after msg in the queue: with queue A, B, C and msg B, pos is 2 and C
	 * is tried next. If msg is absent, pos equals the size and nothing plays; a null msg starts at
	 * 0.
	 */
	private void playNext(Msg msg){
		int pos=0;
		if(msg!=null){
			for(Msg one:mPlayQueue){
				pos++;
				if(one.getId()==msg.getId())break;
			}
		}
		if(mPlayQueue.isEmpty()||pos>=mPlayQueue.size())
			return;
		// Plays only the first unlistened message after that point. It goes through bus message
		// MSG_PLAY_RECORD_START to mPlayReceiver, so nothing plays while the activity is paused and that
		// receiver is unregistered.
		for(;pos<mPlayQueue.size();pos++){
			Msg next=mPlayQueue.get(pos);
			if(!next.is_listen){
				MessageBus.MMessage aMsg=MessageBus.getBusFactory().createMessage(GlobalConstant.MSG_PLAY_RECORD_START);
				aMsg.obj=next;
				MessageBus.getBusFactory().send(aMsg);
				return;
			}
		}
	}
	
	/**
	 * Deletes by message and conversation id; the toast shows only on success.
	 */
	private void delMsgs(Msg msg){
		MessageManager.getInstance().deleteMsg(msg.getId(),msg.getConversationId(), new UINotifyListener<Boolean>(){
			@Override
			protected void onSucceed(Boolean object) {
				showToastInfo("删除完成");
			}
		});
	}
	
	/**
	 * Puts the message text on the clipboard through the older text ClipboardManager.
	 */
	@SuppressWarnings("deprecation")
	private void copyText(Msg msg){
		ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(msg.content);
		Toast.makeText(this, "文本已复制", android.widget.Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Unread counts per group id, read by the drop-down adapter; ConcurrentHashMap because
	 * callbacks from several listeners write it.
	 */
	private ConcurrentHashMap<Long, Integer> unreadMaps=new ConcurrentHashMap<Long, Integer>();
	/**
	 * Only for group chats; it rebuilds unreadMaps from the group unread list, and update also
	 * pushes the new counts into the drop-down.
	 */
	public void getUnReadGroup(final boolean update) {
		if (mRole instanceof Group)
			MessageCenter.getInstance().getUnreadMsgList(ChatType.CHAT_GROUP,false,
					new UINotifyListener<List<UnReader>>() {
						@Override
						public void onSucceed(List<UnReader> object) {
							unreadMaps.clear();
							if (object != null && object.size() > 0) {
								for (UnReader one : object) {
									// The open group's entry has resetUnread called before its
									// count is stored, so it shows no badge for the group being
									// read.
									if (one.getConversationUId() == mRole.getId()) {
										one.resetUnread();
									}
									unreadMaps.put(one.getConversationUId(),one.getUnread());
								}
							}
							if (update && glAdpter != null) {
								glAdpter.updateUnread(unreadMaps);
								glAdpter.notifyDataSetChanged();
							}
						}
					});
	}

	/**
	 * Reacts only to group totals: a positive total refetches per-group counts, zero clears every
	 * badge.
	 */
	public UINotifyListener<MessageCenter.UnreadNum> unreadListener=new UINotifyListener<MessageCenter.UnreadNum>() {
				@Override
				public void onSucceed(MessageCenter.UnreadNum object) {
					if (object.type == ChatType.CHAT_GROUP) {
						int groupMsgNum = object.unreadNum;
						if (groupMsgNum > 0)
							getUnReadGroup(true);
						else {
							unreadMaps.clear();
							if (glAdpter != null) {
								glAdpter.updateUnread(unreadMaps);
								glAdpter.notifyDataSetChanged();
							}
						}
					}
				}
			};
	
	/**
	 * Does nothing for a null role; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, as Android
	 * requires when starting an activity outside one.
	 */
	public static void startActivity(final Context context, final Role role) {
		if(role!=null){
			Intent intent=new Intent(context, ChatActivity.class);
			intent.putExtra(KEY_ROLE, role);
			if(!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Like startActivity but returns the intent with KEY_BACK set, so leaving the chat goes to
	 * MainActivity; returns null for a null role.
	 */
	public static Intent getStartActivityIntent(final Context context, final Role role) {
		Intent intent=null;
		if(role!=null){
			intent=new Intent(context, ChatActivity.class);
			intent.putExtra(KEY_ROLE, role);
			intent.putExtra(KEY_BACK, true);
			if(!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	/**
	 * Looks up the role by id, a group for CHAT_GROUP and a contact user otherwise, and opens the
	 * chat when found.
	 */
	public static void startActivity(final Context context, final long gid, ChatType type) {
		if(type==ChatType.CHAT_GROUP){
			GroupManager.getInstance().getGroupById(gid, new UINotifyListener<Group>() {
				@Override
				public void onSucceed(Group object) {
					if(object!=null)
						ChatActivity.startActivity(context, object);
					else{
						// When no group exists, a stub holding only the id is enough for
						// updateReadListAsyn to update the read state, and no screen opens.
						Group g=new Group();
						g.setId(gid);
						MessageManager.getInstance().updateReadListAsyn(g);
					}
				}
			});
		}else{
			UserManager.getInstance().getUserAsyn(gid, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid(), new UINotifyListener<User>() {
				@Override
				public void onSucceed(User object) {
					if(object!=null)
						ChatActivity.startActivity(context, object);
					else{
						User  user=new User();
						user.setId(gid);
						MessageManager.getInstance().updateReadListAsyn(user);
					}
				}
			});
		}
	}
	
}
