/*
 * Central send and receive path. Incoming messages go through addTask: REMIND messages are
 * acknowledged at once and handed to ResposeQueue, while others are processed inline by
 * Task.action, and decode failures are reported to the listener for that sequence. Outgoing
 * packets are finalized by beforeSend. They are then sent directly by Client, or go through
 * sendToSvr: wrapped in a SendTask, optionally kept by ResendThread, checked for a logged-in user,
 * and placed on RequestQueue with the listener registered in ListenerManager. Failures reach
 * listeners as result codes through ExceptionResposeUtil.
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.Client;
import com.pelbevik.android.entity.input.AbstractRes;
import com.pelbevik.android.entity.input.CommmonRemindRes;
import com.pelbevik.android.entity.po.CommandType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.inf.IShowLog;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ExceptionResposeUtil;
import com.pelbevik.android.util.Logger;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ResourceImpl implements IResource {

	private static Logger log = Logger.getLogger(ResourceImpl.class);
	
	private static ResourceImpl instance = null;
	
	
	/**
	 * Signal reading last taken by send(); only 0 lets a task be queued.
	 */
	private int SignalQuality=0;
	
	private ListenerManager listenerManager = null;
	
	private ResposeQueue resposeQueue = null;
	
	public ResourceImpl(){
		listenerManager = ListenerManager.getInstance();
		resposeQueue = ResposeQueue.getInstance();
	}

	public static synchronized ResourceImpl getInstance(){
		if (instance == null) {
			instance = new ResourceImpl();
		}
		return instance;
	}

	@Override
	public void addTask(AbstractCommData commData) {
		// A null message is only logged, and only when debug logging is on. Every other message is
		// forced to UTF-8 before any handling.
		if (commData == null) {
			if(log.isDebugEnabled()){
				log.warn("comm data is null.");
			}
		}else{
			commData.getHead().setEncode(StringEncode.UTF8);	
			
			// REMIND messages are acknowledged before being queued. With no ResposeQueue, they are
			// processed inline like any other message.
			if(commData.getHead().getCommandType()==CommandType.REMIND){
				handleRemindRespose(commData);
				if(resposeQueue!=null){
					resposeQueue.putRespose(commData);
				}else{
					handleRepose(commData);
				}
			}else{
				handleRepose(commData);
			}
		}
	}


	/**
	 * Overflow or underflow means the bytes did not match the expected layout. The listener
	 * registered for the sequence, if any, is passed result code 1111 with a fixed message, and
	 * the command is logged and shown. Any other exception is only shown, and no listener is told.
	 */
	private void handleRepose(AbstractCommData commData) {
		Task task = new Task();
		task.setSubmitTime(System.currentTimeMillis());
		task.setCommData(commData);
		
		try {
			task.action();
		} catch (BufferOverflowException e) {
			e.printStackTrace();
			short sequence = commData.getHead().getSequence();
			Object listener = ListenerManager.getInstance().getListener(sequence);
			ExceptionResposeUtil.exceptionRespose(sequence, listener, 1111,"\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
			char cmd = (char)commData.getHead().getCmdCode()[0];
			byte subcmd = commData.getHead().getCmdCode()[1];
			// cmd prints as a character and subcmd as a number, so bytes 'L' and 1 give "L1".
			log.info("" + cmd + subcmd+ "\u89e3\u6790\u65f6\u51fa\u73b0\u9519\u8bef!\u5f02\u5e38\u4fe1\u606f\u4e3a-->" + e);
			try {
				IShowLog showLog = ListenerManager.getInstance().getShowLog();
				showLog.showLog("" + cmd + subcmd+ "\u89e3\u6790\u65f6\u51fa\u73b0\u9519\u8bef!\u5f02\u5e38\u4fe1\u606f\u4e3a-->" + e);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			short sequence = commData.getHead().getSequence();
			Object listener = ListenerManager.getInstance().getListener(sequence);
			ExceptionResposeUtil.exceptionRespose(sequence, listener, 1111,"\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
			char cmd = (char)commData.getHead().getCmdCode()[0];
			byte subcmd = commData.getHead().getCmdCode()[1];
			log.info("" + cmd + subcmd+ "\u89e3\u6790\u65f6\u51fa\u73b0\u9519\u8bef!\u5f02\u5e38\u4fe1\u606f\u4e3a-->" + e);
			try {
				IShowLog showLog = ListenerManager.getInstance().getShowLog();
				showLog.showLog("" + cmd + subcmd+ "\u89e3\u6790\u65f6\u51fa\u73b0\u9519\u8bef!\u5f02\u5e38\u4fe1\u606f\u4e3a-->" + e);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
			try{
				char cmd = (char)commData.getHead().getCmdCode()[0];
				byte subcmd = commData.getHead().getCmdCode()[1];
				IShowLog showLog = ListenerManager.getInstance().getShowLog();
				showLog.showLog("" + cmd + subcmd+ "\u975e\u5b57\u8282\u7801\u89e3\u6790\u5f02\u5e38!\u5f02\u5e38\u4fe1\u606f\u4e3a-->" + e);
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Acknowledges a REMIND with the same main command, the sub-command plus one, and type
	 * RES_REMIND. createRespose reuses this message's head object, so the command code and type
	 * are restored afterwards. For example, sub-command 5 is acknowledged as 6 and set back to 5
	 * before the message is queued.
	 */
	private void handleRemindRespose(AbstractCommData commData){
		byte[] cmdCode = commData.getHead().getCmdCode();
		byte cmd = cmdCode[0];
		byte subCmd = cmdCode[1];
		subCmd = (byte) (subCmd+1);
		commData.getHead().setCommandType(CommandType.RES_REMIND);
		ByteBuffer buf =  createRespose(cmd,subCmd,commData);
		// Goes through the static instance, so getInstance must already have run.
		instance.sendToSvrAndNoCache(buf);
		commData.getHead().setCmdCode(new byte[]{cmd,(byte) (subCmd-1)});
		commData.getHead().setCommandType(CommandType.REMIND);
	}


	private ByteBuffer createRespose(byte mainCmd, byte subCmd,
			AbstractCommData commData) {
		// The response shares the incoming head, keeping its session id and sequence, and only its
		// command code is replaced.
		AbstractRes resBean = new CommmonRemindRes();
		resBean.setHead(commData.getHead());
		resBean.getHead().setCmdCode(new byte[]{mainCmd,subCmd});
		resBean.setResultCode(0);
		resBean.setResultCodeMsg("");
		
		// Fixed size: the whole encoded acknowledgement must fit in 34 bytes.
		ByteBuffer buf = ByteBuffer.allocate(34);
		resBean.objectToBuffer(buf, commData.getHead().getEncode());
		
		return buf;
	}

	@Override
	public void sendToSvrAndNoCache(ByteBuffer buf) {
		ByteBuffer buffer = beforeSend(buf);
		Client.getInstance().send(buffer);
	}

	@Override
	public void sendToSvr(short sequence, ByteBuffer buf, Object listener) {
		sendToSvr(sequence, buf, listener, false);
	}

	@Override
	public void sendToSvr(short sequence, ByteBuffer buf, Object listener,
			boolean isResend) {
		// A kept task starts with resend false, so ResendThread re-sends it only after
		// setResend(sequence) marks it. The same object is also queued below for the first send.
		boolean resend = isResend;
		SendTask sendTask = getSendTask(sequence, beforeSend(buf), listener, resend);
		if(resend){
			sendTask.setResend(false);
			ResendThread.getInstance().addTask(sendTask);
			if(ResendThread.getInstance() != null){
				ResendThread.getInstance().start();
			}
		}
		filterSendTask(sendTask);
	}


	private SendTask getSendTask(short sequence, ByteBuffer buf, Object listener,
			boolean isResend) {
		// Reads the command letter and sub-command from bytes 3 and 4 of the finished packet with
		// absolute gets, so its position stays at 0 for sending.
		SendTask task = new SendTask();
		
		task.setSequence(sequence);
		task.setBuf(buf);
		task.setListener(listener);
		task.setResend(isResend);
		task.setCmd((char)buf.get(3));
		task.setSubcmd(buf.get(4));
		
		return task;
	}

	private void filterSendTask(SendTask sendTask) {
		
		// L1 and R1 may be sent without a user id or session
		if((sendTask.getCmd() == 'L' || sendTask.getCmd() =='R') && sendTask.getSubcmd() == 1){
			send(sendTask);
		}
		else{
			// Every other command needs a nonzero user id and a non-empty session id. Without them
			// it is never sent, and the listener gets -4 when the signal reading is 0, or -3
			// otherwise.
			if (BusinessConst.getUserId()==0 || "".equals(BusinessConst.getSessionId())) {
				Object listener=sendTask.getListener();
				short sequence=sendTask.getSequence();
				if(listener!=null){
					try{ 
						if(ListenerManager.getInstance().getSingal().getCurSingal() == 0){
							ExceptionResposeUtil.exceptionRespose(sequence, listener, -4, "\u4f1a\u8bdd\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55!");
						}
						else
							ExceptionResposeUtil.exceptionRespose(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
					}catch (Exception e) {
						log.error("\u98ce\u7edc\u5f02\u5e38\u65f6\uff0c\u5f02\u5e38\u54cd\u5e94\u5f02\u5e38\u3002\u5f02\u5e38\u4e3a\uff1a "+e);
						e.printStackTrace();
					}
				}
				System.err.println("\u7528\u6237Id\u4e3a\u96f6,"+sendTask.getCmd()+(int)sendTask.getSubcmd()+"\u547d\u4ee4\u53d6\u6d88\u53d1\u9001. userId: " + BusinessConst.getUserId());
				log.error("\u7528\u6237Id\u4e3a\u96f6,"+sendTask.getCmd()+(int)sendTask.getSubcmd()+"\u547d\u4ee4\u53d6\u6d88\u53d1\u9001. userId: " + BusinessConst.getUserId());
			}else{
				send(sendTask);
			}
		}
	}

	/**
	 * Expects buf in write mode. flip makes the written bytes readable, the total length goes into
	 * the head with an absolute putShort, and the bytes are copied into an exact-size array. For
	 * example, 34 written bytes give a 34-byte buffer with 34 at PACK_LEN_START_INDEX. A length
	 * above 32767 wraps negative in the short.
	 */
	private ByteBuffer beforeSend(ByteBuffer buf) {
		buf.flip();
		// Runs for every finalized packet, even one later refused.
		BusinessConst.setLastCommTime(System.currentTimeMillis());
		
		// write the total packet length into the head
		int len = buf.remaining();
		buf.putShort(CommConst.PACK_LEN_START_INDEX, (short) len);

		byte[] resetData =new byte[len];
		buf.get(resetData,0,len);
		
		return ByteBuffer.wrap(resetData);
	}
	

	/**
	 * When RequestQueue holds 1000 or more tasks, the task is dropped with only a log line and its
	 * listener is not told. Otherwise, a signal reading of 0 registers the listener under the
	 * sequence and enqueues the task, and any other reading answers the listener with -3. Any
	 * exception is caught and logged.
	 */
	private void send(SendTask sendTask) {
		
		RequestQueue reqQueue = RequestQueue.getInstance();
		try {
			if(reqQueue.isOverFlow()){

				if(log.isInfoEnabled()){
					log.info("request queue is over flow");
				}
			}else{
				ISingal singal = ListenerManager.getInstance().getSingal();
				SignalQuality = singal.getCurSingal();

				if(SignalQuality == 0){
					// For 'L' commands, a message is also shown through IShowLog when the task is
					// queued.
					if(sendTask.getCmd() == 'L'){
						IShowLog showLog = ListenerManager.getInstance().getShowLog();
						showLog.showLog(""+sendTask.getCmd()+(int)sendTask.getSubcmd()+"\u6570\u636e\u5df2\u8fdb\u5165\u5230\u53d1\u9001\u961f\u5217.");				
					}
					
					if(ListenerManager.getInstance() !=null){
						// The listener is registered before the task becomes visible to the
						// queue's consumer.
						listenerManager.addListener(sendTask.getSequence(), sendTask.getListener(), sendTask.isResend());
					}
				
					reqQueue.addTask(sendTask);	

				}else{
					short sequence = sendTask.getSequence();
					Object listener = sendTask.getListener();
					if(listener != null){
						try{
							ExceptionResposeUtil.exceptionRespose(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
						}catch (Exception e) {
							log.error("\u98ce\u7edc\u5f02\u5e38\u65f6\uff0c\u5f02\u5e38\u54cd\u5e94\u5f02\u5e38\u3002\u5f02\u5e38\u4e3a\uff1a "+e);
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e, e.getCause());
		}
		
	}

}
