/*
 * Receives treasure-box push events through a listener that init registers, and turns each event
 * into message-bus events, user-cache writes, stored interaction records, notifications or screen
 * launches. The state lives in a lazily created singleton. Static screen and status flags, set by
 * UI callers, decide how some pushes are handled. Three concurrent maps keyed by "boxId_reliveSeq"
 * hold per-round defence-prop use, accumulated prop result text and finished boxes. init must run
 * before pushes reach this class, and destroy unregisters the listener and clears the maps, while
 * interaction records are read back or marked read on background threads.
 */
package com.pelbevik.tbulu.navgroup.business.logical.treasure;

import android.location.Location;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.output.S35Req;
import com.pelbevik.android.entity.output.S39Req;
import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.output.T35Req;
import com.pelbevik.android.entity.output.T7Req;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.api.proxy.TreasureListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.TreasureUserDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TreasureManager extends BaseManager {
    /**
     * Values stored in fiveStatus: NULL means no five-user round is tracked, and WAIT, TIMER and
     * DOING line up with the status codes 0, 1 and 2 carried by the five-user team push.
     */
    public static final int FIVE_USER_NULL = -1;
    public static final int FIVE_USER_WAIT = 0;
    public static final int FIVE_USER_DOING = 2;
    public static final int FIVE_USER_TIMER = 1;
    /**
     * Team size. Team pushes reporting more online users than this are ignored, and reaching
     * exactly this count opens the team dialog.
     */
    public static final int FIVE_USER_NUM = 5;
    private static TreasureManager instance;
    /**
     * The flags below are static, so every caller shares them. UI code sets them through the
     * setters and the listener callbacks read them.
     */
    private static boolean isInFiveScreen = false;
    private static boolean isInTreasureScreen = false;
    private static boolean isSquareCallEnable = true;
    private static boolean canBeRob = false;
    /**
     * Set to DOING when the five-user dialog is launched, and reset to NULL when a box-over push
     * passes its display filter.
     */
    private static int fiveStatus = FIVE_USER_NULL;
    /**
     * Only the presence of a key matters here; the stored value is always true.
     */
    private ConcurrentHashMap<String, Boolean> mUseDefCache = new ConcurrentHashMap<>();
    /**
     * Builders are appended in place, so each key gathers every result line of its round,
     * separated by newlines.
     */
    private ConcurrentHashMap<String, StringBuilder> mRobResultCache = new ConcurrentHashMap<>();
    /**
     * Holds the first finished result stored for each key; later results for the same key are not
     * stored.
     */
    private ConcurrentHashMap<String, TreasureResult> mBzFinishCache = new ConcurrentHashMap<>();
    /*------------------------------------宝箱监听--------------------------*/
    private TreasureListener mTreasureListener;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the maps
     * below are shared by every caller.
     */
    public static TreasureManager getInstance() {
        if (instance == null) {
            instance = new TreasureManager();
        }
        return instance;
    }

    private TreasureManager() {

    }

    @Override
    public void init() {
        /*------------------------------------宝箱监听实现--------------------------*/
        mTreasureListener = new TreasureListener() {
            /**宝箱在线人数变化
             *
             * @param bzId	宝箱id
             * @param onLineUserNum	宝箱在线人数
             */
            @Override
            public void onBzPeopleChanged(long bzId, int onLineUserNum) {
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_ONLINE_NUM, bzId, onLineUserNum);
            }

            /**出现宝箱
             *
             */
            @Override
            public void onBzAppeared(TreasureInfo bz) {
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_ADD_BZ, bz);
            }

            /**宝箱消失
             *
             * @param bzId	宝箱id
             */
            @Override
            public void onBzDissAppeared(long bzId) {
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_DISS, bzId);
            }

            /**宝箱结束
             *
             * @param ovedPkg	结束结果
             */
            @Override
            public void onBzOvered(T7Req ovedPkg) {
                // Copies the round identity (treasureId, reliveSeq), the message time and the
                // finder, with the finder's coordinates attached, into one result object.
                TreasureResult one = new TreasureResult();
                one.msgTiem = ovedPkg.messageTime;
                one.treasureId = ovedPkg.friendHuntTreasureResult.treasureId;
                one.reliveSeq = ovedPkg.friendHuntTreasureResult.reliveSeq;
                one.eventHtml = ovedPkg.eventHtml;
                one.treasureUser = User.parseSimpleUser(ovedPkg.friendHuntTreasureResult.supriseUser);
                one.treasureUser.setLocation(ovedPkg.friendHuntTreasureResult.lat, ovedPkg.friendHuntTreasureResult.lon);
                one.eventResult = ovedPkg.eventResult;
                // A result type of 6 marks an event, and events are shown even when the local user
                // is the finder.
                one.isEvent = ovedPkg.resultType == 6;
                // When the local user dug the box themselves and it is not an event, nothing is
                // broadcast, the finder is not cached and fiveStatus keeps its value.
                if (one.isEvent || one.treasureUser.getId() != LocalAccountManager.getInstance().getUid()) {//不是自己挖到的，再显示
                    MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_OVER, one);
                    // Finders with an id of 0 or below are broadcast but never written to the user
                    // cache.
                    if (one.treasureUser != null && one.treasureUser.getId() > 0) {
                        UserCache.getInstance().saveUser(one.treasureUser, true, false, 0);
                    }
                    fiveStatus = FIVE_USER_NULL;
                    Logger.i("onBzOvered ");
                }
            }

            /**用户挖宝
             *
             * @param user		开始挖用户信息
             * @param bz		宝箱信息
             * @param longTime	消息时间
             */
            @Override
            public void onBzStarted(SimpleUserInfo user, TreasureInfo bz, long longTime) {
                TreasureResult one = new TreasureResult();
                one.treasureUser = User.parseSimpleUser(user);
                one.treasure = bz;
                one.msgTiem = longTime;
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_START, one);
            }

            /**收到道具
             */
            @Override
            public void onReceiveProp(T19Req pkg) {
                // The prop type arrives as an int and is narrowed to a byte before lookup.
                PropsType propsType = PropsType.getPropsType((byte) pkg.propsType);
                User propUser = User.parseSimpleUser(pkg.srcSimpleUserInfo);
                // The sender is cached before branching, so every prop type records its source
                // user.
                UserCache.getInstance().saveUser(propUser, false, false, 0, false);
                // For a bomb, only a successful result changes the local coins, by changeCoin with
                // a stamina change of 0. The event is broadcast whether or not the bomb succeeded.
                if (propsType == PropsType.BOMB) {
                    if (pkg.bombResult != null && User.y2b(pkg.bombResult.isSuccess)) {
                        LocalAccountManager.getInstance().updateStaCoinDx(pkg.bombResult.changeCoin, 0);
                    }
                    MessageBus.getBusFactory().send(GlobalConstant.EVENT_RECEIVE_DJ, pkg);
                } else if (propsType == PropsType.ZOMBIE) {
                    if (pkg.zombieResult != null && User.y2b(pkg.zombieResult.isSuccess)) {
                        
                    }
                    MessageBus.getBusFactory().send(GlobalConstant.EVENT_RECEIVE_DJ, pkg);
                } else if (propsType == PropsType.ROB) {
                    // Rob pushes are only acted on when the local user is the receiver; robs
                    // between other users cause no update and no event.
                    if (pkg.reciverSimpleUserInfo.userId == LocalAccountManager.getInstance().getUid()) {//是自己被打劫了
                        BeRobResult one = new BeRobResult(pkg);

                        StringBuilder sb = new StringBuilder();
                        String srcNickname = "";
                        if (propUser != null) {
                            srcNickname = propUser.getLightName(false);
                        }
                        if (pkg.robResult != null) {
                            // The account update follows robResult.isSuccess: success applies the
                            // source change amounts, failure applies the receiver change amounts.
                            if (User.y2b(pkg.robResult.isSuccess)) {
                                LocalAccountManager.getInstance().updateStaCoinDx(pkg.robResult.srcChangeCoin, pkg.robResult.srcChangeStamina);
                                sb.append(srcNickname).append("打劫成功");
                            } else {
                                LocalAccountManager.getInstance().updateStaCoinDx(pkg.robResult.receiverChangeCoin, pkg.robResult.receiverChangeStamina);
                                sb.append(srcNickname).append("打劫失败");
                            }
                            // The detail clauses instead follow the flag copied into BeRobResult.
                            // Amounts pass through Math.abs, so a change of -30 coins is shown as
                            // 30.
                            if (one.isSuccess) {
                                if (one.srcChangeCoin != 0) {
                                    sb.append(",抢得你的" + BeRobResult.makeRedString(Math.abs(one.srcChangeCoin)) + "金币");
                                }
                                if (one.srcChangeStamina != 0) {
                                    sb.append(",你的" + BeRobResult.makeRedString(Math.abs(one.srcChangeStamina)) + "点体力");
                                }
                            } else {
                                if (one.srcChangeCoin != 0) {
                                    sb.append(",损失" + BeRobResult.makeRedString(Math.abs(one.srcChangeCoin)) + "金币");
                                }
                                if (one.srcChangeStamina != 0) {
                                    sb.append("," + BeRobResult.makeRedString(Math.abs(one.srcChangeStamina)) + "点体力");
                                }
                                if (one.receiverChangeCoin != 0) {
                                    sb.append(",你获得" + BeRobResult.makeRedString(Math.abs(one.receiverChangeCoin)) + "金币");
                                }
                                if (one.receiverChangeStamina != 0) {
                                    sb.append("," + BeRobResult.makeRedString(Math.abs(one.receiverChangeStamina)) + "点体力");
                                }
                            }
                        }
                        //记录道具结果
                        if (sb.length() > 0){
                            // Only non-empty text is recorded, so a push with a null robResult
                            // leaves the cache untouched. A second rob in the same round adds
                            // another line.
                            addPropResult(one.treasureId, one.reliveSeq, sb.toString());
                        }
                        // canBeRob comes from setCanBeRobScreen. Only when it is true does the rob
                        // result screen open; otherwise no screen is shown.
                        if (canBeRob) {//界面可以接收
                            TakeBzActivity.startActivity(MainApplication.getContext(), one);
                        } else {
                            if (propUser != null) {
                                String msg = propUser.nickname;
                            }
                        }
                    }
                }
            }

            /**五人挖宝组队通知
             */
            @Override
            public void onFiveBzUser(T33Req result) {
                //0:表示等待,1:表示倒计时,2:表示开始
                if (result.onLineUserNum <= FIVE_USER_NUM) {
                    // For 1 to 5 online users the reported user is cached and the push is
                    // broadcast.
                    User user = User.parseUser(result.userInfo);
                    UserCache.getInstance().saveUser(user, false, false, 0, false);
                    MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_FIVE_USER, result);
                    if (isInFiveScreen) {//5人界面的预处理
                        
                    } else {
                        // Outside the five-user screen, a full team or status 2 marks the round as
                        // doing and opens the notice dialog. For example, 4 online users with
                        // status 1 are only broadcast.
                        if (result.onLineUserNum == FIVE_USER_NUM || result.status == FIVE_USER_DOING) {
                            fiveStatus = FIVE_USER_DOING;
                            DialogShowActivity.startActivity(DialogShowActivity.DIALOG_FIVE_TREASURE_NOTI);
                        }
                    }
                }
            }
            /**宝箱通知
             *
             */
            @Override
            public void onTreasureNotice(T35Req bzNotice) {
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_SEARCH_TREASURE_NUM, bzNotice);
            }
            /**宝箱点赞人
             */
            @Override
            public void onTreasureActionNotice(S35Req popAction) {
                Logger.i("TreasureManager treasure action:" + popAction);
                // The acting user is cached. When both their position and the local location are
                // known, the distance between them is stored on the user and their position is
                // saved.
                User opUser = User.parseSimpleUser(popAction.opSimpleUserInfo);
                UserCache.getInstance().saveUser(opUser, true, false, 0, true);
                Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
                if (opUser.uPos != null && mCurLoc != null){
                    opUser.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), opUser.uPos.latitude, opUser.uPos.longitude);
                    UserPosCache.getInstance().save(opUser.uPos, true);
                }
                // The like is stored as a treasure interaction record, and a notification built
                // from the same notice text and message time is shown.
                TreasureUser tu = new TreasureUser();
                tu.mRole = opUser;
                tu.userId = popAction.opSimpleUserInfo.userId;
                tu.username = popAction.opSimpleUserInfo.nickName;
                tu.sex = SexType.toEnum(popAction.opSimpleUserInfo.gender);
                tu.snsType = SnsType.Push_Treasure;
                tu.objectId = popAction.objectId;
                tu.notice = "赞了你的宝箱\""+ popAction.text +"\"";
                tu.comment = "";
                tu.treasuretime = popAction.messageTime;
                TreasureUserDB.getInstance().save(tu);
                MainApplication.getContext().showMsgNotify("宝箱互动", "有人"+tu.notice, tu.treasuretime, ChatType.CHAT_TREASURE);
            }
            /**宝箱评论人
             */
            @Override
            public void onTreasureCommentNotice(S39Req comment) {
                Logger.i("TreasureManager treasure comment:" + comment);
                User opUser = User.parseSimpleUser(comment.opSimpleUserInfo);
                UserCache.getInstance().saveUser(opUser, true, false, 0, true);
                Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
                if (opUser.uPos != null && mCurLoc != null){
                    opUser.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), opUser.uPos.latitude, opUser.uPos.longitude);
                    UserPosCache.getInstance().save(opUser.uPos, true);
                }
                TreasureUser tu = new TreasureUser();
                tu.mRole = opUser;
                tu.userId = comment.opSimpleUserInfo.userId;
                tu.username = comment.opSimpleUserInfo.nickName;
                tu.sex = SexType.toEnum(comment.opSimpleUserInfo.gender);
                tu.snsType = SnsType.Push_Treasure;
                tu.objectId = comment.objectId;
                // targetUserId picks the wording: 0 means a comment on the box, the local uid
                // means a reply to the local user, and any other id names that target user.
                if (comment.targetUserId == 0) {
                    tu.notice = "评论了你的宝箱\"" + comment.text + "\"";
                } else if (comment.targetUserId == LocalAccountManager.getInstance().getUid()) {
                    tu.notice = "在宝箱\"" + comment.text + "\"回复了你";
                } else {
                    tu.notice = "在宝箱\"" + comment.text + "\"回复了" + comment.targetUserName;
                }
                // Unlike a like record, a comment record keeps the comment body in comment.
                tu.comment = comment.content;
                tu.treasuretime = comment.messageTime;
                TreasureUserDB.getInstance().save(tu);
                MainApplication.getContext().showMsgNotify(tu, ChatType.CHAT_TREASURE);
            }
        };

        // Makes this listener the one held by PushListenerRegister; destroy sets it back to null.
        PushListenerRegister.getInstance().setTreasureListener(mTreasureListener);
    }

    /**
     * 查询宝箱互动消息
     */
    public void getTreasurerListAsyn(final long uid, UINotifyListener<List<TreasureUser>> notify) {
        // Runs the query on a background thread and hands the enriched list to notify.
        ThreadHelper.executeWithCallback(new Executable<List<TreasureUser>>() {
            @Override
            public List<TreasureUser> execute() throws Exception {
                List<TreasureUser> list = TreasureUserDB.getInstance().getList(uid);
                // The list is returned in the reverse of the order that getList yields.
                Collections.reverse(list);// 反转顺序
                if (list != null && list.size() > 0) {
                    for (TreasureUser one : list) {
                        // Each record gets a friend flag and its cached user. If the cached user
                        // has no position, it is filled from UserPosCache.
                        one.isFriend = UserMapCache.getInstance().isFriend(one.userId);
                        one.mRole = UserCache.getInstance().getById(one.userId);
                        if (one.mRole != null && one.mRole.uPos == null){
                            one.mRole.uPos = UserPosCache.getInstance().getPos(one.userId);
                        }
                    }
                }
                return list;
            }
        }, notify);
    }

    public void readAllTreasureAsyn(final long uid) {
        // Marks every interaction record of uid as read, without a callback.
        ThreadHelper.executeWithCallback(new Executable<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                TreasureUserDB.getInstance().readAll(uid);
                return true;
            }
        }, null);
    }

    @Override
    public void destroy() {
        // Unregisters the listener and empties the three per-round maps. The static flags, such as
        // fiveStatus and canBeRob, keep their values.
        PushListenerRegister.getInstance().setTreasureListener(null);
        mUseDefCache.clear();
        mRobResultCache.clear();
        mBzFinishCache.clear();
    }

    /**
     * Passing true only sets the flag. Passing false also schedules a re-enable 60000 ms later on
     * the main handler, which posts MSG_SQUARE_CALL_ENABLE. Each false call schedules its own
     * timer, so an earlier timer can re-enable calls before a later one has run its full minute.
     */
    public void setSquareCallEnable(boolean isSquareCallEnable) {
        TreasureManager.isSquareCallEnable = isSquareCallEnable;
        if (!TreasureManager.isSquareCallEnable) {//如果是停止的状态，需要主动开启
            MainApplication.getContext().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TreasureManager.isSquareCallEnable = true;
                    MessageBus.getBusFactory().send(GlobalConstant.MSG_SQUARE_CALL_ENABLE);
                }
            }, 60000);
        }
    }

    public boolean getSquareCallEnable() {
        return isSquareCallEnable;
    }

    /**
     * Writes the static flag, so the value is shared across the singleton.
     */
    public void setInFiveScreen(boolean isInFiveScreen) {
        this.isInFiveScreen = isInFiveScreen;
    }

    public boolean getInFiveScreen() {
        return isInFiveScreen;
    }

    public void setInTreasureScreen(boolean inTreasureScreen) {
        isInTreasureScreen = inTreasureScreen;
    }

    /**
     * Controls whether a rob on the local user opens TakeBzActivity.
     */
    public void setCanBeRobScreen(boolean canBeRob) {
        this.canBeRob = canBeRob;
    }

    /**
     * Expects one of the FIVE_USER_* values; the value is stored without checks.
     */
    public void setFiveStatus(int status) {
        fiveStatus = status;
    }

    public int getFiveStatus() {
        return fiveStatus;
    }

    /**
     * Marks that a defence prop was used in a round. For example, bzId 42 and relsid 3 give the
     * key "42_3".
     */
    public void useDefProp(long bzId, int relsid){
        String key = bzId +"_"+relsid;
        mUseDefCache.put(key, true);
    }
    public boolean isUseDefProp(long bzId, int relsid){
        String key = bzId +"_"+relsid;
        return mUseDefCache.containsKey(key);
    }
    /**
     * Creates the builder on the first call for a key, and adds a newline before each later text.
     * It returns the whole accumulated text, so "A" followed by "B" returns "A\nB".
     */
    public String addPropResult(long bzId, int relsid, String appendText){
        String key = bzId +"_"+relsid;
        StringBuilder sb;
        if (!mRobResultCache.containsKey(key)){
            sb = new StringBuilder();
            mRobResultCache.put(key, sb);
        }else {
            sb = mRobResultCache.get(key);
        }
        if (sb.length()>0){
            sb.append("\n");
        }
        sb.append(appendText);
        return sb.toString();
    }
    /**
     * Returns the accumulated result text for the round, or null if none was recorded.
     */
    public String getPropResult(long bzId, int relsid){
        String key = bzId +"_"+relsid;
        if (mRobResultCache.containsKey(key)){
            return mRobResultCache.get(key).toString();
        }
        return null;
    }
    /**缓存探宝结束的宝箱*/
    public void cacheFinishBz(TreasureResult one){
        String key = one.treasureId+"_"+one.reliveSeq;
        if (!mBzFinishCache.containsKey(key)){
            mBzFinishCache.put(key, one);
        }
    }
    /**
     * Takes a ready-made "id_seq" key. A cached result is returned only while isValid accepts it;
     * otherwise the method returns null.
     */
    public TreasureResult getRobableBz(String bzKey){
        if (mBzFinishCache.containsKey(bzKey)){
            TreasureResult one = mBzFinishCache.get(bzKey);
            if (one.isValid()){//需要判断是否有效
                return one;
            }
        }
        return null;
    }
    /**
     * Keeps the entry but calls setGoneTime on it, so later getRobableBz calls depend on how
     * isValid treats that time. Unknown keys are ignored.
     */
    public void removeFinishBz(long bzId, int relsid){
        String key = bzId+"_"+relsid;
        if (mBzFinishCache.containsKey(key)){
            TreasureResult one = mBzFinishCache.get(key);
            one.setGoneTime();
        }
    }
}
