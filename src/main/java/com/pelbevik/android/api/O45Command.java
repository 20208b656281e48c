/*
 * Decodes an O45Res reply and gives its result code, message and member positions, as a list, to
 * the OnResultTListener registered under the reply's sequence, then unregisters it. init must
 * create resBean before bufferToObject or action.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O45Res;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * 获取组成员最新位置 结果
 */
public class O45Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O45Command.class);
	
	private O45Res resBean;
	
	public O45Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O45 listener ");
		}
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if(obj != null) {
			OnResultTListener<List<UserPosInfo>> resultLster = (OnResultTListener<List<UserPosInfo>>)obj;
			// A null position array is passed on as null, not as an empty list. A non-null array
			// is wrapped by Arrays.asList, so the listener gets a fixed-size list backed by that
			// array, on which add or remove throws.
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),
					resBean.getUserPosInfos() == null ? null : 
						Arrays.asList(resBean.getUserPosInfos()));
			listenerManager.remove(sequence);
		}
		
	}

	@Override
	public void init() {
		resBean = new O45Res();
	}

}
