/*
 * Base list adapter that keeps its rows in an ArrayList owned by the adapter. Each mutator changes
 * mList and then calls notifyDataSetChanged so the attached list view redraws, while subclasses
 * supply getView.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有一个ArrayList数据集
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater inflater;
	protected AbsListView mListView;
	protected ArrayList<T> mList = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<T> list) {
		// Copies the given list, so later changes to the caller's list do not reach the adapter;
		// null gives an empty list.
		mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	public void addItems(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Out-of-range positions are ignored and no change is notified.
		if (position >= 0 && position < mList.size()) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	public void removeItem(T item) {
		if (mList.remove(item)) {
			notifyDataSetChanged();
		}
	}

	public void removeAll() {
		mList.clear();
		notifyDataSetChanged();
	}

	/** 数据集的拷贝 */
	public ArrayList<T> getCList() {
		return new ArrayList<T>(mList);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null rather than throwing for a position outside 0..size-1, e.g. -1 or size.
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
