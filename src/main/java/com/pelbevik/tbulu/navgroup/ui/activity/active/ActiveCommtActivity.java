/*
 * Hosts the comment list of one activity in an ActiveCommtFragment, with a footer for sending new
 * comments. onCreate reads the activity id and the comment flag from the intent and finishes at
 * once when the id is not positive; otherwise it loads the fragment in full-list mode.
 * onSendCommet submits through ActiveManager. On success it adds a locally built comment to the
 * fragment, so the comment shows without a reload.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.CommFootView;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * <p/>
 * 活动评论列表
 * <p/>
 */
public class ActiveCommtActivity extends TemplateFragmentActivity implements
        CommFootView.OnSendCommentListener {

    private CommFootView mCommFootView;
    private ActiveCommtFragment fragment;

    private long activeId;
    private boolean canComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!handIntent()) {
            finish();
        } else {
            setContentView(0);
            fragment = new ActiveCommtFragment();
            fragment.handIntent(activeId, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, fragment).commit();
            setupKeyboardListener();
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("活动评论");
    }

    @Override
    protected void setupBottomBar() {
        mCommFootView = (CommFootView) inflate(R.layout.view_comment_footer);
        bottomBar.addView(mCommFootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomBar.setVisibility(View.VISIBLE);

        // The send footer is hidden when the intent says comments may not be sent.
        if (canComment) {
            mCommFootView.setVisibility(View.VISIBLE);
        } else {
            mCommFootView.setVisibility(View.GONE);
        }
        mCommFootView.setOnSendCommentListener(this);
    }

    /**
     * 处理传入数据
     *
     * @return
     */
    private boolean handIntent() {
        activeId = getIntent().getLongExtra("_aid_", 0l);
        // canComment defaults to true when the extra is missing.
        canComment = getIntent().getBooleanExtra("_showComment_", true);
        return activeId > 0;
    }

    @Override
    public void onSendCommet(final String content, final long replyUId, final String replyName) {
        // Empty input is rejected with a toast before any account check.
        if (TextUtils.isEmpty(content)) {
            showToastInfo("评论内容不能为空");
            return;
        }

        // A visitor account cannot comment: the screen finishes and the application is told to
        // exit.
        if (LocalAccountManager.getInstance().isVisistor()) {
            getActivity().finish();
            MainApplication.getContext().exit(true);
        } else {

            ActiveManager.getInstance().submitCommentAsyn(activeId, content, LocalAccountManager.getInstance().getUid(), replyUId, new UINotifyListener<Boolean>() {
                @Override
                protected void onSucceed(Boolean object) {
                    // The new entry is built from the sent text, the logged-in account's uid,
                    // display name and avatar, the current time and the reply target passed in.
                    ActivityCommentInfo one = new ActivityCommentInfo();
                    one.activityId = activeId;
                    one.content = content;
                    one.creater = LocalAccountManager.getInstance().getUid();
                    one.createrNickName = LocalAccountManager.getInstance().getLoggedAccountRole().getDisplayName();
                    one.createrPicId = LocalAccountManager.getInstance().getLoggedAccountRole().getAvater();
                    one.createTime = System.currentTimeMillis();
                    one.replyUserId = replyUId;
                    one.replyUserNickName = replyName;
                    fragment.add(one);
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                }
            });
        }
    }


    /**
     * 活动评论列表
     *
     * @param activity
     * @param activeId 活动ID
     */
    public static void startActivity(Activity activity, long activeId,
                                     boolean showComment) {

        // Both extras use the keys read in handIntent; showComment controls whether the send
        // footer is visible.
        Intent it = new Intent();
        it.setClass(activity, ActiveCommtActivity.class);
        it.putExtra("_aid_", activeId);
        it.putExtra("_showComment_", showComment);
        activity.startActivity(it);
    }
}
