/*
 * Serializes a request that removes members from a group: the team id, followed by the array of
 * user ids.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 删除群成员
 *
 */
public class O94Req extends AbstractReq {

    private long teamId;// 群主键
    private long[] userIds;

    public O94Req() {
        super((byte) 79, (byte) 94);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        // This overload takes no encoding argument, since the array holds longs rather than
        // strings.
        CommUtil.putArrTypeField(userIds, buffer);
        dump();
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

}
