/*
 * Finishes a registration request. The R2 reply is decoded into an R2Res, and action gives its
 * result code, message and user info to the OnRegisterListener stored under the reply's sequence,
 * then removes it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.R2Res;
import com.pelbevik.android.listener.OnRegisterListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 注册返回结果处理方法
 */
public class R2Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(R2Command.class);
	private R2Res resBean;

	public R2Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		// The sequence is read before logging so the info line can include it together with the
		// decoded bean's toString output.
		short sequence = resBean.getHead().getSequence();
		if(log.isInfoEnabled()){
			log.info("begin call r2 listener,sequence:"+sequence+" resBean"+resBean.toString());
		}
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnRegisterListener resultLister = (OnRegisterListener) obj;
			resultLister.onResponse(sequence, resBean.getResultCode(),
						resBean.getResultCodeMsg(), resBean.getUserInfo());
			listenerManager.remove(sequence);	
		}
		
	}

	public void bufferToObject(ByteBuffer buf,StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}


	public void init() {
		resBean = new R2Res();
	}

}
