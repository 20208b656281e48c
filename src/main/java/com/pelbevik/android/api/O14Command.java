/*
 * Delivers an O14 response, including its GroupInfo, to the OnResultTListener registered under its
 * sequence number, then unregisters that listener. Before the call, result code 2005 is turned
 * into success with an empty message, so callers see code 0 for it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.O14Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class O14Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O14Command.class);
	private O14Res resBean;

	public O14Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call O14 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		// The code and message are copied into locals so the 2005 case can be rewritten without
		// touching the decoded bean; any other code, e.g. 1, passes through with its own message.
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if (obj != null) {
			@SuppressWarnings("unchecked")
			OnResultTListener<GroupInfo> resultLster = (OnResultTListener<GroupInfo>) obj;
			if(errCode == 2005)	{// result code 2005 is reported as success
				errCode = 0;
				errStr = "";
			}
			resultLster.onResponse(sequence, errCode, errStr, resBean.getGroupInfo());
			listenerManager.remove(sequence);
		}
	}

	public void init() {
		resBean = new O14Res();
	}

}
