package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:查询Imsi数量        </p>
 */
public class F39Req extends AbstractReq
{
    public F39Req()
    {
        super((byte) 70, (byte) 0x27);
    }

    /**
     * Sends no body; only the superclass content is written.
     */
    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        dump();
    }
}
