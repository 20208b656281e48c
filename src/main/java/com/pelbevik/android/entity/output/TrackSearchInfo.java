/*
 * Holds a track found by search and serializes it. objectToBuffer writes the fields in declaration
 * order and bufferToObject reads them back in that same order, so the pair fixes the wire layout.
 * Apart from the two strings and the tag-id array, the fields take 45 bytes: five longs (40), one
 * int (4) and one byte (1).
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 轨迹简单信息(查询得到的)
 *   * trackId              长整形(8)        轨迹ID
 *   * name                 字符串-长度处理        轨迹名称
 * 	 * trackTagText			字符串-长度处理	轨迹标签信息
 *   * trackTypeId          长整形(8)        
 *   * trackTagId		    Long数组-长度处理                轨迹标签ID数组
 *   * creater              长整形(8)        创建者ID
 *   * time                 长整形(8)        创建时间
 *   * ambitus              字节(1)            轨迹范围
 *   * totalDistance        长整形(8)            总路程
 *   * downloadTimes        整形(4)            下载次数
 */
public class TrackSearchInfo extends Dumpper implements IOutput, IInput
{
	public long trackId;
	public String name;
	public String trackTagText;
	public long trackTypeId;
	public long[] trackTagId;
	public long creater;
	public long time;
	public byte ambitus;
	public long totalDistance;
	public int downloadTimes;
	/**
	 * trackId goes first, ahead of the strings. Reordering these writes without changing
	 * bufferToObject shifts every following field.
	 */
	@Override
	public void objectToBuffer(ByteBuffer buffer,StringEncode encode) {
		buffer.putLong(trackId);
		CommUtil.putArrTypeField(name, buffer,encode);
		
		CommUtil.putArrTypeField(trackTagText, buffer,encode);
		
		buffer.putLong(trackTypeId);
		
		CommUtil.putArrTypeField(trackTagId, buffer);
		
		buffer.putLong(creater);
		
		buffer.putLong(time);
		
		buffer.put(ambitus);
		
		buffer.putLong(totalDistance);
		
		buffer.putInt(downloadTimes);
	}
	/**
	 * Both strings are decoded with the encode passed in, which must match the one used when
	 * writing. trackTagId is replaced by whatever getIdArrField returns.
	 */
	@Override
	public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
		this.trackId = buffer.getLong();
		
		this.name = CommUtil.getStringField(buffer, encode);
		
		this.trackTagText = CommUtil.getStringField(buffer, encode);
		
		this.trackTypeId = buffer.getLong();
		
		this.trackTagId = CommUtil.getIdArrField(buffer);
		
		this.creater = buffer.getLong();
		
		this.time = buffer.getLong();
		
		this.ambitus = buffer.get();
		
		this.totalDistance = buffer.getLong();
		
		this.downloadTimes = buffer.getInt();
	}
	@Override
	public String toString() {
		// Arrays.toString prints the tag ids element by element instead of an array reference.
		return "TrackSearchInfo [trackId=" + trackId + ", name=" + name
				+ ", trackTagText=" + trackTagText + ", trackTypeId="
				+ trackTypeId + ", trackTagId=" + Arrays.toString(trackTagId)
				+ ", creater=" + creater + ", time=" + time + ", ambitus="
				+ ambitus + ", totalDistance=" + totalDistance
				+ ", downloadTimes=" + downloadTimes + "]";
	}
	
}
