/*
 * Lets the logged-in user link an account on a third-party platform (Sina, Tencent, WeiXin or QQ),
 * chosen by the "bindType" extra that the static start methods put in the intent. onCreate checks
 * the user's bound flag for that platform and shows either the not-bound page or the bound page.
 * Both pages lead to bind3Pt: the not-bound page calls it directly, and the bound page first
 * revokes the platform authorization. bind3Pt runs a chain of callbacks: platform authorization,
 * then the server-side bind, then a local user update, and finally the success page. The action
 * button is disabled while the chain runs, and each failure path makes it clickable again.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.AsFriendsActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 绑定第三方平台
 */
public class BindBlogActivity extends TemplateActivity {
    /**
     * Holds the pages of this screen. It is created in onCreate before showWillBind or showBinded
     * adds a page to it.
     */
    private FramerControler mFramerControler;
    /**
     * Request codes, one per platform. The matching start method passes its code to
     * startActivityForResult, so the caller can tell which binding screen returned.
     */
    public static final int REQ_BIND_SINA = 9235;
    public static final int REQ_BIND_TENCENT = 9234;
    public static final int REQ_BIND_QQ = 9236;
    public static final int REQ_BIND_WX = 9237;

    /**
     * 绑定类型
     */
    private SnsType bindType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent carries a SnsType under "bindType", as the four start methods
        // set it. A switch on a null enum throws NullPointerException, so this method,
        // setupTitleBar and every page rely on the extra being present.
        bindType = (SnsType) getIntent().getSerializableExtra("bindType");
        mFramerControler = new FramerControler(this);
        boolean isBind = false;
        User me = LocalAccountManager.getInstance().getLoggedAccountRole();
        // Reads only the bound flag for the chosen platform. For example, a WeiXin screen checks
        // isBindWeixin and ignores the other three bindings.
        switch (bindType) {
            case Sina:
                isBind = me.isBindSina();
                break;
            case Tencent:
                isBind = me.isBindTencent();
                break;
            case WeiXin:
                isBind = me.isBindWeixin();
                break;
            case QQ:
                isBind = me.isBindQQ();
                break;
        }
        if (isBind)
            //已绑定状态页
            showBinded();
        else
            //未绑定状态页
            showWillBind();
        // Registers QQ support for the lifetime of this activity. It is paired with
        // unsupportQQPlatform in onDestroy.
        SocialManager.getInstance().supportQQPlatform(this);
    }

    @Override
    protected void onDestroy() {
        SocialManager.getInstance().unsupportQQPlatform();
        super.onDestroy();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("绑定" + bindType.getTypeTitle());
    }

    @Override
    public void finish() {
        // Every exit, including the back button, reports RESULT_OK to the caller, whether or not a
        // binding was made.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 显示未绑定状态
     */
    private void showWillBind() {
        // Not-bound page, built from layout framer_bind_blog_0, with the platform icon and the
        // btn_bind button.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_blog_0) {
            @Override
            protected void initView() {
                setSafeText(R.id.tx_bind, "帮你快速绑定" + bindType.getTypeTitle());
                setSafeText(R.id.tx_bind_num, "已有2位用户绑定" + bindType.getTypeTitle());
                ImageView ic_bind = (ImageView) getViewById(R.id.ic_bind);
                int imgRes = 0;
                // Maps the platform to its icon. The same mapping appears again in showBindOK.
                switch (bindType) {
                    case Sina:
                        imgRes = R.drawable.ic_sina_bind;
                        break;
                    case Tencent:
                        imgRes = R.drawable.ic_tencet_bind;
                        break;
                    case WeiXin:
                        imgRes = R.drawable.ic_weixin_bind;
                        break;
                    case QQ:
                        imgRes = R.drawable.ic_bind_qq;
                        break;
                }
                ic_bind.setImageResource(imgRes);
                // Sends clicks on btn_bind to this framer's onClick.
                batchClick(this, R.id.btn_bind);
            }

            @Override
            public void onClick(View view) {
                bind3Pt();
                // Disabling the button keeps a second tap from starting a second authorization
                // while the first is running. The error paths in bind3Pt make btn_bind clickable
                // again.
                getViewById(R.id.btn_bind).setClickable(false);
            }
        });
    }

    /**
     * 绑定第三方
     */
    private void bind3Pt() {
        // Read once, before authorization starts: the page showing (bound: btn_unbind, not bound:
        // btn_bind) tells both error callbacks below which button to make clickable again. The
        // authorization can't tell it, since changing the account revokes it first.
        boolean isBind = getViewById(R.id.btn_unbind) != null;
        //发起授权
        SocialManager.getInstance().auth(getActivity(), bindType.getSHARE_MEDIA(), new UINotifyListener<SnsUser>() {
            @Override
            protected void onError(Object object) {
                showToastInfo(object.toString());
                //按钮可用
                getViewById(isBind ? R.id.btn_unbind : R.id.btn_bind).setClickable(true);
            }

            @Override
            protected void onSucceed(final SnsUser sns) {
                //向接口申请保存绑定关系
                LocalAccount account = LocalAccountManager.getInstance().getLoggedAccount();
                // The request string sent to the server, logged through Logger.f. It holds the
                // username, the numeric account type converted from sns.snsType, and the platform
                // id from getIdName. The same values, plus the password, go to bind3pt.
                String req = "username:" + account.user.username + ",accountType:" + sns.snsType.toAccountType().getValue() + ",account:" + sns.getIdName();
                Logger.f(req);
                UserAPI.bind3pt(account.user.username, account.getPassword(), sns.snsType.toAccountType().getValue(), sns.getIdName(),
                        new UINotifyListener<Boolean>() {
                            @Override
                            protected void onError(Object object) {
                                showToastInfo("绑定失败，该账号可能已使用");
                                //按钮可用
                                getViewById(isBind ? R.id.btn_unbind : R.id.btn_bind).setClickable(true);
                            }

                            @Override
                            protected void onSucceed(Boolean object) {
                                //保存本地绑定关系
                                User me = LocalAccountManager.getInstance().getLoggedAccountRole();
                                // The server bind has succeeded by this point. The platform id is
                                // copied into the User field that matches bindType, which is the
                                // field showBinded reads back on a later visit.
                                switch (bindType) {
                                    case Sina:
                                        me.bind_sina = sns.getIdName();
                                        break;
                                    case Tencent:
                                        me.bind_tencent = sns.getIdName();
                                        break;
                                    case WeiXin:
                                        me.bind_wx = sns.getIdName();
                                        break;
                                    case QQ:
                                        me.bind_qq = sns.getIdName();
                                        break;
                                }

                                // The loading indicator covers only the final user update. The
                                // authorization and server-bind steps before it run without one.
                                showLoading();
                                MemberManager.getInstance().updateUserAsyn(me, false, new NUINotifyListener<Void>() {
                                    @Override
                                    protected void onPostExecute() {
                                        // Hides the indicator that was shown before updateUserAsyn
                                        // was called.
                                        dismissLoading();
                                    }

                                    @Override
                                    protected void onSucceed(Void object) {
                                        // The success page appears only after the local update
                                        // succeeds. On error the current page stays, and its
                                        // button becomes clickable again.
                                        showBindOK(sns);
                                    }

                                    @Override
                                    protected void onError(Object object) {
                                        showToastInfo(object.toString());
                                        //按钮可用
                                        getViewById(isBind ? R.id.btn_unbind : R.id.btn_bind).setClickable(true);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * 绑定成功页
     */
    private void showBindOK(final SnsUser sns) {
        // Success page, built from layout framer_bind_blog_1. It shows the platform nickname,
        // whereas the bound page shows the stored id from getIdName.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_blog_1) {
            @Override
            protected void initView() {
                ImageView ic_bind = (ImageView) getViewById(R.id.ic_bind);
                int imgRes = 0;
                switch (bindType) {
                    case Sina:
                        imgRes = R.drawable.ic_sina_bind;
                        break;
                    case Tencent:
                        imgRes = R.drawable.ic_tencet_bind;
                        break;
                    case WeiXin:
                        imgRes = R.drawable.ic_weixin_bind;
                        break;
                    case QQ:
                        imgRes = R.drawable.ic_bind_qq;
                        break;
                }
                ic_bind.setImageResource(imgRes);
                setSafeText(R.id.tx_bind_acc, "当前已绑定账号：" + sns.getNickName());
                batchClick(this, R.id.btn_add);
            }

            @Override
            public void onClick(View view) {
                // btn_add opens AsFriendsActivity for the platform that was just bound.
                AsFriendsActivity.startActivity(getActivity(), sns.snsType);
            }
        });
    }

    /**
     * 显示已绑定状态
     */
    private void showBinded() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_blog_2) {
            @Override
            protected void initView() {
                // Reads the bind field that bind3Pt wrote for this platform. str starts as "" and
                // is replaced only in the four cases below.
                User me = LocalAccountManager.getInstance().getLoggedAccountRole();
                String str = "";
                switch (bindType) {
                    case Sina:
                        str = me.bind_sina;
                        break;
                    case Tencent:
                        str = me.bind_tencent;
                        break;
                    case WeiXin:
                        str = me.bind_wx;
                        //微信可能出现的解绑情况
                        getViewById(R.id.tx_tips).setVisibility(View.VISIBLE);
                        break;
                    case QQ:
                        str = me.bind_qq;
                        break;
                }
                setSafeText(R.id.tx_acc, str);
                batchClick(this, R.id.btn_unbind);

                //第三方登录过的，不能够解绑
                AccountCommon account = AccountCommon.getAccount();
                // If the current account logged in through a third party, btn_unbind is hidden, so
                // the switch-account flow below cannot be started from this page.
                if (account!=null&&account.is3PdLogin()) {
                    batchVisible(View.GONE,R.id.btn_unbind);
                }
            }


            @Override
            public void onClick(View view) {
                // Worked trace: the button is disabled here. Cancel re-enables it in the second
                // listener. On confirm, an unAuth error re-enables it. On unAuth success, bind3Pt
                // runs, and because btn_unbind exists on this page, its error paths re-enable
                // btn_unbind rather than btn_bind.
                getViewById(R.id.btn_unbind).setClickable(false);
                //解绑
                SettingDialog.showDialog("提示","是否更换账号","取消","确定", BindBlogActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //解绑
                        SocialManager.getInstance().unAuth(getActivity(), bindType.getSHARE_MEDIA(), new UINotifyListener<Boolean>() {
                            @Override
                            protected void onSucceed(Boolean object) {
                                // Changing the account means revoking the current authorization
                                // and then authorizing again. The new account replaces the stored
                                // bind field only after the server accepts it.
                                bind3Pt();
                            }

                            @Override
                            protected void onError(Object object) {
                                showToastInfo(object.toString());
                                //按钮可用
                                getViewById(R.id.btn_unbind).setClickable(true);
                            }
                        });
                        // The dialog closes right after unAuth is requested, without waiting for
                        // its result.
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves the binding as it is and makes the button usable
                        // again.
                        getViewById(R.id.btn_unbind).setClickable(true);
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * 跳转新浪绑定界面
     */
    public static void startSinaActivity(Activity context) {
        // Each start method builds the same explicit intent, differing only in the SnsType extra
        // and the request code.
        Intent it = new Intent();
        it.setClass(context, BindBlogActivity.class);
        it.putExtra("bindType", SnsType.Sina);
        // REQ_BIND_SINA comes back to the caller's onActivityResult, along with the RESULT_OK that
        // finish always sets.
        context.startActivityForResult(it, REQ_BIND_SINA);
    }

    /**
     * 跳转腾讯绑定界面
     */
    public static void startTencentActivity(Activity context) {
        Intent it = new Intent();
        it.setClass(context, BindBlogActivity.class);
        // The Tencent variant of the launcher, using REQ_BIND_TENCENT.
        it.putExtra("bindType", SnsType.Tencent);
        context.startActivityForResult(it, REQ_BIND_TENCENT);
    }

    /**
     * 跳转QQ绑定界面
     */
    public static void startQQActivity(Activity context) {
        Intent it = new Intent();
        it.setClass(context, BindBlogActivity.class);
        // The QQ variant of the launcher, using REQ_BIND_QQ.
        it.putExtra("bindType", SnsType.QQ);
        context.startActivityForResult(it, REQ_BIND_QQ);
    }

    /**
     * 跳转微信绑定界面
     */
    public static void startWeiXinActivity(Activity context) {
        Intent it = new Intent();
        it.setClass(context, BindBlogActivity.class);
        // The WeiXin variant of the launcher, using REQ_BIND_WX.
        it.putExtra("bindType", SnsType.WeiXin);
        context.startActivityForResult(it, REQ_BIND_WX);
    }
}
