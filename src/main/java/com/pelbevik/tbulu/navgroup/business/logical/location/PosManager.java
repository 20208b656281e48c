/*
 * Tracks the logged-in user's own position and reports it. Each location callback uploads the
 * position and starts a background pass that saves it and sends a one-time arrival warning for
 * nearby destinations or assembly points of the user's ongoing activities. A repeating timer task
 * retries uploads through the same gate, which is driven by isUpload and by lastUpTime, and the
 * upload response updates both. init registers this manager as the location listener and schedules
 * the timer; destroy undoes both and saves the position once more.
 */
package com.pelbevik.tbulu.navgroup.business.logical.location;

import android.location.Location;

import com.baidu.mapapi.search.MKAddrInfo;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.DistanceRemind;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.State;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.StateType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.StateDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosDB;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 位置管理器，负责启动位置检测、上传、停止、销毁
 */
public class PosManager extends BaseManager implements BDLocationProvider.OnLocationListener {
    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static PosManager instance = null;

    /**
     * isUpload marks a pending upload: it is set on every valid fix and after a failed response,
     * and cleared as soon as a request is sent. isFirstLoc lets onLocation's extra upload happen
     * once per init. isKeepLoc is true while the user has ongoing activities.
     */
    private boolean isUpload = false, isFirstLoc = false,isKeepLoc = false;
    /**
     * Wall-clock millis of the last successful upload; 0 means none yet, which turns off the
     * 10-minute fallback in uploadLocation.
     */
    private long lastUpTime;
    /** 各用户的距离提醒，按用户ID */
    private final Map<Long, DistanceRemind> reminds = new ConcurrentHashMap<Long, DistanceRemind>();

    private PosManager() {
    }

    /**
     * Synchronized so two threads calling at once still create only one instance.
     */
    public static synchronized PosManager getInstance() {
        if (null == instance) {
            instance = new PosManager();
        }
        return instance;
    }

    @Override
    public void init() {
        // Resets all flags so each init starts a fresh session.
        isFirstLoc = false; isUpload = false;
        isKeepLoc = false;
        lastUpTime = 0l;
        // Schedules the repeating upload task; destroy removes it with move().
        mUpTask.add();
        BDLocationProvider.getInstance().setKeepOnLocationListener(this);
    }

    @Override
    public void destroy() {
        mUpTask.move();
        BDLocationProvider.getInstance().setKeepOnLocationListener(null);
        isFirstLoc = false; isUpload = false;
        isKeepLoc = false;
        lastUpTime = 0l;

        //手动保存一次自己的位置信息
        UserPosDB.getInstance().saveUserPos(LocalAccountManager.getInstance().getLoggedAccountRole().uPos);
    }

    public boolean isKeepLoc() {
        return isKeepLoc;
    }

    /** 对该用户的距离提醒，没有则为null */
    public DistanceRemind getRemind(long userId) {
        return reminds.get(userId);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onLocation(Location loc) {
        onGotLocation();

        // The first fix after init passes through the upload gate again. onGotLocation clears
        // isUpload after sending, so this call only sends if the flag was set again in between or
        // the 10-minute fallback applies.
        if (!isFirstLoc) {
            isFirstLoc = true;
            //手动上传一次位置
            uploadLocation();
        }
    }

    @Override
    public void onGetAddr(MKAddrInfo addrInfo) {
    }

    /**
     * The timer counts down from 10 and then calls onOver, which uploads and resets time to 10 so
     * the task keeps firing. getKey returns a fixed value that identifies this task in
     * TimerManager.
     */
    private TimerManager.TimeTask mUpTask = new TimerManager.TimeTask(10) {
        @Override
        public void onOver() {
            uploadLocation();//上传位置
            time = 10;
        }

        @Override
        public Long getKey() {
            return -999l;
        }
    };

    /**
     * Sends only when isUpload is true or when the last success is at least 600000 ms (10 minutes)
     * old. For example, a success 540000 ms ago makes the call return, while one 600000 ms ago
     * sends.
     */
    private void uploadLocation() {
        if (!isUpload) {
            if (0 != lastUpTime && System.currentTimeMillis() - lastUpTime >= 600000) {
                isUpload = true;//经过超过10分钟，就自动上传可能存在的最新位置信息
            }
            if (!isUpload)
                return;
        }

        LocalAccount self = LocalAccountManager.getInstance().getLoggedAccount();
        if (null == self || null == self.user || !self.user.isValidPos()) {
            return;
        }

        PosInfo pos = self.user.getPosInfo();
        UserAPI.updatePos(pos, new PosOnResultListener(pos.time));
        // Cleared right after sending; PosOnResultListener sets it again on failure, so the next
        // timer tick retries.
        isUpload = false;
    }

    /**
     * 更新位置
     */
    private void onGotLocation() {
        Logger.d("onGotLocation ok");
        final LocalAccount self = LocalAccountManager.getInstance().getLoggedAccount();
        if (null == self || null == self.user || !self.user.isValidPos()) {
            return;
        }

        // Every valid fix forces an upload past the gate.
        isUpload = true;
        uploadLocation();

        final UserPos mePos = self.user.uPos;
        // Runs on a worker thread through ThreadHelper so the database and distance checks stay
        // off the caller's thread.
        Executable<Boolean> executable = new Executable<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                UserPosDB.getInstance().saveUserPos(LocalAccountManager.getInstance().getLoggedAccountRole().uPos);//保存自己的位置信息

                List<Active> list = ActiveCache.getInstance().getMyDoingActives();//得到所有的参与中的云图
                if (null != list && list.size() > 0) {
                    // Written from the worker thread; it reflects whether any ongoing activity was
                    // found.
                    isKeepLoc = true;
                } else {
                    isKeepLoc = false;
                    return true;
                }
                for (Active one : list) {
                    // A Party activity is checked against its single destination; every other type
                    // is checked against each of its assembly points.
                    if (one.type == ActiveType.Party) {
                        MAddress addr = one.getDestAddr();
                        checkRemind(true, mePos, addr, one, self.user);
                        continue;
                    }
                    List<MAddress> addrs = one.getAssemAddr();//得到所有的集合点
                    if (null == addrs || addrs.size() <= 0) {
                        continue;
                    }
                    for (MAddress addr : addrs) {
                        checkRemind(false, mePos, addr, one, self.user);
                    }
                }
                return true;
            }
        };
        ThreadHelper.executeWithCallback(executable, new NNotifyListener<Boolean>());}

    /**
     * 判断是否到达目的
     */
    private void checkRemind(boolean isDest, UserPos mePos, MAddress addr, Active one, User user) {
        if (null == addr || !addr.isValidPos()){
            return;
        }
            // The warning fires only when LocationUtil.getDistance returns less than 30.
            if (30 > LocationUtil.getDistance(mePos.latitude, mePos.longitude, addr.latitude, addr.longitude)) {
                // The state is keyed by the user's own id, the host type, the activity id,
                // WARN_DEST and the address id, so each point warns at most once per user and
                // activity.
                State state = StateDB.getInstance().get(mePos.id, one.getHostType(), one.getId(), StateType.WARN_DEST, addr.getId());
                if (null == state) {
                    //没有报过就报一个
                    Msg msg = Msg.buildWarnMsg(user, one, isDest ? "我到了目的地哦！" : "我到了集合点：" + addr.placeName + "!");
                    msg.fillLocation();

                    // Saved before sending, so later fixes near the same point find it and skip,
                    // even if the send fails.
                    state = new State(mePos.id, one.getHostType(), one.getId(), StateType.WARN_DEST, addr.getId());
                    StateDB.getInstance().save(state);

                    MessageManager.getInstance().sendMessage(msg, new NotifyListener<Boolean>() {
                        @Override
                        protected void onSucceed(Boolean object) {
                        }

                        @Override
                        protected void onError(Object object) {
                            showToast(object.toString());
                        }
                    });
                }
            }
    }

    /**
     * Receives the updatePos response and drives the retry gate through isUpload and lastUpTime.
     */
    public class PosOnResultListener implements OnResultListener {
        private long posTime;

        public PosOnResultListener(long time) {
            posTime = time;
        }

        @Override
        public void onResponse(short transaction, int errorId, String errorMsg) {
            User user = LocalAccountManager.getInstance().getLoggedAccountRole();
            String name = null != user ? user.getDisplayName() : "";

            // Success records the time for the 10-minute fallback; any non-zero errorId marks the
            // upload as pending again.
            if (0 == errorId) {
                lastUpTime = System.currentTimeMillis();
            } else {
                isUpload = true;
            }
        }
    }
}
