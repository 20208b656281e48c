/*
 * Lets a user choose a username and password for a third-party (SNS) login passed in through the
 * intent. Without that SnsUser the activity closes at once. The username field shows the given
 * name, or else a generated one. On submit, once RegisterActivity.check accepts the input, it
 * calls UserAPI.changeBind when a positive user id was passed, and otherwise registers a new local
 * account through LocalAccountManager. On success it sends MSG_AUTO_LOGIN with the SnsUser on the
 * MessageBus and finishes.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.ui.activity.RegisterActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class Bind3PActivity extends TemplateActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys written by startActivity and read back by handIntent.
	 */
	public static final String KEY_SNS="_sns_",KEY_NAME="_name_",KEY_USERID="_userid_";

	private SnsUser mSnsUser;
	private String oldUserName;
	/**
	 * Zero means no id was given; a positive value makes next() call changeBind instead of
	 * registering.
	 */
	private long userId;

	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);

		// The intent is checked before setContentView, so a missing SnsUser finishes the activity
		// before any layout is set.
		if(!handIntent()){
			finish();
			return ;
		}
		setContentView(R.layout.framer_set_user);

		initViews();
	}

	private boolean handIntent() {
		Intent it=getIntent();
		mSnsUser=(SnsUser)it.getSerializableExtra(KEY_SNS);
		oldUserName=it.getStringExtra(KEY_NAME);
		// The default 0 matches startActivity, which only puts an id that is above zero.
		userId=it.getLongExtra(KEY_USERID,0);

		return mSnsUser!=null;
	}

	public void initViews() {
		EditText txtUsername = (EditText) getViewById(R.id.txtUsername);
		if(oldUserName!=null)
			txtUsername.setText(oldUserName);
		else
			txtUsername.setText("qw-"+String.valueOf(System.currentTimeMillis()).substring(6));
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar.setTitle(R.string.title_activity_bindphone3);
		titleBar.setRightButtonText("下一步");
		// The right button is wired to next() but stays hidden here.
		titleBar.setRightButtonVisible(false);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				next();
			}

			@Override
			public void onLeftButtonClick() {
				// The keyboard is hidden before closing, and any failure is only printed, so the
				// back button still reaches finish().
				try{
					EditText txtPassword = (EditText)getViewById(R.id.txtPassword);
					// 输入框失去焦点
					txtPassword.clearFocus();
					InputMethodManager inputMethodManager  = (InputMethodManager)getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager .hideSoftInputFromWindow(txtPassword.getWindowToken(), 0);
				}catch (Exception e){
					e.printStackTrace();
				}
				finish();
			}
		}, true, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_acc_pasd_next:
			next();
			break;

		default:
			break;
		}

	}

	private void next() {
		EditText txtUsername = (EditText) getViewById(R.id.txtUsername);
		EditText txtPassword = (EditText) getViewById(R.id.txtPassword);
		String username = txtUsername.getText().toString().trim();
		String password = txtPassword.getText().toString().trim();

		// Nothing is sent unless RegisterActivity.check accepts both trimmed values.
		if (RegisterActivity.check(this, username,password)) {
			showLoading();

			//密码,临时存个用户密码
			mSnsUser.pyName = password;
			if (userId > 0) {
				UserAPI.changeBind(userId, username,password, new OnResultListener() {
					@Override
					public void onResponse(short socketSN, int errCode, String errDesc) {
						dismissLoading();
						// errCode 0 means success; any other code shows errDesc and keeps the
						// screen open so the user can retry.
						if(errCode==0) {
							MessageBus.getBusFactory().send(GlobalConstant.MSG_AUTO_LOGIN,mSnsUser, -1);//把第三方登录的账号信息回传到上一级
							finish();
						}
						else{
							showToastInfo(errDesc);
						}
					}
				});
			} else {
				LocalAccountManager.getInstance().register(
						username,
						password,
						mSnsUser.snsType.toAccountType(),
						mSnsUser.getIdName(),
						new UINotifyListener<LocalAccount>() {
							@Override
							public void onPostExecute() {
								super.onPostExecute();
								// The loading indicator is dismissed here, not in onSucceed or
								// onError.
								dismissLoading();
							}

							@Override
							public void onSucceed(LocalAccount result) {
								super.onSucceed(result);
								// A null result neither finishes the screen nor shows a message.
								if(result!=null) {
									MessageBus.getBusFactory().send(GlobalConstant.MSG_AUTO_LOGIN,mSnsUser, -1);//把第三方登录的账号信息回传到上一级
									finish();
								}
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								// Falls back to a fixed message when the error object is null.
								showToastInfo(error!=null?error.toString():"注册失败！");
							}
						});
			}
		}
	}


	/**
	 * 启动页面
	 * @param sns
	 */
	public static void startActivity(Context context,SnsUser sns){
		// No name and id 0 select the registration path with a generated username.
		startActivity(context, sns, null,0);
	}

	public static void startActivity(Context context,SnsUser sns,String username,long userid){
		Intent intent=new Intent(context,Bind3PActivity.class);
		intent.putExtra(KEY_SNS, sns);
		// Extras are only added when set, so handIntent falls back to null and 0.
		if(username!=null)
			intent.putExtra(KEY_NAME, username);
		if(userid>0)
			intent.putExtra(KEY_USERID, userid);
		context.startActivity(intent);
	}
}
