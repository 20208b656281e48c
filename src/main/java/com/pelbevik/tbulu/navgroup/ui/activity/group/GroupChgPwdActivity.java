/*
 * Lets a user change a group's join password. The group arrives as a Serializable intent extra and
 * the screen closes if it is absent; the user types the old and new passwords, and the title bar's
 * confirm button sends the changed group settings through GroupManager.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class GroupChgPwdActivity extends TemplateActivity {

	public static final String K_ROLE = "group";
	private TextView group_id;
	private EditText oldPassword;
	private EditText newPassword;
	private Group mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a group in the intent there is nothing to edit, so the activity closes before
		// any layout is inflated.
		if (!handleIntent()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_group_pwd);
		initViews();
	}

	private boolean handleIntent() {
		mGroup = (Group) getIntent().getSerializableExtra(K_ROLE);
		return mGroup != null;
	}

	/**
	 * 处理TitleBar右边（或左边）显示的内容，标题，以及处理相关事件等
	 */
	@Override
	protected void setupTitleBar() {
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_ok);
		titleBar.setTitle(R.string.title_activity_chgpwd);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				chgGroupPwd();
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	private void initViews() {
		group_id = (TextView) getViewById(R.id.group_id);
		oldPassword = (EditText) getViewById(R.id.oldPassword);
		newPassword = (EditText) getViewById(R.id.newPassword);
		// Concatenation with "" turns the numeric id into text for the label.
		group_id.setText("" + mGroup.getId());
	}

	private void chgGroupPwd() {
		final String old = oldPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		// The old password is checked locally against the join_pwd of the group passed in, not by
		// the server.
		if (!old.equals(mGroup.join_pwd)) {
			showToastInfo("旧密码不一致！");
		} else {
			if (TextUtils.isEmpty(newPwd)) {
				showToastInfo("密码不能为空", false);
			} else {
				// join_pwd is changed before the request because toGroupSetting reads it; onError
				// puts back the saved old value so the in-memory group does not keep a password
				// that was not saved.
				mGroup.join_pwd = newPwd;
				showLoading("修改圈子密码中...");
				GroupManager.getInstance().updateGroupSetting(mGroup.getId(), mGroup.toGroupSetting(),
						new UINotifyListener<Boolean>() {
							@Override
							public void onPostExecute() {
								super.onPostExecute();
								dismissLoading();
							}

							@Override
							public void onError(Object object) {
								super.onError(object);
								mGroup.join_pwd = old;
								showToastInfo("修改圈子密码失败！");
							}

							@Override
							public void onSucceed(Boolean object) {
								super.onSucceed(object);
								showToastInfo("修改圈子密码成功！");
								finish();
							}
						}
				);
			}
		}
	}

	/**
	 * 函数名：startActiviy 函数描述：进入修改圈子密码界面 参数说明：
	 * 
	 * @param context
	 * @param group
	 */
	public static void startActiviy(Context context, Group group) {
		// A null group is ignored instead of opening a screen that would close right away.
		if (group != null) {
			Intent it = new Intent(context, GroupChgPwdActivity.class);
			it.putExtra(K_ROLE, group);
			context.startActivity(it);
		}
	}

}
