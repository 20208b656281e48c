/*
 * Handles the F42 reply, which carries friend summaries. The packet is parsed into an F42Res, and
 * the listener for its sequence gets code, message and the FriendSimpleInfo array as a List, then
 * is unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F42Res;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class F42Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F42Command.class);
	private F42Res resBean;

	public F42Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new F42Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F42 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if (obj != null) {
			OnResultTListener<List<FriendSimpleInfo>> listener = (OnResultTListener<List<FriendSimpleInfo>>) obj;
			// Code 706 is turned into success, code 0 with an empty message, as in F28Command;
			// other codes pass through.
			if (resBean.getResultCode() == 706) {
				errCode = 0;
				errStr = "";
			}
			// A null array stays null. Otherwise the listener gets a fixed-size list view over the
			// bean's array.
			listener.onResponse(sequence, errCode, errStr, resBean
					.getFriendSimpleInfos() == null ? null : Arrays
					.asList(resBean.getFriendSimpleInfos()));
			listenerManager.remove(sequence);
		}
	}

}
