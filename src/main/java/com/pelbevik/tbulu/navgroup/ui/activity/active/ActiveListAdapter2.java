/*
 * Adapts Active items into ActiveView2 rows. It passes an edit flag, fixed at construction, to
 * every bind so the row can show editing controls. The row height is computed the same way as in
 * ActiveListAdapter and handed to initItemView. A shared image loader triggers a full redraw
 * whenever an image finishes.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveView2;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class ActiveListAdapter2 extends LoadableListAdapter<Active> implements ListViewImgLoder.OnLoadFinishedListener {

	private FiledImgLoader imageLoader;
	private boolean editMode = false;
	/**
	 * A separate static from ActiveListAdapter's. Computed once, with 0 meaning "not yet
	 * computed".
	 */
	private static int ItemHeight = 0;

	public ActiveListAdapter2(Context context, AbsListView listView, boolean editMode) {
		super(context);
		this.editMode = editMode;
		imageLoader = new FiledImgLoader(listView);
		initHeight();
		initItemView(listView, ItemHeight);
	}

	private void initHeight() {
		if (ItemHeight == 0) {
			int titleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.height_titlebar);
			int otherHeight = titleHeight + mContext.getResources().getDimensionPixelSize(R.dimen.active_list_adapter_height);
			// Example: with a screen height of 1280, a title bar of 96 and a header of 150,
			// otherHeight is 246. Then (1280 − 342) / 3 ≈ 312 pixels.
			ItemHeight = (int) ((MainApplication.getContext().getHeight() - (titleHeight + otherHeight)) / 3f);
		}
	}

	public void destroy() {
		imageLoader.destory();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(getItemLayout(), null);
		}
		((ActiveView2) convertView).bindView(getItem(position), editMode, imageLoader, this);
		return convertView;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listitem_active2;
	}

	/**
	 * Any finished image refreshes the whole list; the parameters are not used.
	 */
	public void onFinish(long indexId, Bitmap bmp) {
		notifyDataSetChanged();
	}

	@Override
	protected String getTargetName() {
		return "活动";
	}

}
