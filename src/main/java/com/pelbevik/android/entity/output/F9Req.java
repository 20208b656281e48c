/*
 * A request with no body of its own. It writes only the base fields and dumps.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:检查升级按钮     </p>
 */
public class F9Req extends AbstractReq {

    public F9Req() {
        super((byte) 70, (byte) 0x09);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf) {
        super.objectToBuffer(buf);
        dump();
    }
}
