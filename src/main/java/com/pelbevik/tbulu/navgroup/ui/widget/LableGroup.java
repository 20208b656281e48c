/*
 * Turns each child present at inflation into a clickable label and reports clicks to two optional
 * listeners. In single mode a click toggles the clicked label and clears the rest. The single
 * listener hears only a change of id, while the multi listener gets every selected id on each
 * click.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LableGroup extends LinearLayout implements View.OnClickListener {

	private ArrayList<View> mLabels = new ArrayList<View>();
	private OnMutilSelectedListener onLabelSelectedListener;
	private OnSelectedListener onSelectedListener;
	private int mSelId;
	/**
	 * One list reused for every callback, cleared and refilled on each click, so a listener must
	 * copy it to keep its contents.
	 */
	private ArrayList<Integer> mSelIds = new ArrayList<>();
	private boolean isMutilMode = false;

	public LableGroup(Context context) {
		super(context);
	}

	public LableGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int size = getChildCount();
		// Only children present at inflation become labels; children added later are not tracked.
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			child.setOnClickListener(this);
			mLabels.add(child);
		}
	}

	@Override
	public void onClick(View v) {
		// In multi mode this method changes no selection state.
		if (!isMutilMode) {
			for (View view : mLabels) {
				if (view != v)
					view.setSelected(false);
				else
					view.setSelected(!view.isSelected());
			}
		}
		if (onSelectedListener != null) {
			// A repeat click on the same id is not reported and resets mSelId to 0 after 3000 ms:
			// clicking A, A, then A after 3 s reports A twice.
			if (mSelId != v.getId()) {
				mSelId = v.getId();
				onSelectedListener.onSelected(mSelId);
			} else
				postDelayed(new Runnable() {
					@Override
					public void run() {
						mSelId = 0;
					}
				}, 3000);
		}
		if (onLabelSelectedListener != null) {
			mSelIds.clear();
			// Ids are collected in child order, whether or not the clicked label changed.
			for (View view : mLabels) {
				if (view.isSelected())
					mSelIds.add(view.getId());
			}
			onLabelSelectedListener.onLabelSelected(mSelIds);
		}
	}

	public interface OnSelectedListener {
		void onSelected(Integer id);
	}

	public void setOnMutilSelectedListener(OnMutilSelectedListener onSelectedListener) {
		this.onLabelSelectedListener = onSelectedListener;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public interface OnMutilSelectedListener {
		void onLabelSelected(List<Integer> labels);
	}
}
