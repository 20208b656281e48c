/*
 * Decodes a pushed O37Req and reports its group id and user ids to the initiative listener's
 * two-argument onMemberQuit. init must assign reqBean before bufferToObject and action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.output.O37Req;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 成员被踢出组通知命令请求
 */
public class O37Command extends AbstractCommand {

	private static Logger log = Logger.getLogger(O37Command.class);
	
	private O37Req reqBean;
	
	public O37Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		reqBean.bufferToObject(buf, encode);
	}
	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O37 listener ");
		}
		IInitiativeListener onMemberQuitLster = listenerManager.getInitListener();
		if(onMemberQuitLster != null) {
			// The ids are copied in order into a new list because onMemberQuit takes a List. The
			// list is built only when a listener exists, and an empty id array gives an empty
			// list.
			List<Long> userIdLst = new ArrayList<Long>();
			for(long userId : reqBean.getUserIdArr()) {
				userIdLst.add(userId);
			}
			onMemberQuitLster.onMemberQuit(reqBean.getGroupId(), userIdLst);
		}
	}
	@Override
	public void init() {
		reqBean = new O37Req();
	}
}
