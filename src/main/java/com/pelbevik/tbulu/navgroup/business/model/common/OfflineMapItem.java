/*
 * Wraps one city row of the offline map list, combining a search record (what can be downloaded)
 * with an update element (local download state). Getters read the record first and fall back to
 * the element, so a row built from either source still answers id, name and size. Status is kept
 * in its own field so callers can override it.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.pelbevik.tbulu.navgroup.utils.PinyinUtil;

/**
 * 离线地图列表中的一个城市: 城市记录和下载状态
 */
public class OfflineMapItem {
	private MKOLSearchRecord mRecord;
	private MKOLUpdateElement mElement;
	private int mTyep;
	/**
	 * Starts as UNDEFINED until an element or setStatus supplies a value. Setting a null element
	 * leaves it unchanged.
	 */
	private int status = MKOLUpdateElement.UNDEFINED;
	private boolean expansion;
	private String pinyin;

	public void setmRecord(MKOLSearchRecord record) {
		this.mRecord = record;
	}

	/** 下载信息,状态随之更新 */
	public void setmElement(MKOLUpdateElement element) {
		this.mElement = element;
		if (element != null)
			status = element.status;
	}

	public void setmTyep(int type) {
		this.mTyep = type;
	}

	public int getCityId() {
		return mRecord != null ? mRecord.cityID : mElement != null ? mElement.cityID : 0;
	}

	public String getCityName() {
		return mRecord != null ? mRecord.cityName : mElement != null ? mElement.cityName : "";
	}

	public int getSize() {
		return mRecord != null ? mRecord.size : mElement != null ? mElement.serversize : 0;
	}

	/** 下载的百分比 */
	public int getProgress() {
		return mElement != null ? mElement.ratio : 0;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isExpansion() {
		return expansion;
	}

	public void setExpansion(boolean expansion) {
		this.expansion = expansion;
	}

	public String getPinyin() {
		if (pinyin == null)
			pinyin = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(getCityName()));
		return pinyin;
	}

	public String getPYName() {
		return getPinyin();
	}
}
