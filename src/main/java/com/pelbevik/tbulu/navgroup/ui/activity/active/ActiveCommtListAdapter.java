/*
 * Adapts a list of activity comments into ActiveCommentView rows. Recycled rows are reused and
 * rebound to their comment, with one image loader shared by every row. When the loader finishes an
 * image it calls onFinish, which redraws the whole list so the new bitmap shows. The view mode
 * must be set before rows are first inflated, because it is only applied at that point.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.ActiveCommentView;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class ActiveCommtListAdapter extends LoadableListAdapter<ActivityCommentInfo> implements ListViewImgLoder.OnLoadFinishedListener {

	private FiledImgLoader imageLoader;
	private boolean viewMode;// 是否是查看的模式

	public ActiveCommtListAdapter(Context context, ListView listView, LoadableListAdapter.OnRefreshListener listener) {
		super(context, listView, new MyListLoadingView(context), listener, true);
		imageLoader = new FiledImgLoader(listView);
		initItemView(listView, 0);
	}

	public void setMode(boolean mode) {
		viewMode = mode;
	}

	public void destory() {
		imageLoader.destory();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActiveCommentView itemView;
		if (convertView == null) {
			convertView = inflater.inflate(getItemLayout(), null);
			itemView = (ActiveCommentView) convertView;
			// The mode is applied only to newly inflated rows. Recycled rows keep whatever mode
			// they had, so calling setMode after rows exist does not change them.
			itemView.setViewMode(viewMode);
		} else {
			itemView = (ActiveCommentView) convertView;
		}
		itemView.bindView(getItem(position), imageLoader, this);
		return convertView;
	}

	protected int getItemLayout() {
		return R.layout.listitem_active_comment;
	}

	public void onFinish(long indexId, Bitmap bmp) {
		// Any finished image refreshes every visible row; the index and bitmap are ignored because
		// bindView reads from the loader again.
		notifyDataSetChanged();
	}

	@Override
	protected String getTargetName() {
		return "评论";
	}

}
