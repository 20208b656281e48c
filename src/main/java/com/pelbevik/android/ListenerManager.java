/*
 * Tracks callbacks for outstanding requests keyed by short sequence number and holds the
 * process-wide listener handles for init, notices, messages, system status, video, activities,
 * signal and logging. addListener stamps each entry with its send time, and response handling is
 * expected to fetch it with getListener and drop it with remove. start launches a poller that,
 * while flag is true, scans the map every 100 ms and handles overdue entries by type: resendable
 * requests go to ResendThread, file transfers get 15 minutes, logout tears down the channel,
 * heartbeats drive reconnection, and others report failure.
 */
package com.pelbevik.android;

import com.pelbevik.android.client.Client;
import com.pelbevik.android.inf.IShowLog;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.listener.IActivityListener;
import com.pelbevik.android.listener.IInitiativeListener;
import com.pelbevik.android.listener.IMessageListener;
import com.pelbevik.android.listener.INoticeListener;
import com.pelbevik.android.listener.ISystemListener;
import com.pelbevik.android.listener.IVideoListener;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.resource.RequestQueue;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.resource.SendTask;
import com.pelbevik.android.resource.WorkRequestRunnable;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ExceptionResposeUtil;
import com.pelbevik.android.util.Logger;
import com.pelbevik.android.util.NetWorkMonitor;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 回调管理，初始化回调，请求响应回调，通知管理
 * 
 */
public class ListenerManager{

    private static Logger log = Logger.getLogger(ListenerManager.class);

    /**
     * 单例模式
     */
    private static ListenerManager instance = null;

    /**
     * 开启回调线程
     */
    private volatile boolean flag;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized ListenerManager getInstance() {
        if (null == instance) {
            instance = new ListenerManager();
        }
        return instance;
    }

    private ListenerManager() {
    };

    /**
     * 服务指定响应超时时间
     */
    private int svrRespTimeOut = 0;

    /**
     * 通过seq为键，用户监听为值的map
     */
    private ConcurrentMap<Short, AppListener> callBackMap = new ConcurrentHashMap<Short, AppListener>();

    /**
     * 初始化回调
     */
    private IInitiativeListener initListener = null;

    /**
     * 通知回调
     */
    private INoticeListener noticeListener = null;

    /**
     * 消息回调
     */
    private IMessageListener messageListener = null;

    /**
     * 结果返回回调。
     */
    private ISystemListener systemListener = null;
    
    /** 视频相关回调 */
    private IVideoListener videoListener = null;
    
    /** 信号获取句柄*/
    private ISingal singal = null;
    
    /** 打印日志句柄*/
    private IShowLog showLog = null;

    /** 各项活动集合通知回调*/
    private IActivityListener activityListener = null;
    
    /**
     * 开启回调线程，检查响应是否超时
     */
    public void start() {
        // Until start runs the timeout is 0; 30000 ms becomes the window for resendable, heartbeat
        // and ordinary entries.
        svrRespTimeOut = 30000;

        // 开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // setFlag(true) must come before start or the thread exits at once; setFlag(false)
                // ends it after the current pass.
                while (flag) {
                	try{
	                    // An empty map skips the scan but still waits 100 ms, so the loop does not
	                    // spin.
	                    if (callBackMap.size() == 0) {
	                        Thread.sleep(100);
	                        continue;
	                    }
	                    checkReceiveTimeOut();
	                    Thread.sleep(100);
                	}catch(Exception e){
                		e.printStackTrace();
                		log.error(e, e.getCause());
                	}
                }
            }
        }).start();
    }

    /**
     * 检测是否超时
     */
    private void checkReceiveTimeOut() {
        // The ConcurrentHashMap key view is weakly consistent, so entries added or removed by
        // other threads during the scan throw no ConcurrentModificationException.
        Set<Short> keys = callBackMap.keySet();
        for (Iterator<Short> it = keys.iterator(); it.hasNext();) {
            Short key = it.next();
            // A response handler may remove the entry between next() and get(), so a null here
            // means it was already answered.
            AppListener appLister = callBackMap.get(key);
            if (appLister != null) {
                // A resendable entry older than 30000 ms is handed to ResendThread and dropped
                // with no user callback; e.g. sent at t=0, checked at t=30100, it is resent.
                if (appLister.isResend()) {
                    long sendTime = appLister.getSendTime();
                    if(System.currentTimeMillis() - sendTime > svrRespTimeOut){
                        ResendThread.getInstance().setResend(key);
                        // 重发过不管了，删除key
                        it.remove();
                        remove(key);
                    }
                } else {
                    long sendTime = appLister.getSendTime();
                    long timeOut = svrRespTimeOut;
                    if(appLister.getObj() instanceof OnFileProgressListener){
                        // File transfers use 900000 ms, 15 minutes, instead of the 30 s window;
                        // when exceeded the listener gets code -1 and the entry is dropped.
                        timeOut = 900000L;
                        if (System.currentTimeMillis() - sendTime > timeOut) {
                            log.info("time out ->" + (System.currentTimeMillis() - sendTime) + " "+ svrRespTimeOut);
                            Object listener = appLister.getObj();
                            if (listener != null) {
                                ExceptionResposeUtil.callBackFileListener(listener, key, -1, "无法连接到服务器，请检查网络或稍后重试");
                            }
                            it.remove();
                            remove(key);
                        }
                    }else if(appLister.getObj() instanceof OnLoginOutListener){
                        // Logout entries ignore svrRespTimeOut and fire after a fixed 500 ms, then
                        // clear the queued request, all resend tasks and all callbacks, turn off
                        // reconnect and heartbeat, and close the channel.
                        sendTime = appLister.getSendTime();
                        if (System.currentTimeMillis() - sendTime > 500) {
                            log.info("退出登录");
                            if(RequestQueue.getInstance() != null){
                                RequestQueue.getInstance().retainRemove(key);
                            }
                            if(ResendThread.getInstance() != null){
                                ConcurrentMap<Short,SendTask> resendMap = ResendThread.getInstance().getResendTaskMap();
                                resendMap.clear();
                            }
                            it.remove();
                            remove(key);
                            // Clearing the whole map drops every other pending listener without a
                            // callback; later keys in this scan then read null and are skipped.
                            instance.getCallBackMap().clear();
                            WorkRequestRunnable.isReconnectOn = false;
                            WorkRequestRunnable.isSendHeart = false;
                            try{
                                Client.getInstance().closeChannel();
                            }catch(Exception e){
                                e.printStackTrace();
                            }finally{
                                // Runs even if closeChannel throws, so the logout listener is
                                // always told with code -1.
                                Object listener = appLister.getObj();
                                if (listener != null) {
                                    ExceptionResposeUtil.callBackListener(listener, key, -1, "无法连接到服务器，请检查网络或稍后重试");
                                }
                            }
                        }
                    }else if(appLister.getObj() instanceof OnHeartListener){           //心跳超时
                        // A heartbeat overdue by more than 30000 ms either lets the client handle
                        // it through recvTimeOut when isReveActive is true, or starts the
                        // reconnect path with reconnecting suspended.
                        sendTime = appLister.getSendTime();
                        if (System.currentTimeMillis() - sendTime > timeOut) {
                            if(Client.getInstance().isReveActive()){
                                Client.getInstance().recvTimeOut();
                                it.remove();
                                remove(key);
                            }else{
                                WorkRequestRunnable.isReconnectOn = false;
                                log.info("心跳响应超时，netty 准备重连...");
                                
                                try{
                                    // If setSingal was never called this throws
                                    // NullPointerException, caught below, and the entry stays in
                                    // the map.
                                    int SignalQuality = singal.getCurSingal();
                                    
                                    // Only a signal value of 0 leads to a reconnect attempt and
                                    // removal; any other value leaves the entry, so it is checked
                                    // again on the next 100 ms pass.
                                    if(SignalQuality == 0){
                                        if(!Client.getInstance().isReconnecting()){
                                            boolean isConnected = Client.getInstance().reConnect();
                                            
                                            if(!isConnected){
                                                // A 5000 ms reachability probe that blocks the
                                                // poller; if the server address is unreachable the
                                                // system listener, when set, is sent status -3.
                                                boolean isAvail =  NetWorkMonitor.isAddressAvailable(CommConst.SVR_IP, 5000);
                                                
                                                if(!isAvail){
                                                    if(systemListener != null)
                                                        systemListener.reposeNetworkStatus(-3,"网络连接不可用，请稍后重试");
                                                }
                                            }
                                        }
                                        it.remove();
                                        remove(key);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    WorkRequestRunnable.isReconnectOn = true;
                                }
                                // isReconnectOn is restored to true whether the attempt succeeded,
                                // failed or threw.
                                WorkRequestRunnable.isReconnectOn = true;
                            }
                        }
                    }else{
                        // Ordinary requests past 30000 ms signal the client's receive timeout, are
                        // queued for resend, report -1 to their listener and are dropped.
                        sendTime = appLister.getSendTime();
                        if (System.currentTimeMillis() - sendTime > timeOut) {
                            log.info("time out ->" + (System.currentTimeMillis() - sendTime) + " "+ svrRespTimeOut);
                            // 回调返回超时
                            // 友好提示用户通讯超时
                            // 关闭掉链路，并在一个功能点内重连成功，则做重发
                            Client.getInstance().recvTimeOut();
                            ResendThread.getInstance().setResend(key);
                            Object listener = appLister.getObj();
                            if (listener != null) {
                                ExceptionResposeUtil.callBackListener(listener, key, -1, "无法连接到服务器，请检查网络或稍后重试");
                            }
                            it.remove();
                            remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * 功能描述:添加回调
     */
    public void addListener(short sequence, Object listener,boolean isResend) {
        // A null listener registers nothing; a repeated sequence replaces the earlier entry and
        // restarts its timer.
        if(listener != null){
            AppListener appLister = new AppListener();
            appLister.setObj(listener);
            appLister.setSendTime(System.currentTimeMillis());
            appLister.setResend(isResend);
            // 不同的功能，顺序号肯定不同，所以可以用此做key
            callBackMap.put(sequence, appLister);
        }
    }

    /**
     * 功能描述:根据key拿出监听
     */
    public Object getListener(short sequence) {
        // Returns null when no entry exists; the entry stays registered, so callers must also call
        // remove or the poller will later time it out.
        Object retObj = null;
        AppListener appLister = callBackMap.get(sequence);
        if(appLister != null){
            retObj = appLister.getObj();
        }
        return retObj;
    }

    public void remove(short sequence) {
        callBackMap.remove(sequence);
    }

    /**
     * 功能描述:添加初始化回调监听器
     * 
     */
    public void addInitListener(IInitiativeListener listener) {
        initListener = listener;
    }

    /**
     * 功能描述:得到初始化回调监听器
     * 
     */
    public IInitiativeListener getInitListener() {
        return initListener;
    }

    /**
     * 功能描述:添加消息回调监听器
     */
    public void addMessageListener(IMessageListener listener) {
        messageListener = listener;
    }

    /**
     * 功能描述:添加结果返回回调监听器
     * 
     */
    public void addSystemListener(ISystemListener listener) {
        // Used by the heartbeat path to report status -3; may stay null, which that path checks.
        systemListener = listener;
    }

    public ISystemListener getSystemListener() {
        return systemListener;
    }

    /**
     * 功能描述:得到消息回调
     * 
     */
    public IMessageListener getMessageListener() {
        return messageListener;
    }

    /**
     * 功能描述:
     * 
     * 获取各项活动集合通知回调
     */
    public IActivityListener getActivityListener() {
        return activityListener;
    }

    /** 功能描述:设置各项活动集合通知回调 */
    public void addActivityListener(IActivityListener listener) {
        activityListener = listener;
    }

    /**
     * Controls the poller loop; the field is volatile so the polling thread sees the change
     * without locking.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     *  功能描述:得到通知回调
     */
    public INoticeListener getNoticeListener() {
        return noticeListener;
    }

    /**
     * 功能描述:
     * 
     * 设置通知回调
     */
    public void addNoticeListener(INoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public IVideoListener getVideoListener() {
        return videoListener;
    }

    public void addVideoListener(IVideoListener videoListener) {
        this.videoListener = videoListener;
    }
    
    

    public ISingal getSingal() {
        return singal;
    }

    /**
     * Must be set before any heartbeat times out without an active receive, or that path fails
     * with NullPointerException.
     */
    public void setSingal(ISingal singal) {
        this.singal = singal;
    }

    /**
     * Returns the live map, so changes by callers affect timeout checking directly.
     */
    public ConcurrentMap<Short, AppListener> getCallBackMap() {
        return callBackMap;
    }
    
    public IShowLog getShowLog()
    {
        return showLog;
    }
    
    public void setShowLog(IShowLog showLog)
    {
        this.showLog = showLog;
    }

    public interface NetListener{
        public int getNetStatu();
    }
}
