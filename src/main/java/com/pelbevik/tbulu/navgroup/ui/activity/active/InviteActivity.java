/*
 * Shows a received invitation to an activity or a group. startReqActivity passes a Msg and a
 * GroupBase as serializable intent extras, and onCreate finishes at once if either is missing.
 * Otherwise it fills in the group's avatar and name, the inviter (looked up in UserCache by the id
 * held in msg.extra) and the message time. Clicks open the group or activity details or the
 * inviter's profile, or send an accept or reject through doResInviter. HostType picks
 * ActiveInfoActivity or GroupInfoActivity for each of these. The image loader made in initViews is
 * released in onDestroy.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

/**
 * 收到的活动或圈子邀请
 */
public class InviteActivity extends TemplateActivity implements View.OnClickListener{

    /**
     * Stays null when the intent lacked data, because initViews never ran.
     */
    private FiledImgLoader imgLoader;
    private GroupBase groupBase;
    /**
     * extra carries the inviting user's id as text; it is parsed as a long for the cache lookup
     * and passed unchanged to UserInfoActivity.
     */
    private Msg msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before setContentView means no view or field is touched without both extras
        // present.
        if (!handIntent()) {
            finish();
        } else {
            setContentView(R.layout.activity_invite);

            initViews();
        }
    }

    private void initViews() {
        // The title comes from the runtime type, while the click handlers below branch on
        // getHostType.
        titleBar.setTitle(groupBase instanceof Active?"活动邀请":"圈子邀请");

            imgLoader = new FiledImgLoader(content);

            RoleImageView ic_group = (RoleImageView) getViewById(R.id.ic_group);
            RoleImageView ic_user = (RoleImageView) getViewById(R.id.ic_user);

            ic_group.setSmallFrame();
            ic_user.setSmallFrame();

            // Long.valueOf throws NumberFormatException if extra is not a decimal number.
            User send = UserCache.getInstance().getById(Long.valueOf(msg.extra));

            setSafeText(R.id.tvNickName, groupBase.getDisplayName());
            setSafeText(R.id.invite_name, send.getDisplayName());
            setSafeText(R.id.date, DateUtil.getMDHM(msg.getTime()));

            ic_group.setRole(imgLoader, groupBase);
            ic_user.setRole(imgLoader, send);

            getViewById(R.id.invite_name).setOnClickListener(this);

            // Private groups show an extra status icon that is otherwise left in its layout state.
            if (groupBase.isPrivate()) {
                batchVisible(View.VISIBLE, R.id.iv_msg_statu);
            }
    }

    @Override
    protected void onDestroy() {
        if(imgLoader != null)
            imgLoader.destory();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_lay:
                // Activity invitations open ActiveInfoActivity; every other host type opens
                // GroupInfoActivity.
                if(groupBase.getHostType() == HostType.HOST_ACTIVE) {
                    ActiveInfoActivity.startActivity(getThis(), groupBase.getId());
                }
                else{
                    GroupInfoActivity.startActivity(getThis(), groupBase.getId());
                }
                break;
            case R.id.ic_user:
            case R.id.invite_name:
                UserInfoActivity.startUserActivity(getActivity(), msg.extra);
                break;
            // Accept and reject differ only in the first boolean, true here and false under
            // btnReject. The two doResInviter methods take msg and the id in opposite orders.
            case R.id.btnAccept:
                if(groupBase.getHostType() == HostType.HOST_ACTIVE) {
                    ActiveInfoActivity.doResInviter(this, msg, groupBase.getId(), true, true);
                }
                else {
                    GroupInfoActivity.doResInviter(this, groupBase.getId(), msg, true, true);
                }
                break;
            case R.id.btnReject:
                if(groupBase.getHostType() == HostType.HOST_ACTIVE) {
                    ActiveInfoActivity.doResInviter(this, msg, groupBase.getId(), false, true);
                }
                else{
                    GroupInfoActivity.doResInviter(this, groupBase.getId(), msg, false, true);
                }
                break;
        }
    }

    private boolean handIntent() {
        // These keys must match the ones written in startReqActivity.
        msg = (Msg)getIntent().getSerializableExtra("_msg_");
        groupBase = (GroupBase)getIntent().getSerializableExtra("_active_");

        return msg != null && groupBase != null;
    }

    public static void startReqActivity(Context activity, GroupBase active, Msg msg) {
        Intent it = new Intent();
        it.setClass(activity, InviteActivity.class);
        it.putExtra("_active_", active);
        it.putExtra("_msg_", msg);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application or a service.
        if(!(activity instanceof Activity))
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }


}
