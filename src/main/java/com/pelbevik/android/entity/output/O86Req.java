/*
 * Serializes a request to join a group: the team id and the user id as two longs, then a remark
 * string in the header's encoding, all after the inherited data.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 申请加群
 */
public class O86Req extends AbstractReq {


    private long teamId;
    private long userId;
    private String remark;

    public O86Req() {
        super((byte) 79, (byte) 86);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        // Both ids take 8 bytes each, so the remark starts 16 bytes after the inherited part.
        buffer.putLong(this.teamId);
        buffer.putLong(userId);
        CommUtil.putArrTypeField(remark, buffer, this.getHead().getEncode());
        dump();
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
