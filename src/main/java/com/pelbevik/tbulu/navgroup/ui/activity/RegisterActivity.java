/*
 * Implements the plain-user registration screen: the user enters a username and a password twice,
 * and the form is validated locally before the account manager is called. The button click goes to
 * onRegister. onRegister first compares the two passwords, then runs check, then calls register
 * asynchronously while a loading indicator is shown. On a non-null result, it posts the
 * credentials as an auto-login message and closes. Going back, by the system key or by the title
 * bar's left button, opens the phone-binding screen with a right-slide animation.
 */
package com.pelbevik.tbulu.navgroup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindPhoneActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 标题：普通用户注册
 * </p>
 */
public class RegisterActivity extends TemplateActivity implements View.OnClickListener{

	/**
	 * Bound in initViews during onCreate; onRegister reads them, so they must be bound before any
	 * click.
	 */
	private EditText txtUsername;
	private EditText txtPassword1;
	private EditText txtPassword2;
	private View btnRegister;

	@Override
	protected String getPageTag() {
		return "普通注册界面";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initViews();
	}

	private void initViews() {
        setContentView(R.layout.activity_register);

        btnRegister = getViewById(R.id.btnRegister);
        txtUsername = (EditText) getViewById(R.id.txtUsername);
        txtPassword1 = (EditText) getViewById(R.id.txtPassword1);
        txtPassword2 = (EditText) getViewById(R.id.txtPassword2);

        btnRegister.setOnClickListener(this);
    }

	@Override
	public void onBackPressed() {
		// The base handling runs first, then the phone-binding screen is launched in its place.
		super.onBackPressed();
		BindPhoneActivity.startActivity(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.title_activity_register);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			// The right title button deliberately does nothing.
			@Override
			public void onRightButtonClick() {
			}

			@Override
			public void onLeftButtonClick() {
				finish();
				BindPhoneActivity.startActivity(RegisterActivity.this);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	protected boolean isLoginRequired() {
		// The screen can be opened without being logged in.
		return false;
	}

	public static void startActivity(Activity activity) {
		Intent it = new Intent();
		it.setClass(activity, RegisterActivity.class);
		activity.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			onRegister();
			break;
		default:
			break;
		}
	}
	
	private void onRegister() {
		// All inputs are trimmed, so surrounding spaces never count toward the length rules or the
		// password comparison.
		final String username = txtUsername.getText().toString().trim();
		final String password1 = txtPassword1.getText().toString().trim();
		final String password2 = txtPassword2.getText().toString().trim();
		if (!password1.equals(password2)) {
			showToastInfo("两次输入的密码不一致，请重新输入！");
		} else {
			if (check(RegisterActivity.this,username, password1)) {
				showLoading("注册中...");
				// The loading indicator shown just above is dismissed in onPostExecute.
				LocalAccountManager.getInstance().register(username, password1,AccountType.COMMON, null,new UINotifyListener<LocalAccount>() {

					@Override
					public void onPostExecute() {
						super.onPostExecute();
						dismissLoading();
					}
					
					@Override
					public void onSucceed(LocalAccount result) {
						super.onSucceed(result);
						// A null result leaves the form open and shows no message.
						if (result != null) {
							// The payload joins the username and password with a colon, e.g. "ab"
							// and "secret1" give "ab:secret1".
							MessageBus.getBusFactory()
									.send(GlobalConstant.MSG_AUTO_LOGIN, username + ":" + password1,
											-2);
							finish();
						}
					}

					@Override
					public void onError(Object err) {
						super.onError(err);
						// Falls back to a fixed failure text when err is null.
						showToastInfo(err!=null? err.toString() : "注册失败！");
					}
				});
			}
		}
	}
	
	/**
	 * Returns false and shows a toast at the first failing field. A null argument skips that
	 * field's check.
	 */
	public static boolean check(BaseActivity activity,String username, String password) {
		if (username != null) {
			// The whole value must match the character class. Usernames need 2 to 32 characters,
			// so "a" fails. Passwords need 6 to 12, so a 5- or 13-character password fails.
			String regEx = "[\\w-\\.]{2,32}";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(username);
			if (!m.matches()) {
				activity.showToastInfo("用户名输入至少2个中英数合法字符");
				return false;
			}
		}
		if (password != null) {
			String regEx = "[\\w-\\.]{6,12}";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(password);
			if (!m.matches()) {
				activity.showToastInfo("密码输入至少6个字符");
				return false;
			}
		}
		return true;
	}
}
