/*
 * Static facade over the activity (route) services. Each method forwards its arguments to one of
 * two shared static back ends. groupApi, an ActivityImpl, is invoked synchronously from the
 * calling thread. Calls to httpApi, the HttpImpl singleton, are wrapped in an Executable and
 * handed to ThreadHelper.executeWithCallback. Every method is void, so server replies reach the
 * listener passed in, either directly or, in loadScrollList and loadHistoryTreaserList, through an
 * adapter that reposts them via BaseManager.callback. Nothing here requires the methods to be
 * called in a particular order.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.HistoryMessage;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.ValidFlag;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IActivity;
import com.pelbevik.android.inf.impl.ActivityImpl;
import com.pelbevik.android.listener.OnCreateActivityListener;
import com.pelbevik.android.listener.OnGetActivityPersonalSettingListener;
import com.pelbevik.android.listener.OnGetTrailsByDateListener;
import com.pelbevik.android.listener.OnRequestLocusListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动（线路）相关API
 */
public class ActiveAPI {
	/**
	 * Created once at class load and shared by every method that calls groupApi; it is static and
	 * not final, so all callers use this one ActivityImpl instance.
	 */
	private static IActivity groupApi = new ActivityImpl();
	/**
	 * Used only inside the Executables below, so these requests start on whatever thread
	 * ThreadHelper runs the Executable on, not directly on the caller's thread.
	 */
	private static final IHttp httpApi = HttpImpl.getInstance();

	/**
	 * The caller's listener is handed to reqCreateActivity and receives the creation result; the
	 * NNotifyListener given to executeWithCallback is a fresh instance on each call, not the
	 * caller's listener.
	 */
	public static void createActive(final ActivityCreateInfo active, final OnCreateActivityListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				httpApi.reqCreateActivity(active, listener);
				// Executable<Void> must return a value, so null is returned; the real outcome
				// travels through listener.
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 屏蔽活动动态
	 */
	public static void shieldInCircle(long activeId, List<Long> activityIds, byte shield,
                                      OnResultListener listener) {
		// The shield byte and the list of activity ids are forwarded unchanged, together with the
		// activity id.
		groupApi.shieldActivityInCircle(activeId, activityIds, shield, listener);
	}
	
	/**
	 * 修改活动个人设置数据
	 */
	public static void updatePersonalSetting(ActivityPersonalSetting activityPersonalSetting, OnResultListener listener) {
		groupApi.ModifyActivityPersonalSetting(activityPersonalSetting, listener);
	}

	/**
	 * 设置活动群内成员备注
	 */
	public static void updateUserRemark(long activeId, long targerUserId, String remark, OnResultListener listener) {
		groupApi.ModifyUserRemarkOfActivity(activeId, targerUserId, remark, listener);
	}

	/**
	 * 用户申请加入一个活动
	 * 
	 * @param activeId
	 */
	public static void join(long activeId, String userPhone, byte versionType, OnResultTListener<ActivityInfo> listener) {
		// userPhone and versionType go to reqJoinActivity as given; on success the listener
		// receives the joined ActivityInfo.
		groupApi.reqJoinActivity(activeId,userPhone, versionType, listener);
	}

	/**
	 * 申请活动后，如果有活动管理层做出了回应，那么提交该“回应”，进入用户接收该“回应”
	 * 
	 * @param accept
	 *            ：0：同意，1：拒绝 2：拉黑
	 * @param ordernum
	 *            申请单号
	 * @param reason
	 *            拒绝理由
	 */
	public static void responseJoin(byte accept, String ordernum, String reason, OnResultListener listener) {
		// The accept code is passed through unchecked, so a value outside 0, 1 and 2 reaches
		// reqJoinActivity unchanged.
		groupApi.responseToJoinActivity(accept, ordernum,reason, listener);
	}

	/**
	 * 邀请活动成员
	 * 
	 * @param activeId
	 * @param userIds
	 * @param listener
	 */
	public static void inviteMembers(long activeId, List<Long> userIds, OnResultListener listener) {
		groupApi.inviteUserIdsToJoinActivity(activeId, userIds, listener);
	}

	/**
	 * 用户回复组织群的活动邀请
	 * 
	 * @param activityId
	 *            活动ID
	 * @param inviterId
	 *            邀请发起人
	 */
	public static void responseInviteJoin(long activityId, long inviterId, OnResultTListener<ActivityInfo> listener) {
		// The listener receives the ActivityInfo of the activity the user answered an invite for.
		groupApi.userResponseToInvite(activityId, inviterId, listener);
	}

	/**
	 * 申请关注一个活动
	 * 
	 * @param activityId
	 */
	public static void watch(long activityId, OnResultTListener<ActivityInfo> listener) {
		groupApi.reqConcernActivity(activityId, listener);
	}

	/**
	 * 取消关注一个活动
	 * 
	 * @param activityId
	 */
	public static void canclWatch(long activityId, OnResultListener listener) {
		groupApi.reqCancelConcernActivity(activityId, listener);
	}

	public static void quit(long activeId, OnResultListener listener) {
		// Leaves activity activeId through exitActivity; the outcome arrives only on listener.
		groupApi.exitActivity(activeId, listener);
	}
	
	/**
	 * 取消活动
	 * 
	 * @param activeId
	 * @param reason
	 * @param listener
	 */
	public static void cancel(long activeId, byte reason, OnResultListener listener) {
		// Maps to isCancelActivity, with the reason byte forwarded as given.
		groupApi.isCancelActivity(activeId, reason, listener);
	}

	/**
	 * 设置是否显示活动
	 * @param activeId
	 * @param flag
	 * @param listener
	 */
	public static void show(long activeId, ValidFlag flag, OnResultListener listener) {
		// Maps to isClosedMyActivity; the ValidFlag decides whether the activity is shown.
		groupApi.isClosedMyActivity(activeId, flag, listener);
	}

	/**
	 * 人工踢出活动成员。仅管理者有权调用，userIds是被踢出的组员
	 */
	public static void ticksOut(long groupId, List<Long> memberIds, OnResultListener listener) {
		// groupId is passed as the activity id to kickUsersOutActivity, together with the ids of
		// the members to remove.
		groupApi.kickUsersOutActivity(groupId, memberIds, listener);
	}
	
	/**
	 * @Desc: 获取我的好友的消息记录(理论上应从上次本地库缓存的消息之后的消息记录)
	 */
	public static void getHistoryMsgForUser(long activeId, long userId, OnResultListener listener) {
		groupApi.getHistoryMsgForUser(activeId, userId, listener);
	}

	/**
	 * 设置成员管理级别(仅创建者才可以调用该接口)
	 * @param activeId
	 * @param setUserId
	 * @param managerLevel 0：普通成员   1：管理级别
	 */
	public static void setMembertManagerLevel(long activeId, long setUserId, byte managerLevel, OnResultListener listener) {
		groupApi.setMembertManagerLevel(activeId, setUserId, managerLevel, listener);
	}

	/**
	 * 设置关注成员
	 * @param activityId 活动id
	 * @param tempIds  成员id
	 */
	public static void setFocusMember(long activityId, List<Long> tempIds,OnResultTListener<List<UserPosInfo>> listener)
	{
		groupApi.setFocusMember(activityId,tempIds,listener);
	}

	/**
	 * 查询活动
	 */
	public static void queryActives(final PageInfo pageInfo, final ActivitySearchInfo activitySearchInfo, final OnResultTListener<List<ActivityInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// Paging and search filters go to QueryActivity together; the matching activities
				// arrive on listener as a List<ActivityInfo>.
				httpApi.QueryActivity(pageInfo, activitySearchInfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 获取活动个人设置
	 * 
	 */
	public static void getActivesSetting(final List<Long> activeIds, final OnGetActivityPersonalSettingListener listener){
		// All ids are sent in a single request. Like requestLocus and getTimeTracks, this passes a
		// TNotifyListener rather than an NNotifyListener to executeWithCallback.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				httpApi.reqActivityPersonalSetting(activeIds, listener);
				return null;
			}
		}, new TNotifyListener<Void>());
	}
	
	/**
	 * 根据用户查询活动
	 * 
	 */
	public static void loadActivesByUid(final Long uid,final Long targetUesrId, final PageInfo pageinfo, final OnResultTListener<List<ActivityInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// This overload sends both uid and targetUesrId, along with the page, to
				// queryActivitysByTargetUserId.
				httpApi.queryActivitysByTargetUserId(uid,targetUesrId, pageinfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 根据用户获取关注的或参加的活动
	 * 
	 */
	public static void loadActivesByUid(final Long uid,final Long targetUesrId, final PageInfo pageinfo, final Boolean watch, final OnResultTListener<List<ActivityInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// watch is unboxed here, so it must not be null. For example, watch=false calls
				// the joined query with uid and targetUesrId, while watch=true calls the watched
				// query with only targetUesrId and pageinfo, so uid is not sent.
				if (!watch) {
					httpApi.queryJoinedActivityByTargetUserId(uid,targetUesrId, pageinfo, listener);
				}else {
					httpApi.queryWatchedActivityByTargetUserId(targetUesrId, pageinfo, listener);
				}
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 根据群获取活动
	 * 
	 */
	public static void loadActiveByGid(final Long userId,final PageInfo pageInfo, final Long groupId,final Byte status, final OnResultTListener<List<ActivityInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// groupId is passed as the circle id to reqActivityByCircleId; the other arguments
				// keep their order.
				httpApi.reqActivityByCircleId(userId,pageInfo, groupId, status, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 获取活动评论列表
	 * 
	 */
	public static void loadComments(final PageInfo pageinfo, final Long activeId, final OnResultTListener<List<ActivityCommentInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// Loads one page of comments for activeId; the page is chosen by pageinfo.
				httpApi.reqActivityCommentList(pageinfo, activeId, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 提交活动评论
	 * 
	 */
	public static void submitComment(final Long activityId, final String commentDetail,final Long commentator,final Long replyUid,final OnResultListener listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// commentator and replyUid are forwarded as boxed values, unchanged.
				httpApi.reqSubmitActivityComment(activityId, commentDetail, commentator, replyUid,listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 请求轨迹
	 * 
	 * @param targetId
	 * @param startTime
	 * @param listener
	 */
	public static void requestLocus(final long targetId, final long startTime, final OnRequestLocusListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// Calls reqFriendLastTailPos with the target and the start time; the locus comes
				// back on listener.
				httpApi.reqFriendLastTailPos(targetId, startTime, listener);
				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 获取轨迹信息
	 */
	public static void getTimeTracks(final long targetId, final long startTime, final long endTime,
            final PageInfo pageInfo, final OnGetTrailsByDateListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// The time range and the page go to queryTailPosByDate in the same order they were
				// given.
				httpApi.queryTailPosByDate(targetId, startTime, endTime, pageInfo, listener);
				return null;
			}
		}, new TNotifyListener<Void>());
	}
	
	public static void notifyReachDest(long activityId, OnResultListener listener) {
		// Reports arrival at the destination for activityId through
		// notifyServerArrivedDestination.
		groupApi.notifyServerArrivedDestination(activityId, listener);
	}
	
	public static void setSharePos(long activityId,byte enable, OnResultListener listener){
		// The third argument selects the property: 0 here. For example, setSharePos(5, 1, l)
		// becomes setActivityPersonalProperty(5, 1, 0, l).
		groupApi.setActivityPersonalProperty(activityId, enable, (byte) 0, listener);
	}
	
	public static void setAllowMdCard(long activityId,byte enable, OnResultListener listener){
		// The same call as setSharePos, except the property selector is 1, so setAllowMdCard(5, 1,
		// l) becomes setActivityPersonalProperty(5, 1, 1, l).
		groupApi.setActivityPersonalProperty(activityId, enable, (byte) 1, listener);
	}
	
	
	/**
	 * 修改活动基本信息
	 * 
	 * @param activeId
	 *            活动ID
	 * @param info
	 *            修改信息内容列表
	 */
	public static void updateInfo(long activeId, OnResultListener listener,MulStringPart... info) {
		// Copies the varargs into a list presized to info.length, because changeActivity takes a
		// List. With no parts, an empty list is sent. If an explicit null array is passed,
		// info.length throws NullPointerException before any request is made.
		List<MulStringPart> infos = new ArrayList<MulStringPart>(info.length);
		for (MulStringPart one : info) {
			infos.add(one);
		}
		// The parts reach changeActivity in the order they were passed.
		groupApi.changeActivity(activeId, infos, listener);
	}

	/**
	 * 分页加载活动历史消息
	 * 
	 * @param startTime
	 *            历史消息开始时间
	 * @param endTime
	 *            历史消息结束时间
	 */
	public static void loadHistoryMsgs(final Long activityId, final Long startTime, final Long endTime, final PageInfo pageInfo,
			final OnResultTListener<List<HistoryMessage>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			public Void execute() throws Exception {
				// Sends the start and end times and the page to queryActivityChatHistory; the
				// messages arrive on listener.
				httpApi.queryActivityChatHistory(activityId, startTime, endTime, pageInfo,
						listener);
				return null;
			}

		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 得到活动成员排序列表
	 * 
	 * @param userid
	 * @param sortType
	 *            排序类型（1：周排序，2：月排序，3：总排序）
	 * @param listener
	 */
	public static void sortMemberActive(final Long userid, final Byte sortType, final OnResultTListener<List<Long>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			public Void execute() throws Exception {
				// sortType, which per the Javadoc is 1, 2 or 3, is forwarded without checking.
				httpApi.reqMemberSortList(userid, sortType, listener);
				return null;
			}

		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 获取活动参与人数
	 * 
	 * @param type
	 *            1：关注，2：参加
	 * @param beginTime
	 * @param endTime
	 */
	public static void getActiveProeNum(final Long activityId, final Long beginTime, final Long endTime, final Byte type, final OnResultTListener<Integer> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			public Void execute() throws Exception {
				// The back end takes type before the time range. For example, getActiveProeNum(7,
				// t0, t1, 2, l) becomes getActivityPropertyCountInfo(7, 2, t0, t1, l).
				httpApi.getActivityPropertyCountInfo(activityId, type, beginTime, endTime, listener);
				return null;
			}

		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 查询活动信息
	 * @param activityId
	 * @param listener
	 */
	public static void loadActiveInfo(final long uid, final Long activityId,final boolean isPrivate, final OnResultTListener<List<ActivityInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			public Void execute() throws Exception {
				// The back end takes a list of ids, so the single id is wrapped in a list with
				// capacity 1; the listener still receives a List<ActivityInfo>.
				List<Long> activityIds = new ArrayList<Long>(1);
				activityIds.add(activityId);
				// When isPrivate is true, Byte 1 is sent; when it is false, null is sent rather
				// than 0.
				httpApi.getActivityInfoByActivityIds(uid,activityIds,isPrivate?Byte.valueOf((byte)1):null, listener);
				return null;
			}

		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 提交审核
	 * @param activeId
	 * @param listener
	 */
	public static void submitAudit(long activeId, OnResultListener listener) {
		// Submits activeId for audit; the audit result later reaches listeners as onAuditChanged.
		groupApi.submitActivityAudit(activeId, listener);
	}
	
	
	/**
	 * 获取滚屏信息
	 */
	public static void loadScrollList(final Float latitude, final Float longtitude, final Byte scrollTyp, final NotifyListener<List<ActivityScrollSimpleInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute() throws Exception {
				// The caller supplies a NotifyListener, so an inner OnResultTListener adapts the
				// reply to it; serialNo is ignored.
				httpApi.queryActivityScrollList(latitude,longtitude,scrollTyp, new OnResultTListener<List<ActivityScrollSimpleInfo>>() {

					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg,
							List<ActivityScrollSimpleInfo> result) {
						// 2：返回内容，1：返回错误信息
						if (resultCode == 0) {
							// A resultCode of 0 is treated as success, and the result list is
							// posted to listener as MSG_NOTIFY_ON_SUCCEED.
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, result);
						} else {
							// Any other resultCode posts resultMsg as MSG_NOTIFY_ON_ERROR instead
							// of the list.
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 获取爆点信息
	 */
	public static void loadHistoryTreaserList(final Long targetUserId,final Long activityId, final NotifyListener<List<ActivityTreasureRecordInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute() throws Exception {
				// Passes a fixed byte 2 to userRecordList and uses the same adapter as
				// loadScrollList: code 0 succeeds with the list, and any other code reports
				// resultMsg.
				httpApi.userRecordList(targetUserId, activityId, (byte) 2, new OnResultTListener<List<ActivityTreasureRecordInfo>>() {

					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg,
							List<ActivityTreasureRecordInfo> result) {
						// 2：返回内容，1：返回错误信息
						if (resultCode == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, result);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 获取附近活动信息
	 */
	public static void loadNearActives(final float longitude, final float latitude, final PageInfo pageinfo, final OnResultTListener<List<ActivityInfo>> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			public Void execute()  throws Exception {
				// Coordinates are passed longitude first, while loadScrollList passes latitude
				// first.
				httpApi.aroundActivitys(longitude, latitude, pageinfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
}
