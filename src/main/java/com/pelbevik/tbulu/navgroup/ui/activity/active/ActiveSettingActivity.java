/*
 * Shows and edits the settings of one group activity that is loaded from ActiveCache by the id
 * passed in the "_active_" intent extra. Screens are stacked through FramerControler: the base
 * settings page is pushed at creation, and a permission page is pushed when the power entry is
 * tapped; back and the title bar's left button pop a page before they finish the activity. Every
 * change goes to ActiveManager asynchronously, with UI callbacks, and join-rule and permission
 * edits share updateAttr for loading and error handling. Edits made in OneEditActivity come back
 * through onActivityResult, keyed by the two request codes. A MessageBus receiver, registered in
 * onCreate and unregistered in onDestroy, keeps mActive current and closes the screen when the
 * activity is deleted.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.po.ActivityInfoProperty;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class ActiveSettingActivity extends TemplateActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes that tell onActivityResult whether the returning OneEditActivity edited the
     * member's nickname (REQ_NICK) or the join code (REQ_VALID_PWD).
     */
    private static final int REQ_NICK = 16931;
    private static final int REQ_VALID_PWD = 16932;

    /**
     * Holds the stack of pages for this activity; the back paths treat a false result from pop as
     * "nothing left to pop" and finish instead.
     */
    private FramerControler mFramerControler;

    /**
     * The activity being configured, set by handIntent and replaced whenever an
     * EVENT_ACTIVE_INFO_CHANGE for the same id arrives; every handler reads its id from here.
     */
    private Active mActive;
    /**
     * Last known join code, taken from the stored setting when the join rule is 1 and updated
     * after a code is entered; used to prefill the code editor and is null until one of those
     * happens.
     */
    private String pwdOri;

    /**
     * Events carry the activity id in arg1, so each case compares it with mActive's id and ignores
     * events for other activities.
     */
    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.EVENT_ACTIVE_INFO_CHANGE:
                    //活动信息修改
                    if (message.arg1() == mActive.getId() && message.obj() instanceof Active) {
                        mActive = (Active) message.obj();
                        updateViews();
                    }
                    break;

                case GlobalConstant.EVENT_ROLE_DELETED:
                    //活动已删除
                    if (mActive.getId() == message.arg1())
                        finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the cache has no entry for the id, the activity finishes without creating the page
        // controller or registering the receiver.
        if (!handIntent())
            finish();
        else {
            mFramerControler = new FramerControler(this);
            showSetting();

            // Registration happens only after mActive is known, because the receiver dereferences
            // mActive on every event.
            MessageBus.getBusFactory().register(mEventReceiver,
                    GlobalConstant.EVENT_ACTIVE_INFO_CHANGE,
                    GlobalConstant.EVENT_ROLE_DELETED
            );

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same two event codes that onCreate registered.
        MessageBus.getBusFactory().unregister(mEventReceiver,
                GlobalConstant.EVENT_ACTIVE_INFO_CHANGE,
                GlobalConstant.EVENT_ROLE_DELETED
        );
        super.onDestroy();
    }

    private void showSetting() {
        // Base page; its initView delegates to initViews, which wires the views of
        // activity_active_setting.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.activity_active_setting) {

            @Override
            protected String getPageTag() {
                return "活动设置";
            }

            @Override
            protected void initView() {
                initViews();
            }

            @Override
            protected void onResume() {
                // The title is set on every resume of this page, so popping back from the
                // permission page restores "设置".
                titleBar.setTitle("设置");
            }

        });
    }

    private void showValid() {
        // The permission page reuses the framer_create_active_4 layout; initView hides its create
        // button and relabels the tip so it serves as an editor.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_create_active_4) {
            private TextView tx_join_any, tx_join_req, tx_join_pwd;
            private View pwd_lay, pwd_lay_line;

            // One listener is shared by the three permission checkboxes: the checkbox id picks the
            // property, and Active.b2s converts the checked state into the property value sent
            // with updateAttr.
            private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MulStringPart one = new MulStringPart();
                    switch (compoundButton.getId()) {
                        case R.id.chk_play_back:
                            one.setPropName(ActivityInfoProperty.IsAllowReplay);
                            one.setPropVal(Active.b2s(b));
                            break;
                        case R.id.chk_watch:
                            one.setPropName(ActivityInfoProperty.CanBeWatch);
                            one.setPropVal(Active.b2s(b));
                            break;
                        case R.id.chk_comment:
                            one.setPropName(ActivityInfoProperty.IsComment);
                            one.setPropVal(Active.b2s(b));
                            break;
                    }
                    // Success only shows the OK info and failure shows a toast; the checkbox keeps
                    // the state the user gave it in both cases.
                    updateAttr(new NotifyListener<Boolean>() {
                        @Override
                        protected void onSucceed(Boolean object) {
                            showOKInfo();
                        }

                        @Override
                        protected void onError(Object object) {
                            showToastInfo("设置失败");
                        }
                    }, one);
                }
            };

            @Override
            public void initView() {
                // This page handles clicks on the free, request and code join options itself; the
                // button that creation mode uses is hidden.
                batchClick(this, R.id.tx_join_any, R.id.tx_join_req, R.id.pwd_lay);
                batchVisible(View.GONE, R.id.btn_create);
                setSafeText(R.id.tx_valid_tip, "加入验证");
                tx_join_any = getViewById(R.id.tx_join_any);
                tx_join_req = getViewById(R.id.tx_join_req);
                tx_join_pwd = getViewById(R.id.tx_join_pwd);
                pwd_lay = getViewById(R.id.pwd_lay);
                pwd_lay_line = getViewById(R.id.pwd_lay_line);
                // The public-permission block appears only for non-private activities whose
                // current user is a manager.
                if (mActive.isPrivate() || MemberManager.getInstance().isManager(mActive)==false) {
                    findViewById(R.id.pub_lay).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.pub_lay).setVisibility(View.VISIBLE);
                    batchVisible(View.VISIBLE, R.id.set_public);
                    //权限设置
                    CheckBox chk_watch = getViewById(R.id.chk_watch);
                    CheckBox chk_comment = getViewById(R.id.chk_comment);
                    CheckBox chk_play_back = getViewById(R.id.chk_play_back);
                    // Checked states are set before the listeners are attached; in the other
                    // order, each setChecked would fire mCheckListener and send an update to the
                    // server.
                    chk_watch.setChecked(Active.b2b(mActive.can_watch));
                    chk_comment.setChecked(Active.b2b(mActive.can_commnet));
                    chk_play_back.setChecked(Active.b2b(mActive.can_playback));
                    chk_watch.setOnCheckedChangeListener(mCheckListener);
                    chk_comment.setOnCheckedChangeListener(mCheckListener);
                    chk_play_back.setOnCheckedChangeListener(mCheckListener);
                }
                // Activities inside the group cannot use a join code, so the code row and its
                // separator line are hidden.
                if (mActive.isGroupinside()) {//本群内,不能设置密码
                    batchVisible(View.GONE, pwd_lay, pwd_lay_line);
                }
                ActivitySetting setting = mActive.getActivitySetting();
                // The stored rule selects the check mark: 1 shows the saved code and marks the
                // code option, 0 marks free joining, and 2 marks joining by request. A null rule
                // or any other value leaves every option unmarked.
                if (setting.joinRule != null)
                    switch (setting.joinRule) {
                        case 1:
                            setSafeText(R.id.tx_pwd, setting.joinPwd);
                            pwdOri = setting.joinPwd;
                            checkText(true, tx_join_pwd);
                            checkText(false, tx_join_any, tx_join_req);
                            break;
                        case 0:
                            checkText(true, tx_join_any);
                            checkText(false, tx_join_pwd, tx_join_req);
                            break;
                        case 2:
                            checkText(true, tx_join_req);
                            checkText(false, tx_join_pwd, tx_join_any);
                            break;
                    }
            }

            @Override
            protected String getPageTag() {
                return "权限设置";
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("权限设置");
            }

            @Override
            public void onClick(View view) {
                // Free and request options are applied at once, and the check mark moves only
                // after the server reports success. The code option opens an editor instead, and
                // its result is applied in onActivityResult.
                switch (view.getId()) {
                    case R.id.tx_join_any:
                        MulStringPart one = new MulStringPart();
                        one.setPropName(ActivityInfoProperty.JoinRule);
                        one.setPropVal(JoinRule.FREE.getValue() + "");
                        updateAttr(new NotifyListener<Boolean>() {
                            @Override
                            protected void onSucceed(Boolean object) {
                                checkText(true, tx_join_any);
                                checkText(false, tx_join_pwd, tx_join_req);
                                showOKInfo();
                            }

                            @Override
                            protected void onError(Object object) {
                                showToastInfo("设置失败");
                            }
                        }, one);
                        break;
                    case R.id.tx_join_req:
                        MulStringPart one1 = new MulStringPart();
                        one1.setPropName(ActivityInfoProperty.JoinRule);
                        one1.setPropVal(JoinRule.REQ.getValue() + "");
                        updateAttr(new NotifyListener<Boolean>() {
                            @Override
                            protected void onSucceed(Boolean object) {
                                checkText(true, tx_join_req);
                                checkText(false, tx_join_pwd, tx_join_any);
                                showOKInfo();
                            }

                            @Override
                            protected void onError(Object object) {
                                showToastInfo("设置失败");
                            }
                        }, one1);
                        break;
                    case R.id.pwd_lay:
                        // The editor is started with REQ_VALID_PWD, so the entered code arrives in
                        // this activity's onActivityResult; the current code is passed as its
                        // starting text when one is known.
                        if (pwdOri != null)
                            OneEditActivity.startActivity(getActivity(), REQ_VALID_PWD, "输入验证码", pwdOri, "6位数字验证码", 6, 6, 2, 0);
                        else
                            OneEditActivity.startActivity(getActivity(), REQ_VALID_PWD, "输入验证码", null, "6位数字验证码", 6, 6, 2, 0);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the controller so that the top page's onResume runs and sets its own
        // title.
        mFramerControler.onResume();
    }

    @Override
    protected void onPause() {
        // The controller is paused before the activity, the reverse of the resume order.
        mFramerControler.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A pushed page such as the permission page is popped first; the activity finishes only
        // when pop reports nothing to pop.
        if (!mFramerControler.pop())
            finish();
    }

    /**
     * Draws the check mark as the right compound drawable; passing false clears it, and the null
     * arguments also clear any left, top or bottom drawable.
     */
    private void checkText(boolean check, TextView... views) {
        for (TextView view : views)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, check ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
    }

    /**
     * Id-based variant used from onActivityResult, where the permission page's TextView fields are
     * out of reach; ids that resolve to no view are skipped.
     */
    private void checkText(boolean check, Integer... ids) {
        for (Integer id : ids) {
            TextView tx = getViewById(id);
            if (tx != null)
                tx.setCompoundDrawablesWithIntrinsicBounds(null, null, check ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
        }
    }

    private void initViews() {
        //通知
        CheckBox chk_receivmsg = getViewById(R.id.chk_receivmsg);
        // The checked state is set before the activity registers as listener, so the initial value
        // is not sent back as a change.
        chk_receivmsg.setChecked(mActive.isRecieve());
        chk_receivmsg.setOnCheckedChangeListener(this);
        // The local user's card name is fetched asynchronously and written to tx_card when it
        // arrives; failures leave the field unchanged.
        MemberManager.getInstance().getGroupCardName(mActive, LocalAccountManager.getInstance().getUid(), new UINotifyListener<String>() {
            @Override
            protected void onSucceed(String object) {
                setSafeText(R.id.tx_card, object);
            }
        });

        //允许成员修改群昵称
        UserMap un = UserMapCache.getInstance().asMember(mActive.getId(), HostType.HOST_ACTIVE, LocalAccountManager.getInstance().getUid());
        // The allow-card checkbox is initialised and wired only when a membership record for the
        // local user exists in this activity.
        if (un != null) {
            CheckBox chk_allow_card = getViewById(R.id.chk_allow_card);
            chk_allow_card.setChecked(un.is_allow_modify_card);
            chk_allow_card.setOnCheckedChangeListener(this);
        }
        // updateViews also runs again from the bus receiver, so it must tolerate repeated calls.
        updateViews();
    }

    private void updateViews() {
        // Creators and managers see the manager section; the member section is visible in both
        // branches.
        if (mActive.isMyCreated() || MemberManager.getInstance().isManager(mActive)) {
            batchVisible(View.VISIBLE, R.id.manager_lay);
            batchVisible(View.VISIBLE, R.id.member_lay);
        } else {
            batchVisible(View.GONE, R.id.manager_lay);
            batchVisible(View.VISIBLE, R.id.member_lay);
        }

        // Private activities hide the permission entry; this method never shows it again on a
        // later call.
        if (mActive.isPrivate()) {
            batchVisible(View.GONE, R.id.power_lay, R.id.power_lay_line);
        }

        // The creator is offered cancelling the activity, and everyone else is offered leaving it.
        if (mActive.isMyCreated()) {
            batchVisible(View.VISIBLE, R.id.btnCance);
        } else {
            batchVisible(View.VISIBLE, R.id.btnQuitActive);
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                // The left title button follows the same pop-then-finish rule as the back key.
                if (!mFramerControler.pop())
                    finish();
            }
        }, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; both request codes read the edited text from
        // the "_content_" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_NICK) {//昵称
                final String nickName = data.getStringExtra("_content_");
                // The nickname is saved as the remark of the local user in this activity; tx_card
                // changes only after the server confirms.
                ActiveManager.getInstance().updateRemark(mActive.getId(), LocalAccountManager.getInstance().getUid(), nickName, new UINotifyListener<Boolean>() {
                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }

                    @Override
                    protected void onSucceed(Boolean object) {
                        setSafeText(R.id.tx_card, nickName);
                        showOKInfo();
                    }
                });
            } else if (requestCode == REQ_VALID_PWD) {//验证码
                final String pwd = data.getStringExtra("_content_");
                // The new code is displayed and remembered before the update is sent. The rule PWD
                // and the code go out together in a single updateAttr call.
                setSafeText(R.id.tx_pwd, pwd);
                pwdOri = pwd;

                MulStringPart one = new MulStringPart();
                one.setPropName(ActivityInfoProperty.JoinRule);
                one.setPropVal(JoinRule.PWD.getValue() + "");
                MulStringPart one1 = new MulStringPart();
                one1.setPropName(ActivityInfoProperty.JoinPwd);
                one1.setPropVal(pwd);
                updateAttr(new NotifyListener<Boolean>() {
                    @Override
                    protected void onSucceed(Boolean object) {
                        // The check marks move only after success, located by id.
                        checkText(true, R.id.tx_join_pwd);
                        checkText(false, R.id.tx_join_any, R.id.tx_join_req);
                        showOKInfo();
                    }
                }, one, one1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nick_lay:
                // The current card text is passed to the editor as its starting value.
                OneEditActivity.startActivity(this, ActiveSettingActivity.REQ_NICK, "修改昵称", ((TextView) getViewById(R.id.tx_card)).getText().toString(), "输入活动昵称", 20, 0);
                break;
            case R.id.active_manage:
                ActiveEditActivity.startActivity(this, mActive.getId());
                break;
            case R.id.member_manage:
                MembersActivity.startActivity(this, mActive.getId(), HostType.HOST_ACTIVE, MembersActivity.MemberMode.Manager, 0L);
                break;
            case R.id.power_manage:
                showValid();
                break;
            case R.id.btnCance:
                // Only the confirming button is given a listener, which runs doCancelActive; the
                // other button's listener is null.
                SettingDialog.showDialog("警告", "是否真要取消活动？", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        doCancelActive();
                    }
                }, null).show();
                break;
            case R.id.btnQuitActive:
                SettingDialog.showDialog("警告", "是否真要退出活动？", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        doQuitActive();
                    }
                }, null).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both checkboxes are sent straight to ActiveManager; only errors are reported, as a
        // toast, and the checkbox keeps its new state.
        switch (compoundButton.getId()) {
            case R.id.chk_allow_card:
                ActiveManager.getInstance().updateAllowCard(mActive.getId(), b, new UINotifyListener<Boolean>() {
                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }
                });
                break;
            case R.id.chk_receivmsg:
                ActiveManager.getInstance().updatePriSetting(mActive.getId(), b, new UINotifyListener<Boolean>() {
                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }
                });
                break;
        }
    }

    /**
     * Shared path for property updates: loading is shown, then dismissed in onPostExecute. An
     * error shows a toast and notifies the listener with false, success notifies it with true, and
     * a null listener is allowed. A permission toggle sends one MulStringPart, while a code change
     * sends two (rule and code).
     */
    private void updateAttr(final NotifyListener<Boolean> listener, MulStringPart... part) {
        showLoading();
        ActiveManager.getInstance().updateInfoAttr(mActive.getId(), new UINotifyListener<Boolean>() {
            @Override
            protected void onPostExecute() {
                dismissLoading();
            }

            @Override
            protected void onError(Object object) {
                showToastInfo(object.toString());
                if (listener != null)
                    listener.notify(object, false);
            }

            @Override
            protected void onSucceed(Boolean object) {
                if (listener != null)
                    listener.notify(object, true);
            }
        }, part);
    }

    private void doQuitActive() {
        // Leaves the activity; the screen closes only after the server reports success.
        showLoading();
        ActiveManager.getInstance().quitActive(mActive, new UINotifyListener<Boolean>() {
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
                showOKInfo();
                finish();
            }
        });
    }

    private void doCancelActive() {
        // Cancels the activity the user created; like quitting, it finishes only on success.
        showLoading();
        ActiveManager.getInstance().cancelActive(mActive, new UINotifyListener<Boolean>() {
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
                showOKInfo();
                finish();
            }
        });
    }

    private boolean handIntent() {
        // A missing extra gives id 0, and the method returns false whenever the cache has no
        // activity for the id.
        mActive = ActiveCache.getInstance()._get(getIntent().getLongExtra("_active_", 0L));
        return mActive != null;
    }

    /**
     * Starts this screen for the activity id; the id travels in the "_active_" extra that
     * handIntent reads.
     */
    public static void startActivity(Activity pContext, long activeId) {
        Intent it = new Intent();
        it.setClass(pContext, ActiveSettingActivity.class);
        it.putExtra("_active_", activeId);
        pContext.startActivity(it);
    }
}
