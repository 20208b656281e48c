/*
 * Runs phone-number flows on one screen: registering a new account by phone, binding a phone to
 * the logged-in account, or showing an already bound number. Each step is a page pushed onto a
 * FramerControler as an anonymous Framer. A page's onResume sets the title bar, and asynchronous
 * API callbacks push the next page. The usual registration order is phone input, then SMS code,
 * then username and password, then profile completion. Pages share the activity fields: isBind
 * selects register or bind behaviour, and onActivityResult fills the avatar, tag and area fields
 * that the profile page submits. While the activity is resumed, a MessageBus receiver drives the
 * resend countdown and can fill in the received code.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.RegisterActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.LableSelectedActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelAreaActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.DatePickPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FButton;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BindPhoneActivity extends TemplateActivity {
    private FramerControler mFramerControler;
    /**
     * True when a phone is being bound to the logged-in account rather than used to register. It
     * comes from the "isBind" extra, and the bound-phone page's switch button also sets it, so the
     * input page it opens then follows the bind path.
     */
    private boolean isBind = false;
    /**
     * Absolute path of the picked or captured avatar, set in onActivityResult. ok() passes it to
     * updateAccountAsyn, and it stays null if no image was chosen.
     */
    private String avaterFile;
    /**
     * Created only when the avatar is tapped on the profile page; onActivityResult hands image
     * results to the latest instance and skips them while this is null.
     */
    private AvaterPopWindow avaterPopWindow;//头像窗口
    private ImageView avaterImage;
    private ListViewImgLoder mImgLoader;//图片加载
    /**
     * Request code for LableSelectedActivity, matched in onActivityResult to read the chosen tag
     * texts and ids.
     */
    public static final int REQUEST_CODE_TAKE_LABELS = 0x1222;//标签
    /**
     * Request code used by startBindActivity so the caller can receive this activity's result.
     */
    public static final int REQ_BIND = 0x1231;//绑定
    /**
     * Tag texts from the label picker; passed back into LableSelectedActivity when it is reopened
     * so the earlier selection is preset.
     */
    private ArrayList<String> tagTexts;
    /**
     * Tag ids from the label picker, used by showTagsView to draw chips and by ok() to build the
     * Labels property.
     */
    private long[] tagIds;
    /**
     * Created lazily by initDatePicker and reused on later taps of the birthday field.
     */
    private DatePickPopWindow datePopWindow;//生日选择器
    /**
     * Picked birthday as a time value; 0 means nothing was picked, and ok() then sends the
     * picker's initial value instead.
     */
    private long birthday;
    /**
     * City id from SelAreaActivity; 0 means unset, and ok() sends it only when it is greater than
     * 0.
     */
    private int areaId;
    private String bindPhone;
    /**
     * Set by the back key so the profile page's onPause still submits what was entered before the
     * activity closes.
     */
    private boolean isPressBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 是否绑定手机
        isBind = this.getIntent().getBooleanExtra("isBind", false);
        bindPhone = getIntent().getStringExtra("phone");
        // 框架管理类
        mFramerControler = new FramerControler(this);
        // Chooses the first page. A verification still running in SystemService takes priority and
        // reopens the code page for the stored phone, with a null userName, so a later username
        // page falls back to the generated name. Otherwise a phone extra shows the bound-number
        // page, and no extra shows phone input.
        if (bindPhone != null) {
            // 手机验证
            if (SystemService.isValiding(true)) {
                showValid(SystemService.getValidingPhone(true), null);
            } else {
                showBindedPhone(bindPhone);
            }
        } else {
            // 手机验证
            if (SystemService.isValiding(true)) {
                showValid(SystemService.getValidingPhone(true), null);
            } else {
                showInputPhone();
            }
        }
        //初始化头像加载
        mImgLoader = new ListViewImgLoder(content);
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("手机号");
        // The left button closes the whole activity from any page; it does not step back through
        // the pages.
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

        }, true, false);

    }

    /**
     * 手机号输入界面
     */
    private void showInputPhone() {
        // Phone input page. In bind mode it only collects and verifies a new number; otherwise it
        // also offers the usage agreement and a shortcut to the existing-account login.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_phone_0) {

            @Override
            public void initView() {
                // 添加下划线
                ((TextView) findViewById(R.id.btn_other_login)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

                // Bind mode hides the registration-only agreement checkbox and links; in register
                // mode those links are routed to this page's onClick instead.
                if (isBind) {
                    BindPhoneActivity.this.setSafeText(R.id.tx_tip0, "输入你的手机号，开始绑定");
                    BindPhoneActivity.this.batchVisible(View.GONE, R.id.chk_reg, R.id.heilight, R.id.btn_other_login);
                } else {
                    getViewById(R.id.heilight).setOnClickListener(this);
                    getViewById(R.id.btn_other_login).setOnClickListener(this);
                }
            }

            @Override
            protected String getPageTag() {
                return titleBar.getTitleText();
            }

            @Override
            protected void onResume() {
                // The title is reset on every resume because other pages change it while this one
                // is covered.
                titleBar.setTitle(isBind ? "绑定手机号" : "注册");
                titleBar.setRightButtonVisible(true);

                // The next button listener is attached on each resume, replacing the one set
                // earlier.
                getViewById(R.id.next2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validPhone();
                    }
                });
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.heilight:
                        NewsInfoActivity.startActivity(getActivity(), "http://www.vendor.example/newpages/app_notes.htm", "使用协议");
                        break;
                    case R.id.btn_other_login://已有账号
                        // Opens login and closes this activity, abandoning the registration flow.
                        LoginActivity.start2BuluActivity(BindPhoneActivity.this);
                        finish();
                        break;

                }
            }

            // Checks run in order: network, then number format, then a server lookup. Each failure
            // shows a toast and returns before showLoading, so the loading indicator appears only
            // when the request is actually sent.
            private void validPhone() {
                final EditText txtPhone = (EditText) getViewById(R.id.txtPhone);

                // 检查网络是否可用
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲，你的网络不给力！");
                    return;
                }

                // 检查手机号码是否合法
                final String phoneTx;
                // Any exception while reading or validating the text is treated the same as an
                // invalid number.
                try {
                    phoneTx = txtPhone.getText().toString().trim();
                    if (!Utils.Valider.isMobileNO(phoneTx)) {
                        showToastInfo("请输入正确的手机号码！");
                        return;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    showToastInfo("请输入正确的手机号码！");
                    return;
                }

                // 检查手机号是否被注册
                showLoading();
                // errorCode 0 means the lookup succeeded. isBinded equal to 1 means an account
                // already owns the number. Otherwise a code is sent, and the userName returned
                // here is carried through to the username page as its default.
                UserAPI.checkBinded(phoneTx, AccountType.PHONE, new OnSearchThirdpartyAssociatedAccountListener() {

                    @Override
                    public void onResponse(short requestCode, int errorCode, String errorDesc, Byte isBinded, Long userID, String userName, Byte accountType) {
                        dismissLoading();
                        if (errorCode == 0) {
                            if (isBinded == 1) {
                                showPhoneUsed(phoneTx);
                            } else {
                                sendValidCode(phoneTx, userName);
                            }
                        } else {
                            showToastInfo(errorDesc);
                        }
                    }
                });
            }

            // In bind mode a used number only produces a toast. In register mode a dialog offers
            // login with that number, but only while this page is resumed; if it is not, nothing
            // is shown.
            private void showPhoneUsed(final String phone) {
                if (isBind) {
                    showToastInfo("手机号码已被使用！");
                    return;
                }
                if (isResumed) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            manageDialog(SettingDialog.showDialog("温馨提示", "你的号码" + phone + "已经注册，请直接登录", "取消", "登录", getActivity(), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                    // Finishes this activity first, then opens the phone login
                                    // screen prefilled with the number the user typed.
                                    LoginActivity.startPhoneActivity(getActivity(), phone);
                                }
                            }, null));
                            showDialog();
                        }
                    });
                }
            }

            // The loading indicator shown by validPhone stays up until this request's
            // onPostExecute. A true result records the pending verification in SystemService, so a
            // restart resumes at the code page. It then swaps the input page for the code page. A
            // false result is handled as a number already in use.
            private void sendValidCode(final String phoneTx, final String userName) {
                SystemAPI.sendValidCode(phoneTx, true, LocalAccountManager.getInstance().getUid(), new UINotifyListener<Boolean>() {

                    @Override
                    protected void onPostExecute() {
                        dismissLoading();
                    }

                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }

                    @Override
                    protected void onSucceed(Boolean object) {
                        if (object) {
                            SystemService.validBindPhone(BindPhoneActivity.this, phoneTx, true);
                            // Removes the input page from the controller before the code page is
                            // added.
                            mFramerControler.pop();
                            showValid(phoneTx, userName);
                        } else {// 手机号已被使用
                            showPhoneUsed(phoneTx);
                        }
                    }
                });
            }
        });
    }

    /**
     * 手机号验证界面
     *
     * @param phone 验证的手机
     */
    private void showValid(final String phone, final String userName) {
        // SMS code page for the given phone. userName is only passed on to the username page after
        // a registration check succeeds.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_bind_phone_1) {
            private TextView re_send;

            @Override
            public void initView() {
                TextView tx_tip_1 = (TextView) getViewById(R.id.tx_tip_1);
                tx_tip_1.setText(getString(R.string.tx_bindphone_tip3, phone));
                re_send = ((TextView) getViewById(R.id.re_send));
                re_send.setOnClickListener(this);
                getViewById(R.id.next1).setOnClickListener(this);
            }

            @Override
            protected String getPageTag() {
                return titleBar.getTitleText();
            }

            @Override
            protected void onResume() {
                titleBar.setTitle(R.string.title_activity_bindphone2);
                // Resend is enabled only when no verification is running. While one runs,
                // mBindReceiver writes the countdown into this button and re-enables it when the
                // countdown ends.
                re_send.setEnabled(!SystemService.isValiding(true));
                if (re_send.isEnabled()) {
                    re_send.setText("重新获取");
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Clears and disables the button before sending. An error re-enables it right
                    // away. On success it stays disabled, and validBindPhone restarts the pending
                    // verification so the receiver's countdown takes over.
                    case R.id.re_send: {
                        final TextView re_send = (TextView) getViewById(R.id.re_send);
                        re_send.setText("");
                        getViewById(R.id.re_send).setEnabled(false);
                        showLoading();
                        SystemAPI.sendValidCode(phone, true, LocalAccountManager.getInstance().getUid(), new UINotifyListener<Boolean>() {

                            @Override
                            protected void onError(Object object) {
                                re_send.setEnabled(true);
                                showToastInfo("绑定手机请求失败: " + object);
                                re_send.setText("重新获取");
                            }

                            @Override
                            protected void onSucceed(Boolean object) {
                                showToastInfo("成功发送验证码");
                                SystemService.validBindPhone(BindPhoneActivity.this, phone, true);
                            }

                            @Override
                            protected void onPostExecute() {
                                dismissLoading();
                            }
                        });
                    }
                    break;

                    case R.id.next1:
                        next();
                        break;
                }
            }

            // The code is sent untrimmed. In register mode the server checks the code, then the
            // username page opens. In bind mode the number is bound to the current uid, the local
            // account is updated, and the activity closes.
            private void next() {
                EditText txtValid = (EditText) getViewById(R.id.txtValid);
                String code = txtValid.getText().toString();
                showLoading();
                if (!isBind) {// 检查是否能注册
                    SystemAPI.checkValidCode(phone, true, code, new UINotifyListener<UserInfo>() {

                        @Override
                        protected void onError(Object object) {
                            showToastInfo(object.toString());
                        }

                        @Override
                        protected void onSucceed(UserInfo object) {
                            // Ends the pending verification so a later onCreate no longer jumps
                            // back to the code page.
                            SystemService.endBindPhone(true);
                            showSetUser(phone, userName);
                        }

                        @Override
                        protected void onPostExecute() {
                            dismissLoading();
                        }
                    });
                } else {
                    UserAPI.bindPhone(LocalAccountManager.getInstance().getUid(), phone, code, new UINotifyListener<Boolean>() {

                        @Override
                        protected void onPostExecute() {
                            dismissLoading();
                        }

                        @Override
                        protected void onError(Object object) {
                            showToastInfo(object.toString());
                        }

                        @Override
                        protected void onSucceed(Boolean object) {
                            SystemService.endBindPhone(true);
                            // Updates the in-memory role before writing it to UserCache, so the
                            // cache stores the new phone and its valid flag.
                            LocalAccountManager.getInstance().getLoggedAccountRole().phone = phone;
                            LocalAccountManager.getInstance().getLoggedAccountRole().is_phone_valid = true;
                            UserCache.getInstance().updateUserInfo(LocalAccountManager.getInstance().getLoggedAccountRole(), false, 0L);
                            showToastInfo("绑定成功");
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void showSetUser(final String phone, final String userName) {
        // Username and password page, reached only after a successful registration code check.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_set_user) {

            @Override
            public void initView() {
                EditText txtUsername = (EditText) getViewById(R.id.txtUsername);
                // Uses the server-supplied name if there is one, else "qw-" plus the phone from
                // index 4. For example, 13812345678 gives "qw-2345678".
                txtUsername.setText(userName != null ? userName : ("qw-" + phone.substring(4)));
                getViewById(R.id.btn_acc_pasd_next).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        next();
                    }
                });
            }

            @Override
            protected String getPageTag() {
                return titleBar.getTitleText();
            }

            @Override
            protected void onResume() {
                titleBar.setTitle(R.string.title_activity_bindphone3);
            }

            private void next() {
                EditText txtUsername = (EditText) getViewById(R.id.txtUsername);
                EditText txtPassword = (EditText) getViewById(R.id.txtPassword);
                String username = txtUsername.getText().toString().trim();
                String password = txtPassword.getText().toString().trim();
                // Rejects names that pass the mobile-number check, so a username cannot look like
                // a phone. Only after that does RegisterActivity.check validate the pair.
                if (Utils.Valider.isMobileNO(username)) {
                    showToastInfo("设置名不可为手机号！");
                } else if (RegisterActivity.check(BindPhoneActivity.this, username, password)) {
                    showLoading("注册中...");
                    // 隐藏软键盘
                    hideSystemKeyBoard(txtPassword);
                    // On a non-null account it logs in with the new credentials using
                    // AccountType.COMMON. If the account is null, nothing follows except
                    // dismissing the loading indicator.
                    LocalAccountManager.getInstance().register(username, password, AccountType.PHONE, phone, new UINotifyListener<LocalAccount>() {

                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            dismissLoading();
                        }

                        @Override
                        public void onSucceed(LocalAccount account) {
                            super.onSucceed(account);
                            if (account != null) {
                                // 注册成功，则直接执行登录操作
                                LocalAccountManager.getInstance().login(null, account.user.username, account.getPassword(), AccountType.COMMON, new UINotifyListener<Integer>() {
                                    @Override
                                    public void onPostExecute() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onSucceed(Integer msg) {
                                        // Turns on auto-login so the new account is restored on
                                        // later launches.
                                        AccountCommon.getAccount().setAutoLogin(true).save();
                                        // 登录成功
                                        mFramerControler.onDestroy();
                                        FriendManager.getInstance().SetIsRegisterNew(true);
                                        fillInfo();
                                    }

                                    @Override
                                    public void onError(Object msg) {
                                        dismissLoading();
                                        showToastInfo((String) msg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Object err) {
                            super.onError(err);
                            showToastInfo(err != null ? err.toString() : "注册失败！");
                        }
                    });
                }
            }
        });
    }

    /**
     * 隐藏系统键盘
     *
     * @param v 被关闭键盘的控件
     */
    public void hideSystemKeyBoard(View v) {
        // Hides the soft keyboard attached to the window that contains v.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Back closes the activity from any page instead of returning to the previous one. isPressBack
     * is set first so the profile page's onPause submits before closing. The method returns false
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPressBack = true;
            finish();
        }
        return false;
    }

    /**
     * 完善个人资料
     */
    private void fillInfo() {
        // Profile completion page shown after registration and login. Choices made here or
        // returned through onActivityResult are held in fields until ok() sends them in one
        // account update.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_fill_info) {
            // 性别选择
            private TextView sel_man, sel_women;
            private TextView btn_ok;
            private FlowLayout tags_flow;
            private SexType sex;
            // A message with what equal to 1 runs ok(); other message codes are ignored.
            private Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            ok();
                            break;
                    }
                }
            };

            @Override
            public void initView() {
                // 按钮
                batchClick(this, R.id.tags_lay, R.id.area_lay, R.id.ic_avater, R.id.sel_man, R.id.sel_women, R.id.btnPass, R.id.et_singature);
                // 性别选择
                sel_man = (TextView) getViewById(R.id.sel_man);
                sel_women = (TextView) getViewById(R.id.sel_women);
                btn_ok = (TextView) getViewById(R.id.btn_fill_ok);
                tags_flow = (FlowLayout) getViewById(R.id.tags_flow);

                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setOnClickListener(this);
                avaterImage = (ImageView) getViewById(R.id.ic_avater);

                // Prefills the logged-in username, which ok() submits as the nickname unless it is
                // cleared.
                setSafeText(R.id.txtUsername, LocalAccountManager.getInstance().getLoggedAccountRole().username);

                Logger.i("calender:" + Calendar.getInstance().getTimeInMillis());
            }

            // Builds the picker once and keeps it in the activity field, so later taps reuse the
            // same instance.
            private void initDatePicker() {
                if (datePopWindow == null) {
                    datePopWindow = new DatePickPopWindow(BindPhoneActivity.this, new DatePickPopWindow.OnDatePickedListener() {

                        @Override
                        public boolean onDatePicked(long time, View parent) {
                            TextView textView = (TextView) parent;
                            Calendar calendar = Calendar.getInstance();
                            int nowYear = calendar.get(Calendar.YEAR);
                            // Age is the current year minus the year taken from the first four
                            // characters of getYMD, ignoring month and day. A birth year in the
                            // future gives a negative value, which is shown as 0.
                            int age = nowYear - Integer.parseInt(DateUtil.getYMD(time).substring(0, 4));
                            if (age < 0) {
                                age = 0;
                            }
                            textView.setText(age + "岁");
                            // The raw picked time is stored regardless of the age text shown.
                            birthday = time;
                            return true;
                        }
                    });
                    datePopWindow.setTimePickerDisable(true);
                }
            }

            // Rebuilds the chips from tagIds and skips ids that FriendManager cannot resolve. With
            // no ids it shows a hint instead. tag_color is prefixed with "#" for Color.parseColor,
            // so it must be a bare hex colour.
            private void showTagsView() {
                tags_flow.removeAllViews();
                if (tagIds != null && tagIds.length > 0) {
                    for (long tagId : tagIds) {
                        TagCodeInfo tag = FriendManager.getInstance().getLabel(tagId);
                        if (tag == null) {
                            continue;
                        }
                        FButton btn = new FButton(MainApplication.getContext());
                        btn.setShadowEnabled(false);
                        btn.setText(tag.tag_name);
                        btn.setTextColor(getResources().getColor(R.color.white));
                        btn.setButtonColor(Color.parseColor("#" + tag.tag_color));
                        // Padding is given in raw pixels, while the margins below are converted
                        // from dp.
                        btn.setPadding(12, 5, 12, 5);
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = AppHelper.dip2px(getActivity(), 5);
                        lp.topMargin = AppHelper.dip2px(getActivity(), 3);
                        lp.bottomMargin = AppHelper.dip2px(getActivity(), 3);
                        btn.setLayoutParams(lp);
                        btn.setClickable(false);
                        tags_flow.addView(btn);
                    }
                } else {
                    TextView tv_text = new TextView(MainApplication.getContext());
                    tv_text.setText("选择你感兴趣的内容");
                    tv_text.setTextColor(getResources().getColor(R.color.qgray));
                    tags_flow.addView(tv_text);
                }
            }

            @Override
            protected String getPageTag() {
                return titleBar.getTitleText();
            }

            // Replaces the activity's title-bar listener with one where the right button submits
            // and the left button closes. Redrawing the tags here shows labels picked in
            // LableSelectedActivity, because onActivityResult runs before onResume.
            @Override
            protected void onResume() {
                titleBar.setTitle(R.string.title_activity_fillinfo);
                titleBar.setLeftButtonVisible(false);
                titleBar.setRightButtonVisible(true);
                titleBar.setRightButtonText("完成");
                titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
                    @Override
                    public void onRightButtonClick() {
                        hideSoftInput();
                        ok();
                    }

                    @Override
                    public void onLeftButtonClick() {
                        hideSoftInput();
                        finish();
                    }
                });
                showTagsView();
            }

            @Override
            protected void onPause() {
                // Submits the profile when the pause comes from a back press.
                if (isPressBack) ok();
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ic_avater:
                        // A new popup is created on each tap, and only the latest one receives the
                        // image result.
                        avaterPopWindow = new AvaterPopWindow(BindPhoneActivity.this, HostType.HOST_CONTACTS);
                        avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        break;
                    case R.id.area_lay:
                        // The chosen city returns through onActivityResult as
                        // SelAreaActivity.REQ_SEL_AREA.
                        SelAreaActivity.startActivity(getActivity());
                        break;
                    case R.id.tags_lay:
                        LableSelectedActivity.startEditActivity(getActivity(), tagTexts, REQUEST_CODE_TAKE_LABELS);
                        break;
                    // The two gender options swap highlighted and plain styles, and the last one
                    // tapped sets sex.
                    case R.id.sel_man:
                        sel_man.setTextColor(getResources().getColor(R.color.white));
                        sel_man.setBackgroundResource(R.drawable.bg_bz_enable);
                        sel_man.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male1, 0, 0, 0);

                        sel_women.setTextColor(getResources().getColor(R.color.bg_app_style_all));
                        sel_women.setBackgroundResource(R.drawable.bg_transparent);
                        sel_women.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female_w2, 0, 0, 0);
                        sex = SexType.MAN;
                        break;
                    case R.id.sel_women:
                        sel_women.setTextColor(getResources().getColor(R.color.white));
                        sel_women.setBackgroundResource(R.drawable.bg_bz_enable);
                        sel_women.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female_w1, 0, 0, 0);

                        sel_man.setTextColor(getResources().getColor(R.color.bg_app_style_all));
                        sel_man.setBackgroundResource(R.drawable.bg_transparent);
                        sel_man.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male2, 0, 0, 0);
                        sex = SexType.WOMEN;
                        break;
                    // This field holds the birthday. The tapped view is passed as the callback
                    // parent so onDatePicked writes the computed age into it.
                    case R.id.et_singature:
                        initDatePicker();
                        datePopWindow.setInit();
                        datePopWindow.updateUtilNow(0);
                        datePopWindow.setCallBack(v);
                        datePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        break;
                    case R.id.btn_fill_ok:
                        ok();
                        break;
                    case R.id.btnPass:
                        finish();
                        break;
                }
            }

            // Builds the property list. The nickname is added only if non-empty. Gender defaults
            // to WOMEN when none was picked. The area is added only if set. The birthday is the
            // picked time or a fresh picker's initial value. Labels are the tag ids joined with
            // commas.
            private void ok() {
                TextView nickName = (TextView) getViewById(R.id.txtUsername);
                TextView viewById = (TextView) getViewById(R.id.et_singature);
                List<UserInfoProperty> params = new ArrayList<UserInfoProperty>();
                if (!TextUtils.isEmpty(nickName.getText().toString())) {
                    params.add(UserInfoProperty.NickName.setValue(nickName.getText().toString()));
                }
                if (sex != null) {
                    params.add(UserInfoProperty.Gender.setValue(sex));
                } else {
                    params.add(UserInfoProperty.Gender.setValue(SexType.WOMEN));
                }
                if (areaId > 0) {
                    params.add(UserInfoProperty.AddressId.setValue(areaId));
                }
                if (birthday > 0) {
                    params.add(UserInfoProperty.Birthday.setValue(birthday));
                    Logger.i("calender:" + birthday);
                } else {
                    params.add(UserInfoProperty.Birthday.setValue(new DatePickPopWindow(BindPhoneActivity.this, null).setInit()));
                }
                if (tagIds != null && tagIds.length > 0) {
                    params.add(UserInfoProperty.Labels.setValue(Utils.appendLongString(BindPhoneActivity.this.tagIds, ",")));
                }
                showLoading();
                // The avatar path may be null. Success finishes the activity without dismissing
                // loading. An error dismisses loading and shows a toast, so the user stays on the
                // page.
                LocalAccountManager.getInstance().updateAccountAsyn(avaterFile, new UINotifyListener<Boolean>() {

                    @Override
                    protected void onSucceed(Boolean object) {
                        finish();
                    }

                    @Override
                    protected void onError(Object object) {
                        dismissLoading();
                        showToastInfo(object.toString());
                    }
                }, params);
            }
        });
    }

    /**
     * 已绑定手机号展示界面
     *
     * @param phone 已绑定的手机号
     */
    private void showBindedPhone(final String phone) {
        // Shows the bound number. The switch button turns on bind mode and opens the input page so
        // a new number is bound to this account; other clicks reach the default branch and do
        // nothing.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_binded_phone) {

            @Override
            public void initView() {
                setSafeText(R.id.tx_binded_phone, phone);
                batchClick(this, R.id.btn_switch, R.id.btn_unbind);
            }

            @Override
            protected String getPageTag() {
                return titleBar.getTitleText();
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("手机号");
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_switch:
                        isBind = true;
                        showInputPhone();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles results only when RESULT_OK. Image results go to the avatar popup, and the returned
     * path is stored and previewed. Label and area results read their extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppHelper.REQ_TAKE_IMG:
                case AppHelper.REQ_CAPTURE_IMG:
                    if (avaterPopWindow != null) {
                        File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        if (file != null) {
                            avaterFile = file.getAbsolutePath();
                            try {
                                // A failure to load the preview is ignored; avaterFile stays set
                                // and is still uploaded.
                                mImgLoader.loadImage(new ListViewImgLoder.Imager(avaterFile, avaterImage, getResources().getDimensionPixelSize(R.dimen.bind_phone_request_size), 0));
                            } catch (Exception err) {

                            }
                        }

                    }
                    break;
                case REQUEST_CODE_TAKE_LABELS://标签
                    tagTexts = data.getStringArrayListExtra("list_text");
                    tagIds = data.getLongArrayExtra("ids");
                    break;
                case SelAreaActivity.REQ_SEL_AREA://选择区域
                    int cityId = data.getIntExtra("cityId", 0);
                    areaId = cityId;
                    // Stores the city id for ok() and shows the city name from ConfigManager's
                    // city list. Execution then continues into default, which does nothing.
                    setSafeText(R.id.txtArea, ConfigManager.getInstance().getCity(cityId).name);
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isLoginRequired() {
        // Registration has to run before any login, so this screen opens without a logged-in
        // account.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFramerControler.onResume();
        // 不验证登陆
        LocalAccountManager.getInstance().setCheckLogin(false);
        // The receiver is registered here and unregistered in onPause, so code and countdown
        // messages are handled only while the activity is visible.
        MessageBus.getBusFactory().register(GlobalConstant.MSG_BIND_PHONE_REG, mBindReceiver);
    }

    @Override
    protected void onPause() {
        mFramerControler.onPause();
        MessageBus.getBusFactory().unregister(GlobalConstant.MSG_BIND_PHONE_REG, mBindReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mImgLoader != null) {
            mImgLoader.destroy();
        }
        // 验证登陆
        LocalAccountManager.getInstance().setCheckLogin(true);
        super.onDestroy();
    }

    /**
     * arg1 equal to 0 delivers the code in obj, which fills the code field. A negative arg1 shows
     * arg2 as remaining seconds, so 45 shows "45s". A positive arg1 ends the countdown, re-enables
     * resend, and shows obj as a toast. If the code page's button is not found, messages are
     * ignored.
     */
    private MessageBus.UIReceiver mBindReceiver = new MessageBus.UIReceiver() {
        private static final long serialVersionUID = 8399375781550480548L;

        @Override
        public void onReceive(MessageBus.MMessage message) {
            if (re_send == null) {
                re_send = (TextView) getViewById(R.id.re_send);
            }
            if (re_send != null) {
                if (message.arg1() == 0) {
                    EditText txtValid = (EditText) getViewById(R.id.txtValid);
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
        }
    };
    /**
     * Cached by mBindReceiver on first lookup and reused for later messages.
     */
    private TextView re_send;

    /**
     * Opens the flow in register mode, starting from phone input unless a verification is pending.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens bind mode for the logged-in account; the caller receives the result under REQ_BIND.
     */
    public static void startBindActivity(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("isBind", true);
        activity.startActivityForResult(intent, REQ_BIND);
    }

    /**
     * Opens the bound-number page for the given phone unless a verification is pending.
     */
    public static void startPhoneActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }
}
