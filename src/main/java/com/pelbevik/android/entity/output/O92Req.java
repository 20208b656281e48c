/*
 * Serializes a request that carries one team id, written as an 8-byte long after the inherited
 * request data.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 移除群
 *
 */
public class O92Req extends AbstractReq {
    private long teamId;

    public O92Req() {
        super((byte) 79, (byte) 92);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        dump();
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

}
