/*
 * Serializes a reply to a group verification: an accept byte, then the order number and a text,
 * both written with the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 回复群验证信息
 *
 */
public class O80Req extends AbstractReq {

    private byte accept;// 邀请:是否接受邀请 申请:是否同意
    private String ordernum;
    private String text;

    public O80Req() {
        super((byte) 79, (byte) 80);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        // This order is the wire layout: accept byte, then ordernum, then text, and the reader
        // must consume them in the same order.
        buffer.put(accept);
        CommUtil.putArrTypeField(ordernum, buffer, this.getHead().getEncode());
        CommUtil.putArrTypeField(text, buffer, this.getHead().getEncode());
        dump();
    }

    public void setAccept(byte accept) {
        this.accept = accept;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

}
