/*
 * Serializes a group do-not-disturb setting: team id, user id and one flag byte, in that order
 * after the inherited data, 17 body bytes in all.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 群组消息免扰
 *
 */
public class O90Req extends AbstractReq {
    private long teamId;
    private long userId;
    private byte isAllowActivity;

    public O90Req() {
        super((byte) 79, (byte) 90);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        buffer.putLong(userId);
        // The flag is written as a raw byte, so any value set is sent unchanged.
        buffer.put(isAllowActivity);
        dump();
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setIsAllowActivity(byte isAllowActivity) {
        this.isAllowActivity = isAllowActivity;
    }

}
