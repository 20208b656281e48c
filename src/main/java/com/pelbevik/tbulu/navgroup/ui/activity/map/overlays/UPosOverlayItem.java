/*
 * Track point marker placed at the position's GeoPoint, keeping the UserPos itself in mPos.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

/**用户轨迹点*/
public class UPosOverlayItem extends PathOverlayItem {
	public UserPos mPos;
	public UPosOverlayItem(UserPos pos){
		super(pos.toGeoPoint(), null, null);
		mPos = pos;
	}

}
