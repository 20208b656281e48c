/*
 * Decodes a modification request that fills a pre-created GroupInfo and then reads an eight-byte
 * editor id, both after the AbstractReq part. Only getters are exposed for the two values.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 客户端修改组织请求
 */
public class O11Req extends AbstractReq {

    private GroupInfo groupInfo;
    private long editorId;

    public O11Req() {
        super((byte) 79, (byte) 11);
        groupInfo = new GroupInfo();
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode) {
        super.bufferToObject(buf, encode);
        groupInfo.bufferToObject(buf, encode);
        // Read after groupInfo, so its offset depends on how many bytes GroupInfo consumes.
        editorId = buf.getLong();

        dump();
    }

    public long getEditorId() {
        return editorId;
    }
}
