package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 位置信息: the fields of PosInfoExt with their byte layout. posType (1), gpsStatus (1), longtitude,
 * latitude, altitude, speed, accuracy (4 each), time (8): 30 bytes. A null field is written as 0.
 */
public class PosInfo extends PosInfoExt implements IInput, IOutput {

	// One built by hand (M3's position message sets only the coordinates) has 0 in the other
	// fields, as one read from the wire does, since UserPos.setPosInfo unboxes them.
	{
		posType = 0;
		gpsStatus = 0;
		speed = accuracy = 0f;
		time = 0L;
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		CommUtil.put(buf, posType);
		CommUtil.put(buf, gpsStatus);
		CommUtil.putFloat(buf, longtitude);
		CommUtil.putFloat(buf, latitude);
		CommUtil.putFloat(buf, altitude);
		CommUtil.putFloat(buf, speed);
		CommUtil.putFloat(buf, accuracy);
		CommUtil.putLong(buf, time);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		posType = buf.get();
		gpsStatus = buf.get();
		longtitude = buf.getFloat();
		latitude = buf.getFloat();
		altitude = buf.getFloat();
		speed = buf.getFloat();
		accuracy = buf.getFloat();
		time = buf.getLong();
	}
}
