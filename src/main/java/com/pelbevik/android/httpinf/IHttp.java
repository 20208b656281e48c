package com.pelbevik.android.httpinf;

import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.AroundInfo;
import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.entity.input.CommentInfo;
import com.pelbevik.android.entity.input.CrazyTreasureCountsResult;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.android.entity.input.CreateCrzayTreasureResult;
import com.pelbevik.android.entity.input.DailyCoin;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.HistoryMessage;
import com.pelbevik.android.entity.input.ImgInfo;
import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.android.entity.input.LotteryDraw;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.ProductInfo;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.ReportInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SubmitActionRes;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.input.TreasureSpaceInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.DeviceData;
import com.pelbevik.android.entity.output.FeedbackData;
import com.pelbevik.android.entity.output.FriendInfo;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.listener.OnCreateActivityListener;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.listener.OnGetActivityPersonalSettingListener;
import com.pelbevik.android.listener.OnGetConfigFileVersionListener;
import com.pelbevik.android.listener.OnGetFriendsStatusListener;
import com.pelbevik.android.listener.OnGetPublicGroupByUserIdListener;
import com.pelbevik.android.listener.OnGetTeamPersonalSettingListener;
import com.pelbevik.android.listener.OnGetTrailsByDateListener;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnGetUserProtocolVersionListener;
import com.pelbevik.android.listener.OnRequestLocusListener;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.listener.OnRequestUserPosesListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;

import java.util.List;

/**
 * 网络访问
 */

public interface IHttp {
	/**
	 * 更新 刷新用户
	 */

	public Short modifyUserProperty(String value, final OnResultListener listener);

	/**
	 * 绑定手机号
	 */
	public Short reqBind(Long userId, String validateCode, String phone, final OnResultListener listener);

	/**
	 * 绑定邮件
	 */
	public Short reqBindEmail(Long userId, String email, final OnResultListener listener);

	/**
	 * 发送验证码
	 */
	public Short reqValidateCode(String mobileNumber, Byte unique, Long userId, final OnResultListener listener);
	/**
	 * 重置密码
	 */
	public Short reqGetpwdByEmail(String email, final OnResultListener listener);

	/**
	 * 发送验证邮件
	 */
	public Short reqValidateEmail(long userId, String emailCode, String email, final OnResultListener listener);

	/**
	 * 修改登录密码
	 */
	public Short reqModifyPassword(Long userId, String authCode, Byte authType, String oldPwd, String newPwd, final OnResultListener listener);

	/**
	 * 上传反馈
	 */
	public Short sendFeedback(FeedbackData feedback, final OnFeedbackListener listener);

	/**
	 * 绑定第三方账号
	 */
	public Short reqBindThirdpartyAccount(String username, String password, Byte accountType, String thirdpartyAccount, final OnResultListener listener);

	/**
	 * 第三方账号搜索
	 */
	public Short reqSearchThirdpartyAssociatedAccount(String account, Byte type, final OnSearchThirdpartyAssociatedAccountListener listener);

	/**
	 * 第三方账号修改
	 */
	public Short reqModifyThirdpartyAssociatedAccount(Long user_id, String username, String password, final OnResultListener listener);

	/**
	 * 通过手机号推荐好友
	 */
	public Short reqRecommendFriendByPhone(String phones, Byte type, final OnResultTListener<List<UserInfo>> listener);

	/**
	 * 设备注册
	 */
	public Short deviceReg(DeviceData deviceData, final OnResultListener listener);

	/**
	 * 注册用户
	 */
	public Short register(RegData regData, final OnResultTListener<UserInfo> listener);

	/**
	 * 解除绑定
	 */
	public Short unbindAccount(Byte type, String accountId, final OnResultListener listener);

	/**
	 * 附近的宝藏
	 */
	public Short aroundTreasures(Float longtitude, Float latitude, PageInfo page, Byte isOtherTreasure, final OnResultTListener<List<TreasureInfo>> listener);

	/**
	 * 查询下一个宝藏点
	 */
	public Short nextPoint(Long activityId, final OnResultTListener<List<ActivityTreasureInfo>> listener);

	/**
	 * 根据userId查询用户信息
	 */
	public Short reqUserInfosByUserId(List<Long> userIdList, OnGetUserInfoListener onGetUserInfoListener);

	/**
	 * 查询朋友信息
	 */
	public Short queryFriendMinUserInfos(Long userId, OnResultTListener<List<MinUserInfo>> listener);

	/**
	 * 查询朋友信息
	 */
	public Short queryFriendSimpleUserInfos(Long userId, List<Long> userIdList, OnResultTListener<List<FriendSimpleInfo>> listener);

	/**
	 * 广场信息查询
	 */
	public Short getSquareChatHistory(Float lat, Float lng, Integer miles, PageInfo pageInfo, final OnResultTListener<List<HistoryMessage>> listener);

	/**
	 * 附近组队
	 */
	public Short aroundGroups(Float longtitude, Float latitude, PageInfo pageable, final OnResultTListener<List<GroupInfo>> listener);

	/**
	 *  查询公共圈子列表
	 */
	public Short queryPublicCircleByUserId(Long userId, PageInfo pageable, final OnGetPublicGroupByUserIdListener listener);

	/**
	 * 查询组队活动列表
	 */
	public Short QueryActivity(PageInfo pageInfo, ActivitySearchInfo searchInfo, final OnResultTListener<List<ActivityInfo>> listener) throws Exception;

	/**
	 * 创建组队活动
	 */
	public Short reqCreateActivity(ActivityCreateInfo activityInfo, final OnCreateActivityListener listener) throws Exception;

	/**
	 * 创建组队
	 */
	public Short reqCreateCircle(TeamCreateInfo activityInfo, final OnCreateGroupListener listener);

	/**
	 * 搜索组队
	 */
	public Short reqSearchCircle(PageInfo pi, GroupSearchCondition condition, final OnSearchGroupListener listener);

	/**
	 * 搜索联系人
	 */
	public Short reqSearchFriend(long userId, String keyword, PageInfo pageInfo, final OnSearchListener listener);

	/**
	 * 发送消息
	 */
	public Short sendMessage(String mobile, String msgContent, final OnResultListener listener);

	/**
	 * 开屏图片查询
	 */
	public Short reqSplash(Byte terminalType, Byte type, final OnResultTListener<ImgInfo> listener);

	/**
	 * 查询最新协议版本 版本号
	 */
	public Short getUserProtocolVersion(long userId, final OnGetUserProtocolVersionListener listener);

	/**
	 * 查询配置文件版本号
	 */
	public Short getConfigFileVersion(Byte configType, Integer version, final OnGetConfigFileVersionListener listener);

	/**
	 * 请求组队
	 */
	public Short reqMyCircles(Long userId, final OnRequestUserGroupsListener listener);

	/**
	 * 请求好友状态
	 */
	public Short reqFriendsStatus(Long userId, final OnGetFriendsStatusListener listener);

	/**
	 * 成员最后位置
	 */
	public Short reqTeamMembersLastPosition(Long teamId, List<Long> uids, Byte type, final OnRequestUserPosesListener listener);

	/**
	 * 获取轨迹
	 */
	public Short queryTailPosByDate(Long userId, Long startTime, Long endTime, PageInfo pageable, final OnGetTrailsByDateListener listener);

	/**
	 * 查询好友最后上传点
	 */
	public Short reqFriendLastTailPos(Long friendId, Long time, final OnRequestLocusListener listener);

	/**
	 * 查询成员信息
	 */
	public Short queryMemberMinUserInfos(Long id, Byte type, final OnResultTListener<List<MinUserInfo>> listener);

	/**
	 * 查询团队成员信息
	 */
	public Short queryMemberSimpleUserInfos(Long id, List<Long> userIdList, Byte type, final OnResultTListener<List<MemberSimpleInfo>> listener);

	/**
	 * 查询团队排序列表
	 */
	public Short reqMemberSortList(Long teamId, Byte sortType, final OnResultTListener<List<Long>> listener);

	/**
	 * 查询活动成员设置信息
	 */
	public Short reqActivityPersonalSetting(List<Long> activityIds, final OnGetActivityPersonalSettingListener listener);

	/**
	 * 查询团队成员设置信息
	 */
	public Short queryTeamPersonalSetting(Long userId, List<Long> teamIds, final OnGetTeamPersonalSettingListener listener);

	/**
	 * 查询圈子活动列表
	 */
	public Short reqActivityByCircleId(Long userId, PageInfo pi, Long groupId, Byte status, final OnResultTListener<List<ActivityInfo>> listener);

	/**
	 * 查询活动评论列表
	 */
	public Short reqActivityCommentList(PageInfo pi, Long activityId, final OnResultTListener<List<ActivityCommentInfo>> listener);

	/**
	 * 提交评论
	 */
	public Short reqSubmitActivityComment(Long activityId, String content, Long current_user_id, Long reply_user_id, final OnResultListener listener);

	/**
	 * 搜索附近
	 */
	public Short aroundParts(long userId, Float longtitude, Float latitude, final OnResultTListener<AroundInfo> listener);

	/**
	 * 查询周围的附近的人
	 */
	public Short getAroundPeople(PageInfo pageable, float lng, float lat, int range, Integer type, final OnResultTListener<List<UserInfoExt>> listener);

	/**
	 * 提交抽奖联系信息
	 */
	public Short lotteryContactInfo(Long lotteryId, String contactInfo, final OnResultListener listener);

	/**
	 * 抽奖
	 */
	public Short lotteryDraw(Byte shareType, Long lotteryId, final OnResultTListener<LotteryDraw> listener);

	/**
	 * 全部活动列表
	 */
	public Short queryActivityScrollList(Float lat, Float lng, Byte action, final OnResultTListener<List<ActivityScrollSimpleInfo>> listener);

	/**
	 * 查询活动
	 */
	public Short getActivityInfoByActivityIds(Long current_user_id, List<Long> activityIds, Byte isOpenPrivacy, final OnResultTListener<List<ActivityInfo>> listener);

	/**
	 * 查询队伍
	 */
	public Short getTeamInfoByIds(Long current_user_id, List<Long> teamIds, final OnResultTListener<List<GroupInfo>> listener);

	/**
	 * 热门好友推荐
	 */
	public Short recommendFriends(RecommendType recommendType, Long userId, Float longitude, Float latitude, final OnResultTListener<List<RecommendFriendInfo>> listener);

	/**
	 * 获取活动属性数量
	 */
	public Short getActivityPropertyCountInfo(Long activityId, Byte type, Long startTime, Long endTime, final OnResultTListener<Integer> listener);

	/**
	 * 用户战绩列表
	 */
	public Short userRecordList(Long user_id, Long activity_id, Byte sort, final OnResultTListener<List<ActivityTreasureRecordInfo>> listener);

	/**
	 * 查询全部标签
	 */
	public Short queryAllTagCodeInfo(final OnResultTListener<List<TagCodeInfo>> listener);

	/**
	 * 查询目标用户的活动
	 */
	public Short queryActivitysByTargetUserId(Long user_id, Long target_user_id, PageInfo pageable, final OnResultTListener<List<ActivityInfo>> listener);

	/**
	 * 查询目标用户参加的活动
	 */
	public Short queryJoinedActivityByTargetUserId(Long user_id, Long target_user_id, PageInfo pageable, final OnResultTListener<List<ActivityInfo>> listener);

	/**
	 * 查询关注的活动
	 */
	public Short queryWatchedActivityByTargetUserId(Long user_id, PageInfo pageable, final OnResultTListener<List<ActivityInfo>> listener);

	/**
	 * 查询等级信息
	 */
	public Short queryLevelInfo(final OnResultTListener<LevelInfo> listener);

	/**
	 * 获取用户的组队活动数量
	 */
	public Short QueryTeamAndActivityCountByUserId(Long user_id, Long target_user_id, final OnResultTListener<UserTeamAndActivityCountInfo> listener);

	/**
	 * 分页查询成员信息
	 */
	public Short QueryMemberSimpleUserInfosByTargetId(Long target_user_id, Byte searchAction, PageInfo pageable, final OnResultTListener<List<MemberSimpleInfo>> listener);

	/**
	 * 查询用户排名
	 */
	public Short rankingInfoByUser(RankingType rankingType, final OnResultTListener<RankingInfo> listener);

	/**
	 * 排行榜列表
	 */
	public Short rankingInfoList(RankingType rankingType, PageInfo pageable, final OnResultTListener<List<RankingInfo>> listener);

	/**
	 * 查询线下活动用户排名
	 */
	public Short queryOfflineActivityUserRanking(long userId, long activityId, final OnResultTListener<RankingInfo> listener);

	/**
	 * 查询活动聊天记录
	 */
	public Short queryActivityChatHistory(Long activityId, Long startTime, Long endTime, PageInfo pageable, final OnResultTListener<List<HistoryMessage>> listener);

	/**
	 * 查询活动宝藏排行
	 */
	public Short queryActivityTreasureRankingsList(long activityId, PageInfo pageable, final OnResultTListener<List<ActivityTreasureRankings>> listener);

	/**
	 * 队伍圈子操作提交
	 */
	public Short submitAction(Integer actionType, Integer objectType, Long objectId, Integer actionFlag, final OnResultTListener<SubmitActionRes> listener);

	/**
	 * 查询评论列表
	 */
	public Short queryCommentList(PageInfo pageable, Integer type, Long targetId, final OnResultTListener<List<CommentInfo>> listener);

	/**
	 * 查询礼物列表
	 */
	public Short queryGiftInfoList(final OnResultTListener<List<GiftObjInfo>> listener);

	/**
	 * 赠送礼物
	 */
	public Short submitGift(Long giftId, Integer giftNum, Byte source, final OnResultListener listener);

	/**
	 * 查询礼物信息
	 */
	public Short queryGiftInfoById(long id, final OnResultTListener<GiftObjInfo> listener);

	/**
	 * 查询用户收到的礼物预览
	 */
	public Short queryUserGiftGiveTotalList(long user_id, byte watchType, final OnResultTListener<List<GiftGiveTotalInfo>> listener);

	/**
	 * 查询用户收到的礼物详情
	 */
	public Short queryUserGiftGiveTotalList(long user_id, byte giftType, long giftId, PageInfo pageable, final OnResultTListener<List<GiftGiveInfo>> listener);

	/**
	 * 点赞列表
	 */
	public Short queryUserPraiseList(long user_id, byte watchType, PageInfo pageable, final OnResultTListener<List<UserInfo>> listener);

	/**
	 * 查询操作用户列表
	 */
	public Short queryActionUserList(PageInfo pageable, Integer actionType, Integer targetType, Long targetId, final OnResultTListener<List<UserInfo>> listener);

	/**
	 * 提交个人联系信息
	 */
	public Short submitUserContactInfo(Long treasureId, Integer reliveSeq, String contactInfo, final OnResultListener listener);

	/**
	 * 查询每日金币
	 */
	public Short getDailyCoins(final OnResultTListener<DailyCoin> listener);

	/**
	 * 查询道具列表
	 */
	public Short queryQwPropsList(final OnResultTListener<List<PropsInfo>> listener);

	/**
	 * 查询用户道具信息
	 */
	public Short queryQwUserProps(final OnResultTListener<List<UserProps>> listener);

	/**
	 * 查询宝藏类型
	 */
	public Short queryCrazyTreasureTypes(final OnResultTListener<List<CrazyTreasureTypeInfo>> listener);

	/**
	 * 查询首页宝藏列表
	 */
	public Short queryCrazyTreasureSimpleInfos(Float swLat, Float swLng, Float neLat, Float neLng, final OnResultTListener<List<CrazyTreasureSimpleInfo>> listener);

	/**
	 * 查询目标用户的宝藏
	 */
	public Short queryTargetUserCrazyTreasures(Long targetUserId, Integer treasureTypeId, PageInfo pageable, final OnResultTListener<QueryTargetUserCrazyTreasuresResult> listener);

	/**
	 * 查询寻宝用户
	 */
	public Short queryHuntTreasureUser(Long treasureId, Integer reliveSeq, Byte status, final OnResultTListener<List<SimpleUserInfo>> listener);

	/**
	 * 打开宝藏
	 */
	public Short openCrazyTreasure(Long treasureId, String address, Float lat, Float lng, final OnResultTListener<OpenCrazyTreasureResult> listener);

	/**
	 * 查询宝藏数量
	 */
	public Short queryCrazyTreasureCounts(Float swLat, Float swLng, Float neLat, Float neLng, final OnResultTListener<CrazyTreasureCountsResult> listener);

	/**
	 * 删除宝藏
	 */
	public Short deleteCrazyTreasure(Long treasureId, final OnResultListener listener);

	/**
	 * 创建宝藏
	 */
	public Short createCrzayTreasure(float lat, float lng, String configContent, final OnResultTListener<CreateCrzayTreasureResult> listener);

	/**
	 * 初始化宝藏空间
	 */
	public Short initTreasureSpace(Integer isHasEvent, Long targetUserId, Long ctId, Integer searchType, Integer treasureType, Float longitude, Float latitude,
			final OnResultTListener<TreasureSpaceInfo> listener);

	/**
	 * 金币兑换道具
	 */
	public Short coinExchangeProps(long propsId, int count, final OnResultTListener<Integer> listener);

	/**
	 * 快捷兑换体力
	 */
	public Short coinExchangeStamina(final OnResultTListener<Integer> listener);

	/**
	 * 交易
	 */
	public Short coinTrade(Integer mobilePlatform, Float localPrice, final OnResultTListener<CoinTradeRes> listener);

	/**
	 * 提交相册
	 */
	public Short submitQWAlbum(List<Long> resourceIds, final OnResultListener listener);

	/**
	 * 用户举报
	 */
	public Short userReport(ReportInfo info, OnResultListener listener);

	/**
	 * 查询宝藏首页信息
	 */
	public Short getTreasureIndexInfo(OnResultTListener<TreasureIndexInfo> listener);

	/**
	 * 宝藏兑换楼层产品
	 */
	public Short boutiqueProducts(String floors, String productIds, final OnResultTListener<List<ProductInfo>> listener);

	/**
	 * 校验验证码
	 */
	public Short reqCheckValidateCode(String validateCode, Byte requestUserInfo, String mobileNumber, OnResultTListener<UserInfo> listener);

	/**
	 * 查询用户的好友信息
	 */
	public Short getFriendInfoByUserId(Long userId, PageInfo pageInfo, OnResultTListener<List<FriendInfo>> listener);

	/**
	 * 按用户绑定第三方账号
	 */
	public Short bindThirdpartyAccountByUserId(AccountType accountType, String thirdpartyAccount, OnResultListener listener);

	/**
	 * 查询抽奖机会
	 */
	public Short queryLotteryChance(Byte shareType, OnResultTListener<LotteryChance> listener);

	/**
	 * 查询附近的活动
	 */
	public Short aroundActivitys(Float longtitude, Float latitude, PageInfo pageInfo, OnResultTListener<List<ActivityInfo>> listener);
}
