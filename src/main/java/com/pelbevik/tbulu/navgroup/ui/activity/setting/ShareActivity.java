/*
 * Shows a share panel for one of four share kinds (app, image, group activity, BZROB) that callers
 * pick through the static start helpers, which pass the kind and its data as intent extras.
 * onCreate reads the extras through handIntent, closes the screen if a required one is missing,
 * then sets the title and target URL, adjusts the visible rows for BZROB and registers the QQ
 * platform for the screen's lifetime. A click on a platform row picks a SHARE_MEDIA and a
 * per-platform buildContent_* method, then hands text, title, URL and picture to SocialManager.
 * For APP and GROUP, a successful share calls doLottery, which asks SystemAPI for a lottery chance
 * and opens LotteryActivity; QQ and Qzone clicks also schedule a delayed doLottery from
 * onActivityResult through qqCall. For BZROB, the friend and group rows open pickers instead, and
 * onActivityResult sends the image as a chat message to the chosen contact or group.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupSelectActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 分享
 */
public class ShareActivity extends TemplateActivity {
    /**
     * Set true in startActivity before launching and cleared in onDestroy, so while one instance
     * is starting or alive, further start calls are ignored; being static, it is shared by every
     * caller in the process.
     */
    private static boolean ISShow = false;
    private GroupBase mGroup;
    /**
     * Read from the C_Type extra in handIntent; non-null after onCreate passes, because a null
     * type makes handIntent return false and the activity finish.
     */
    private ShareType mType;
    /**
     * Extra keys written by startActivity and read back by handIntent; the group and the type
     * travel as Serializable, the rest as strings.
     */
    public static final String C_Group = "_group_";
    public static final String C_Type = "_type_";
    public static final String C_File = "_file_";
    public static final String C_Title = "_title_";
    public static final String C_Content = "_content_";
    public static final String C_Target_Url = "_target_url_";

    /**
     * Starts as the caller's C_Content extra; the buildContent_* methods overwrite it for Active
     * groups and APP, but leave it as is for IMAGE and BZROB, so the caller's text is what gets
     * shared there.
     */
    private String mContent;
    private String mImgPath;
    private String mTargetUrl;
    private String mTitle;
    /**
     * Passed to GroupSelectActivity and matched in onActivityResult to send the image to the
     * chosen group.
     */
    public final static int REQ_SEL_GROUP = 0x1113;
    /**
     * Built once when the class loads, with the app target URL appended; used as the APP content
     * for Qzone, Sina and Tencent.
     */
    public static final String TX_APP = "挖宝箱，得金币，兑奖品，惊喜不断；发现身边有趣活动，活动成员位置实时追踪，妈妈再也不用担心我走丢了。此App超给力，推荐给大家。地址:" + SocialManager.getInstance().getAppTargetUrl();
    /**
     * Holds the platform code of the last QQ (6) or Qzone (8) click and 0 otherwise; reset on
     * every click and cleared after the delayed lottery runs.
     */
    private byte qqCall = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failure no layout is set; finish still leads to onDestroy, which resets ISShow so
        // later start calls work again.
        if (!handIntent()) {
            finish();
        } else {
            setContentView(R.layout.framer_share);
            // Only an Active group gets a title and target URL here; other GROUP values keep the
            // extras, which startGroupActivity leaves unset, so both stay null.
            if (mType == ShareType.GROUP) {
                if (this.mGroup instanceof Active) {
                    //活动分享 发现一个有趣的活动【城南郊野公园秋游】，邀你来参加!
                    this.mTitle = "发现一个有趣的活动【" + this.mGroup.getDisplayName() + "】，邀你来参加!";
                    this.mTargetUrl = SocialManager.getInstance().getActiveTargetUrl(mGroup.getId());
                }
            } else if (mType == ShareType.APP) {
                //分享App   快来看看你的附近有没有宝藏！
                this.mTitle = "快来看看你的附近有没有宝藏！";
            } else if (mType == ShareType.BZROB) {
                //去除短信
                batchVisible(View.GONE, R.id.ll_sms, R.id.ll_sms_line);
                // BZROB shows the group row only when any group is cached, and the friend row only
                // when the logged-in uid has at least one mapped contact.
                if (GroupCache.getInstance().getCount() != 0) {//群数量
                    batchVisible(View.VISIBLE, R.id.ll_group, R.id.ll_group_line);
                }
                if (UserMapCache.getInstance().getCount(HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid()) != 0) {//好友数量不为0时
                    batchVisible(View.VISIBLE, R.id.ll_friend, R.id.ll_friend_line);
                }
            }
            // Uses the title and URL as finally set above; undone by unsupportQQPlatform in
            // onDestroy.
            SocialManager.getInstance().supportQQPlatform(this, this.mTitle, this.mTargetUrl);
        }
    }

    @Override
    protected void onDestroy() {
        SocialManager.getInstance().unsupportQQPlatform();
        super.onDestroy();
        ISShow = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delayed task is posted on the title bar's view, so doLottery runs on the UI thread
        // two seconds later with the stored code, then clears qqCall.
        if (qqCall > 0 && mType.isLotter()) {//通过qq分享，qq本身当成不能及时回调，只能延迟两秒
            titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLottery(qqCall);
                    qqCall = 0;
                }
            }, 2000);
        }
        // Only BZROB with an OK result and data reaches here; missing extras default to id 0.
        if (mType == ShareType.BZROB && (resultCode == RESULT_OK) && data != null) {
            switch (requestCode) {
                // Contact pick: looks up the contact mapped to the logged-in uid, builds an image
                // message from mImgPath, adds the location and sends it.
                case 4660://请求选择联系人
                    long uid = data.getLongExtra("select_id", 0);
                    FileInfo f = new FileInfo(TFileType.Image, mImgPath);
                    Role user = UserMapCache.getInstance().getMapUser(uid, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
                    Msg msg = Msg.buildImageMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), user, f);
                    msg.fillLocation();
                    MessageManager.getInstance().sendMessage(msg);
                    showToastInfo("分享成功");
                    break;
                case REQ_SEL_GROUP://群选择
                    long gId = data.getLongExtra("gid", 0);
                    FileInfo f2 = new FileInfo(TFileType.Image, mImgPath);
                    // Group pick: same steps as the contact case, addressed to the cached group
                    // with id "gid".
                    Group group = GroupCache.getInstance()._get(gId);
                    Msg msg2 = Msg.buildImageMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), group, f2);
                    msg2.fillLocation();
                    MessageManager.getInstance().sendMessage(msg2);
                    showToastInfo("分享成功");
                    break;
            }
        }
    }


    public enum ShareType {
        APP, IMAGE, GROUP, BZROB;

        /**
         * True only for APP and GROUP; those get the gift button in the title bar and a lottery
         * after sharing.
         */
        boolean isLotter() {
            return this != IMAGE && this != BZROB;
        }

        @Override
        public String toString() {
            String s;
            switch (this) {
                case APP:
                    s = "告诉好友";
                    break;
                case IMAGE://分享好友
                case GROUP:
                    s = "分享给好友";
                    break;
                case BZROB:
                    s = "炫一下";
                    break;
                default:
                    s = "分享";
                    break;
            }
            return s;
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(mType.toString());
        // The right button opens the lottery details page in NewsInfoActivity; shown only for
        // lottery-eligible kinds.
        if (mType.isLotter()) {
            titleBar.setRightButtonImage(R.drawable.ic_gift_details);
            titleBar.setRightButtonVisible(true);
            titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onRightButtonClick() {
                    super.onRightButtonClick();
                    NewsInfoActivity.startActivity(getActivity(), "http://www.share-app.example/app/qwcj.htm", "抽奖详情");
                }
            }, false, true);
        }
    }

    /**
     * Moments text: for an Active, time and destination, plus the creator's name only if UserCache
     * finds the creator; APP gets a short fixed line; IMAGE keeps the caller's content.
     */
    public void buildContent_WC() {
        if (mType == ShareType.GROUP) {
            if (mGroup instanceof Active) {
                Active active = (Active) mGroup;
                User user = UserCache.getInstance().getById(active.creater_id);
                this.mContent = "时间：" + active.getTimeStr2() + "；目的地：" + active.getDestAddrStr()
                        + ((user != null) ? "；发起人：" + user.getDisplayName() : "");
            }
        } else if (mType == ShareType.APP) {
            this.mContent = "此APP可寻宝，速来！";
        } else if (mType == ShareType.IMAGE) {

        }
    }

    /**
     * WeChat text: same Active template as Moments, with a longer fixed line for APP.
     */
    public void buildContent_WX() {
        if (mType == ShareType.GROUP) {
            if (mGroup instanceof Active) {
                Active active = (Active) mGroup;
                User user = UserCache.getInstance().getById(active.creater_id);
                this.mContent = "时间：" + active.getTimeStr2() + "；目的地：" + active.getDestAddrStr()
                        + ((user != null) ? "；发起人：" + user.getDisplayName() : "");
            }
        } else if (mType == ShareType.APP) {
            this.mContent = "挖宝箱，得金币，兑奖品，惊喜不断，朋友多多";
        } else if (mType == ShareType.IMAGE) {

        }
    }

    /**
     * QQ reuses the WeChat text for groups.
     */
    public void buildContent_QQ() {
        if (mType == ShareType.GROUP) {
            buildContent_WX();
        } else if (mType == ShareType.APP) {
            this.mContent = "挖宝箱，得金币，兑奖品，惊喜不断，朋友多多";
        } else if (mType == ShareType.IMAGE) {

        }
    }

    /**
     * Qzone text has two Active templates chosen by type: Outside lists start time, destination,
     * start address, assembly point, days and cost; any other type lists destination, member limit
     * and cost. Both end with the activity's target URL. Sina and Tencent reuse this for groups.
     */
    public void buildContent_QZONE() {
        if (mType == ShareType.GROUP) {
            if (mGroup instanceof Active) {
                Active active = (Active) mGroup;
                if (active.type == ActiveType.Outside) {
                    this.mContent = "发现一个有趣的活动【" + active.getDisplayName() + "】，" + active.getStartTimeStr2() + "出发去" + active.getDestAddrStr() + ",出发地是" + active.getStartAddrStr() + "，集合点是" + active.getAssemAddrStr() + "，行程" + active.getTralDay() + "天，费用" + Active.s2s(active.cost) + "。快来看：" + SocialManager.getInstance().getActiveTargetUrl(active.getId());
                } else {
                    this.mContent = "发现一个有趣的活动【" + active.getDisplayName() + "】，" + active.getStartTimeStr2() + "出发去" + active.getDestAddrStr() + ",人员上线" + active.member_limit + "人，费用" + Active.s2s(active.cost) + "。快来看：" + SocialManager.getInstance().getActiveTargetUrl(active.getId());
                }
            }
        } else if (mType == ShareType.APP) {
            this.mContent = TX_APP;
        } else if (mType == ShareType.IMAGE) {

        }
    }

    /**
     * SMS text embeds the activity URL or the app URL directly in the message body.
     */
    public void buildContent_SMS() {
        if (mType == ShareType.GROUP) {
            if (mGroup instanceof Active) {
                Active active = (Active) mGroup;
                this.mContent = "发现个好玩的活动，【" + active.getDisplayName() + "】，" + active.getStartTimeStr2() + " 出发去" + active.getDestAddrStr() + ",邀你一起来玩耍，报名：" + SocialManager.getInstance().getActiveTargetUrl(active.getId());
            }
        } else if (mType == ShareType.APP) {
            this.mContent = "这是我新下载的趣玩APP，感觉不错，分享给作为朋友的你。里面广场挖宝很有意思，团队定位很实用，还能发现很多附近的活动。我就知道你一定会感兴趣，猛戳：" + SocialManager.getInstance().getAppTargetUrl();
        } else if (mType == ShareType.IMAGE) {

        }
    }

    public void buildContent_SINA() {
        if (mType == ShareType.GROUP) {
            buildContent_QZONE();
        } else if (mType == ShareType.APP) {
            this.mContent = TX_APP;
        } else if (mType == ShareType.IMAGE) {

        }
    }

    public void buildContent_TENCENT() {
        if (mType == ShareType.GROUP) {
            buildContent_QZONE();
        } else if (mType == ShareType.APP) {
            this.mContent = TX_APP;
        } else if (mType == ShareType.IMAGE) {

        }
    }

    @Override
    public void onClick(final View view) {
        // Each matched case replaces this default; a view id not in the switch shares to Sina with
        // code 0 and content left unbuilt.
        SHARE_MEDIA media = SHARE_MEDIA.SINA;
        File picPath = null;
        // Picture source: group avatar for GROUP, the caller's file for IMAGE and BZROB, none for
        // APP.
        if (mType == ShareType.GROUP) {
            picPath = this.mGroup.getAvaterPath();
        } else if (mType == ShareType.IMAGE || mType == ShareType.BZROB) {
            picPath = new File(mImgPath);
        }
        byte shareTypeV = 0;
        qqCall = 0;
        // Every online platform row checks the network first and returns with a toast when it is
        // off; SMS leaves the code at 0, so it never triggers a lottery.
        switch (view.getId()) {//分享目标类型，0为不抽奖
            case R.id.ll_qq: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.QQ;
                shareTypeV = 6;
                buildContent_QQ();
                qqCall = 6;
            }
            break;
            case R.id.ll_weixin: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.WEIXIN;
                shareTypeV = 10;
                // WeChat and Moments drop the group avatar, so the bundled logo bitmap is sent
                // instead.
                if (mType == ShareType.GROUP)
                    picPath = null;
                buildContent_WX();
            }
            break;
            case R.id.ll_cycle: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.WEIXIN_CIRCLE;//朋友圈
                shareTypeV = 9;
                if (mType == ShareType.GROUP)
                    picPath = null;
                buildContent_WC();
            }
            break;
            case R.id.ll_qqzone: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.QZONE;
                shareTypeV = 8;
                buildContent_QZONE();
                qqCall = 8;
            }
            break;
            case R.id.ll_sina: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.SINA;
                shareTypeV = 2;
                buildContent_SINA();
            }
            break;
            case R.id.ll_tencent: {
                if (!NetworkStateReceiver.isNetEnable()) {
                    showToastInfo("亲,你的网络不太给力哟~");
                    return;
                }
                media = SHARE_MEDIA.TENCENT;
                shareTypeV = 3;
                buildContent_TENCENT();
            }
            break;
            case R.id.ll_sms: {
                media = SHARE_MEDIA.SMS;
                buildContent_SMS();
            }
            break;
            // Friend and group rows only open pickers and return; the actual send happens in
            // onActivityResult.
            case R.id.ll_friend: {
                MembersActivity.startSelectFriendActivity(this, false);
            }
            return;
            case R.id.ll_group: {
                GroupSelectActivity.startActivity(this, REQ_SEL_GROUP);
            }
            return;
        }
        // Final copy so the anonymous callback below can read the code.
        final byte shareTypeV_f = shareTypeV;
        // Blocks repeat taps on the same row for three seconds.
        delayEnable(view);
        Bitmap bitmap = null;
        // With no file, the bundled logo bitmap is passed; with a file, the bitmap stays null and
        // the file is used.
        if (picPath == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_share);
            bitmap = drawable.getBitmap();
        }
        SocialManager.getInstance().openShareMedia(this, true, media, null, mContent, mTitle, mTargetUrl, bitmap, picPath, new UINotifyListener<Boolean>() {
            @Override
            protected void onError(Object object) {
            }

            @Override
            protected void onSucceed(Boolean shared) {
                //分享成功
                if (mType.isLotter() && shareTypeV_f != 0) {
                    if (shareTypeV_f == 9) {
                        // 来自朋友圈 延迟5秒
                        titleBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doLottery(shareTypeV_f);
                            }
                        }, 5000);
                    } else {
                        doLottery(shareTypeV_f);
                    }
                }
            }
        });
    }

    /**
     * Sends the platform code to SystemAPI.queryLottery; on success opens LotteryActivity with the
     * returned lottery id, and errors are ignored.
     */
    private void doLottery(byte shareTypeV) {
        SystemAPI.queryLottery(shareTypeV, new UINotifyListener<LotteryChance>() {
            @Override
            protected void onSucceed(LotteryChance object) {
                long lotteryId = object.lotteryId;

                // Passes 1 for GROUP shares, with the group only when it is an Active, or 0 and
                // null for other types.
                LotteryActivity.startActivity(getActivity(), (byte) 1, shareTypeV, lotteryId,
                        mType == ShareType.GROUP ? (byte) 1 : (byte) 0,
                        mType == ShareType.GROUP && mGroup instanceof Active ? (Active) mGroup : null);
            }

            @Override
            protected void onError(Object object) {
            }
        });

    }

    /**
     * 延迟disable
     */
    private void delayEnable(final View view) {
        // A null view is ignored; otherwise the row stops taking clicks at once and is made
        // clickable again after 3000 ms.
        if (view != null) {
            view.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 3000);
        }
    }

    /**
     * Copies every extra into fields and returns false when the type is missing, a GROUP has no
     * group, or an IMAGE or BZROB has no file; APP needs nothing else.
     */
    private boolean handIntent() {
        boolean enable = true;
        Intent it = getIntent();
        mGroup = (GroupBase) it.getSerializableExtra(C_Group);
        mType = (ShareType) it.getSerializableExtra(C_Type);
        mImgPath = it.getStringExtra(C_File);
        mTitle = it.getStringExtra(C_Title);
        mContent = it.getStringExtra(C_Content);
        mTargetUrl = it.getStringExtra(C_Target_Url);
        if (mType != null) {
            if (mType == ShareType.GROUP) {
                enable = mGroup != null;
            } else if (mType == ShareType.APP) {

            } else if (mType == ShareType.IMAGE || mType == ShareType.BZROB) {
                enable = mImgPath != null;
            }
        } else {
            enable = false;
        }

        return enable;
    }

    /**
     * Entry points that fix the share kind: GROUP passes only the group, IMAGE passes file, title,
     * content and URL, and BZROB passes everything but the URL.
     */
    public static void startGroupActivity(Activity mContext, GroupBase group) {
        startActivity(mContext, ShareType.GROUP, group, null, null, null, null);
    }

    public static void startAppActivity(Activity mContext) {

        startActivity(mContext, ShareType.APP, null, null, null, null, null);

    }

    public static void startImageActivity(Activity mContext, String file, String title, String content, String targetUrl) {
        startActivity(mContext, ShareType.IMAGE, null, file, title, content, targetUrl);

    }

    public static void startBzRobActivity(Activity mContext, String file, String title, String content) {
        startActivity(mContext, ShareType.BZROB, null, file, title, content, null);
    }

    /**
     * A call made while ISShow is true is dropped silently; null arguments are left out of the
     * intent, so handIntent reads them back as null.
     */
    private static void startActivity(Activity mContext, ShareType type, GroupBase group, String file, String title, String content, String targetUrl) {
        if (!ISShow) {
            ISShow = true;
            Intent it = new Intent();
            it.setClass(mContext, ShareActivity.class);
            it.putExtra(C_Type, type);
            if (group != null) {
                it.putExtra(C_Group, group);
            }
            if (file != null)
                it.putExtra(C_File, file);
            if (title != null) {
                it.putExtra(C_Title, title);
            }
            if (content != null) {
                it.putExtra(C_Content, content);
            }
            if (targetUrl != null) {
                it.putExtra(C_Target_Url, targetUrl);
            }
            mContext.startActivity(it);
        }
    }
}
