/*
 * Collects the old password, a new password and a repeat of it. Any click runs chgAccountPwd. That
 * method first validates the new password, then requires both new entries to match, then compares
 * the old entry with the logged-in account's stored password. Only after all three checks pass
 * does it ask LocalAccountManager to update asynchronously. Success shows a toast and closes the
 * page; failure shows the error's text.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.RegisterActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 描述：修改账户密码界面
 */
public class ChangePwdActivity extends TemplateActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chg_pwd);
        oldPassword = (EditText) getViewById(R.id.oldPassword);
        newPassword = (EditText) getViewById(R.id.newPassword);
        newPassword2 = (EditText) getViewById(R.id.newPassword2);
    }

    // setup title bar
    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(R.string.title_activity_chgpwd);
    }

    @Override
    protected void setupBottomBar() {
        // 隐藏底部栏
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here, from any view, triggers the password change.
        chgAccountPwd();
    }

    /**
     * 修改密码
     *
     */
    private void chgAccountPwd() {
        String oldPwd = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        String newPwd2 = newPassword2.getText().toString();
        // Work continues only when RegisterActivity.check accepts the new password, checked
        // together with the fixed name "demouser01".
        if (RegisterActivity.check(this, "demouser01", newPwd)) {
            if(!newPwd.equals(newPwd2)){
                showToastInfo("2次输入的新密码不一致！");
            }else {
                // If the stored password is null, the old-password comparison is skipped and the
                // update goes ahead with whatever was typed.
                if (LocalAccountManager.getInstance().getLoggedAccount().getPassword()!=null&&
                        !LocalAccountManager.getInstance().getLoggedAccount().getPassword().equals(oldPwd)) {//检查旧密码是否相同
                    showToastInfo("原密码不正确",true);
                } else {// 旧密码和账号的一致，请求网络修改密码
                    LocalAccountManager.getInstance().updatePwdAsyn(newPwd, new UINotifyListener<Boolean>() {
                        @Override
                        public void onSucceed(Boolean object) {
                            showToastInfo("修改成功",false);
                            finish();
                        }

                        @Override
                        protected void onError(Object object) {
                            // The error payload is shown through its toString, so it must not be
                            // null.
                            showToastInfo(object.toString());
                        }
                    });
                }
            }
        }
    }
    public static void startActivity(Context context) {
        Intent it = new Intent(context, ChangePwdActivity.class);
        context.startActivity(it);
    }
}
