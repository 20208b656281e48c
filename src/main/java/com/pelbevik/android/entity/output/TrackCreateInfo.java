/*
 * Carries a track file's summary and moves it to and from a ByteBuffer. objectToBuffer writes the
 * fields one after another, and bufferToObject reads them back in the same order, so the two
 * methods together define the wire layout. Besides the two strings and the id array, the fixed
 * part is eight ints, four longs, three floats and one byte, 77 bytes in all. toString renders
 * every field for logging.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * <b>轨迹文件简单信息</b>
 * 
 * 	<p> name                字符串-长度处理
 *   * totalMileage         整型(4)            单位：米
 *   * downloads            整型(4)
 *   * trackTypeId          整型(8)
 *   * trackTagId			Long数组-长度处理	  多个标签Id
 *   * description          字符串-长度处理
 *   * privacy              字节(1)            用户隐私程度
 *   * timeUsed             整型(4)            游玩时间，单位：秒
 *   * avgTime              整型(4)            平均配速，单位：秒//公里
 *   * markPoints           整型(4)            打点数
 *   * points               整型(4)            位置点数
 *   * calories             整型(4)            卡路里
 *   * steps                整型(4)            步数
 *   * beginTime            长整形(8)			开始时间
 *   * endTime              长整形(8)			结束时间
 *   * maxElevation			浮点型(4)			最高海拔	单位：米
 *   * minElevation			浮点型(4)			最低海拔	单位：米
 *   * averageSpeed			浮点型(4)			平均速度	单位：米/秒
 *   * creater              长整形(8) 			创建者ID
 * </p>
 */
public class TrackCreateInfo extends Dumpper implements IOutput,IInput{
	public String name;//轨迹文件简单信息:名字

	public int totalMileage;//轨迹文件简单信息:总里程

	public int downloads;//轨迹文件简单信息:下载次数

	public long trackTypeId;//轨迹文件简单信息:轨迹分类ID

	public long[] trackTagId;//轨迹文件简单信息:轨迹标签ID
	
	public String description;//轨迹文件简单信息:描述内容
	
	public byte privacy;//轨迹文件简单信息:用户隐私程度

	public int timeUsed;//轨迹文件简单信息:游玩时间，单位：秒
	
	public int avgTime;//轨迹文件简单信息:平均配速，单位：秒//公里
	
	public int markPoints;//轨迹文件简单信息:打点数	
	
	public int points;//轨迹文件简单信息:位置点数	
	
	public int calories;//轨迹文件简单信息:卡路里

	public int steps;//轨迹文件简单信息:步数
	
	public long beginTime;//轨迹文件简单信息:开始时间
	
	public long endTime;//轨迹文件简单信息:结束时间
	
	public float maxElevation;//轨迹文件简单信息:最高海拔单位：米
	
	public float minElevation;//轨迹文件简单信息:最低海拔，单位：米

	public float averageSpeed;//轨迹文件简单信息:平均速度，单位：米/秒

	public long creater;//轨迹文件简单信息:创建者ID
	/**
	 * Writes in the buffer's current byte order, starting at its position. Any field added or
	 * moved here must be added or moved the same way in bufferToObject, or every later field is
	 * misread. A buffer without room for the next field throws BufferOverflowException partway
	 * through, leaving the earlier fields already written.
	 */
	@Override
	public void objectToBuffer(ByteBuffer buffer,StringEncode encode) {  		
		// Strings go through CommUtil with the caller's encode, so the reader must decode with the
		// same StringEncode.
		CommUtil.putArrTypeField(name, buffer,encode);
		
		buffer.putInt(totalMileage);
		
		buffer.putInt(downloads);
		
		buffer.putLong(trackTypeId);
		
		// The tag-id array uses the CommUtil overload that takes no encode; on the read side it is
		// matched by getIdArrField.
		CommUtil.putArrTypeField(trackTagId, buffer);
		
		CommUtil.putArrTypeField(description, buffer,encode);
		
		buffer.put(privacy);
		
		buffer.putInt(timeUsed);
		
		buffer.putInt(avgTime);
		
		buffer.putInt(markPoints);
		
		buffer.putInt(points);
		
		buffer.putInt(calories);
		
		buffer.putInt(steps);
		
		buffer.putLong(beginTime);
		
		buffer.putLong(endTime);
		
		buffer.putFloat(maxElevation);
		
		buffer.putFloat(minElevation);
		
		buffer.putFloat(averageSpeed);
		
		buffer.putLong(creater);
	}
	
	/**
	 * Overwrites every field from the buffer's position onward. A buffer that ends early throws
	 * BufferUnderflowException with only the leading fields updated.
	 */
	@Override
	public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
		this.name = CommUtil.getStringField(buffer, encode);
		
		this.totalMileage = buffer.getInt();
		
		this.downloads = buffer.getInt();
				
		this.trackTypeId = buffer.getLong();
		
		trackTagId = CommUtil.getIdArrField(buffer);
		
		this.description = CommUtil.getStringField(buffer, encode);
		
		this.privacy = buffer.get();
		
		this.timeUsed = buffer.getInt();
		
		this.avgTime = buffer.getInt();
		
		this.markPoints = buffer.getInt();
		
		this.points = buffer.getInt();
		
		this.calories = buffer.getInt();
		
		this.steps = buffer.getInt();
		
		this.beginTime = buffer.getLong();
		
		this.endTime = buffer.getLong();
		
		this.maxElevation = buffer.getFloat();
		
		this.minElevation = buffer.getFloat();
		
		this.averageSpeed = buffer.getFloat();
		
		this.creater = buffer.getLong();
	}

	@Override
	public String toString() {
		// trackTagId goes through Arrays.toString so the ids print as a list rather than an array
		// reference; a null array prints as null.
		return "TrackCreateInfo [name=" + name + ", totalMileage="
				+ totalMileage + ", downloads=" + downloads + ", trackTypeId="
				+ trackTypeId + ", trackTagId=" + Arrays.toString(trackTagId)
				+ ", description=" + description + ", privacy=" + privacy
				+ ", timeUsed=" + timeUsed + ", avgTime=" + avgTime
				+ ", markPoints=" + markPoints + ", points=" + points
				+ ", calories=" + calories + ", steps=" + steps
				+ ", beginTime=" + beginTime + ", endTime=" + endTime
				+ ", maxElevation=" + maxElevation + ", minElevation="
				+ minElevation + ", averageSpeed=" + averageSpeed
				+ ", creater=" + creater + "]";
	}


}
