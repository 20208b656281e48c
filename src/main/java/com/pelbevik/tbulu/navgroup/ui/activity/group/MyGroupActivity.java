/*
 * Lists the user's groups in two sections, the groups the user created and the groups the user
 * joined, and opens a group's map chat when either list is tapped. initViews creates both adapters
 * once. Each onResume rebuilds both lists from GroupCache, and each onPause destroys the adapters'
 * contents. When both lists are empty, an empty-state view is added under scroll_lay and kept as
 * that layout's tag, so later loads can show it again or remove it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.adapter.GroupListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends TemplateActivity implements AdapterView.OnItemClickListener{

    private ListView listViewCreate;
    private ListView listViewJoin;

    private GroupListAdapter mCreateListAdapter;
    private GroupListAdapter mJoinListAdapter;
    private View my_group_lay;
    private View my_group_lay_2;
    private LinearLayout scroll_lay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_group);
        initViews();
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("我的圈子");
        titleBar.setRightButtonVisible(true);
        titleBar.setRightButtonText("建圈子");
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                finish();
            }

            @Override
            public void onRightButtonClick() {
                // CreateGroupActivity opens only when checkLogin returns false.
                if (!MainApplication.getContext().checkLogin(getThis())) {
                    CreateGroupActivity.startActivity(getActivity());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up any change to GroupCache made while another screen
        // was in front.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the adapters are destroyed on each pause and refilled by loadData
        // on the next resume.
        mCreateListAdapter.destroy();
        mJoinListAdapter.destroy();
    }

    private void initViews() {
        listViewCreate = (ListView) getViewById(R.id.listViewCreate);
        listViewJoin = (ListView) getViewById(R.id.listViewJoin);
        my_group_lay = getViewById(R.id.my_group_lay);
        my_group_lay_2 = getViewById(R.id.my_group_lay_2);
        scroll_lay = (LinearLayout) getViewById(R.id.scroll_lay);
        mCreateListAdapter = new GroupListAdapter(getActivity(),listViewCreate);
        mJoinListAdapter = new GroupListAdapter(getActivity(),listViewJoin);
        listViewCreate.setAdapter(mCreateListAdapter);
        listViewJoin.setAdapter(mJoinListAdapter);
        listViewJoin.setOnItemClickListener(this);
        listViewCreate.setOnItemClickListener(this);
    }

    private void loadData() {
        List<Group> list = GroupCache.getInstance().getAllGroup();
        List<Group> createdGroups = new ArrayList<>();
        List<Group> joinedGroups = new ArrayList<>();
        // A null or empty cache leaves both lists empty, which leads to the empty-state view
        // below.
        if (list != null && list.size() > 0) {
            // Each group goes into exactly one section, decided by isMyCreated.
            for (Group one : list) {
                if(one.isMyCreated())
                    createdGroups.add(one);
                else
                    joinedGroups.add(one);
            }
        }
        mCreateListAdapter.setList(createdGroups);
        mJoinListAdapter.setList(joinedGroups);
        mCreateListAdapter.adjustHeight(false);
        mJoinListAdapter.adjustHeight(false);
        // A section with no groups is hidden entirely, header included.
        my_group_lay.setVisibility(createdGroups.size() == 0 ? View.GONE : View.VISIBLE);
        my_group_lay_2.setVisibility(joinedGroups.size() == 0 ? View.GONE : View.VISIBLE);
        /** 最下面不是listview */
        View footView = (View) scroll_lay.getTag();
        if (createdGroups.size() == 0 && joinedGroups.size() == 0) {
            // The first empty load inflates and adds the view; a later empty load reuses the view
            // from the tag.
            if (footView == null) {
                /** show */
                footView = inflate(R.layout.view_empty_group);
                scroll_lay.setTag(footView);
                scroll_lay.addView(footView);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
        } else {
            // Once any group exists, the view is detached and the tag cleared, so the next empty
            // load inflates a fresh one.
            if (footView != null) {
                /** hide */
                scroll_lay.removeView(footView);
                scroll_lay.setTag(null);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Both lists share this listener, so the clicked item is read from whichever list raised
        // the event.
        Group group = (Group) adapterView.getItemAtPosition(pos);
        MapChatActivity.startActivity(getActivity(),group);
    }


    public static void startActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, MyGroupActivity.class);
        context.startActivity(it);
    }
}
