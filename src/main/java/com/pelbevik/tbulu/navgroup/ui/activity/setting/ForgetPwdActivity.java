/*
 * Walks a user through password recovery as a stack of framers inside one activity. A choice page
 * either sends a reset email, which ends the activity on success, or sends an SMS code to a phone
 * number. The code page checks that code with SystemAPI, and a password page then submits the
 * phone, the code and the new password together through editPwdByPhone. Each step pops its own
 * framer before adding the next one, and the title-bar back button pops framers until none is
 * left, then finishes. SystemService tracks a pending phone validation, so onCreate can reopen
 * straight on the code page, and mBindReceiver updates that page from MessageBus messages while
 * the activity is resumed.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.ui.activity.RegisterActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

public class ForgetPwdActivity extends TemplateActivity {

	/**
	 * Holds the framer stack for all three steps. It is created in onCreate before any framer is
	 * added, and it is driven by onResume, onPause and the back button.
	 */
	private FramerControler mFramerControler;

	/**
	 * Reacts to MSG_BIND_PHONE_PWD messages by the value of arg1. A value of 0 puts obj's text
	 * into the code field and clears the resend label. A negative value shows arg2 followed by
	 * "s". A positive value re-enables resend and shows obj as a toast.
	 */
	private MessageBus.UIReceiver mBindReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 8399375781550480548L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			TextView re_send = (TextView) ForgetPwdActivity.this.getViewById(R.id.re_send);
			// Returns early when getViewById finds no re_send view in the current content, so the
			// code-field and label updates below only run while that view is present.
			if (re_send == null)
				return;
			if (message.arg1() == 0) {
				EditText txtValid = (EditText) ForgetPwdActivity.this.getViewById(R.id.txtValid);
				txtValid.setText(message.obj().toString());
				re_send.setText("");
			} else if (message.arg1() < 0) {
				re_send.setText(message.arg2() + "s");
			} else if (message.arg1() > 0) {
				re_send.setText("重新获取");
				re_send.setEnabled(true);
				showToastInfo(message.obj().toString());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFramerControler = new FramerControler(this);
		// If SystemService still reports a phone validation in progress, the flow resumes at the
		// code step with that phone instead of showing the choice page.
		if (SystemService.isValiding(false)) {
			showValid(SystemService.getValidingPhone(false));
		} else
			showType();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick() {
				// A false result from pop() means no framer was removed, so the activity closes
				// instead.
				if (!mFramerControler.pop())
					finish();
			}
		}, true, false);
	}

	/**
	 * 0 选择验证方式
	 */
	private void showType() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_forget_pwd_0) {

			@Override
			public void initView() {
				ForgetPwdActivity.this.getViewById(R.id.btn_phone).setOnClickListener(this);
				ForgetPwdActivity.this.getViewById(R.id.btn_email).setOnClickListener(this);
			}

			@Override
			protected String getPageTag() {
				return "找回密码";
			}

			@Override
			protected void onResume() {
				titleBar.setTitle("找回密码");
				titleBar.setRightButtonVisible(false);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_phone:
					final EditText et_phone = (EditText) ForgetPwdActivity.this.getViewById(R.id.et_phone);
					final String phone = et_phone.getText().toString();
					// Rejects the number locally with a toast before any request is sent.
					if (!Utils.Valider.isMobileNO(phone)) {
						showToastInfo("请输入正确的手机号码！");
						return;
					}
					SystemAPI.sendValidCode(phone, false, 0, new UINotifyListener<Boolean>() {
						@Override
						protected void onError(Object object) {
							showToastInfo(object.toString());
						}

						@Override
						protected void onSucceed(Boolean object) {
							// Records the phone with SystemService, the same service that onCreate
							// and the code page query through isValiding(false). The choice framer
							// is then swapped for the code framer.
							SystemService.validBindPhone(getActivity(), phone, false);
							mFramerControler.pop();
							showValid(phone);
						}
					});
					break;
				case R.id.btn_email:
					final EditText et_email = (EditText) ForgetPwdActivity.this.getViewById(R.id.et_email);
					if (!Utils.Valider.isEmail(et_email.getText().toString())) {
						showToastInfo("请输入正确的邮箱！");
						return;
					}
					// The email path has no further steps here: success shows a toast and finishes
					// the activity.
					SystemAPI.sendPwdByEmail(et_email.getText().toString(), new UINotifyListener<Boolean>() {
						@Override
						protected void onError(Object object) {
							showToastInfo(object.toString());
						}

						@Override
						protected void onSucceed(Boolean object) {
							showToastInfo("请查看自己的邮箱，继续密码找回！");
							finish();
						}
					});
					break;
				}
			}
		});
	}

	/**
	 * 1 填写验证码
	 */
	private void showValid(final String phone) {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_phone_1) {

			@Override
			public void initView() {
				TextView tx_tip_1 = (TextView) ForgetPwdActivity.this.getViewById(R.id.tx_tip_1);
				tx_tip_1.setText(getString(R.string.tx_bindphone_tip3, phone));
				ForgetPwdActivity.this.getViewById(R.id.re_send).setOnClickListener(this);
				// Resend stays disabled while SystemService reports a validation in progress. It
				// is enabled again by a positive-arg1 bus message, by onResume once validation has
				// ended, or by a failed resend.
				ForgetPwdActivity.this.getViewById(R.id.re_send).setEnabled(!SystemService.isValiding(false));
				ForgetPwdActivity.this.getViewById(R.id.next1).setOnClickListener(this);
			}

			@Override
			protected String getPageTag() {
				return "填写验证码";
			}

			@Override
			protected void onResume() {
				titleBar.setTitle(R.string.title_activity_bindphone2);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.re_send:
					final TextView re_send = (TextView) ForgetPwdActivity.this.getViewById(R.id.re_send);
					// Clearing the label and disabling the button before the request stops a
					// second tap from sending another code while this one is pending.
					re_send.setText("");
					ForgetPwdActivity.this.getViewById(R.id.re_send).setEnabled(false);
					showLoading();
					SystemAPI.sendValidCode(phone, false, 0, new UINotifyListener<Boolean>() {

						@Override
						protected void onError(Object object) {
							re_send.setEnabled(true);
							showToastInfo("绑定手机请求失败: " + object);
							re_send.setText("重新获取");
						}

						@Override
						protected void onSucceed(Boolean object) {
							showToastInfo("成功发送验证码");
							// Restarts SystemService's tracking for the same phone, as on the
							// first send.
							SystemService.validBindPhone(getActivity(), phone, false);
						}

						@Override
						protected void onPostExecute() {
							// The loading indicator shown before the request is dismissed here,
							// not in onError or onSucceed.
							dismissLoading();
						}
					});
					break;
				case R.id.next1:
					next();
					break;
				}
			}

			private void next() {
				EditText txtValid = (EditText) ForgetPwdActivity.this.getViewById(R.id.txtValid);
				final String code = txtValid.getText().toString();
				showLoading();
				// The typed code is sent as is, with no local format check. On success the
				// validation tracking is ended and the code is handed to setPwd, which submits it
				// together with the new password.
				SystemAPI.checkValidCode(phone, true, code, new UINotifyListener<UserInfo>() {

					@Override
					protected void onError(Object object) {
						showToastInfo("" + object);
					}

					@Override
					protected void onSucceed(UserInfo object) {
						SystemService.endBindPhone(false);
						mFramerControler.pop();
						setPwd(phone, code);
					}

					@Override
					protected void onPostExecute() {
						dismissLoading();
					}
				});
			}

		});
	}

	/**
	 * 2 设置密码
	 */
	private void setPwd(final String phone, final String code) {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_forget_pwd_1) {

			@Override
			public void initView() {
				// Registers this framer as the click listener for btn_ok.
				ForgetPwdActivity.this.batchClick(this, R.id.btn_ok);
			}

			@Override
			protected String getPageTag() {
				return "设置密码";
			}

			@Override
			protected void onResume() {
				titleBar.setTitle("设置密码");
				titleBar.setRightButtonVisible(false);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					ok();
					break;
				}
			}

			public void ok() {
				final EditText et_pwd = (EditText) ForgetPwdActivity.this.getViewById(R.id.et_pwd);
				String pwd = et_pwd.getText().toString();
				// RegisterActivity.check validates the password, with null passed for its second
				// argument. When it returns false, no request is made.
				if (RegisterActivity.check(ForgetPwdActivity.this, null, pwd))
					SystemAPI.editPwdByPhone(phone, code, pwd, new UINotifyListener<Boolean>() {
						@Override
						protected void onError(Object object) {
							showToastInfo(object.toString());
						}

						@Override
						protected void onSucceed(Boolean object) {
							showToastInfo("设置成功！");
							// Finishing the activity ends the whole flow, including any framers
							// still stacked.
							ForgetPwdActivity.this.finish();
						}
					});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFramerControler.onResume();
		// Registering here and unregistering in onPause keeps mBindReceiver registered only while
		// the activity is resumed.
		MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_BIND_PHONE_PWD), mBindReceiver);
		// If validation ended while the activity was paused, the resend button is restored here,
		// because the receiver was not registered to handle that change.
		if (!SystemService.isValiding(false)) {
			TextView re_send = (TextView) ForgetPwdActivity.this.getViewById(R.id.re_send);
			if (re_send != null) {
				re_send.setText("重新获取");
				re_send.setEnabled(true);
			}
		}
	}

	@Override
	protected void onPause() {
		mFramerControler.onPause();
		MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_BIND_PHONE_PWD), mBindReceiver);
		super.onPause();
	}

	@Override
	protected boolean isLoginRequired() {
		// The flow can be opened without a signed-in user.
		return false;
	}

	public static void startActivity(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, ForgetPwdActivity.class);
		fromActivity.startActivity(intent);
	}
}
