/*
 * Decodes a reply carrying simple member records and passes code, message and the records as a
 * list to the typed result listener registered under the reply's sequence, then removes that
 * listener. bufferToObject and action both dereference resBean, which only init creates.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.O95Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class O95Command extends AbstractCommand {

	private static Logger    log      = Logger.getLogger(O95Command.class);

	private O95Res  resBean;

    public O95Command(AbstractCommData in) {
        super(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void action() {

        if (log.isInfoEnabled())
            log.info("begin call O95 listener");

        short sequence = resBean.getHead().getSequence();
        Object obj = listenerManager.getListener(sequence);
        int errCode = resBean.getResultCode();
        String errStr = resBean.getResultCodeMsg();
        if (obj != null){
            // Because of generic erasure this unchecked cast only checks the raw OnResultTListener
            // type; the element type is taken on trust from whoever registered the sequence.
            OnResultTListener<List<MemberSimpleInfo>> resultListener = (OnResultTListener<List<MemberSimpleInfo>>) obj;
            resultListener.onResponse(sequence,errCode,errStr,
                    resBean.getMemberSimpleInfos()==null?null:Arrays.asList(resBean.getMemberSimpleInfos()));
            listenerManager.remove(sequence);
        }
    }


    public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
        resBean.bufferToObject(buffer,stringEncode);
    }

	public void init() {
		resBean = new O95Res();
	}
	
	
	
}
