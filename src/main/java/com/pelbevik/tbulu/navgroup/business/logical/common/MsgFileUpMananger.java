/*
 * Uploads message attachments (picture, track, voice, video) through the IMessage API, each
 * wrapped as a task and queued with addTask. VideoFileTask builds on VoiceFileTask, which with
 * LocusFileTask builds on ImgFileTask, and each override of excute runs its send call on a
 * background thread through ThreadHelper. Results come back two ways: an exception thrown by the
 * send lands in mNotifyListener.onError, and the API's progress reports go to
 * MsgOnFileProgressListener; both report to the caller's listener and MessageBus and then call
 * setEnd.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.ReceiverType;
import com.pelbevik.android.inf.IMessage;
import com.pelbevik.android.inf.impl.MessageImpl;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

/**
 * 消息附件上传 管理器
 *
 */
public class MsgFileUpMananger extends FileUpManager {

	/**
	 * One static MessageImpl serves every task of the singleton.
	 */
	private static IMessage messageApi = new MessageImpl();
	
	public static MsgFileUpMananger getInstance(){
		return MsgFileUpManangerHolder.INSTANCE;
	}
	
	private static class MsgFileUpManangerHolder {
		
		private static final MsgFileUpMananger INSTANCE = new MsgFileUpMananger();
	}
	
	private MsgFileUpMananger(){	
	}

	/** 发送(图片/轨迹/语音)文件 */
	public void sendPicture(Msg msg, ReceiverType sourceType, String picFilePath,FileType picMsgType,NotifyListener<Long> listener) {
		// All four send methods pass true as the second addTask argument.
		addTask(new ImgFileTask(msg,sourceType,picFilePath,picMsgType,listener), true);
	}
	/** 发送轨迹文件(不到原图) */
	public void sendLocus(Msg msg, ReceiverType sourceType, String picFilePath,NotifyListener<Long> listener) {
		addTask(new LocusFileTask(msg,sourceType,picFilePath,FileType.TRACK,listener), true);
	}
	/** 发送语音文件(不到原图) */
	public void sendVoice(Msg msg, ReceiverType sourceType, String picFilePath,int duration,NotifyListener<Long> listener) {
		addTask(new VoiceFileTask(msg,sourceType,picFilePath,FileType.AUDIO,duration,listener), true);
	}
	/** 发送视频文件(不到原图) */
	public void sendVideo(Msg msg, ReceiverType sourceType, String picFilePath,int duration,NotifyListener<Long> listener) {
		// Video reuses VoiceFileTask for its duration field, but takes its file type from
		// TFileType.VEDIO rather than a FileType constant.
		addTask(new VideoFileTask(msg,sourceType,picFilePath,TFileType.VEDIO.toPByte(),duration,listener), true);
	}
	
	private class VideoFileTask extends VoiceFileTask{

		public VideoFileTask(Msg msg, ReceiverType targetType,
				String localPicPath, FileType fileType,int duration,
				NotifyListener<Long> listener) {
			super(msg,targetType, localPicPath, fileType,duration, listener);
		}
		
		@Override
		public void excute() {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					Logger.d("-> sendVideo");

					// The message is marked FILE_SENDING before the send call starts.
					MessageManager.getInstance().updateMsgStatu(msg, null,FileStatu.FILE_SENDING, null);
					// locFileId is narrowed to short for the video call.
					messageApi.sendVideo((short) locFileId, msg.getConversationId(),
							duration, targetType, localPicPath, msg.longitude, msg.latitude,
							mProcessListener);
					
					return null;
				}
			}, mNotifyListener);
		}
	}
	
	private class VoiceFileTask extends ImgFileTask{

		int duration;
		
		public VoiceFileTask(Msg msg, ReceiverType targetType,
				String localPicPath, FileType fileType, int duration,
				NotifyListener<Long> listener) {
			super(msg,targetType, localPicPath, fileType, listener);
			this.reqSample = false;
			this.duration = duration;
		}

		@Override
		public void excute() {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					Logger.d("-> sendVoice");
					
					messageApi.sendVoice(msg.getConversationId(),
							targetType, localPicPath, msg.longitude, msg.latitude, duration,
							mProcessListener);
					
					return null;
				}
			}, mNotifyListener);
		}
	}
	
	private class LocusFileTask extends ImgFileTask{
		
		public LocusFileTask(Msg msg, ReceiverType targetType,
				String localPicPath, FileType fileType,
				NotifyListener<Long> listener) {
			super(msg,targetType, localPicPath, fileType, listener);
			this.reqSample = false;
		}

		@Override
		public void excute() {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					Logger.d("-> sendLocus");
					
					MessageManager.getInstance().updateMsgStatu(msg, null,FileStatu.FILE_SENDING, null);
					messageApi.sendTrack(msg.getConversationId(),
							targetType, localPicPath, msg.longitude, msg.latitude,mProcessListener);
					
					return null;
				}
			}, mNotifyListener);
		}
	}
	
	private class ImgFileTask extends FileTask{
		
		/**
		 * Runs when the send call throws inside ThreadHelper: the error goes to the caller's
		 * listener, MSG_FILE_FAIL is posted with locFileId, and setEnd ends the task.
		 */
		protected TNotifyListener<Void> mNotifyListener = new TNotifyListener<Void>(""+locFileId) {
			@Override
			protected void onError(Object object) {
				BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, object);
				// 上传失败
				MessageBus.getBusFactory().send(
						GlobalConstant.MSG_FILE_FAIL,
						locFileId);
						
				setEnd();
			}
		};
		/**
		 * Each task has its own progress listener, so its isCallOK flag covers only that upload.
		 */
		protected MsgOnFileProgressListener mProcessListener = new MsgOnFileProgressListener();
		ReceiverType targetType;
		Msg msg;

		public ImgFileTask(Msg msg, ReceiverType targetType,
				String localPicPath, FileType fileType,
				NotifyListener<Long> listener) {
			// msg must be non-null, as its id is read while building the task.
			super(localPicPath, fileType,true,msg.getId(), listener);
			this.msg = msg;
			this.targetType = targetType;
		}

		@Override
		public void excute() {
			ThreadHelper.executeWithCallback(new Executable<Void>() {
				@Override
				public Void execute() throws Exception {
					Logger.d("-> sendPicture");
					
					// The status update is skipped when the message's file is already marked OK.
					if(!msg.isFileOK())
						MessageManager.getInstance().updateMsgStatu(msg, null,FileStatu.FILE_SENDING, null);
					messageApi.sendPicture(msg.getConversationId(),
							targetType, localPicPath, fileType, (byte)3, msg.longitude, msg.latitude,
							mProcessListener);
					return null;
				}
			}, mNotifyListener);
		}
		
		protected class MsgOnFileProgressListener implements OnFileProgressListener{

			/**
			 * Guards the success path so it runs at most once, even if 100 is reported more than
			 * once.
			 */
			private boolean isCallOK;

			@Override
			public void onProgressChanged(short serialNo, int statusCode, String message,
					long fileId, int progress, long timestamp) {
				// A statusCode of 0 means the upload is still going or has finished; any other
				// code is handled as a failure.
				if(statusCode==0){
					// The upload's sequence is recorded so that cancelFile names it.
					if(progress<100)
						mTaskSeqs.put(getKey(), serialNo);
					// 上传进度
					if(reqProcess)
						MessageBus.getBusFactory().send(
								GlobalConstant.MSG_FILE_PROCESS,
								locFileId, progress);

					// On the first report of 100 or more, the caller gets fileId as the result,
					// MSG_FILE_OK is posted, and the sequence entry is dropped since there is
					// nothing left to cancel.
					if(!isCallOK && progress>=100){
						BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, fileId);
						// 上传完成
						MessageBus.getBusFactory().send(
								GlobalConstant.MSG_FILE_OK,
								locFileId);
						
						isCallOK = true;
						mTaskSeqs.remove(getKey());
						Logger.d("-> uploadFile OK !");
						setEnd();
					}
				}else{
					// A failure clears the sequence entry, reports message to the caller and
					// MSG_FILE_FAIL to the bus, and ends the task; isCallOK is not consulted here.
					Logger.f("-> uploadFile Fail !"+message+" : seq = "+serialNo+" : fileId = "+fileId);
					mTaskSeqs.remove(getKey());
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, message);
					// 上传失败
					MessageBus.getBusFactory().send(
							GlobalConstant.MSG_FILE_FAIL,
							locFileId);
					
					setEnd();
				}
			}
		}
	}
	
}
