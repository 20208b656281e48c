/*
 * Decodes a reply carrying one string after the base fields. It logs that string at info level
 * when enabled, then dumps the object.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S10Res extends AbstractRes implements IInput {

    private static Logger log = Logger.getLogger(S10Res.class);

    /**
     * Read after the base fields; empty when the reply string is empty.
     */
    private String reply;

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        // The string is read only after the base fields, so it starts where super.bufferToObject
        // left the buffer.
        reply = CommUtil.getStringField(bytBuff, strdecode);
        // The guard avoids building the log message when info logging is off.
        if (log.isInfoEnabled()) {
            log.info("reply->" + reply);
        }
        dump();
    }

    public String getReply() {
        return reply;
    }
}
