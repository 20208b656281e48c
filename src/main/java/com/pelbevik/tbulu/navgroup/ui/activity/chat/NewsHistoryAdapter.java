/*
 * Adapts notice messages into NoticeItemView rows that share one FiledImgLoader bound to the list.
 * The base adapter gets a MyListLoadingView as its loading view, and onDestory releases only the
 * image loader, leaving the items in place.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.ui.widget.NoticeItemView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

public class NewsHistoryAdapter extends LoadableListAdapter<Msg>
{
	private FiledImgLoader imageLoader;

	/**
	 * @param context
	 * @param listView
	 * @param listener
	 */
	public NewsHistoryAdapter(Context context, ListView listView,OnRefreshListener listener)
	{
		super(context, listView, new MyListLoadingView(context), listener,false);
		mListView = listView;
		imageLoader = new FiledImgLoader(listView);
	}

	public void onDestory()
	{
		imageLoader.destory();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NoticeItemView itemView;
		// Recycled views are cast directly, so every view this list hands back must come from
		// chat_notice with a NoticeItemView root.
		if (convertView == null) {
			itemView =  (NoticeItemView) inflater.inflate(R.layout.chat_notice, null);
		}else {
			itemView = (NoticeItemView) convertView;
		}
		Msg item = getItem(position);
		itemView.bindData(item, imageLoader);
		return itemView;
	}

	@Override
	protected String getTargetName()
	{
		return "公告";
	}
}
