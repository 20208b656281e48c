/*
 * Lets the user pick one of their groups and hands its id back to the screen that launched it for
 * a result. startActivity opens it with startActivityForResult; a tap on a row puts the role id
 * under the extra "gid" with RESULT_OK and finishes. The group list is reloaded from GroupCache on
 * every resume, and an empty-state footer appears whenever the adapter has no rows.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;

public class GroupSelectActivity extends TemplateActivity
{
    private RoleListAdapter mListAdapter;
    private ListView listView;
    private View footView;

    @Override
    protected String getPageTag() {
        return "发起活动-选择圈子";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_listview);
        // initViews has to run here, before onResume, because loadData uses the adapter it
        // creates.
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        loadData();
    }

    private void loadData()
    {
        mListAdapter.setGroups(GroupCache.getInstance().getAllGroup());
        // The empty check uses the adapter's own count, which does not include the hidden list
        // header.
        setupEmptyView(mListAdapter.getCount() == 0);
    }

    private void initViews()
    {
        listView = (ListView) getViewById(R.id.listView);
        mListAdapter = new RoleListAdapter(this, listView, false);
        // An invisible header row with zero width and height, so it takes up no space on screen.
        View view = new View(getApplicationContext());
        view.setVisibility(View.GONE);
        view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        listView.addHeaderView(view);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                Role role = (Role) adapterView
                        .getItemAtPosition(position);
                // A tap that yields no item still finishes but sets no result, so the caller
                // receives Android's default cancelled result.
                if (role != null) {
                    Intent data = new Intent();
                    data.putExtra("gid", role.getId());
                    setResult(android.app.Activity.RESULT_OK, data);
                }
                finish();
            }
        });
    }

    /**
     * 显示为空时的界面
     */
    private void setupEmptyView(boolean show) {
        if (show) {
            // The empty footer is inflated and its tip text set only once; the list divider is
            // cleared at the same moment, and later calls reuse the footer from the field.
            if (footView == null) {
                footView = inflate(R.layout.view_empty_active);
                listView.setDivider(null);
                ((TextView) footView.findViewById(R.id.tx_tip0))
                        .setText("你还没有加入任何圈子，");
                ((TextView) footView.findViewById(R.id.tx_tip1))
                        .setText("没法发起圈内活动哦。先加入一个圈子吧~");
            }
            // A footer that is already attached is removed and added again instead of being left
            // in place; a detached one is simply added.
            if (footView.getParent() == null)
                listView.addFooterView(footView);
            else {
                listView.removeFooterView(footView);
                listView.addFooterView(footView);
            }
        } else if (footView != null && footView.getParent() != null) {
            listView.removeFooterView(footView);
        }
    }

    @Override
    protected void setupTitleBar()
    {
        super.setupTitleBar();
        titleBar.setTitle("发起活动");
    }

    /**
     * reqCode comes back to the caller's onActivityResult together with the "gid" extra.
     */
    public static void startActivity(android.app.Activity context, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupSelectActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

}
