/*
 * Shows the app's "about" screen: onCreate fills two labels with the version name from AppHelper,
 * and onClick sends taps on the check-version, app-info, FAQ and terms views to their handlers.
 * Update checks go through the Umeng update agent. checkUpdate needs a network, then shows a
 * loading indicator, registers a result listener with auto popup turned off and forces a check.
 * The listener hides the indicator and picks what to show for each status. The FAQ and terms
 * entries open web pages in NewsInfoActivity, each under a fixed title.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class SoftCenterActivity extends TemplateActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_center_activity_main);
	    // Both labels show the same version name, once after a "current version" prefix and once
	    // after the app's display name.
	    TextView tx_cur_version=(TextView) getViewById(R.id.tx_cur_version);
	    TextView tx_name_vrsion=(TextView) getViewById(R.id.tx_name_vrsion);
	    tx_cur_version.setText("当前版本："+AppHelper.getVerCodeName(this));
	    tx_name_vrsion.setText("趣玩 版本"+AppHelper.getVerCodeName(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Static entry point, so callers need only a Context to open this screen.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SoftCenterActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("关于");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//检测是否有新版本
		case R.id.check_version:
			checkUpdate();
			break;
		//跳转应用详细信息
		case R.id.app_info:
			AboutActivity.startActivity(this);
			break;
	    //常见问题
		case R.id.problem:
			NewsInfoActivity.startActivity(getActivity(), "http://www.trailapp.example/newpages/app_question.htm", "常见问题");
			break;
		//使用协议	
		case R.id.protocol:
			NewsInfoActivity.startActivity(getActivity(), "http://www.trailapp.example/newpages/app_notes.htm", "使用协议");
			break;
		default:
			break;
		}
	}
	
	private void checkUpdate(){
		if(!AppHelper.isNetAvaliable()){
			this.showToastInfo("请检查联网后,再更新版本!");
		}else{
			this.showLoading("正在获取最新版本信息…");
			UmengUpdateAgent.setUpdateAutoPopup(false); // 设置进行自动更新检测时无提示弹框
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// The indicator is hidden before the switch, so it also goes away for statuses
					// that have no case below and show nothing else.
					dismissLoading();
					switch (updateStatus) {
					case UpdateStatus.Yes: // has update
						// With auto popup off, this explicit call is what shows the update dialog
						// to the user.
						UmengUpdateAgent.showUpdateDialog(getActivity(),
								updateInfo);
						break;
					case UpdateStatus.No: // has no update
						Toast.makeText(getActivity(),
								"没有更新,已是最新版本！", Toast.LENGTH_SHORT)
								.show();
						break;
					case UpdateStatus.NoneWifi: // none wifi
						Toast.makeText(getActivity(),
								"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
								.show();
						break;
					case UpdateStatus.Timeout: // time out
						Toast.makeText(getActivity(), "超时",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}

			});
			// The listener is registered before this call so that this check's result reaches it.
			UmengUpdateAgent.forceUpdate(this);
		}
	}
}
