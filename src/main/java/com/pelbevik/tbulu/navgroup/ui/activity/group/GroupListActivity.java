/*
 * Shows the user's groups in a list with two tappable header rows, one to create a group and one
 * to search for groups, and opens chat, group info, create or search screens from taps. Each time
 * the fragment comes back, _onResume reloads groups from GroupCache and registers a MessageBus
 * receiver, so a group-list change event reloads the list again. onBackPressed is the shared
 * teardown: pause while hidden, stop and destroy each call it to empty the adapter and unregister
 * the receiver, so _onResume must run again before updates resume. loadData keeps a single footer
 * that switches between a loading spinner, an empty-state layout and nothing.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;

public class GroupListActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private RoleListAdapter listAdapter;
    private ListView listView;
    private View footView;
    /**
     * Called on each MessageBus delivery; only the group-list change event triggers a reload, and
     * any other event is passed over by the switch.
     */
    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        private static final long serialVersionUID = -3529280091814909232L;

        public void onReceive(MessageBus.MMessage msgEvent) {
            switch (msgEvent.what()) {
                // my-group change event
                case GlobalConstant.EVENT_GROUP_LIST_CHANGE:
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected String getPageTag() {
        return "圈子副页签";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void _onResume() {
        // Loading before registering fills the list at once; later changes then arrive through
        // mEventReceiver and reload it again.
        loadData();
        listenData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment is torn down on pause as well, so it stops reacting to group changes
        // while not shown.
        if (isHidden())
            onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        onBackPressed();
    }

    /**
     * Called from onPause, onStop and onDestroy, so it can run several times in a row; the null
     * check covers a call made before initViews has built the adapter.
     */
    public void onBackPressed() {
        if (listAdapter != null) {
            listAdapter.removeAll();
            listAdapter.destory();
        }
        unlistenData();
    }

    @Override
    public void onDestroy() {
        onBackPressed();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setTabMode();
        listView = (ListView) getViewById(R.id.groupList);
        listAdapter = new RoleListAdapter(getActivity(), listView, null, false, true, false);
        View view = inflate(R.layout.view_joingroup);
        View footView = inflate(R.layout.view_joingroup);
        // Both rows are added as list headers, so item positions start after them;
        // getItemAtPosition in the click handlers maps positions past the headers.
        listView.addHeaderView(view);
        listView.addHeaderView(footView);
        listView.setAdapter(listAdapter);
        ((TextView) view.findViewById(R.id.tvNew)).setText(R.string.new_group);
        ((ImageView) view.findViewById(R.id.new_icon))
                .setImageResource(R.drawable.ic_create_group);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Creation is capped: with 5 or more groups created by this user the toast is
                // shown, while with 4 the create screen opens.
                if (GroupCache.getInstance().getMyCreateGroupSize() >= 5) {
                    showToastInfo("已达到创建圈子上限！");
                } else
                    CreateGroupActivity.startActivity(getActivity());

            }
        });
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                SearchGroupActivity.startActivity(getActivity());
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void listenData() {
        MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_GROUP_LIST_CHANGE), mEventReceiver);
    }

    private void unlistenData() {
        MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_GROUP_LIST_CHANGE), mEventReceiver);
    }

    private void loadData() {
        List<Group> groups = GroupCache.getInstance().getAllGroup();
        listAdapter.setGroups(groups);
        // A null list and an empty list are handled the same way; the adapter has already been
        // given the value exactly as the cache returned it.
        if (groups == null || groups.size() == 0) {
            // The footer is built on an empty load. A loading spinner is replaced by the empty
            // layout once loading has finished; otherwise the footer is reused.
            if (footView instanceof MyListLoadingView && !GroupCache.getInstance().isListLoading()) {
                if (footView.getParent() != null) {
                    listView.removeFooterView(footView);
                }
                footView = null;
            }
            // Example: a first empty load while the cache is still loading builds a spinner; the
            // next empty load after loading ends removes that spinner above, and this branch then
            // inflates the empty layout instead.
            if (footView == null) {
                if (GroupCache.getInstance().isListLoading()) {
                    MyListLoadingView loadView = new MyListLoadingView(MainApplication.getContext());
                    loadView.showLoading();
                    footView = loadView;
                } else {
                    footView = inflate(R.layout.view_empty_group);
                }
            }
            // The footer is attached only when it is detached, so repeated empty loads never add
            // the same view twice.
            if (footView.getParent() == null) {
                listView.addFooterView(footView);
            }
        } else {
            // With groups present the footer is detached but kept in the field, so a later empty
            // load can reattach it without building it again.
            if (footView != null && footView.getParent() != null) {
                listView.removeFooterView(footView);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Header rows carry no item, so the null check keeps taps on them from opening a chat.
        Role role = (Role) adapterView.getItemAtPosition(position);
        if (role != null)
            MapChatActivity.startActivity(getActivity(), role);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Role role = (Role) adapterView.getItemAtPosition(position);
        // Only Group rows open the info screen and consume the long press; returning false for any
        // other row leaves the press unhandled.
        if (role instanceof Group) {
            GroupInfoActivity.startActivity(getActivity(), (Group) role);
            return true;
        }
        return false;
    }

}
