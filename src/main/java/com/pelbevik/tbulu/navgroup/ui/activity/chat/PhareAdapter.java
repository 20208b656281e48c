/*
 * Lists the saved common phrases for one chat type, numbering rows from 1 and switching them into
 * an edit mode where this adapter handles delete clicks. Adding or removing a phrase changes both
 * the list and the Phare store for mChatType, and sets isSaveable. savePhare then writes to
 * storage only when that flag shows a change.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phare;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.PhareItemView;

/** 常用语适配器
 */
public class PhareAdapter extends ArrayListAdapter<Phare> implements View.OnClickListener {
	private ChatType mChatType;
	public PhareAdapter(Context context, ChatType chatType){
		super(context);
		mChatType = chatType;
	}
	// 是否可编辑状态
	private boolean isEditable = false;
	// 是否可以保存常用语
	private boolean isSaveable = false;
	public void setEditable(boolean editable){
		this.isEditable = editable;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty text is ignored, and so is text equal to any existing phrase, found by a
	 * linear scan.
	 */
	public void addPhare(String content){
		if(!TextUtils.isEmpty(content)){
			int count = getCount();
			for(int i=0;i<count;i++){
				Phare one = getItem(i);
				if(one.content.equals(content))
					return;
			}
			
			Phare one = new Phare(content);
			addItem(one);
			Phare.add(one,mChatType);
			isSaveable = true;
		}
	}
	/**
	 * Storage is written only after an add or remove; edit mode is cleared either way.
	 */
	public void savePhare(){
		if(isSaveable){
			Phare.savePhares(mChatType);
		}
		isEditable = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhareItemView itemView;
		if(convertView==null)
			convertView = inflater.inflate(R.layout.listitem_phare, null);
		itemView = (PhareItemView)convertView;
		Phare item = getItem(position);
		// Rows get a 1-based number. onClick reads the clicked view's tag and subtracts one, so
		// tag 3 removes the item at index 2.
		itemView.bindDatas((position+1), item, isEditable, this);
		
		return itemView;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		Phare one = getItem(pos-1);
		removeItem(pos-1);
		Phare.remove(one,mChatType);
		isSaveable = true;
	}
	
}
