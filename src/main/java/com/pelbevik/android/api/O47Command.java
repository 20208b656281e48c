/*
 * Delivers a decoded O47 reply, a list of user positions, to the OnRequestUserPosesListener
 * waiting on the header's sequence number, then frees that sequence's registration.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O47Res;
import com.pelbevik.android.listener.OnRequestUserPosesListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 查询指定用户Pos信息结果处理方法   
 */
public class O47Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(O47Command.class);

	/**
	 * Null until init assigns a new O47Res, so init has to be called before bufferToObject or
	 * action.
	 */
	private O47Res resBean;

	public O47Command(AbstractCommData commData) {
		super(commData);
	}

	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O47 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnRequestUserPosesListener resultLster = (OnRequestUserPosesListener) obj;
			// A missing position array is passed as null rather than as an empty list.
			resultLster.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),resBean.getUserPosArr()==null?
							null:Arrays.asList(resBean.getUserPosArr()));
			listenerManager.remove(sequence);			
		}

	}

	public void init() {
		resBean = new O47Res();

	}


}
