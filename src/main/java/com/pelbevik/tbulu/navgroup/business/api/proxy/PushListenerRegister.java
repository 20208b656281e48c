/*
 * Bridges the push callbacks of the SDK's ListenerManager to six app-level listener interfaces,
 * all held by one shared instance. init registers four anonymous adapters: initiative, message,
 * notice and activity. Each adapter method reads the matching field when an event arrives and, if
 * the field is non-null, forwards the event, sometimes renamed, with arguments dropped, or with a
 * single field unwrapped. Setters can therefore run before or after init: a listener set later
 * still receives events, and events that arrive while its field is null are silently dropped.
 * destroy passes null to the same four registration calls.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.ActionMessage;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.CreateActivityMessage;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.PicMessage;
import com.pelbevik.android.entity.input.PosMessage;
import com.pelbevik.android.entity.input.RichTextMessage;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SquareTreasureMessage;
import com.pelbevik.android.entity.input.TaskMessage;
import com.pelbevik.android.entity.input.TrackMessage;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.input.TxtMessage;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.input.UserStatus;
import com.pelbevik.android.entity.input.VideoMessage;
import com.pelbevik.android.entity.input.VoiceMessage;
import com.pelbevik.android.entity.output.ActivityModifyInfo;
import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.output.T23Req;
import com.pelbevik.android.entity.output.T27Req;
import com.pelbevik.android.entity.output.T29Req;
import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.output.T37Req;
import com.pelbevik.android.entity.output.T7Req;
import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;

import java.util.List;

/**
 * 统一注册监听者
 * 把所有监听类型都交给这个类统一设定
 */
public class PushListenerRegister extends BaseManager {
    
    /**
     * Receives user-profile, friend request, friend change and recommended-friend pushes. It stays
     * null until setUserMsgListener is called, and every forwarding site checks it before use.
     */
    private UserListener userMsgListener;
    /**
     * Receives group membership, invitation, info change, dismissal, privilege, join request and
     * response, remark and personal-setting pushes, all from the initiative adapter.
     */
    private GroupListener groupListener;
    /**
     * Fed by every message-adapter callback, and also by the gift push from the notice adapter, so
     * chat content comes from two registered adapters.
     */
    private ChatMessageListener chatMessageListener;
    /**
     * Fed by every activity-adapter callback plus two notice callbacks (audit state and
     * treasure-point arrival), so activity events reach it from two registered adapters.
     */
    private ActiveListener activeListener;
    /**
     * Receives treasure appearance, disappearance, participant count, start, prop, entry and
     * notice pushes, all from the notice adapter.
     */
    private TreasureListener treasureListener;
    /**
     * Receives the not-online, stamina and both user-action pushes from the notice adapter.
     */
    private AccountListener accountListener;

    /**
     * Each setter replaces the previous listener of its kind, so only one receiver per kind
     * exists. Passing null stops delivery of that kind without touching the SDK registration made
     * in init.
     */
    public void setUserMsgListener(UserListener userMsgListener){
        this.userMsgListener = userMsgListener;
    }

    public void setGroupListener(GroupListener groupListener){
        this.groupListener = groupListener;
    }

    public void setChatMessageListener(ChatMessageListener chatMessageListener){
        this.chatMessageListener = chatMessageListener;
    }

    public void setActiveListener(ActiveListener activeListener) {
        this.activeListener = activeListener;
    }

    public void setTreasureListener(TreasureListener listener) {
        this.treasureListener = listener;
    }

    public void setAccountListener(AccountListener listener) {
        this.accountListener = listener;
    }

    /**
     * Created lazily by getInstance and not cleared by destroy, so listeners set on it survive a
     * destroy followed by a new init.
     */
    private static PushListenerRegister instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PushListenerRegister getInstance(){
        if(instance == null){
            instance = new PushListenerRegister();
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to obtain the register.
     */
    private PushListenerRegister() {
    }

    /**
     * Pushes reach the app listeners only after this runs. Each call builds fresh adapter objects
     * and hands them to ListenerManager. The adapters capture this instance, not the current field
     * values, so later setter calls take effect without re-running init.
     */
    @Override
    public void init() {
        // 初始化监听器
        ListenerManager.getInstance().addInitListener(new IInitiativeListener() {
            // The user status push is accepted and ignored; nothing is forwarded.
            @Override
            public void onUserStatusChanged(UserStatus userStatus) {
            }

            @Override
            public void onUserInfoChanged(UserInfo userInfo) {
                if(userMsgListener!=null){
                    userMsgListener.onUserInfoChanged(userInfo);
                }
            }

            // This overload carries the list of leaving user IDs and passes it to
            // groupListener.onMemberQuit unchanged.
            @Override
            public void onMemberQuit(long teamID, List<Long> userIds) {
                if(groupListener!=null){
                    groupListener.onMemberQuit(teamID,userIds);
                }
            }

            // This overload has only a team ID and is routed to onTickout, not onMemberQuit, so
            // the two quit overloads reach different group listener methods.
            @Override
            public void onMemberQuit(long teamID) {
                if(groupListener!=null){
                    groupListener.onTickout(teamID);
                }
            }

            // Only groupId and member are forwarded and userPosInfo is dropped, unlike the
            // activity join callback further down, which passes the position on.
            @Override
            public void onMemberJoin(long groupId, UserInfo member, UserPosInfo userPosInfo) {
                if(groupListener!=null){
                    groupListener.onMemberJoined(groupId,member);
                }
            }

            @Override
            public void onInviteToGroup(UserInfo userInfo, GroupInfo groupInfo) {
                if(groupListener!=null){
                    groupListener.onInvite(userInfo,groupInfo);
                }
            }

            // editorId is dropped, so the group listener sees only the new GroupInfo.
            @Override
            public void onGroupInfoChanged(GroupInfo groupInfo, long editorId) {
                if(groupListener!=null){
                    groupListener.onInfoChange(groupInfo);
                }
            }

            @Override
            public void onGroupDismiss(long groupId) {
                if(groupListener!=null){
                    groupListener.onDismiss(groupId);
                }
            }

            @Override
            public void onFriendRequest(UserInfo userInfo, String reason) {
                if(userMsgListener!=null){
                    userMsgListener.onFriendRequest(userInfo,reason);
                }
            }

            @Override
            public void onFriendChanged(boolean isAdd, UserInfo userInfo) {
                if(userMsgListener!=null){
                    userMsgListener.onFriendChanged(isAdd,userInfo);
                }
            }

            @Override
            public void onUserPrivilegeChange(long groupId, long userId,ManagerType level) {
                if(groupListener!=null){
                    groupListener.onMemberLevleChange(groupId,userId,level);
                }
            }

            // Forwarded in the order remark then orderNum. The activity join request below passes
            // orderNum before remark, so the two onReqMemberJoin calls take their arguments in
            // different orders.
            @Override
            public void onReceiveJoinReq(long groupID,UserInfo userInfo,String remark,String orderNum) {
                if(groupListener!=null){
                    groupListener.onReqMemberJoin(groupID,userInfo,remark,orderNum);
                }
            }

            // flag goes to the listener as the raw byte; its values are not interpreted here.
            @Override
            public void onReceiveResponseToJoin(String orderNum,byte flag,String remark,GroupInfo groupInfo) {
                if(groupListener!=null) {
                    groupListener.onRspMemberJoin(orderNum,flag,remark,groupInfo);
                }
            }

            @Override
            public void onReceiveRemarkChange(long groupID, long userId, String remark) {
                if(groupListener!=null) {
                    groupListener.onRemarkChange(groupID,userId,remark);
                }
            }

            // This initiative-listener copy of the personal-setting event goes to
            // groupListener.onPersonSetChange. The same-named callback in the activity adapter
            // goes to activeListener.onPersonSetChanged. Here the activityId argument is passed
            // through as the first argument.
            @Override
            public void OnReceiveMemberChangedPersonalSet(long activityId, long userId, byte personalSetKey, byte personalSetValue) {
                if(groupListener!=null) {
                    groupListener.onPersonSetChange(activityId,userId,personalSetKey,personalSetValue);
                }
            }
        });

        // 初始化消息监听器
        ListenerManager.getInstance().addMessageListener(new IMessageListener() {

            // Every message callback follows the same pattern: forward to chatMessageListener if
            // it is set, otherwise drop the message.
            @Override
            public void onReceiveVoiceMsg(VoiceMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveVoiceMsg(msg,simpleUserInfo);
                }
            }

            // Activity-creation messages arrive through the chat channel and reach the app as
            // onReceiveCreateMsg.
            @Override
            public void OnCreateActivityMsg(CreateActivityMessage msg) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveCreateMsg(msg);
                }
            }

            @Override
            public void onReceiveTxtMsg(TxtMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveTxtMsg(msg,simpleUserInfo);
                }
            }

            @Override
            public void onReceivePosMsg(PosMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceivePosMsg(msg, simpleUserInfo);
                }
            }

            @Override
            public void onReceivePicMsg(PicMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceivePicMsg(msg, simpleUserInfo);
                }
            }

            // Track messages are renamed to onReceiveLocusMsg on the app side.
            @Override
            public void onReceiveTrackMsg(TrackMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveLocusMsg(msg, simpleUserInfo);
                }
            }

            @Override
            public void onReceiveVideoMsg(VideoMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveVideoMsg(msg, simpleUserInfo);
                }
            }

            // Rich text, task and square-treasure messages come with no SimpleUserInfo, so only
            // the message object is forwarded.
            @Override
            public void onReceiveRichTextNotice(RichTextMessage msg) {
                if(chatMessageListener!=null){
                    chatMessageListener.onReceiveRichTextMsg(msg);
                }
            }

            @Override
            public void onReceiveTaskMsg(TaskMessage msg) {
               if(chatMessageListener != null) {
                   chatMessageListener.onReceiveTaskMsg(msg);
               }
            }

            @Override
            public void OnReceiveActionMsg(ActionMessage msg,SimpleUserInfo simpleUserInfo) {
                if(chatMessageListener != null) {
                    chatMessageListener.onReceiveActionMsg(msg,simpleUserInfo) ;
                }
            }

            // A square treasure message goes to the chat listener as onReceiveTreasureCall, not to
            // treasureListener.
            @Override
            public void OnReceiveSquareTreasureMsg(SquareTreasureMessage msg) {
                if(chatMessageListener != null) {
                    chatMessageListener.onReceiveTreasureCall(msg);
                }
            }
        });

        // The notice adapter fans out to five different app listeners: account, activity,
        // treasure, chat and user. The target is chosen per callback, so check each method before
        // moving one.
        ListenerManager.getInstance().addNoticeListener(new INoticeListener() {
            // General title and content notices are accepted and discarded.
            @Override
            public void onReceiveNotice(String title, String content) {
            }

            // The login-source byte is passed to onOtherLogin unchanged.
            @Override
            public void onNotOnlineRequest(byte loginSourse) {
                if(accountListener != null) {
                    accountListener.onOtherLogin(loginSourse);
                }
            }

            @Override
            public void onNoticeActivityAudit(long activityId, byte state, String msg) {
                if(activeListener != null) {
                    activeListener.onAuditChanged(activityId,state,msg);
                }
            }

            // Only treasureId and UserSize reach onBzPeopleChanged. userInfo, state and now are
            // discarded, so this call does not tell the listener which user changed.
            @Override
            public void onNoticeTreasureUserStatus(long treasureId,int UserSize,UserInfo userInfo,byte state,long now) {
                if(treasureListener != null) {
                    treasureListener.onBzPeopleChanged(treasureId,UserSize);
                }
            }

            // The whole T7Req is passed to onBzOvered without unpacking.
            @Override
            public void onNOticeTreasureLastChanceUser(T7Req result) {
                if(treasureListener != null) {
                    treasureListener.onBzOvered(result);
                }
            }

            // The server time now is dropped for appearance and disappearance. onBzStarted is the
            // only treasure-listener call in this adapter that keeps now.
            @Override
            public void onNoticeTreasureAppear(TreasureInfo treasureInfo,long now) {
                if(treasureListener != null) {
                    treasureListener.onBzAppeared(treasureInfo);
                }
            }

            @Override
            public void onNOticeTreasureDisappear(long treasureId,long now) {
                if(treasureListener != null) {
                    treasureListener.onBzDissAppeared(treasureId);
                }
            }

            // Arrival at a treasure point goes to activeListener.onReachBzPoint rather than to the
            // treasure listener, and now is dropped.
            @Override
            public void onNoticeUserTreasurePoint(ActivityTreasureInfo activityTreasureInfo,SimpleUserInfo simpleUserInfo,long now) {
                if(activeListener != null) {
                    activeListener.onReachBzPoint(activityTreasureInfo,simpleUserInfo);
                }
            }

            // The stamina value and its update time go to the account listener as given.
            @Override
            public void onNoticeStaminaUpdate(long userId, int curTili, long updateTiliTime) {
                if(accountListener != null) {
                    accountListener.onStaminaChanged(userId,curTili,updateTiliTime);
                }
            }

            @Override
            public void onNOticeUserHuntTreasure(SimpleUserInfo userInfo, TreasureInfo treasureInfo, long now) {
                if(treasureListener != null) {
                    treasureListener.onBzStarted(userInfo,treasureInfo,now);
                }
            }

            @Override
            public void onNoticeUserUsedProps(T19Req T19Req) {
                if(treasureListener != null) {
                    treasureListener.onReceiveProp(T19Req);
                }
            }

            // Only the giftGiveInfo field of T23Req is forwarded. The request object is read only
            // when a chat listener is set.
            @Override
            public void onNoticeUserReceiverGift(T23Req t23req) {
                if(chatMessageListener != null) {
                     chatMessageListener.onReceiveGiftMsg(t23req.giftGiveInfo);
                }
            }

            // T27Req and T37Req arrive through two overloads of onNoticeUserAction, and both go to
            // accountListener.onReceiveUserAction. That listener must therefore accept both types;
            // the overload is chosen by the static argument type.
            @Override
            public void onNoticeUserAction(T27Req t27req) {
                if(accountListener != null) {
                    accountListener.onReceiveUserAction(t27req);
                }
            }

            @Override
            public void onNoticeUserAction(T37Req t37req) {
                if(accountListener != null) {
                    accountListener.onReceiveUserAction(t37req);
                }
            }

            // Only recommendFriendInfo from T29Req is passed on, to onReceivePushTop.
            @Override
            public void onNoticeRecommendFriends(T29Req t29req) {
                if(userMsgListener != null) {
                    userMsgListener.onReceivePushTop(t29req.recommendFriendInfo);
                }
            }

            // T33Req, and below it T35Req, S35Req and S39Req, are passed whole to separate
            // treasure listener methods.
            @Override
            public void onNoticeTreasureUserEntry(T33Req t33Req) {
                if(treasureListener != null) {
                    treasureListener.onFiveBzUser(t33Req);
                }
            }

            @Override
            public void onNoticeT35(T35Req t35Req) {
                if(treasureListener != null) {
                    treasureListener.onTreasureNotice(t35Req);
                }
            }

            @Override
            public void onNoticeS35(S35Req s35Req) {
                if(treasureListener != null) {
                    treasureListener.onTreasureActionNotice(s35Req);
                }
            }

            @Override
            public void onNoticeS39(S39Req s39Req) {
                if(treasureListener != null) {
                    treasureListener.onTreasureCommentNotice(s39Req);
                }
            }


        });


        // Every activity callback forwards to activeListener when it is set, usually under a
        // shorter on-prefixed name.
        ListenerManager.getInstance().addActivityListener(new IActivityListener() {

            // editorId is dropped here. The description and setting callbacks below also drop
            // their editorId.
            @Override
            public void OnReceiveActivityModify(ActivityModifyInfo activityInfo, Long editorId) {
                if(activeListener != null) {
                    activeListener.onInfoChange(activityInfo);
                }
            }

            @Override
            public void OnReceiveActivityDescModify(long activityId, String description, long editorId) {
                if(activeListener != null) {
                    activeListener.onDescChange(activityId,description);
                }
            }

            @Override
            public void OnReceiveActivitySettingModify(ActivitySetting activitySettings, long editorId) {
                if(activeListener != null) {
                    activeListener.onSettingChange(activitySettings);
                }
            }

            @Override
            public void OnReceiveModifyUserRemarkOfActivity(long activityID, long userId, String remark) {
                if(activeListener != null) {
                    activeListener.onRemarkChange(activityID,userId,remark);
                }
            }

            // Arguments reach onReqMemberJoin as orderNum then remark, the reverse of the group
            // join-request forwarding above.
            @Override
            public void OnReceiveMemberJoinActivity(long activityId, UserInfo userInfo, String orderNum,String remark) {
                if(activeListener != null) {
                    activeListener.onReqMemberJoin(activityId,userInfo,orderNum,remark);
                }
            }

            // flag is forwarded as a raw byte, as in the group join response.
            @Override
            public void OnReceiveResultOfJoinActivity(String orderNum, byte flag, String remark,ActivityInfo activityInfo) {
                if(activeListener != null) {
                    activeListener.onRspMemberJoin(orderNum,flag,remark,activityInfo);
                }
            }

            @Override
            public void OnReceiveInvitingToJoinActivity(ActivityInfo activityInfo, UserInfo userInfo) {
                if(activeListener != null) {
                    activeListener.onInvite(activityInfo,userInfo);
                }
            }

            // Unlike the group join callback, userPosInfo is forwarded to the listener.
            @Override
            public void OnNewMemberJoinedActivity(long activityId, UserInfo userInfo, UserPosInfo userPosInfo) {
                if(activeListener != null) {
                    activeListener.onMemberJoined(activityId,userInfo,userPosInfo);
                }
            }

            @Override
            public void OnDissolveActivity(long activityId) {
                if(activeListener != null) {
                    activeListener.onDissolve(activityId);
                }
            }

            // Kick-out maps to onTickout, the same target name the group single-ID quit overload
            // uses.
            @Override
            public void OnKickedOutActivity(long activityId) {
                if(activeListener != null) {
                    activeListener.onTickout(activityId);
                }
            }

            @Override
            public void OnMemberExitActivity(long activityId, List<Long> userIds) {
                if(activeListener != null) {
                    activeListener.onMemberQuit(activityId,userIds);
                }
            }

            // level stays a raw byte here, while the group privilege callback forwards a
            // ManagerType.
            @Override
            public void OnManagerLevelChanged(long activityId, long userId, byte level) {
                if(activeListener != null) {
                    activeListener.onMemberLevleChange(activityId,userId,level);
                }
            }

            // editorId is a boxed Long passed through without unboxing, so a null value reaches
            // the listener as null.
            @Override
            public void OnActivityStatusChanged(Long editorId, long activityId, byte status, String theme) {
                if(activeListener != null) {
                    activeListener.onStatusChange(editorId,activityId,status,theme);
                }
            }

            @Override
            public void OnArrivedDestination(long activityId, long userId) {
                if(activeListener != null) {
                    activeListener.onReachDest(activityId,userId);
                }
            }

            @Override
            public void OnReceiveMemberChangedPersonalSet(long activityId, long userId, byte personalSetKey, byte personalSetValue) {
                if(activeListener != null) {
                    activeListener.onPersonSetChanged(activityId,userId,personalSetKey,personalSetValue);
                }
            }

            @Override
            public void onUserPoseChanged(UserPos userPos) {
                if(activeListener != null) {
                    activeListener.onUserPoseChanged(userPos);
                }
            }

            // The part list goes to onInfoChanged, a different method from onInfoChange, which
            // receives ActivityModifyInfo above.
            @Override
            public void OnActivityChanged(long activityId, long userId, List<MulStringPart> partList) {
                if(activeListener != null) {
                    activeListener.onInfoChanged(activityId,userId,partList);
                }
            }


        });
    }

    /**
     * Passes null to the same four registration calls that init used; the effect of a null
     * argument is decided inside ListenerManager. The listener fields and the singleton are left
     * untouched, so a later init delivers pushes to the previously set listeners again.
     */
    @Override
    public void destroy() {
        //注销所有接口消息监听
        ListenerManager.getInstance().addInitListener(null);
        ListenerManager.getInstance().addNoticeListener(null);
        ListenerManager.getInstance().addMessageListener(null);
        ListenerManager.getInstance().addActivityListener(null);
    }
}
