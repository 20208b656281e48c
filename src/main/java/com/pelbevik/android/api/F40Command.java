/*
 * Handles the F40 reply, which carries a list of user summaries. The packet is parsed into an
 * F40Res, and the listener for its sequence gets code, message and the MinUserInfo array as a
 * List, then is unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.F40Res;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class F40Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F40Command.class);
	private F40Res resBean;

	public F40Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new F40Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F40 listener");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if (obj != null) {
			OnResultTListener<List<MinUserInfo>> listener = (OnResultTListener<List<MinUserInfo>>) obj;
			// A null array is passed as null, not as an empty list. Arrays.asList wraps the array
			// without copying, so the list is fixed-size.
			listener.onResponse(sequence, errCode, errStr,resBean.getMinUserInfos()==null?null:Arrays.asList(resBean.getMinUserInfos()));
			listenerManager.remove(sequence);
		}

	}

}
