/*
 * A path item that keeps the TrackNode it was built from, placed at that node's position.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.pelbevik.tbulu.navgroup.business.model.common.TrackNode;

public class TrackOverlayItem extends PathOverlayItem {
	public TrackNode mNode;

	public TrackOverlayItem(TrackNode node) {
		super(node.toGeoPoint(), null, null);
		mNode = node;
	}

}
