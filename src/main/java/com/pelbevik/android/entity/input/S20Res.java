/*
 * Decodes a reply made of only the base-class fields, then dumps it. It declares a public static
 * logger but adds no fields.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

public class S20Res extends AbstractRes implements IInput {

    public static Logger log = Logger.getLogger(S20Res.class);

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        dump();
    }

}
