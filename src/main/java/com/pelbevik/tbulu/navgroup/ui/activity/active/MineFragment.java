/*
 * Lists the activities the user takes part in on the "mine" tab, reusing the list machinery of
 * ActiveListFragment. The header holds a notice entry that opens system messages and an
 * empty-state tip. Long-pressing an activity that is not active offers to delete it. loadData
 * waits 10 ms, then either reloads activities in the background and applies the result on the UI
 * thread, or fills the list straight from the cache. onEmpty and onError toggle the empty tip and
 * a retry footer. Unread-change events for activity chats are received only between _onResume and
 * onPause.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.SysMsgActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 我的 -- 活动 fragment
 */
public class MineFragment extends ActiveListFragment {

    /**
     * Header and footer views are inflated in onListViewHead. ll_need_refresh is created lazily
     * the first time an error is shown.
     */
    private View ll_active_notice;
    private View ic_havamsg;
    private View footView;
    private View ll_need_refresh;
    private ViewStub vs_notice;

    @Override
    protected String getPageTag() {
        return "我的页签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTabMode();
    }

    /**
     * The notice entry and the empty tip share one header layout added above the list. The empty
     * tip stays in the header and is only shown or hidden by onEmpty.
     */
    @Override
    protected void onListViewHead(AbsListView listView) {
        LinearLayout head = getHeadLay();
        ll_active_notice = inflate(R.layout.view_active_notice);
        ll_active_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysMsgActivity.startActivity(getActivity());
            }
        });
        ic_havamsg = ll_active_notice.findViewById(R.id.ic_havamsg);

        //空白
        footView = inflate(R.layout.view_empty_active);
        ((TextView) footView.findViewById(R.id.tx_tip0)).setText("你还没有参与任何活动,");
        ((TextView) footView.findViewById(R.id.tx_tip1)).setText("你可以创建一个活动，或找一个活动来加入。");

        head.addView(ll_active_notice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        head.addView(footView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addHeadView(head);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Active item = (Active) adapterView.getItemAtPosition(position);
                // Deletion is offered only for items whose isActive is false. Other long presses
                // do nothing.
                if (item != null && !item.isActive()) {
                    showDelDialog(item);
                }
                return false;
            }
        });
    }

    @Override
    protected void onEmpty(boolean isEmpty) {
        // While the cache is still loading, the list shows its refreshing state and the empty tip
        // stays hidden, whatever isEmpty says.
        if (ActiveCache.getInstance().isListLoading()) {
            footView.setVisibility(View.GONE);
            mListViewT.setRefreshing();
        } else if (isEmpty) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    protected void onError(boolean isError) {
        if (isError) {
            // The retry view is inflated once. The parent check keeps it from being added twice,
            // and it is detached only if it is currently attached.
            if (ll_need_refresh == null)
                ll_need_refresh = inflate(R.layout.view_need_refresh);
            if (ll_need_refresh.getParent() == null)
                addFootView(ll_need_refresh);
        } else {
            if (ll_need_refresh != null && ll_need_refresh.getParent() != null) {
                mvFootView(ll_need_refresh);
            }
        }
    }


    @Override
    public void _onResume() {
        super._onResume();
        listenData();
        // Resetting the pull listener on every resume lets the list be pulled again.
        this.mPullListener.reset();
        updateUnread();
    }

    @Override
    public void onPause() {
        super.onPause();
        unlistenData();
    }

    private void listenData() {
        // Paired with unlistenData in onPause, so events arrive only while the fragment is
        // resumed.
        MessageBus.getBusFactory().register(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
    }

    private void unlistenData() {
        MessageBus.getBusFactory().unregister(Integer.valueOf(GlobalConstant.EVENT_MSG_UNREAD_CHANGE), mEventReceiver);
    }

    private void updateUnread() {
    }

    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage mMessage) {
            switch (mMessage.what()) {
                case GlobalConstant.EVENT_MSG_UNREAD_CHANGE://未读消息数
                    ChatType type = (ChatType) mMessage.obj();
                    // Only unread changes for activity chats reset the pull state. Other chat
                    // types are ignored.
                    if (type == ChatType.CHAT_ACTIVE) {
                        mPullListener.reset();
                        updateUnread();
                    }
                    break;
            }
        }
    };

    private void showDelDialog(Active active) {
        // The dialog is kept in mDialog. Deletion runs only on confirm, and the outcome is shown
        // as a toast with the success text or the error's text.
        mDialog = SettingDialog.showDialog("提示", "确定删除该活动？", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActiveManager.getInstance().deleteActive(active, new UINotifyListener<Boolean>() {
                    @Override
                    protected void onSucceed(Boolean object) {
                        showToastInfo("删除成功");
                    }

                    @Override
                    protected void onError(Object object) {
                        showToastInfo(object.toString());
                    }
                });
            }
        }, null);
        mDialog.show();
    }

    /**
     * The page argument is not used. The whole list is replaced each time, and pulling is
     * disabled.
     */
    @Override
    protected void loadData(short page) {
        mListAdapter.setPullable(false);
        onError(false);
        onEmpty(false);
        dismissLoading();
        // The 10 ms post clears the error and empty states first, so they show their reset look
        // before the data is applied.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActiveManager.getInstance().isNeedUpdateActive()) {
                    ActiveManager.getInstance().reloadActives(new TaskManager.ITask() {
                        @Override
                        public void excute() {
                            // The reload callback may arrive after the fragment has left its
                            // activity. In that case it returns, and otherwise it switches to the
                            // UI thread.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If an update is still needed after reloading, the reload
                                    // counts as failed and the retry footer is shown instead of
                                    // the list.
                                    if (!ActiveManager.getInstance().isNeedUpdateActive()) {
                                        mListAdapter.setList(ActiveManager.getInstance().getAllActive(null));
                                        onError(false);
                                        onEmpty(mListAdapter.getCount() == 0);
                                    } else onError(true);
                                }
                            });
                        }
                    });
                } else {
                    mListAdapter.setList(ActiveManager.getInstance().getAllActive(null));
                    updateUnread();
                    onError(false);
                    onEmpty(mListAdapter.getCount() == 0);
                    // The scroll position is restored only on the cached path, when the list is
                    // non-empty and a section was saved.
                    if (mListAdapter.getCount() > 0 && mLastSection >= 0)
                        mListView.setSelection(MineFragment.this.mLastSection);
                }
            }
        }, 10);
    }
}
