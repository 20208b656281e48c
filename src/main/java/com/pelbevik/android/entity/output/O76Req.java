/*
 * Writes the request that sets a group tour's meeting point: the inherited part, the 8-byte team
 * id, longitude and latitude as 4-byte floats, then the place name in the head's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 *<p>设置团队游的集合地请求结构</p>
 */
public class O76Req extends AbstractReq{

	private long teamId;
	private float longtitude;
	private float latitude;
	private String placeName;
	
	public O76Req()
    {
    	super((byte) 0x4f, (byte) 0x4C);
    }

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}


	@Override
	public void objectToBuffer(ByteBuffer buf) {
		super.objectToBuffer(buf);
		buf.putLong(teamId);
		
		// Longitude goes before latitude; reversing these two lines would swap the coordinates for
		// the receiver.
		buf.putFloat(longtitude);
		buf.putFloat(latitude);   
		
		CommUtil.putArrTypeField(placeName, buf, getHead().getEncode());
		
		dump();
	}





	
  
}
