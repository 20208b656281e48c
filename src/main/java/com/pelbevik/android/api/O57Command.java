/*
 * Decodes an O57 reply with the focused member ids and passes them to the
 * OnGetFocusedMembersByRuleListener registered for its sequence, removing the registration
 * afterwards. init must precede the other two calls, because it is what creates resBean.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O57Res;
import com.pelbevik.android.listener.OnGetFocusedMembersByRuleListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 获取轨迹关注人结果处理类
 * 
 */
public class O57Command extends AbstractCommand {
	public static Logger log = Logger.getLogger(O57Command.class);
	private O57Res resBean;
	public O57Command(AbstractCommData commData) {
		super(commData);
	}

	public void action() {
		if(log.isInfoEnabled()){
			log.info("begin call O57 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null) {
			OnGetFocusedMembersByRuleListener listener = (OnGetFocusedMembersByRuleListener) obj;
			// Unlike the array-based handlers, the user ids go to the listener as the response
			// bean returns them, with no list conversion or null check.
			listener.onResponse(sequence, resBean.getResultCode(),
					resBean.getResultCodeMsg(),resBean.getUserIds());
			listenerManager.remove(sequence);
		}

	}


	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);		
	}


	public void init() {
		resBean = new O57Res();
	}


}
