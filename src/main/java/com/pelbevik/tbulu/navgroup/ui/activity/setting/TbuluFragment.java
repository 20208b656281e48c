/*
 * The "me" page. It shows the account's avatar, name, signature and level, its counts of
 * treasures, groups and activities, and how its charm ranking has moved since the last stored
 * value. Taps on its rows are routed to other screens. initViews binds the views and click
 * handlers once. _onResume refreshes from LocalAccountManager and the local caches on every
 * resume, then starts up to two asynchronous loads whose callbacks write into the same views and
 * into the shared User object. Visitors get placeholder text and no ranking load. Several entries
 * go through checkLogin before they navigate.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveListActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.CommonWebviewActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MyGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.ScanQrActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.ShowTreasuresActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.AppListActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.FeedbackActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DESCoder;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

/**
 * 我页面
 */
public class TbuluFragment extends BaseFragment implements View.OnClickListener {

    private RoleImageView account_advater;
    private TextView acc_name;
    private TextView acc_nick;
    private TextView acc_levle;
    /**
     * Created in initViews from the content view, handed to the avatar view to load the role
     * image, and released in onDestroy.
     */
    private FiledImgLoader imgLoader;
    /**
     * Row that shows how far the ranking moved; the ranking callback shows or hides it.
     */
    private View ll_rank_position;
    private TextView tv_rank_arrow;
    private TextView tv_rank_position;

    @Override
    protected String getPageTag() {
        return "我页签";
    }

    @Override
    protected String getLogTag() {
        return "TbuluFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tbulu;
    }

    @Override
    public void _onResume() {
        Logger.i("TbuluFragment _onResume");
        // A null account leaves every view as initViews set it, and no load starts.
        User mAccount = LocalAccountManager.getInstance().getLoggedAccountRole();
        if (mAccount != null) {
            // 用户头像
            account_advater.setFrameSize(AppHelper.dip2px(getActivity(), 60));
            account_advater.setRole(imgLoader, mAccount);
            // Visitors get fixed placeholder texts, a hidden level and an accent-colored second
            // line. Count labels are not filled and no load starts.
            if (LocalAccountManager.getInstance().isVisistor()) {
                setSafeText(acc_name, "游客");
                setSafeText(acc_nick, "未登录");
                acc_levle.setVisibility(View.GONE);
                acc_nick.setTextColor(getResources().getColor(R.color.bg_app_style));
            } else {
                setSafeText(acc_name, mAccount.getDisplayName());
                setSafeText(acc_nick, mAccount.signature);
                // 等级
                acc_levle.setText(mAccount.getLevel());

                // 宝藏
                setSafeText(R.id.bz_num, "" + mAccount.getTreasuresNum());
                // The group and activity counts first come from the local caches, so the page
                // shows numbers before any server reply, which may overwrite them.
                setSafeText(R.id.group_num, "" + GroupCache.getInstance().getCount());
                setSafeText(R.id.active_num, "" + ActiveCache.getInstance().getCount());

                // bzNumCache works as a loaded-once marker. While it is null the counts are
                // requested on every resume. Once onSucceed fills it, later resumes skip the
                // request and show only the local cache counts.
                if (mAccount.bzNumCache == null) {
                    FriendManager.getInstance().LoadSomeNums(mAccount.getId(), new UINotifyListener<UserTeamAndActivityCountInfo>() {

                        @Override
                        protected void onPostExecute() {
                        }

                        @Override
                        protected void onSucceed(UserTeamAndActivityCountInfo info) {
                            setSafeText(R.id.group_num, "" + info.teams);
                            setSafeText(R.id.active_num, "" + info.activitys);
                             setSafeText(R.id.active_num, ""+ActiveCache.getInstance().getCount());
                            setSafeText(R.id.watch_num, "" + info.watchActivitys);
                            // Filling bzNumCache ends the null condition checked above. Coins,
                            // charm, level and praise count are also stored on the shared account
                            // object that LocalAccountManager returned.
                            mAccount.bzNumCache = info.diggingTotal;
                            mAccount.setCoinCharm(info.totalCoin, info.charm);
                            mAccount.levle = info.level;
                            mAccount.zan = info.praiseCount;
                        }

                        @Override
                        protected void onError(Object error) {
                            // The error object is shown as its toString text.
                            showToastInfo(error.toString());
                        }
                    });
                }
                // Compares the charm rank from the server with the one stored for this user in
                // MySetting and shows how far it moved.
                SystemAPI.loadMyRanking(RankingType.CHARM, new UINotifyListener<RankingInfo>() {
                    @Override
                    protected void onSucceed(RankingInfo info) {
                        // Views are touched only while the page is resumed and visible, since the
                        // reply can arrive after the user has left the page.
                        if (isResumed() && isVisible()) {
                            // A stored rank of 0 or less counts as none stored yet; pos then stays
                            // 0 and the row is hidden.
                            int oldRank = MySetting.getInstance().getRank(LocalAccountManager.getInstance().getUid());
                            int pos = 0;
                            if (oldRank > 0)
                                pos = info.ranks - oldRank;
                            if (pos == 0)// 排名无变化
                                batchVisible(View.GONE, ll_rank_position);
                            else if (pos > 0) {// 排位上升
                                tv_rank_arrow.setText("你上升了 ");
                                tv_rank_arrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_up, 0, 0, 0);
                                tv_rank_position.setText("" + (pos));
                                batchVisible(View.VISIBLE, ll_rank_position);
                            } else if (pos < 0) {// 排位下降
                                tv_rank_arrow.setText("你下降了 ");
                                tv_rank_arrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_up, 0, 0, 0);
                                tv_rank_position.setText("" + (-pos));
                                batchVisible(View.VISIBLE, ll_rank_position);
                            }
                            // The stored rank is rewritten only when it changed or none was stored
                            // yet. The first load therefore records a baseline without showing any
                            // movement.
                            if (pos != 0 || oldRank <= 0)// 记录旧排名
                                MySetting.getInstance().setRank(info.ranks, LocalAccountManager.getInstance().getUid());
                        }
                    }

                    @Override
                    protected void onError(Object error) {
                        showToastInfo(error.toString());
                    }
                });
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must come before the avatar is set in _onResume, which passes this loader to the avatar
        // view.
        imgLoader = new FiledImgLoader(getContentView());
        account_advater = (RoleImageView) getViewById(R.id.account_advater);
        acc_name = (TextView) getViewById(R.id.acc_name);
        acc_nick = (TextView) getViewById(R.id.acc_nick);
        acc_levle = (TextView) getViewById(R.id.acc_levle);
        ll_rank_position = getViewById(R.id.ll_rank_position);
        tv_rank_arrow = (TextView) getViewById(R.id.tv_rank_arrow);
        tv_rank_position = (TextView) getViewById(R.id.tv_rank_position);

        // Fixed visibility for optional rows: the treasure row is shown, while the
        // watched-activity row, its divider and the shopping row are hidden.
        getViewById(R.id.bz_lay).setVisibility(View.VISIBLE);
        getViewById(R.id.watch_lay).setVisibility(View.GONE);
        getViewById(R.id.watch_lay_line).setVisibility(View.GONE);
        getViewById(R.id.shopping_layout).setVisibility(View.GONE);

        batchVisible(View.VISIBLE, R.id.ic_share_yl);

        // Each id listed here has a case in onClick. The share icon made visible above is not
        // among them.
        batchClick(this, R.id.bz_lay, R.id.group_lay, R.id.active_lay, R.id.watch_lay, R.id.rank, R.id.my_bag, R.id.shop, R.id.shopping, R.id.account_lay, R.id.scan, R.id.tell_friend,
                R.id.bule_share, R.id.feedback, R.id.setting, R.id.rec_apps);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imgLoader is still null if initViews never ran.
        if (imgLoader != null)
            imgLoader.destory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_lay:// 我的小队
                MyGroupActivity.startActivity(getActivity());
                break;
            case R.id.account_lay:// 我的信息
                // A true result from checkLogin ends the handler without navigating. The same
                // guard comes before the account, treasure, bag, rank and both shop entries.
                if (MainApplication.getContext().checkLogin(getThis())) {

                    return;
                }
                UserInfoActivity.startFriendActivity(getActivity(), LocalAccountManager.getInstance().getLoggedAccountRole());
                break;
            case R.id.bz_lay:// 我的宝藏
                // The treasure count is read back from its label. Text that is not a number parses
                // as 0, and a count of 0 or less opens nothing.
                TextView bz_num = (TextView) getViewById(R.id.bz_num);
                if (bz_num != null) {
                    int bznum = Utils.Integer.tryParse(bz_num.getText().toString(),0);
                    if (bznum > 0) {
                        if (MainApplication.getContext().checkLogin(getThis())) {

                            return;
                        }
                        ShowTreasuresActivity.startActivity(getActivity(), 0L, 0);
                    }
                }
                break;
            case R.id.active_lay:// 我的活动
                ActiveListActivity.startActivity(getActivity(), 0L);
                break;
            case R.id.watch_lay:// 围观活动
                ActiveListActivity.startActivity(getActivity(), 0L, true);
                break;
            case R.id.my_bag:
                if (MainApplication.getContext().checkLogin(getThis())) {

                    return;
                }
                BagActivity.startActivity(getActivity());
                break;
            case R.id.rank:
                if (MainApplication.getContext().checkLogin(getThis())) {

                    return;
                }
                RankListActivity.startActivity(getActivity());
                break;
            case R.id.tell_friend:
                ShareActivity.startAppActivity(getActivity());
                break;
            case R.id.bule_share:
                AppHelper.sendAppByBt(getActivity());
                break;
            case R.id.shopping:
                if (MainApplication.getContext().checkLogin(getThis())) {

                    return;
                }
                // true picks the shop variant whose title bar shows the bag button; the shop row
                // below passes false.
                ShopActivity.startActivity(getActivity(), true);
                break;
            case R.id.shop:
                if (MainApplication.getContext().checkLogin(getThis())) {

                    return;
                }
                ShopActivity.startActivity(getActivity(), false);
                break;
            case R.id.scan:
                ScanQrActivity.startActivity(getActivity());
                break;
            case R.id.feedback:
                FeedbackActivity.startActivity(getActivity());
                break;
            case R.id.rec_apps:
                AppListActivity.startActivity(getActivity());
                break;
            case R.id.setting:
                SettingActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /** 跳转网页版 */
    private void goWebShop() {
        // Builds the mall URL the same way ShopFragment does and opens it in the common web-view
        // activity.
        String url = (CommConst.SVR_IP.contains("2bulu") ? "http://www.mall-server.example" : "http://192.168.100.60/tbl") + "/mall/mall.htm" + "?terminalType=1&timestamp=" + System.currentTimeMillis() + "&userId=" + DESCoder.encode2(""
                + LocalAccountManager.getInstance().getUid());
        CommonWebviewActivity.launch(getActivity(), url, null, false, 0);
    }

}
