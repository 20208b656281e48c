/*
 * Response callback delivering hot keywords as a list of HotKeyWord.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.output.HotKeyWord;

import java.util.List;

public interface OnGetHotKeyWordsListener {
	public void onResponse(short sequence, int errorCode, String message,List<HotKeyWord> hotKeyWordList );

}
