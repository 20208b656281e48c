/*
 * Converts a decoded M7Req file message into a typed message for the registered message listener,
 * chosen by the file-type character. Picture and map-scrawl files become a PicMessage, audio a
 * VoiceMessage, video a VideoMessage and track a TrackMessage. Each carries the header, the file
 * ticket as fileId and the sender's coordinates, plus size, dimensions or duration where its type
 * has them, and is passed on with the sender's user info. Other types, or no listener, deliver
 * nothing.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.PicMessage;
import com.pelbevik.android.entity.input.TrackMessage;
import com.pelbevik.android.entity.input.VideoMessage;
import com.pelbevik.android.entity.input.VoiceMessage;
import com.pelbevik.android.entity.output.M7Req;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class M7Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(M7Command.class);
	private M7Req reqBean;

	public M7Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call M7 listener, M7req-->" + reqBean.toString());
		}
		IMessageListener listener = listenerManager.getMessageListener();
		// This is read before the listener check, so a request without a file message fails even
		// when nobody is listening.
		char fileType = reqBean.getFileMessage().getFileType();
		if (listener != null) {
			if (FileType.PICTURE.getValue() == fileType || FileType.MAPSCRAWL.getValue() == fileType) {
				// Picture or Mapscrawl -> processor -> same
				PicMessage picMessage = new PicMessage();
				picMessage.messageHeader = reqBean.getFileMessage().getMessageHeader();
				// file type 4 is delivered as picture type 1
				byte picMsgType = (byte) reqBean.getFileMessage().getFileType();
				if (picMsgType == 4)
				{
					picMsgType =1; 
				}
				picMessage.picMsgType = picMsgType;
				// picSize comes from the same file-size field that the video branch stores as
				// filesize.
				picMessage.picSize = reqBean.getFileSize();
				picMessage.fileId = reqBean.getFileTicket();
				picMessage.imgWidth = reqBean.getImgWidth();
				picMessage.imgHeight = reqBean.getImgHeight();
				picMessage.longitude = reqBean.getLongitude();
				picMessage.latitude = reqBean.getLatitude();
				listener.onReceivePicMsg(picMessage, reqBean.getSimpleUserInfo());
			}
			// These are separate ifs rather than else-ifs; a file type enters only one branch as
			// long as the FileType values differ.
			if (FileType.AUDIO.getValue() == fileType) {
				VoiceMessage voiceMessage = new VoiceMessage();
				voiceMessage.fileId = reqBean.getFileTicket();
				voiceMessage.messageHeader = reqBean.getFileMessage().getMessageHeader();
				voiceMessage.longitude = reqBean.getLongitude();
				voiceMessage.latitude = reqBean.getLatitude();
				// Voice length is taken from the request's video-duration field.
				voiceMessage.videoDuration = reqBean.getVideoDuration();
				listener.onReceiveVoiceMsg(voiceMessage, reqBean.getSimpleUserInfo());
			}
			if (FileType.VIDEO.getValue() == fileType) {
				VideoMessage videoMessage = new VideoMessage();
				videoMessage.messageHeader = reqBean.getFileMessage().getMessageHeader();
				videoMessage.fileId = reqBean.getFileTicket();
				videoMessage.videoDuration = reqBean.getVideoDuration();
				videoMessage.filesize = reqBean.getFileSize();
				videoMessage.longitude = reqBean.getLongitude();
				videoMessage.latitude = reqBean.getLatitude();
				listener.onReceiveVideoMsg(videoMessage, reqBean.getSimpleUserInfo());
			}
			// Track messages carry only the ticket, header and coordinates, with no size or
			// duration.
			if (FileType.TRACK.getValue() == fileType) {
				TrackMessage trackMessage = new TrackMessage();
				trackMessage.messageHeader = reqBean.getFileMessage().getMessageHeader();
				trackMessage.fileId = reqBean.getFileTicket();
				trackMessage.longitude = reqBean.getLongitude();
				trackMessage.latitude = reqBean.getLatitude();
				listener.onReceiveTrackMsg(trackMessage, reqBean.getSimpleUserInfo());
			}

		}
	}

	public void init() {
		reqBean = new M7Req();
	}

}
