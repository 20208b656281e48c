/*
 * Decodes a settings-version reply that holds, after the base fields, an 8-byte file id and then a
 * 4-byte version.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 游戏设置版本
 */
public class S24Res extends AbstractRes {

    private long fileId; // Long 文件id
    private int version; // 当前版本

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        // The long comes before the int: the file id takes the 8 bytes right after the base fields
        // and the version the next 4, for 12 bytes in all.
        fileId = bytBuff.getLong();
        version = bytBuff.getInt();
        dump();
    }

    public long getFileId() {
        return fileId;
    }

    public int getVersion() {
        return version;
    }
}
