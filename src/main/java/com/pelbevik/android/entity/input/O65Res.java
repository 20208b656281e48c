/*
 * Decodes a reply whose body, after the base-class fields, is an array of HotKeyWord entries, then
 * dumps the result.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O65Res extends AbstractRes {
    private HotKeyWord[] hotKeyWords;

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        // The cast succeeds only if the returned array's runtime type is HotKeyWord[]; any other
        // array type throws ClassCastException here.
        hotKeyWords = (HotKeyWord[]) CommUtil.getInputArrField(HotKeyWord.class, bytBuff, strdecode);
        dump();
    }

    public HotKeyWord[] getHotKeyWords() {
        return hotKeyWords;
    }

}
