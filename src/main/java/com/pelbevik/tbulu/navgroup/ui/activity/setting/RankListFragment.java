/*
 * Shows a ranking screen in one of two modes: a ranking for a single Active, set through
 * handIntent, or a general ranking switchable among five RankingType tabs. initViews builds the
 * views, the adapter and a pull listener whose onLoad calls loadData with a page number. Page 1
 * clears the list and the three podium slots, and setDate moves the first three users onto the
 * podium before filling the adapter; later pages are appended. In tab mode, requests register
 * their callbacks in mCallBacks so that only the newest response is shown. The image loader is
 * destroyed in onPause and rebuilt in _onResume.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.RankValueType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 排行榜
 */
public class RankListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private PullToRefreshListView ranklistView;
    private View rank_choose_items;
    /**
     * The five tab views; the clicked one gets the selected background and rankTitleNoChoose
     * clears the other four.
     */
    private View tv_rank_charm, tv_rank_rich, tv_rank_good_hunter, tv_rank_hero, tv_rank_bad_luck;
    /**
     * tv_rank_num shows the value column's label; tv_rank_personal shows the user's own rank, and
     * its visibility also decides whether loadData asks for that rank.
     */
    private TextView tv_rank_num, tv_rank_personal;

    /**
     * Podium slots for the first three entries of page 1; load3 fills them and loadData clears
     * them when page 1 is requested.
     */
    private RoleImageView iv_rank_avater_1st, iv_rank_avater_2nd, iv_rank_avater_3rd;
    private TextView tv_rank_name_1st, tv_rank_name_2nd, tv_rank_name_3rd;
    private TextView tv_rank_num_1st, tv_rank_num_2nd, tv_rank_num_3rd;
    /**
     * Created in initViews as an inner instance bound to mListAdapter; its onLoad callback is what
     * calls loadData.
     */
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;

    private View iv_arraw_left, iv_arraw_right;

    private RankListAdapter mListAdapter;
    private Active mActive;

    private boolean isActiveRank = false;//是活动排行榜
    private FiledImgLoader mImgLoader;// 下载头像图片
    /**
     * Set in onPause after the loader is destroyed, so _onResume knows it must build a new one.
     */
    private boolean mImgLoaderDestroyed = false;

    /**
     * Only set in tab mode; it is sent with both ranking requests, so changing it and then calling
     * reset reloads that ranking.
     */
    private RankingType mCurType;//非活动排行榜--排行榜类型

    /**
     * Must be called before initViews runs, because initViews reads isActiveRank to choose the
     * back button, the chooser visibility and the column label; in active mode mActive must be
     * non-null, since loadData reads its id. Always returns true.
     */
    public boolean handIntent(Active mActive, boolean isActiveRank) {
        this.mActive = mActive;
        this.isActiveRank = isActiveRank;
        return true;
    }

    @Override
    protected String getPageTag() {
        return "排行榜";
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Rebuilds the loader that onPause destroyed; rows and podium slots drawn afterwards pick
        // up the new instance through mImgLoader.
        if (mImgLoaderDestroyed) {
            mImgLoader = new FiledImgLoader(getContentView());
            mImgLoaderDestroyed = false;
        }
        // An empty adapter means nothing has loaded yet or the last first-page load failed, so
        // loading is started over.
        if (mListAdapter.getCount() == 0) {
            mPullListener.reset(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying the loader here and flagging it lets _onResume create a fresh one when the
        // page comes back.
        if (mImgLoader != null) {
            mImgLoader.destory();
            mImgLoaderDestroyed = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initViews() {
        // The header is added to the list view, so header rows take list positions ahead of the
        // ranked entries.
        View header = inflate(R.layout.view_rank_header);

        titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setTitle("排行榜");
        if (isActiveRank)
            titleBar.setLeftButtonImage(R.drawable.btn_back);

        ranklistView = (PullToRefreshListView) getViewById(R.id.ranklistView);
        ranklistView.getRefreshableView().addHeaderView(header);
        rank_choose_items = getViewById(R.id.rank_choose_items);
        // The tab chooser is hidden in active mode, where only one ranking is shown.
        if (isActiveRank) {
            rank_choose_items.setVisibility(View.GONE);
        } else {
            rank_choose_items.setVisibility(View.VISIBLE);
        }
        tv_rank_charm = getViewById(R.id.tv_rank_charm);
        tv_rank_rich = getViewById(R.id.tv_rank_rich);
        tv_rank_good_hunter = getViewById(R.id.tv_rank_good_hunter);
        tv_rank_hero = getViewById(R.id.tv_rank_hero);
        tv_rank_bad_luck = getViewById(R.id.tv_rank_bad_luck);
        tv_rank_num = (TextView) getViewById(R.id.tv_rank_num);
        tv_rank_personal = (TextView) getViewById(R.id.tv_rank_personal);
        // Default label for the charm tab, the same code 5 the charm case in onClick uses; it is
        // replaced further down in active mode.
        tv_rank_num.setText(RankValueType.toEnum(5).toString());
        iv_rank_avater_1st = (RoleImageView) getViewById(R.id.iv_rank_avater_1st);
        iv_rank_avater_2nd = (RoleImageView) getViewById(R.id.iv_rank_avater_2nd);
        iv_rank_avater_3rd = (RoleImageView) getViewById(R.id.iv_rank_avater_3rd);
        // Only the first place gets the rank frame.
        iv_rank_avater_1st.setRankFrame(true);
        iv_rank_avater_2nd.setRankFrame(false);
        iv_rank_avater_3rd.setRankFrame(false);
        tv_rank_name_1st = (TextView) getViewById(R.id.tv_rank_name_1st);
        tv_rank_name_2nd = (TextView) getViewById(R.id.tv_rank_name_2nd);
        tv_rank_name_3rd = (TextView) getViewById(R.id.tv_rank_name_3rd);
        tv_rank_num_1st = (TextView) getViewById(R.id.tv_rank_num_1st);
        tv_rank_num_2nd = (TextView) getViewById(R.id.tv_rank_num_2nd);
        tv_rank_num_3rd = (TextView) getViewById(R.id.tv_rank_num_3rd);

        mImgLoader = new FiledImgLoader(getContentView());
        mListAdapter = new RankListAdapter(getActivity());
        ranklistView.setAdapter(mListAdapter);

        // The listener is an inner class of the adapter, so it is tied to this adapter instance;
        // mListAdapter must therefore be built first.
        mPullListener = Objects.requireNonNull(mListAdapter).new DefaultRefreshListener() {

            @Override
            public void onLoading() {
                ranklistView.setRefreshing();
            }

            @Override
            public void onLoad(short page) {
                loadData(page);
            }

            @Override
            public void onRefreshComplete() {
                super.onRefreshComplete();
                ranklistView.onRefreshComplete();
            }

        };
        ranklistView.setOnItemClickListener(this);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        ranklistView.setMode(PullToRefreshBase.Mode.BOTH);
        ranklistView.setShowViewWhileRefreshing(false);
        ranklistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPullListener.onPullDownToRefresh();
                mPullListener.reset(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With nothing listed there is no page to extend, so pull-up restarts from the
                // beginning instead.
                if (mListAdapter.getCount() == 0) {
                    mPullListener.reset(true);
                } else {
                    mPullListener.onPullUpToRefresh();
                }
            }
        });

        if (isActiveRank) {
            tv_rank_num.setText(RankValueType.toEnum(6).toString());
        } else {
            // Tab mode starts on charm and marks that tab as selected.
            mCurType = RankingType.CHARM;
            tv_rank_charm.setBackgroundResource(R.drawable.bg_rank_choose_1);
        }
        // Hiding the personal rank for visitors also stops loadData from requesting it, since
        // loadData checks this view's visibility.
        if (LocalAccountManager.getInstance().isVisistor()) {// 游客不显示
            tv_rank_personal.setVisibility(View.GONE);
        }
        // Registers this fragment's onClick for the five tabs.
        batchClick(this, R.id.tv_rank_rich, R.id.tv_rank_good_hunter, R.id.tv_rank_hero,
                R.id.tv_rank_bad_luck, R.id.tv_rank_charm);
    }

    /**
     * Holds the newest callback for each request, key 1 for the ranking list and key 2 for the own
     * rank; callbacks compare themselves against it to drop stale responses.
     */
    private ConcurrentCrossList<Integer, Object> mCallBacks = new ConcurrentCrossList<Integer, Object>();

    private void loadData(final short page) {
        // Page 1 starts a fresh ranking, so the list and all three podium slots, including their
        // click listeners, are cleared before any response arrives.
        if (page == 1) {
            mListAdapter.removeAll();
            iv_rank_avater_1st.setImageResource(0);
            iv_rank_avater_1st.setImageDrawable(null);
            iv_rank_avater_1st.setOnClickListener(null);
            tv_rank_name_1st.setText(null);
            tv_rank_num_1st.setText(null);
            iv_rank_avater_2nd.setImageResource(0);
            iv_rank_avater_2nd.setImageDrawable(null);
            iv_rank_avater_2nd.setOnClickListener(null);
            tv_rank_name_2nd.setText(null);
            tv_rank_num_2nd.setText(null);
            iv_rank_avater_3rd.setImageResource(0);
            iv_rank_avater_3rd.setImageDrawable(null);
            iv_rank_avater_3rd.setOnClickListener(null);
            tv_rank_name_3rd.setText(null);
            tv_rank_num_3rd.setText(null);
        }
        if (isActiveRank) {// 活动排行榜
            // Active mode loads by the activity's id, and these callbacks are not checked against
            // mCallBacks.
            SystemAPI.loadBzPhList(mActive.getId(), page,
                    new UINotifyListener<List<ActivityTreasureRankings>>() {

                        @Override
                        protected void onPostExecute() {

                        }

                        @Override
                        protected void onError(Object exception) {
                            showToastInfo(exception.toString());
                            // On failure the adapter is given the reload prompt text instead of
                            // rows.
                            mListAdapter.setNoDate("重新加载");
                        }

                        @Override
                        protected void onSucceed(List<ActivityTreasureRankings> infos) {
                            List<RankUser> users = new ArrayList<RankUser>();
                            // A null or empty response still goes through setDate with an empty
                            // list, so page 1 ends with an empty list and an empty podium.
                            if (infos != null && infos.size() > 0) {
                                for (ActivityTreasureRankings one : infos) {
                                    users.add(new RankUser(one));
                                }
                            }
                            setDate(users, page);
                        }
                    });
            if (tv_rank_personal.getVisibility() == View.VISIBLE)// 非游客，请求自己排名
                SystemAPI.loadMyActiveRanking(LocalAccountManager.getInstance().getUid(),
                        mActive.getId(), new UINotifyListener<RankingInfo>() {
                            @Override
                            protected void onError(Object exception) {
                                showToastInfo(exception.toString());
                            }

                            @Override
                            protected void onSucceed(RankingInfo info) {
                                tv_rank_personal.setText("你当前排名：" + info.ranks);
                            }
                        });

        } else {// 非活动，排行榜
            final UINotifyListener<List<RankingInfo>> r1 = new UINotifyListener<List<RankingInfo>>() {

                @Override
                protected void onError(Object exception) {
                    showToastInfo(exception.toString());
                    mListAdapter.setNoDate("重新加载");
                }

                @Override
                protected void onSucceed(List<RankingInfo> infos) {
                    // A newer loadData call replaces key 1 before this response arrives, for
                    // example when the user switches from charm to rich while charm is still
                    // loading; the old callback then is no longer current and drops its result, so
                    // the rich list is not overwritten.
                    if (mCallBacks.get(1) != this)
                        return;
                    List<RankUser> users = new ArrayList<RankUser>();
                    if (infos != null && infos.size() > 0) {
                        for (RankingInfo one : infos) {
                            users.add(new RankUser(one));
                        }
                    }
                    setDate(users, page);
                }

            };
            // Registered before the request is sent, so the check in onSucceed sees this callback
            // as current.
            mCallBacks.update(1, r1);
            SystemAPI.loadRankingList(mCurType, page, r1);

            if (tv_rank_personal.getVisibility() == View.VISIBLE) {// 非游客，请求自己排名
                final UINotifyListener<RankingInfo> r2 = new UINotifyListener<RankingInfo>() {
                    @Override
                    protected void onError(Object exception) {
                        showToastInfo(exception.toString());
                    }

                    @Override
                    protected void onSucceed(RankingInfo info) {
                        // Same staleness check as the list callback, using key 2.
                        if (mCallBacks.get(2) != this)
                            return;
                        tv_rank_personal.setText("你当前排名：" + info.ranks);
                    }
                };
                mCallBacks.update(2, r2);
                SystemAPI.loadMyRanking(mCurType, r2);
            }
        }
    }

    private void setDate(List<RankUser> users, int page) {
        // On page 1, load3 removes up to three leading users from the list, so the adapter gets
        // only the rest: with ten users, three go to the podium and seven to the list. Later pages
        // are appended whole.
        if (page == 1) {
            load3(users);
            mListAdapter.setList(users);

        } else {
            mListAdapter.loadData(users);
        }
    }

    /**
     * Fills the podium from the head of users and removes each placed entry from that same list; a
     * null or empty list leaves the cleared podium as it is.
     */
    private void load3(List<RankUser> users) {
        if (users == null || users.size() == 0)
            return;
        RankUser one = users.get(0);
        users.remove(0);
        // An avatar value above zero is loaded through mImgLoader; otherwise a built-in drawable
        // is chosen by isSex, in the 214 size for first place.
        if (one.user.getAvater() > 0)
            iv_rank_avater_1st.setRole(mImgLoader, one.user);
        else
            iv_rank_avater_1st.setImageResource(one.user.isSex() ? R.drawable.ic_user_men_214
                    : R.drawable.ic_user_women_214);
        iv_rank_avater_1st.setBackgroundResource(0);
        tv_rank_name_1st.setText(one.user.getDisplayName());
        tv_rank_num_1st.setText(one.getText3());
        // Captured in a final local so the listener opens the user who was shown when it was set.
        final User user1st=one.user;
        iv_rank_avater_1st.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfoActivity.startFriendActivity(getActivity(),user1st);
            }
        });

        // Second and third slots are filled only if entries remain, so a page with one user leaves
        // them cleared.
        if (users.size() > 0) {
            one = users.get(0);
            users.remove(0);
            if (one.user.getAvater() > 0)
                iv_rank_avater_2nd.setRole(mImgLoader, one.user);
            else
                iv_rank_avater_2nd.setImageResource(one.user.isSex() ? R.drawable.ic_user_men_128
                        : R.drawable.ic_user_women_128);
            tv_rank_name_2nd.setText(one.user.getDisplayName());
            tv_rank_num_2nd.setText(one.getText3());
            final User user2nd=one.user;
            iv_rank_avater_2nd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserInfoActivity.startFriendActivity(getActivity(),user2nd);
                }
            });

        }

        if (users.size() > 0) {
            one = users.get(0);
            users.remove(0);
            if (one.user.getAvater() > 0)
                iv_rank_avater_3rd.setRole(mImgLoader, one.user);
            else
                iv_rank_avater_3rd.setImageResource(one.user.isSex() ? R.drawable.ic_user_men_128
                        : R.drawable.ic_user_women_128);
            tv_rank_name_3rd.setText(one.user.getDisplayName());
            tv_rank_num_3rd.setText(one.getText3());
            final User user3rd=one.user;
            iv_rank_avater_3rd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserInfoActivity.startFriendActivity(getActivity(),user3rd);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {

        // Each tab case marks itself, sets the column label from a RankValueType code, clears the
        // other four tabs, stores its RankingType and resets the pull listener so the list reloads
        // from the start.
        switch (v.getId()) {

            case R.id.tv_rank_charm: {
                tv_rank_charm.setBackgroundResource(R.drawable.bg_rank_choose_1);
                tv_rank_num.setText(RankValueType.toEnum(5).toString());
                rankTitleNoChoose(tv_rank_good_hunter, tv_rank_rich, tv_rank_hero, tv_rank_bad_luck);
                mCurType = RankingType.CHARM;
                mPullListener.reset(true);
            }
            break;

            case R.id.tv_rank_rich: {
                tv_rank_rich.setBackgroundResource(R.drawable.bg_rank_choose_1);
                tv_rank_num.setText(RankValueType.toEnum(1).toString());
                rankTitleNoChoose(tv_rank_charm, tv_rank_good_hunter, tv_rank_hero, tv_rank_bad_luck);
                mCurType = RankingType.COIN;
                mPullListener.reset(true);
            }
            break;

            case R.id.tv_rank_good_hunter: {
                tv_rank_good_hunter.setBackgroundResource(R.drawable.bg_rank_choose_1);
                tv_rank_num.setText(RankValueType.toEnum(2).toString());
                rankTitleNoChoose(tv_rank_charm, tv_rank_rich, tv_rank_hero, tv_rank_bad_luck);
                mCurType = RankingType.HNUT_TREASURE;
                mPullListener.reset(true);
            }
            break;

            case R.id.tv_rank_hero: {
                tv_rank_hero.setBackgroundResource(R.drawable.bg_rank_choose_1);
                tv_rank_num.setText(RankValueType.toEnum(3).toString());
                rankTitleNoChoose(tv_rank_charm, tv_rank_good_hunter, tv_rank_rich, tv_rank_bad_luck);
                mCurType = RankingType.HERO;
                mPullListener.reset(true);
            }
            break;

            case R.id.tv_rank_bad_luck: {
                tv_rank_bad_luck.setBackgroundResource(R.drawable.bg_rank_choose_1);
                tv_rank_num.setText(RankValueType.toEnum(4).toString());
                rankTitleNoChoose(tv_rank_charm, tv_rank_good_hunter, tv_rank_hero, tv_rank_rich);
                mCurType = RankingType.ASS;
                mPullListener.reset(true);
            }
            break;

            default:
                break;
        }

    }

    /**
     * Gives every passed view the transparent background used for unselected tabs.
     */
    private void rankTitleNoChoose(View... vs) {
        for (View view : vs) {
            view.setBackgroundResource(R.drawable.bg_transparent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts header rows, which yield null here, so taps on a header open
        // nothing.
        RankUser user = (RankUser) parent.getItemAtPosition(position);
        if (user != null)
            UserInfoActivity.startFriendActivity(getActivity(), user.user);
    }

    /**
     * Turns both response types into one row model; isActive picks how getText1 and getText3
     * format it.
     */
    private static class RankUser {
        public RankUser(ActivityTreasureRankings one) {
            this.user = User.parseSimpleUser(one.userInfo);
            this.ranks = one.point_no;
            // For activity rankings productTotal holds end_point_time, which getText3 formats
            // through DateUtil.getHMS.
            this.productTotal = one.end_point_time;
            this.isActive = true;
        }

        public RankUser(RankingInfo one) {
            this.user = User.parseSimpleUser(one.simpleUserInfo);
            this.ranks = one.ranks;
            this.productTotal = one.productTotal;
        }

        public String getText3() {
            return isActive ? DateUtil.getHMS(productTotal) : "" + productTotal;
        }

        public String getText1(int pos) {
            // In active mode the shown rank is the row position plus four, because three entries
            // sit on the podium: position 0 shows 4 and position 6 shows 10. Other rankings show
            // the server's ranks value.
            return isActive ? (pos + 4) + "" : ranks + "";
        }

        User user;
        int ranks;// 排名
        long productTotal;// 排行数值 或者 点位使用时间
        boolean isActive = false;// 是不是活动排行榜
    }

    private class RankListAdapter extends LoadableListAdapter<RankUser> {

        public RankListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and keep their child views in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_rank, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_rank_pos = (TextView) convertView.findViewById(R.id.tv_rank_pos);
                viewHolder.iv_rank_role = (RoleImageView) convertView
                        .findViewById(R.id.iv_rank_role);
                viewHolder.tv_rank_role_name = (TextView) convertView
                        .findViewById(R.id.tv_rank_role_name);
                viewHolder.tv_rank_num_value = (TextView) convertView
                        .findViewById(R.id.tv_rank_num_value);

                // The small frame is set only when the row is created, since recycled rows keep
                // it.
                viewHolder.iv_rank_role.setSmallFrame();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RankUser info = (RankUser) getItem(position);
            viewHolder.tv_rank_pos.setText(info.getText1(position));
            // Unlike load3, any non-zero avatar value goes to the loader here.
            if (info.user.getAvater() != 0) {
                viewHolder.iv_rank_role.setRole(mImgLoader, info.user);
            } else {
                viewHolder.iv_rank_role.setImageResource(info.user.isSex() ? R.drawable.ic_user_men
                        : R.drawable.ic_user_women);
            }
            viewHolder.tv_rank_role_name.setText(info.user.getDisplayName());
            viewHolder.tv_rank_num_value.setText(info.getText3());
            return convertView;
        }
    }

    /**
     * Cached child views of one list row, stored as the row view's tag.
     */
    private class ViewHolder {
        TextView tv_rank_pos;
        RoleImageView iv_rank_role;
        TextView tv_rank_role_name;

        TextView tv_rank_num_value;
    }
}
