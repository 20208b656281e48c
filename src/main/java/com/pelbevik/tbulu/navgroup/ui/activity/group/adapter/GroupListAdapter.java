/*
 * Adapts a list of Group items to a ListView, inflating each row from one layout and handing
 * binding to GroupSearchItemView. A FiledImgLoader tied to the same ListView is passed to every
 * row, and this adapter is also the row's load listener, so a finished image load refreshes the
 * list. Call destroy when the list goes away to shut the loader down.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.GroupSearchItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/**
 * 描述：组列表适配器
 */
public class GroupListAdapter extends LoadableListAdapter<Group> implements ListViewImgLoder.OnLoadFinishedListener {
    private FiledImgLoader imageLoader;

    public GroupListAdapter(Context context, ListView listView) {
        super(context);
        imageLoader=new FiledImgLoader(listView);
        initItemView(listView, 0);
    }

    public GroupListAdapter(Context context, ListView listView, OnRefreshListener mOnRefreshListener) {
        // Gives the base class a MyListLoadingView and the refresh listener, so this form supports
        // loading and refresh through LoadableListAdapter.
        super(context, listView, new MyListLoadingView(context), mOnRefreshListener, true);
        imageLoader=new FiledImgLoader(listView);
    }

    public void destroy() {
        imageLoader.destory();
    }

    @Override
    public void onFinish(long timeStamp, Bitmap bmp) {
        // The timestamp and bitmap are not used: notifyDataSetChanged rebinds the visible rows,
        // which lets them pick up the newly loaded image.
        notifyDataSetChanged();
    }

    @Override
    protected String getTargetName() {
        return "圈子";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.listitem_group_rearch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused. The cast below assumes the layout's root view is a
        // GroupSearchItemView.
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(), null);
        }
        GroupSearchItemView view = (GroupSearchItemView) convertView;
        // The second argument is true only for the last row, e.g. with getCount() of 5 only
        // position 4 gets true.
        view.bindData(imageLoader, position == getCount() - 1, getItem(position), this);
        return view;
    }

}
