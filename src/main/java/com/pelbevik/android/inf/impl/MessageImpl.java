/*
 * Builds and sends chat messages. Text, position and action messages wrap a BaseMessage in an
 * M1Req. Voice, picture, track and video messages first upload the file over HTTP, then send an
 * M5Req that carries the file ticket found in GlobalFileTicketManager under the upload's sequence.
 * Every header is filled the same way, with the sender from BusinessConst.getUserId() and the time
 * from the system clock. Each request is serialised into a newly allocated ByteBuffer and passed
 * to sendToSvr with its head sequence and the caller's listener. File messages need the order
 * upload, then ticket lookup, then send, because the ticket is keyed by the sequence the upload
 * returns.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.entity.input.M2Res;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.RichTextInfo;
import com.pelbevik.android.entity.output.BaseMessage;
import com.pelbevik.android.entity.output.FileMessage;
import com.pelbevik.android.entity.output.M11Req;
import com.pelbevik.android.entity.output.M1Req;
import com.pelbevik.android.entity.output.M5Req;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.MessageType;
import com.pelbevik.android.entity.po.ReceiverType;
import com.pelbevik.android.httpinf.IHttpFile;
import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.inf.IMessage;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.ResourceImpl;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.SequenceUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 消息相关接口实现类
 *
 */
public class MessageImpl extends BaseImpl implements IMessage {

	/**
	 * Sends a text message as an M1Req. The returned sequence is the one in the request head, the
	 * same value passed to sendToSvr with the listener.
	 */
	@Override
	public short sendTxt(long to, ReceiverType receiverType, MessageType msgType,
			String msg, float longitude, float latitude, OnResultTListener<M2Res> listener) {
	

		M1Req reqBean = new M1Req();
		//初始化消息
		BaseMessage baseMessage = new BaseMessage();
		//初始化消息头
		MessageHeader messageHeader = new MessageHeader();

		messageHeader.setTo(to);
		messageHeader.setFrom(BusinessConst.getUserId());
		messageHeader.setMessageType(msgType.getValue());
		messageHeader.setReceiverType(receiverType.getValue());
		messageHeader.setMessageTime(System.currentTimeMillis());
		
		baseMessage.setMessageHeader(messageHeader);
		baseMessage.setMessagebody(msg);

		reqBean.setBaseMessage(baseMessage);
		reqBean.setLongitude(longitude);
		reqBean.setLatitude(latitude);
		
		// The buffer size is the UTF-8 byte length of the body plus a fixed 72 bytes. Bytes are
		// counted rather than chars because a CJK character takes three UTF-8 bytes. For example,
		// "hi" gives 2 + 72 = 74 bytes, while a null body keeps the 1200 default and gives 1272.
		int msgLen = 1200;
		if (msg != null) {
			try {
				msgLen = msg.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
			}
		}
		ByteBuffer buf = ByteBuffer.allocate(msgLen + 72);

		reqBean.objectToBuffer(buf);
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		return reqBean.getHead().getSequence();
	}

	/**
	 * Uploads the audio file first and builds the M5Req only if the upload succeeds. Returns -1
	 * when the upload reports failure, null when no ticket is stored for the sequence, and
	 * otherwise the sequence shared by the upload and the send.
	 */
	@Override
	public Short sendVoice(long to, ReceiverType receiverType, 
			String voiceFilePath, float longitude, float latitude, long videoDuration, OnFileProgressListener listener) {

		short sequence = SequenceUtil.getSequence();
		IHttpFile fileTransport = new HttpFileImpl();
		// The generated sequence is replaced by whatever uploadFile returns, so the ticket lookup,
		// the request head and the return value all use the upload's number. A value of -1 is
		// treated as failure.
		sequence = fileTransport.uploadFile(sequence, voiceFilePath, FileType.AUDIO.getValue(), (byte)0, listener);
		
		if (sequence != -1){					
			M5Req reqBean = new M5Req();
			// Setting the head to the upload's sequence keeps the sent request, the ticket lookup
			// and the returned value on one number.
			reqBean.getHead().setSequence(sequence);
			//初始化消息
			FileMessage fileMessage = new FileMessage();
			//初始化消息头
			MessageHeader messageHeader = new MessageHeader();

			messageHeader.setTo(to);
			messageHeader.setFrom(BusinessConst.getUserId());
			messageHeader.setMessageType(MessageType.FILE.getValue());
			messageHeader.setReceiverType(receiverType.getValue());
			messageHeader.setMessageTime(System.currentTimeMillis());
			
			fileMessage.setMessageHeader(messageHeader);
			fileMessage.setFileType((char)FileType.AUDIO.getValue());
			
			reqBean.setFileMessage(fileMessage);
			// A missing ticket stops the method before anything reaches sendToSvr, and it returns
			// null. The upload already done is not undone here.
			if (GlobalFileTicketManager.getFileTicket(sequence) == null) {
				System.out.println("发送失败！");
				return null;
			}
			reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(sequence));
			reqBean.setLongitude(longitude);
			reqBean.setLatitude(latitude);		
			reqBean.setVideoDuration(videoDuration);
			
			// Uses a fixed 1048-byte buffer, unlike the length-based buffer in sendTxt.
			ByteBuffer buf = ByteBuffer.allocate(1048);

			reqBean.objectToBuffer(buf);
			resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);	
		}
		return sequence;
		
	}

	/**
	 * Follows the same upload-then-send flow and return values as sendVoice, without a duration.
	 */
	@Override
	public Short sendPicture(long to, ReceiverType receiverType, 
			String picFilePath, FileType fileType, byte spec, float longitude, float latitude, OnFileProgressListener listener) {

		short sequence = SequenceUtil.getSequence();
		IHttpFile fileTransport = new HttpFileImpl();
		sequence = fileTransport.uploadFile(sequence, picFilePath, FileType.PICTURE.getValue(), spec, listener);

		if (sequence != -1){					
			M5Req reqBean = new M5Req();
			reqBean.getHead().setSequence(sequence);
			//初始化消息
			FileMessage fileMessage = new FileMessage();
			//初始化消息头
			MessageHeader messageHeader = new MessageHeader();

			messageHeader.setTo(to);
			messageHeader.setFrom(BusinessConst.getUserId());
			messageHeader.setMessageType(MessageType.FILE.getValue());
			messageHeader.setReceiverType(receiverType.getValue());
			messageHeader.setMessageTime(System.currentTimeMillis());
			
			fileMessage.setMessageHeader(messageHeader);
			fileMessage.setFileType((char)fileType.getValue());
			
			reqBean.setFileMessage(fileMessage);
			if (GlobalFileTicketManager.getFileTicket(sequence) == null) {
				System.out.println("发送失败！");
				return null;
			}
			reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(sequence));
			reqBean.setLongitude(longitude);
			reqBean.setLatitude(latitude);			
			ByteBuffer buf = ByteBuffer.allocate(1048);
			
			reqBean.objectToBuffer(buf);
			resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);	
		}
		return sequence;
		
	}

	/**
	 * Sends a position as the text body of an M1Req. posInfo must be non-null because its fields
	 * are read directly. The longitude and latitude parameters go on the request itself, separate
	 * from the position in the body.
	 */
	@Override
	public Short sendPos(long to, ReceiverType receiverType, PosInfo posInfo, 
			float longitude, float latitude, OnResultTListener<M2Res> listener) {
		
		M1Req reqBean = new M1Req();
		//初始化消息
		BaseMessage baseMessage = new BaseMessage();
		//初始化消息头
		MessageHeader messageHeader = new MessageHeader();

		messageHeader.setTo(to);
		messageHeader.setFrom(BusinessConst.getUserId());
		messageHeader.setMessageType(MessageType.POSITION.getValue());
		messageHeader.setReceiverType(receiverType.getValue());
		messageHeader.setMessageTime(System.currentTimeMillis());

		baseMessage.setMessageHeader(messageHeader);
		// The body is "<pos>" followed by longitude, latitude and altitude from posInfo, separated
		// by commas.
		String posContent = "<pos>" + posInfo.longtitude + "," + posInfo.latitude + "," + posInfo.altitude;
		baseMessage.setMessagebody(posContent);

		reqBean.setBaseMessage(baseMessage);
		reqBean.setLongitude(longitude);
		reqBean.setLatitude(latitude);
		
		ByteBuffer buf = ByteBuffer.allocate(1048);

		reqBean.objectToBuffer(buf);
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		return reqBean.getHead().getSequence();
	}

	/**
	 * Uploads a track file and sends it as an M5Req. The two branches differ in the receiver type
	 * written to the header, in which resource instance sends the request, and in what is returned
	 * after a failed upload.
	 */
	@Override
	public Short sendTrack(long to, ReceiverType receiverType, 
			String trackFilePath, float longitude, float latitude, OnFileProgressListener listener) {
		Short s;
		short sequence = SequenceUtil.getSequence();

		if (receiverType == ReceiverType.USER){
			IHttpFile fileTransport = new HttpFileImpl();
			// In the USER branch, the upload result goes into rlt and sequence stays as generated.
			// If the upload returns -1, the method therefore returns the generated sequence, not
			// -1.
			short rlt = fileTransport.uploadFile(sequence, trackFilePath, FileType.TRACK.getValue(),(byte)0, listener);
			
			if (rlt != -1){					
				M5Req reqBean = new M5Req();
				reqBean.getHead().setSequence(rlt);
				//初始化消息
				FileMessage fileMessage = new FileMessage();
				//初始化消息头
				MessageHeader messageHeader = new MessageHeader();

				messageHeader.setTo(to);
				messageHeader.setFrom(BusinessConst.getUserId());
				messageHeader.setMessageType(MessageType.FILE.getValue());
				// The receiver type is written as the literal 0 rather than
				// receiverType.getValue().
				messageHeader.setReceiverType((byte) 0);
				messageHeader.setMessageTime(System.currentTimeMillis());
				
				fileMessage.setMessageHeader(messageHeader);
				fileMessage.setFileType((char) FileType.TRACK.getValue());
				
				reqBean.setFileMessage(fileMessage);
				if (GlobalFileTicketManager.getFileTicket(rlt) == null) {
					System.out.println("发送失败！");
					// A missing ticket returns the upload's sequence, not null as sendVoice and
					// sendPicture do.
					return rlt;
				}
				reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(rlt));
				reqBean.setLongitude(longitude);
				reqBean.setLatitude(latitude);
				ByteBuffer buf = ByteBuffer.allocate(1048);

				reqBean.objectToBuffer(buf);
				// This local variable, taken from ResourceImpl.getInstance(), shadows the
				// inherited resource field for this one send.
				ResourceImpl resource = ResourceImpl.getInstance();
				resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
				sequence = reqBean.getHead().getSequence();
			}
			s = sequence;
		} else {
			IHttpFile fileTransport = new HttpFileImpl();
			// In this branch, sequence is overwritten by the upload result, so a failed upload
			// returns -1.
			sequence = fileTransport.uploadFile(sequence, trackFilePath, FileType.TRACK.getValue(),(byte)0, listener);
			
			if (sequence != -1){					
				M5Req reqBean = new M5Req();
				reqBean.getHead().setSequence(sequence);
				//初始化消息
				FileMessage fileMessage = new FileMessage();
				//初始化消息头
				MessageHeader messageHeader = new MessageHeader();

				messageHeader.setTo(to);
				messageHeader.setFrom(BusinessConst.getUserId());
				messageHeader.setMessageType(MessageType.FILE.getValue());
				messageHeader.setReceiverType(receiverType.getValue());
				messageHeader.setMessageTime(System.currentTimeMillis());
				
				fileMessage.setMessageHeader(messageHeader);
				fileMessage.setFileType((char) FileType.TRACK.getValue());
				
				reqBean.setFileMessage(fileMessage);
				if (GlobalFileTicketManager.getFileTicket(sequence) == null) {
					System.out.println("发送失败！");
					return sequence;
				}
				reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(sequence));
				reqBean.setLatitude(latitude);
				reqBean.setLongitude(longitude);
				ByteBuffer buf = ByteBuffer.allocate(1048);
				
				reqBean.objectToBuffer(buf);
				resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);	
				sequence = reqBean.getHead().getSequence();
			}
			s = sequence;
		}
		return s;
	}

	/**
	 * Unlike the other file senders, the caller supplies the upload sequence. In both branches rst
	 * starts at 0, so a failed upload returns 0. A missing ticket returns the upload's sequence,
	 * and success returns the request head's sequence.
	 */
	@Override
	public Short sendVideo(short sequence , long to, long videoDuration, 
			ReceiverType receiverType, String filePath, float longitude, float latitude, OnFileProgressListener listener) {
		Short s;
		if (receiverType == ReceiverType.USER){
			short rst=0;
			IHttpFile fileTransport = new HttpFileImpl();
			short rlt = fileTransport.uploadFile(sequence, filePath, FileType.VIDEO.getValue(), (byte)0, listener);
			if (rlt != -1){					
				M5Req reqBean = new M5Req();
				reqBean.getHead().setSequence(rlt);
				//初始化消息
				FileMessage fileMessage = new FileMessage();
				//初始化消息头
				MessageHeader messageHeader = new MessageHeader();

				messageHeader.setTo(to);
				messageHeader.setFrom(BusinessConst.getUserId());
				messageHeader.setMessageType(MessageType.FILE.getValue());
				// As in the USER branch of sendTrack, the receiver type is the literal 0 and the
				// send goes through a local ResourceImpl.getInstance().
				messageHeader.setReceiverType((byte) 0);
				messageHeader.setMessageTime(System.currentTimeMillis());
				
				fileMessage.setMessageHeader(messageHeader);
				fileMessage.setFileType((char) FileType.VIDEO.getValue());
				
				reqBean.setFileMessage(fileMessage);
				if (GlobalFileTicketManager.getFileTicket(rlt) == null) {
					System.out.println("发送失败！");
					return rlt;
				}
				reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(rlt));
				reqBean.setVideoDuration(videoDuration);
				reqBean.setLongitude(longitude);
				reqBean.setLatitude(latitude);
				ByteBuffer buf = ByteBuffer.allocate(1048);
				
				reqBean.objectToBuffer(buf);
				ResourceImpl resource = ResourceImpl.getInstance();
				resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
				rst = reqBean.getHead().getSequence();
			}
			
			s=rst;
		}else {
			short rst = 0;
			IHttpFile fileTransport = new HttpFileImpl();
			// This branch sends through the inherited resource field and writes
			// receiverType.getValue() into the header.
			short shortValue = fileTransport.uploadFile(sequence, filePath, FileType.VIDEO.getValue(), (byte)0, listener);
			if (shortValue != -1){					
				M5Req reqBean = new M5Req();
				reqBean.getHead().setSequence(shortValue);
				//初始化消息
				FileMessage fileMessage = new FileMessage();
				//初始化消息头
				MessageHeader messageHeader = new MessageHeader();

				messageHeader.setTo(to);
				messageHeader.setFrom(BusinessConst.getUserId());
				messageHeader.setMessageType(MessageType.FILE.getValue());
				messageHeader.setReceiverType(receiverType.getValue());
				messageHeader.setMessageTime(System.currentTimeMillis());
				
				fileMessage.setMessageHeader(messageHeader);
				fileMessage.setFileType((char) FileType.VIDEO.getValue());
				
				reqBean.setFileMessage(fileMessage);
				if (GlobalFileTicketManager.getFileTicket(shortValue) == null) {
					System.out.println("发送失败！");
					return shortValue;
				}
				reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(shortValue));
				reqBean.setVideoDuration(videoDuration);
				reqBean.setLongitude(longitude);
				reqBean.setLatitude(latitude);		
				ByteBuffer buf = ByteBuffer.allocate(1048);
				
				reqBean.objectToBuffer(buf);
				resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
				rst= reqBean.getHead().getSequence();
			}
			s=rst;
		}
		return s;
	}

	
	/**
	 * Sends an M11Req whose message time is the given time, in a fixed 44-byte buffer. The
	 * listener receives a list of RichTextInfo arrays.
	 */
	@Override
	public Short reqHistoryRichTextNotices(long time, OnResultTListener<List<RichTextInfo[]>> listener) {
		M11Req reqBean = new M11Req();
		reqBean.setMessageTime(time);
		ByteBuffer buf = ByteBuffer.allocate(44);
		reqBean.objectToBuffer(buf);
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		return reqBean.getHead().getSequence();
	}
	/**
	 * Sends an action as an M1Req. The to argument picks the recipient, while userId and
	 * actionType appear only in the body. For example, userId 42 and actionType 3 give the body
	 * "<action>42,3".
	 */
	@Override
	public Short sendAction(long to, ReceiverType receiverType, long userId,
			float longitude, float latitude, int actionType, OnResultTListener<M2Res> listener) {
		M1Req reqBean = new M1Req();
		//初始化消息
		BaseMessage baseMessage = new BaseMessage();
		//初始化消息头
		MessageHeader messageHeader = new MessageHeader();

		messageHeader.setTo(to);
		messageHeader.setFrom(BusinessConst.getUserId());
		messageHeader.setMessageType(MessageType.ACTION.getValue());
		messageHeader.setReceiverType(receiverType.getValue());
		messageHeader.setMessageTime(System.currentTimeMillis());

		baseMessage.setMessageHeader(messageHeader);
		String actionContent = "<action>" + String.valueOf(userId) + "," + String.valueOf(actionType);
		baseMessage.setMessagebody(actionContent);

		reqBean.setBaseMessage(baseMessage);
		reqBean.setLongitude(longitude);
		reqBean.setLatitude(latitude);
		
		ByteBuffer buf = ByteBuffer.allocate(1048);

		reqBean.objectToBuffer(buf);
		resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
		return reqBean.getHead().getSequence();
	}

}
