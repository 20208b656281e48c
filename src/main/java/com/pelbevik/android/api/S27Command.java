/*
 * Turns a server-pushed S27 notice into a call on one of the client's listeners, chosen by the
 * notice type. init creates the S27Req, bufferToObject fills it from the buffer, and action reads
 * its fields, so calling them out of order leaves the bean null. No sequence or pending listener
 * is involved, so nothing is removed afterwards.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.output.S27Req;
import com.pelbevik.android.entity.po.MessageType;
import com.pelbevik.android.entity.po.NoticeType;
import com.pelbevik.android.entity.po.ReceiverType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S27Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(S27Command.class);
	private S27Req reqBean;

	public S27Command(AbstractCommData commData){
		super(commData);
	}
	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encry) {
		reqBean.bufferToObject(buf, encry);
	}

	@Override
	public void init() {
		reqBean = new S27Req();
	}

	@Override
	public void action() {
		if(log.isInfoEnabled())
			log.info("begin call S27 listener ");
		INoticeListener noticeListener = listenerManager.getNoticeListener();
		// Every branch runs only when a notice listener is set, including the branches that use
		// the activity or message listener. A type that matches none of the branches does nothing.
		if(noticeListener != null){
			if(reqBean.type == NoticeType.ACTIVITY_AUDIT.getValue()){//活动被审核
				noticeListener.onNoticeActivityAudit(reqBean.activityId,reqBean.status,reqBean.content);
			//活动被取消
			}else if(reqBean.type == NoticeType.CANCEL_ACTIVITY.getValue()){
				IActivityListener activityListener = listenerManager.getActivityListener();
				if(activityListener != null)
					activityListener.OnActivityStatusChanged(reqBean.getUserId(),reqBean.activityId,reqBean.status,reqBean.content);
			//建议被回复
			}else if(reqBean.type == NoticeType.RE_SUGGEST.getValue()){
				IMessageListener messageListener = listenerManager.getMessageListener();
				TxtMessage txtMessage = new TxtMessage();
				// The reply reaches the client as a system text message: the sender is -1, the
				// receiver is the notified user, and the timestamp comes from the local clock at
				// arrival rather than from the notice.
				MessageHeader messageHeader = new MessageHeader();
				messageHeader.setFrom(-1l);
				messageHeader.setTo(reqBean.getUserId());
				messageHeader.setMessageTime(System.currentTimeMillis());
				messageHeader.setMessageType(MessageType.TEXT.getValue());
				messageHeader.setReceiverType(ReceiverType.SYSTEM.getValue());
				txtMessage.messageHeader = messageHeader;
				txtMessage.msg = reqBean.content;
				// The message is built even when no message listener is registered, and null is
				// passed as the second argument.
				if(messageListener != null)
					messageListener.onReceiveTxtMsg(txtMessage, null);
			//宝藏出现
			}else if(reqBean.type == NoticeType.TREASURE_APPEAR.getValue()){
				noticeListener.onNoticeTreasureAppear(reqBean.treasureInfo, reqBean.messagetTime);
			//我的体力值更新
			}else if(reqBean.type == NoticeType.STAMINA_UPDATE.getValue()){
				noticeListener.onNoticeStaminaUpdate(reqBean.getUserId(), reqBean.stamina, reqBean.lastRecoverTime);
			}
		}
	}

}
