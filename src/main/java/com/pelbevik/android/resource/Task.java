/*
 * Turns one received packet into a command object through CommandFactory, keyed by its two
 * command-code bytes, and runs that command's handler. Start and finish times are logged at debug
 * level. Exceptions from the handler propagate to the caller.
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.api.AbstractCommand;
import com.pelbevik.android.api.CmdInterface;
import com.pelbevik.android.api.CommandFactory;
import com.pelbevik.android.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Task {
	private static Logger log = Logger.getLogger(Task.class);
	
	private AbstractCommData commData;
	
	private long submitTime;
	
	private long startTime;
	
	private long finishTime;
	
	public void action() throws Exception{
		//任务开始时间
		startTime = System.currentTimeMillis();
		
		if(log.isDebugEnabled())
			log.debug(" start execute time->"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSSS").format(new Date()));
		byte cmds[] = commData.getHead().getCmdCode();
		byte cmd = cmds[0];
		byte subCmd = cmds[1];
		// The cast sign-extends the sub-command byte, so a byte of 0x90 arrives as -112, not 144.
		CmdInterface command = CommandFactory.create(cmd, (short)subCmd, commData);
		if(command==null){
			log.error("服务器下发数据无法实例化: commData:"+commData.getHead().toString());
			// An unknown command code is only logged and dropped, so no exception reaches the
			// caller.
			return;
		}
		
		command.handle();
		
		//任务结束时间
		finishTime = System.currentTimeMillis();
		
		if(log.isDebugEnabled())
			log.debug(" finish time->"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSSS").format(new Date())+", total used time(ms)->"+(finishTime-startTime));
	}
	
	/**
	 * Runs an already-built command directly, skipping the factory lookup and the timing.
	 */
	public void buffNotice(AbstractCommand command){
		command.handle();
	}

	public long getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}

	public AbstractCommData getCommData() {
		return commData;
	}
	

	public void setCommData(AbstractCommData commData) {
		this.commData = commData;
	}
	
}
