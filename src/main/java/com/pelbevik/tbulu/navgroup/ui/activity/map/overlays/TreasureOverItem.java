/*
 * Wraps a treasure record as a map tree node at its latitude and longitude, anchored at the bottom
 * centre of its icon. When the node groups others, getAllTreasure flattens the group into a list
 * of treasure records.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.tbulu.navgroup.utils.MapTree;

import java.util.ArrayList;
import java.util.List;

public class TreasureOverItem extends MapTree.MapNode {

	private CrazyTreasureSimpleInfo item;

	public TreasureOverItem(CrazyTreasureSimpleInfo treasure) {
		// The degrees are converted to the integer microdegrees GeoPoint takes, latitude first:
		// 39.9 becomes 39900000.
		super(treasure.id, new GeoPoint((int) (treasure.lat.floatValue() * 1E6),
				(int) (treasure.lon.floatValue() * 1E6)));
		setAnchor(0.5F, 1.0F);
		this.item = treasure;
	}

	/**
	 * Replaces the record and always reports a change, just like RoleOverItem.update.
	 */
	public boolean update(CrazyTreasureSimpleInfo treasure) {
		this.item = treasure;
		return true;
	}

	@Override
	public long getId() {
		return item.id;
	}

	public CrazyTreasureSimpleInfo getTreasure() {
		return item;
	}

	/**
	 * Returns null when the node has no children. With more than one collected node, the last is
	 * dropped and this node goes first. Every collected node must be a TreasureOverItem, or the
	 * cast fails.
	 */
	public List<CrazyTreasureSimpleInfo> getAllTreasure() {
		List<CrazyTreasureSimpleInfo> usr = null;
		if (hasChild()) {
			ArrayList<MapTree.MapNode> list = new ArrayList<MapTree.MapNode>();
			getAllChild(list);
			if (list.size() > 1) {
				list.remove(list.size() - 1);
				list.add(0, this);
			}
			usr = new ArrayList<CrazyTreasureSimpleInfo>();
			for (MapTree.MapNode node : list) {
				TreasureOverItem item = (TreasureOverItem) node;
				usr.add(item.getTreasure());
			}
		}
		return usr;
	}
}
