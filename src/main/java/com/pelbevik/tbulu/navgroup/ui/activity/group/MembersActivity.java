/*
 * Shows a list of people (members of a group or activity, the user's friends, or treasure openers)
 * in one of the MemberMode modes named by the launching Intent, and either opens details, returns
 * a selection, or sends invitations. onCreate reads the extras, adds a floating overlay label
 * through WindowManager, builds the views and subscribes to MessageBus events; onResume loads data
 * once the list is empty. loadData routes each mode to an asynchronous loader whose success
 * callback fills the RoleListAdapter and mirrors its rows into copyList, which the search box
 * filters. In invite modes, checkMaps, the selection strip's adapter and each Role's isChecked
 * flag are kept in step by taps, and the OK button either invites the picked ids or returns them.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.UserIconAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the list's item-click listener; onClick handles the OK button, and the static
 * start helpers build the Intents this screen reads back in handIntent.
 */
public class MembersActivity extends TemplateActivity implements OnItemClickListener {
    public static final String C_Mode = "mode";
    public static final String C_GroupID = "groupId";
    public static final String C_InsideID = "insideId";
    public static final String C_TreasureID = "treasureId";
    public static final String C_HostType = "hostType";
    public static final String KEY_SELECT = "select";
    public static final String KEY_SELECT_ID = "select_id";

    /**
     * Request codes the start helpers use: single-pick modes use REQ_SELECT_ONE, and the
     * many-friends pick uses REQ_SELECT_MANY.
     */
    public static final int REQ_SELECT_ONE = 0x1234;
    public static final int REQ_SELECT_MANY = 0x1235;

    private long gId, insideGid;
    private HostType mHostType;
    private MemberMode mMode = MemberMode.View;
    private Long treasureId = 0l;
    private MyLetterListView letterListView;
    private ListView friendList;
    private EditText etSearch;
    private HorizontalListView selectListView;
    private TextView btn_OK, overlay;
    private RoleListAdapter adapter;
    private UserIconAdapter selectAdapter;
    /**
     * Role id mapped to the list position where it was checked; the shown code reads only its
     * keys, so membership here is what marks a role as selected across reloads.
     */
    private HashMap<Long, Integer> checkMaps = new HashMap<Long, Integer>();
    private List<UserInfo> userList;
    /**
     * Unfiltered copy of the adapter's rows keyed by role id; the search watcher filters from it
     * and sortBy rebuilds the list from it, so every loader refreshes it after changing the
     * adapter.
     */
    private ConcurrentCrossList<Long, Role> copyList = new ConcurrentCrossList<Long, Role>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so the setup below still runs; onDestroy later removes
        // the overlay, which relies on initOverlay having added it.
        if (!handIntent())
            finish();
        initOverlay();
        initViews();

        listenData();
    }

    private boolean handIntent() {
        Intent it = getIntent();
        this.gId = it.getLongExtra(C_GroupID, 0);
        this.insideGid = it.getLongExtra(C_InsideID, 0);
        this.treasureId = it.getLongExtra(C_TreasureID, 0);
        this.mHostType = (HostType) it.getSerializableExtra(C_HostType);
        this.mMode = (MemberMode) it.getSerializableExtra(C_Mode);
        // OpenMember needs only a treasure id, so it always passes; every other mode needs a
        // positive group id and a host type.
        return mMode == MemberMode.OpenMember ? true : gId > 0 && mHostType != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back from a detail screen keeps the
        // current rows; later changes arrive through the event receiver instead.
        if (adapter.getCount() == 0)
            loadData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void listenData() {
        // Role deletion is always watched; the second event depends on the host type, member
        // changes for groups and activities, friend-list changes for contacts.
        MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.EVENT_ROLE_DELETED});
        if (this.mHostType != HostType.HOST_CONTACTS)
            MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_MEMBER_CHANGE_), mEventReceiver);
        else
            MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_FIREND_LIST_CHANGE), mEventReceiver);
    }

    private void unListenData() {
        MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[]{GlobalConstant.EVENT_ROLE_DELETED});
        // Must mirror listenData, choosing the same event by the same host-type test, or the
        // receiver stays registered.
        if (this.mHostType != HostType.HOST_CONTACTS)
            MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_MEMBER_CHANGE_), mEventReceiver);
        else
            MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_FIREND_LIST_CHANGE), mEventReceiver);
    }

    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        private static final long serialVersionUID = -7596798763786356807L;

        @Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.EVENT_FIREND_LIST_CHANGE:
                    loadData(false);
                    break;
                case GlobalConstant.EVENT_MEMBER_CHANGE_:
                    // Events carry the affected id in arg1; only a change to this screen's id
                    // reloads, without the loading spinner.
                    if (gId == message.arg1())
                        loadData(false);
                    break;
                case GlobalConstant.EVENT_ROLE_DELETED:
                    // The group or activity being shown was deleted, so the screen closes.
                    if (gId == message.arg1())
                        finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (adapter != null)
            adapter.destory();
        if (selectAdapter != null)
            selectAdapter.destory();

        unListenData();

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_overlay_textview, null);
        overlay.setVisibility(View.INVISIBLE);
        // The label sits in its own application window that neither takes touches nor focus, so it
        // floats over the list without blocking scrolling; it starts invisible and is handed to
        // the list adapter.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }


    private void initViews() {
        setContentView(R.layout.activity_select_users);

        etSearch = (EditText) getViewById(R.id.et_org_search);
        // OpenMember gets its own hint; other modes pick the friend or member hint from
        // isInviteFriend.
        if (mMode == MemberMode.OpenMember) {
            etSearch.setHint("搜索开启的成员");
        } else {
            etSearch.setHint(mMode.isInviteFriend() ? "搜索本地好友" : "搜索成员");
        }
        btn_OK = (TextView) getViewById(R.id.btn_OK);
        friendList = (ListView) getViewById(R.id.friendList);
        friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//多选
        selectListView = (HorizontalListView) getViewById(R.id.selectListView);
        letterListView = (MyLetterListView) getViewById(R.id.MyLetterListView);
        // The invite flag tells the adapter whether rows are checkable.
        adapter = new RoleListAdapter(this, friendList, overlay, mMode.isInviet());
        adapter.setGroup(gId, mHostType);
        if (mMode == MemberMode.OpenMember) {
            adapter.setShowCate(false);
        } else {
            adapter.setShowCate(true);
        }
        letterListView.setOnTouchingLetterChangedListener(adapter);
        friendList.setAdapter(adapter);
        friendList.setOnItemClickListener(this);

        // Invite modes show the selection strip; tapping an icon there unchecks that role in all
        // three places at once.
        if (mMode.isInviet()) {
            selectAdapter = new UserIconAdapter(this, selectListView);
            selectListView.setAdapter(selectAdapter);
            selectListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Role item = (Role) parent.getItemAtPosition(position);
                    // checkMaps, the strip and the main list's check flag are updated together,
                    // then the OK button count is refreshed.
                    checkMaps.remove(item.getId());

                    selectAdapter.removeRole(item.getId());
                    adapter.checkRole(item.getId(), false);
                    updateSelNum();
                }
            });
            getViewById(R.id.select_lay).setVisibility(View.VISIBLE);
        } else if (mMode == MemberMode.Manager) {
            getViewById(R.id.select_lay).setVisibility(View.GONE);
        } else if (mMode == MemberMode.SortSelectMember) {
            getViewById(R.id.select_lay).setVisibility(View.GONE);
            letterListView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) friendList.getLayoutParams();
            lp.rightMargin = 0;
            friendList.setLayoutParams(lp);
            adapter.setShowCate(false);
        } else {
            getViewById(R.id.select_lay).setVisibility(View.GONE);
        }
        // OpenMember also hides the letter index and the search row and uses its own background
        // colour.
        if (mMode == MemberMode.OpenMember) {
            letterListView.setVisibility(View.GONE);
            getViewById(R.id.ll_org_search).setVisibility(View.GONE);
            getViewById(R.id.select_user_all).setBackgroundColor(0xfff5efe3);
        }
        EditTextWatcher watcher = new EditTextWatcher();
        watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {

            @Override
            public void onExecute(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the full list from copyList.
                if (s == null || s.length() == 0) {
                    adapter.setList(copyList.getList());
                    return;
                }
                if (copyList != null && copyList.size() > 0) {
                    ArrayList<Role> searchList = new ArrayList<Role>();
                    for (Role one : copyList.getList()) {
                        // Rows in copyList come from adapter.getCList() after setUserMaps, so each
                        // is cast to UserMap for its search test.
                        UserMap user = (UserMap) one;
                        if (user != null && user.search(s.toString()))
                            searchList.add(one);
                    }
                    adapter.setList(searchList);
                    // No match shows the adapter's empty state; an empty copyList does the same.
                    if (searchList == null || searchList.size() == 0)
                        adapter.showNoDate(false);
                } else
                    adapter.showNoDate(false);

            }
        });
        etSearch.addTextChangedListener(watcher);

        if (mMode == MemberMode.OpenMember) {
            // Only OpenMember pages: when scrolling stops with the last row visible, the next page
            // is requested with the spinner.
            friendList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断滚动到底部
                            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                loadOpenTreasureMember(true);
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_OK:
                // For a contacts host the picked ids are returned to the caller; otherwise an
                // invitation is sent for the current group or activity.
                if (mHostType != HostType.HOST_CONTACTS)
                    inviteFirends();
                else
                    selectFriends();
                break;
        }
    }

    private void loadData(boolean loading) {
        // Skipped while isLoading() reports true, so event-driven reloads and onResume do not
        // start a second request over a running one.
        if (isLoading())
            return;
        // Friend modes read from contacts when the host is contacts, otherwise through
        // loadNFirends with this group; group-inside modes use insideGid; OpenMember pages
        // treasure openers; the rest (Manager, View, SelectMember, SortSelectMember) load the
        // member list.
        if (mMode.isFriend()) {
            if (mHostType != HostType.HOST_CONTACTS)
                loadNFirends(loading);
            else
                loadFriends(loading);
        } else if (mMode.isGroupInside()) {
            loadNGroups(loading);
        } else if (mMode.isTreasureOpen()) {
            loadOpenTreasureMember(loading);
        } else {
            // Cleared first because loadGroupMembers may append to what the adapter already holds
            // rather than replace it.
            adapter.removeAll();
            copyList.clear();
            loadGroupMembers(loading, mMode.isSortable());
        }
    }

    @Override
    protected void setupTitleBar() {
        // The title comes from MemberMode.toString.
        titleBar.setTitle(mMode.toString());
        if (mMode == MemberMode.OpenMember) {
            titleBar.setBackgroundResource(R.drawable.bg_treasure_tittle);
            titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
            titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown2));
        }
        // Only the first two modes (Invite_Friend_Create, Invite_Group_Inside_0) offer a skip
        // button, which just closes the screen.
        if (mMode.isSkipInvite()) {
            titleBar.setRightButtonText("跳过");
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.white));
            titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

                @Override
                public void onRightButtonClick() {
                    finish();
                }

            }, false, true);
        }
    }


    private void loadFriends(boolean showLoading) {
        if (showLoading)
            showLoading();
        // Success re-applies saved checks to the new rows before they reach the adapter, then
        // rebuilds copyList from the adapter's own list; dismissLoading runs in onPostExecute.
        FriendManager.getInstance().getFriendsAsyn(new UINotifyListener<List<UserMap>>(MembersActivity.class.getName()) {

            @Override
            public void onPostExecute() {
                dismissLoading();
            }

            @Override
            public void onSucceed(final List<UserMap> object) {
                updateCheckStatu(object);
                copyList.clear();
                adapter.setUserMaps(object);
                for (Role one : adapter.getCList()) {
                    copyList.put(one.getId(), one);
                }
            }
        });
    }

    private void loadNFirends(boolean showLoading) {
        if (showLoading)
            showLoading();
        // Same request as loadNGroups but with the contacts host type and the current user's uid
        // as the source.
        MemberManager.getInstance().getNIGFriendAsyn(new UINotifyListener<List<UserMap>>() {

            @Override
            public void onPostExecute() {
                dismissLoading();
            }

            @Override
            public void onSucceed(final List<UserMap> object) {
                updateCheckStatu(object);
                copyList.clear();
                adapter.setUserMaps(object);
                for (Role one : adapter.getCList()) {
                    copyList.put(one.getId(), one);
                }
            }
        }, mHostType, gId, HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
    }

    private void loadNGroups(boolean showLoading) {
        if (showLoading)
            showLoading();
        // Uses the group host type with insideGid as the source, compared against the screen's own
        // host and gId.
        MemberManager.getInstance().getNIGFriendAsyn(new UINotifyListener<List<UserMap>>() {

            @Override
            public void onPostExecute() {
                dismissLoading();
            }

            @Override
            public void onSucceed(final List<UserMap> object) {
                updateCheckStatu(object);
                copyList.clear();
                adapter.setUserMaps(object);
                for (Role one : adapter.getCList()) {
                    copyList.put(one.getId(), one);
                }
            }
        }, mHostType, gId, HostType.HOST_GROUP, insideGid);
    }

    /**
     * Next page to request, starting at 1; -1 marks that an empty page came back and no more pages
     * are fetched.
     */
    private short mPage = 1;

    private void loadOpenTreasureMember(boolean showLoading) {
        if (mPage == -1)
            return;
        if (showLoading)
            showLoading();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex(mPage);
        // Pages hold 10 entries; the two numeric arguments are passed to the query as they stand.
        pageInfo.setPageSize((short) 10);
        GameAPI.queryActionUserList(pageInfo, 1025, 0x2d, treasureId, new UINotifyListener<List<UserInfo>>() {

            @Override
            public void onPostExecute() {
                dismissLoading();
            }

            @Override
            public void onSucceed(List<UserInfo> object) {
                // Pages accumulate in userList and the whole list is re-parsed each time, so the
                // adapter always holds every page so far. Example: pages 1 and 2 return 10 each,
                // userList holds 20, the adapter is set to those 20 and mPage becomes 3; an empty
                // page 3 then sets mPage to -1.
                if (object.size() == 0)
                    mPage = -1;
                if (userList == null)
                    userList = new ArrayList<UserInfo>();
                for (int i = 0; i < object.size(); i++) {
                    userList.add(object.get(i));
                }
                updateCheckStatu(User.parseUserMaps(userList));
                adapter.setUserMaps(User.parseUserMaps(userList));
                for (Role one : adapter.getCList()) {
                    copyList.put(one.getId(), one);
                }
                if (mPage != -1)
                    mPage++;
            }
        });
    }

    private void loadGroupMembers(boolean isLoading, final boolean activeSort) {
        if (isLoading)
            showLoading();
        // Whether the current user owns the target: group hosts ask GroupCache, others ask
        // ActiveCache.
        boolean isMine = mHostType == HostType.HOST_GROUP ? GroupCache.getInstance().isMyGroup(gId) : ActiveCache.getInstance().isMyActive(gId);
        MemberManager.getInstance().getMembersAsync(this.mHostType, this.gId, isMine, activeSort, new UINotifyListener<List<UserMap>>() {
            @Override
            public void onPostExecute() {
                dismissLoading();
            }

            @Override
            public void onSucceed(final List<UserMap> object) {
                updateCheckStatu(object);
                if (object != null && object.size() > 0) {
                    // With activeSort the result replaces the list. A first row at category level
                    // 0 is merged: current rows and new rows both go into copyList and the new
                    // rows are appended. Any other result replaces the list.
                    if (activeSort) {
                        adapter.setUserMaps(object);
                        for (Role one : adapter.getCList())
                            copyList.put(one.getId(), one);
                    } else if (object.get(0).getCateLevel() == 0) {
                        for (Role one : adapter.getCList())
                            copyList.put(one.getId(), one);
                        for (Role one : object)
                            copyList.put(one.getId(), one);
                        adapter.addUserMaps(object);
                    } else {
                        adapter.setUserMaps(object);
                        for (Role one : adapter.getCList())
                            copyList.put(one.getId(), one);
                    }
                } else
                    sortBy();
            }
        });
    }

    /**
     * Rebuilds the display from copyList: filterManager fills firstList and usersList from all
     * rows, usersList is sorted with the shared comparator, and firstList is placed in front of
     * it.
     */
    private void sortBy() {
        ArrayList<UserMap> firstList = new ArrayList<UserMap>();
        ArrayList<UserMap> usersList = new ArrayList<UserMap>();
        ArrayList<UserMap> allList = new ArrayList<UserMap>();
        for (Role oen : copyList.getList())
            allList.add((UserMap) oen);
        UserMapCache.getInstance().filterManager(allList, firstList, usersList);
        Collections.sort(usersList, Comparators.getComparator());
        usersList.addAll(0, firstList);
        adapter.setUserMaps(usersList);
    }

    /**
     * Only in invite modes: each role's check flag is set by whether checkMaps holds its id, and
     * the strip is reset to the checked roles found in this list, so an empty or null list empties
     * the strip.
     */
    private void updateCheckStatu(List<UserMap> list) {
        if (mMode.isInviet()) {
            List<Role> checkList = new ArrayList<Role>();
            if (list != null && list.size() > 0) {
                for (Role one : list) {
                    one.isChecked = checkMaps.containsKey(one
                            .getId());
                    if (one.isChecked)
                        checkList.add(one);
                }
            }
            selectAdapter.setList(checkList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Role role = null;
        role = (Role) parent.getItemAtPosition(position);
        if (role == null)
            return;

        // Single friend pick returns just the id under KEY_SELECT_ID and closes.
        if (mMode == MemberMode.SelectFriend) {
            Intent data = new Intent();
            data.putExtra(KEY_SELECT_ID, role.getId());
            setResult(RESULT_OK, data);
            finish();
        } else if (mMode == MemberMode.SelectMember || mMode == MemberMode.SortSelectMember) {
            // Member pick first fetches the member's position; a member without a valid position
            // gets a notice but is still returned under KEY_SELECT.
            ActiveManager.getInstance().getUsesPos(role.getId(), new UINotifyListener<User>() {
                @Override
                protected void onSucceed(User object) {
                    if (object != null && !object.isValidPos()) {
                        showToastInfo("该成员暂时没有位置可显示,稍后可更新显示！");
                    }
                    Intent data = new Intent();
                    data.putExtra(KEY_SELECT, object);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } else if (mMode == MemberMode.Manager) {
            // Manager opens the edit screen, OpenMember the plain user profile, View the profile
            // within this group.
            MemberEditActivity.startActivity(this, gId, mHostType, role);
        } else if (mMode == MemberMode.OpenMember) {
            UserInfoActivity.startUserActivity(this, role.getId());
        } else if (mMode == MemberMode.View) {
            UserInfoActivity.startGroupActivity(this, gId, mHostType, role.getUser());
        } else if (mMode.isInviet()) {
            // Invite modes toggle the tapped role, keeping its flag, checkMaps and the strip in
            // step, then redraw the list and the OK count.
            boolean check = !role.isChecked;
            if (check) {
                role.isChecked = true;
                checkMaps.put(role.getId(), position);
                selectAdapter.addItem(role);
            } else {
                role.isChecked = false;
                checkMaps.remove(role.getId());
                selectAdapter.removeRole(role.getId());
            }
            adapter.notifyDataSetChanged();
            updateSelNum();
        }
    }

    /**
     * The OK button shows only with at least one pick, labelled with the count, for example three
     * picks give "(3)".
     */
    private void updateSelNum() {
        if (selectAdapter.getCount() > 0) {
            btn_OK.setText("完 成 (" + selectAdapter.getCount() + ") ");
            btn_OK.setVisibility(View.VISIBLE);
        } else
            btn_OK.setVisibility(View.GONE);
    }

    private void inviteFirends() {
        // Ids come from the strip, so only roles still shown there are sent; an empty strip shows
        // a notice and sends nothing.
        long[] ids = selectAdapter.getSelectedIds();
        if (ids == null || ids.length == 0) {
            showToastInfo("请至少选取一个成员");
            return;
        }
        showLoading();
        // The spinner is dismissed after either outcome; an error shows its message, success shows
        // a notice and closes.
        UINotifyListener<Boolean> listener = new UINotifyListener<Boolean>() {


            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
            }

            @Override
            public void onError(Object object) {
                super.onError(object);
                if (object != null)
                    showToastInfo(object.toString());
            }

            @Override
            public void onSucceed(Boolean object) {
                super.onSucceed(object);
                showToastInfo("发送请求成功！");
                finish();
            }
        };
        // Groups invite through GroupManager; any other host type goes through ActiveManager.
        if (mHostType == HostType.HOST_GROUP)
            GroupManager.getInstance().inviteMembers(ids, gId, listener);
        else
            ActiveManager.getInstance().inviteMembers(ids, gId, listener);
    }

    /**
     * Returns the ids as a long array under KEY_SELECT_ID, while single friend pick puts one long
     * under the same key.
     */
    private void selectFriends() {
        long[] ids = selectAdapter.getSelectedIds();
        if (ids == null || ids.length == 0) {
            showToastInfo("请至少选取一个成员");
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_SELECT_ID, ids);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Defaults to the sorted single-pick mode.
     */
    public static void startSelelctActivity(Activity mContext, long groupId, HostType type) {
        startSelelctActivity(mContext, groupId, type, true);
    }

    public static void startSelelctActivity(Activity mContext, long groupId, HostType type, boolean sort) {
        Intent it = new Intent();
        it.setClass(mContext, MembersActivity.class);
        it.putExtra(MembersActivity.C_GroupID, groupId);
        it.putExtra(MembersActivity.C_HostType, type);
        it.putExtra(MembersActivity.C_Mode, sort ? MemberMode.SortSelectMember : MemberMode.SelectMember);
        mContext.startActivityForResult(it, REQ_SELECT_ONE);
    }

    /**
     * Uses the current user's uid as the group id with the contacts host type; many picks use
     * SelectFriends, which counts as an invite mode, so its OK button returns through
     * selectFriends.
     */
    public static void startSelectFriendActivity(Activity mContext, boolean many) {
        Intent it = new Intent();
        it.setClass(mContext, MembersActivity.class);
        it.putExtra(MembersActivity.C_GroupID, LocalAccountManager.getInstance().getUid());
        it.putExtra(MembersActivity.C_HostType, HostType.HOST_CONTACTS);
        it.putExtra(MembersActivity.C_Mode, many ? MemberMode.SelectFriends : MemberMode.SelectFriend);
        mContext.startActivityForResult(it, many ? REQ_SELECT_MANY : REQ_SELECT_ONE);
    }

    /**
     * Started without a result; insideId is read only by the group-inside modes.
     */
    public static void startActivity(Context mContext, long targetId, HostType type, MemberMode mode, long insideId) {
        Intent it = new Intent();
        it.setClass(mContext, MembersActivity.class);
        it.putExtra(MembersActivity.C_GroupID, targetId);
        it.putExtra(MembersActivity.C_InsideID, insideId);
        it.putExtra(MembersActivity.C_HostType, type);
        it.putExtra(MembersActivity.C_Mode, mode);
        mContext.startActivity(it);
    }

    /**
     * Sets no group id or host type, so handIntent accepts it only for OpenMember.
     */
    public static void startActivity(Context mContext, MemberMode mode, long treasureId) {
        Intent it = new Intent();
        it.setClass(mContext, MembersActivity.class);
        it.putExtra(MembersActivity.C_TreasureID, treasureId);
        it.putExtra(MembersActivity.C_Mode, mode);
        mContext.startActivity(it);
    }

    /**
     * Order matters: isInviet and isSkipInvite compare ordinals, so moving a constant changes
     * which modes check rows or offer skip. The mode travels as a Serializable extra.
     */
    public enum MemberMode {
        Invite_Friend_Create,
        Invite_Group_Inside_0,
        SelectFriends,
        Invite_Friend,
        Invite_Group_Inside_1,
        SelectFriend,
        Manager,
        View,
        SelectMember,
        SortSelectMember,
        OpenMember;

        /**
         * True for the first five constants, Invite_Friend_Create through Invite_Group_Inside_1,
         * which includes SelectFriends.
         */
        public boolean isInviet() {
            return this.ordinal() <= Invite_Group_Inside_1.ordinal();
        }

        public boolean isInviteFriend() {
            return this == Invite_Friend || this == Invite_Friend_Create;
        }

        /**
         * True only for Invite_Friend_Create and Invite_Group_Inside_0.
         */
        public boolean isSkipInvite() {
            return this.ordinal() <= Invite_Group_Inside_0.ordinal();
        }

        public boolean isFriend() {
            return this == Invite_Friend_Create || this == Invite_Friend || this == SelectFriend || this == SelectFriends;
        }

        public boolean isGroupInside() {
            return this == Invite_Group_Inside_0 || this == Invite_Group_Inside_1;
        }

        public boolean isTreasureOpen() {
            return this == OpenMember;
        }

        public boolean isSortable() {
            return this == SortSelectMember;
        }

        /**
         * Used as the screen title; both friend-pick modes share one title, as do the two
         * member-pick modes.
         */
        @Override
        public String toString() {
            String s = "";
            switch (this) {
                case Invite_Friend_Create:
                    s = "好友邀请";
                    break;
                case Invite_Group_Inside_0:
                    s = "成员邀请";
                    break;
                case SelectFriend:
                    s = "选择好友";
                    break;
                case SelectFriends:
                    s = "选择好友";
                    break;
                case Invite_Friend:
                    s = "好友邀请";
                    break;
                case Invite_Group_Inside_1:
                    s = "成员邀请";
                    break;
                case Manager:
                    s = "成员管理";
                    break;
                case View:
                    s = "成员列表";
                    break;
                case SelectMember:
                case SortSelectMember:
                    s = "成员选择";
                    break;
                case OpenMember:
                    s = "宝箱开启者";
                    break;
                default:
                    s = "成员列表";
                    break;
            }
            return s;
        }
    }

}
