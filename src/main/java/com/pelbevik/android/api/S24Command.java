/*
 * Decodes a reply about a configuration file's version and gives result code, message, file id and
 * version to the listener registered under the reply's sequence, then removes that listener. init
 * must create resBean before bufferToObject fills it and action reads it.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.entity.input.S24Res;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnGetConfigFileVersionListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S24Command extends AbstractCommand {

    private static Logger    log = Logger.getLogger(S24Command.class);

    private S24Res    resBean;

    public S24Command(AbstractCommData in) {
        super(in);
    }


    @Override
    public void action() {

        if (log.isInfoEnabled())
            log.info("begin call S24 listener");

        short sequence = resBean.getHead().getSequence();
        Object obj = listenerManager.getListener(sequence);

        // With no listener registered for the sequence the reply is ignored; a listener is called
        // at most once here because it is removed right after.
        if (obj != null){
        	OnGetConfigFileVersionListener resultListener = (OnGetConfigFileVersionListener) obj;
        	resultListener.onResponse(sequence, resBean.getResultCode(),resBean.getResultCodeMsg()
    				 , resBean.getFileId(), resBean.getVersion());
            listenerManager.remove(sequence);
        }

    }


    public void bufferToObject(ByteBuffer buffer,StringEncode stringEncode)  {
        resBean.bufferToObject(buffer,stringEncode);
    }


    public void init() {
        resBean = new S24Res();
    }
    
    
    
}
