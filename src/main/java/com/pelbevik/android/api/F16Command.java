/*
 * Handles the add-friend reply. The packet is parsed into an F16Res, and action() finds the
 * listener registered under its sequence. It maps the result code to a status and passes code,
 * message and an AddFriendResponse holding the status and user info, then unregisters the
 * listener.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.AddFriendResponse;
import com.pelbevik.android.entity.input.F16Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class F16Command extends AbstractCommand {
	private static Logger log = Logger.getLogger(F16Command.class);
	private F16Res resBean;

	public F16Command(AbstractCommData commData) {
		super(commData);
	}

	@Override
	public void init() {
		resBean = new F16Res();
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		resBean.bufferToObject(buf, encode);
	}

	@Override
	public void action() {
		if (log.isInfoEnabled()) {
			log.info("begin call F16 listener ");
		}
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);		
		// If no listener is registered for the sequence, the reply is dropped without any
		// callback.
		if (obj != null) {
			OnResultTListener<AddFriendResponse> listener = (OnResultTListener<AddFriendResponse>) obj;
			int errCode = resBean.getResultCode();
			String errStr = resBean.getResultCodeMsg();
			int statu;
			// 错误码0和705视为成功(0)，707单独通知上层(1)，其余为失败(2)
			if (errCode == 705
					|| errCode == 0) {
				statu = 0;
			} else if (errCode == 707) {
				statu = 1;
			} else {
				statu = 2;
			}
			// For example, code 705 gives status 0, 707 gives 1 and 3 gives 2. The raw code, not
			// the status, is still passed as the error code.
			AddFriendResponse addFriendResponse=new AddFriendResponse();
			addFriendResponse.setStatus(statu);
			addFriendResponse.setUserInfo(resBean.getUserInfo());
			listener.onResponse(sequence, errCode, errStr, addFriendResponse);
			listenerManager.remove(sequence);
		}

	}

	
	
}
