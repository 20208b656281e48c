/*
 * Handles the reply carrying members' positions. The packet is parsed into an H108Res and logged,
 * and the listener for its sequence gets code, message and the UserPosInfo array as a List before
 * being unregistered.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.H108Res;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * 活动中成员位置信息应答
 * 
 * 
 */
public class H108Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(H108Command.class);
	private H108Res resBean;

	public H108Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new H108Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call H108 listener,H108Res->" + resBean.toString());
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		if (obj != null) {
			OnResultTListener<List<UserPosInfo>> listener = (OnResultTListener<List<UserPosInfo>>) obj;
			// A null position array is passed as null. Otherwise Arrays.asList gives a fixed-size
			// list backed by the bean's array, so the listener cannot add or remove entries.
			listener.onResponse(sequence, resBean.getResultCode(), resBean
					.getResultCodeMsg(), resBean.getUserPosInfos() == null ? null
					: Arrays.asList(resBean.getUserPosInfos()));
			// After removal, a later packet with this sequence finds no listener.
			listenerManager.remove(sequence);
		}
	}

}
