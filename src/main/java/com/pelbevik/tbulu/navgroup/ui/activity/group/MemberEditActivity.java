/*
 * Shows one member of a group or activity and lets the current user change that member's card
 * name, make them a manager or remove them. onCreate reads the group id, host type and role from
 * the intent and closes the screen if any is missing. initViews then reads the member from
 * UserMapCache and compares the member's permission level with the caller's own to decide which
 * controls appear. Each change goes to ActiveManager when the host type is HOST_ACTIVE and to
 * GroupManager otherwise. Updates report through resultListener, and removals through delListener,
 * which closes the screen on success.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员编辑管理界面
 */
public class MemberEditActivity extends TemplateActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key for the edited Role; startActivity writes it and hendIntent reads it back.
     */
    public static final String C_ROLE = "_role_";
    /**
     * Request code given to OneEditActivity; onActivityResult only handles a result that carries
     * this code.
     */
    public static final int REQ_CARD_NAME = 17236;
    private long mGid;
    private Role mRole;
    /**
     * Card name currently shown. It starts as the member's display name, is replaced by each
     * edited value, and is passed to OneEditActivity as the starting text.
     */
    private String text;

    private HostType mHostType;
    private TextView tv_nickname;

    /**
     * Shared by the remark update and the manager-level change: success shows the OK notice,
     * failure shows the error object's text.
     */
    private UINotifyListener<Boolean> resultListener = new UINotifyListener<Boolean>() {
        @Override
        protected void onError(Object object) {
            showToastInfo(object.toString());
        }

        @Override
        protected void onSucceed(Boolean object) {
            showOKInfo();
        }
    };

    /**
     * Used only for member removal; on success the screen finishes, since the member it shows has
     * been removed.
     */
    private UINotifyListener<Boolean> delListener = new UINotifyListener<Boolean>() {
        @Override
        protected void onError(Object object) {
            showToastInfo(object.toString());
        }

        @Override
        protected void onSucceed(Boolean object) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads mGid, mHostType and mRole; if any of them is
        // missing, no layout is set.
        if (!hendIntent()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_member_edit);
        initViews();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("成员管理");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changes neither the label nor the server.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CARD_NAME:
                    // The label takes the new text at once, before the server replies, and an
                    // error only raises a toast.
                    if(data != null){
                        text = data.getStringExtra("_content_");
                        tv_nickname.setText(text);
                        if (mHostType == HostType.HOST_ACTIVE) {
                            ActiveManager.getInstance().updateRemark(mGid, mRole.getId(), text, resultListener);
                        } else
                            GroupManager.getInstance().updateRemark(mGid, mRole.getId(), text, resultListener);
                    }
                    break;
            }
        }
    }

    private void initViews() {

        if (mHostType == HostType.HOST_ACTIVE) {
            setSafeText(R.id.tx_title, "修改活动昵称");
        }
        // The cached membership decides whether the card can be edited; if not, both the card row
        // and its divider line are hidden.
        UserMap member = UserMapCache.getInstance().asMember(mGid, mHostType, mRole.getId());
        if (!member.is_allow_modify_card) {
            findViewById(R.id.change_card).setVisibility(View.GONE);
            findViewById(R.id.change_card_line).setVisibility(View.GONE);
        }
        text = member.getDisplayName();
        tv_nickname = (TextView) getViewById(R.id.tx_card);
        tv_nickname.setText(text);
        /** 其它权限系统--成员管理 */
        PermissionType level = MemberManager.getInstance().getManagerLevel(mHostType, mGid, mRole.getId());
        PermissionType my = MemberManager.getInstance().getManagerLevel(mHostType, mGid);
        CheckBox chk_set_manager = (CheckBox) getViewById(R.id.chk_set_manager);
        if (level != null && my != null) {
            // The box is checked before the listener is attached, so showing the current state
            // never sends a request to the server.
            chk_set_manager.setChecked(level.isManager());
            // Needs a strictly higher value: with my at 3 and level at 2 the toggle shows, but
            // with equal values it stays hidden.
            if (my.isSupser() && my.getValue() > level.getValue()) {
                batchVisible(View.VISIBLE, R.id.set_manager_lay);
                chk_set_manager.setOnCheckedChangeListener(this);
            } else
                batchVisible(View.GONE, R.id.set_manager_lay);
            if (my.isManager() && my.getValue() > level.getValue()) {
                batchVisible(View.VISIBLE, R.id.btn_del_member);
            } else {
                // This branch also hides set_manager_lay, so the manager toggle stays visible only
                // when removal is allowed too.
                batchVisible(View.GONE, R.id.btn_del_member, R.id.set_manager_lay);
            }
        } else {
            // If either permission level is unknown, both the remove button and the manager toggle
            // are hidden.
            batchVisible(View.GONE, R.id.btn_del_member, R.id.set_manager_lay);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_card:
                // The title depends on the host type, and the edited value returns to
                // onActivityResult under REQ_CARD_NAME.
                OneEditActivity.startActivity(getActivity(), REQ_CARD_NAME, mHostType == HostType.HOST_ACTIVE ? "修改活动昵称" : "修改圈名片", text, "", 15);
                break;
            case R.id.btn_del_member: {
                // The removal runs only on the confirm button; the single id is wrapped in a list
                // because removeMembers takes a list.
                SettingDialog.showDialog(null, "您确定移除'" + mRole.getDisplayName() + "'该成员吗？",
                        R.string.button_cancle, R.string.button_ok, this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<Long> list = new ArrayList<Long>(1);
                                list.add(mRole.getId());
                                if (mHostType == HostType.HOST_ACTIVE) {
                                    ActiveManager.getInstance().removeMembers(mGid, list, delListener);
                                } else
                                    GroupManager.getInstance().removeMembers(mGid, list, delListener);
                            }
                        }, null).show();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.chk_set_manager:
                if (mHostType == HostType.HOST_ACTIVE) {
                    // Checked maps to MANAGER and unchecked to MEMBER.
                    ActiveManager.getInstance().setManagerLevel(mGid, mRole.getId(), b ? PermissionType.MANAGER : PermissionType.MEMBER, resultListener);
                } else
                    GroupManager.getInstance().setManagerLevel(mGid, mRole.getId(), b ? PermissionType.MANAGER : PermissionType.MEMBER, resultListener);
                break;
        }
    }

    /**
     * groupId defaults to 0, so a missing id fails the positive test just as a missing host type
     * or role does.
     */
    private boolean hendIntent() {
        Intent it = getIntent();
        mGid = it.getLongExtra("groupId", 0);
        mHostType = (HostType) it.getSerializableExtra("hostType");
        mRole = (Role) it.getSerializableExtra(C_ROLE);
        return mGid > 0 && mHostType != null && mRole != null;
    }

    /**
     * 启动方法
     *
     * @param context   上下文
     * @param gid       群组id
     * @param mHostType 宿主类型
     * @param user      成员信息
     */
    public static void startActivity(Context context, long gid, HostType mHostType, Role user) {
        // Writes the three extras that hendIntent requires.
        Intent it = new Intent();
        it.setClass(context, MemberEditActivity.class);
        it.putExtra("groupId", gid);
        it.putExtra("hostType", mHostType);
        it.putExtra(C_ROLE, user);
        context.startActivity(it);
    }
}
