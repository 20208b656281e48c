/*
 * Decodes a verification notice for friend or group requests: team id, applicant id, a property
 * byte, and a type byte that says whose view the notice is for. Setters exist as well, but this
 * class overrides only bufferToObject and has no objectToBuffer.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 加好友加群验证信息
 */
public class O98Req extends AbstractReq {

    private long teamId;
    private long friendId;//申请人
    private byte propValue;
    private byte type; //0:申请加群  1:待确人信息(userId为确认人)　2:待确人信息(userId为申请人,包括自由加入群和申请加群)


    public O98Req() {
        super((byte) 79, (byte) 98);
    }

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        super.bufferToObject(buffer, encode);
        teamId = buffer.getLong();
        friendId = buffer.getLong();
        propValue = buffer.get();
        // The type byte comes last, so callers can branch on it only after the whole body has been
        // read.
        type = buffer.get();
        dump();
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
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
