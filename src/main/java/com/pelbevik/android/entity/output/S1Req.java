/*
 * Sends a request for the list of work accounts. It has no body of its own, only the inherited
 * fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 拉取工作号列表
 *
 */
public class S1Req extends AbstractReq implements IOutput {

    public S1Req() {
        super((byte) 83, (byte) 1);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        super.objectToBuffer(buffer);
        dump();
    }

}
