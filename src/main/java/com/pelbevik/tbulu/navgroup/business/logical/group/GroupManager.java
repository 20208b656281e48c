/*
 * Keeps the signed-in user's groups (called circles in the user-facing texts) in step between the
 * server and the local caches, through one lazily created instance. Most outgoing requests go
 * through GroupAPI. Only when resultCode is 0 do they write the change into GroupCache or
 * UserMapCache and then report success to the caller's listener; any other code passes resultMsg
 * to the listener as an error. Server pushes arrive on the anonymous GroupListener that init
 * registers with PushListenerRegister and destroy removes, and each handler updates the caches and
 * for some events posts a system message through MessageManager. Bulk loads of the group list,
 * per-group personal settings and member lists run as queued tasks, the first two with at most
 * three attempts counted in an AtomicInteger.
 */
package com.pelbevik.tbulu.navgroup.business.logical.group;

import android.location.Location;
import android.text.TextUtils;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.TeamModifyInfo;
import com.pelbevik.android.entity.input.TeamPersonalSetting;
import com.pelbevik.android.entity.input.TeamPersonalSettingResponse;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnGetPublicGroupByUserIdListener;
import com.pelbevik.android.listener.OnGetTeamPersonalSettingListener;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GroupAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GroupListener;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.GroupCategory;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 群组管理
 */
public class GroupManager extends BaseManager
{

    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process; the nested task classes reach the manager through it.
     */
    private static GroupManager instance;
    /**
     * Last non-empty hot keyword list received from the server. It stays null until the first
     * successful load and is handed back in place of a failed or empty reply.
     */
    private List<HotKeyWord> mHotKeysCache;

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create an
     * instance and split state such as groupListener and the hot keyword cache between two
     * objects.
     */
    public synchronized static GroupManager getInstance()
    {
        if (instance == null)
        {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private GroupManager()
    {
    }

    /**
     * Queues a GroupTask with RaskManager instead of calling loadGroups directly, so the group
     * list load runs under the task manager and ends with setEnd on the task.
     */
    public void loadList()
    {
        RaskManager.getInstance().addTask(new GroupTask());
    }

    /**
     * The push handler built in init. It is kept in a field so the same object stays registered
     * until destroy replaces it with null.
     */
    GroupListener groupListener;

    /**
     * Must run before group pushes can be handled, because nothing reaches these handlers until
     * the listener is set on PushListenerRegister at the end of this method. Every handler catches
     * its own exceptions and only prints them, so one bad push cannot stop the push channel.
     */
    @Override
    public void init()
    {
        groupListener = new GroupListener()
        {

            // A pushed change to group details is parsed into a Group and written over the cached
            // server copy. The boolean passed to updateServerGroup is forwarded unchanged.
            @Override
            public void onInfoChange(GroupInfo ginfo)
            {
                // 收到群组修改信息
                try
                {
                    Group g = Group.parse(ginfo);
                    GroupCache.getInstance().updateServerGroup(g, true);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Handles a group being dismissed on the server: the local group and its member rows
            // are removed, and a system message tells the user. The group is read from the cache
            // first because the push only carries the id. If it is not cached, g is null and the
            // catch block ends the handler before any message is posted.
            @Override
            public void onDismiss(long groupId)
            {
                try
                {
                    Group g = GroupCache.getInstance().getById(groupId);
                    // The group is deleted before the read list is updated and before the message
                    // is added, but the Group object g is still held and gives the id and display
                    // name used below.
                    deleteGroup(g, false);
                    // 更新阅读列表
                    MessageManager.getInstance().updateReadListAsyn(g);

                    // The notice is sent with the group as both sender and target, and the
                    // SYS_GROUP_DISMISS code marks it as a dismissal.
                    String content = "该圈子已解散！";
                    MessageManager
                            .getInstance()
                            .addSystemMsg(
                                    false,
                                    ChatType.CHAT_GROUP,
                                    g.getId(),
                                    g.getDisplayName(),
                                    g.getId(),
                                    content, GlobalConstant.SYS_GROUP_DISMISS, null);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Handles the user being removed from a group by someone else. It follows the same
            // order as onDismiss: cached lookup, local delete, read list update, then a system
            // message with code SYS_GROUP_PASSIV_QUIT.
            @Override
            public void onTickout(long groupID)
            {
                try
                {
                    Group group = GroupCache.getInstance().getById(groupID);
                    deleteGroup(group, false);
                    // 更新阅读列表
                    MessageManager.getInstance().updateReadListAsyn(group);

                    String content = "您已经被踢出!";
                    MessageManager
                            .getInstance()
                            .addSystemMsg(
                                    false,
                                    ChatType.CHAT_GROUP,
                                    group.getId(),
                                    group.getDisplayName(),
                                    group.getId(),
                                    content, GlobalConstant.SYS_GROUP_PASSIV_QUIT, null);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // An invitation stores both the inviter and the group locally so the invitation
            // message can show their names. The message is posted with true as its first argument,
            // unlike the plain notices, and it carries the inviter's id as the last argument.
            @Override
            public void onInvite(UserInfo invitorInfo, GroupInfo groupInfo)
            {
                try
                {
                    User user = User.parseUser(invitorInfo);
                    Group g = Group.parse(groupInfo);
                    // getLightName of the inviter is placed at the start of the notice text.
                    String content = user.getLightName() + "--邀请您加入圈子!";
                    // 保存邀请者信息
                    UserCache.getInstance().saveUser(user, true, false, 0);

                    // The group is saved with false here, while the joins confirmed in
                    // onRspMemberJoin, joinGroup and responseGroupInvitation save with true. An
                    // invitation on its own therefore does not store the group the way a confirmed
                    // join does.
                    GroupCache.getInstance().save(g, false);
                    MessageManager
                            .getInstance()
                            .addSystemMsg(
                                    true,
                                    ChatType.CHAT_GROUP,
                                    g.getId(),
                                    g.getDisplayName(),
                                    g.getId(),
                                    content,
                                    GlobalConstant.SYS_GROUP_INVITE_TO_GROUP,
                                    null, user.getId());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A pushed list of users who left a group. Their member rows are removed for every id
            // in the list, but the manager notice names only the first id.
            @Override
            public void onMemberQuit(long groupID, List<Long> userId)
            {
                try
                {
                    // A null or empty list ends the handler before any cache lookup, so nothing is
                    // deleted and no message is posted.
                    if (userId == null || userId.size() == 0)
                        return;
                    Group group = GroupCache.getInstance().getById(groupID);
                    // The member rows are deleted before the manager check, so every member's
                    // local copy drops the leavers, not just managers.
                    UserMapCache.getInstance().deleteUserMaps(HostType.HOST_GROUP, groupID, userId);
                    // 如果我是管理员,则发送系统消息
                    if (MemberManager.getInstance().isManager(group))
                    {
                        // Only userId.get(0) is looked up. For example, a push with ids 7 and 9
                        // deletes both rows but reports only user 7, and it reports nothing if
                        // user 7 is not in UserCache.
                        User user = UserCache.getInstance().getById(userId
                                .get(0));
                        if (user != null)
                        {
                            String content = "对方退出圈子";
                            MessageManager
                                    .getInstance()
                                    .addSystemMsg(
                                            false,
                                            ChatType.CHAT_GROUP,
                                            user.getId(),
                                            user.getDisplayName(),
                                            group.getId(),
                                            content,
                                            GlobalConstant.SYS_GROUP_MEMBER_QUIT,
                                            null, group.getId());
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A pushed join by another member saves that user as a group member and posts a notice
            // naming them.
            @Override
            public void onMemberJoined(long groupID, UserInfo userInfo)
            {
                try
                {
                    Group g = GroupCache.getInstance().getById(groupID);
                    User user = User.parseUser(userInfo);
                    // A push about the signed-in account itself is ignored here, so no member row
                    // or notice is created for one's own join by this handler.
                    if (user.getId() != LocalAccountManager.getInstance().getUid())
                    {
                        MemberManager.getInstance().saveMember(new UserMap(user), HostType.HOST_GROUP, groupID);
                        String content = "有新成员“" + user.getDisplayName()
                                + "”加入圈子!";
                        MessageManager
                                .getInstance()
                                .addSystemMsg(
                                        false,
                                        ChatType.CHAT_GROUP,
                                        user.getId(),
                                        user.getDisplayName(),
                                        g.getId(),
                                        content,
                                        GlobalConstant.SYS_GROUP_MEMBER_JOIN,
                                        null);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Applies a pushed change of a member's manager level. The server's ManagerType is
            // converted to the local PermissionType by its numeric value, which setManagerLevel
            // converts the other way when sending.
            @Override
            public void onMemberLevleChange(long teamId, long userId,
                                            ManagerType level)
            {
                try
                {
                    // update returns the changed row, or null when no row matches this team and
                    // user. In that case the change is only logged.
                    UserMap um = UserMapCache.getInstance().update(teamId, HostType.HOST_GROUP, userId,
                            PermissionType.toEnum(level.getValue()));
                    if (um == null)
                    {
                        Logger.e("---> not found member:" + teamId + ":"
                                + userId);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A pushed request from another user to join a group. The requester is always cached
            // so their name can be shown, but only a manager of the group gets the request as a
            // system message.
            @Override
            public void onReqMemberJoin(long teamId, UserInfo userInfo,
                                        String text, String ordernum)
            {
                try
                {
                    Group g = GroupCache.getInstance().getById(teamId);
                    User user = User.parseUser(userInfo);
                    // A request carrying the signed-in user's own id is skipped completely.
                    if (user.getId() != LocalAccountManager.getInstance().getUid())
                    {
                        UserCache.getInstance().saveUser(user, false, false, 0);
                        // isManager is checked against the cached group g. If the group is not
                        // cached, g is null and the exception ends up in the catch block.
                        if (MemberManager.getInstance().isManager(g))
                        {
                            String content = "对方请求加入圈子--" + g.getLightName();
                            // The message is marked with true as its first argument, like an
                            // invitation. The order number is serialized with
                            // FileUtil.objectToBytes as the message's extra data, and it is the
                            // same order number parameter that responseJoinReq takes when
                            // answering.
                            MessageManager
                                    .getInstance()
                                    .addSystemMsg(
                                            true,
                                            ChatType.CHAT_GROUP,
                                            user.getId(),
                                            user.getDisplayName(),
                                            g.getId(),
                                            content,
                                            GlobalConstant.SYS_GROUP_REQ_JOIN,
                                            FileUtil.objectToBytes(ordernum), g.getId());
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The server's answer to this user's own join request. An accept value of 1 means
            // accepted, and any other byte is treated as refused.
            @Override
            public void onRspMemberJoin(String managerName, byte accept,
                                        String text, GroupInfo groupInfo)
            {
                try
                {
                    Group g = Group.parse(groupInfo);
                    // The notice text is picked from the same test as the branch below, so accept
                    // == 1 gives the "you are now a member" text and every other value gives the
                    // "not approved" text.
                    String content = accept == 1 ? "你现在已经是圈子成员了，可以开始聊天了" : "你的加入请求未被通过";
                    if (accept == 1)
                    {
                        GroupCache.getInstance().save(g, true);
                        // On acceptance the group is saved as joined and its member list is
                        // loaded. Only when that load succeeds is firstJoinGroup called, so the
                        // history request is sent after the members are cached.
                        MemberManager.getInstance().loadMembers(true, null, new AtomicInteger(0), true, HostType.HOST_GROUP, g.getId(), new NotifyListener<List<UserMap>>() {

                            @Override
                            public void onSucceed(List<UserMap> object) {
                                firstJoinGroup(g);
                            }
                        });
                    } else
                    {
                        GroupCache.getInstance().save(g, false);
                    }
                    // The notice uses the signed-in account as sender and the group as target.
                    User user = LocalAccountManager.getInstance()
                            .getLoggedAccountRole();
                    MessageManager
                            .getInstance()
                            .addSystemMsg(
                                    false,
                                    ChatType.CHAT_GROUP,
                                    user.getId(),
                                    user.getDisplayName(),
                                    g.getId(), content,
                                    GlobalConstant.SYS_GROUP_RSP_REQ_JOIN, null);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Applies a pushed change to a member's remark inside a group. A missing row is only
            // logged, as in onMemberLevleChange.
            @Override
            public void onRemarkChange(long teamId, long userId, String remark)
            {
                try
                {
                    UserMap um = UserMapCache.getInstance().update(teamId, HostType.HOST_GROUP, userId, remark);
                    if (um == null)
                    {
                        Logger.e("---> not found member:" + teamId + ":"
                                + userId);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Only type 1 is acted on, and it updates the allow-card flag of the member given by
            // friendId. Every other type value is ignored without a log.
            @Override
            public void onPersonSetChange(long teamId, long friendId, byte propValue, byte type) {
                //type =1 是否启用名片
                if (type == 1)
                {
                    try {
                        // propValue is converted to a boolean by y2b before it is stored. The same
                        // type value 1 is what updateAllowCard sends for the user's own setting.
                        UserMapCache.getInstance().updateAllowCard(teamId, HostType.HOST_GROUP, friendId, BaseManager.y2b(propValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        // Registration comes last, after every handler is built, so a push cannot arrive on a
        // half-made listener.
        PushListenerRegister.getInstance().setGroupListener(groupListener);
    }

    /**
     * Clears the registered listener, so pushes after this point no longer reach the handlers
     * above. Calling init again registers a fresh listener.
     */
    @Override
    public void destroy()
    {
        PushListenerRegister.getInstance().setGroupListener(null);
    }

    /**
     * Creates a group on the server. On success it stores the group locally with the signed-in
     * user as its top manager, reports the group to the caller, and then uploads the chosen
     * picture, if any, through updateGroupIco.
     */
    public void createGroup(TeamCreateInfo info, final String picPath, final UINotifyListener<Group> listener)
    {
        GroupAPI.createGroup(info, new OnCreateGroupListener()
        {

            @Override
            public void onResponse(short serialNo, final int resultCode,
                                   String resultMsg, GroupInfo groupInfo)
            {
                if (resultCode == 0)
                {
                    final Group group = Group.parse(groupInfo);
                    // If getLocalFiledImg gives a positive id for picPath, that id becomes the
                    // group's avatar at once and the upload uses the app's copy of the image. With
                    // an id of 0 or less, the original picPath is uploaded.
                    String filePath = picPath;
                    //如果有更换头像，则用本地储存的头像应用，而不是上传的。
                    if(picPath != null){
                        long filedImg = AppHelper.getLocalFiledImg(picPath);
                        if(filedImg > 0){
                            group.setAvater(filedImg);
                            filePath = AppHelper.getAppFiledImg(filedImg);
                        }
                    }

                    // The group must be in GroupCache before the member row and the callback, so a
                    // listener that reads the cache finds it.
                    GroupCache.getInstance().save(group, true);

                    // The creator is stored as the group's first member with SUPER_MANAGER level.
                    // The row is keyed by groupInfo.teamId from the server reply.
                    User me = LocalAccountManager.getInstance().getLoggedAccountRole();
                    UserMap one = new UserMap(me);
                    one.manage_level = PermissionType.SUPER_MANAGER;
                    UserMapCache.getInstance().saveUserMap(one, HostType.HOST_GROUP, groupInfo.teamId);

                    // Success is reported before the avatar upload starts, so the caller gets the
                    // group without waiting for the picture. Upload progress is not passed on to
                    // this listener.
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, group);
                    if (filePath != null)
                    {
                        // Upload results go to a local listener. Progress values are accepted
                        // without action, while errors are shown as a toast.
                        updateGroupIco(group, filePath, new UINotifyListener<Integer>()
                        {

                            @Override
                            protected void onSucceed(Integer object)
                            {
                                if (object >= 100)
                                {
                                } else
                                {
                                }
                            }

                            // On an upload error the avatar id on this Group object is reset to 0.
                            // This resets only the in-memory object and does not write to
                            // GroupCache.
                            @Override
                            protected void onError(Object errorMsg)
                            {
                                showToast(errorMsg.toString());
                                group.setAvater(0L);
                            }
                        });
                    }

                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    /**
     * Converts the primitive id array into a List<Long> because GroupAPI.inviteMembers takes a
     * list. The local caches are left untouched, since invitees join later through their own flow.
     */
    public void inviteMembers(long[] ids, final long gId, final UINotifyListener<Boolean> listener)
    {
        ArrayList<Long> idList = new ArrayList<Long>();
        for (long i : ids)
        {
            idList.add(i);
        }
        GroupAPI.inviteMembers(gId, idList, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    /**
     * Requests the full list of the user's groups and replaces the local list with it. The retry
     * counter is shared across the recursive calls, so the attempts are counted in one place. A
     * null retry means no retries at all.
     */
    private void loadGroups(final GroupTask task, final AtomicInteger retry)
    {
        Logger.f(
                "---> 载入群组 -- start = " + (retry != null ? (": retry =" + retry) : "")
        );
        GroupAPI.requestUserGroups(new OnRequestUserGroupsListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg, List<GroupInfo> groups)
            {
                if (resultCode == 0)
                {
                    try
                    {
                        Logger.f("<--- 载入群组 OK:"
                                + (groups != null ? groups.size() : null));
                        // endLoading is called before saveGroups, so the cache leaves its loading
                        // state even if saving then throws.
                        GroupCache.getInstance().endLoading();
                        saveGroups(groups);
                        if (task != null)
                            task.setEnd();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Logger.e("----保存圈子列表失败");
                        Logger.e("<--- 关闭程序！");
                        // If the server list cannot be stored, the app is closed instead of
                        // running on with a partial group list.
                        MainApplication.getContext().exit(true);
                    }
                } else
                {
                    // Counting from 0, the first failure makes the counter 1 and the second makes
                    // it 2, and both are below 3 and retry. The third failure makes it 3 and
                    // stops, so at most three requests are made in total.
                    if (retry != null)
                        retry.incrementAndGet();
                    Logger.f("<--- 载入群组 Fail:" + resultMsg
                            + (retry != null ? ": retry =" + retry : ""));
                    if (retry != null && retry.get() < 3)
                    {
                        loadGroups(task, retry);
                    } else
                    {
                        Logger.f("<--- 初始化群组失败！");
                        // When the retries are used up, the app exits only if no group is cached
                        // at all. With at least one cached group, the task is ended and the app
                        // continues with the old list.
                        if (GroupCache.getInstance().getCount() == 0)
                        {
                            Logger.f("<--- 关闭程序！");
                            MainApplication.getContext().exit(true);
                        } else if (task != null)
                            task.setEnd();
                    }
                }
            }
        });
    }

    /**
     * Makes the local group list match the server list. A null or empty server list deletes the
     * user's groups. Otherwise, local groups the server no longer returns are deleted and the
     * server groups are then saved.
     */
    private void saveGroups(List<GroupInfo> groupInfos) throws Exception
    {
        long uid = LocalAccountManager.getInstance().getUid();
        // For a null or empty list, GroupCache.delete is called with the signed-in user's id,
        // which takes the place of the per-group matching below.
        if (groupInfos == null || groupInfos.size() == 0)
        {
            GroupCache.getInstance().delete(uid);
        } else
        {
            List<Group> serverGroups = new ArrayList<Group>();
            for (GroupInfo g : groupInfos)
            {
                Group group = Group.parse(g);
                serverGroups.add(group);
            }
            // Each local group is compared by id against every server group. For example, local
            // ids 1, 2 and 3 against server ids 2 and 3 delete only group 1, and saveGroups then
            // writes 2 and 3.
            List<Group> localGroups = GroupCache.getInstance().getAllGroup();
            if (localGroups != null && localGroups.size() > 0)
            {
                for (Group g : localGroups)
                {
                    boolean isHere = false;
                    for (Group g1 : serverGroups)
                    {
                        if (g1.getId() == g.getId())
                        {
                            isHere = true;
                        }
                    }
                    // This uses the three-argument delete with false and false, which are
                    // different flags from the delete(group, true, del) call in deleteGroup.
                    if (!isHere)
                        GroupCache.getInstance().delete(g, false, false);
                }
            }
            // Saving runs after the deletions, so groups that appear in both lists are written
            // from the fresh server data.
            GroupCache.getInstance().saveGroups(serverGroups);
        }
    }

    /**
     * 搜索群组
     *
     * @param gs
     * @param currentPage
     * @param listener
     */
    public void searchGroup(GroupSearchCondition gs, short currentPage,
                            final UINotifyListener<List<Group>> listener)
    {
        // Results are always requested ten to a page, and currentPage selects which page. The same
        // page size is used for nearby groups and for another user's groups.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex(currentPage);
        pageInfo.setPageSize((short) 10);
        GroupAPI.onSearchGroup(gs, pageInfo, new OnSearchGroupListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg, List<GroupInfo> groupInfoList)
            {
                if (resultCode == 0)
                {
                    List<Group> groups = new ArrayList<Group>();
                    if (groupInfoList != null)
                    {
                        for (GroupInfo gi : groupInfoList)
                        {
                            Group g = Group.parse(gi);
                            // Groups whose display name is null or empty are dropped, so a page
                            // can hold fewer than ten groups even when the server returned ten. A
                            // null list from the server gives an empty success result, not an
                            // error.
                            if (!TextUtils.isEmpty(g.getDisplayName()))
                            {
                                groups.add(g);
                            }
                        }
                    }
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, groups);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    /**
     * 附近的圈子
     *
     * @param currentPage
     * @param listener
     */
    public void searchNearGroup(short currentPage, final UINotifyListener<List<Group>> listener)
    {
        // Finds groups near the device's last location, a page of ten at a time.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex(currentPage);
        pageInfo.setPageSize((short) 10);
        // getMyLoation gives the last known position from BDLocationProvider.
        Location loc = BDLocationProvider.getInstance().getMyLoation();
        if (loc == null)
        {
            // Without a location, no request is sent. The listener is called at once through
            // notify with null and false, not through callback.
            listener.notify(null, false);
        } else
        {
            // Longitude is passed before latitude, and both are narrowed from double to float for
            // the request.
            GroupAPI.loadNearGroups((float) loc.getLongitude(), (float) loc.getLatitude(), pageInfo, new OnResultTListener<List<GroupInfo>>()
            {

                @Override
                public void onResponse(short serialNo, int resultCode, String resultMsg, List<GroupInfo> groupInfoList)
                {
                    if (resultCode == 0)
                    {
                        List<Group> groups = new ArrayList<Group>();
                        if (groupInfoList != null)
                        {
                            for (GroupInfo gi : groupInfoList)
                            {
                                Group g = Group.parse(gi);
                                if (!TextUtils.isEmpty(g.getDisplayName()))
                                {
                                    groups.add(g);
                                }
                            }
                        }
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, groups);
                    } else
                    {
                        callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                    }
                }
            });
        }
    }

    /**
     * 某用户的公开圈子。
     *
     * @param userId      用户id
     * @param currentPage 页码
     * @param listener    监听
     */
    public void loadTaGroups(long userId, short currentPage, final UINotifyListener<List<Group>> listener)
    {
        // Loads the public groups of another user by id, ten per page. It uses the same filtering
        // of nameless groups as the other searches.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex(currentPage);
        pageInfo.setPageSize((short) 10);
        GroupAPI.getTaGroups(userId, pageInfo, new OnGetPublicGroupByUserIdListener()
        {
            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg, List<GroupInfo> groupInfoList)
            {
                if (resultCode == 0)
                {
                    List<Group> groups = new ArrayList<Group>();
                    if (groupInfoList != null)
                    {
                        for (GroupInfo gi : groupInfoList)
                        {
                            Group g = Group.parse(gi);
                            if (!TextUtils.isEmpty(g.getDisplayName()))
                            {
                                groups.add(g);
                            }
                        }
                    }
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, groups);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void searchGroupAsync(String keyword, short currentPage, GroupCategory category, final UINotifyListener<List<Group>> listener)
    {
        // Builds a search condition from free text. If the keyword parses as a long it is also
        // used as the group id; for example "10023" sets teamId to 10023, while "hiking" sets it
        // to 0. In both cases the raw keyword is sent too.
        GroupSearchCondition gsc = new GroupSearchCondition();
        gsc.teamId = Utils.Long.isLong(keyword) ? Utils.Long.tryParse(
                keyword, 0L) : 0L;
        gsc.keyword = keyword;
        gsc.teamType = category.getValue();
        // The search always sets isOpenPrivacy to 1. category must not be null, since its value is
        // read directly.
        gsc.isOpenPrivacy = 1;
        searchGroup(gsc, currentPage, listener);
    }

    public void joinGroup(long groupID, String password, int type, final UINotifyListener<Boolean> listener)
    {
        // Joins a group by id, with an optional password. type is narrowed to a byte, so only
        // values that fit in a byte reach the server unchanged.
        GroupAPI.joinGroup(groupID, password, (byte) type, new OnResultTListener<GroupInfo>()
        {
            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg, GroupInfo groupInfo)
            {
                if (resultCode == 0)
                {
                    try
                    {
                        Group g = Group.parse(groupInfo);
                        GroupCache.getInstance().save(g, true);
                        // The member load and the later history request run after this call
                        // returns. The success callback just below does not wait for them.
                        MemberManager.getInstance().loadMembers(true, null, new AtomicInteger(0), true, HostType.HOST_GROUP, g.getId(), new NotifyListener<List<UserMap>>() {

                            @Override
                            public void onSucceed(List<UserMap> object) {
                                firstJoinGroup(g);
                            }
                        });
                        // This line is reached only if parsing and saving did not throw. An
                        // exception from them is printed, and the listener is not called on that
                        // path.
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    /**
     * Asks the server to send the message history of a newly joined group to the signed-in user.
     * The result is only logged, and callers are not told.
     */
    private void firstJoinGroup(Group g) {
        GroupAPI.getHistoryMsg(g.getId(), LocalAccountManager.getInstance().getUid(), new OnResultListener() {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg) {
                if (resultCode == 0) {
                    Logger.f("<---通知历史消息完成");
                } else {
                    Logger.f("<---通知历史消息失败 ：" + resultMsg);
                }
            }
        });
    }

    /**
     * Sends a new setting object for the group and stores it in GroupCache only after the server
     * accepts it, so a refused change leaves the local copy as it was.
     */
    public void updateGroupSetting(final long gid, final GroupSetting setting, final UINotifyListener<Boolean> listener)
    {
        GroupAPI.updateGroupSetting(gid, setting, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updateSetting(gid, setting);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }

            }
        });
    }

    public void updatePrivateGroupSetting(final long gid, final boolean isReceviMsg, final UINotifyListener<Boolean> listener)
    {

        // Builds a personal setting that carries only the receive-messages flag. The boolean is
        // packed into a byte with b2y.
        TeamPersonalSetting setting = new TeamPersonalSetting();
        // On success, updatePriSetting is called with true, while the bulk load in
        // loadGroupsPerSetting passes false for the same flag.
        setting.setIsRecieveMsg(b2y(isReceviMsg));
        GroupAPI.updatePrivateGroupSetting(gid, setting, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updatePriSetting(gid, isReceviMsg, true);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void updateAllowCard(final long gid, final boolean allowCard, final UINotifyListener<Boolean> listener)
    {
        // Sets whether the user's own card is allowed in this group. The type byte 1 is the same
        // value that onPersonSetChange treats as the card setting. On success, only the signed-in
        // user's member row is changed.
        GroupAPI.setAllowMdCard(gid, b2y(allowCard), (byte)1, new OnResultListener() {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    UserMapCache.getInstance().updateAllowCard(gid, HostType.HOST_GROUP, LocalAccountManager.getInstance().getUid(), allowCard);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                }
                else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }

            }
        });
    }

    /**
     * Removes members on the server, then deletes the same ids from the local member rows. Local
     * rows stay as they are if the server refuses.
     */
    public void removeMembers(final long gId, final List<Long> ids, final UINotifyListener<Boolean> listener)
    {
        GroupAPI.removeMembers(gId, ids, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    UserMapCache.getInstance().deleteUserMaps(HostType.HOST_GROUP, gId, ids);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);

                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void quitGroup(long uId, final Group g, final UINotifyListener<Boolean> listener)
    {
        // Leaving a group removes it locally only after the server agrees. A database error during
        // that removal is printed, and success is still reported.
        GroupAPI.quitGroup(g.getId(), new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg)
            {
                if (resultCode == 0)
                {
                    try
                    {
                        deleteGroup(g, false);
                    } catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void dismissGroup(final Group g, final UINotifyListener<Boolean> listener)
    {
        // Dismissing uses the same local removal as quitGroup. The push that other members receive
        // is handled by onDismiss.
        GroupAPI.dismissGroup(g.getId(), new OnResultListener()
        {
            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg)
            {
                if (resultCode == 0)
                {
                    try
                    {
                        deleteGroup(g, false);
                    } catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void updateGroupName(final Group g, final String name, final UINotifyListener<Boolean> listener)
    {
        // Every group detail change sends the whole TeamModifyInfo from getTeamModifyInfo with one
        // field replaced. The cache is updated with that one field only after success. A null
        // listener is allowed in these four update methods.
        TeamModifyInfo info = g.getTeamModifyInfo();
        info.teamName = name;
        GroupAPI.updateGroup(info, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updateName(g.getId(), name);
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                    }
                } else
                {
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                    }

                }
            }
        });
    }

    public void updateGroupDesc(final Group g, final String desc, final UINotifyListener<Boolean> listener)
    {
        TeamModifyInfo info = g.getTeamModifyInfo();
        info.teamDesc = desc;
        GroupAPI.updateGroup(info, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updateDesc(g.getId(), desc);
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                    }
                } else
                {
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                    }
                }
            }
        });
    }

    public void updateGroupType(final Group g, final GroupCategory type, final UINotifyListener<Boolean> listener)
    {
        TeamModifyInfo info = g.getTeamModifyInfo();
        info.teamType = type.getValue();
        GroupAPI.updateGroup(info, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updateType(g.getId(), type);
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                    }
                } else
                {
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                    }

                }
            }
        });
    }

    public void updateGroupArea(final Group g, final int areaId, final UINotifyListener<Boolean> listener)
    {

        // The area is sent as addressId and stored with updateArea once the server accepts it.
        TeamModifyInfo info = g.getTeamModifyInfo();
        info.addressId = areaId;
        GroupAPI.updateGroup(info, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg)
            {
                if (resultCode == 0)
                {
                    GroupCache.getInstance().updateArea(g.getId(), areaId);
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                    }

                } else
                {
                    if (listener != null)
                    {
                        callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                    }
                }
            }
        });
    }

    public void updateGroupIco(final Group g, final String filePath, final UINotifyListener<Integer> listener)
    {
        // A null path or group is reported at once as a failed operation, and no upload starts.
        if (filePath == null || g == null)
        {
            callback(MSG_NOTIFY_ON_ERROR, listener, "操作失败");
        } else
        {
            // The file is chosen and the upload started inside an Executable run by ThreadHelper.
            // The empty NotifyListener given to it receives only the null return value, while the
            // real results come from the progress callback.
            ThreadHelper.executeWithCallback(new Executable<Void>()
            {
                @Override
                public Void execute() throws Exception
                {
                    // A positive id from getLocalFiledImg means the image is already stored by the
                    // app, so the app's copy is uploaded. Zero or less uploads the given path as
                    // it is.
                    long filedImg = AppHelper.getLocalFiledImg(filePath);
                    final String file;
                    if(filedImg <= 0){
                        file = filePath;
                    } else {
                        file = AppHelper.getAppFiledImg(filedImg);
                    }

                    GroupAPI.chageGroupAvatar(g.getId(), file, new OnFileProgressListener()
                    {
                        @Override
                        public void onProgressChanged(short serialNo,
                                                      int resutCode, String resultMsg, long fileID,
                                                      int progress, long fileSize)
                        {
                            if (resutCode == 0)
                            {
                                // Progress below 100 is reported as a success value without
                                // touching any state. For example, 40 reaches the listener as 40,
                                // and the cache is unchanged.
                                if (progress < 100)
                                {
                                    if (listener != null)
                                    {
                                        callback(MSG_NOTIFY_ON_SUCCEED, listener, progress);
                                    }
                                } else
                                {
                                    // At 100 or more, the server's fileID becomes the avatar. The
                                    // file is moved under that id and the cache is updated, all
                                    // before the final progress is reported.
                                    g.setAvater(fileID);
                                    AppHelper.mvFiledImg(file, fileID);
                                    GroupCache.getInstance().updateAdvateId(
                                            g.getId(), fileID);
                                    if (listener != null)
                                    {
                                        callback(MSG_NOTIFY_ON_SUCCEED, listener, progress);
                                    }
                                }
                            } else
                            {
                                // A non-zero code is reported as an error with resultMsg. Unlike
                                // the progress reports above, this call is made without a null
                                // check on listener.
                                callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                            }

                        }
                    });
                    return null;
                }
            }, new NotifyListener<Void>());

        }
    }

    public void responseGroupInvitation(final long groupId, final NotifyListener<String> listener)
    {
        // Accepts an invitation to a group. The joined group is saved, its members are loaded, and
        // then its message history is requested, the same steps joinGroup takes through
        // firstJoinGroup.
        GroupAPI.responseGroupInvitation(groupId,
                new OnResultTListener<GroupInfo>()
                {
                    @Override
                    public void onResponse(short serialNo, int resultCode, String resultMsg, GroupInfo groupInfo)
                    {
                        if (resultCode == 0)
                        {
                            try
                            {
                                Group g = Group.parse(groupInfo);
                                GroupCache.getInstance().save(g, true);
                                MemberManager.getInstance().loadMembers(true, null, new AtomicInteger(0), true, HostType.HOST_GROUP, g.getId(), new NotifyListener<List<UserMap>>() {

                                    @Override
                                    public void onSucceed(List<UserMap> object) {
                                        // This request is written out here instead of calling
                                        // firstJoinGroup, but it sends the same group id and user
                                        // id, and it only logs the result.
                                        GroupAPI.getHistoryMsg(groupId, LocalAccountManager.getInstance().getUid(), new OnResultListener() {

                                            @Override
                                            public void onResponse(short serialNo, int resultCode,
                                                                   String resultMsg) {
                                                if (resultCode == 0) {
                                                    Logger.f("<---通知历史消息完成");
                                                } else {
                                                    Logger.f("<---通知历史消息失败 ：" + resultMsg);
                                                }
                                            }
                                        });
                                    }
                                });
                                if (listener != null)
                                {
                                    // Success carries an empty string, because the caller only
                                    // needs to know the invitation was accepted.
                                    callback(MSG_NOTIFY_ON_SUCCEED, listener, "");
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        } else
                        {
                            if (listener != null)
                            {
                                callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                            }
                        }
                    }
                });
    }

    /**
     * 根据圈子id加载圈子
     *
     * @param gId
     */
    public void loadGroupById(final long gId, final UINotifyListener<Group> listener)
    {

        // A cache hit is passed to the listener directly. On a miss, the server lookup result
        // reaches the listener from inside the response callback.
        ThreadHelper.executeWithCallback(new Executable<Group>()
        {

            @Override
            public Group execute() throws Exception
            {
                Group one = GroupCache.getInstance().getById(gId);
                if (one == null)
                {
                    // The server lookup takes a list, so a one-element list is built for the
                    // single id. The lookup result is not written to GroupCache.
                    List<Long> list = new ArrayList<Long>(1);
                    list.add(gId);
                    GroupAPI.loadInfo(LocalAccountManager.getInstance().getUid(), list, new OnResultTListener<List<GroupInfo>>()
                    {
						
						@Override
						public void onResponse(short serialNo, int resultCode,
								String resultMsg, List<GroupInfo> result)
						{
							if(resultCode==0)
                            {
                                // The group is passed on only when exactly one info comes back.
                                // Any other count on a success code is reported as an error.
                                if (result!=null&&result.size()==1)
                                {
                                    Group g = Group.parse(result.get(0));
                                    BaseManager.callback(MSG_NOTIFY_ON_SUCCEED,listener, g);
                                }
                                else
                                {
                                    BaseManager.callback(MSG_NOTIFY_ON_ERROR,listener, resultMsg);
                                }
                            }
							else
							{
								BaseManager.callback(MSG_NOTIFY_ON_ERROR,listener, resultMsg);
							}
							
						}
					});
                }
                // On a miss, one is still null here and the server reply reports later. On a hit,
                // the cached group is reported at once.
                if (one != null)
                    BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, one);
                return one;
            }
        }, new NotifyListener<Group>());

    }

    public void setManagerLevel(final long teamId, final long userId, final PermissionType level,
                                final NotifyListener<Boolean> listener)
    {
        // The local PermissionType is turned into the server's ManagerType by numeric value. The
        // member row is changed only after the server accepts.
        GroupAPI.setManagerLevel(teamId, userId,
                ManagerType.getManagerType(level.getValue()),
                new OnResultListener()
                {
                    @Override
                    public void onResponse(short serialNo, int resultCode,
                                           String resultMsg)
                    {
                        if (resultCode == 0)
                        {
                            UserMapCache.getInstance().update(teamId, HostType.HOST_GROUP, userId, level);
                            callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                        } else
                        {
                            callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                        }
                    }
                });
    }

    public void responseJoinReq(final byte accept, final User user, final long gid, String ordernum, String text,
                                final NotifyListener<Boolean> listener)
    {
        // Answers another user's join request with accept and a text. The ordernum names the
        // request, as carried by the request message built in onReqMemberJoin.
        GroupAPI.responseJoin(accept, ordernum, text, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg)
            {
                if (resultCode == 0)
                {
                    // Only an accept value of 1 adds the requester as a local member. A refusal is
                    // still reported to the listener as success.
                    if (accept == 1)
                        UserMapCache.getInstance().saveUserMap(new UserMap(user), HostType.HOST_GROUP, gid);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void updateRemark(final long activityId, final long friendId,
                             final String remark, final NotifyListener<Boolean> listener)
    {
        // activityId is used as the group id for the local row update, with HOST_GROUP as the host
        // type.
        GroupAPI.updateUserRemark(activityId, friendId, remark, new OnResultListener()
        {

            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg)
            {
                if (resultCode == 0)
                {
                    UserMapCache.getInstance().update(activityId, HostType.HOST_GROUP, friendId, remark);
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
                } else
                {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void getGroupById(final long gId, UINotifyListener<Group> listener)
    {
        // Runs the cache lookup off the calling thread and hands the result, null included, to the
        // listener through ThreadHelper.
        ThreadHelper.executeWithCallback(new Executable<Group>()
        {

            @Override
            public Group execute() throws Exception
            {
                return getGroupById(gId);
            }
        }, listener);
    }

    /**
     * check is my group
     *
     * @param g
     * @return
     */
    public boolean isMyGroup(Group g)
    {
        // The check reads only GroupCache by the group's id, so a group not yet saved locally
        // counts as not the user's.
        return GroupCache.getInstance().isMyGroup(g.getId());
    }
    /**
     * check is my group
     *
     * @return
     */
    public boolean isMyGroup(long gid)
    {
        return GroupCache.getInstance().isMyGroup(gid);
    }
    public Group getGroupById(long gId)
    {
        return GroupCache.getInstance().getById(gId);
    }

    /**
     * Removes a group's member rows and then the group itself. With del true, it also marks every
     * cached activity inside this group as private. All callers in this class pass false, so that
     * activity step is not run from here.
     */
    private void deleteGroup(Group group, boolean del) throws SQLException
    {
        // The member rows are removed first, using the group's own host type and id. The group
        // object therefore has to still be valid when this is called.
        UserMapCache.getInstance().deleteUserMaps(group.getHostType(), group.getId(), true);
        GroupCache.getInstance().delete(group, true, del);

        //将活动设为非内部
        if (del)
        {
            // Walks all cached activities and calls updatePrivate on each one that is inside a
            // group and whose group_id matches this group's id.
            List<Active> list = ActiveCache.getInstance().getAllActives(null);
            if (list != null && list.size() > 0)
            {
                for (Active one : list)
                {
                    if (one.isGroupinside() && one.group_id == group.getId())
                    {
                        ActiveCache.getInstance().updatePrivate(one.getId());
                    }
                }
            }
        }

    }

    /**
     * 加载热词
     *
     * @param listener
     */
    public void loadHotKeywords(final NotifyListener<List<HotKeyWord>> listener)
    {

        // Loads the hot search keywords. A failed or empty reply is still reported as success, but
        // with the last good list instead.
        GroupAPI.getHotKeyWords(new OnResultTListener<List<HotKeyWord>>()
        {
            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg, List<HotKeyWord> hotKeyWords)
            {
                // Only a non-empty successful reply replaces the saved list, so an empty reply
                // cannot wipe out earlier keywords.
                if (resultCode == 0 && hotKeyWords != null && hotKeyWords.size() > 0)
                {
                    mHotKeysCache = hotKeyWords;
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, hotKeyWords);
                } else
                {
                    Logger.d("--->getHotKeyWords  error!");
                    // Before the first successful load, this fallback delivers null to the
                    // listener.
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, mHotKeysCache);
                }
            }
        });
    }

    /**
     * The queued task behind loadList. It starts loadGroups with a new counter of 0 on each run,
     * so every run gets its own three attempts.
     */
    private class GroupTask extends TaskManager.ITask
    {
        @Override
        public void excute()
        {

            getInstance().loadGroups(this, new AtomicInteger(0));
        }

    }

    /**
     * 已加入圈子的信息个人设置
     *
     * @param task
     * @param retry
     */
    public void loadGroupsPerSetting(final TaskManager.ITask task, final AtomicInteger retry, final List<Long> gids)
    {
        // Fetches the user's personal setting for each given group id and stores each group's
        // receive-messages flag.
        GroupAPI.getGroupPerSetting(gids, new OnGetTeamPersonalSettingListener()
        {
            @Override
            public void onResponse(short serialNo, int resultCode,
                                   String resultMsg, List<TeamPersonalSettingResponse> teamPersonalSettings)
            {
                // A success code with a null or empty list is handled as a failure and retried,
                // the same as an error code.
                if (resultCode == 0 && teamPersonalSettings != null
                        && teamPersonalSettings.size() > 0)
                {
                    Logger.f("<--- 载入圈子个人设置 OK :" + teamPersonalSettings.size());
                    // The task is ended before the settings are applied, so the task manager can
                    // move on while the loop below is still writing.
                    if (task != null)
                        task.setEnd();
                    for (TeamPersonalSettingResponse one : teamPersonalSettings)
                    {
                        GroupCache.getInstance().updatePriSetting(one.teamId, BaseManager.y2b(one.isRecieveMsg), false);
                    }
                } else
                {
                    if (retry != null)
                        retry.incrementAndGet();
                    Logger.f("<--- 载入圈子个人设置 Fail:" + resultMsg
                            + (retry != null ? ": retry =" + retry : ""));
                    // The retry rule is the same as in loadGroups: counting from 0, a third
                    // failure reaches 3 and stops. The task is then ended without any settings
                    // stored.
                    if (retry != null && retry.get() < 3)
                    {
                        loadGroupsPerSetting(task, retry, gids);
                    } else
                    {
                        if (task != null)
                            task.setEnd();
                    }
                }
            }
        });
    }

    /**
     * A queued task for loadGroupsPerSetting over a fixed list of group ids. Each run starts with
     * a fresh retry counter.
     */
    public static class GroupPerSettingTask extends TaskManager.ITask
    {
        private List<Long> gids;

        public GroupPerSettingTask(List<Long> gids)
        {
            this.gids = gids;
        }

        @Override
        public void excute()
        {
            getInstance().loadGroupsPerSetting(this,
                    new AtomicInteger(0), gids);
        }
    }

    /**
     * Queues a member reload for one group. The second argument to addTask is true, while loadList
     * uses the one-argument form.
     */
    public void updateMemberAsyn(final long gid)
    {
        RaskManager.getInstance().addTask(new GroupMemberTask(gid), true);
    }

    /**
     * Reloads the member list of one group through MemberManager. It passes itself as the task and
     * has no result listener.
     */
    public static class GroupMemberTask extends TaskManager.ITask
    {
        private long gid;

        public GroupMemberTask(long gid)
        {
            this.gid = gid;
        }

        @Override
        public void excute()
        {
            MemberManager.getInstance().loadMembers(true, this,
                    new AtomicInteger(0), true, HostType.HOST_GROUP, gid, null);
        }

        /**
         * The task reports its group id as its key, so tasks for the same group share a key.
         */
        @Override
        public Long getKey()
        {
            return gid;
        }
    }
}
