/*
 * Wraps a TrackNode as a map item at the node's GeoPoint, with no title or snippet, and keeps the
 * node in mNode.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import com.baidu.mapapi.OverlayItem;
import com.pelbevik.tbulu.navgroup.business.model.common.TrackNode;

/***
 * 覆盖物类型
 * 
 */
public class TrackOverlayItem extends OverlayItem {
	public TrackNode mNode;

	public TrackOverlayItem(TrackNode node) {
		super(node.toGeoPoint(), null, null);
		mNode = node;
	}



}
