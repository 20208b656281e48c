package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S10Res extends AbstractRes implements IInput {

    private static Logger log = Logger.getLogger(S10Res.class);

    /**
     * Stays null unless something assigns it.
     */
    private String reply;

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        CommUtil.putArrTypeField(reply, bytBuff, strdecode);
        // The message string is only built when info logging is on.
        if (log.isInfoEnabled()) {
            log.info("reply->" + reply);
        }
        dump();
    }

    public String getReply() {
        return reply;
    }
}
