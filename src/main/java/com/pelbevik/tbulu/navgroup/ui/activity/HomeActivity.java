/*
 * Entry screen for users who are not logged in or are only visitors. It offers account login,
 * registration, a visitor login keyed on the device IMEI, and third-party authorization. A
 * third-party login runs through SocialManager.auth, then UserAPI.checkBinded, and then either
 * LocalAccountManager.login or Bind3PActivity, depending on whether the third-party id is already
 * bound to an account. Automatic-login results arrive on the MessageBus MSG_AUTO_LOGIN channel
 * through mLoginReceiver, which is registered in onCreate and unregistered in onDestroy. Each
 * successful path opens MainActivity and finishes this screen.
 */
package com.pelbevik.tbulu.navgroup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.Bind3PActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindPhoneActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.CrashHandler;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class HomeActivity extends TemplateActivity implements View.OnClickListener {
    /**
     * Dispatches on arg1. A value of 0 opens MainActivity and closes this screen. A positive value
     * carries an error string in obj, which is shown as a toast. A value of -1 carries a SnsUser
     * whose phone is already bound, and it is logged in with its id name as username and pyName as
     * password. Other negative values are ignored.
     */
    private MessageBus.UIReceiver mLoginReceiver = new MessageBus.UIReceiver() {
    	private static final long serialVersionUID = 1508614785873673488L;

		@Override
        public void onReceive(MessageBus.MMessage message) {
            if (message.arg1() == 0) {
                MainActivity.startActivity(getActivity());
                finish();
            } else if (message.arg1() > 0) {
                showToastInfo((String) message.obj());
            } else if (message.arg1() == -1) {// 第三方登陆,手机已绑定
                SnsUser user = (SnsUser) message.obj();
                if (user != null)
                    login(user, user.getIdName(), user.pyName, null, user.snsType.toAccountType());
            }
        }
    };

    @Override
    protected String getPageTag() {
        return "登录主界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An already logged-in non-visitor returns before any layout is set or the receiver is
        // registered; onResume then forwards them to MainActivity.
        if (LocalAccountManager.getInstance().isLoggedIn() && !LocalAccountManager.getInstance().isVisistor()) {
            return;
        }
        setContentView(R.layout.activity_account_home);
        titleBar.setVisibility(View.GONE);
        // message type of login results
        MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashHandler.getInstance().init(getApplicationContext());
        // Repeats the onCreate check on every resume, so returning to this screen after a login
        // completed elsewhere goes straight to MainActivity.
        if (LocalAccountManager.getInstance().isLoggedIn() && !LocalAccountManager.getInstance().isVisistor()) {
            MainActivity.startActivity(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainApplication is asked to exit the app.
        MainApplication.getContext().exit(getThis(), true, false);
    }
    
    @Override
    protected void onDestroy() {
    	// Releases QQ platform support only when loginUm enabled it, so each supportQQPlatform
    	// call is paired with one unsupportQQPlatform call.
    	if(isSupportQQ){
			isSupportQQ = false;
			SocialManager.getInstance().unsupportQQPlatform();
		}
    	MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.MSG_AUTO_LOGIN), mLoginReceiver);
        super.onDestroy();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /** 游客登录 */
    private void onVisiterLogin() {
    	// Visitor login uses the IMEI as the username, no password and AccountType.TEMP. The
    	// loading indicator is dismissed in onPostExecute whatever the outcome.
    	String imei = AppHelper.getIMEI(this);
    	showLoading();
		LocalAccountManager.getInstance().login(null, imei, null, AccountType.TEMP, new UINotifyListener<Integer>() {
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
			@Override
			public void onSucceed(Integer msg) {
				MainActivity.startActivity(getActivity());
				finish();
			}

			@Override
			public void onError(Object msg) {
				// Falls back to a fixed message when the error object is null.
				showToastInfo(msg != null ? msg.toString() : "失败！");
			}
		});
    }
    
    /**
     * Set once the QQ platform has been enabled for this activity. loginUm reads it so the
     * platform is not enabled twice, and onDestroy reads it to undo the call.
     */
    private boolean isSupportQQ = false;
    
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
     * Shared flow for every third-party type. When the network is off it shows a toast and returns
     * before any loading indicator appears.
     */
    private void loginUm(final AccountType userType){
    	if (!NetworkStateReceiver.isNetEnable()) {
    		showToastInfo("亲，你的网络不给力,请检查网络!");
			return;
		}
    	showLoading("授权中...");
    	if(userType==AccountType.QQ&&!isSupportQQ){
    		isSupportQQ = true;
    		SocialManager.getInstance().supportQQPlatform(this);
    	}
    	SocialManager.getInstance().auth(this,SocialManager.AccountType2SHARE_MEDIA(userType), new UINotifyListener<SnsUser>() {
			
			@SuppressWarnings("unused")
			@Override
			protected void onSucceed(final SnsUser user) {
				showLoading("登录中...");
				
				String req = "第三方登陆req："+ user.getIdName()+":"+(int) userType.getValue();				
				Logger.f(req);
				UserAPI.checkBinded(user.getIdName(),userType, new OnSearchThirdpartyAssociatedAccountListener() {
					
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg, Byte isExist, Long userId, String username, Byte accountType) {
						dismissLoading();
						
						String rsp ="第三方登陆rsp：" +"isExist:"+isExist +",userId:"+userId +", username:" +username+",accountType:"+accountType;
						Logger.f(rsp);
						// Decision on the bind check: resultCode 0 with isExist 1 and accountType
						// 0 logs in directly with the id name and no password. isExist 1 with
						// another accountType opens Bind3PActivity with the existing username and
						// userId. isExist not equal to 1 opens Bind3PActivity with only the
						// SnsUser. A nonzero resultCode shows the server message.
						if (resultCode == 0) { // 请求成功
							if(isExist==1){
								if(accountType!=null&&accountType==0)
									login(user, user.getIdName(), null , user.avatarPath, userType);
								else Bind3PActivity.startActivity(HomeActivity.this, user, username,userId);
							}else{
								Bind3PActivity.startActivity(HomeActivity.this, user);
							}
						} else {
							showToastInfo("服务器异常：" + resultMsg);
						}
					}
				});							
			}
			@Override
			protected void onError(Object object) {
				dismissLoading();
				showToastInfo("授权错误："+object+",请重新尝试！");
				// On an authorization failure, the authorization for the same media is revoked
				// through unAuth.
				SocialManager.getInstance().unAuth(getActivity(), SocialManager.AccountType2SHARE_MEDIA(userType));
			}
			
		});
    }
   
    private void login(SnsUser sns, final String username, final String password, final String avatarUrl, AccountType userType) {
        // A null account type ends the call before any loading indicator is shown.
        if (userType == null) {
            return;
        }
        showLoading("登录中...");
        LocalAccountManager.getInstance().login(sns, username, password, userType, new UINotifyListener<Integer>() {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
            }

            @Override
            public void onSucceed(Integer msg) {
                super.onSucceed(msg);
                // Marks the account for auto-login and saves it before leaving the screen.
                AccountCommon.getAccount().setAutoLogin(true).save();
                MainActivity.startActivity(HomeActivity.this);
                finish();
            }

            @Override
            public void onError(Object msg) {
                super.onError(msg);
                showToastInfo((String) msg);
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: // 用户登陆
                LoginActivity.startActivity(HomeActivity.this);
                finish();
                break;
            case R.id.btn_reg: // 用户注册
            	BindPhoneActivity.startActivity(this);
                break;
            case R.id.btn_guide: // 游客模式
                onVisiterLogin();
                break;
            case R.id.btnLoginQQ://QQ登陆
            	// The QQ button first revokes any existing QQ authorization and starts the QQ
            	// login only when that revocation succeeds. The other third-party buttons call
            	// loginUm directly.
            	SocialManager.getInstance().unAuthQQ(getActivity(), new UINotifyListener<Boolean>() {
            		@Override
            		protected void onSucceed(Boolean object) {
            			onLoginQQ();
            		}
            	});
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
        }
    }
 
  
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        // A non-Activity context needs NEW_TASK. From an Activity, setFlags replaces any flags
        // with CLEAR_TOP, so an existing HomeActivity in the task is brought forward and the
        // activities above it are cleared.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

}
