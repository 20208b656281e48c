/*
 * Serializes a group join setting: a team id, a property value byte, and a type byte that selects
 * between the join setting and join verification, as the field comment says.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 加群设置
 *
 */
public class O96Req extends AbstractReq {
    private long teamId;
    private byte propValue;
    private byte type;// 0:加群设置 1:入群验证

    public O96Req() {
        super((byte) 79, (byte) 96);

    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        // propValue goes before type on the wire, so the reader has to read the type byte that
        // follows before it can interpret the value.
        buffer.put(propValue);
        buffer.put(type);
        dump();
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public byte getPropValue() {
        return propValue;
    }

    public void setPropValue(byte propValue) {
        this.propValue = propValue;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
