/*
 * Data holder for one track found by a search: id, name, tag text, type id and the ambitus flag,
 * with getters, setters and a toString listing all five.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.Dumpper;

public class TrackSearchInfoForHttp extends Dumpper{
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private long trackId;
	private String trackTagText;
	private long trackTypeId;// 路书类型 0=自己添加的路线，其他值=是路书类型ID
	private  byte ambitus;  // 是否是热门的0=自己添加的路线，1=热门路线
	
	public long getTrackId() {
		return trackId;
	}

	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public String getTrackTagText() {
		return trackTagText;
	}

	public void setTrackTagText(String trackTagText) {
		this.trackTagText = trackTagText;
	}

	public long getTrackTypeId() {
		return trackTypeId;
	}

	public void setTrackTypeId(long trackTypeId) {
		this.trackTypeId = trackTypeId;
	}

	public byte getAmbitus() {
		return ambitus;
	}

	public void setAmbitus(byte ambitus) {
		this.ambitus = ambitus;
	}

	@Override
	public String toString() {
		// String concatenation prints unset strings as null and numeric fields as decimal numbers.
		return "TrackSearchInfoForHttp [trackId=" + trackId + ", name=" + name
				+ ", trackTagText=" + trackTagText + ", trackTypeId="
				+ trackTypeId + ", ambitus=" + ambitus + "]";
	}
}
