/*
 * Drop-down popup that lists string options as radio buttons and reports the position of the one
 * tapped. setSinglItems builds one button per item inside the LinearLayout root and uses the
 * item's index as the view id. onClick closes the popup and hands that id to the
 * OnIndexSelectedListener.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;

public class GroupCatePopWindow extends PopupWindow implements View.OnClickListener{
	
	private Context mContext;
	
	 private OnIndexSelectedListener mListener;
	
	public GroupCatePopWindow(Context context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.popview_group_cate, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = context;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
	
	}
	
	/**
	 * 
	 * @param Items 至少2个
	 * @param checkPos 初始选中位置
	 */
	public void setSinglItems(String[] Items,int checkPos,OnIndexSelectedListener listner) {
		
	
		// A null array or one with fewer than two items leaves the popup and the listener as they
		// were.
		if(Items==null||Items.length <2){
			return;
		}
		mListener =listner;
		
		 // Buttons are appended to whatever the root already holds, so each accepted call adds
		 // another full set.
		 LinearLayout contentView=(LinearLayout)getContentView();
		
		
			LinearLayout.LayoutParams params =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
			
			//选项的布局参数
			params.leftMargin = mContext.getResources().getDimensionPixelOffset(
					R.dimen.default_group_cate_padding);
			params.topMargin = mContext.getResources().getDimensionPixelOffset(
					R.dimen.default_group_cate_padding);
			params.bottomMargin = mContext.getResources()
					.getDimensionPixelOffset(R.dimen.default_group_cate_padding);
		
		for (int i = 0; i <Items.length; i++) {
			
			RadioButton item=new RadioButton(contentView.getContext());
			
			// Extra vertical padding in pixels is applied only when MeizuUtil reports a smart bar.
			if(MeizuUtil.isHaveSmartBar()){
				item.setPadding(0, 15, 0, 20);
            }
			
			 // The index doubles as the view id, and onClick passes that id on as the selected
			 // position.
			 item.setId(i);
			 item.setClickable(true);
			 item.setText(Items[i]);
			 item.setTextSize(16);
			 item.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			 item.setOnClickListener(this);
			 item.setButtonDrawable(R.drawable.bg_radio);
			
			// A checkPos outside 0 to length-1 leaves every button unchecked.
			if(i==checkPos){
				item.setChecked(true);
			}
			
			//非第一个选项设置布局参数
			if (i!=0){
				item.setLayoutParams(params);
			}
			
			// Every button, the first one included, is added here with the shared margin params.
			contentView.addView(item,params);
			
		}
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the position is reported. With no listener set, a tap only
		// closes the popup.
		dismiss();
		if(mListener!=null){
			mListener.onIndexSelect(v.getId());
		}
	}
	
	public interface OnIndexSelectedListener{
		public void onIndexSelect(int pos);
	}
	
}
