/*
 * A request with no body of its own: serialization writes only the base fields for the given
 * encoding, then dumps.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>Title:收取邮件        </p>
 */
public class F33Req extends AbstractReq
{
    public F33Req()
    {
        super((byte) 70, (byte) 0x21);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf, StringEncode encode)
    {
        super.objectToBuffer(buf, encode);
        dump();
    }
}
