/*
 * Builds the create-group request from a settings object, a name, a centre point and a place name.
 * objectToBuffer writes the inherited part, then the settings, then the name, then longitude and
 * latitude as 4-byte floats, and last the place name. The settings and both strings use the head's
 * encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class O1Req extends AbstractReq {
	/**
	 * Has no default value, so setGroupSetting must be called before objectToBuffer, which
	 * dereferences this field.
	 */
	private GroupSetting groupSetting ;
    private String TeamName ;
    private float longtitude; // 建群中心点经度
	private float latitude ;// 建群中心点维度
    
	private String placename;//地址名称

	public O1Req()
    {
        super((byte) 0x4f, (byte) 0x01);
    }
    @Override
    public void objectToBuffer(ByteBuffer buf)  
    {
        super.objectToBuffer(buf);
        groupSetting.objectToBuffer(buf,this.getHead().getEncode()) ;
        CommUtil.putArrTypeField(this.TeamName, buf, this.getHead().getEncode()) ;
        
        // Longitude goes before latitude on the wire; swapping these two lines would swap the
        // coordinates the receiver reads.
        buf.putFloat(longtitude);
        buf.putFloat(latitude);
        CommUtil.putArrTypeField(placename, buf,this.getHead().getEncode()) ;
        dump();
        
    }
	public void setGroupSetting(GroupSetting groupSetting) {
		this.groupSetting = groupSetting;
	
	}

	public String getTeamName() {
		return TeamName;
	}

	public void setTeamName(String teamName) {
		TeamName = teamName;
	}


	public GroupSetting getGroupSetting() {
		return groupSetting;
	}

	public float getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	

    public String getPlacename() {
		return placename;
	}
	public void setPlacename(String placename) {
		this.placename = placename;
	}
    
    @Override
    public String toString() {
    	return "O1Req [groupSetting="+groupSetting+", TeamName="+TeamName+", longtitude="+longtitude+", latitude="+latitude+", placename="+placename+"]";
    }
}
