/*
 * Adapts Active items into ActiveView rows in any AbsListView. Every row container is sized so
 * that about three rows fill the space left under the title areas. A shared FiledImgLoader fetches
 * pictures, and each finished image triggers a full list redraw through onFinish.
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
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class ActiveListAdapter extends LoadableListAdapter<Active> implements ListViewImgLoder.OnLoadFinishedListener {

	private FiledImgLoader imageLoader;
	/**
	 * Static, so the height is computed once per process and shared by every instance of this
	 * adapter. The 0 value means "not yet computed".
	 */
	private static int ItemHeight = 0;

	public ActiveListAdapter(Context context, AbsListView listView) {
		super(context);
		imageLoader = new FiledImgLoader(listView);
		initHeight();
		initItemView(listView, ItemHeight);
	}

	private void initHeight() {
		if (ItemHeight == 0) {
			int titleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.height_titlebar);
			int otherHeight = titleHeight + mContext.getResources().getDimensionPixelSize(R.dimen.active_list_adapter_height);
			// Screen height minus the title bar twice plus the list header, split into three. For
			// example, a height of 1920, a title bar of 144 and a header of 200 give otherHeight
			// 344. That leaves 1920 − 488 = 1432, and 1432 / 3 ≈ 477 pixels.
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
			View v = convertView.findViewById(R.id.c_lay);
			// The height is set only when a row is inflated. Recycled rows already carry it.
			v.getLayoutParams().height = ItemHeight;
		}
		((ActiveView) convertView).bindView(getItem(position), imageLoader, this);
		return convertView;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.listitem_active;
	}

	/**
	 * The index and bitmap are ignored. The whole list rebinds, and rows pick up loaded images
	 * through the loader.
	 */
	public void onFinish(long indexId, Bitmap bmp) {
		notifyDataSetChanged();
	}

	@Override
	protected String getTargetName() {
		return "活动";
	}

}
