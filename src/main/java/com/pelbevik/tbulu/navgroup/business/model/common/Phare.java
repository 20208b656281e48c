/*
 * Keeps quick-reply phrases per chat type, stored in private shared preferences as a JSON string
 * array under the type's name. A type's list is read from disk on first access and then cached in
 * the static map. add and remove change only that cached list, so savePhares must be called to
 * write it back. destory drops the cache, so the next load rereads preferences.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 快捷短语,按聊天类型分别保存
 */
public class Phare {
	private static final String PREFS = "phares";
	private static final ConcurrentHashMap<ChatType, List<Phare>> phares = new ConcurrentHashMap<ChatType, List<Phare>>();

	public String content;

	public Phare(String content) {
		this.content = content;
	}

	/** 读出某种聊天的短语(读过后留在内存中) */
	public static synchronized List<Phare> loadPhares(Context context, ChatType type) {
		// The cached list wins; disk is read only when the type has no entry yet.
		List<Phare> list = phares.get(type);
		if (list == null) {
			list = new ArrayList<Phare>();
			String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(type.name(), null);
			if (json != null)
				for (String one : JSON.parseArray(json, String.class))
					list.add(new Phare(one));
			phares.put(type, list);
		}
		return list;
	}

	public static synchronized void add(Phare one, ChatType type) {
		List<Phare> list = loadPhares(MainApplication.getContext(), type);
		// Skips duplicates by identity or by equal text, so adding the same phrase twice keeps one
		// copy.
		for (Phare p : list)
			if (p == one || TextUtils.equals(p.content, one.content))
				return;
		list.add(one);
	}

	public static synchronized void remove(Phare one, ChatType type) {
		loadPhares(MainApplication.getContext(), type).remove(one);
	}

	public static synchronized void savePhares(ChatType type) {
		List<String> texts = new ArrayList<String>();
		for (Phare one : loadPhares(MainApplication.getContext(), type))
			texts.add(one.content);
		SharedPreferences sp = MainApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// commit writes synchronously and stores the whole list, replacing whatever was saved for
		// this type.
		sp.edit().putString(type.name(), JSON.toJSONString(texts)).commit();
	}

	public static void destory() {
		phares.clear();
	}
}
