/*
 * Walks a user through creating a group as a stack of pages inside one activity: a privacy page
 * first, then a details page, with a join-verification page pushed from the details page when
 * asked for. Every page writes into one shared TeamCreateInfo draft, mGroup, whose settings start
 * with join rule byte 2. Results from other screens (picture, password, city) come back through
 * the activity's onActivityResult and are written into the same draft and into whichever page
 * views are inflated. Finishing validates the draft, sends it with the chosen picture path through
 * GroupManager.createGroup, and on success optionally shares the group and moves on to inviting
 * friends.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.InviterFriendActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelAreaActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.CreateShareView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

public class CreateGroupActivity extends TemplateActivity {
    /**
     * Draft sent on create; every page and onActivityResult change it directly, so choices survive
     * moving back and forth between pages.
     */
    private TeamCreateInfo mGroup;
    /**
     * Holds the page stack; the back key and the title bar's left button pop it before they leave
     * the activity.
     */
    private FramerControler mFramerControler;
    /**
     * Absolute path of the chosen picture; stays null when none was picked and is passed as it is
     * to createGroup.
     */
    private String picFilePath;
    /**
     * Created lazily on the first picture preview and released in onDestroy.
     */
    private FiledImgLoader mImgLoader;
    /**
     * Request code that routes the password entry result to its own branch of onActivityResult.
     */
    public static final int REQ_VALID_PWD = 4913;
    /**
     * Kept so that the camera or gallery result can be handed back to the same popup that started
     * it.
     */
    private AvaterPopWindow avaterPopWindow;


    @Override
    protected String getPageTag() {
        return "创建圈子";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGroup = new TeamCreateInfo();
        mGroup.teamSetting = new GroupSetting();
        // Default join rule before any page runs; the verification page renders byte 2 as the
        // request option, and showCreate fills a rule only when none is set.
        mGroup.teamSetting.setJoinRule((byte) 2);
        mFramerControler = new FramerControler(this);
        // The privacy page is the bottom of the stack.
        showRange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the page stack pass resume and pause on to its pages.
        mFramerControler.onResume();
    }

    @Override
    protected void onPause() {
        mFramerControler.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mImgLoader != null)
            mImgLoader.destory();
        super.onDestroy();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Goes back one page; the activity closes only when the stack reports that nothing
                // was popped.
                if (!mFramerControler.pop())
                    finish();
                hideSoftInput();
            }
        }, true, false);
    }

    @Override
    public void onBackPressed() {
        // While the title bar is hidden, back skips the page stack and uses the default activity
        // behaviour.
        if (titleBar.getVisibility() != View.GONE && mFramerControler.pop())
            return;
        super.onBackPressed();
    }

    private void showRange() {
        // First page: either option stores the privacy level and at once pushes the details page,
        // so there is no separate confirm step.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_create_group_0) {

            @Override
            public void initView() {
                batchClick(this, R.id.g_public, R.id.g_private);
            }

            @Override
            protected String getPageTag() {
                return "设置隐私";
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("创建圈子");
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.g_public:
                        // Level 0 is what the rest of the flow treats as public: type and city
                        // become required when finishing.
                        mGroup.teamSetting.setPrivacyLevel((byte) 0);
                        break;
                    case R.id.g_private:
                        // Level 2 hides the public settings block and leaves the share view
                        // uninflated in showCreate.
                        mGroup.teamSetting.setPrivacyLevel((byte) 2);
                        break;
                    default:
                        break;
                }
                // Runs on every click on this page, pushing a new details page each time the user
                // moves forward from it.
                showCreate();
            }
        });
    }

    private void showCreate() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_create_group_1) {
            // Inflated only for public groups; whether it is non-null later decides if the new
            // group gets shared.
            private CreateShareView share_lay;

            @Override
            public void initView() {
                batchClick(this, R.id.cate_lay, R.id.area_lay, R.id.valid_lay, R.id.set_pic, R.id.btn_finish);
                // 私圈不显示公开设置
                if (mGroup.teamSetting.getPrivacyLevel().byteValue() == 2) {
                    getViewById(R.id.pub_lay).setVisibility(View.GONE);
                } else {
                    // Public groups fall back to the request rule if no rule is set yet.
                    if (mGroup.teamSetting.getJoinRule() == null)
                        mGroup.teamSetting.setJoinRule(JoinRule.REQ.getValue());
                    // A ViewStub can only be inflated once, so the inflated view is kept and
                    // reused on later initView calls.
                    if (share_lay == null)
                        share_lay = (CreateShareView) ((ViewStub) getViewById(R.id.stub_share_lay)).inflate();
                    share_lay.init();
                }
                // Prefills the current city, so a public group can pass the city check without
                // ever opening SelAreaActivity.
                ConfigManager.City city = ConfigManager.getInstance().getCurCity();
                if (city != null) {
                    setSafeText(R.id.txt_area, city.name);
                    mGroup.addressId = city.id;
                }
            }

            @Override
            protected String getPageTag() {
                return "设置资料";
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("创建圈子");
                // 处理加入方式
                setSafeText(R.id.txt_valid, JoinRule.toEnum(mGroup.teamSetting.getJoinRule()).toString());
            }

            @Override
            protected void onDestroy() {
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.set_pic:
                        avaterPopWindow = new AvaterPopWindow(CreateGroupActivity.this, HostType.HOST_GROUP);
                        avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL
                                | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    case R.id.valid_lay:
                        showValid();
                        break;
                    case R.id.cate_lay:
            // The category list uses zero-based indexes while teamType stores index plus one:
            // picking item 0 stores 1, and reopening preselects 1 - 1 = 0; with no type set, item
            // 0 is preselected.
            getSetDialog().setSingleChoiceItems(GroupCategory.getGroupCategorys(false),
                            mGroup.teamType != null ? mGroup.teamType - 1 : 0, new SettingDialog.DialogListener<Integer>() {

                                @Override
                                public void onClick(int btn, Integer result, Dialog dialog) {
                                    // Only button 0 commits the choice; any other button just
                                    // closes the dialog.
                                    if (btn == 0) {
                                        mGroup.teamType = (byte) (result + 1);
                                        setSafeText(R.id.txt_cate,
                                                GroupCategory.toEnum((byte) (result + 1)).toString());
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                        break;
                    case R.id.area_lay:
                        // The chosen city comes back in the activity's onActivityResult under
                        // REQ_SEL_AREA.
                        SelAreaActivity.startActivity(getActivity());
                        break;
                    case R.id.btn_finish:
                        EditText et_name = (EditText) getViewById(R.id.et_name);
                        EditText et_desc = (EditText) getViewById(R.id.et_desc);
                        CheckBox chk_invite = (CheckBox) getViewById(R.id.chk_invite);
                        // Checks run in order and stop at the first failure with a toast, leaving
                        // the draft unchanged.
                        if (TextUtils.isEmpty(et_name.getText())) {
                            showToastInfo("圈子名称不能为空！");
                            break;
                        }
                        if (TextUtils.isEmpty(et_desc.getText())) {
                            showToastInfo("圈子描述不能为空！");
                            break;
                        }
                        // 如果不是私圈
                        if (mGroup.teamSetting.getPrivacyLevel().byteValue() == 0) {
                            if (mGroup.teamType == null) {
                                showToastInfo("请选择类型！");
                                break;
                            }
                            if (mGroup.addressId == null) {
                                showToastInfo("请选择城市！");
                                break;
                            }
                        }
                        // A password rule with no stored password is rejected; the password itself
                        // is only set by the REQ_VALID_PWD result.
                        if (mGroup.teamSetting.getJoinRule() != null && mGroup.teamSetting.getJoinRule() == JoinRule.PWD.getValue()
                                && TextUtils.isEmpty(mGroup.teamSetting.getJoinPwd())) {
                            showToastInfo("请输入验证密码！");
                            break;
                        }
                        mGroup.teamName = et_name.getText().toString();
                        mGroup.teamDesc = et_desc.getText().toString();
                        // Inverted mapping: a checked box stores invite rule 0, an unchecked one
                        // stores 1.
                        mGroup.teamSetting.setInviteRule((byte) (!chk_invite.isChecked() ? 1 : 0));
                        showLoading("正在创建圈子...");

                        // Runs asynchronously; onPostExecute hides the loading indicator whatever
                        // the outcome, while onError and onSucceed each handle one result.
                        GroupManager.getInstance().createGroup(mGroup, picFilePath, new UINotifyListener<Group>() {

                            @Override
                            public void onPostExecute() {
                                dismissLoading();
                            }

                            @Override
                            public void onError(Object object) {
                                // Shows the error object's text, or a generic failure message when
                                // it is null.
                                showToastInfo(object != null ? object.toString() : "创建圈子失败");
                            }

                            @Override
                            public void onSucceed(Group result) {
                                // Only public groups have share_lay, so only they are shared, with
                                // a message built from the name, the id and the group link.
                                if (share_lay != null) // 分享到第三方
                                    share_lay.share(getActivity(), result, "我在用“趣玩”，刚创建了一圈子，圈名是“" + mGroup.teamName + "”,圈子ID是"
                                            + result.getId() + "。赶紧来加入啊！！！ " + SocialManager.getInstance().getGroupTargetUrl(result.getId()), null, true);
                                // Moves on to inviting friends; showInviter also closes this
                                // activity.
                                showInviter(result.getId());
                            }
                        });

                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void showValid() {
        // Join-verification page; each choice goes straight into the draft, so leaving the page by
        // back keeps it.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_group_valid) {
            private TextView tx_join_any;
            private TextView tx_join_req;
            private TextView tx_join_pwd;
            private TextView tx_join_invite;

            @Override
            public void initView() {
                batchClick(this, R.id.tx_join_any, R.id.tx_join_req, R.id.tx_join_invite, R.id.pwd_lay);

                tx_join_any = (TextView) getViewById(R.id.tx_join_any);
                tx_join_req = (TextView) getViewById(R.id.tx_join_req);
                tx_join_pwd = (TextView) getViewById(R.id.tx_join_pwd);
                tx_join_invite = (TextView) getViewById(R.id.tx_join_invite);
                // Marks the current rule: 0 free, 1 password (also showing the saved password), 2
                // request, 4 invite; any other value marks nothing.
                if (mGroup.teamSetting.getJoinRule() != null)
                    switch (mGroup.teamSetting.getJoinRule()) {
                        case 0:
                            checkText(true, tx_join_any);
                            checkText(false, tx_join_pwd, tx_join_req, tx_join_invite);
                            break;
                        case 1:
                            setSafeText(R.id.tx_pwd, mGroup.teamSetting.getJoinPwd());
                            checkText(true, tx_join_pwd);
                            checkText(false, tx_join_any, tx_join_req, tx_join_invite);
                            break;
                        case 2:
                            checkText(true, tx_join_req);
                            checkText(false, tx_join_pwd, tx_join_any, tx_join_invite);
                            break;
                        case 4:
                            checkText(true, tx_join_invite);
                            checkText(false, tx_join_pwd, tx_join_any, tx_join_req);
                            break;

                        default:
                            break;
                    }

            }

            @Override
            protected String getPageTag() {
                return "身份验证";
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("身份验证");
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tx_join_any:
                        // Picking a rule other than password also clears the stored password and
                        // its label, so the finish check never sees a stale password.
                        mGroup.teamSetting.setJoinRule(JoinRule.FREE.getValue());
                        checkText(true, tx_join_any);
                        checkText(false, tx_join_pwd, tx_join_req, tx_join_invite);
                        setSafeText(R.id.tx_pwd, "");
                        mGroup.teamSetting.setJoinPwd(null);
                        break;
                    case R.id.tx_join_req:
                        mGroup.teamSetting.setJoinRule(JoinRule.REQ.getValue());
                        checkText(true, tx_join_req);
                        checkText(false, tx_join_pwd, tx_join_any, tx_join_invite);
                        setSafeText(R.id.tx_pwd, "");
                        mGroup.teamSetting.setJoinPwd(null);
                        break;
                    case R.id.pwd_lay:
                        // Asks for exactly six digits (minimum and maximum length both 6, numeric
                        // input); rule and password change only when the result comes back OK.
                        OneEditActivity.startActivity(getActivity(), REQ_VALID_PWD, "输入验证码", null, "6位数字验证码", 6, 6,
                                InputType.TYPE_CLASS_NUMBER, 0);
                        break;
                    case R.id.tx_join_invite:
                        mGroup.teamSetting.setJoinRule(JoinRule.INVITE.getValue());
                        checkText(true, tx_join_invite);
                        checkText(false, tx_join_pwd, tx_join_any, tx_join_req);
                        setSafeText(R.id.tx_pwd, "");
                        mGroup.teamSetting.setJoinPwd(null);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the check mark on the right of each given view when check is true, and removes it
     * otherwise.
     */
    private void checkText(boolean check, TextView... views) {
        for (TextView textView : views) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    check ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
        }
    }

    /**
     * Same as the overload above but looks each view up by id and skips ids that are not found,
     * for onActivityResult, which holds no references to the page's views.
     */
    private void checkText(boolean check, Integer... ids) {
        for (Integer id : ids) {
            TextView textView = (TextView) getViewById(id);
            if (textView != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        check ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
            }
        }
    }

    /**
     * Opens the friend invite screen for the new group id, then finishes so that back does not
     * return to the creation pages.
     */
    private void showInviter(long gid) {
        InviterFriendActivity.startActivity(getActivity(), gid, HostType.HOST_GROUP, MembersActivity.MemberMode.Invite_Friend_Create,
                0L, (byte) 1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled ones leave the draft as it was.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case AppHelper.REQ_TAKE_IMG:
                case AppHelper.REQ_CAPTURE_IMG:
                    // The popup turns the camera or gallery result into a file; a null file keeps
                    // any previous picture.
                    if (avaterPopWindow != null) {
                        // 头像
                        File imgfile = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        // 如果不为空，封面
                        if (imgfile != null) {
                            this.picFilePath = imgfile.getAbsolutePath();
                            showAvater();
                        }
                    }
                    break;
                // Stores the entered password, switches the rule to password, and updates the
                // check marks if the verification page is showing.
                case REQ_VALID_PWD:
                    String pwd = data.getStringExtra("_content_");
                    setSafeText(R.id.tx_pwd, pwd);
                    mGroup.teamSetting.setJoinRule(JoinRule.PWD.getValue());
                    mGroup.teamSetting.setJoinPwd(pwd);
                    checkText(true, R.id.tx_join_pwd);
                    checkText(false, R.id.tx_join_any, R.id.tx_join_req, R.id.tx_join_invite);
                    break;
                case SelAreaActivity.REQ_SEL_AREA:
                    // A missing extra falls back to city id 0, which is then looked up in
                    // ConfigManager like any other id.
                    int cityId = data.getIntExtra("cityId", 0);
                    mGroup.addressId = cityId;
                    setSafeText(R.id.txt_area, ConfigManager.getInstance()
                            .getCity(cityId).name);
                    break;

                default:
                    break;
            }
    }

    private void showAvater() {
        // Loads the picture at picFilePath into ic_pic, with the ic_pic drawable as the default
        // image.
        ImageView ic_pic = (ImageView) getViewById(R.id.ic_pic);
        if (mImgLoader == null)
            mImgLoader = new FiledImgLoader(content);
        mImgLoader.getListViewImgLoder().loadImage(
                new ListViewImgLoder.Imager(picFilePath, ic_pic, 60, R.drawable.ic_pic));
    }

    /**
     * Starts this activity with no extras; the draft is always built fresh in onCreate.
     */
    public static void startActivity(Context mContext) {
        Intent it = new Intent();
        it.setClass(mContext, CreateGroupActivity.class);
        mContext.startActivity(it);
    }
}
