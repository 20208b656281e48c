/*
 * Decodes a reply listing team members and delivers it to the group-member listener registered
 * under the reply's sequence, then removes that listener so the reply is handled once. init must
 * create resBean before bufferToObject and action use it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.O85Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnGetGroupMemberListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class O85Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O85Command.class);

	private O85Res  resBean;

	public O85Command(AbstractCommData in) {
		super(in);
	}

	
	public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
		resBean.bufferToObject(buffer,stringEncode);
	}


	@Override
	public void action() {
		
		if (log.isInfoEnabled())
			log.info("begin call O85 listener ");
		
		short sequence = resBean.getHead().getSequence();
		Object obj = listenerManager.getListener(sequence);
		if (obj != null){
			OnGetGroupMemberListener resultLster = (OnGetGroupMemberListener) obj;
			resultLster.onResponse(sequence,resBean.getResultCode(),resBean.getResultCodeMsg(),
					resBean.getTeamMemberSimples()==null?null:Arrays.asList(resBean.getTeamMemberSimples()));
			listenerManager.remove(sequence);
		}	 

	}


	public void init() {
		resBean = new O85Res();
	}
	
	
	
}
