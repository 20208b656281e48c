/*
 * Decodes a compact track record from a ByteBuffer and prints it. The layout up to creater matches
 * TrackInfo's. It then ends with an 8-byte trackVersion and the creator name, where TrackInfo has
 * the type, tag, point and label data.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class TrackSimpleInfo extends Dumpper implements IInput {
	/**
	 * Spelled trackid here, though toString labels it trackId.
	 */
	public long trackid;
	public String name;
	public int totalMileage;
	public int downloads;
	public String description;
	public byte privacy;

	public int timeUsed;
	public int avgTime;
	public int markPoints;

	public int points;
	public int calories;
	public int steps;

	public long beginTime;
	public long endTime;

	public float maxElevation;
	public float minElevation;
	public float averageSpeed;

	public long creater;
	public long trackVersion;
	
	public String createrName;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		// Reads run strictly in wire order. After the two strings and the privacy byte, everything
		// up to trackVersion is fixed width: 24 + 16 + 12 + 8 + 8 = 68 bytes.
		trackid = buf.getLong();
		name = CommUtil.getStringField(buf, stringEncode);
		totalMileage = buf.getInt();
		downloads = buf.getInt();
		description = CommUtil.getStringField(buf, stringEncode);
		privacy = buf.get();

		timeUsed = buf.getInt();
		avgTime = buf.getInt();
		markPoints = buf.getInt();

		points = buf.getInt();
		calories = buf.getInt();
		steps = buf.getInt();

		beginTime = buf.getLong();
		endTime = buf.getLong();

		maxElevation = buf.getFloat();
		minElevation = buf.getFloat();
		averageSpeed = buf.getFloat();

		creater = buf.getLong();
		trackVersion = buf.getLong();
		createrName = CommUtil.getStringField(buf, stringEncode);

	}

	@Override
	public String toString() {
		return "TrackSimpleInfo [trackId=" + trackid + ", name=" + name
				+ ", totalMileage=" + totalMileage + ", downloads=" + downloads
				+ ", description=" + description + ", privacy=" + privacy
				+ ", timeUsed=" + timeUsed + ", avgTime=" + avgTime
				+ ", markPoints=" + markPoints + ", points=" + points
				+ ", calories=" + calories + ", steps=" + steps + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", maxElevation="
				+ maxElevation + ", minElevation=" + minElevation
				+ ", averageSpeed=" + averageSpeed + ", creater=" + creater
				+ ", trackVersion=" + trackVersion + ", createrName="
				+ createrName + "]";
	}



}
