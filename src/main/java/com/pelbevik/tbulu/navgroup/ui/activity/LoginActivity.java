/*
 * Username/password login screen that also offers third-party login and, on a long press of the
 * login button, editing of the server address. Callers pick a variant through the startActivity
 * overloads, which write extras. TAG_IsTBulu changes the username hint. TAG_Phone prefills the
 * username and suppresses prefill from the last account. TAG_CALLBACK names an Intent to start
 * after a successful login instead of MainActivity. Every login attempt goes through login(),
 * which sets isLogin to block repeated submits until a result returns. Results of automatic login
 * reach mLoginReceiver through MessageBus MSG_AUTO_LOGIN, registered in onCreate and removed in
 * onDestroy.
 */
package com.pelbevik.tbulu.navgroup.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.MsgSendActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.Bind3PActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindPhoneActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.ForgetPwdActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.net.InetSocketAddress;

public class LoginActivity extends TemplateActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Extra keys written by the four-argument startActivity and read back in onCreate, initViews
     * and loadData.
     */
    private static final String TAG_CALLBACK = "act_callback";
    private static final String TAG_IsTBulu = "_2bulu_";
    private static final String TAG_Phone = "_phone_";
    
    private EditText etUserName;
    private EditText etPassword;
    /**
     * Intent started after a successful login in place of MainActivity; null means MainActivity.
     */
    private Intent mCallback;
    /**
     * True from the start of login() until onSucceed or onError runs, or until the receiver gets a
     * positive error code. While it is true, onLoginNormal starts no new request.
     */
    private boolean isLogin = false;
 
    /**
     * Same arg1 dispatch as the home screen's receiver, with two additions. A positive code also
     * clears isLogin. A value of -2 carries "username:password" in obj, which is split on ':'. For
     * example, "bob:pw1" gives ["bob","pw1"], which fills both fields and logs in as COMMON. A
     * string with any other number of parts, such as a password containing ':', is ignored.
     */
    private MessageBus.UIReceiver mLoginReceiver = new MessageBus.UIReceiver() {
    	private static final long serialVersionUID = 1508614785873673488L;

		@Override
        public void onReceive(MessageBus.MMessage message) {
            if (message.arg1() == 0) {
                MainActivity.startActivity(LoginActivity.this);
                finish();
            } else if (message.arg1() > 0) {
                showToastInfo((String) message.obj());
                isLogin = false;
            } else if (message.arg1() == -1) {// 第三方登陆,手机已绑定
                SnsUser user = (SnsUser) message.obj();
                if (user != null)
                    login(user, user.getIdName(), user.pyName, null, user.snsType.toAccountType());
            } else if (message.arg1() == -2) {// tbulu的2步路登录
                String[] msg = ((String) message.obj()).split(":");
                if (msg != null && msg.length == 2) {
                    etUserName.setText(msg[0]);
                    etPassword.setText(msg[1]);
                    login(null, msg[0], msg[1], null, AccountType.COMMON);
                }

            }
        }
    };

    @Override
    protected String getPageTag() {
        return "用户登录界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LocalAccountManager.getInstance().isLoggedIn() && !LocalAccountManager.getInstance().isVisistor()) {
            return;
        }
        // The callback is read before the views are built, because login success decides between
        // it and MainActivity.
        mCallback = getIntent().getParcelableExtra(TAG_CALLBACK);
        initViews();
        loadData();
        // message type of login results
        MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLogin = false;
        // Turns LocalAccountManager's check-login off while this screen is resumed; onDestroy
        // turns it back on.
        LocalAccountManager.getInstance().setCheckLogin(false);
        
        if (LocalAccountManager.getInstance().isLoggedIn() && !LocalAccountManager.getInstance().isVisistor()) {
            MainActivity.startActivity(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and reopens HomeActivity before the default handling runs.
        finish();
        HomeActivity.startActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
    	LocalAccountManager.getInstance().setCheckLogin(true);
        MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
        super.onDestroy();
    }

    private void loadData() {
        // Prefill from the last account happens only when no phone extra was given, so a phone
        // passed by the caller is not overwritten.
        boolean isNeedAutoLogin = getIntent().getStringExtra(TAG_Phone)==null;
        if (isNeedAutoLogin) {
            LocalAccountManager.getInstance().getLastLoginAccountAsync(new UINotifyListener<LocalAccount>() {
                @Override
                public void onSucceed(LocalAccount result) {
                    super.onSucceed(result);
                    // Only a common (username/password) account fills the fields; a null result or
                    // a third-party account leaves them as they are.
                    if (result != null && result.user != null && result.user.isCommon()) {
                        etUserName.setText(result.user.username);
                        etPassword.setText(result.getPassword());
                    }
                }
            });
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_login);
        etUserName = (EditText) getViewById(R.id.et_userName);
        etPassword = (EditText) getViewById(R.id.et_pwd);
        
        boolean is2bulu = getIntent().getBooleanExtra(TAG_IsTBulu,false);
        String phone = getIntent().getStringExtra(TAG_Phone);
        if(is2bulu){
        	etUserName.setHint("请输入两步路账号");
        }
        if(phone!=null){
        	etUserName.setText(phone);
        }
        batchClick(this, R.id.btn_forget_pwd, R.id.login, R.id.btnLoginSinaWeibo, R.id.btnLoginQQ, R.id.btnLoginQQWeibo);
        // A long press on the login button opens the server address dialog instead of logging in.
        getViewById(R.id.login).setOnLongClickListener(this);
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("登录");
        titleBar.setRightButtonText("注册");
        // The right button goes to registration. The left button behaves like back: it finishes
        // this screen and reopens HomeActivity.
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				onRegister();
			}
			
			@Override
			public void onLeftButtonClick() {
				LoginActivity.this.finish();
				HomeActivity.startActivity(LoginActivity.this);
			}
		}, true,true);
    }

    /** 此页不需要登陆 */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginQQ://QQ登陆
                onLoginQQ();
                break;
            case R.id.btnLoginWX://微信登陆
                onLoginWX();
                break;
            case R.id.btnLoginSinaWeibo://微博登陆
                onLoginWeibo(); 
                break;
            case R.id.btnLoginQQWeibo://QQ微博登陆
                onLoginQQWeibo(); 
                break;
            case R.id.btn_forget_pwd://忘记密码
            	ForgetPwdActivity.startActivity(this);
                break; 
            case R.id.login://登陆
                onLoginNormal();
                break;
        }
    }

    private void onRegister() {
    	BindPhoneActivity.startActivity(this);
    }
    
    /** 使用QQ登陆 */
    private void onLoginQQ() {
    	loginUm(AccountType.QQ);
    }
    
    /** 使用微信登陆 */
    private void onLoginWX() {
    	loginUm(AccountType.WECHAT);
    }
    
    /** 使用QQ微博登陆 */
    private void onLoginQQWeibo() {
    	loginUm(AccountType.QQ_BLOG);
    }
    
    /** 使用微博登陆 */
    private void onLoginWeibo() {
    	loginUm(AccountType.SINA_BLOG);
    }
    
    /**
     * QQ platform support is enabled on every call and released in both the success and the error
     * callback. There is no network check here. The checkBinded result is handled as it is on the
     * home screen: bound with accountType 0 logs in, bound otherwise or unbound opens
     * Bind3PActivity, and a nonzero resultCode shows the server message.
     */
    private void loginUm(final AccountType userType){
    	showLoading("授权中...");
    	if(userType==AccountType.QQ)
    		SocialManager.getInstance().supportQQPlatform(this);
    	SocialManager.getInstance().auth(this,SocialManager.AccountType2SHARE_MEDIA(userType), new UINotifyListener<SnsUser>() {
			
			@SuppressWarnings("unused")
			@Override
			protected void onSucceed(final SnsUser user) {
				if(userType==AccountType.QQ)
					SocialManager.getInstance().unsupportQQPlatform();
				showLoading("登录中...");
				UserAPI.checkBinded(user.getIdName(),userType, new OnSearchThirdpartyAssociatedAccountListener() {
					
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg, Byte isExist, Long userId, String username, Byte accountType) {
						dismissLoading();
						if (resultCode == 0) { // 请求成功
							if(isExist==1){
								if(accountType!=null&&accountType==0)
									login(user, user.getIdName(), null , user.avatarPath, userType);
								else Bind3PActivity.startActivity(LoginActivity.this, user, username,userId);
							}else{
								Bind3PActivity.startActivity(LoginActivity.this, user);
							}
						} else {
							showToastInfo("服务器异常：" + resultMsg);
						}
					}
				});							
			}
			@Override
			protected void onError(Object object) {
				if(userType==AccountType.QQ)
					SocialManager.getInstance().unsupportQQPlatform();
				dismissLoading();
				showToastInfo("授权错误："+object);
			}
			
		});
    }
   
    
	/** 普通账号登陆 */
    private void onLoginNormal() {
        // Both values are trimmed, so " bob " becomes "bob" and a whitespace-only entry becomes
        // empty and is rejected by checkData.
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (checkData(username, password)) {
        	if(!isLogin)
        		login(null, username, password, null, AccountType.COMMON);
        }
    }

    private void login(SnsUser sns, final String username, final String password, final String avatarUrl, AccountType userType) {
        showLoading("登录中...");
        // Set before the asynchronous call, so a second tap during the request is ignored by
        // onLoginNormal.
        isLogin = true;
        LocalAccountManager.getInstance().login(sns, username, password, userType, new UINotifyListener<Integer>() {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
            }

            @Override
            public void onSucceed(Integer msg) {
                super.onSucceed(msg);
                isLogin = false;
                AccountCommon.getAccount().setAutoLogin(true).save();
                // Without a callback, a message of 0 or greater opens MainActivity, while a
                // negative message opens nothing. The screen is finished in every case.
                if(mCallback==null){
                	if (msg > 0) {
                		MainActivity.startActivity(LoginActivity.this);
                	} else if (msg == 0) {
                		MainActivity.startActivity(LoginActivity.this);
                	} 
                }else LoginActivity.this.startActivity(mCallback);
                finish();
            }

            @Override
            public void onError(Object msg) {
                super.onError(msg);
                showToastInfo((String) msg);
                isLogin = false;
            }
        });
    }

    /**
     * The username is checked first, so at most one toast appears. The method returns true only
     * when both values are non-empty.
     */
    private boolean checkData(String username, String password) {
        boolean ret = false;
        if (TextUtils.isEmpty(username)) {
            showToastInfo("用户名不能为空");
        } else if (TextUtils.isEmpty(password)) {
            showToastInfo("密码不能为空");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Each convenience overload forwards to the four-argument form with fixed extras: no callback,
     * no 2bulu flag and no phone, unless the overload sets one.
     */
    public static void startActivity(Context context) {
    	startActivity(context, null);
    }
    
    public static void startActivity(Context context, Intent callback) {
    	startActivity(context, callback,false,null);
    }
    
    public static void start2BuluActivity(Context context) {
    	startActivity(context, null,true,null);
    }
    
    public static void startPhoneActivity(Context context,String phone) {
    	startActivity(context, null,false,phone);
    }
    
    /**
     * 启动方法
     * 
     * @param context
     *            上下文
     * @param callback
     *            登录成功后启动的Intent
     */
    public static void startActivity(Context context, Intent callback,boolean tbulu,String phone) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra(TAG_IsTBulu, tbulu);
        intent.putExtra(TAG_Phone, phone);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (callback != null && context instanceof MsgSendActivity) {
                intent.putExtra(TAG_CALLBACK, callback);
            }
        }
        context.startActivity(intent);
    }

	@Override
	public boolean onLongClick(View v) {
		if(v.getId() == R.id.login){
			String text =MySetting.getInstance().getIP()+"@"+MySetting.getInstance().getPort();
			mDialog = SettingDialog.builderInput(this).setEditMode("网络设置", "输入IP@Port即可！", text, 1, 30, 1,new SettingDialog.DialogListener<String>() {
				
				@Override
				public void onClick(int btn, String result, Dialog dialog) {
					// Only a button value other than 1 is processed; a value of 1 leaves the
					// settings unchanged.
					if(btn!=1){
						if(TextUtils.isEmpty(result)){
							showToastInfo("输入非法！");
						}else{
							String[] strs = result.split("@");
							if(strs!=null && strs.length==2){
								try {
									InetSocketAddress.createUnresolved(strs[0], Integer.parseInt(strs[1]));
								} catch (Exception e) {
									e.printStackTrace();
									showToastInfo("输入非法！");
									return;
								}
								MySetting.getInstance().setIP(strs[0]);
								MySetting.getInstance().setPort(Integer.parseInt(strs[1]));
								MainApplication.getContext().reConnect();
								dialog.dismiss();
							}else{
								showToastInfo("输入非法！");
							}
						}
					}
				}
			});
			mDialog.show();
		}
		// Returning true consumes the long press, so the release is not delivered to onClick
		// and does not start a normal login.
		return true;
	}
}
