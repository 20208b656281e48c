/*
 * Lets the user view and change one cached group's settings: name, description, avatar, privacy,
 * join rule, category and area. The group is looked up by the id passed to startActivity, and the
 * activity finishes at once if the cache has no such group. Screens are framers pushed on a
 * FramerControler stack: the main form first, and a join-rule framer on top when its row is
 * tapped. Back and the title bar's left button pop that stack before leaving. Each change goes
 * through GroupManager with a UINotifyListener that refreshes the matching view on success or
 * shows the error text as a toast, and edits made in other activities come back through
 * onActivityResult, keyed by request code.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelAreaActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

/**
 * @description 群设置界面
 */
public class GroupSettingActivity extends TemplateActivity {

    /**
     * Stack of framers that back navigation pops before leaving the activity; created only after
     * handIntent has found the group.
     */
    private FramerControler mFramerControler;
    /**
     * Created lazily in initViews and released in onDestroy; it also supplies the list loader used
     * to preview a freshly picked avatar.
     */
    private FiledImgLoader imgLoader;

    /**
     * Request codes passed to OneEditActivity and matched in onActivityResult; as case labels in
     * that switch they must differ from each other and from the area and image request codes
     * there, or the class would not compile.
     */
    public static final int REQ_EDIT_NAME = 0x5321;
    public static final int REQ_EDIT_DESC = 0x5322;
    public static final int REQ_VALID_PWD = 0x5323;

    /**
     * Group being edited, set by handIntent; every handler reads it, and the success callbacks
     * refresh views by re-reading its getters rather than using the values they sent.
     */
    private Group mGroup;
    private ImageView ic_avater;
    private TextView txt_desc;
    private TextView txt_name;
    private TextView txt_private;
    private TextView txt_valid;
    private TextView txt_cate;
    private TextView txt_area;

    @Override
    protected String getPageTag() {
        return "资料管理";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handIntent must run first: without a cached group every later step would dereference a
        // null mGroup, so the activity finishes instead of building any framer.
        if (!handIntent()) {
            finish();
        } else {
            mFramerControler = new FramerControler(this);
            showMain();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a false result from pop falls through to the default back handling, which leaves
        // the activity; a true result keeps the activity open.
        if (!mFramerControler.pop()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupTitleBar() {
        // Mirrors onBackPressed, but calls finish directly when the stack does not pop.
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                if (!mFramerControler.pop()) {
                    finish();
                }
            }
        }, true, false);
    }

    private void showMain() {
        // Root framer; initView builds the main form, while onResume runs again each time this
        // framer is shown.
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.activity_group_setting) {
            @Override
            protected void initView() {
                initViews();
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("资料管理");
                titleBar.setRightButtonVisible(false);
                // Re-reads the join rule on each resume, so a rule changed on the join-rule framer
                // appears here after that framer is popped.
                setSafeText(txt_valid, mGroup.join_rule.toString());
            }
        });
    }

    /**
     * Pushes the join-rule framer, which marks the current rule by drawing a check mark at the
     * right edge of one row. Tapping the any, req or invite row sends the new rule at once, while
     * the password row first asks for a code in OneEditActivity.
     */
    private void showValid() {
        mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_group_valid) {

            private TextView tx_join_any;
            private TextView tx_join_req;
            private TextView tx_join_invite;
            private TextView tx_join_pwd;
            // Snapshot of the group's settings taken when the framer builds its views; the row
            // handlers change its join rule in place and send the whole object, so the other
            // settings are resent as they were when the snapshot was taken.
            private GroupSetting setting;

            @Override
            public void initView() {
                batchClick(this, R.id.tx_join_any, R.id.tx_join_req, R.id.tx_join_invite, R.id.pwd_lay);
                tx_join_any = (TextView) getViewById(R.id.tx_join_any);
                tx_join_req = (TextView) getViewById(R.id.tx_join_req);
                tx_join_pwd = (TextView) getViewById(R.id.tx_join_pwd);
                tx_join_invite = (TextView) getViewById(R.id.tx_join_invite);

                setting = mGroup.toGroupSetting();

                // Maps the stored rule number to a row: 0 checks tx_join_any, 1 checks tx_join_pwd
                // and shows the stored password in tx_pwd, 2 checks tx_join_req, 4 checks
                // tx_join_invite. A null rule or any other number leaves every row unchecked.
                if (setting.getJoinRule() != null) {
                    switch (setting.getJoinRule()) {
                        case 0:
                            checkText(true, tx_join_any);
                            checkText(false, tx_join_pwd, tx_join_req, tx_join_invite);
                            break;
                        case 1:
                            setSafeText(R.id.tx_pwd, setting.getJoinPwd());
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
                    }
                }
            }

            @Override
            protected void onResume() {
                titleBar.setTitle("身份验证");
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tx_join_any:
                        // Loading is shown before the request and dismissed in onPostExecute;
                        // check marks move only in onSucceed, so a failed request leaves the old
                        // row checked and shows the error text in a toast.
                        showLoading();

                        setting.setJoinRule(JoinRule.FREE.getValue());
                        GroupManager.getInstance().updateGroupSetting(mGroup.getId(), setting, new UINotifyListener<Boolean>() {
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
                                checkText(true, tx_join_any);
                                checkText(false, tx_join_pwd, tx_join_req, tx_join_invite);
                                showOKInfo();
                            }
                        });
                        break;
                    case R.id.tx_join_req:
                        showLoading();

                        // Same flow as the any row, sending the REQ rule value.
                        setting.setJoinRule(JoinRule.REQ.getValue());
                        GroupManager.getInstance().updateGroupSetting(mGroup.getId(), setting, new UINotifyListener<Boolean>() {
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
                                checkText(true, tx_join_req);
                                checkText(false, tx_join_pwd, tx_join_any, tx_join_invite);
                                showOKInfo();
                            }
                        });
                        break;
                    case R.id.pwd_lay:
                        // Nothing is sent here; the code typed into OneEditActivity comes back
                        // under REQ_VALID_PWD to onActivityResult, which sends the password rule
                        // together with that code. Input is restricted to numbers.
                        OneEditActivity.startActivity(getActivity(), REQ_VALID_PWD, "输入验证码", null, "6位数字验证码", 6, 6, InputType.TYPE_CLASS_NUMBER, 0);
                        break;
                    case R.id.tx_join_invite:
                        showLoading();

                        // Same flow as the any row, sending the INVITE rule value.
                        setting.setJoinRule(JoinRule.INVITE.getValue());
                        GroupManager.getInstance().updateGroupSetting(mGroup.getId(), setting, new UINotifyListener<Boolean>() {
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
                                checkText(true, tx_join_invite);
                                checkText(false, tx_join_pwd, tx_join_any, tx_join_req);
                                showOKInfo();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Puts the check drawable at the right end of each given view when isCheck is true and clears
     * it otherwise; left, top and bottom drawables are cleared in both cases. Each view gets its
     * own getDrawable call.
     */
    private void checkText(boolean isCheck, TextView... views) {
        for (TextView view : views) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    isCheck ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
        }
    }

    /**
     * Id-based variant for onActivityResult, which cannot reach the join-rule framer's fields;
     * each id is looked up on the activity, and ids whose lookup returns null are skipped. Calls
     * with R.id constants pick this overload because the ints are boxed to Integer.
     */
    private void checkText(boolean isCheck, Integer... views) {
        for (Integer id : views) {
            TextView view = (TextView) getViewById(id);
            if (view != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        isCheck ? getResources().getDrawable(R.drawable.ic_item_check) : null, null);
            }
        }
    }

    private boolean handIntent() {
        // The id comes from the "_group_" extra written by startActivity; a missing extra yields
        // 0, which is looked up like any other id, and a null result makes onCreate finish.
        mGroup = GroupCache.getInstance()._get(getIntent().getLongExtra("_group_", 0));
        return mGroup != null;
    }

    @Override
    protected void onDestroy() {
        // imgLoader stays null if the group was never found or the main form never built its
        // views, so it is released only when it exists, and before the superclass teardown.
        if (imgLoader != null) {
            imgLoader.destory();
        }
        super.onDestroy();
    }

    private void initViews() {
        // Guarded so that a rebuild of the main form reuses the loader made earlier instead of
        // creating a second one.
        if (imgLoader == null) {
            imgLoader = new FiledImgLoader(content);
        }
        ic_avater = (ImageView) getViewById(R.id.ic_avater);
        txt_name = (TextView) getViewById(R.id.txt_name);
        txt_desc = (TextView) getViewById(R.id.txt_desc);
        txt_private = (TextView) getViewById(R.id.txt_private);
        txt_valid = (TextView) getViewById(R.id.txt_valid);
        txt_cate = (TextView) getViewById(R.id.txt_cate);
        txt_area = (TextView) getViewById(R.id.txt_area);

        imgLoader.loadImage(new FiledImgLoader.FiledImager(mGroup.getAvater(), ic_avater, 70,
                R.drawable.ic_pic));

        setSafeText(txt_name, mGroup.getDisplayName());
        setSafeText(txt_desc, mGroup.getDesc());
        // A private group hides the pri_lay row entirely; a public one shows the fixed public
        // label in txt_private.
        if (mGroup.isPrivate()) {
            batchVisible(View.GONE, R.id.pri_lay);
        } else {
            setSafeText(txt_private, "公开");
        }
        setSafeText(txt_valid, mGroup.join_rule.toString());
        setSafeText(txt_cate, mGroup.category.toString());
        setSafeText(txt_area, mGroup.getArea());
    }

    /**
     * Row taps on the main form. Name, description and area open other activities whose results
     * return through onActivityResult, while privacy, join rule and category are handled here with
     * a dialog or a framer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_lay:
                OneEditActivity.startActivity(GroupSettingActivity.this, REQ_EDIT_NAME,
                        "编辑名称", mGroup.getName(), "输入名称不能为空", 20, android.text.InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.set_pic:
                // Kept in a field because image results arrive later in onActivityResult and must
                // be handed back to this same popup instance to obtain the picked file.
                avaterPopWindow = new AvaterPopWindow(GroupSettingActivity.this, HostType.HOST_GROUP);
                avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.desc_lay:
                OneEditActivity.startActivity(GroupSettingActivity.this, REQ_EDIT_DESC,
                        "编辑描述", mGroup.desc, "输入描述", 64);
                break;
            case R.id.private_lay:
                // On confirm the dialog is dismissed and a fresh settings snapshot is sent with
                // privacy level 2; on success both the privacy row and its divider line are
                // hidden.
                mDialog = SettingDialog.showDialog("警告", "变为私有后就无法再变为公开了？",
                        "取消", "确定", GroupSettingActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                GroupSetting set = mGroup.toGroupSetting();
                                set.setPrivacyLevel((byte) 2);
                                GroupManager.getInstance().updateGroupSetting(mGroup.getId(), set,
                                        new UINotifyListener<Boolean>() {
                                            @Override
                                            protected void onError(Object object) {
                                                showToastInfo(object.toString());
                                            }

                                            @Override
                                            protected void onPostExecute() {
                                                dismissLoading();
                                            }

                                            @Override
                                            protected void onSucceed(Boolean object) {
                                                batchVisible(View.GONE, R.id.private_lay_line, R.id.private_lay);
                                                showOKInfo();
                                            }
                                        });
                            }
                        }, null);
                mDialog.show();
                break;
            case R.id.valid_lay:
                showValid();
                break;
            case R.id.cate_lay:
                updateCate();
                break;
            case R.id.area_lay:
                SelAreaActivity.startActivity(GroupSettingActivity.this);
                break;
        }
    }

    /**
     * Null until the avatar row is tapped; image results that arrive while it is null are ignored.
     */
    private AvaterPopWindow avaterPopWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including cancel, is ignored, so the returned data is read only
        // when the launched screen reported RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT_NAME:
                    showLoading();
                    // The new text comes from the "_content_" extra. The view is refreshed from
                    // mGroup's getter rather than from that text, so it shows whatever the group
                    // holds after GroupManager reports success.
                    GroupManager.getInstance().updateGroupName(mGroup,
                            data.getStringExtra("_content_"), new UINotifyListener<Boolean>() {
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
                                    setSafeText(txt_name, mGroup.getDisplayName());
                                    showOKInfo();
                                }
                            });
                    break;
                case REQ_EDIT_DESC:
                    showLoading();
                    GroupManager.getInstance().updateGroupDesc(mGroup,
                            data.getStringExtra("_content_"), new UINotifyListener<Boolean>() {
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
                                    setSafeText(txt_desc, mGroup.getDesc());
                                    showOKInfo();
                                }
                            });
                    break;
                case REQ_VALID_PWD:
                    // Unlike the framer's rows, this builds a new snapshot from mGroup and sets
                    // both the rule and the password. On success the join-rule framer's views are
                    // updated by id, which is why the Integer overload of checkText is used; the
                    // code is final so the listener can show it.
                    final String pwd = data.getStringExtra("_content_");

                    showLoading();

                    GroupSetting setting = mGroup.toGroupSetting();
                    setting.setJoinRule(JoinRule.PWD.getValue());
                    setting.setJoinPwd(pwd);
                    GroupManager.getInstance().updateGroupSetting(mGroup.getId(), setting, new UINotifyListener<Boolean>() {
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
                            setSafeText(R.id.tx_pwd, pwd);
                            checkText(true, R.id.tx_join_pwd);
                            checkText(false, R.id.tx_join_any, R.id.tx_join_req, R.id.tx_join_invite);
                            showOKInfo();
                        }
                    });
                    break;
                case SelAreaActivity.REQ_SEL_AREA:
                    // A missing "cityId" extra sends 0 as the city.
                    int cityId = data.getIntExtra("cityId", 0);
                    showLoading();
                    GroupManager.getInstance().updateGroupArea(mGroup,
                            cityId, new UINotifyListener<Boolean>() {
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
                                    setSafeText(txt_area, mGroup.getArea());
                                    showOKInfo();
                                }
                            });
                    break;
                // Both image request codes go through the popup, which turns the result into a
                // file or null. The file is previewed in ic_avater right away, before the upload
                // starts, so the new picture shows while the upload runs.
                case AppHelper.REQ_TAKE_IMG:
                case AppHelper.REQ_CAPTURE_IMG:
                    if (avaterPopWindow != null) {
                        File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
                        if (file != null) {
                            String picFilePath = file.getAbsolutePath();
                            imgLoader.getListViewImgLoder().loadImage(
                                    new ListViewImgLoder.Imager(picFilePath, ic_avater,
                                            70, R.drawable.ic_pic));

                            updateAvater(new File(picFilePath));
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Single-choice category dialog in which list positions are category values minus one: a group
     * with value 3 preselects item 2, and picking item 0 sends GroupCategory.toEnum((byte) 1).
     * Only btn 0 closes the dialog and sends the change.
     */
    private void updateCate() {
        mDialog = getSetDialog().
                setSingleChoiceItems(GroupCategory.getGroupCategorys(false), mGroup.category.getValue() - 1,
                        new SettingDialog.DialogListener<Integer>() {
                            @Override
                            public void onClick(int btn, Integer result, Dialog dialog) {
                                if (btn == 0) {
                                    dialog.dismiss();
                                    GroupManager.getInstance().updateGroupType(mGroup,
                                            GroupCategory.toEnum((byte) (result + 1)), new UINotifyListener<Boolean>() {
                                                @Override
                                                protected void onError(Object object) {
                                                    showToastInfo(object.toString());
                                                }

                                                @Override
                                                protected void onPostExecute() {
                                                    dismissLoading();
                                                }

                                                @Override
                                                protected void onSucceed(Boolean object) {
                                                    setSafeText(txt_cate, mGroup.category.toString());
                                                    showOKInfo();
                                                }
                                            });
                                }
                            }
                        });
        mDialog.setTitle("选择分类");
        mDialog.show();
    }

    /**
     * Starts the icon upload after 500 ms on content's message queue. The listener is called
     * repeatedly with a percentage, and loading is dismissed when it reports exactly 100 or on error.
     */
    private void updateAvater(final File destFile) {
        content.postDelayed(new Runnable() {
            public void run() {
                showLoading();
                GroupManager.getInstance().updateGroupIco(mGroup, destFile.getPath(), new UINotifyListener<Integer>() {
                    public void onSucceed(Integer object) {
                        // Each progress report replaces the loading text with the percentage, so a
                        // report of 40 shows 40 followed by %, and the success toast appears only
                        // with the report of exactly 100.
                        showLoading("更新" + object + "%");
                        if (object == 100) {
                            dismissLoading();
                            showToastInfo("更新成功");
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        dismissLoading();
                        showToastInfo(
                                object != null ? object.toString() : "操作失败！");
                    }
                });
            }
        }, 500);
    }

    /**
     * Entry point: it puts the group id under the "_group_" key that handIntent reads. The id must
     * already be in GroupCache when the activity starts, or the activity closes at once.
     */
    public static void startActivity(Activity context, long groupId) {
        Intent it = new Intent();
        it.setClass(context, GroupSettingActivity.class);
        it.putExtra("_group_", groupId);
        context.startActivity(it);
    }

}
