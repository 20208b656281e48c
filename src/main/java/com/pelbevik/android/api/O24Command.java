/*
 * Decodes an O24Res reply and reports its outcome and GroupInfo to the
 * OnResultTListener<GroupInfo> registered under its header sequence, then removes that
 * registration. init must run before bufferToObject and action, which both use resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.O24Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 查找组 结果
 */
public class O24Command extends AbstractCommand {
	
	private static Logger log = Logger.getLogger(O24Command.class);

	private O24Res resBean;

	public O24Command(AbstractCommData commData) {
		super(commData);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if(log.isInfoEnabled()) {
			log.info("begin call O24 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		int errCode = resBean.getResultCode();
		String errStr = resBean.getResultCodeMsg();
		if(obj != null) {
			// For example, a reply carrying 2012 and any message is delivered as code 0 with an
			// empty message, while the GroupInfo is passed unchanged.
			if(errCode == 2012) {//该错误码按成功处理
				errCode = 0;
				errStr = "";
			}
			OnResultTListener<GroupInfo> resultLster = (OnResultTListener<GroupInfo>)obj;
			resultLster.onResponse(sequence, errCode, 
					errStr, resBean.getGroupInfo());
			// Because removal follows the callback, a later reply with the same sequence finds no
			// listener and is not delivered.
			listenerManager.remove(sequence);
		}
	}

	@Override
	public void init() {
		resBean = new O24Res();
		
	}

}
