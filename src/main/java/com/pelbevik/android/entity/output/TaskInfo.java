/*
 * Holds a task point and serializes it both ways. objectToBuffer writes the text through CommUtil,
 * then id, type, coordinates, file size, video duration, width and height, and bufferToObject
 * reads the same fields in the same order. No AbstractReq header is involved.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 *	任务通知对象
 */
public class TaskInfo extends Dumpper implements IOutput,IInput {
	public String tasktext;//文字内容
	public long   Id;//任务点的pointId
	public byte   type;// 0:文字，1:图片，2: 语音。 3：视频
	public float  longtitude;
	public float  latitude;
	
	public long fileSize; //文件总大小，单位：字节
	public long videoDuration; //视频总时长，单位：秒 视频录制上传会自动获取，手工上传由用户输入
	public int  width; //尺寸宽，如果是视频 默认128 ，最后返回实际值。
	public int  height;
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode stringEncode) {
		// After the text come a fixed 8 + 1 + 4 + 4 + 8 + 8 + 4 + 4 = 41 bytes. Any field added
		// here needs a matching read below, in the same position.
		CommUtil.putArrTypeField(tasktext, buf, stringEncode);
		buf.putLong(Id);		
		buf.put(type);
		buf.putFloat(longtitude);
		buf.putFloat(latitude);
		buf.putLong(fileSize);
		buf.putLong(videoDuration);
		buf.putInt(width);
		buf.putInt(height);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		tasktext = CommUtil.getStringField(buf,stringEncode);
		Id = buf.getLong();
		type = buf.get();
		longtitude = buf.getFloat();
		latitude = buf.getFloat();
		fileSize = buf.getLong();
		videoDuration =buf.getLong();
		width =  buf.getInt() ;
		height = buf.getInt();
	}

	@Override
	public String toString() {
		return "TaskInfo [tasktext=" + tasktext + ", Id=" + Id + ", type="
				+ type + ", longtitude=" + longtitude + ", latitude=" + latitude
				+ ", fileSize=" + fileSize + ", videoDuration=" + videoDuration
				+ ", width=" + width + ", height=" + height + "]";
	}
	
	
}
