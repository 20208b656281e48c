/*
 * Keeps an editable list of tag strings seeded from the "tags" extra and redraws every tag chip
 * from that list after each change. The add button and each chip's click handler both change mTags
 * and then call showTags. showTags empties the FlowLayout and rebuilds one chip per tag in list
 * order. addTagView is static and takes the container and package name as arguments, so it needs
 * no instance of this activity.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.TagView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import java.util.ArrayList;

/**
 * Edits an activity's tags: a typed tag is added, a tapped tag is removed, and "完成" returns the
 * list as "tags" under request code 8740.
 */
public class SelTagsActivity extends TemplateActivity {

	public static final int REQ_SEL_TAGS = 8740;

	private ArrayList<String> mTags;
	private EditText et_tag;
	private FlowLayout tag_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_tags);
		// A missing extra gives null, so an empty list is used in its place.
		mTags = getIntent().getStringArrayListExtra("tags");
		if (mTags == null) {
			mTags = new ArrayList<String>();
		}
		et_tag = (EditText) getViewById(R.id.et_tag);
		tag_container = (FlowLayout) getViewById(R.id.tag_container);
		// Clicks on the add button go to this activity's onClick override.
		getViewById(R.id.btn_add).setOnClickListener(this);
		showTags();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("活动标签");
		titleBar.setRightButtonText("完成");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				Intent data = new Intent();
				// The whole edited list is returned, including any tags passed in at the start.
				data.putStringArrayListExtra("tags", mTags);
				setResult(RESULT_OK, data);
				finish();
			}
		}, false, true);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_add) {
			// Empty text and tags already in the list are ignored.
			String tag = et_tag.getText().toString().trim();
			if (!TextUtils.isEmpty(tag) && !mTags.contains(tag)) {
				mTags.add(tag);
				et_tag.setText("");
				showTags();
			}
		}
	}

	private void showTags() {
		// Rebuilding from scratch keeps each chip's index, and so its colour, in step with its
		// list position after a removal.
		tag_container.removeAllViews();
		String pkg = getApplicationContext().getPackageName();
		for (int i = 0; i < mTags.size(); i++) {
			final String tag = mTags.get(i);
			addTagView(i, tag_container, tag, pkg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove(Object) drops the first entry equal to this tag.
					mTags.remove(tag);
					showTags();
				}
			});
		}
	}

	/**
	 * Adds one tag chip to the container; the background cycles through bg_tag_1..bg_tag_4 by
	 * index. A null listener leaves the chip without a click action.
	 */
	public static void addTagView(int index, FlowLayout container, String tag, String pkg, View.OnClickListener listener) {
		// Uses the application context, so the chip does not hold a reference to this activity.
		TagView one = new TagView(MainApplication.getContext());
		// For example, index 5 gives 5 % 4 + 1 = 2, so bg_tag_2. getIdentifier returns 0 when no
		// such drawable exists in pkg.
		int bg = container.getResources().getIdentifier("bg_tag_" + (index % 4 + 1), "drawable", pkg);
		one.setTextColor(Color.WHITE);
		one.setTag(tag, tag, bg);
		one.setOnClickListener(listener);
		container.addView(one);
	}

	public static void startActivity(Activity activity, ActiveType type, ArrayList<String> tags) {
		Intent it = new Intent(activity, SelTagsActivity.class);
		// A null tags list is allowed; onCreate then starts with an empty list.
		it.putStringArrayListExtra("tags", tags);
		activity.startActivityForResult(it, REQ_SEL_TAGS);
	}
}
