/*
 * Reacts to an S17 file-transfer status reply. When the peer's version is above 4 and a progress
 * listener is registered for the sequence, action takes the stored file path and target id for
 * that sequence and uploads the file. On success it sends an M5 file message built around the new
 * upload sequence. Otherwise the listener, if any, is told the peer version is unsupported. The
 * sequence's listener registration is removed on every path.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.GlobalFilePathManager;
import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.entity.input.S17Res;
import com.pelbevik.android.entity.output.FileMessage;
import com.pelbevik.android.entity.output.M5Req;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.inf.IFile;
import com.pelbevik.android.inf.impl.FileTransportImpl;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.resource.ResourceImpl;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 返回文件传送状态结果处理类
 * 
 */
public class S17Command extends AbstractCommand{
	public static Logger log = Logger.getLogger(S17Command.class);
	public S17Res resBean;
	

	
	public S17Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call S17 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		byte version = resBean.getVersion();
		// A newer peer with no registered listener also falls to the else branch, where the null
		// check means nothing is reported.
		if (version > 4 && obj != null) {
			// 获取到要上传的文件
			String trackFilePath = GlobalFilePathManager.getFilePath(sequence);
			//获取目标ID
			long targetID = GlobalFileTicketManager.getFileTicket(sequence);
			OnFileProgressListener listener = (OnFileProgressListener) obj;
			// Both lookups happen before these removals, which clear the per-sequence path and
			// ticket entries once they have been read.
			GlobalFilePathManager.remove(sequence);
			GlobalFileTicketManager.remove(sequence);
			// 执行文件上传操作
			IFile fileTransport =  new FileTransportImpl();
			// A return of -1 means the upload failed; any other value is used as the sequence of
			// the follow-up M5 request.
			short rlt = fileTransport.uploadFile(trackFilePath, 3, listener);
			// 如果上传成功
			if (rlt != -1) {
				// 生成M5请求实体类
				M5Req reqBean = new M5Req();
				reqBean.getHead().setSequence(rlt);
				FileMessage fileMessage = new FileMessage();
				MessageHeader messageHeader = new MessageHeader();
				messageHeader.setTo(targetID);
				messageHeader.setFrom(BusinessConst.getUserId());
				messageHeader.setMessageType((byte) 3);
				messageHeader.setReceiverType((byte) 0);
				messageHeader.setMessageTime(System.currentTimeMillis());
				fileMessage.setMessageHeader(messageHeader);
				fileMessage.setFileType((char) 3);
				reqBean.setFileMessage(fileMessage);
				
				// The M5 request needs the ticket stored under the upload's sequence. Without it
				// the send is abandoned, and the original listener is unregistered before
				// returning.
				if(GlobalFileTicketManager.getFileTicket(rlt) == null){
					System.out.println("发送失败！");
					listenerManager.remove(sequence);
					return;
				}
				reqBean.setFileTicket(GlobalFileTicketManager
						.getFileTicket(rlt));
				// 对象序列化成Buffer
				ByteBuffer buf = ByteBuffer.allocate(1048);
				reqBean.objectToBuffer(buf);
				ResourceImpl resource = ResourceImpl.getInstance();
				resource.sendToSvr(reqBean.getHead().getSequence(), buf ,listener);
			}
		}else{
			OnFileProgressListener reListener = (OnFileProgressListener) obj;
			if (reListener != null) {
				reListener.onProgressChanged(sequence, 1001, "对方版本不支持", version, 0, 0L);
			}
		}
		listenerManager.remove(sequence);	
	}

	

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}


	public void init() {
		resBean = new S17Res(); 
	}

}
