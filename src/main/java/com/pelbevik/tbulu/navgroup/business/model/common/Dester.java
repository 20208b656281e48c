/*
 * A map point backed by an MAddress whose position is copied once into integer E6 coordinates.
 * getGeoPoint builds a new GeoPoint from that copy on each call. The int type decides the kind of
 * point: 0 is a destination, any value up to 1 is navigable, 2 comes from the id-and-address
 * constructor, and 3 is an activity treasure.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;

import java.io.Serializable;

public class Dester extends Roler implements Serializable {
	/**
	 * Copied at construction, so later changes to mAddress do not move the point.
	 */
	private int lat, lon;// 坐标

	private int mType;// 标识此标记点的类型
	
	protected MAddress mAddress;// 地址

	protected Dester(long id, int type, MAddress mAddress) {
		this.mType = type;
		this.id = id;
		this.mAddress = mAddress;
		GeoPoint gp=mAddress.getGeoPoint();
		lat=gp.getLatitudeE6();
		lon=gp.getLongitudeE6();
	}
	
	public Dester(MAddress mAddress,int type) {
		this.mAddress = mAddress;
		// The id is the place name's hash, so two points with the same name share an id, and a
		// null name throws.
		this.id = (long) mAddress.placeName.hashCode();
		GeoPoint gp=mAddress.getGeoPoint();
		lat=gp.getLatitudeE6();
		lon=gp.getLongitudeE6();
		this.mType = type;
	}
	
	protected Dester(long id, MAddress mAddress) {
		this.id = id;
		this.mAddress = mAddress;
		GeoPoint gp=mAddress.getGeoPoint();
		lat=gp.getLatitudeE6();
		lon=gp.getLongitudeE6();
		// This constructor marks every point it builds as type 2.
		this.mType = 2;
	}
	
	public MAddress getMAddress() {
		return mAddress;
	}
	
	public boolean isDest() {
		return mType==0;
	}
	
	public boolean isNavable() {
		// True for types 0 and 1, and for any negative type.
		return mType<=1;
	}
	
	public boolean isGcBz() {
		return mType==2;
	}
	
	public boolean isActiveBz() {
		return mType==3;
	}
	
	public boolean isName() {
		return !TextUtils.isEmpty(getDisplayName());
	}
	
	@Override
	public GeoPoint getGeoPoint() {
		return new GeoPoint(lat, lon);
	}
	
	@Override
	public String getDisplayName() {
		return mAddress.placeName;
	}

	@Override
	public int getDefaultAvatarId() {
		return R.drawable.ic_active_bz;
	}

	@Override
	public float isAnchorDown() {
		return 1f;
	}
	
	@Override
	public boolean isValidPos() {
		return true;
	}
}
