/*
 * Shows the list of system messages (invitations, join and friend requests, membership notices)
 * and acts on them through the message bus. Rows are loaded page by page from MessageManager into
 * a RoleListAdapter, whose paging listener calls loadData; onResume empties the list and resets
 * that listener. Clicking a row that carries an event posts the message's key back on the bus, and
 * the single mEventReceiver dispatches on that key to answer, open a request screen or mark the
 * message as known. The two list-change events stay registered from onCreate to onDestroy, while
 * the per-key handlers are registered only between onResume and onPause.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgRole;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.InviteActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.LoadableListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.RoleListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleItemView;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * Serves as both the screen and the row click handler; every row is expected to be a MsgRole,
 * since both the click handler and the change receiver cast rows to it.
 */
public class SysMsgActivity extends TemplateActivity implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected RoleListAdapter mListAdapter;
    /**
     * Paging listener bound to mListAdapter; its onLoad is the only path into loadData, and
     * reset() on it is how the list is started over.
     */
    protected LoadableListAdapter.DefaultRefreshListener mPullListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listview);
        initView();
        // Registered here rather than in onResume so single-row updates and list reloads still
        // reach the screen while it is paused; these two keys are unregistered in onDestroy.
        MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.EVENT_MSG_SYS_CHANGE, GlobalConstant.EVENT_MSG_SYSLIST_CHANGE});
    }

    private void initView() {
        listView = (ListView) getViewById(R.id.listView);
        mListAdapter = new RoleListAdapter(getActivity(), listView, mPullListener);
        mListAdapter.setMode(RoleItemView.ViewMode.MsgReq);
        listView.setAdapter(mListAdapter);
        // Created after the adapter because it is an inner class of that adapter instance; each
        // page the adapter asks for is forwarded to loadData.
        mPullListener = mListAdapter.new DefaultRefreshListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoad(short page) {
                loadData(page);
            }
        };
        listView.setOnItemClickListener(this);
    }


    @Override
    protected void setupTitleBar() {
        titleBar.setTitle("消息处理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping all rows and resetting paging makes each return to the screen rebuild the list
        // instead of adding to old rows.
        mListAdapter.removeAll();
        mPullListener.reset();

        // Action keys live only while resumed; onItemClick posts these same keys, so the receiver
        // handles them only while this screen is in front.
        MessageBus.getBusFactory().register(mEventReceiver,
                new Integer[]{GlobalConstant.SYS_ACTIVE_INVITE_TO_ACTIVE, GlobalConstant.SYS_ACTIVE_REQ_JOIN, GlobalConstant.SYS_ACTIVE_DISMISS,
                        GlobalConstant.SYS_ACTIVE_PASSIV_QUIT, GlobalConstant.SYS_ACTIVE_MEMBER_QUIT, GlobalConstant.SYS_ACTIVE_RSP_REQ_JOIN,
                        GlobalConstant.SYS_ACTIVE_CANCEL}
        );
        MessageBus.getBusFactory().register(mEventReceiver,
                new Integer[]{GlobalConstant.SYS_GROUP_INVITE_TO_GROUP, GlobalConstant.SYS_GROUP_REQ_JOIN, GlobalConstant.SYS_GROUP_DISMISS,
                        GlobalConstant.SYS_GROUP_PASSIV_QUIT, GlobalConstant.SYS_GROUP_MEMBER_QUIT, GlobalConstant.SYS_GROUP_RSP_REQ_JOIN,
                        GlobalConstant.SYS_FIREND_REQUEST}
        );

    }


    @Override
    protected void onPause() {
        MessageBus.getBusFactory().unregister(mEventReceiver,
                new Integer[]{GlobalConstant.SYS_ACTIVE_INVITE_TO_ACTIVE, GlobalConstant.SYS_ACTIVE_REQ_JOIN, GlobalConstant.SYS_ACTIVE_DISMISS,
                        GlobalConstant.SYS_ACTIVE_PASSIV_QUIT, GlobalConstant.SYS_ACTIVE_MEMBER_QUIT, GlobalConstant.SYS_ACTIVE_RSP_REQ_JOIN,
                        GlobalConstant.SYS_ACTIVE_CANCEL}
        );
        MessageBus.getBusFactory().unregister(mEventReceiver,
                new Integer[]{GlobalConstant.SYS_GROUP_INVITE_TO_GROUP, GlobalConstant.SYS_GROUP_REQ_JOIN, GlobalConstant.SYS_GROUP_DISMISS,
                        GlobalConstant.SYS_GROUP_PASSIV_QUIT, GlobalConstant.SYS_GROUP_MEMBER_QUIT, GlobalConstant.SYS_GROUP_RSP_REQ_JOIN,
                        GlobalConstant.SYS_FIREND_REQUEST}
        );
        // Runs after the action keys are dropped and before super.onPause, so the stored system
        // read state is updated each time the user leaves the screen.
        MsgCache.getInstance().updateSysRead(0L, true, false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the adapter, schedules an asynchronous system read-state update, then drops the
        // lifetime registrations made in onCreate, all before super.onDestroy.
        mListAdapter.destory();
        MessageManager.getInstance().updateSysReadAsyn();
        MessageBus.getBusFactory().unregister(mEventReceiver,
                new Integer[]{GlobalConstant.EVENT_MSG_SYS_CHANGE, GlobalConstant.EVENT_MSG_SYSLIST_CHANGE});
        super.onDestroy();
    }

    //进行消息处理
    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            // Each action branch first calls decSysRead, then either marks the message Known or
            // routes it by arg1: a negative arg1 answers directly through the doFriendReq or
            // doResInviter helpers, any other value marks the message read, persists that and
            // opens the matching request screen.
            switch (message.what()) {
                case GlobalConstant.EVENT_MSG_SYS_CHANGE:
                    if (message.obj() instanceof Msg) {
                        Msg msg = (Msg) message.obj();
                        // Finds the row whose message id matches and copies its read flag and
                        // event state; only the first match is updated, and the list is redrawn
                        // even when no row matches.
                        for (Role one : mListAdapter.getCList()) {
                            MsgRole item = (MsgRole) one;
                            if (item.msg().getId() == msg.getId()) {
                                item.msg().is_read = msg.is_read;
                                item.msg().setEvent(msg.getMsgKey(), msg.key_state);
                                break;
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                    break;
                case GlobalConstant.EVENT_MSG_SYSLIST_CHANGE:
                    // A change to the whole list is handled by resetting paging rather than
                    // patching individual rows.
                    mPullListener.reset();
                    break;
                // Notice-only keys need no answer, so the message is just counted off and marked
                // Known.
                case GlobalConstant.SYS_ACTIVE_DISMISS: //仅标记为已知
                case GlobalConstant.SYS_ACTIVE_PASSIV_QUIT:
                case GlobalConstant.SYS_ACTIVE_MEMBER_QUIT:
                case GlobalConstant.SYS_ACTIVE_RSP_REQ_JOIN:
                case GlobalConstant.SYS_ACTIVE_CANCEL:
                    if (message.obj() instanceof Msg) {
                        Msg msg = (Msg) message.obj();
                        MsgCache.getInstance().decSysRead();
                        MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Known);
                    }
                    break;
                // The sender is resolved through UserMapCache from send_uid, host type and
                // conversation id, so the response targets the requesting user rather than the
                // activity.
                case GlobalConstant.SYS_ACTIVE_REQ_JOIN: //好友请求
                    if (message.obj() instanceof Msg) {
                        MsgCache.getInstance().decSysRead();
                        Msg msg = (Msg) message.obj();
                        Role user = UserMapCache.getInstance().getMapUser(msg.send_uid, msg.getHostType(), msg.getConversationId());
                        if (message.arg1() < 0) {
                            UserInfoActivity.doFriendReq(getThis(), user.getUser(), msg, true, false);
                        } else {
                            msg.is_read = true;
                            MessageManager.getInstance().updateReadAsyn(msg, null);
                            UserInfoActivity.startFriendReqActivity(MainApplication.getContext(), user.getUser(), msg);
                        }
                    }
                    break;
                case GlobalConstant.SYS_ACTIVE_INVITE_TO_ACTIVE: //活动邀请
                    if (message.obj() instanceof Msg) {
                        MsgCache.getInstance().decSysRead();
                        Msg msg = (Msg) message.obj();
                        // For invitations reci_uid is used as the activity id; if the user has
                        // already joined, the invite is not answered and the activity info screen
                        // opens instead.
                        Active group = ActiveCache.getInstance().getById(msg.reci_uid);
                        if (!group.isMyJoined()) {
                            if (message.arg1() < 0) {
                                ActiveInfoActivity.doResInviter(getThis(), msg, group.getId(), true, false);
                            } else {
                                msg.is_read = true;
                                MessageManager.getInstance().updateReadAsyn(msg, null);
                                InviteActivity.startReqActivity(MainApplication.getContext(), group, msg);
                            }
                        } else {
                            ActiveInfoActivity.startActivity(MainApplication.getContext(), group);
                        }
                    }
                    break;
                // Same flow as the activity invite, with the group looked up in GroupCache by
                // reci_uid.
                case GlobalConstant.SYS_GROUP_INVITE_TO_GROUP: //群组邀请
                    if (message.obj() instanceof Msg) {
                        MsgCache.getInstance().decSysRead();
                        Msg msg = (Msg) message.obj();
                        Group group = GroupCache.getInstance().getById(msg.reci_uid);
                        if (!group.isMyJoined()) {
                            if (message.arg1() < 0) {
                                GroupInfoActivity.doResInviter(getThis(), group.getId(), msg, true, false);
                            } else {
                                msg.is_read = true;
                                MessageManager.getInstance().updateReadAsyn(msg, null);
                                InviteActivity.startReqActivity(MainApplication.getContext(), group, msg);
                            }
                        } else {
                            GroupInfoActivity.startActivity(MainApplication.getContext(), group);
                        }
                    }
                    break;
                // Same handling as the activity join request, with the sender resolved the same
                // way.
                case GlobalConstant.SYS_GROUP_REQ_JOIN: //好友请求
                    if (message.obj() instanceof Msg) {
                        MsgCache.getInstance().decSysRead();
                        Msg msg = (Msg) message.obj();
                        Role user = UserMapCache.getInstance().getMapUser(msg.send_uid, msg.getHostType(), msg.getConversationId());
                        if (message.arg1() < 0) {
                            UserInfoActivity.doFriendReq(getThis(), user.getUser(), msg, true, false);
                        } else {
                            msg.is_read = true;
                            MessageManager.getInstance().updateReadAsyn(msg, null);
                            UserInfoActivity.startFriendReqActivity(MainApplication.getContext(), user.getUser(), msg);
                        }
                    }
                    break;
                // Friend requests follow the same sender lookup and arg1 branching as the join
                // requests.
                case GlobalConstant.SYS_FIREND_REQUEST: { //好友请求
                    MsgCache.getInstance().decSysRead();
                    Msg msg = (Msg) message.obj();
                    Role user = UserMapCache.getInstance().getMapUser(msg.send_uid, msg.getHostType(), msg.getConversationId());
                    if (message.arg1() < 0) {
                        UserInfoActivity.doFriendReq(getThis(), user.getUser(), msg, true, false);
                    } else {
                        msg.is_read = true;
                        MessageManager.getInstance().updateReadAsyn(msg, null);
                        UserInfoActivity.startFriendReqActivity(MainApplication.getContext(), user.getUser(), msg);

                    }
                    break;
                }
                case GlobalConstant.SYS_GROUP_DISMISS: //仅标记为已知
                case GlobalConstant.SYS_GROUP_PASSIV_QUIT:
                case GlobalConstant.SYS_GROUP_MEMBER_QUIT:
                case GlobalConstant.SYS_GROUP_RSP_REQ_JOIN:
                    if (message.obj() instanceof Msg) {
                        MsgCache.getInstance().decSysRead();
                        Msg msg = (Msg) message.obj();
                        MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Known);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MsgRole one = (MsgRole) adapterView.getItemAtPosition(position);
        // Returns early for positions without a row or rows without a message.
        if (one == null || one.msg() == null) return;
        // Event rows are only marked read locally here; posting the key hands the message to
        // mEventReceiver, whose branches persist the read state. For example, a row keyed
        // SYS_GROUP_INVITE_TO_GROUP reaches the group-invite case.
        if (one.msg().hasEvent()) {
            if (!one.msg().is_read) {
                one.msg().is_read = true;
                mListAdapter.notifyDataSetChanged();
            }
            MessageBus.getBusFactory().send(one.msg().getMsgKey(), one.msg());
        } else {
            // Rows without an event persist their read flag at once, then open a screen chosen by
            // host type and message key.
            if (!one.msg().is_read) {
                one.msg().is_read = true;
                MessageManager.getInstance().updateReadAsyn(one.msg());
                mListAdapter.notifyDataSetChanged();
            }
            // Contacts open the profile for the conversation id; activity and group join requests
            // open the sender's profile; other messages open the activity or group named by the
            // conversation id.
            if (one.getHostType() == HostType.HOST_CONTACTS) {
                UserInfoActivity.startUserActivity(getActivity(), one.msg().getConversationId());
            } else if (one.getHostType() == HostType.HOST_ACTIVE) {
                if (GlobalConstant.SYS_ACTIVE_REQ_JOIN == one.msg().getMsgKey()) {
                    UserInfoActivity.startUserActivity(getActivity(), one.msg().send_uid);
                } else {
                    ActiveInfoActivity.startActivity(getActivity(), one.msg().getConversationId());
                }
            } else if (GlobalConstant.SYS_GROUP_REQ_JOIN == one.msg().getMsgKey()) {
                UserInfoActivity.startUserActivity(getActivity(), one.msg().send_uid);
            } else {
                GroupInfoActivity.startActivity(getActivity(), one.msg().getConversationId());
            }
        }
    }

    protected void loadData(short page) {
        // page - 1 turns the adapter's page number into the index getSysList takes, so onLoad(1)
        // requests index 0.
        MessageManager.getInstance().getSysList(page - 1, new UINotifyListener<List<Role>>() {
            @Override
            protected void onPostExecute() {
            }

            @Override
            protected void onError(Object object) {
                // The error object's text is shown as is, then the adapter's own error handling
                // runs.
                showToastInfo(object.toString());
                mListAdapter.onError();
            }

            @Override
            protected void onSucceed(List<Role> object) {
                // Each successful page of roles is handed to the adapter's loadData.
                mListAdapter.loadData(object);
            }
        });
    }

    public static Intent getStartActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, SysMsgActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return it;
    }

    /**
     * Builds the intent with getStartActivity, so the new-task flag rule applies here as well.
     */
    public static void startActivity(Context context) {
        context.startActivity(getStartActivity(context));
    }
}
