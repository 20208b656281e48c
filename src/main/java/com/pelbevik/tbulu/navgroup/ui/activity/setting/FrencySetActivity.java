/*
 * Lets the user pick one of three frequency levels, which MySetting stores as frency type 0, 1 or
 * 2. initViews checks the radio button that matches the stored type, and onCheckedChanged writes
 * the type of each newly checked button straight back to MySetting, with no separate save step.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

/**
 * 频率设置界面
 */
public class FrencySetActivity extends TemplateActivity  implements RadioGroup.OnCheckedChangeListener{
	private RadioButton radio_h ,radio_m ,radio_l ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frency_setting);
		initViews();
	}
	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle(R.string.title_activity_frency);
	}
	
	private void initViews(){
		radio_h	= (RadioButton)getViewById(R.id.radio_h);
		radio_m	= (RadioButton)getViewById(R.id.radio_m);
		radio_l	= (RadioButton)getViewById(R.id.radio_l);
		
		RadioGroup radio_group	= (RadioGroup)getViewById(R.id.radio_group);
		// The listener is attached before the initial setChecked below, so restoring the stored
		// choice also fires onCheckedChanged and writes the same type back.
		radio_group.setOnCheckedChangeListener(this);
		
		int type = MySetting.getInstance().getFrencyType(); 
		
		// A stored type other than 0, 1 or 2 leaves no button checked.
		switch (type) {
		case 0://高频
			radio_h.setChecked(true);
			break;
		case 1://中频
			radio_m.setChecked(true);
			break;
		case 2://低频
			radio_l.setChecked(true);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unmatched ids are ignored, which leaves the setting unchanged.
		switch(checkedId){
		case R.id.radio_h:
			MySetting.getInstance().setFrencyType(0);
			break;
		case R.id.radio_m:
			MySetting.getInstance().setFrencyType(1);
			break;
		case R.id.radio_l:
			MySetting.getInstance().setFrencyType(2);
			break;
		}
	}
	public static void startActivity(Context activity){
		Intent it = new Intent(activity, FrencySetActivity.class);
		activity.startActivity(it);
	}
}
