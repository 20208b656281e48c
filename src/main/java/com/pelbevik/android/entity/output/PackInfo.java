/*
 * Holds three shorts that describe packet splitting, and reads or writes them as 6 bytes in the
 * fixed order PackNum, PackSize, PackInd. The encoding argument is accepted to fit the interfaces,
 * but neither method uses it.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 分包信息
 */
public class PackInfo extends Dumpper implements IOutput, IInput {
    private short PackNum;
    // 当前收发的总包数
    private short PackSize;
    // 当前包（从0开始）
    private short PackInd;

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        // Reads must follow the same order as objectToBuffer. All three fields are shorts, so
        // swapping two lines would silently exchange their values without any error.
        this.PackNum = buffer.getShort();
        this.PackSize = buffer.getShort();
        this.PackInd = buffer.getShort();
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        buffer.putShort(PackNum);
        buffer.putShort(PackSize);
        buffer.putShort(PackInd);
    }

    public void setPackNum(short packNum) {
        PackNum = packNum;
    }

    public void setPackSize(short packSize) {
        PackSize = packSize;
    }

    public void setPackInd(short packInd) {
        PackInd = packInd;
    }

    public short getPackNum() {
        return PackNum;
    }

    public short getPackSize() {
        return PackSize;
    }

    public short getPackInd() {
        return PackInd;
    }

    @Override
    public String toString() {
        return "PackInfo [PackNum=" + PackNum + ", PackSize=" + PackSize
                + ", PackInd=" + PackInd + "]";
    }

}
