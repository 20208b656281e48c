/*
 * Writes the request to fetch live voice for a group: the inherited part, then the 8-byte group id
 * and the 8-byte voice session ticket. Both values are zero until their setters run.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 分组请求发送取实时语音
 */
public class O5Req extends AbstractReq {

    /**
     * 群组标识
     */
    private long groupId;
    /**
     * 语音会话请求票据
     */
    private long fileTicket;

    public O5Req() {
        super((byte) 0x4f, (byte) 0x05);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf) {
        super.objectToBuffer(buf);
        
        buf.putLong(groupId);
        buf.putLong(fileTicket);
        
        dump();


    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFileTicket(long fileTicket) {
        this.fileTicket = fileTicket;
    }
}
