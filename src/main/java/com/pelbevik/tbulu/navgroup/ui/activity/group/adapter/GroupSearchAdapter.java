/*
 * Shows group search results as reusable GroupSearchItemView rows in a loadable list with a
 * MyListLoadingView, and loads each group's image through one FiledImgLoader tied to the ListView.
 * Each finished image load redraws the list, and destory releases that loader once the adapter is
 * no longer used.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.GroupSearchItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class GroupSearchAdapter extends LoadableListAdapter<Group> implements ListViewImgLoder.OnLoadFinishedListener {
	
	private FiledImgLoader imageLoader;
	
	public GroupSearchAdapter(Context context, ListView listView, OnRefreshListener listener) {
		super(context, listView, new MyListLoadingView(context), listener, true);
		imageLoader = new FiledImgLoader(listView);
	}
	
	public void destory(){
		imageLoader.destory();
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Any finished load redraws every visible row, so the row whose image arrived picks up the
		// bitmap when it is bound again. indexId and bmp are not used here.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built only when the list offers no recycled view, and the cast below needs
		// every row to be a GroupSearchItemView.
		if (convertView == null) {
			convertView = new GroupSearchItemView(mContext);
		}
		GroupSearchItemView view = (GroupSearchItemView) convertView;
		Group role = getItem(position);
		// The flag marks the last row; with 5 items only position 4 gets true. Passing this
		// adapter as the listener is how a finished image load reaches onFinish.
		view.bindData(imageLoader, position == getCount() - 1, role, this);
		return convertView;
	}

	@Override
	protected String getTargetName() {
		return "圈子";
	}

}
