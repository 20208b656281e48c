/*
 * Serializes a member's personal settings for a group: the team id, then a TeamPersonalSetting
 * that writes itself with the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.TeamPersonalSetting;

import java.nio.ByteBuffer;

/**
 * 群组个人设置
 *
 */
public class O9Req extends AbstractReq {

    private long teamId;
    private TeamPersonalSetting groupPersonalSetting;

    public O9Req() {
        super((byte) 79, (byte) 9);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        // groupPersonalSetting has no default, so setGroupPersonalSetting must be called before
        // this runs.
        groupPersonalSetting.objectToBuffer(buffer, getHead().getEncode());
        dump();
    }

    public void setGroupPersonalSetting(TeamPersonalSetting groupPersonalSetting) {
        this.groupPersonalSetting = groupPersonalSetting;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

}
