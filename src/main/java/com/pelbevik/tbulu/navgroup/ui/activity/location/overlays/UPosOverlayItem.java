/*
 * Wraps a UserPos as a map item at its GeoPoint and exposes the position's segment flag, which
 * LocusOverlay uses to start a new run of the line.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import com.baidu.mapapi.OverlayItem;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

/***
 * 覆盖物类型
 * 
 */
public class UPosOverlayItem extends OverlayItem {
	public UserPos mPos;

	public UPosOverlayItem(UserPos pos) {
		super(pos.toGeoPoint(), null, null);
		mPos = pos;
	}
	public boolean isSegment(){
		return mPos.isSegment();
	}


}
