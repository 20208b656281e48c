/*
 * Builds the outgoing request that sets group information: a group id as a long, then a
 * GroupSetting, both written after the inherited request data.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 设置群组信息
 *
 */
public class O7Req extends AbstractReq {

    private long groupId;
    private GroupSetting groupSetting;

    public O7Req() {
        super((byte) 79, (byte) 7);

    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(this.groupId);
        // groupSetting has no default and is dereferenced here, so it must be set before
        // serializing; it encodes its strings with the header's encoding.
        groupSetting.objectToBuffer(buffer, getHead().getEncode());
        dump();
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupSetting(GroupSetting groupSetting) {
        this.groupSetting = groupSetting;
    }
}
