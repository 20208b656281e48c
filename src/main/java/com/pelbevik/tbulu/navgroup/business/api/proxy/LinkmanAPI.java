/*
 * Static entry points for friend, group-member, search, position and profile requests, each
 * forwarding its arguments to one of three back ends held in static fields: the friend interface,
 * the group interface or the HTTP singleton. Calls to the HTTP back end are wrapped in an
 * Executable and passed to ThreadHelper.executeWithCallback. Friend and group interface calls are
 * made directly on the caller's thread. Results reach callers through the listener they pass in;
 * getSummaryUsers alone converts raw results into UserMap lists before notifying. getMemberIds and
 * getSummaryUsers branch on HostType to choose between the contacts query and the member query.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.AddFriendResponse;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IFriend;
import com.pelbevik.android.inf.IGroup;
import com.pelbevik.android.inf.impl.FriendImpl;
import com.pelbevik.android.inf.impl.GroupImpl;
import com.pelbevik.android.listener.OnGetGroupMemberLastPositionListener;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnRequestUserPosesListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.util.List;

/**
 * 联系人相关的API
 *
 */
public class LinkmanAPI {
    /**
     * The three back ends are created once when the class loads and are shared by the static
     * methods. The group variant of requestUserPoses is the one exception: it builds its own
     * GroupImpl instead.
     */
    private static final IFriend friendApi = new FriendImpl();
    private static final IHttp httpApi = HttpImpl.getInstance();
    private static final IGroup groupApi = new GroupImpl();

    /**
     * 获取成员Id
     *
     * @param isHttp   是否使用http请求
     * @param hostId   标识(好友请求联系人Id,群组请求群组Id)
     * @param type     判断是好友或者群或组
     * @param listener 监听
     */
    public static void getMemberIds(boolean isHttp, final long hostId, final HostType type, final OnResultTListener<List<MinUserInfo>> listener) {
        // When isHttp is false, the direct interfaces are used, and they serve only contacts and
        // groups. Any other HostType gets an error callback instead of a request.
        if (!isHttp)//TCP
        {
            if (type == HostType.HOST_CONTACTS)//好友
            {
                friendApi.getUserIdsForGroupId(hostId, listener);
            } else if (type == HostType.HOST_GROUP)//群组
            {
                groupApi.getMemberUserId(hostId, listener);
            } else {
                // The error is reported through the listener rather than thrown, with serial
                // number 0, result code -1 and a null list.
                listener.onResponse((short) 0, -1, "TCP不支持该协议！", null);
            }
        } else {
            // The caller's listener is handed straight to the HTTP method, so results come back
            // through it and not through the NNotifyListener given to executeWithCallback.
            ThreadHelper.executeWithCallback(new Executable<Void>() {
                @Override
                public Void execute() throws Exception {


                    if (type == HostType.HOST_CONTACTS)//好友
                    {
                        httpApi.queryFriendMinUserInfos(hostId, listener);
                    } else {
                        // The member type byte is 0 for HOST_GROUP and 1 for every other
                        // non-contacts type. For example, a HostType that is neither HOST_CONTACTS
                        // nor HOST_GROUP sends 1.
                        httpApi.queryMemberMinUserInfos(hostId, (byte) (type == HostType.HOST_GROUP ? 0 : 1), listener);
                    }
                    return null;
                }
            }, new NNotifyListener<>());
        }
    }

    /**
     * 获取成员信息概括
     *
     * @param ishttp 是否使用http请求（目前未使用，始终走http请求）
     * @param userids  用户Id列表
     * @param type    好友或者群或组
     * @param hostId  好友请求传0,群组请求群组Id
     * @param listener 监听
     */
    public static void getSummaryUsers(final boolean ishttp, final List<Long> userids, final HostType type, final long hostId, final NotifyListener<List<UserMap>> listener) {
        // 始终走http请求，忽略ishttp参数
        boolean useHttp = true;
        if (type == HostType.HOST_CONTACTS)//好友
        {
            // This adapter handles the friend result. On result code 0, the FriendSimpleInfo list
            // is converted by User.parseSimpleUsers into UserMap entries and notified with true.
            // Any other code notifies the server message with false, so the caller's listener
            // receives either a list or a String.
            final OnResultTListener<List<FriendSimpleInfo>> listener2 = new OnResultTListener<List<FriendSimpleInfo>>() {
                @Override
                public void onResponse(short serialNo, int resultCode, String resultMsg, List<FriendSimpleInfo> simpleUserInfo) {
                    if (resultCode == 0) {
                        listener.notify(User.parseSimpleUsers(simpleUserInfo), true);
                    } else {
                        listener.notify(resultMsg, false);
                    }
                }
            };
            if (useHttp) {
                ThreadHelper.executeWithCallback(new Executable<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        // The friend query is keyed by the logged-in account's uid from
                        // LocalAccountManager; hostId is not used on this path.
                        httpApi.queryFriendSimpleUserInfos(LocalAccountManager.getInstance().getUid(), userids, listener2);
                        return null;
                    }
                }, new NNotifyListener<>());
            } else {
                friendApi.onGetSimpleUserInfo(userids, listener2);
            }
        } else {
            // The member result uses the same adapter pattern as the friend branch, with the
            // conversion done by User.parseMemberSimpleUsers.
            final OnResultTListener<List<MemberSimpleInfo>> listener2 = new OnResultTListener<List<MemberSimpleInfo>>() {
                @Override
                public void onResponse(short serialNo, int resultCode, String resultMsg, List<MemberSimpleInfo> memberSimpleInfosInfos) {
                    if (resultCode == 0) {
                        listener.notify(User.parseMemberSimpleUsers(memberSimpleInfosInfos), true);
                    } else {
                        listener.notify(resultMsg, false);
                    }
                }
            };
            if (useHttp) {
                ThreadHelper.executeWithCallback(new Executable<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        // This looks up members within hostId, using the same type byte as
                        // getMemberIds: 0 for HOST_GROUP and 1 otherwise.
                        httpApi.queryMemberSimpleUserInfos(hostId, userids, (byte) (type == HostType.HOST_GROUP ? 0 : 1), listener2);
                        return null;
                    }
                }, new NNotifyListener<>());
            } else{
                if(type == HostType.HOST_GROUP){
                    groupApi.getMembersSimpleUserInfo(hostId, userids, listener2);
                }else {
                    // Over the direct interface only groups are supported. Other types get result
                    // code -1 through the adapter, so the caller receives the message with false.
                    listener2.onResponse((short)0,-1,"TCP不支持该协议！",null);
                }

            }
        }
    }


    /**
     * 查询好友/联系人
     *
     * @param keyword   关键字（用户Id或者昵称）
     * @param pageInfo  分页查询
     * @param listener 查询监听
     */
    public static void searchUser(String keyword, PageInfo pageInfo, OnSearchListener listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // The search is scoped to the current account uid. The OnSearchListener receives
                // results directly, with no adaptation in between.
                httpApi.reqSearchFriend(LocalAccountManager.getInstance().getUid(), keyword, pageInfo, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }

    /**
     * 加好友
     *
     * @param userID    用户Id
     * @param remark   请求好友时备注
     * @param listener 请求添加好友的监听
     */
    public static void requestUser(long userID, String remark, OnResultTListener<AddFriendResponse> listener) {
        // Friend requests, removal, remark edits and replies to friend requests all go straight to
        // the friend interface on the caller's thread, with no executeWithCallback wrapper.
        friendApi.addUser(userID, remark, listener);
    }

    /**
     * 删除好友
     *
     * @param userIds        用户Id
     * @param listener 请求删除好友的监听
     */
    public static void removeFriend(List<Long> userIds, OnResultListener listener) {
        friendApi.removeFriend(userIds, listener);
    }

    /**
     * ids must be non-empty, because ids.get(0) is evaluated on the caller's thread while the
     * notify listener is built. An empty list throws IndexOutOfBoundsException before any request
     * is queued.
     */
    public static void getUserInfo(final List<Long> ids, final OnGetUserInfoListener listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                httpApi.reqUserInfosByUserId(ids, listener);
                return null;
            }
        }, new NUINotifyListener<>("getUserBy" + ids.get(0)));
    }

    /**
     * 获取多人位置信息
     *
     * @param teamId       团队Id
     * @param ids
     * @param listener
     */
    public static void requestUserPoses(final Long teamId, final List<Long> ids, final OnRequestUserPosesListener listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // This requests team members' last positions with a fixed flag byte of 1. The
                // executeWithCallback wrapper reports to a TNotifyListener rather than the
                // NNotifyListener used by the other methods.
                httpApi.reqTeamMembersLastPosition(teamId, ids, (byte) 1, listener);
                return null;
            }
        }, new TNotifyListener<>());

    }

    /**
     * 获取单人位置信息
     *
     * @param gid
     * @param ids
     * @param listener
     */
    public static void requestUserPoses(final long gid, final List<Long> ids, final OnGetGroupMemberLastPositionListener listener) {
        // A new GroupImpl is created on each call and shadows the static groupApi field. The
        // request is made directly, without executeWithCallback.
        GroupImpl groupApi = new GroupImpl();
        groupApi.getGroupMemberLastPosition(gid, ids, listener);

    }

    /**
     * 修改备注
     *
     * @param userID
     * @param remarkName
     * @param listener
     */
    public static void updateFriendRemark(long userID, String remarkName, OnResultListener listener) {
        friendApi.updateFriendRemark(userID, remarkName, listener);
    }


    /**
     * 好友请求应答
     *
     * @param userId
     * @param listener
     */
    public static void responseFriendRequest(long userId, OnResultListener listener) {
        friendApi.responseFriendRequest(userId, listener);
    }

    /**
     * 社交网络匹配,包括邮箱，通讯录
     *
     * @param phoneNumbers 手机号字符串，根据分隔符条用户手机号
     * @param type         类型，目前只有手机号和邮箱
     * @param listener     返回的用户列表
     */
    public static void matchSns(final String phoneNumbers, final int type, final OnResultTListener<List<UserInfo>> listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // type is narrowed to a byte, so values outside -128..127 wrap around; for
                // example, 300 becomes 44.
                httpApi.reqRecommendFriendByPhone(phoneNumbers, (byte) type, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }


    /**
     * 获取附近好友/联系人（相亲的时候没有选择范围）
     *
     * @param range     范围 1=50米，2=100米，3=1公里，4=2公里，5=5公里，6=10公里，7=20公里，8=50公里，9=100公里
     * @param listener
     */
    public static void getRoundPeople(final PageInfo page, final int range, final float lon, final float lat, final OnResultTListener<List<UserInfoExt>> listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // The argument order differs from this method's signature: lon and lat come before
                // range, and null fills the slot before the listener.
                httpApi.getAroundPeople(page, lon, lat, range, null, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }


    /**
     * @param uid      查的用户id,即主页用户id
     * @param listener 事件监听器
     * @Description: 查询其加入组队数和参加活动数
     */
    public static void getSomeNums(final long uid, final OnResultTListener<UserTeamAndActivityCountInfo> listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // Both the logged-in uid and the viewed user's uid are sent with the request.
                httpApi.QueryTeamAndActivityCountByUserId(LocalAccountManager.getInstance().getUid(), uid, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }

    /**
     * @param targetId 目标id,(活动id，届次id ， 团队id)
     * @param type     成员类型 0：组成员 1：活动成员
     * @param listener 回调
     * @Description: 目前只支持组队和活动
     */
    public static void loadPartMembers(final Long targetId, final Byte type, final OnResultTListener<List<MemberSimpleInfo>> listener) {
        // Paging is fixed to page index 1 with size 10, so only the first ten members can be
        // requested; callers have no way to ask for later pages.
        final PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex((short) 1);
        pageInfo.setPageSize((short) 10);
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                httpApi.QueryMemberSimpleUserInfosByTargetId(targetId, type, pageInfo, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }

    /**
     * @param picIdList 图片id列表
     * @param listener  提交的回调监听
     * @category 赞助商提交相册
     */
    public static void submitAlbums(final List<Long> picIdList, final OnResultListener listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // The picture id list and the listener are forwarded unchanged to the HTTP layer.
                httpApi.submitQWAlbum(picIdList, listener);

                return null;
            }
        }, new NNotifyListener<>());
    }

}
