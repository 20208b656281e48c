/*
 * Decodes a reply carrying a list of minimal user records and delivers code, message and list to
 * the typed result listener registered under the reply's sequence, removing it afterwards. init
 * must create resBean before bufferToObject fills it and action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.O93Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class O93Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O93Command.class);

	private O93Res  resBean;

    public O93Command(AbstractCommData in) {
        super(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void action() {

        if (log.isInfoEnabled())
            log.info("begin call O93 listener");

        short sequence = resBean.getHead().getSequence();
        Object obj = listenerManager.getListener(sequence);
        // Code and message are read before the lookup result is checked, so they are fetched even
        // when no listener waits.
        int errCode = resBean.getResultCode();
        String errStr = resBean.getResultCodeMsg();
        if (obj != null){
            OnResultTListener<List<MinUserInfo>> resultListener = (OnResultTListener<List<MinUserInfo>>) obj;
            resultListener.onResponse(sequence, errCode,errStr,
                    resBean.getMinUserInfos()==null?null:Arrays.asList(resBean.getMinUserInfos()));
            listenerManager.remove(sequence);
        }
    }


    public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
        resBean.bufferToObject(buffer,stringEncode);
    }

	public void init() {
		resBean = new O93Res();
	}
	
	
	
}
