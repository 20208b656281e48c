/*
 * Shows a pull-to-refresh list of nearby users under one header that sums up nearby activities and
 * groups and holds a square chat entry. initViews builds the header and list and sends pull
 * gestures to a DefaultRefreshListener, whose onLoad calls loadData with a page cursor. loadData
 * waits for a location fix if there is none; otherwise it starts two requests, a 20-user page and
 * the around summary. User pages are deduplicated by id through mNearMap, and the summary is bound
 * into the header through ViewHolder objects kept as view tags. Row taps open user info, and
 * header taps open detail, list or create screens.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.near;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelbevik.android.entity.input.AroundInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCreateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.group.CreateGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.SearchGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleItemView;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NearFragment  extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * The pull-to-refresh wrapper; mListView is the ListView inside it, which receives the header
	 * and the adapter.
	 */
	protected PullToRefreshAdapterViewBase mListViewT;
	protected ListView mListView;
    protected RoleListAdapter mListAdapter;
    /**
     * Drives paging: its onLoad passes the cursor to loadData, and reset restarts loading, as
     * _onResume and the first location fix use it.
     */
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;

	protected int getLayoutId() {
		return R.layout.fragment_near;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mListViewT = (PullToRefreshAdapterViewBase) getViewById(R.id.listView);
		mListView = (ListView) mListViewT.getRefreshableView();
		// The header is added before setAdapter below, which ListView requires on Android versions
		// before 4.4.
		this.initHeadViews();

        mListAdapter = new RoleListAdapter(getThis().getActivity(), mListView, mPullListener);
        // onRefreshComplete also calls the wrapper's onRefreshComplete so the pull-to-refresh view
        // leaves its refreshing state once a load ends.
        mPullListener = mListAdapter.new DefaultRefreshListener() {
            public void onLoad(short cursor) {
                loadData(cursor);
            }

            @Override
            public void onRefreshComplete() {
                super.onRefreshComplete();
                mListViewT.onRefreshComplete();
            }

            @Override
            public void onLoading() {
            }
        };
        mListAdapter.setMode(RoleItemView.ViewMode.Near);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);

		// BOTH enables pull-down and pull-up, and the listener below forwards each gesture to
		// mPullListener.
		mListViewT.setMode(PullToRefreshBase.Mode.BOTH);
		mListViewT.setShowViewWhileRefreshing(true);
		mListViewT.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mPullListener.onPullDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mPullListener.onPullUpToRefresh();
			}
		});
		TitleBar titleBar = (TitleBar) getViewById(R.id.titleBar);
		titleBar.setTitle("附近");
	}

    /**
     * Three header sections: activities and groups share the view_near_list_head layout, and the
     * square chat entry uses view_near_gc_head.
     */
    private View head_active;
    private View head_group;
    private View head_gc;
    private void initHeadViews() {
        // All three sections sit in one vertical LinearLayout added as a single list header, so
        // they scroll with the rows and take list position 0.
        LinearLayout head=new LinearLayout(MainApplication.getContext());
        head.setOrientation(LinearLayout.VERTICAL);
        this.head_active =  inflate(R.layout.view_near_list_head);
        this.head_group =  inflate(R.layout.view_near_list_head);
        this.head_gc =  inflate(R.layout.view_near_gc_head);
        head.addView(head_active,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        head.addView(head_group,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        head.addView(head_gc,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each ViewHolder stores itself as its view's tag, which the around-info callback reads
        // back, and bindData later replaces these titles; head_gc gets no holder and is reached
        // through findViewById.
        ViewHolder holder = new ViewHolder(this.head_active);
        holder.tv_title.setText("附近有10个活动");
        holder = new ViewHolder(this.head_group);
        holder.tv_title.setText("附近有10个圈子");

        mListView.addHeaderView(head);
        // Tapping the gc_lay area opens the map chat for the Square singleton.
        head_gc.findViewById(R.id.gc_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapChatActivity.startActivity(getActivity(), Square.getInstance());
            }
        });
    }

	@Override
	public void _onResume() {
		super._onResume();
		// Loading restarts only while nothing is listed; a list that already has rows is left as
		// it is when the fragment resumes.
		if (mListAdapter.getCount() == 0) {
            mPullListener.reset();
        }
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header was added without a data object, so getItemAtPosition returns null for it and
        // the early return ignores taps there; every other row is cast to User.
        User role = (User) adapterView.getItemAtPosition(position);
        if (role == null) {
            return;
        }
        UserInfoActivity.startFriendActivity(getActivity(), role);
    }

    /**
     * User ids already added to the list. Each page adds only ids not seen before. Entries are
     * cleared when page 1 arrives.
     */
    private ConcurrentHashMap<Long,User> mNearMap = new ConcurrentHashMap<Long, User>();
    /**
     * Whether the last user page was full; onPostExecute reads it to decide whether to mark the
     * end of the list, then clears it.
     */
    private boolean haveMore = true;
	/**
	 * Loads nearby people and the nearby activity/group summary for the current location.
	 */
	private void loadData(final short cursor) {
        if (mListAdapter.getCount() == 0) {
            dismissLoading();
        }

        // Without a fix no request is sent; the one-shot listener below restarts loading once a
        // location arrives.
        final Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
        if (mCurLoc == null) {
            showToastInfo("正在定位中...");
            BDLocationProvider.getInstance().setRealOnLocationListener(new BDLocationProvider.OnLocationListener() {
                @Override
                public void onGetAddr(MKAddrInfo addr) {

                }

                @Override
                public void onLocation(Location location) {
                    // reset restarts loading, and the listener removes itself so that later fixes
                    // do not reset the list again.
                    mPullListener.reset();
                    BDLocationProvider.getInstance().setRealOnLocationListener(null);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // The page size of 20 here must match the 20 in the full-page check in onSucceed.
            FriendManager.getInstance().loadRoundPeople(cursor, 20, mCurLoc, false, true, new UINotifyListener<List<User>>() {

                @Override
                protected void onPostExecute() {
                    dismissLoading();
                    // The flag is tested before it is cleared. If onSucceed has just seen a full
                    // page, the flag is still true and paging continues; otherwise
                    // setScrollIsNoDate marks the end of the list. Because it is cleared here, a
                    // load that never reaches onSucceed, such as an error, finds it false at the
                    // next check.
                    if (!haveMore)
                        mListViewT.setScrollIsNoDate();
                    haveMore = false;
                }

                @Override
                protected void onError(Object object) {
                    // The error object's text is shown as it is and the adapter is told of the
                    // failure, while haveMore is left to onPostExecute.
                    showToastInfo(object.toString());
                    mListAdapter.onError();
                }

                @Override
                protected void onSucceed(List<User> object) {
                    // Page 1 (a pull-down refresh or a reset) starts the list and the seen ids over.
                    if (cursor == 1) {
                        mNearMap.clear();
                        mListAdapter.removeAll();
                    }
                    // Only ids not yet in mNearMap reach the adapter, so a user returned on two
                    // pages appears once; for example, page 2 with ids 7 and 8, where 7 came on
                    // page 1, adds only 8.
                    List<User> list = new ArrayList<>();
                    if (object != null && object.size() > 0) {
                        for (User one : object) {
                            if (!mNearMap.containsKey(one.getId())) {
                                mNearMap.put(one.getId(), one);
                                list.add(one);
                            }
                        }
                    }
                    mListAdapter.addUsers(list);
                    // A page shorter than 20 ends paging: 13 users sets false, while exactly 20
                    // keeps it true. The length counts users before deduplication, and a null
                    // result falls to the else branch and sets true.
                    if (object != null && object.size() < 20) {
                        haveMore = false;
                    } else {
                        haveMore = true;
                    }
                }
            });

            // Requested again on every load, so each pull also refreshes the header; longitude is
            // passed before latitude, and both are narrowed to float.
            SystemAPI.getAroundInfo(LocalAccountManager.getInstance().getUid(), (float)mCurLoc.getLongitude(),(float)mCurLoc.getLatitude(),new UINotifyListener<AroundInfo>(){
                @Override
                protected void onSucceed(AroundInfo object) {
                    // The tag was set by the ViewHolder created in initHeadViews, and a new holder
                    // is built only if the tag is missing.
                    ViewHolder holder = (ViewHolder) head_active.getTag();
                    if (holder ==null){
                        holder =new ViewHolder(head_active);
                    }
                    // The server lists become Active and Group models, but the totals, not the
                    // list sizes, decide the header titles.
                    List<Active>  list =Active.toActives(object.activityInfos);
                    holder.bindData(true,object.activityTotal,list);
                    holder=(ViewHolder) head_group.getTag();
                    if (holder ==null){
                        holder =new ViewHolder(head_group);
                    }
                    List<Group>  list2 =Group.toGroups(object.groupInfos);
                    holder.bindData(false,object.groupTotal,list2);
                    TextView tv_gc_desc = (TextView) head_gc.findViewById(R.id.tv_gc_desc);
                    String text ="";
                    // Below 100 chatters a fixed invitation is shown. At 150, for example, the
                    // text is built around Role.getRLightName("150", true) before spanText renders
                    // it into the view.
                    if (object.chatPersonTotal<100){
                        text="趣聊，遇到附近志趣相投的人";
                    }else{
                        text="有"+ Role.getRLightName(object.chatPersonTotal+"",true)+ "人正在热聊";
                    }
                    SpanEditText.spanText(tv_gc_desc,text);
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                }
            });
        }
	}

    /**
     * Holds the views of one list-head section, which has a title and up to two entries.
     */
    private class ViewHolder{
        TextView tv_title;
        RoleImageView ic_advater_0;
        TextView tv_tilte_0;
        TextView tv_desc_0;
        RoleImageView ic_advater_1;
        TextView tv_tilte_1;
        TextView tv_desc_1;
        View two_lay;
        View mActiveItemView1;
        View mActiveItemView2;

        /**
         * Looks up each child by id and calls setSmallFrame on both avatars, so any parent passed
         * in must contain them; the holder then stores itself as the parent's tag.
         */
        public ViewHolder(View parent){
            tv_title = (TextView) parent.findViewById(R.id.tv_title);
            ic_advater_0 = (RoleImageView) parent.findViewById(R.id.ic_advater_0);
            tv_tilte_0 = (TextView) parent.findViewById(R.id.tv_tilte_0);
            tv_desc_0 = (TextView) parent.findViewById(R.id.tv_desc_0);
            ic_advater_1 = (RoleImageView) parent.findViewById(R.id.ic_advater_1);
            tv_tilte_1 = (TextView) parent.findViewById(R.id.tv_tilte_1);
            tv_desc_1 = (TextView) parent.findViewById(R.id.tv_desc_1);
            two_lay = parent.findViewById(R.id.two_lay);
            mActiveItemView1=parent.findViewById(R.id.mActiveItemView1);
            mActiveItemView2=parent.findViewById(R.id.mActiveItemView2);
            ic_advater_0.setSmallFrame();
            ic_advater_1.setSmallFrame();
            parent.setTag(this);
        }
        /**
         * count is the server total. Above zero, the title shows it, entry 0 binds list.get(0) (so
         * the list needs at least one element then), and entry 1 shows only when a second element
         * exists; for example, count 5 with a one-element list hides mActiveItemView2. At zero the
         * entry area is hidden and the title invites the user to create one.
         */
        public <T extends GroupBase> void bindData(boolean isActive,int count,List<T> list){
            final String name=isActive?"活动":"圈子";
            if (count>0){
                tv_title.setText("附近有"+count+"个"+name);
                GroupBase active=list.get(0);
                ic_advater_0.setRole(mListAdapter.getFiledImgLoader(),active);
                tv_tilte_0.setText(active.getDisplayName());
                // Active entries show the destination address, and any other GroupBase is cast to
                // Group and shows its area.
                if (active instanceof Active){
                    tv_desc_0.setText(((Active) active).getDestAddrStr());
                }else{
                    tv_desc_0.setText(((Group) active).getArea());
                }
                // The bound model is kept as the view's tag, so a click opens the info screen for
                // what is shown now, even after a later rebind.
                mActiveItemView1.setTag(active);
                mActiveItemView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object obj=view.getTag();
                        if (obj instanceof Active){
                            Active params=(Active) obj;
                            ActiveInfoActivity.startActivity(getActivity(),params);
                        }else{
                            Group params=(Group) obj;
                            GroupInfoActivity.startActivity(getActivity(),params);
                        }
                    }
                });
                mActiveItemView2.setVisibility(list.size()>1?View.VISIBLE:View.GONE);
                if (list.size()>1){
                    active=list.get(1);
                    ic_advater_1.setRole(mListAdapter.getFiledImgLoader(),active);
                    tv_tilte_1.setText(active.getDisplayName());
                    if (active instanceof Active){
                        tv_desc_1.setText(((Active) active).getDestAddrStr());
                    }else{
                        tv_desc_1.setText(((Group) active).getArea());
                    }
                    mActiveItemView2.setTag(active);
                    mActiveItemView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object obj=view.getTag();
                            if (obj instanceof Active){
                                Active params=(Active) obj;
                                ActiveInfoActivity.startActivity(getActivity(),params);
                            }else{
                                Group params=(Group) obj;
                                GroupInfoActivity.startActivity(getActivity(),params);
                            }
                        }
                    });
                }
                // The title is 35dp tall when entries are shown and 60dp in the empty state.
                ViewGroup.LayoutParams lp = this.tv_title.getLayoutParams();
                lp.height=AppHelper.dip2px(getActivity(),35);
                this.tv_title.setLayoutParams(lp);
                two_lay.setVisibility(View.VISIBLE);
                // The tag tells the click switch the section and state: 1 for activities, 2 for
                // groups, and their negatives for the empty state.
                tv_title.setTag(isActive?1:2);
            }else{
                tv_title.setText("做第一个"+name+"创建人吧!");
                ViewGroup.LayoutParams lp = this.tv_title.getLayoutParams();
                lp.height=AppHelper.dip2px(getActivity(),60);
                this.tv_title.setLayoutParams(lp);
                two_lay.setVisibility(View.GONE);
                tv_title.setTag(isActive?-1:-2);
            }
            // The listener is set again on each bind and reads the tag at click time. For example,
            // zero activities gives -1, so a tap opens ActiveCreateActivity only when checkLogin
            // returns false; a positive count gives 1, which opens NearActiveActivity, and 2 opens
            // SearchGroupActivity with false.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer tag=(Integer)view.getTag();
                    switch(tag){
                        case -1:    // 创建活动
                            if (!MainApplication.getContext().checkLogin(getThis())) {
                                ActiveCreateActivity.startActivity(getActivity());
                            }
                            break;
                        case -2://圈子
                            if (!MainApplication.getContext().checkLogin(getThis())) {
                                CreateGroupActivity.startActivity(getActivity());
                            }
                            break;
                        case 1:   //活动
                            NearActiveActivity.startActivity(getActivity());
                            break;
                        case 2://圈子
                            SearchGroupActivity.startActivity(getActivity(),false);
                            break;
                    }

                }
            });

        }
    }
}
