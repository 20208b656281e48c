/*
 * Lets the user pick people from a searchable multi-select list in one of three modes chosen by
 * intent extras: choosing members for a new group (group id 0), inviting friends into an existing
 * group, or choosing which group members are focused. onCreate sets up the floating letter
 * overlay, then the views, then a data-change observer. onResume loads data while the list is
 * empty, and each load method calls restoreCheckStatus before handing users to the adapter, so
 * selections survive reloads. A selection is kept in step in three places by every click handler:
 * the Role.isChecked flag, checkMaps and the horizontal strip of selected icons. The title bar's
 * right button sends the selection to GroupManager for the current mode.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserver;
import com.pelbevik.tbulu.navgroup.business.logical.common.DataObserverManager;
import com.pelbevik.tbulu.navgroup.business.logical.contacts.UserManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.UserIconAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupAddActivity extends TemplateActivity implements
        AdapterView.OnItemClickListener {
    private EditText etSearch; // 搜索框
    private ListView friendList; // 列表
    private RoleListAdapter adapter;
    /**
     * Full list last taken from the adapter after a load; the search filter reads from it and
     * shows it again when the query is cleared.
     */
    private List<Role> copyList; // 数据对象
    private HorizontalListView selectListView; // 已经选择的列表
    private UserIconAdapter selectAdapter;
    /**
     * Maps the id of each selected role to the list position it had when it was selected;
     * restoreCheckStatus uses only its keys to re-flag roles after a reload, and both click
     * handlers remove entries by id.
     */
    private HashMap<Long, Integer> checkMaps = new HashMap<Long, Integer>();
    private static final String C_FOCUS = "focus";
    private static final String C_GroupID = "groupId";
    private static final String C_MasterID = "masterId";
    /**
     * Read from the focus extra; the four-argument startActivity sets it to true, which switches
     * the screen to managing a group's focused members.
     */
    private boolean isFoucs;// 是否是关注
    private long gId; // 群的id
    private long masterId; // 群的主账号
    /**
     * Floating text view added straight to the window manager rather than to the layout, so
     * onDestroy has to remove it.
     */
    private TextView overlay; // 悬浮用对象
    private MyLetterListView letterListView; // 字母列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initOverlay must run before initViews, which hands overlay to the adapter, and
        // listenData must follow initViews because it reads the mode fields parsed there.
        super.onCreate(savedInstanceState);
        initOverlay();
        initViews();
        listenData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the list is empty, with the loading dialog shown; later refreshes come
        // from the observer and run without the dialog.
        if (adapter.getCount() == 0) {
            loadData(true);
        }
    }

    /**
     * 函数名：listenData 函数描述：注册观察者 参数说明：
     */
    private void listenData() {
        // Focus mode on an existing group listens for member changes, and every other mode listens
        // for friend-list changes; both observers are keyed by this class name, which onDestroy
        // passes when unregistering.
        if (isFoucs && gId != 0) {
            DataObserverManager.getInstance()
                    .registerObserver(
                            new DataObserver(GroupAddActivity.class.getName(),
                                    "event.GROUP_MEMBER_CHANGE") {
                                @Override
                                public void onChange() {
                                    loadData(false);
                                }
                            });
        } else {
            DataObserverManager.getInstance().registerObserver(
                    new DataObserver(GroupAddActivity.class.getName(),
                            "event.FIREND_LIST_CHANGE") {
                        @Override
                        public void onChange() {
                            loadData(false);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        adapter.destory();
        selectAdapter.destory();
        // Unregisters under both event names because which one listenData registered depends on
        // the mode.
        DataObserverManager.getInstance().unregisterObserver(
                "event.GROUP_MEMBER_CHANGE",
                GroupAddActivity.class.getName());
        DataObserverManager.getInstance().unregisterObserver(
                "event.FIREND_LIST_CHANGE",
                GroupAddActivity.class.getName());
        // The overlay sits in the window manager, not in the activity's view tree, so it is
        // removed explicitly before the activity goes away.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    /**
     * 函数名：initOverlay 函数描述：初始化悬浮用对象信息 参数说明：
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.view_overlay_textview, null);
        overlay.setVisibility(View.INVISIBLE);
        // Wrap-content, not focusable and not touchable, so the floating view never takes input
        // from the list under it; the translucent format lets it draw over the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private void initViews() {
        Intent it = getIntent();
        // Missing extras default to 0 and false, which selects the create-group mode.
        gId = it.getLongExtra(C_GroupID, 0);
        masterId = it.getLongExtra(C_MasterID, 0);
        isFoucs = it.getBooleanExtra(C_FOCUS, false);
        setContentView(R.layout.activity_select_users);
        etSearch = (EditText) getViewById(R.id.et_org_search);
        friendList = (ListView) getViewById(R.id.friendList);
        friendList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE); // 多选
        selectListView = (HorizontalListView) getViewById(R.id.selectListView);
        letterListView = (MyLetterListView) getViewById(R.id.MyLetterListView);
        // Outside focus mode the adapter receives the overlay, also serves as the letter index
        // listener, and a selection tip is shown; in focus mode the letter index is hidden and the
        // adapter is built without the overlay.
        if (!isFoucs) {
            adapter = new RoleListAdapter(this, friendList, overlay, true,
                    ChatType.CHAT_PERSON);
            letterListView.setOnTouchingLetterChangedListener(adapter);// 设置点击事件
            getViewById(R.id.tx_SelectTip).setVisibility(View.VISIBLE);
        } else {
            adapter = new RoleListAdapter(this, friendList, true,
                    ChatType.CHAT_PERSON, true);
            letterListView.setVisibility(View.GONE);
        }
        friendList.setAdapter(adapter);
        friendList.setOnItemClickListener(this);
        selectAdapter = new UserIconAdapter(this, selectListView);
        selectListView.setAdapter(selectAdapter);
        // Tapping an icon in the selected strip deselects that role: it is removed from the strip
        // and from checkMaps, its flag is cleared, and the main list is redrawn.
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Role info = (Role) parent.getItemAtPosition(position);
                selectAdapter.removeRole(info.getId());
                checkMaps.remove(info.getId());
                info.isChecked = false;
                adapter.notifyDataSetChanged();
            }
        });
        /** 查询输入框搜索实现 */
        EditTextWatcher watcher = new EditTextWatcher();
        watcher.setOnTextChanaged(new EditTextWatcher.OnTextChanged() {
            @Override
            public void onExecute(CharSequence s, int start, int befourTextLength,
                                  int afterTextLength) {
                // An empty query shows the full list again.
                if (s == null || s.length() == 0) {
                    adapter.setList(copyList);
                } else {
                    if (copyList != null && copyList.size() > 0) {
                        List<Role> searchList = new ArrayList<Role>();
                        for (Role one : copyList) {
                            // Case-sensitive substring match on the display name, so the query
                            // "an" matches "Zhang" but not "AN"; if no list has loaded yet, typing
                            // changes nothing.
                            if (one != null
                                    && one.getDisplayName().indexOf(s.toString()) != -1) {
                                searchList.add(one);
                            }
                        }
                        adapter.setList(searchList);
                        // searchList is never null at this point, so only the empty case matters;
                        // it gives the adapter a no-result message.
                        if (searchList == null || searchList.size() == 0) {
                            adapter.setNoDate("暂无结果！"); // 搜索数据不成功时调用
                        }
                    }
                }
            }
        });
        etSearch.addTextChangedListener(watcher);
    }

    /**
     * 函数名：loadData 函数描述：加载数据 参数说明：
     *
     * @param showloding 是否显示加载窗口
     */
    private void loadData(boolean showloding) {
        // Routes by mode: group id 0 loads all friends, an existing group outside focus mode loads
        // friend data for that group id, and focus mode loads the group's members.
        if (gId == 0) {
            loadAllData(showloding);
        } else {
            if (!isFoucs) {
                loadFirendData(showloding);
            } else {
                loadGroupMembers(showloding);
            }
        }
    }

    /**
     * 处理TitleBar
     */
    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        titleBar.setRightButtonVisible(true);
        titleBar.setLeftButtonVisible(true);
        // Focus mode takes the first title, then id 0 takes the new-group title, otherwise the
        // add-to-group title; the next-arrow image is set only when creating a new group.
        titleBar.setTitle(isFoucs ? R.string.title_activity_manager
                : gId == 0 ? R.string.title_activity_newGroup
                : R.string.title_activity_addGroup);
        if (!isFoucs && gId == 0) {
            titleBar.setRightButtonImage(R.drawable.btn_next);
        }
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightButtonClick() {
                // Uses the same three-way mode split as loadData.
                if (gId == 0) {
                    createGroup();
                } else {
                    if (!isFoucs) {
                        addFirendByGroup();
                    } else {
                        updateGroupFoucs();
                    }
                }
            }

            @Override
            public void onLeftButtonClick() {
                // Returns RESULT_CANCELED, so a caller that used startActivityForResult can tell
                // leaving with the back button from a saved change.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 函数名：loadFirendData 函数描述：加载好友数据 参数说明：
     *
     * @param showloding 是否显示加载窗口
     */
    private void loadFirendData(boolean showloding) {
        if (showloding) {
            showLoading("加载中...");
        }
        UserManager.getInstance().getNIGFriendAsyn(
                new UINotifyListener<List<User>>() {
                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(List<User> object) {
                        super.onSucceed(object);
                        // restoreCheckStatus runs before setUsers so the flags the adapter
                        // receives already reflect earlier selections; copyList is then taken from
                        // the adapter rather than from object.
                        restoreCheckStatus(object);
                        adapter.setUsers(object);
                        copyList = adapter.getCList();

                    }
                }, gId);
    }

    /**
     * 函数名：loadGroupMembers 函数描述：加载群成员 参数说明：
     *
     * @param showloding 是否显示加载窗口
     */
    private void loadGroupMembers(boolean showloding) {
        if (showloding) {
            showLoading("加载中...");
        }
        GroupManager.getInstance().getMembersMapAsync(true,
                gId, masterId, new UINotifyListener<List<UserMap>>() {
                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(List<UserMap> object) {
                        super.onSucceed(object);
                        // Skips null entries and the current account so users cannot pick
                        // themselves; each member's isChecked is seeded from isFocused, which
                        // restoreCheckStatus turns into the starting selection on the first load.
                        long uid = LocalAccountManager.getInstance().getUid();
                        List<User> users = new ArrayList<User>();
                        if (object != null) {
                            for (UserMap one : object) {
                                if (one != null && one.getUser() != null
                                        && uid != one.getUserId()) {
                                    one.getUser().isChecked = one.isFocused;
                                    users.add(one.getUser());
                                }
                            }
                        }
                        restoreCheckStatus(users);
                        adapter.setUsers(users);
                        copyList = adapter.getCList();

                    }
                });

    }

    /**
     * 函数名：loadAllData 函数描述：加载所有数据 参数说明：
     *
     * @param showloding 是否显示加载窗口
     */
    private void loadAllData(boolean showloding) {
        if (showloding) {
            showLoading("加载中...");
        }
        UserManager.getInstance().getFriendsAsyn(
                new UINotifyListener<List<User>>() {
                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(List<User> object) {
                        super.onSucceed(object);
                        // Same sequence as the other loaders: restore flags, fill the adapter,
                        // then refresh copyList from it.
                        restoreCheckStatus(object);
                        adapter.setUsers(object);
                        copyList = adapter.getCList();

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Role role = (Role) parent.getItemAtPosition(position);
        // The next state comes from the role's own flag rather than from the list's checked state.
        boolean check = !role.isChecked;
        if (check) {
            // In focus mode at most 19 others can be selected, 20 counting the current user; with
            // 19 icons already in the strip, a 20th tap is undone and a toast is shown. The other
            // modes have no cap.
            if (selectAdapter.getCount() >= 19
                    && isFoucs) {
                friendList.setItemChecked(position, false);
                showToastInfo("亲, 可关注人员共允许20人(包括自己)");
            } else {
                friendList.setItemChecked(position, check);
                role.isChecked = true;
                // Records the tapped position against the id; deselection removes the entry by id
                // only.
                checkMaps.put(role.getId(), position);
                selectAdapter.addItem(role);
            }
        } else {
            friendList.setItemChecked(position, check);
            role.isChecked = false;
            checkMaps.remove(role.getId());
            selectAdapter.removeRole(role.getId());
        }
    }

    /**
     * False until the first non-empty load reaches restoreCheckStatus; it decides whether that
     * call seeds the selection from the incoming flags or reapplies checkMaps.
     */
    private boolean havaFouced = false;

    /**
     * 函数名：restoreCheckStatus 函数描述：恢复勾选的状态 参数说明：
     *
     * @param users
     */
    private void restoreCheckStatus(List<User> users) {
        // A null or empty load returns before havaFouced is touched, so the first non-empty load
        // still does the seeding.
        if (users == null || users.size() == 0) {
            return;
        }
        // On reloads the incoming flags are overwritten from checkMaps, so the user's current
        // picks win over fetched state; a member unfocused locally stays unchecked.
        if (havaFouced) {
            for (Role one : users) {
                if (checkMaps.containsKey(one.getId())) {
                    one.isChecked = true;
                } else {
                    one.isChecked = false;
                }
            }
        }

        if (!havaFouced) {
            havaFouced = true;
            // On the first load, and only if the strip is empty, every role that arrives flagged
            // is added to the strip and checked at its index in users. For example, flags [true,
            // false, true] produce two icons and checkMaps entries with positions 0 and 2.
            if (users != null && selectAdapter.getCount() == 0) {
                int pos = 0;
                for (Role one : users) {
                    if (one.isChecked) {
                        selectAdapter.addItem(one);
                        friendList.setItemChecked(pos, true);
                        checkMaps.put(one.getId(), pos);
                    }
                    pos++;
                }

            }

        }
    }

    private void createGroup() {
        // The selected ids, possibly none, are stored on GroupManager before GroupSettingActivity
        // opens, and this screen then closes.
        long[] ids = selectAdapter.getSelectedIds();
        GroupManager.getInstance().setPendingInviteFriends(ids);
        GroupSettingActivity.startActivity(this, null);
        finish();
    }

    private void addFirendByGroup() {
        long[] ids = selectAdapter.getSelectedIds();
        // An invite is only sent when at least one id is selected.
        if (ids != null && ids.length != 0) {
            showLoading("请稍候...");

            GroupManager.getInstance().inviteMembers(ids, gId,
                    new UINotifyListener<Boolean>() {
                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            dismissLoading();
                        }

                        @Override
                        public void onError(Object object) {
                            super.onError(object);
                            // Shows the error payload through toString when there is one;
                            // otherwise the only visible effect is the closed loading dialog.
                            if (object != null) {
                                showToastInfo(object.toString());
                            }
                        }

                        @Override
                        public void onSucceed(Boolean object) {
                            super.onSucceed(object);
                            // Closes without setting a result.
                            showToastInfo("发送请求成功！");
                            finish();

                        }
                    });
        } else {
            showToastInfo("请至少选取一个成员");
        }

    }

    /**
     * 函数名：updateGroupFoucs 函数描述：更新关注人员 参数说明：
     */
    private void updateGroupFoucs() {
        long[] ids = selectAdapter.getSelectedIds();
        showLoading("请稍候...");
        // Sends the whole current selection, even an empty one, as the group's focused set;
        // success returns RESULT_OK to the caller of the four-argument startActivity.
        GroupManager.getInstance().setFocusMembersAsync(true, gId, ids,
                new UINotifyListener<Boolean>() {

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Object object) {
                        super.onError(object);
                        if (object != null) {
                            showToastInfo(object.toString());
                        }
                    }

                    @Override
                    public void onSucceed(Boolean object) {
                        super.onSucceed(object);
                        showToastInfo("操作成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 函数名：startActivity 函数描述：进入加入好友界面 参数说明：
     *
     * @param mContext
     * @param groupId  0表示创建群
     */
    public static void startActivity(final Context mContext, long groupId) {
        final Intent it = new Intent();
        it.setClass(mContext, GroupAddActivity.class);
        it.putExtra(C_GroupID, groupId);
        // New groups depend on an asynchronous count of the groups this account masters: a count
        // from 0 to 4 opens the screen, and 5 or more shows a toast instead. The intent is final
        // so the callback can start it later.
        if (groupId == 0) {
            GroupManager.getInstance().getMasterGroupCount(new UINotifyListener<Long>() {
                @Override
                protected void onSucceed(Long object) {
                    if (object < 5L) {
                        mContext.startActivity(it);
                    } else {
                        Toast.makeText(mContext, "创建圈子数不能大于5个！", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            mContext.startActivity(it);
        }
    }

    /**
     * 函数名：startActivity 函数描述：关注权限管理界面 参数说明：
     *
     * @param mContext
     * @param groupId
     * @param masterId
     */
    public static void startActivity(Activity mContext, long groupId,
                                     long masterId, int requestCode) {
        // Opens in focus mode and expects a result: RESULT_OK after a successful save,
        // RESULT_CANCELED from the back button.
        Intent it = new Intent();
        it.setClass(mContext, GroupAddActivity.class);
        it.putExtra(C_GroupID, groupId);
        it.putExtra(C_MasterID, masterId);
        it.putExtra(C_FOCUS, true);
        mContext.startActivityForResult(it, requestCode);
    }
}
