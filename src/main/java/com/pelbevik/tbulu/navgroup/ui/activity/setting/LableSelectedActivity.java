/*
 * Lets the user pick up to six labels from a fixed grid of seventeen FButtons and returns the
 * choice to the calling activity. The label list is loaded through FriendManager and fills the
 * buttons in order, and any names passed in the "_tags_" extra are shown as already selected.
 * Whether a button is selected is shown by its button colour: nonzero means selected. list_text
 * holds the names of the selected labels. On "完成" the selected names and ids are put on the
 * launching intent and returned with RESULT_OK.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.FButton;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

public class LableSelectedActivity extends BaseActivity {

	/**
	 * list_text holds the names currently selected. tagsSelected holds the names to preselect, and
	 * is null when no "_tags_" extra was given.
	 */
	private ArrayList<String> list_text = null,tagsSelected;
	/**
	 * Button order matters: label i from the server goes to button i.
	 */
	private List<FButton> list_fbtn;
	private TitleBar titleBar;
	
	@Override
	protected boolean isLoginRequired() {

		return false;
	}
	
	@Override
	protected String getPageTag() {
		return "标签";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On both branches the window feature is requested before setContentView. Only its
		// position relative to super.onCreate changes.
		if (MeizuUtil.isHaveSmartBar()) {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		if (!MeizuUtil.isHaveSmartBar()) {
	         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.view_user_lable);
		tagsSelected=getIntent().getStringArrayListExtra("_tags_");
		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();
		titleBar.setTitle("标签");
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonText("完成");
		titleBar.setLeftButtonVisible(true);
		titleBar.setLeftButtonImage(R.drawable.btn_back);
		final Intent intent = getIntent();
		// The listener is set up again on every resume and writes into the launching intent, so
		// any extras already on it, such as "_tags_", are returned as well.
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener()
		{
			
			@Override
			public void onRightButtonClick()
			{
				super.onRightButtonClick();
				if(list_text != null)
				{
					intent.putStringArrayListExtra("list_text", list_text);
					ArrayList<Long> ids = new ArrayList<Long>();
					for(FButton fb : list_fbtn){
						// Only buttons with a nonzero colour count as selected. Their tag is the
						// Long label id that getLable set.
						if(fb.getButtonColor() != 0){
							ids.add((Long)fb.getTag());
						}
					}
					// Copies the ids into a primitive long[] so they can be stored as a single
					// extra.
					long[] ids_tags = new long[ids.size()];
					int i=0;
					for(long j:ids){
						ids_tags[i++] = j;
					}
					intent.putExtra("ids", ids_tags);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			@Override
			public void onLeftButtonClick()
			{
				super.onLeftButtonClick();
				finish();
			}
		});
		// getLable makes every button it fills VISIBLE. Labels are therefore requested only while
		// the first button is still GONE, and once it is filled later resumes do not load again.
		if(list_fbtn.get(0).getVisibility() == View.GONE){
			getLable();
		}
	}

	public void getLable() {
		showLoading("载入中...");
		FriendManager.getInstance().loadLabels(new UINotifyListener<List<TagCodeInfo>>() {
			
			@Override
			protected void onSucceed(List<TagCodeInfo> object) {
				// With more labels than the seventeen buttons, the extra ones are dropped. For
				// example, with 20 labels, i stops at 17.
				for(int i=0;i<object.size();i++){
					// only as many labels as there are buttons
					if(list_fbtn.size()-i<=0){
						return;
					}
					TagCodeInfo tagCodeInfos = object.get(i);
					FButton one = list_fbtn.get(i);
					one.setClickable(true);
					one.setText(tagCodeInfos.tag_name);
					one.setTextColor(getResources().getColor(R.color.fbtn_run));
					one.setTag(Long.valueOf(tagCodeInfos.id));
					one.setOnClickListener(LableSelectedActivity.this);
					one.setVisibility(View.VISIBLE);
					Animation animation = new AlphaAnimation(0, 1);
					animation.setDuration(1000);
					one.startAnimation(animation);
					// A preselected label takes the label's own colour and is added to list_text.
					// After that, onClick sees it as selected and can toggle it off.
					if(tagsSelected!=null&&tagsSelected.contains(tagCodeInfos.tag_name))
					{
						one.setButtonColor(Color.parseColor("#"+tagCodeInfos.tag_color));
						list_text.add(tagCodeInfos.tag_name);
						one.setTextColor(getResources().getColor(R.color.white));
					}else
					{
						one.setButtonColor(0);
					}
				}
			}
			
			@Override
			protected void onError(Object object) {
				showToastInfo("获取标签失败！"+object.toString());
			}
			
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		FButton fButton = (FButton)v;
		long id = (Long)v.getTag();
		// The button's tag carries the id, and the colour and name come from FriendManager's copy
		// of that label.
		TagCodeInfo tagCodeInfos = FriendManager.getInstance().getLabel(id);
		boolean isSelect=(fButton.getButtonColor()!=0);
		if(!isSelect){
			// Six names already selected gives size 6 > 5, so the click is refused. With five
			// selected the label is added, reaching six.
			if(list_text.size()>5){
				showToastInfo("标签最多只可设置6个，取消一些后再来选择吧~");
				return;
			}
			fButton.setButtonColor(Color.parseColor("#"+tagCodeInfos.tag_color));
			fButton.setTextColor(getResources().getColor(R.color.white));
			list_text.add(tagCodeInfos.tag_name);
		}else{
			fButton.setButtonColor(0);
			fButton.setTextColor(getResources().getColor(R.color.fbtn_run));
			// Deselecting resets the colour to 0 and removes one copy of the name.
			list_text.remove(tagCodeInfos.tag_name);
		}
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		list_text = new ArrayList<String>();
		list_fbtn = new ArrayList<FButton>();
		list_fbtn.add((FButton)findViewById(R.id.fbtn_run));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_danshen));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_huaxue));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_huwai));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_meishi));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_mengmeng));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_panyan));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_qiulei));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_qixing));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_redu));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_shangban));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_wanmei));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_yiye));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_youyong));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_zipai));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_ziyou));
		list_fbtn.add((FButton)findViewById(R.id.fbtn_sheying));
	
	}

	/**
	 * Opens the screen with no labels preselected.
	 */
	public static void startActivityForResult(Activity activity,int requestCode){
		Intent intent = new Intent(activity, LableSelectedActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * Passes the current names so that matching labels start out selected.
	 */
	public static void startEditActivity(Activity activity,ArrayList<String> tags,int requestCode){
		Intent intent = new Intent(activity, LableSelectedActivity.class);
		intent.putStringArrayListExtra("_tags_", tags);
		activity.startActivityForResult(intent, requestCode);
	}
}
