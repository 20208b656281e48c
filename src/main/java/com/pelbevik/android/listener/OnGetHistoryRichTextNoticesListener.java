/*
 * Response callback for past rich-text notices, where each list element is itself a RichTextInfo
 * array.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.RichTextInfo;

import java.util.List;

public interface OnGetHistoryRichTextNoticesListener {
	
	public void onResponse(short sequence, int errorCode, String message, List<RichTextInfo[]> richTextInfos);

}
