/*
 * Serializes a request whose body is entirely a DeviceData, which writes itself with the header's
 * string encoding after the inherited fields. deviceData has no default.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class R3Req extends AbstractReq {
    private DeviceData deviceData;

    public R3Req() {
        super((byte) 82, (byte) 3);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        deviceData.objectToBuffer(buffer, getHead().getEncode());
        dump();
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }


    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }
}
