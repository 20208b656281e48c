/*
 * Serializes a broadcast message: it writes the inherited fields, then hands the body to a Notice
 * along with the caller's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 群发消息
 *
 */
public class S13Req extends AbstractReq implements IOutput {

    private Notice notice;

    public S13Req() {
        super((byte) 83, (byte) 13);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        super.objectToBuffer(buffer);
        notice.objectToBuffer(buffer, encode);
        dump();
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // Calls notice.toString directly, so this throws if no notice has been set.
        return "S13Req [notice=" + notice.toString() + "]";
    }

}
