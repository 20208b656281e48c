/*
 * Holds one property name and its string value. They are read or written through CommUtil as two
 * consecutive string fields, name first and value second, and the name is converted to an
 * ActivityInfoProperty on reading.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.ActivityInfoProperty;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 多字符串项部分
 */
public class MulStringPart extends Dumpper implements IInput, IOutput {
	/**
	 * 属性名
	 */
	private ActivityInfoProperty propName;
	/**
	 * 属性值
	 */
	private String propVal;

	public ActivityInfoProperty getPropName() {
		return propName;
	}

	public void setPropName(ActivityInfoProperty propName) {
		this.propName = propName;
	}

	public String getPropVal() {
		return propVal;
	}

	public void setPropVal(String propVal) {
		this.propVal = propVal;
	}

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
		// propName must be non-null here, or the getValue call throws NullPointerException.
		CommUtil.putArrTypeField(propName.getValue(), bytBuff, encode);
		CommUtil.putArrTypeField(propVal, bytBuff, encode);
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// The name string is converted to an ActivityInfoProperty before the value string is read,
		// so the two reads stay in wire order.
		propName = ActivityInfoProperty.getActivityInfoProperty(CommUtil.getStringField(bytBuff, encode));
		propVal = CommUtil.getStringField(bytBuff, encode);
	}

	@Override
	public String toString() {
		return "MulStringPart [propName=" + propName + ", propVal=" + propVal + "]";
	}

	

}
