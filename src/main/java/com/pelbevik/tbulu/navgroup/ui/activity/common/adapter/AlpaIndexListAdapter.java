/*
 * Builds a map from each item's first pinyin letter to the adapter position where that letter's
 * run begins, so a side letter bar can scroll the list to the touched letter. The map is rebuilt
 * each time items are set or added. On each touch, the list jumps to the mapped position, the
 * letter shows in an overlay view, and a posted task hides the overlay 1.5 seconds after the last
 * touch. Items must implement PYRender to be indexed.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.util.HashMap;
import java.util.List;

public abstract class AlpaIndexListAdapter<T> extends ArrayListAdapter<T> implements MyLetterListView.OnTouchingLetterChangedListener {

	public AlpaIndexListAdapter(Context context) {
		super(context);
	}

	private OverlayThread overlayThread;
	protected HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	private TextView overlay;// 对话框首字母TextView
	
	/**
	 * Must run before setList or addItems, since initData skips indexing while the map is null.
	 * The list view given here is the one scrolled and used to post the hide task.
	 */
	public void initAlpaIndex(TextView tv,ListView listview){
		overlayThread = new OverlayThread();
		alphaIndexer = new HashMap<String, Integer>();
		overlay=tv;
		mListView=listview;
	}
	/**
	 * 设置 Overlay 文本（点击左则字母弹出的提示文本）
	 */
	public void setOverlayText(TextView tv)
	{
		this.overlay = tv;
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		if(alphaIndexer==null)return;
		alphaIndexer.clear();
		if (getCount() == 0) {
			return;
		}
		try {

			int size = getCount();
			for (int i = 0; i < size; i++) {
				// 当前汉语拼音首字母
				String currentStr = Utils.getAlpha(((PYRender)getItem(i)).getPYName());
				// 上一个汉语拼音首字母
				String previewStr = Utils.getAlpha(((i - 1) >= 0) ? ((PYRender)getItem(i-1)).getPYName() : "");
				// A letter is recorded only where it differs from the previous item's letter. For
				// example, names starting A, A, B give A→0 and B→2. If a letter reappears in a
				// later run, put overwrites the earlier position.
				if (!currentStr.equals(previewStr)) {
					alphaIndexer.put(currentStr, i);
				}
			}
		} catch (Exception e) {
			// An item that is not a PYRender throws ClassCastException here, leaving the map
			// partly filled.
			e.printStackTrace();
		}
		// Put after the loop, so "#" maps to the top of a non-empty list even if some item
		// produced "#".
		alphaIndexer.put("#", 0);
	}
	
	public void setList(List<T> list) {
		super.setList(list);
		initData();
	};
	
	public void addItems(List<T> list) {
		super.addItems(list);
		initData();
	};

	public interface PYRender{
		public String getPYName();
	}
	
	// 设置对话框首字母显示类
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			if(overlay!=null)
				overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		Integer position = alphaIndexer.get(s);
		if (position != null) {
			mListView.requestFocusFromTouch();
			// setSelection counts header views, while the map holds adapter positions, so the
			// header count is added.
			mListView.setSelection(position + ((ListView) mListView).getHeaderViewsCount());
		}
		if(overlay!=null){
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
		}
		// 延迟1.5秒后执行，让overlay为不可见
		mListView.removeCallbacks(overlayThread);
		mListView.postDelayed(overlayThread, 1500L);
	}
	
}
