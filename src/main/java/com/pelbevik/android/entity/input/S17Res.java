/*
 * Decodes a reply whose only extra field is a single byte, read after the base fields and returned
 * by getVersion.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S17Res extends AbstractRes implements IInput {

    public static Logger log = Logger.getLogger(S17Res.class);

    private byte version; // Byte 是否有新版本 1.有 0.没有

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        // This byte is read right after the base fields; if no byte is left, ByteBuffer.get throws
        // BufferUnderflowException.
        version = bytBuff.get();
        dump();
    }

    public byte getVersion() {
        return version;
    }
}
