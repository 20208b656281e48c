/*
 * Turns incoming push messages into local Msg records and sends outgoing ones, keeping each
 * record's send, file and read status in step with the database. The push listener registered in
 * init builds one Msg per callback and fills its sender, receiver and time through initMsgHeader.
 * It then queues a ReviMsgTask, whose run calls doReceiveMsg, which routes by type to plain,
 * single-file or multi-file handling. Both directions pass through saveMessage, which stores on a
 * worker thread and may raise a notification, and through updateMsgStatu, which patches the
 * in-memory Msg and then the database off the main thread. The other methods wrap reads,
 * read-marking and deletions in ThreadHelper background calls that report to listeners.
 */
package com.pelbevik.tbulu.navgroup.business.logical.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.mapapi.search.MKAddrInfo;
import com.pelbevik.android.entity.input.ActionMessage;
import com.pelbevik.android.entity.input.CreateActivityMessage;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.M2Res;
import com.pelbevik.android.entity.input.PicMessage;
import com.pelbevik.android.entity.input.PosMessage;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.input.RichTextMessage;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SquareTreasureMessage;
import com.pelbevik.android.entity.input.TaskMessage;
import com.pelbevik.android.entity.input.TrackMessage;
import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.input.VideoMessage;
import com.pelbevik.android.entity.input.VoiceMessage;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.ChatMessageAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.ChatMessageListener;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileUpMananger;
import com.pelbevik.tbulu.navgroup.business.logical.common.QueueTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager.ITask;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgRole;
import com.pelbevik.tbulu.navgroup.business.model.common.State;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.StateType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgDB;
import com.pelbevik.tbulu.navgroup.io.database.access.RoleCache;
import com.pelbevik.tbulu.navgroup.io.database.access.StateDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.SysMsgActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MyNotificationManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理管理类
 */
public class MessageManager extends BaseManager {
	/**
	 * Created lazily on the first getInstance call; the constructor is private, so every caller,
	 * including init and addSystemMsg, shares this one object.
	 */
	private static MessageManager instance;
	public static MessageManager getInstance(){
		if(instance == null){
			instance = new MessageManager();
		}
		return instance;
	}

	private MessageManager(){
	}
	
	/**
	 * Hooks msgReciListener into the push register so incoming chat pushes reach this class, then
	 * schedules the welcome-message check for the assistant conversation; destroy undoes the hook
	 * by registering null.
	 */
	@Override
	public void init() { 
		PushListenerRegister.getInstance().setChatMessageListener(msgReciListener); 
		//首次使用时插入助手的欢迎消息
		getInstance().checkFirstAssienterAsyn(User.getAssienterUser());
	}

	@Override
	public void destroy() {
		PushListenerRegister.getInstance().setChatMessageListener(null);
	}
	   
	 /**
	  * Each callback converts one protocol message into a finished Msg, caches the sender when
	  * sender info is present, and hands the Msg to reviMsgTaskmanager as a ReviMsgTask instead of
	  * saving it inline, so received messages are processed as queued tasks one after another.
	  */
	 private ChatMessageListener msgReciListener = new ChatMessageListener() {
		 
		@Override
		public void onReceiveTxtMsg(TxtMessage msg, SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			// The concrete type comes from the header's message type rather than being fixed, so
			// this one callback can yield different text-like MsgType values that later share the
			// same plain-save path in doReceiveMsg.
			MsgType type = MsgType.toTxtMsgType(header.getMessageType());
			Msg newMsg = new Msg(type, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.content = msg.msg;
			newMsg.setLocation(msg.latitude, msg.longitude);
			// Sender details are optional; when present they are written to the user cache before
			// the queued task saves the message.
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveVoiceMsg(VoiceMessage msg,SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			Msg newMsg = new Msg(MsgType.MSG_VOICE, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.setLocation(msg.latitude, msg.longitude);
			// The voice file does not exist yet: the local amr path is derived from the file id,
			// the size is 0 and the duration is cast to int; the content holds this FileInfo as
			// JSON, and doReceivFileMsg later downloads to that path.
			FileInfo file = new FileInfo(TFileType.VOICE, AppHelper.getAppFiledAmr(msg.fileId).getAbsolutePath(),
					msg.fileId, 0, (int) msg.videoDuration);
			newMsg.content = file.buildJson();
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceivePicMsg(PicMessage msg, SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			Msg newMsg = new Msg(MsgType.MSG_IMAGE, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.setLocation(msg.latitude, msg.longitude);
			
			// The picture subtype is read from the picMsgType byte, and the local path comes from
			// getAppFiledImg with true; width, height and size are kept so the view can lay out
			// the image before the download finishes.
			FileInfo file = new FileInfo(TFileType.toEnum(msg.picMsgType.byteValue()),
	 				AppHelper.getAppFiledImg(msg.fileId,true), msg.fileId, msg.picSize, msg.imgWidth, msg.imgHeight);
	 		newMsg.content = file.buildJson();
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveGiftMsg(GiftGiveInfo msg) {
			// Gift pushes carry no header, so routing is fixed by hand: always a personal chat,
			// receiver is the local uid, time from create_time. The content joins a fixed
			// greeting, the gift name with a red quantity, and a red charm change, separated by
			// split markers; extra keeps the gift picture id.
			Msg newMsg = new Msg(MsgType.MSG_GIFT, ChatType.CHAT_PERSON, MsgStatu.STATU_FINISH);
			newMsg.send_uid = msg.sendSimpleUserInfo.userId;
			newMsg.reci_uid = newMsg.uid;
			newMsg.setTime(msg.create_time);
			User sendUser = User.parseSimpleUser(msg.sendSimpleUserInfo);
			newMsg.content = "送给你一份礼物,希望你能喜欢@split#"
					+ msg.giftObjInfo.name
					+ BeRobResult.makeRedString("x" + msg.gift_num, true)
					+ "@split#魅力值:"
					+ BeRobResult.makeRedString(
							("+" + msg.giftObjInfo.change_charm_to), true);
			newMsg.extra = msg.giftObjInfo.pic_id;
			// The charm change is added to the logged-in account's role before the message is
			// queued, and the MSG_GIFT_UPDATE event with the local uid is posted afterwards so
			// listening views can refresh.
			LocalAccountManager.getInstance().getLoggedAccountRole()
					.setCoinCharmDx(null, msg.giftObjInfo.change_charm_to);
			UserCache.getInstance().saveUser(sendUser, true,false,0);
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
			MessageBus.getBusFactory().send(GlobalConstant.MSG_GIFT_UPDATE, Long.valueOf(LocalAccountManager.getInstance().getUid()));// 通知界面刷新
		}
		
		// Not an interface override: it lets a locally built gift message go through the same
		// receive queue and the same refresh event as a received gift.
		public void onSendGiftMsg(Msg msg){
			reviMsgTaskmanager.addTask(new ReviMsgTask(msg), true);
			MessageBus.getBusFactory().send(GlobalConstant.MSG_GIFT_UPDATE, Long.valueOf(LocalAccountManager.getInstance().getUid()));// 通知界面刷新
		}

		@Override
		public void onReceiveTreasureCall(SquareTreasureMessage msg) {			
			Logger.i("onReceiveTreasureCall " + msg);
			MessageHeader header = msg.messageHeader;
			MsgType type = MsgType.toTxtMsgType(header.getMessageType());
			Msg newMsg = new Msg(type, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.content = msg.content;
			newMsg.setLocation(msg.srcLat, msg.srcLon);
			if(msg.srcSimpleUserInfo != null){
				User sendUser = User.parseSimpleUser(msg.srcSimpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}
		@Override
		public void onReceivePosMsg(PosMessage msg, SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			Msg newMsg = new Msg(MsgType.MSG_LOC, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.setLocation(msg.latitude, msg.longitude);
			// The position is parsed with the sender as owner; if parsing yields null the content
			// stays unset. After saving, onReceivMsg starts address resolution for every MSG_LOC
			// message.
			UserPos pos = UserPos.parse(newMsg.send_uid, msg.posInfo);
			if(pos != null){
				newMsg.content = pos.buildJson();
			}
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveLocusMsg(TrackMessage msg, SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			Msg newMsg = new Msg(MsgType.MSG_LOCUS, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			newMsg.setLocation(msg.latitude, msg.longitude);
			// The track file path is the kml location derived from the file id, with size 0; the
			// file is fetched after saving because MSG_LOCUS is routed to the single-file path.
			FileInfo file = new FileInfo(TFileType.LOCUS,
					AppHelper.getAppFiledKml(msg.fileId.longValue()).getAbsolutePath(), msg.fileId.longValue(), 0);
			newMsg.content = file.buildJson();
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveVideoMsg(VideoMessage msg, SimpleUserInfo simpleUserInfo) {
			MessageHeader header = msg.messageHeader;
			Msg newMsg = new Msg(MsgType.MSG_VEDIO, ChatType.toEnum(header
					.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			// Videos start as FILE_READY and keep their size and duration cast to int;
			// doReceiveMsg routes MSG_VEDIO through the plain-save path, so no download starts on
			// arrival, and receiveFile can start one later.
			newMsg.file_statu = FileStatu.FILE_READY;
			newMsg.setLocation(msg.latitude, msg.longitude);
			FileInfo file = new FileInfo(TFileType.VEDIO,
					AppHelper.getAppFiledVideo(msg.fileId.longValue()).getAbsolutePath(), msg.fileId.longValue(),
					(int) msg.filesize, (int) msg.videoDuration);
			newMsg.content = file.buildJson();
			if(simpleUserInfo != null){
				User sendUser = User.parseSimpleUser(simpleUserInfo);
				UserCache.getInstance().saveUser(sendUser, true,false,0);
			}
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveRichTextMsg(RichTextMessage msg) {
			MessageHeader header = msg.getMessageHeader();
			Msg newMsg = new Msg(MsgType.MSG_NOTICE, ChatType.toEnum(header
					.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			// The rich-text items become the content; MSG_NOTICE is routed to onReceivFilesMsg,
			// which starts one image download per item.
			newMsg.setContent(msg.getRichTextInfos());
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveTaskMsg(TaskMessage msg) {
			MessageHeader header = msg.getMessageHeader();
			Msg newMsg = new Msg(MsgType.MSG_TASK, ChatType.toEnum(header
					.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			// The file type comes from the task info, and only a video task is marked FILE_READY.
			// The path uses the video directory helper for every task type, and the task text and
			// coordinates travel inside the FileInfo JSON.
			TFileType ftype = TFileType.toEnum(msg.getTaskInfo().type);
			if(ftype == TFileType.VEDIO){
				newMsg.file_statu = FileStatu.FILE_READY;
			}
			FileInfo file = new FileInfo(ftype, 
					AppHelper.getAppFiledVideo(msg.getTaskInfo().Id).getAbsolutePath(),
					msg.getTaskInfo().Id, 
					0, 
					msg.getTaskInfo().tasktext, 
					msg.getTaskInfo().latitude, 
					msg.getTaskInfo().longtitude);
			newMsg.content = file.buildJson();
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}

		@Override
		public void onReceiveActionMsg(ActionMessage msg, SimpleUserInfo simpleUserInfo) {
			doReceiveActionMsg(false,msg,simpleUserInfo);
		}

		@Override
		public void onReceiveCreateMsg(CreateActivityMessage msg) {
			MessageHeader header = msg.messageHeader;
			MsgType type = MsgType.toTxtMsgType(header.getMessageType());
			Msg newMsg = new Msg(type, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
			initMsgHeader(newMsg, header);
			// extra holds the activity id and the event opens the activity view; content is
			// "id,theme", so activity 42 with theme Hike gives "42,Hike".
			newMsg.extra = msg.activityId;
			newMsg.setEvent(GlobalConstant.EVENT_VIEW_ACTIVE);
			newMsg.content = newMsg.extra+","+msg.theme;
			reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		}
	};

	/**
	 * Fills sender, receiver and time from the header. A sender of -3 forces a board chat with
	 * receiver -2 whatever the header says. Otherwise personal chats use the local uid, square
	 * chats use -2, and every other chat keeps the header's To, so a group message addressed to
	 * 1001 keeps reci_uid 1001.
	 */
	private void initMsgHeader(Msg newMsg,MessageHeader header){
		newMsg.send_uid = header.getFrom();
		
		if (newMsg.send_uid == -3L) {
			newMsg.reci_uid = -2L;
			newMsg.chat_type = ChatType.CHAT_BOARD;
		} else if (newMsg.getChat_type() == ChatType.CHAT_PERSON) {
			newMsg.reci_uid = newMsg.uid;
		} else if (newMsg.getChat_type() == ChatType.CHAT_SQUARE) {
			newMsg.reci_uid = -2L;
		} else {
			newMsg.reci_uid = header.getTo();
		}
		newMsg.setTime(header.getMessageTime());
	}
	
	/**
	 * One ActionMessage can yield two records. On the first pass a positive bannedTime only sets
	 * haveSecond, and serial_obj holds just bannedProgress. After that record is queued, a
	 * recursive pass with isSecond true builds a second record whose serial_obj is
	 * "progress,bannedTime" and whose time is 10 later, so it sorts after the first. For progress
	 * "3/5", bannedTime 60 and time t: "3/5" at t, then "3/5,60" at t+10; with empty progress the
	 * second is ",60" and the first has no serial_obj.
	 */
	private void doReceiveActionMsg(boolean isSecond, ActionMessage msg,SimpleUserInfo simpleUserInfo) {
		MessageHeader header = msg.messageHeader;
		Msg newMsg = new Msg(MsgType.MSG_ACTION, ChatType.toEnum(header
				.getReceiverType()), MsgStatu.STATU_FINISH);
		initMsgHeader(newMsg, header);
		newMsg.extra = msg.receiverId;
		newMsg.setEvent0(msg.actionType);
		newMsg.setLocation(msg.srcLat, msg.srcLon);
		String extra = null;
		boolean haveSecond = false;
		if(!TextUtils.isEmpty(msg.bannedProgress)){
			extra = msg.bannedProgress;
		}
		if(msg.bannedTime != null && msg.bannedTime > 0){
			if(isSecond){
				extra = (extra == null ? "" : extra) + "," +msg.bannedTime;
				newMsg.setTime(newMsg.getTime() + 10);// 第二条消息排在后面
			} else {
				haveSecond = true;
			}
		}
		if(extra != null){
			newMsg.serial_obj = extra.getBytes();
		}
		if(simpleUserInfo != null){
			User sendUser = User.parseSimpleUser(simpleUserInfo);
			UserCache.getInstance().saveUser(sendUser, true,false,0);
		}
		if(msg.receiverSimpleUserInfo != null){
			User receiver = User.parseSimpleUser(msg.receiverSimpleUserInfo);
			receiver.setLocation(User.f2f(msg.receiverLat), User.f2f(msg.receiverLon));
			UserCache.getInstance().saveUser(receiver, true,false,0);
		}
		// 如果缓存中没有，则请求一次更新
		if(!UserCache.getInstance()._containsKey(Long.valueOf(newMsg.extra))){
			MemberManager.getInstance().updateUserInfo(newMsg.extra, null);
		}
		reviMsgTaskmanager.addTask(new ReviMsgTask(newMsg), true);
		if(haveSecond){
			doReceiveActionMsg(true,msg,simpleUserInfo);
		}
	}
	
	/**
	 * Time of the last accepted action send. canSendActionMsg allows one send per 10000 ms and
	 * moves the clock only on success: accepted at 0, a call at 8000 is refused with a toast and
	 * leaves the clock at 0, while a call at 10001 passes and becomes the new mark.
	 */
	private long mActionSendTime = 0;
	public boolean canSendActionMsg(){
		boolean canSend = System.currentTimeMillis() - mActionSendTime > 10000;
		if(canSend){
			mActionSendTime = System.currentTimeMillis();
		}else{
			showToast("不能太频繁操作");
		}
		return canSend;
	}
	
	/**
	 * 发送消息
	 * @param msg
	 */
	public void sendMessage(final Msg msg){
		sendMessage(msg, null);
	}
	
	/**
	 * Saves first so the message shows locally with its status, and dispatches to a network sender
	 * only if the save returned true. MSG_GIFT has an empty branch, and types not listed are saved
	 * but never sent. The listener is forwarded only to the text path; the other senders never
	 * call it.
	 */
	public void sendMessage(final Msg msg, final NotifyListener<Boolean> listener){
		saveMessage(msg, new TNotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				if(object){
					MsgType type = msg.getMsg_type();
					if(type == MsgType.MSG_TEXT
							|| type == MsgType.MSG_SYSTEM || type == MsgType.MSG_GC_CALL 
							|| type == MsgType.MSG_WARN || type == MsgType.MSG_ACTIVE_CREATE){
						sendTextMessage(msg,listener);
					} else if(type == MsgType.MSG_ACTION){
						sendActionMessage(msg);
					} else if(type == MsgType.MSG_LOC){
						sendPosMessage(msg);
					} else if(type == MsgType.MSG_IMAGE){
						sendImageMessage(msg);
					} else if(type == MsgType.MSG_VOICE){
						sendVoiceMessage(msg);
					} else if(type == MsgType.MSG_LOCUS){
						sendLocusMessage(msg);
					} else if(type == MsgType.MSG_VEDIO){
						sendVideoMessage(msg);
					} else if(type == MsgType.MSG_GIFT){
					} 
				}
			}
		});
	}
	
	/**
	 * On result code 0 the server MessageTime replaces the local time and the status becomes
	 * FINISH; any other code marks it FAILED and shows the server text. The listener, when given,
	 * receives true or false accordingly.
	 */
	private void sendTextMessage(final Msg msg,final NotifyListener<Boolean> listener){
		ChatMessageAPI.sendTxt(msg.reci_uid,
				msg.getChat_type().toReceiverType(),
				msg.getMsg_type(),
				msg.longitude, msg.latitude, msg.content,
				 new OnResultTListener<M2Res>() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg, M2Res res) {
						if(resultCode == 0){
							updateMsgStatu(msg,res.MessageTime,MsgStatu.STATU_FINISH,null,null);
							if(listener != null){
								callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
							}
						} else {
							updateMsgStatu(msg,MsgStatu.STATU_FAILED,null,null);
							if(listener != null){
								callback(MSG_NOTIFY_ON_ERROR, listener, false);
							}
							showToast(resultMsg);
						}
					}
				});
	}
	
	/**
	 * The target comes from extra and the action kind from the message key. A successful reply
	 * rebuilds serial_obj in the same "progress,bannedTime" form as the receive path, for example
	 * "3/5,60", or leaves it unchanged when both parts are absent.
	 */
	private void sendActionMessage(final Msg msg){
		ChatMessageAPI.sendAction(msg.reci_uid,
				msg.getChat_type().toReceiverType(), msg.extra,
				msg.getMsgKey(), msg.longitude,
				msg.latitude,  new OnResultTListener<M2Res>() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg, M2Res res) {
						if(resultCode == 0){
							String extra = null;
							if(!TextUtils.isEmpty(res.bannedProgress)){
								extra = res.bannedProgress;
							}
							if(res.revicerBannedTime > 0){
								extra = (extra == null ? "" : extra) + "," +res.revicerBannedTime;
							}
							updateMsgStatu(msg,res.MessageTime,
									MsgStatu.STATU_FINISH, null, null,
									extra!=null? extra.getBytes():null);
						} else {
							updateMsgStatu(msg,MsgStatu.STATU_FAILED,null,null);
							showToast(resultMsg);
						}
					}
				});
	}
	
	private void sendPosMessage(final Msg msg){
		ChatMessageAPI.sendPos(msg.reci_uid,
				msg.getChat_type().toReceiverType(), 
				msg.longitude, 
				msg.latitude, 
				msg.getPosInfo().wrap(),  
				new OnResultTListener<M2Res>() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg,M2Res m2Res) {
						if(resultCode == 0){
							updateMsgStatu(msg,m2Res.MessageTime,MsgStatu.STATU_FINISH,null,null);
						} else {
							updateMsgStatu(msg,MsgStatu.STATU_FAILED,null,null);
						}
					}		
				});
		// Address lookup starts right after the request is issued, without waiting for the send
		// result; it does nothing when the message has no position.
		updateLocAddress(msg, null);
	}
	
	private void sendImageMessage(final Msg msg){
		final FileInfo fileInfo = msg.getFileInfo();
		ChatMessageAPI.sendPicture(msg,
				msg.getChat_type().toReceiverType(), fileInfo.getFilePath(),
				fileInfo.getFileType(), new NotifyListener<Long>() {
					@Override
					protected void onSucceed(Long fileID) {
						// The isFileOK guard skips the update for a message whose file is already
						// marked done. A temporary source file is moved into the app image store
						// under the server file id, and the new path and id are written into the
						// content JSON together with FINISH, FILE_SENDOK and the current time.
						if (!msg.isFileOK()) {
							if (fileInfo.isTemp()) {// 移动临时文件成公共下载目录
								String fieldPath = AppHelper.mvFiledImg(fileInfo.getFilePath(),
										fileID);
								fileInfo.setFilePath(fieldPath);
							}
							fileInfo.setFileId(fileID);
							updateMsgStatu(msg,System.currentTimeMillis(),
									MsgStatu.STATU_FINISH,
									FileStatu.FILE_SENDOK, fileInfo.buildJson());
						}
					}
					@Override
					protected void onError(Object object) {
						// On upload failure the content is left unchanged; only the message and
						// file statuses become failed.
						updateMsgStatu(msg,MsgStatu.STATU_FAILED,
								FileStatu.FILE_SENDFAIL, null);
					}
				});
	}
	
	private void sendLocusMessage(final Msg msg){
		final FileInfo fileInfo = msg.getFileInfo();
		ChatMessageAPI.sendLocus(msg,
				msg.getChat_type().toReceiverType(), fileInfo.getFilePath(),
				new NotifyListener<Long>() {
					@Override
					protected void onSucceed(Long fileID) {
						if (!msg.isFileOK()) {
							if (fileInfo.isTemp()) {// 移动临时文件成公共下载目录
								String fieldPath = AppHelper.mvFiledImg(fileInfo.getFilePath(),
										fileID);
								fileInfo.setFilePath(fieldPath);
							}
							fileInfo.setFileId(fileID);
							updateMsgStatu(msg,System.currentTimeMillis(),
									MsgStatu.STATU_FINISH,
									FileStatu.FILE_SENDOK, fileInfo.buildJson());
						}
					}
					@Override
					protected void onError(Object resultMsg) {
						updateMsgStatu(msg,MsgStatu.STATU_FAILED,
								FileStatu.FILE_SENDFAIL, null);
						// Unlike the image and video paths, a track upload failure also shows the
						// error object's text as a toast.
						showToast(resultMsg.toString());
					}
				});
	}
	
	private void sendVideoMessage(final Msg msg){
		final FileInfo fileInfo = msg.getFileInfo();
		ChatMessageAPI.sendVideo(msg,fileInfo.getDuration(),msg.getChat_type().toReceiverType(), fileInfo.getFilePath(),
				new NotifyListener<Long>() {
					@Override
					protected void onSucceed(Long fileID) {
						if (!msg.isFileOK()) {
							if (fileInfo.isTemp()) {// 移动临时文件成公共下载目录
								String fieldPath = AppHelper.mvFiledImg(fileInfo.getFilePath(),
										fileID);
								fileInfo.setFilePath(fieldPath);
							}
							fileInfo.setFileId(fileID);
							updateMsgStatu(msg,System.currentTimeMillis(),
									MsgStatu.STATU_FINISH,
									FileStatu.FILE_SENDOK, fileInfo.buildJson());
						}
					}
					@Override
					protected void onError(Object object) {
						updateMsgStatu(msg,MsgStatu.STATU_FAILED,
								FileStatu.FILE_SENDFAIL, null);
					}
				});
	}
	
	private void sendVoiceMessage(final Msg msg) {
		final FileInfo fileInfo = msg.getFileInfo();
		ChatMessageAPI.sendVoice(msg,
				msg.getChat_type().toReceiverType(), fileInfo.getFilePath(),
				fileInfo.getDuration(), new NotifyListener<Long>() { 
					@Override
					protected void onSucceed(Long fileID) {
						// Voice uploads record only the returned file id; the local file path is
						// kept as it is, with no move step.
						if (!msg.isFileOK()) {
							fileInfo.setFileId(fileID);
							updateMsgStatu(msg,System.currentTimeMillis(),
									MsgStatu.STATU_FINISH,
									FileStatu.FILE_SENDOK, fileInfo.buildJson());
						}
					}
					@Override
					protected void onError(Object object) {
						updateMsgStatu(msg,MsgStatu.STATU_FAILED,
								FileStatu.FILE_SENDFAIL, null);
					}
				});
	}
	
	/**
	 * Runs on a worker thread and passes its Boolean to the listener; any exception yields false.
	 * A message already in the failed state is not inserted again: its status is reset, to SENDING
	 * if it is outgoing or FINISH if incoming, and its file status to READY. The database result
	 * is returned, which lets sendMessage resend it.
	 */
	public void saveMessage(final Msg msg, final NotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() {
				try {
					if (msg.isMsgFail()) {
						if(msg.isTo()){
							return updateMsgStatu(msg, MsgStatu.STATU_SENDING,
									FileStatu.FILE_READY, null);
						}else{
							return updateMsgStatu(msg, MsgStatu.STATU_FINISH,
									FileStatu.FILE_READY, null);
						}
					}

					// A missing sender name is filled from the map user cache for this host type
					// and conversation; if no user is found the name stays null.
					if (msg.send_name == null) {// 没有赋值昵称就自动去找
						Role user = UserMapCache.getInstance().getMapUser(msg.send_uid,msg.getHostType(),msg.getConversationId());
						if (user != null) {
							msg.send_name = user.getDisplayName();
						}
					}
					
					boolean isNotify = true;
					// Messages that need validation still get saved, but they notify only when the
					// conversation's role is already in the local cache.
					if (msg.isNeedValid()) {// 本地已有该会话数据，才走通知流程
						Role recentRole = RoleCache.getCache(msg.getHostType()).
								_get(msg.getConversationId());
						isNotify = recentRole != null;
					} else if(msg.getMsg_type() == MsgType.MSG_IMAGE){
						FileInfo fileInfo = msg.getFileInfo();
						if(fileInfo != null){
							String imgFile = fileInfo.getFilePath();
							if(!TextUtils.isEmpty(imgFile)){
								long oldid = AppHelper.getLocalFiledImg(imgFile);
								String localPath = oldid<=0?imgFile:AppHelper.getAppFiledImg(oldid);
								if(!localPath.equals(imgFile)){
									fileInfo.setFilePath(localPath);
									msg.content = fileInfo.buildJson();
								}
							}
						}
					}
					
					// A notification is shown only when the save returned true and the validation
					// step allowed it.
					boolean saved = MsgCache.getInstance().save(msg);
					if (saved && isNotify) {
						showMsgNotify(msg);
					}
					return saved;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}, listener);
	}
	/** 收到消息并保存数据库处理,在原来的消息线程中处理 */
	private void onReceivMsg(final ITask task ,final Msg msg,final NotifyListener<Boolean> listener){
		saveMessage(msg, new NotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				if (object) {
					if (!msg.isMsgFail()) {
						boolean playTip = false;
						if(msg.getChat_type() == ChatType.CHAT_SQUARE){
							if(MySetting.getInstance().isGcVoiceOn()) {
								playTip = true;
							}
						} else if(MySetting.getInstance().isAudioTipMsg()){
							playTip = true;
						}
						if(playTip){
							MediaManager.getInstace(MainApplication.getContext()).playMsgNotify(msg.getMsgNotifyRid());
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
					MsgType type = msg.getMsg_type();
					if(type == MsgType.MSG_LOC){
						updateLocAddress(msg, null);
					}
				} else {
					Logger.e("onReceivMsg save fail!");
					callback(MSG_NOTIFY_ON_SUCCEED, listener, false);
				}
				if (task != null) {
					task.setEnd();
				}
			}
			@Override
			public void onError(Object object) {
				if (task != null) {
					task.setEnd();
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, false);
				}
		});
	}
	/** 收到单文件消息并保存数据库处理，并进一步起线程下载文件处理,在原来的消息线程中处理 */
	private void onReceivFileMsg(final ITask task ,final Msg msg){
		// Builds on onReceivMsg: when the save succeeds, the file download is started through
		// doReceivFileMsg, which does not block, so the task is marked ended as soon as the
		// download is queued.
		onReceivMsg(task, msg, new NotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				if (object) {
					doReceivFileMsg(msg);
					if (task != null) {
						task.setEnd();
					}
				}
			}
		});
	}
	/** 收到多文件消息并保存数据库处理，并进一步起线程下载文件处理 */
	private void onReceivFilesMsg(final ITask task ,final Msg msg){
		onReceivMsg(task, msg, new NotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				if (object) {
					doReceivFilesMsg(msg);
					if (task != null) {
						task.setEnd();
					}
				}
			}
		});
		
	}
	/** 处理单文件消息 */
	public List<ITask> doReceivFileMsg(final Msg msg){
		final FileInfo file = msg.getFileInfo();
		if(file.getFileId() <= 0){
			return null;
		}
		// The boolean is true for every type except voice, and the flag byte is 0x20 for images
		// and 0 otherwise. On success, unless the file is already marked done, the status becomes
		// FINISH/RECVOK, and the content is rewritten only when initDuration returns true.
		ITask task = MsgFileDownManager.getInstance().downloadFile(msg, file.getFileId(),
				msg.getMsg_type() != MsgType.MSG_VOICE, file.getFilePath(),
				(byte) ((msg.getMsg_type() == MsgType.MSG_IMAGE) ? 0x20 : 0),
				new NotifyListener<Long>() {
					@Override
					protected void onSucceed(Long fileid) {
						if(!msg.isFileOK()){
							String duration = null;
							if(file.initDuration()){
								duration = file.buildJson();
							} 
							updateMsgStatu(msg, MsgStatu.STATU_FINISH, FileStatu.FILE_RECVOK, 
									duration);
						}
					}
					@Override
					protected void onError(Object object) {
						updateMsgStatu(msg, MsgStatu.STATU_FAILED, FileStatu.FILE_RECVFAIL, null);
					}
				});
		List<ITask> tasks = new ArrayList<ITask>();
		tasks.add(task);
		return tasks;
	}
	
	/** 处理多文件消息 */
	public List<ITask> doReceivFilesMsg(final Msg msg){
		List<RichTextInfo> list = msg.getRichTextList();
		if(list == null || list.size()==0){
			return null;
		}
		List<ITask> tasks=new ArrayList<ITask>();
		int i = 0;
		for(RichTextInfo rti:list){
			tasks.add(MsgFileDownManager.getInstance().downloadFile(msg.getConversationId(), 
					rti.imageId,
					false,
					AppHelper.getAppFiledImg(rti.imageId,i!=0),
					(byte) (i==0?0x20:0),
					new NotifyListener<Long>() {
						@Override
						protected void onSucceed(Long fileid) {} 
						@Override
						protected void onError(Object object) {}
					}));
			i++;
		}
		return tasks;
	}
	
 
	/**
	 * Manual re-download: the status is reset to FINISH/READY before the download starts, so a
	 * previously failed file shows as pending again.
	 */
	public void receiveFile(Msg msg){
		updateMsgStatu(msg, MsgStatu.STATU_FINISH, FileStatu.FILE_READY, null);
		doReceivFileMsg(msg);
	}
	
	public void doReceiveMsg(ITask task,Msg msg){
		doReceiveMsg(task,msg, null);
	}
	/**
	 * Messages that isTo reports as outgoing are dropped as invalid pushes, and the task is ended
	 * at once. The others are routed by type: text-like, location, action, video and gift to plain
	 * save; image, voice, track and task to single-file download; notice to multi-file download.
	 * Other types match no branch.
	 */
	public void doReceiveMsg(ITask task,Msg msg,NotifyListener<Boolean> listener){
		if(msg.isTo()){
			Logger.f("-->非法推送消息，自己给自己！");
			if (task != null) {
				task.setEnd();
			}
			return;
		}
		if(msg.getMsg_type() == MsgType.MSG_TEXT
				||msg.getMsg_type() == MsgType.MSG_WARN
				|| msg.getMsg_type() == MsgType.MSG_GC_CALL 
				|| msg.getMsg_type() == MsgType.MSG_ACTIVE_CREATE
				|| msg.getMsg_type() == MsgType.MSG_LOC || msg.getMsg_type() == MsgType.MSG_ACTION
				|| msg.getMsg_type() == MsgType.MSG_VEDIO || msg.getMsg_type() == MsgType.MSG_GIFT){
			onReceivMsg(task,msg, listener);
		} else if(msg.getMsg_type() == MsgType.MSG_IMAGE || msg.getMsg_type() == MsgType.MSG_VOICE
				|| msg.getMsg_type() == MsgType.MSG_LOCUS||msg.getMsg_type() == MsgType.MSG_TASK){
			onReceivFileMsg(task,msg);
		} else if(msg.getMsg_type() == MsgType.MSG_NOTICE){
			onReceivFilesMsg(task,msg);
		}
	}
	
	/**
	 * Outgoing files are cancelled on the upload manager by message id, and incoming ones on the
	 * download manager by file id; incoming messages without file info return early. Whatever the
	 * response code, the upload side marks FAILED/SENDFAIL, while the download side marks RECVFAIL
	 * and leaves the message status unchanged by passing null.
	 */
	public void cancelFileAsyn(final Msg msg){
		if(msg != null){
			long sequeue;
			if(msg.isTo()){
				sequeue = msg.getId();
			} else {
				FileInfo fileInfo = msg.getFileInfo();
				if(fileInfo == null){
					return;
				}
				sequeue = fileInfo.getFileId();
			}
			if(msg.isTo()){
				MsgFileUpMananger.getInstance().cancelFile(sequeue, new OnResultListener() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg) {
						MessageManager.this.updateMsgStatu(msg, msg.isTo()?MsgStatu.STATU_FAILED:null, FileStatu.FILE_SENDFAIL, null);
					}
				});
			}else{
				MsgFileDownManager.getInstance().cancelFile(sequeue, new OnResultListener() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg) {
						MessageManager.this.updateMsgStatu(msg, msg.isTo()?MsgStatu.STATU_FAILED:null, FileStatu.FILE_RECVFAIL, null);
					}
				});
			}
		}
	}
	
	/**
	 * Convenience overloads: a time of 0 keeps the current time, and the null extra keeps
	 * serial_obj.
	 */
	public boolean updateMsgStatu(final Msg msg, MsgStatu statu, FileStatu fileStatu, String content) {
		return updateMsgStatu(msg, 0, statu, fileStatu, content, null);
	}
	
	public boolean updateMsgStatu(final Msg msg,long time, MsgStatu statu, FileStatu fileStatu, String content) {
		return updateMsgStatu(msg, time, statu, fileStatu, content, null);
	}
	
	/**
	 * Every non-null argument, and a time above 0, is applied to the in-memory Msg at once, so
	 * callers see the change right away. On the main thread the method reschedules itself on a
	 * worker and returns true without waiting; that run reapplies the same values and writes the
	 * database. Off the main thread it returns the database result, or false after an
	 * SQLException.
	 */
	public boolean updateMsgStatu(final Msg msg, final long time, 
			final MsgStatu statu, final FileStatu fileStatu, final String content, final byte[] extra) {
		if (statu != null) {
			msg.msg_statu = statu;
		}
		if (fileStatu != null) {
			msg.file_statu = fileStatu;
		}
		if(content != null){
			msg.content = content;
		}
		if(time > 0){
			msg.setTime(time);
		}
		if(extra != null){
			msg.serial_obj = extra;
		}
		if(AppHelper.isInMainThread()){
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				public Void execute() {
					updateMsgStatu(msg,time,statu,fileStatu,content,extra);
					return null;
				}
			}, new TNotifyListener<Void>());
			return true;
		} else {
			try{
				return MsgDB.getInstance().updateMsgStatu(msg.getConversationId(), msg.getId(), 
						time, statu, fileStatu, content,extra);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
	public void getUnreadListAsyn(final Role role,final UINotifyListener<List<Msg>> listener){
		getUnreadListAsyn(role, 0, listener);
	}
	
	public void getUnreadListAsyn(final Role role,final long maxNum,final NotifyListener<List<Msg>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<Msg>>() {
			@Override
			public List<Msg> execute() throws Exception {
				List<Msg> list = MsgDB.getInstance().getUnreadList(role,maxNum);
				fillDist(role, list);
				return list;
			}
		}, listener);
	}
	
	/**
	 * Fills each message's distance to the logged-in user, but only for messages with a valid
	 * position. It is skipped for the assistant role, for a null or empty list, and when the
	 * user's own position is unknown.
	 */
	private void fillDist(Role role,List<Msg> list){
		if(!role.isAssienter()){
			if(list != null && list.size()>0){
				UserPos posMe = LocalAccountManager.getInstance().getLoggedAccountRole().uPos;
				if(posMe != null){
					for(Msg one:list){
						if(one.isValidPos()){
							one.distMe = LocationUtil.getDistance(one.latitude,one.longitude,posMe.latitude,posMe.longitude);
						}
					} 
				}
			}
		} 
	}
	
	public void getLastListAsyn(final Role role,final long firstId,final UINotifyListener<List<Msg>> listener){ 
		ThreadHelper.executeWithCallback(new Executable<List<Msg>>() {
			@Override
			public List<Msg> execute() throws Exception { 
				List<Msg> list = MsgDB.getInstance().getLastList(role,firstId);
				fillDist(role, list);
				return list;
			}
		}, listener);
	}
	
	/**
	 * Loads one page of 10 system messages for the local uid and wraps each as a MsgRole bound to
	 * a role. Non-personal chats with equal sender and receiver use the role cache for the host
	 * type; all others use the sender from the user cache. No rows give null rather than an empty
	 * list.
	 */
	public void getSysList(final int page,final NotifyListener<List<Role>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<Role>>() {
			@Override
			public List<Role> execute() throws Exception {
				List<Msg> list = MsgDB.getInstance().getPageSysList(LocalAccountManager.getInstance().getUid(),page,10);
				List<Role> roles = null;
				if(list != null&&list.size()>0){
					roles = new ArrayList<Role>(list.size());
					for(Msg one:list){
						MsgRole unReader = new MsgRole(one);
						Role role = null;
						if(one.getChat_type() != ChatType.CHAT_PERSON){
							if(one.send_uid == one.reci_uid){
								role = RoleCache.getCache(unReader.getHostType()).getById(one.reci_uid);
							}else{
								role = UserCache.getInstance().getById(Long.valueOf(one.send_uid));
							}
						} else {
							role = UserCache.getInstance().getById(Long.valueOf(one.send_uid));
						}
						unReader.bindRole(role);
						roles.add(unReader);
					}
				}
				return roles;
			}
		}, listener);
	}
	
	
	public void clearSquareAsyn(NotifyListener<Boolean> listener){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception { 
				return MsgCache.getInstance().delThread(Square.getInstance());
			}
		}, listener);
	}
	
	/**
	 * Fetches notice history from the server from preTime on; nothing is saved. Each non-empty
	 * array becomes one assistant notice timed by its first item's publishTime, and empty arrays
	 * are skipped. Inserting at index 0 reverses the server order, so server A, B, C yields C, B,
	 * A. A null or empty reply reports success with null, and a failure reports resultMsg.
	 */
	public void loadNoticeListPreTime(final long preTime,final UINotifyListener<List<Msg>> listener) {
		ChatMessageAPI.loadNewsHistoryMsg(preTime,
				new OnResultTListener<List<RichTextInfo[]>>() {
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg,
							List<RichTextInfo[]> richTextMessages) {
						if (resultCode == 0) {
							if (richTextMessages != null
									&& richTextMessages.size() > 0) {
								List<Msg> msgList = new ArrayList<Msg>(richTextMessages.size());
								User assienter = User.getAssienterUser();
								for(RichTextInfo[] one:richTextMessages){
									if(one==null||one.length==0){
										continue;
									}
									Msg newMsg = new Msg(MsgType.MSG_NOTICE,
											ChatType.CHAT_ASSERT,
											MsgStatu.STATU_FINISH);
									newMsg.send_uid = assienter.getId();
									newMsg.reci_uid = newMsg.uid;
									newMsg.setTime(one[0].publishTime);
									newMsg.setContent(one);
									msgList.add(0, newMsg);
								}
								callback(MSG_NOTIFY_ON_SUCCEED, listener, msgList);
							}else{
								callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
							}
						} else {
							callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
						}
					}
				});
	}
	
	
	/**
	 * A first call with false decides whether there is anything to do; only when it returns true
	 * is the same update repeated with true on a worker thread.
	 */
	public void updateReadListAsyn(final Role role){
		if(MsgCache.getInstance().updateReadList(role,false)){
			ThreadHelper.executeWithCallback(new Executable<Boolean>() {
				@Override
				public Boolean execute() throws Exception {
					return MsgCache.getInstance().updateReadList(role,true);
				}
			}, new NotifyListener<Boolean>());
		}
	}
	
	public void updateReadAsyn(final Msg msg){
		updateReadAsyn(msg, DoMsgStatu.Known);
	}
	
	/**
	 * Same two-step pattern as updateReadListAsyn, with the handling state passed through; the
	 * one-argument form uses Known.
	 */
	public void updateReadAsyn(final Msg msg,final DoMsgStatu done){
		if(MsgCache.getInstance().updateRead(msg,true,done,false)){
			ThreadHelper.executeWithCallback(new Executable<Boolean>() {
				@Override
				public Boolean execute() throws Exception {
					return MsgCache.getInstance().updateRead(msg,true,done,true);
				}
			}, new NotifyListener<Boolean>());
		}
	}
	
	public void updateSysReadAsyn(){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return MsgCache.getInstance().updateSysRead(LocalAccountManager.getInstance().getUid(),null, true);
			}
		}, new TNotifyListener<Boolean>());
	}
	
	public void updateListenAsyn(final long msgId){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return MsgDB.getInstance().updateListen(msgId);
			}
		}, new TNotifyListener<Boolean>());
	}
	
	public void deleteMsg(final long msgId,final long threadId,NotifyListener<Boolean> listener){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return MsgDB.getInstance().delete(msgId,threadId);
			}
		}, listener);
	}
	
	public void deleteMsgs(final Role role,NotifyListener<Boolean> listener){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return MsgDB.getInstance().delete(role);
			}
		}, listener);
	}
	
	public void getPrePageListAsyn(final Role role,final long msgId,final int pageNum,final UINotifyListener<List<Msg>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<Msg>>() {
			@Override
			public List<Msg> execute() throws Exception {
				List<Msg> list = MsgDB.getInstance().getPrePageList(role,msgId, pageNum);
				fillDist(role, list);
				return list;
			}
		}, listener);
	}
	
	public void getListAsyn(final Role role,final UINotifyListener<List<Msg>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<Msg>>() {
			@Override
			public List<Msg> execute() throws Exception {
				return MsgDB.getInstance().getList(role);
			}
		}, listener);
	}
	
	/**
	 * Returns the stored messages only when a REPLAY_MSG state exists for this activity, which
	 * saveHistoryMsg records; otherwise the result is null.
	 */
	public void getReplayMsg(final Role role,final UINotifyListener<List<Msg>> listener){
		ThreadHelper.executeWithCallback(new Executable<List<Msg>>() {
			@Override
			public List<Msg> execute() throws Exception {
				State state = StateDB.getInstance().get(0L, HostType.HOST_ACTIVE, 
						role.getId(), StateType.REPLAY_MSG, 1);
				return state == null?null:MsgDB.getInstance().getList(role);
			}
		}, listener);
	}
	
	/**
	 * Runs on every init but writes only while the assistant conversation has zero messages. It
	 * then saves two finished, already-read system texts, the greeting first and the help hint
	 * second.
	 */
	public void checkFirstAssienterAsyn(final Role role){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				if(MsgDB.getInstance().getTotal(role) == 0){
					Msg msg = Msg.buildSystemMsg(role,LocalAccountManager.getInstance().getLoggedAccountRole(),"您好，欢迎使用趣玩！");
					msg.setMsgType(MsgType.MSG_TEXT);
					msg.msg_statu = MsgStatu.STATU_FINISH;
					msg.is_read = true;
					MsgCache.getInstance().save(msg);
					Msg newMsg = Msg.buildSystemMsg(role,LocalAccountManager.getInstance().getLoggedAccountRole(),"回复“1”或“帮助”，可获得关于软件使用的帮助！");
					newMsg.setMsgType(MsgType.MSG_TEXT);
					newMsg.msg_statu = MsgStatu.STATU_FINISH;
					newMsg.is_read = true;
					MsgCache.getInstance().save(newMsg);
				}
				return null;
			}
		}, new NotifyListener<Void>());
	}
	
	public void cleanReadMsg(NotifyListener<Boolean> listener){
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				return MsgDB.getInstance().cleanRead(LocalAccountManager.getInstance().getUid());
			}
		}, listener);
	}
	
	/**
	 * Replaces an activity's history: its old messages are deleted, the list is saved, and a
	 * REPLAY_MSG state is stored so getReplayMsg will return it. A null or empty list returns
	 * before any of this.
	 */
	public void saveHistoryMsg(final Active active,final List<Msg> list){
		if(list == null||list.size()==0){
			return;
		}
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				MsgDB.getInstance().delete(active);
				MsgDB.getInstance().save(list);
				State state = new State(0L, HostType.HOST_ACTIVE, 
						active.getId(), StateType.REPLAY_MSG, 1);
				StateDB.getInstance().save(state);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * Messages without a position do nothing, and the listener is never called. On success the
	 * listener gets the address first; the address is then put into the position JSON, MSG_FILE_OK
	 * is posted with the message id so displays refresh, and the new content is written to the
	 * database.
	 */
	public void updateLocAddress(final Msg msg,final UINotifyListener<String> listener){
		final UserPos pos = msg.getPosInfo();
		if(pos != null){
			BDLocationProvider.getInstance().reverAddress2(pos.latitude, pos.longitude, true, 
					new NotifyListener<MKAddrInfo>() {
						@Override
						public void onSucceed(MKAddrInfo object) {
							callback(MSG_NOTIFY_ON_SUCCEED, listener, object.strAddr);
							pos.address = object.strAddr;
							msg.content = pos.buildJson();
							MessageBus.getBusFactory().send(GlobalConstant.MSG_FILE_OK, Long.valueOf(msg.getId()));//位置消息 -->地址解析好后，通知更新内存显示
							MsgDB.getInstance().updateContent(msg.getConversationId(), 
									msg.getId(), msg.content);
						}
					});
		}
	}
	
	/**
	 * Notifies only for incoming messages while an account is logged in and the app is not in
	 * front. That test compares the top task's package with this app's package and returns if the
	 * app's name contains it; no running task also means no notification.
	 */
	private static void showMsgNotify(Msg msg) {
		// 保存了数据，看情况是否要通知
		LocalAccount account = LocalAccountManager.getInstance().getLoggedAccount();
		if(account == null){
			return;
		}
		if (!msg.isTo()) {
				Context activity = MainApplication.getContext();
				ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
				if(rti.size() == 0){
					return;
				}
				String topActName = rti.get(0).topActivity.getPackageName();
				Log.d("showMsgNotify", "-->topActName");
				if(activity.getPackageName().contains(topActName)){
					return;//如果程序在最上端，则不用显示通知进到主界面
				}
				Role role = null;
				try {
					// Conversation id -2 maps to the square; other ids are looked up by host type.
					// A lookup failure leaves the role null, and then no notification is shown.
					if(msg.getConversationId() == -2L){
						role = Square.getInstance();
					}else{
						role = RoleCache.getCache(msg.getHostType()).getById(msg.getConversationId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (role != null) {
					RemoteViews views = new RemoteViews(activity.getPackageName(),
							R.layout.view_backrun_notify);
					views.setTextViewText(R.id.tx_username, role.getDisplayName());
					views.setTextViewText(R.id.tx_time, DateUtil.getTimeFormat(msg.getTime()));
					views.setTextViewText(R.id.tx_content, Html.fromHtml(msg.getSimpleContent()));
					Intent intent = null;
					// The tap target follows the message: system messages open the system list,
					// activity roles open the activity chat by id, and all others open the map
					// chat for the role. Every notification passes the same fixed id constant.
					if (msg.isSystemMsg()) {
						intent = SysMsgActivity.getStartActivity(activity);
					} else if (role instanceof Active) {
						intent = ActiveChatActivity.getStartActivityIntent(
								activity, role.getId());
					} else {
						intent = MapChatActivity.getStartActivityIntent(activity, role);
					}
					MyNotificationManager
							.showMsgNotification(activity,
									8952065,
									R.drawable.ic_launcher,
									"亲,有新消息来了！", intent, views, false, null);
				}
			}
	}
	
	public boolean addSystemMsg(boolean isSystem, ChatType type,long sendUid,String sendName,long reciUid, 
			String content,int msgKey,byte[] serialObj){
		return addSystemMsg(isSystem, type, sendUid, sendName, reciUid, content, msgKey, serialObj, 0);
	}
	
	public boolean addSystemMsg(boolean isSystem, ChatType type,long sendUid,String sendName,long reciUid, 
			String content,int msgKey,byte[] serialObj,long extra){
		return addSystemMsg(isSystem, type, sendUid, sendName, reciUid, content, msgKey, serialObj, extra, 0, 0);
	}
	
	/**
	 * Stores a finished, unread system or activity message built from the given fields; the
	 * position is set only if valid. The duplicate check runs on the calling thread, and it
	 * compares content only for activity messages. A duplicate system message with a key above 0
	 * deletes the older copies and saves the new one, returning true; any other duplicate is
	 * skipped and returns false.
	 */
	public boolean addSystemMsg(boolean isSystem, ChatType type,long sendUid,String sendName,long reciUid, 
			String content,int msgKey,byte[] serialObj,long extra,float lat,float lon){
		Msg msg = new Msg(isSystem?MsgType.MSG_SYSTEM:MsgType.MSG_ACTIVE, type);
		msg.send_uid = sendUid;
		msg.send_name = sendName;
		msg.reci_uid = reciUid;
		msg.msg_statu = MsgStatu.STATU_FINISH;
		msg.content = content;
		msg.is_read = false;
		msg.extra = extra;
		msg.setEvent(msgKey);
		if(serialObj != null && serialObj.length > 0){
			msg.serial_obj = serialObj;
		}
		if(LocationUtil.isValid(lat, lon)){
			msg.setLocation(lat, lon);
		}
		boolean isSame = false;
		if(MsgDB.getInstance().isSameReq(sendUid, reciUid, isSystem ? null : content, msgKey)){
			if(isSystem && msgKey > 0){
				MsgDB.getInstance().delSameSysMsg(sendUid, reciUid,msgKey);
			}else{
				isSame = true;
			}
		}
		if(!isSame){
			getInstance().saveMessage(msg, null);
			// The tip sound plays as soon as the save is scheduled, not after it completes,
			// because saveMessage runs asynchronously.
			if(MySetting.getInstance().isAudioTipMsg()){
				MediaManager.getInstace(MainApplication.getContext()).playMsgNotify(msg.getMsgNotifyRid());
			}
			return true;
		}
		return false;
	}
	
	public void addGcTipMsg(Role sender,String content,float lat,float lon, long tid){
		addGcTipMsg(sender, content, lat, lon, tid, 0, 0, null);
	}
	
	/**
	 * Posts a board tip into the square, from the assistant when sender is null. A tid above 0
	 * sets extra and the board view event, and a key above 0 is applied afterwards, so it wins. A
	 * msgTime above 0 replaces the built time. The sound id is taken before saving, and the sound
	 * plays in the success callback whenever the square voice setting is on.
	 */
	public void addGcTipMsg(Role sender,String content,float lat,float lon, long tid, int key,long msgTime,byte[] extra){
		Msg msg = Msg.buildBZMsg(sender==null?User.getAssienterUser():sender,Square.getInstance(), content);
		msg.msg_statu = MsgStatu.STATU_FINISH;
		msg.is_read = false;
		msg.latitude = lat;
		msg.longitude = lon;
		if(tid > 0){
			msg.extra = tid;
			msg.setEvent(GlobalConstant.SYS_VIEW_BZ);
		}
		if(key>0){
			msg.setEvent(key);
		}
		if(extra != null){
			msg.serial_obj = extra;
		}
		if(msgTime > 0){
			msg.setTime(msgTime);
		}
		final int rid = msg.getMsgNotifyRid();
		getInstance().saveMessage(msg, new NotifyListener<Boolean>() {
			@Override
			protected void onSucceed(Boolean object) {
				if(MySetting.getInstance().isGcVoiceOn()){
					MediaManager.getInstace(MainApplication.getContext()).playMsgNotify(rid);
				}
			}
		});
	}
 
	/**
	 * Queue unit for one received message; it passes itself to doReceiveMsg so the handlers can
	 * mark it ended when their work finishes.
	 */
	private class ReviMsgTask extends ITask { 
		private Msg msg;
		public ReviMsgTask(Msg msg) {
			super();
			this.msg = msg;
		}
		@Override
		public void excute() {
			doReceiveMsg(this, msg);
		}
	}
	
	/**
	 * Shared queue for every received message, filled by the listener callbacks and by
	 * onSendGiftMsg; it is created when the singleton is built, before any push can arrive.
	 */
	private TaskManager reviMsgTaskmanager = QueueTaskManager.newFactory();	
}
