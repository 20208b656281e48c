/*
 * A track path built from UserPos records, each wrapped in a UPosOverlayItem and passed to
 * PathOverlay to draw.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.MapView;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹点图层
 */
public class LocusOverlay extends PathOverlay {

	public LocusOverlay(MapView mapView, List<UserPos> locusPointList) {
		super(mapView);
		setUserPoses(locusPointList);
	}

	public void setUserPoses(List<UserPos> upList) {
		// A null or empty list leaves the current path as it is rather than clearing it.
		if (upList != null && upList.size() > 0) {
			List<PathOverlayItem> poess = new ArrayList<PathOverlayItem>();
			for (UserPos u : upList) {
				UPosOverlayItem item = new UPosOverlayItem(u);
				poess.add(item);
			}
			setList(poess, true);
		}
	}

	public void addUserPose(UserPos upos) {
		UPosOverlayItem item = new UPosOverlayItem(upos);
		// Appends a single point through the base class's add.
		add(item);
	}
}
