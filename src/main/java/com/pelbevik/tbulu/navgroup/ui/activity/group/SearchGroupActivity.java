/*
 * Finds groups by keyword, lists nearby groups, or lists one user's groups when launched with a
 * positive user id (Ta mode). GROUP_SEARCH_TYPE, true by default, selects normal search; false
 * shows the extra tv_search button. Pages are loaded by the adapter's DefaultRefreshListener,
 * whose onLoad calls loadData. search() stores the keyword and resets that listener to load again
 * from the start. Keyword and nearby results are kept in copyList, and the text watcher filters
 * that list locally as the user types, with no server call.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.group.adapter.GroupListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupActivity extends TemplateActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText et_org_search;

    private ListView lvGroup;
    private View btnSearch;
    private TextView tv_search;
    private GroupListAdapter adapter;
    /**
     * Never reassigned here, so every keyword search is sent with ALL.
     */
    private GroupCategory category = GroupCategory.ALL;
    private LoadableListAdapter.DefaultRefreshListener mPullListener;
    private long mTaId;
    public static final String C_UID = "taId";
    /**
     * Set only by search(true). While it is null or empty and mSearchType is true, paging loads
     * nearby groups instead.
     */
    private String keyword;
    private boolean mSearchType;//是否是进行圈子搜索   进行多人加入时 也可用此页做选择  如果是多人加入时 则会显示tv_search
    public static final String GROUP_SEARCH_TYPE = "group_search_type";
    /**
     * Source for local filtering; updated after each successful keyword or nearby load, but not in
     * Ta mode.
     */
    private List<Group> copyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handIntent();
        setContentView(R.layout.activity_group_search);
        initViews();
    }

    private void handIntent() {
        Intent it = getIntent();
        mTaId = it.getLongExtra(C_UID, 0);
        // A missing extra means normal search, so tv_search stays hidden.
        mSearchType = it.getBooleanExtra(GROUP_SEARCH_TYPE, true);
    }

    /**
     * Any positive user id switches to Ta mode, including the caller's own id.
     */
    public boolean isTa() {
        return mTaId > 0;
    }

    @Override
    protected void onDestroy() {
        adapter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset is also how search() reloads, so here it runs only while the adapter has no rows,
        // which keeps results across a pause and resume.
        if (adapter.getCount() == 0) {
            mPullListener.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        lvGroup = (ListView) getViewById(R.id.listView);
        btnSearch = getViewById(R.id.ic_search);
        btnSearch.setOnClickListener(this);
        tv_search = (TextView) getViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        if (!mSearchType) {
            tv_search.setVisibility(View.VISIBLE);
        }
        et_org_search = (EditText) getViewById(R.id.et_org_search);
        et_org_search.setHint("圈名/ID查找");
        adapter = new GroupListAdapter(this, lvGroup, null);
        mPullListener = adapter. new DefaultRefreshListener() {
            @Override
            public void onLoading() {
                showLoading("加载中...");
            }

            // Example: with mSearchType false the keyword route is used even when keyword is null,
            // and with it true, a keyword of "abc" also takes the keyword route.
            @Override
            public void onLoad(short page) {
                // When mSearchType is true (the default) and no keyword is set, paging loads
                // nearby groups; otherwise the keyword is sent.
                loadData(page, mSearchType && (keyword == null || keyword.isEmpty()));
            }
        };
        lvGroup.setAdapter(adapter);
        lvGroup.setOnItemClickListener(this);
        // In Ta mode the search bar is hidden and no text watcher is attached, so copyList is
        // never filtered.
        if (isTa()) {
            findViewById(R.id.ll_org_search).setVisibility(View.GONE);
        } else {
            EditTextWatcher watcher = new EditTextWatcher();
            watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {
                @Override
                public void onExecute(CharSequence s, int start, int before, int count) {
                    // Clearing the text restores the full list from the last load.
                    if (s == null || s.length() == 0) {
                        adapter.setList(copyList);
                    } else {
                        // With no loaded list to filter, the typed text leaves the adapter's rows
                        // as they are.
                        if (copyList != null && copyList.size() > 0) {
                            ArrayList<Group> searchList = new ArrayList<>();
                            for (Group one : copyList) {
                                // Matching is delegated to Group.search with the whole typed text;
                                // null entries are skipped.
                                if (one != null && one.search(s.toString())) {
                                    searchList.add(one);
                                }
                            }
                            adapter.setList(searchList);
                            // searchList is never null here, so only the empty case shows the
                            // no-data state.
                            if (searchList == null || searchList.size() == 0) {
                                adapter.showNoDate(false);
                            }
                        }
                    }
                }
            });
            et_org_search.addTextChangedListener(watcher);
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setLeftButtonVisible(true);
        titleBar.setRightButtonVisible(!isTa());
        // Title: the caller's own id gives "我的圈子", another user's id gives "Ta的圈子", and no id
        // gives "圈子".
        titleBar.setTitle(isTa() ? mTaId == LocalAccountManager.getInstance().getUid() ? "我的圈子" : "Ta的圈子" : "圈子");
        if (!isTa())
            titleBar.setRightButtonText("建圈子");
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightButtonClick() {
                hideSoftInput();
                // Creating a group is possible only outside Ta mode, where the right button is
                // visible.
                if (!MainApplication.getContext().checkLogin(getThis())) {
                    if (!isTa())
                        CreateGroupActivity.startActivity(getActivity());
                }
            }

            @Override
            public void onLeftButtonClick() {
                hideSoftInput();
                finish();
            }
        });
    }

    /**
     * 搜索群组列表
     *
     * @param page
     */
    private void loadData(short page, boolean isNear) {
        // Three routes: a keyword search or a nearby search outside Ta mode; in Ta mode, the cache
        // or a server load.
        if (adapter != null) {
            if (!isTa()) {
                if (!isNear) {
                    GroupManager.getInstance().searchGroupAsync(keyword, page, category, new UINotifyListener<List<Group>>() {
                        @Override
                        public void onPostExecute() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(Object object) {
                            showToastInfo(object != null ? object.toString() : "对不起，没有查找到圈子信息！");
                            adapter.onError();
                        }

                        @Override
                        public void onSucceed(List<Group> object) {
                            adapter.loadData(object);
                            // copyList is taken back from the adapter after each load, so the
                            // local filter sees all rows loaded so far.
                            copyList = adapter.getCList();
                        }
                    });
                } else {
                    GroupManager.getInstance().searchNearGroup(page, new UINotifyListener<List<Group>>() {
                        @Override
                        public void onPostExecute() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(Object object) {
                            showToastInfo(object != null ? object.toString() : "对不起，没有查找到圈子信息！");
                            adapter.onError();
                        }

                        @Override
                        public void onSucceed(List<Group> object) {
                            adapter.loadData(object);
                            copyList = adapter.getCList();
                        }
                    });
                }

            } else {
                // The caller's own groups come from GroupCache in a single batch; pulling is
                // turned off, so no further page is requested and page is ignored.
                if (mTaId == LocalAccountManager.getInstance().getUid()) {
                    /** 我要看我的群 */
                    adapter.setPullable(false);
                    dismissLoading();
                    adapter.loadData(GroupCache.getInstance().getAllGroup());
                } else {
                    // Another user's groups are paged from the server; copyList is not set,
                    // because Ta mode has no filter.
                    GroupManager.getInstance().loadTaGroups(mTaId, page, new UINotifyListener<List<Group>>() {
                        @Override
                        public void onPostExecute() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(Object object) {
                            showToastInfo(object != null ? object.toString() : "对不起，没有查找Ta的圈子信息！");
                            adapter.onError();
                        }

                        @Override
                        public void onSucceed(List<Group> object) {
                            adapter.loadData(object);
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The search icon and tv_search both start the same search.
        if (v.getId() == R.id.ic_search || v.getId() == R.id.tv_search) {
            search(true);
        }
    }

    private void search(boolean editable) {
        if (editable) {
            // Only editable true reads the box; false would reuse the previous keyword.
            keyword = et_org_search.getText().toString().trim();
        }
        // Turns pulling back on, because showing the caller's own groups turns it off.
        adapter.setPullable(true);
        mPullListener.reset();
        hideSoftInput();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only Group rows react: a group the user belongs to opens its map chat, a public group
        // opens its details, and a private group goes straight to joinGroup.
        Role g = (Role) adapterView.getItemAtPosition(position);
        if (g instanceof Group) {
            if (GroupCache.getInstance().isMyGroup(g.getId())) {
                MapChatActivity.startActivity(getActivity(), g);
            } else {
                if (!g.isPrivate())
                    GroupInfoActivity.startActivity(this, (Group) g);
                else
                    GroupInfoActivity.joinGroup(getThis(), (Group) g, false);
            }
        }
    }

    /**
     * No extras: normal search mode, not Ta mode.
     */
    public static void startActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, SearchGroupActivity.class);
        context.startActivity(it);
    }

    /**
     * 指定搜索类型
     *
     * @param context
     * @param searchType
     */
    public static void startActivity(Context context, boolean searchType) {
        // Passing false makes tv_search visible.
        Intent it = new Intent();
        it.setClass(context, SearchGroupActivity.class);
        it.putExtra(GROUP_SEARCH_TYPE, searchType);
        context.startActivity(it);
    }

    /**
     * Ta的圈子
     *
     * @param context
     * @param userId
     */
    public static void startActivity(Context context, long userId) {
        // Opens Ta mode for the given user.
        Intent it = new Intent();
        it.setClass(context, SearchGroupActivity.class);
        it.putExtra(SearchGroupActivity.C_UID, userId);
        context.startActivity(it);
    }
}
