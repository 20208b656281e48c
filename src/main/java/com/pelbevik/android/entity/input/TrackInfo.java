/*
 * Decodes a full track record from a ByteBuffer: fixed-width numbers and strings in a fixed order,
 * then a nested TrackType, three arrays decoded by CommUtil, and the creator name last. Every read
 * advances the buffer, so the order in bufferToObject is the wire layout. A misplaced read shifts
 * every later field.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.PosLabelInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TrackInfo extends Dumpper implements IInput {

	public long trackId;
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
	
	/**
	 * Created eagerly so bufferToObject can fill it in place. Decoding again overwrites this same
	 * instance instead of making a new one.
	 */
	public TrackType trackType = new TrackType();
	
	public TrackTag[] trackTag;
	public PosInfo[] posInfo;	
	public PosLabelInfo[] posLabelInfo;
	
	public String createrName;

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		trackId = buf.getLong();
		name = CommUtil.getStringField(buf, stringEncode);
		totalMileage = buf.getInt();
		downloads = buf.getInt();
		description = CommUtil.getStringField(buf, stringEncode);
		privacy = buf.get();

		// From timeUsed through creater the layout is fixed width: 3 ints (12) + 3 ints (12) + 2
		// longs (16) + 3 floats (12) + 1 long (8) = 60 bytes.
		timeUsed = buf.getInt();
		avgTime= buf.getInt();
		markPoints = buf.getInt();
		
		points = buf.getInt();
		calories = buf.getInt();
		steps = buf.getInt();
		
		beginTime = buf.getLong();
		endTime = buf.getLong();
		
		maxElevation = buf.getFloat();
		minElevation = buf.getFloat();
		averageSpeed= buf.getFloat();
		
		creater = buf.getLong();
		trackType.bufferToObject(buf, stringEncode);
		// Each cast succeeds only if CommUtil returns an array whose runtime component type is the
		// class passed in. Otherwise a ClassCastException is thrown.
		trackTag = (TrackTag[]) CommUtil.getInputArrField(TrackTag.class, buf, stringEncode);
		posInfo = (PosInfo[]) CommUtil.getInputArrField(PosInfo.class, buf, stringEncode);
		posLabelInfo = (PosLabelInfo[]) CommUtil.getInputArrField(PosLabelInfo.class, buf, stringEncode);
		createrName=CommUtil.getStringField(buf, stringEncode);
	}

	@Override
	public String toString() {
		return "TrackInfo [trackId=" + trackId + ", name=" + name
				+ ", totalMileage=" + totalMileage + ", downloads=" + downloads
				+ ", description=" + description + ", privacy=" + privacy
				+ ", timeUsed=" + timeUsed + ", avgTime=" + avgTime
				+ ", markPoints=" + markPoints + ", points=" + points
				+ ", calories=" + calories + ", steps=" + steps + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", maxElevation="
				+ maxElevation + ", minElevation=" + minElevation
				+ ", averageSpeed=" + averageSpeed + ", creater=" + creater
				+ ", trackType=" + trackType + ", trackTag="
				+ Arrays.toString(trackTag) + ", posInfo="
				+ Arrays.toString(posInfo) + ", posLabelInfo="
				+ Arrays.toString(posLabelInfo) + ", createrName=" + createrName
				+ "]";
	}	
	
	
}
