/*
 * Treats a treasure as a group whose id CommUtil.enLong builds from treasureId and reliveSeq.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.util.CommUtil;

public class BzGroup extends GroupBase {
	
	public BzGroup(TreasureInfo bz) {
		this.id = CommUtil.enLong(bz.treasureId, bz.reliveSeq);
	}
	
}
