/*
 * Holds one page of results plus cursors to the neighbouring pages. A cursor of 0 means there is
 * no such page, which is what hasNext checks.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import java.util.List;

/**
 * 分页数据: 本页的数据和前后页的游标(0为没有)
 */
public class PagedData<T> {
	public List<T> data;
	public long prev;
	public long next;

	public boolean hasNext() {
		return next != 0;
	}

	public int size() {
		return data == null ? 0 : data.size();
	}
}
