/*
 * Static wrappers over the shared HTTP singleton for prop, treasure, coin-trade and gift requests.
 * Most methods run their HTTP call inside an Executable handed to ThreadHelper.executeWithCallback
 * and pass the caller's listener straight through. queryQwUserProps instead calls HTTP directly on
 * the caller's thread. queryCrazyTreasureTypes converts its result into BaseManager.callback
 * messages for a UINotifyListener, rather than passing a listener through.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.android.entity.input.TreasureSpaceInfo;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IExpand;
import com.pelbevik.android.inf.impl.ExpandImpl;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 闯天关相关操作
 *
 */
public class LuckyAPI {
    private static final IExpand huntApi = new ExpandImpl();
    private static final IHttp httpApi = HttpImpl.getInstance();

    /**
     * 查询我的宝物
     *
     * @param listener
     */
    public static void queryQwUserProps(OnResultTListener<List<UserProps>> listener) {
        // Unlike the other methods, this one has no executeWithCallback wrapper, so the request is
        // issued on whichever thread calls it.
        httpApi.queryQwUserProps(listener);
    }

    /**
     * @param listener 回调
     * @category 查询疯狂抢宝活动类型信息
     */
    public static void queryCrazyTreasureTypes(final UINotifyListener<List<CrazyTreasureTypeInfo>> listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // Result code 0 sends the type list under MSG_NOTIFY_ON_SUCCEED. Any other code
                // sends only resultMsg under MSG_NOTIFY_ON_ERROR, and the result list is dropped.
                httpApi.queryCrazyTreasureTypes(new OnResultTListener<List<CrazyTreasureTypeInfo>>() {
                    @Override
                    public void onResponse(short serialNo, int resultCode, String resultMsg, List<CrazyTreasureTypeInfo> result) {
                        if (resultCode == 0) {
                            BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, result);
                        } else {
                            BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                        }
                    }
                });
                return null;
            }
        }, new NNotifyListener<>());

    }

    /**
     * @param isHasEvent  false:没有宝物信息,但是该宝物空间所关联的活动还未结束,true:该宝物空间有宝物信息
     * @param targetUserId  目标用户Id
     * @param ctId   抢宝活动Id
     * @param searchType    查询类型
     * @param treasureType  抢宝类型
     * @param longitude     经度
     * @param latitude      纬度
     * @param treasureSpaceInfoListener  回调
     * @Description: 进入某宝物空间, 参加疯狂抢宝时调用接口
     */
    public static void initTreasureSpace(final Integer isHasEvent,final Long targetUserId,final Long ctId,final Integer searchType,final Integer treasureType,
                                         final Float longitude,final Float latitude,final OnResultTListener<TreasureSpaceInfo> treasureSpaceInfoListener){
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // All seven values are boxed types and are forwarded unchanged, so nulls reach the
                // HTTP layer as they are. There are no defaults or checks in this method.
                httpApi.initTreasureSpace(isHasEvent,targetUserId,ctId,searchType,treasureType,longitude,latitude,treasureSpaceInfoListener);
                return null;
            }
        }, new NNotifyListener<>());

    }

    /**
     * 金币流量兑换
     *
     * @param tradeType 兑换类型 1:金币，2:流量
     * @param distince  兑换的金币个数或流量值
     * @param listener  回调
     */
    public static void coinTrade(final Integer tradeType, final Float distince, final OnResultTListener<CoinTradeRes> listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // The trade type and amount are forwarded without range checks in this method. For
                // example, a tradeType of 3 or a negative amount is passed on as given.
                httpApi.coinTrade(tradeType, distince, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }
    /**
     * @param giftId     奖品id
     * @param giftNum  数量
     * @param getType  提交类型，0是提交实物信息，1是提交兑换金币，2是提交兑换流量（ 具 体 实物、兑换金币和流量的区别请参考奖品类型接口）
     * @param listener 回调
     * @category 提交兑换实物
     */
    public static void submitGift(final Long giftId, final Integer giftNum, final Byte getType, final OnResultListener listener) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                // getType picks the kind of submission (0 physical item, 1 coins, 2 data). It is
                // forwarded unchanged alongside the gift id and quantity.
                httpApi.submitGift(giftId, giftNum, getType, listener);
                return null;
            }
        }, new NNotifyListener<>());
    }




}
