/*
 * Decodes the same layout that O86Req writes: team id, user id and remark, in that order, after
 * the inherited fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 已申请加群实体类
 *
 */
public class O88Req extends AbstractReq {

    private long teamId;
    private long userId;
    private String remark;

    public O88Req() {
        super((byte) 79, (byte) 88);
    }

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        super.bufferToObject(buffer, encode);
        this.teamId = buffer.getLong();
        this.userId = buffer.getLong();
        this.remark = CommUtil.getStringField(buffer, encode);
        dump();
    }

    public long getTeamId() {
        return teamId;
    }

    /**
     * Overrides the inherited getUserId, so callers that hold the base type get the id decoded
     * from this message body.
     */
    @Override
    public long getUserId() {
        return userId;
    }

    public String getRemark() {
        return remark;
    }

}
