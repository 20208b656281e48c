package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T22Res;
import com.pelbevik.android.entity.input.T26Res;
import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.T6Res;
import com.pelbevik.android.entity.po.ActionType;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.listener.OnResultTListener;

/**
 * 拓展功能接口
 *
 */
public interface IExpand {
    /**
     * 用户请求进入寻宝场景（春节活动的红包），服务器会按照系统设置的时间间隔，该用户随机进行单属性宝箱栏位的刷新。每个用户都有15小时CD恢复
     * @param type 宝箱类型 0新年宝箱 1金币宝箱 2经验宝箱 3金币与经验
     * @return
     */
    short enterHuntTreasureScene(TreasureType type,OnResultTListener<T32Res> listener);

    /**
     * 用户寻宝（春节活动的红包），等到用户抓住宝箱的时候，确认是否还有这个宝箱，
     * 如果有给用户一个自动开红包操作，并通知其他在当前红包场景的用户，这个宝箱已经被抢走，同时通知服务器当前宝箱不再刷出
     * @param userId
     * @param objId
     * @param lon
     * @param lat
     * @return
     */
    short huntTreasure(long userId,int objId,float lon,float lat, OnResultTListener<T6Res> listener);

    /**
     * 用户主动上报宝箱位置点（春节活动的红包特殊服务）
     * @param userId 用户id
     * @param lon 经度
     * @param lat 纬度
     * @return ActivityTreasureInfo 服务器
     */
    short reportTreasurePoint(long userId, float lon, float lat, OnResultTListener<ActivityTreasureInfo> listener);

    /**
     * 上报寻宝的状态 （中奖信息）
     * @param userId 用户id
     * @param actionId 寻宝编号
     * @param status 结果状态（0:未中奖，1：金币中奖，2：经验中奖）
     * @return
     */
    short sendHuntTreasureStatus(long userId , int actionId,byte status,OnResultTListener<HuntTreasureStatus> listener);

    /**
     * 用户获取礼物
     * @param uid
     * @param giftId
     * @param fuid
     * @return
     */
    short giveGift(long uid,int giftId,long fuid,  OnResultTListener<T22Res> listener);

    /**
     * 动作 扔、蹭、踢
     * (踢还会判断用户的体力值)、
     * @param uid 用户ID
     * @param type 动作类型 {@link com.pelbevik.android.entity.po.ActionType}
     * @return
     */
    short userAction(long uid,ActionType type,OnResultTListener<T26Res> listener);

    /**
     * 道具操作 有个提醒  扔道具可能会被抓，可能不被抓
     * @param uid  用户ID
     * @param propsId 道具类型 {@link com.pelbevik.android.entity.po.PropsType}
     * @param actionType 动作类型 {@link com.pelbevik.android.entity.po.ActionType}
     * @param targetUid 被交互的用户  如果是扔道具则为0
     * @return
     */
    short userProps(long uid ,int propsId ,PropsType actionType,long targetUid,OnResultTListener<T18Res> listener);
}
