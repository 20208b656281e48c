/*
 * Decodes a rich-text item: a title string, then two longs for image id and publish time, then
 * description and link strings, read in that order.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class RichTextInfo extends Dumpper implements IInput {

	public String title;//String	标题
	public long imageId;//是	Long	Logo图标id
	public long publishTime;//	是	Long	发布时间
	public String desc;//	是	String	描述
	public String linkUrl;//	是	String	链接地址

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		title=CommUtil.getStringField(bytBuff, strdecode);
		// The two 8-byte longs sit between title and desc, so their position depends on the
		// title's encoded length. Keep this order to match the buffer layout.
		imageId=bytBuff.getLong();
		publishTime=bytBuff.getLong();
		desc=CommUtil.getStringField(bytBuff, strdecode);
		linkUrl=CommUtil.getStringField(bytBuff, strdecode);
	}

	@Override
	public String toString() {
		return "RichTextInfo [title=" + title + ", imageId=" + imageId + ", publishTime=" + publishTime + ", desc="
				+ desc + ", linkUrl=" + linkUrl + "]";
	}
}
