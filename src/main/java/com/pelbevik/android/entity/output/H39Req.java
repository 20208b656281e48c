/*
 * A request that sends a reply: one accept byte, then ordernum and text as strings encoded with
 * the header's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title:活动邀请回复        </p>
 */
public class H39Req extends AbstractReq
{
    /** 回复内容*/
	private String text;
	/** 是否接受(0-拒绝 1-接受)*/
	private byte accept;
	/** 订单号*/
	private String ordernum;
	
    public H39Req()
    {
        super((byte) 72, (byte) 0x27);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        // The wire order is accept, ordernum, text, which differs from the field declaration
        // order. A reader must follow this sequence.
        buf.put(accept);
        CommUtil.putArrTypeField(ordernum, buf, this.getHead().getEncode());
        // Strings that were never set stay null and are passed to putArrTypeField as null.
        CommUtil.putArrTypeField(text, buf, this.getHead().getEncode());
        dump();
    }
    
	/**
	 * 设置
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * 设置
	 * @param accept
	 */
	public void setAccept(byte accept) {
		this.accept = accept;
	}
	
	public byte getAccept() {
		return accept;
	}
	
	/**
	 * 设置
	 * @param ordernum
	 */
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	
	public String getOrdernum() {
		return ordernum;
	}
}
