/*
 * Serializes an acknowledgement that a message was received: the inherited fields followed by a
 * single type byte, which is written raw.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 确认消息收到实体类
 *
 */
public class S25Req extends AbstractReq implements IOutput {

    private byte type;

    public S25Req() {
        super((byte) 83, (byte) 25);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        super.objectToBuffer(buffer);
        buffer.put(type);
        dump();
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

}
