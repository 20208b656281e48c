/*
 * Decodes a reply in which the AbstractRes part is followed by a list of RichTextInfo arrays. The
 * list is copied into a two-dimensional array, and dump is called last.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class M12Res extends AbstractRes {
	/**
	 * 内容
	 */
	private RichTextInfo[][] richTextInfos;

	public M12Res() {

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		super.bufferToObject(bytBuff, encode);
		List<IInput[]> rtInfoArr = CommUtil.getMultiInputArrField(
				RichTextInfo.class, bytBuff, encode);
		// When the helper returns null, the field keeps its previous value, which is null on a new
		// object.
		if (rtInfoArr != null) {
			RichTextInfo[][] richTextInfoArr = new RichTextInfo[rtInfoArr
					.size()][];
			for (int i = 0; i < rtInfoArr.size(); i++) {
				// The cast needs each element's runtime type to be RichTextInfo[]. For example, a
				// list of arrays of lengths 3 and 1 becomes rows of 3 and 1.
				richTextInfoArr[i] = (RichTextInfo[]) rtInfoArr.get(i);
			}
			this.richTextInfos = richTextInfoArr;
		}
		dump();
	}

	public RichTextInfo[][] getRichTextInfos() {
		return richTextInfos;
	}

	public void setRichTextInfos(RichTextInfo[][] richTextInfos) {
		this.richTextInfos = richTextInfos;
	}

	@Override
	public String toString() {
		return "M12Res [richTextInfos=" + Arrays.toString(richTextInfos) + "]";
	}
	
}
