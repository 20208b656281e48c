/*
 * A request with a position and a page: longitude and latitude are written as two 4-byte floats in
 * that order, followed by a PageInfo encoded with the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class F45Req extends AbstractReq {

    private float longtitude ;
    private float latitude;
	/**
	 * Has no default value, so setPageInfo must be called before objectToBuffer.
	 */
	private PageInfo pageInfo;
	
    public F45Req() {
        super((byte) 70,(byte) 0x2d);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf){      
        super.objectToBuffer(buf);
        buf.putFloat(longtitude);
        buf.putFloat(latitude);
        pageInfo.objectToBuffer(buf,this.getHead().getEncode());
        dump();
    }
    
	/**
	 * 设置
	 * @param longtitude
	 */
	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}
	
	/**
	 * 设置
	 * @param latitude
	 */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * 设置
	 * @param pageInfo
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
