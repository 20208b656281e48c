/*
 * Serializes a request whose body is entirely a RegData. It is written after the inherited data
 * with the header's encoding, and regData must be set first.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class R1Req extends AbstractReq {
    private RegData regData;

    public R1Req() {
        super((byte) 82, (byte) 1);
    }


    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        regData.objectToBuffer(buffer,getHead().getEncode());
        dump();
    }

    public RegData getRegData() {
        return regData;
    }

    public void setRegData(RegData regData) {
        this.regData = regData;
    }
}
