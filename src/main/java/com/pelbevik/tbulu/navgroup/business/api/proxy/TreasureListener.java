package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.output.T7Req;

/**
 * Consumer of treasure pushes, set through PushListenerRegister.setTreasureListener, and only the
 * last one set receives them. Most callbacks get the raw request objects unchanged.
 * onBzPeopleChanged receives only the id and user count from the server's user status notice.
 */
public interface TreasureListener {

    /***
     * 通知用户藏宝出现了
     * @param treasure
     */
    void onBzAppeared(TreasureInfo treasure);

    /***
     * 通知用户藏宝消失了
     * @param treasureId
     */
    void onBzDissAppeared(long treasureId);

    /***
     * 通知用户藏宝的最后机会
     * @param result
     */
    void onBzOvered(T7Req result);

    /***
     * 通知用户同时挖宝人数发生变化
     * @param treasureId
     * @param onLineUserNum
     */
    void onBzPeopleChanged(long treasureId, int onLineUserNum);

    /***
     * 通知用户藏宝被其他好友挖宝
     * @param userInfo
     * @param treasureInfo
     * @param now
     */
    void onBzStarted(SimpleUserInfo userInfo, TreasureInfo treasureInfo, long now);


    /**
     * 好友使用道具通知
     * @param T19Req
     */
    void onReceiveProp(T19Req T19Req);

    /***
     * 实时通知宝活动当前点信息
     * @param reults
     */
    void onTreasureNotice(T35Req reults);

    /***
     * 满员挖宝通知
     * @param treasureInfo
     */
    void onFiveBzUser(T33Req treasureInfo);

    /***
     * S35 可以预见的用户挖宝行为
     * @param s35Req
     */
    void onTreasureActionNotice(S35Req s35Req);


    /***
     * 寻宝宣告通知
     * @param s39Req
     */
    void onTreasureCommentNotice(S39Req s39Req);
}
