/*
 * Shows emoticons in a list whose item views load images through one ListViewImgLoder. That loader
 * is built from the parent view passed in, is shared by every row, and is released through
 * destory.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.PhizItemView;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

/** 表情适配器
 */
public class PhizAdapter extends ArrayListAdapter<Phiz> {
	private ListViewImgLoder mImageLoader;
	public PhizAdapter(Context context, View parent){
		super(context);
		mImageLoader = new ListViewImgLoder(parent);
	}
	public void destory(){
		mImageLoader.destroy();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused. A new row is inflated without a parent and cast to
		// PhizItemView, as are recycled ones.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_phiz, null);
		}
		PhizItemView itemView = (PhizItemView)convertView;
		Phiz item = getItem(position);
		itemView.bindData(item, mImageLoader);
		
		return convertView;
	}
	
}
