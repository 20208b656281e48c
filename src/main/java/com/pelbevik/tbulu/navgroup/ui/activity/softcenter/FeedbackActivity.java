/*
 * Collects feedback text and sends it with the account id, app version, device model, IMEI and OS
 * release through SystemAPI. Submitting empty text only shows a prompt. Otherwise a loading view
 * stays up until the reply arrives. A result code of 0 closes the screen, and any other code shows
 * the server's message and keeps the text for another try.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.android.entity.output.FeedbackData;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;

public class FeedbackActivity extends TemplateActivity implements View.OnClickListener {
	private EditText eText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		eText = (EditText) getViewById(R.id.etFeedback);
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setTitle("意见反馈");
	}

	@Override
	public void onClick(View v) {
		// Only the submit button's id is acted on; other views sharing this listener are ignored.
		switch (v.getId()) {
		case R.id.btn_submit:
			doFeedback();
			break;
		default:
			break;
		}
	}

	private void doFeedback() {
		Editable text = eText.getText();
		// Both null and empty text lead to the prompt, so no request is sent without content.
		if(text != null && text.length() > 0){
			String str = text.toString();
			FeedbackData data = new FeedbackData();
			data.Content = str;
			data.UserId = LocalAccountManager.getInstance().getUid();
			data.ProductType = 1;
			data.ProductVer = AppHelper.getVerCodeName(FeedbackActivity.this);
			data.deviceName = Build.MODEL;
			data.imei = AppHelper.getIMEI(FeedbackActivity.this);
			data.sdkLevel = Build.VERSION.RELEASE;
			showLoading("提交中...");
			SystemAPI.sendFeedback(data, new OnFeedbackListener() {
				@Override
				public void onResponse(short serial, int resultCode, String resultMsg, String extraMsg) {
					// Loading is dismissed on both paths; on failure the activity stays open with
					// the typed text intact.
					if(resultCode == 0){
						showToastInfo("反馈已提交，感谢您的支持！", false);
						dismissLoading();
						finish();
					}else {
						showToastInfo("提交失败："+resultMsg, false);
						dismissLoading();
					}
				}
			});
		}else{
			showToastInfo("请输入反馈内容！", false);
		}
		
	}
}
