/*
 * Holds the signed-in account as a single process-wide instance and connects it to push events,
 * location fixes, local storage and server calls. login has two paths. With no network it reads
 * the stored account. Otherwise it reconnects and sends a request, builds a fresh LocalAccount
 * from the reply, saves it on a worker thread and runs onLoginSucceed, which initialises every
 * manager and queues group, activity and ready tasks on RaskManager. Most server calls report to a
 * listener through callback with MSG_NOTIFY_ON_SUCCEED or MSG_NOTIFY_ON_ERROR, and profile changes
 * land in account.user before updateAccountAsyn persists them. Props, shop props, shop gifts and
 * per-user gift lists are kept in ConcurrentCrossList caches; init refetches the first two, and
 * destroy drops the first three.
 */
package com.pelbevik.tbulu.navgroup.business.logical.account;

import android.location.Location;
import android.text.TextUtils;

import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.input.RobResult;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T22Res;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.entity.output.DeviceData;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.output.T27Req;
import com.pelbevik.android.entity.output.T37Req;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.AccountListener;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LinkmanAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.UserAPI;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FileUpManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.AccountDB;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.io.database.access.VisitDB;
import com.pelbevik.tbulu.navgroup.io.database.access.ZanUserDB;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地帐号模块
 */
public class LocalAccountManager extends BaseManager {

  /**
   * The single instance, created lazily by getInstance; the private constructor keeps other code
   * from creating more.
   */
  private static LocalAccountManager instance;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static LocalAccountManager getInstance() {
    if (instance == null) {
      instance = new LocalAccountManager();
    }
    return instance;
  }

  private LocalAccountManager() {
  }

  /**
   * Static and volatile so that the static goReady and ReadyTask can use it. It becomes true only
   * when goReady gets error code 0 from the server. login, onLogout and resetLoginReqing clear it.
   */
  private static volatile boolean isReady = false;
  /**
   * True only after a server login reply with result 0; the offline path in login sets it false,
   * and onLoginSucceed skips all network loading while it is false.
   */
  private boolean isOnlineLogined = false;
  /**
   * Marks a login request that has been sent and not yet answered, so login can turn away a second
   * caller in the meantime.
   */
  private AtomicBoolean isLoginReqing = new AtomicBoolean(false);
  private AccountListener mAccountListener;
  /**
   * Null before login and after logout or onLogout; getLoggedAccount fills it with a placeholder
   * whose user id is 0 instead of returning null.
   */
  private LocalAccount account;
  /**
   * Holds the caller's path list by reference for the treasure uploads;
   * addUpdateTreasurePicOneByOne removes items from that same list as each upload finishes.
   */
  private List<String> mPathList;
  /**
   * Set true whenever a push of action type 1 arrives; nothing in this class resets it.
   */
  public boolean haveBeZan = false;
  /** 我的道具*/
  private ConcurrentCrossList<PropsType, UserProps> mPropCache;
  /** 商店道具列表*/
  private ConcurrentCrossList<PropsType, PropsInfo> mShopPropList;
  /** 商店礼物列表*/
  private ConcurrentCrossList<Long, GiftObjInfo> mShopGiftList;
  /** 查看过的用户收到的礼物缓存，按用户ID索引*/
  private ConcurrentCrossList<Long, List<GiftGiveTotalInfo>> mLastTaGifts = new ConcurrentCrossList<Long, List<GiftGiveTotalInfo>>();

  /**
   * Collects uploaded file ids for the current treasure batch and is set back to null when the
   * batch completes or an upload fails.
   */
  private List<Long> mTreasurePicId;
  /**
   * Turns off or on the auto-login attempt made by checkBackLogin.
   */
  public void setCheckLogin(boolean check){
    isCheckLogin = check;
  }
  /**
   * Defaults to true, so checkBackLogin may auto-login unless setCheckLogin(false) was called.
   */
  private boolean isCheckLogin = true;

  /**
   * Registers the push and location listeners, then refills the prop caches. clearMyProp must run
   * first, because loadMyProp and loadShopProp skip the server fetch whenever their cache is
   * non-null.
   */
  @Override
  public void init() {
    // Receives pushed account events; registered with PushListenerRegister below and removed in
    // destroy.
    mAccountListener = new AccountListener() {

      @Override
      public void onOtherLogin(Byte type) {
        // After a forced logout the auto-login flag is switched off and saved before the dialog
        // opens, so checkBackLogin will not log the same account straight back in.
        Logger.f("<--- 被迫下线，关闭程序！");
        AccountCommon.getAccount().setAutoLogin(false).save();
        DialogShowActivity.startActivity(DialogShowActivity.DIALOG_OTHER_LOGIN, type);
      }

      @Override
      public void onStaminaChanged(long userId, int stamina, long lastUpdateTime) {
        // The event is sent before the stamina is stored. decreCoin is 0, so updateStamina applies
        // a coin delta of -0 and leaves coins unchanged.
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_STAMINA_UPDATE);
        LocalAccountManager.this.updateStamina(stamina, lastUpdateTime, 0);
      }

      @Override
      public void onReceiveUserAction(T27Req T27Req) {
        // Action type 1 caches the sender, sets haveBeZan and stores a ZanUser in ZanUserDB. Type
        // 2 caches the sender and stores a VisitUser under the logged-in uid in VisitDB. Any other
        // type is ignored.
        if (T27Req.actionType == 1) {
          haveBeZan = true;
          User user = User.parseSimpleUser(T27Req.srcSimpleUserInfo);
          UserCache.getInstance().saveUser(user, true, false, 0, true);
          // Distance is computed and the sender's position saved only when both the sender's uPos
          // and our own fix are known. Otherwise user.dist keeps whatever parseSimpleUser gave it.
          Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
          if (user.uPos != null && mCurLoc != null) {
            user.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), user.uPos.latitude, user.uPos.longitude);
            UserPosCache.getInstance().save(user.uPos, true);
          }
          ZanUser zanUser = new ZanUser();
          zanUser.userId = user.getId();
          zanUser.snsType = SnsType.Push_Zan;
          zanUser.username = user.nickname;
          zanUser.sex = user.sex;
          zanUser.mRole = user;
          zanUser.zantime = System.currentTimeMillis();
          ZanUserDB.getInstance().save(zanUser);
        } else if (T27Req.actionType == 2) {
          User user = User.parseSimpleUser(T27Req.srcSimpleUserInfo);
          UserCache.getInstance().saveUser(user, true, false, 0, true);
          Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
          if (user.uPos != null && mCurLoc != null) {
            user.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), user.uPos.latitude, user.uPos.longitude);
            UserPosCache.getInstance().save(user.uPos, true);
          }
          VisitUser visitUser = new VisitUser();
          visitUser.userId = user.getId();
          visitUser.snsType = SnsType.Push_Zan;
          visitUser.username = user.nickname;
          visitUser.sex = user.sex;
          visitUser.mRole = user;
          visitUser.zantime = System.currentTimeMillis();
          // Visits are saved per logged-in uid, while the ZanUserDB save in the type 1 branch
          // takes no uid.
          VisitDB.getInstance().save(LocalAccountManager.getInstance().getUid(), visitUser);
        }
      }

      @Override
      public void onReceiveUserAction(T37Req T37Req) {
        // Handles T37Req exactly as the T27Req overload above handles its action types 1 and 2.
        if (T37Req.actionType == 1) {
          haveBeZan = true;
          User user = User.parseSimpleUser(T37Req.srcSimpleUserInfo);
          UserCache.getInstance().saveUser(user, true, false, 0, true);
          Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
          if (user.uPos != null && mCurLoc != null) {
            user.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), user.uPos.latitude, user.uPos.longitude);
            UserPosCache.getInstance().save(user.uPos, true);
          }
          ZanUser zanUser = new ZanUser();
          zanUser.userId = user.getId();
          zanUser.snsType = SnsType.Push_Zan;
          zanUser.username = user.nickname;
          zanUser.sex = user.sex;
          zanUser.mRole = user;
          zanUser.zantime = System.currentTimeMillis();
          ZanUserDB.getInstance().save(zanUser);
        } else if (T37Req.actionType == 2) {
          User user = User.parseSimpleUser(T37Req.srcSimpleUserInfo);
          UserCache.getInstance().saveUser(user, true, false, 0, true);
          Location mCurLoc = BDLocationProvider.getInstance().getMyLoation();
          if (user.uPos != null && mCurLoc != null) {
            user.dist = LocationUtil.gps2m(mCurLoc.getLatitude(), mCurLoc.getLongitude(), user.uPos.latitude, user.uPos.longitude);
            UserPosCache.getInstance().save(user.uPos, true);
          }
          VisitUser visitUser = new VisitUser();
          visitUser.userId = user.getId();
          visitUser.snsType = SnsType.Push_Zan;
          visitUser.username = user.nickname;
          visitUser.sex = user.sex;
          visitUser.mRole = user;
          visitUser.zantime = System.currentTimeMillis();
          VisitDB.getInstance().save(LocalAccountManager.getInstance().getUid(), visitUser);
        }
      }
    };
    // Hands the listener above to the push layer; destroy passes null here to unregister it.
    PushListenerRegister.getInstance().setAccountListener(mAccountListener);
    BDLocationProvider.getInstance().setMyLocationListener(mMyLocationListener);
    // Drops any cached props so that the two loads below fetch fresh lists from the server.
    clearMyProp();
    loadMyProp(null);
    loadShopProp(null);
  }

  /**
   * Clears and then nulls the three prop and gift caches. Nulling is what makes loadMyProp,
   * loadShopProp and loadShopGift go back to the server. mLastTaGifts is not touched here.
   */
  private void clearMyProp(){
    if(mPropCache!=null){
      mPropCache.clear();
      mPropCache = null;
    }
    if(mShopPropList!=null){
      mShopPropList.clear();
      mShopPropList = null;
    }
    if(mShopGiftList!=null){
      mShopGiftList.clear();
      mShopGiftList = null;
    }
  }

  @Override
  public void destroy() {
    PushListenerRegister.getInstance().setAccountListener(null);
    BDLocationProvider.getInstance().setMyLocationListener(null);
    clearMyProp();
  }

  /**
   * 获取登录用户ID
   */
  public synchronized long getUid() {
    // Returns 0 when nobody is logged in, because getLoggedAccount then supplies the placeholder
    // user with id 0.
    return getLoggedAccount().user.getId();
  }

  public synchronized boolean isReady() {
    return isReady;
  }

  public synchronized boolean isOfflineLogined() {
    // True only when a user id above 0 is loaded and the last login went through the offline
    // branch of login.
    return !isOnlineLogined && isLoggedIn();
  }

  public synchronized LocalAccount getLoggedAccount() {
    // The placeholder is stored in the field and kept until login or logout replaces it. Its id 0
    // is what makes isLoggedIn return false.
    if (account == null) {
      account = new LocalAccount();
      account.user = new User();
      account.user.setId(0L);
      account.id = account.user.getId();
    }
    return account;
  }

  public synchronized boolean isLoggedIn() {
    // Any id of 0 or below, including the placeholder's, counts as logged out.
    return getLoggedAccount().user.getId() > 0;
  }

  public synchronized boolean isVisistor() {
    return getLoggedAccount().user.isVister();
  }

  /**
   * 获取绑定的手机号码，未绑定时返回null
   */
  public synchronized String getBindPhone() {
    // An empty phone string is treated the same as an unbound one, so callers only ever see null
    // or a non-empty number.
    if (TextUtils.isEmpty(getLoggedAccount().user.phone)) {
      return null;
    }
    return getLoggedAccount().user.phone;
  }

  /**
   * 获取最近一次登录帐号, 供界面初始化时使用, 统一使用异步的方式查询本地数据库登录数据
   */
  public void getLastLoginAccountAsync(NotifyListener<LocalAccount> listener) {
    // The database query runs on a worker thread; ThreadHelper hands its result, or null when no
    // account is stored, to the listener.
    ThreadHelper.executeWithCallback(new Executable<LocalAccount>() {

      @Override
      public LocalAccount execute() throws Exception {
        return AccountDB.getInstance().getLastLoggedAccount();

      }
    }, listener);
  }


  /**
   * 返回当前登录用户信息
   */
  public synchronized User getLoggedAccountRole() {
    return getLoggedAccount().user;
  }


  /**
   * 注册帐号
   * 
   * @param username 用户名
   * @param password 密码
   * @param userType 账号类型
   * @param thirdpartyAccount 第三方的账号
   * @param listener
   */
  public void register(final String username, final String password, final AccountType userType, final String thirdpartyAccount, NotifyListener<LocalAccount> listener) {
    // The Executable returns true as soon as the request is sent. The caller's listener hears the
    // real outcome from the UserAPI callback, not from the throwaway TNotifyListener passed here.
    ThreadHelper.executeWithCallback(new Executable<Boolean>() {

      public Boolean execute() throws Exception {
        // 向服务器发送帐号 申请注册
        {
          RegData regData = new RegData();
          regData.setUserName(username);
          regData.setPassWord(password);
          regData.setAccountType(userType);
          regData.setThirdpartyAccount(thirdpartyAccount);
          // Product type 1 is the same value regDevice sends in DeviceData.productType.
          regData.setProductType((byte) 1);
          regData.setVersion(AppHelper.getVerCodeName(MainApplication.getContext()));
          regData.setChannel(AppHelper.getChannel(MainApplication.getContext()));
          regData.setImei(AppHelper.getIMEI(MainApplication.getContext()));
          regData.setImsi(AppHelper.getIMSI(MainApplication.getContext()));

          UserAPI.register(regData, new OnResultTListener<UserInfo>() {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg, UserInfo userInfo) {
              // On success the new LocalAccount goes only to the listener. Nothing here stores it
              // as the logged-in account or writes it to AccountDB.
              if (resultCode == 0) {
                User user = User.parseUser(userInfo);
                LocalAccount account = new LocalAccount();
                account.user = user;
                account.setPassword(password);
                user.accountType = userType;
                user.username = username;
                callback(MSG_NOTIFY_ON_SUCCEED, listener, account);
              } else {
                callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
              }
            }

          });
        }
        return true;
      }
    }, new TNotifyListener<Boolean>());
  }

  /**
   * Runs after both offline and online logins. It always sets the first-login flag and initialises
   * every manager, but the list loading and task queueing below happen only for an online login.
   */
  private void onLoginSucceed() {
    MainApplication.getContext().setFristLogin(true);
    BaseManager.initAll();
    // 在此做登录成功后的其他网络请求操作
    if (isOnlineLogined) { // 无网络登录，则初始化部分操作可能会无法进行
      // 帮助用户初始化自己好友分组信息
      FriendManager.getInstance().loadList();
      // 分组信息
      GroupManager.getInstance().loadList();
      // 活动信息
      ActiveManager.getInstance().loadList();
      // 准备
      long uid = getInstance().getUid();
      // This local shadows the static field: it reads AccountDB's per-uid base-ready mark. When
      // the mark is set, ReadyTask is queued ahead of the group and activity work; when it is not,
      // the task below queues ReadyTask after that work.
      final boolean isReady = AccountDB.getInstance().isBaseReady(uid);
      if (isReady) {
        RaskManager.getInstance().addTask(new ReadyTask());
      }

      // This task queues one setting task carrying all ids, then one member task per id, first for
      // groups and then for activities. For example, 3 groups produce one GroupPerSettingTask
      // followed by 3 GroupMemberTasks.
      RaskManager.getInstance().addTask(new TaskManager.ITask() {

        @Override
        public void excute() {
          // 群组设置
          List<Group> groups = GroupCache.getInstance().getAllGroup();
          if (groups != null && groups.size() > 0) {
            List<Long> ids = new ArrayList<>(groups.size());
            for (Group g : groups) {
              ids.add(g.getId());
            }
            RaskManager.getInstance().addTask(new GroupManager.GroupPerSettingTask(ids));
            // 群组成员
            for (Group g : groups) {
              RaskManager.getInstance().addTask(new GroupManager.GroupMemberTask(g.getId()));
            }
          }
          // 活动设置
          List<Active> actives = ActiveCache.getInstance().getAllActives(null);
          if (actives != null && actives.size() > 0) {
            List<Long> ids = new ArrayList<>(actives.size());
            for (Active g : actives) {
              ids.add(g.getId());
            }
            RaskManager.getInstance().addTask(new ActiveManager.ActivePerSettingTask(ids));
            for (Active g : actives) {
              RaskManager.getInstance().addTask(new ActiveManager.ActiveMemberTask(g.getId()));
            }
          }
          if (!isReady) {
            RaskManager.getInstance().addTask(new ReadyTask());
          }
          FriendManager.getInstance().loadInfo();// 用户信息
          FriendManager.getInstance().loadSns();

          // Marks this task as ended, just as ReadyTask does through goReady once the ready report
          // finishes.
          setEnd();
        }
      });

      // Called after all the additions above so RaskManager can move on to the next queued task.
      RaskManager.getInstance().notifyNext();
    }
  }

  /**
   * Tears down every manager and closes the database, then forgets the account and the ready flag.
   * The next getLoggedAccount returns a fresh placeholder.
   */
  public synchronized void onLogout() {
    BaseManager.destroyAll();
    MainApplication.getContext().closeDB();
    account = null;
    isReady = false;
  }

  /**
   * Blocks overlapping offToOnline attempts and is cleared in both the success and the error
   * handler.
   */
  private boolean isLoging = false;
  /***
   * 离线登录切换到在线登录状态
   */
  public void offToOnline() {
    // Needs an account already in memory, such as one from an offline login. Its stored username,
    // password and account type are reused, with no third-party user.
    if (account != null && !isLoging) {
      isLoging = true;
      login(null, account.user.username, account.getPassword(), account.user.accountType, new NotifyListener<Integer>() {
        @Override
        public void onSucceed(Integer object) {
          showToast("登陆成功");
          isLoging = false;
        }

        @Override
        public void onError(Object object) {
          showToast(object != null ? object.toString() : "上线失败");
          isLoging = false;
        }
      });
    }
  }

  /**
   * 重置登录请求状态，已准备过的则重新上报准备状态
   */
  public void resetLoginReqing(){
    // Lets the next login send a request again. If the ready state had been reported, it is
    // cleared and reported again with a new retry counter and no task to end.
    isLoginReqing.set(false);
    if(isReady){
      isReady = false;
      goReady(null, new AtomicInteger(0));
    }
  }

  /***
   * 准备操作，失败时最多重试3次
   */
  public static void goReady(final ReadyTask task, final AtomicInteger retry) {
    // Sends the ready report unless one has already succeeded. The retry counter is shared across
    // the recursive calls, and each retry starts only from the previous response. Starting from 0,
    // three failures raise it to 3, and a fourth failure ends the task. That makes at most four
    // requests in all.
    if (isReady) {
      if (task != null) {
        task.setEnd();
      }
    } else {
      SystemAPI.reportReadyState(new OnResultListener() {
        @Override
        public void onResponse(short sequence, int errorCode, String message) {
          if (errorCode == 0) {
            isReady = true;
            Logger.f("--> ready go!");
            if (task != null) {
              task.setEnd();
            }
          } else {
            Logger.e("--> ready fail:" + message);
            if (retry.get() < 3) {
              retry.getAndAdd(1);
              goReady(task, retry);
            } else {
              if (task != null) {
                task.setEnd();
              }
            }
          }
        }

      });
    }
  }

  /**
   * Day of month at the last check; 0 means no day has been recorded yet, and once a real day (1
   * to 31) is stored it never returns to 0.
   */
  private int checkDay;
  /***
   * 跨天后刷新体力和金币
   */
  public void checkDay(){
    if(isLoggedIn()){
      // The first call only records today. A later call on a different day of month (stored 5, now
      // 6) refetches level info. checkDay moves forward only when that fetch returns a non-null
      // result, so a failed fetch is tried again on the next call.
      if (checkDay == 0) {
        checkDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
      } else if (checkDay != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
        getMyLevleInfo(new UINotifyListener<LevelInfo>() {
          @Override
          protected void onSucceed(LevelInfo object) {
            if (object != null) {
              // The server values are absolute totals and replace the local coin and stamina,
              // unlike the deltas that updateStaCoinDx applies.
              getLoggedAccountRole().setCoinSta(object.totalCoin, object.validStamina);
              getLoggedAccountRole().stamina_time = object.nextRecoverTime;
              checkDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
          }
        });
      }
    }
  }

  /***
   * 未登录且开启自动登录时，用最近一次登录的帐号自动登录
   */
  public void checkBackLogin() {
    // Auto-login runs only when nobody is logged in, setCheckLogin has not disabled it and the
    // saved setting allows it.
    if (!isLoggedIn() && isCheckLogin && MySetting.getInstance().isAutoLogin()) {
      LocalAccountManager.getInstance().getLastLoginAccountAsync(new UINotifyListener<LocalAccount>() {
        @Override
        public void onSucceed(LocalAccount object) {
          // Only stored accounts whose user reports isCommon or isPhoner are logged back in; any
          // other type is skipped with no message.
          if (object != null && object.user != null
              && (object.user.isCommon() || object.user.isPhoner())) {
            LocalAccountManager.getInstance().login(null, object.user.username, object.getPassword(), object.user.accountType, new UINotifyListener<Integer>() {
              @Override
              public void onSucceed(Integer msg) {
                Logger.f("--->自动登陆OK！");
                // login reports 1 for an offline login and 0 for an online one. That value goes
                // out as the last argument, while the failure message carries the error text and
                // 1.
                MessageBus.getBusFactory().send(GlobalConstant.MSG_AUTO_LOGIN, null, 0, msg.intValue());
                AccountCommon.getAccount().setAutoLogin(true).save();
              }

              @Override
              public void onError(Object msg) {
                Logger.f("--->自动登陆Fail：" + ((msg != null) ? msg.toString() : ""));
                MessageBus.getBusFactory().send(GlobalConstant.MSG_AUTO_LOGIN, (msg != null) ? msg.toString() : "", 1);
              }
            });
          }
        }
      });
    }
  }


  /**
   * 此接口以异步任务方式执行，执行结果将通过继承自NotifyListener接口 OnNotify 方法的onSucceed或onFailed异步返回
   * 
   * @param sns 如果非系统登陆，那么传递第三方注册登录的类型， 传空则为系统账号
   * @param userName 用户名
   * @param password 密码
   * @param userType 注册类型
   * @param listener
   */
  public synchronized void login(final SnsUser sns,final String userName, final String password,final AccountType userType, final NotifyListener<Integer> listener) {
    // synchronized only covers scheduling this Executable; the work runs later on a worker thread.
    // The second listener turns an error from this Executable into a fixed message for the
    // caller's listener.
    ThreadHelper.executeWithCallback(new Executable<Boolean>() {
      public Boolean execute() throws Exception {
        // Cleared at every login attempt so that a ready report follows each new session.
        isReady = false;
        // With no network, the stored account must match the name, password and type exactly. A
        // miss reports a network error. A match loads the last position, runs onLoginSucceed in
        // offline mode and reports 1.
        if (!NetworkStateReceiver.isNetEnable()) {
          // 初始化 无网登录 资源
          account = AccountDB.getInstance().getAccount(userName, password, userType);
          if (account == null) {
            callback(MSG_NOTIFY_ON_ERROR, listener, "亲，您的网络不给力啊！");
          } else {
            isOnlineLogined = false;
            // 登陆成功了 加载坐标
            UserPos lastPos = UserPosCache.getInstance().getPos(account.id);
            if (lastPos != null) {
              account.user.setPosInfo(lastPos);
            }
            onLoginSucceed();// 成功登陆统一操作
            callback(MSG_NOTIFY_ON_SUCCEED, listener, 1);
          }
          return true;
        } else {
          // 检查链接
          if (reconnect(listener)) {
          } else {
            // reconnect has already sent the connection error to the listener before returning
            // false.
            return false;
          }

          // 申请登录业务逻辑
          {
            LoginData loginData = new LoginData();
            loginData.accountType = userType;
            loginData.userName = userName;
            loginData.password = password;
            loginData.imei = AppHelper.getIMEI(MainApplication.getContext());
            loginData.imsi = AppHelper.getIMSI(MainApplication.getContext());
            loginData.deviceName = android.os.Build.MODEL;
            loginData.sdkLevel = android.os.Build.VERSION.RELEASE;
            loginData.appVersion = AppHelper.getVerCodeName(MainApplication.getContext());
            loginData.channel = AppHelper.getChannel(MainApplication.getContext());
            // Used only to log how many milliseconds the server took to answer a successful login.
            final long loginTime = System.currentTimeMillis();
            // While a request is in flight, a second call returns here and its listener gets an
            // error, and only the first caller hears the result. isLoginReqing is cleared on
            // every response branch below and by resetLoginReqing.
            if(isLoginReqing.get()){
                Logger.f("--->登陆请求中.........");
                callback(MSG_NOTIFY_ON_ERROR, listener, "登陆请求中");
                return true;
            }
            Logger.f("--->登陆请求 --start");
            // Set just before the request is sent; the response handler clears it in every branch.
            isLoginReqing.set(true);
            UserAPI.login(loginData, new OnResultTListener<UserInfo>() {
              @Override
              public void onResponse(short serialNo, int resultCode, String resultMsg, UserInfo userInfo) {
                // A positive code passes the server's message to the listener, 0 is success, and a
                // negative code sends a fixed login-timeout message instead of resultMsg.
                if(resultCode>0){
                  Logger.f("--->登陆请求Fail ："+resultMsg);
                  callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }else if (resultCode == 0) {
                  Logger.f("--->登陆请求OK : time = "+(System.currentTimeMillis() - loginTime));
                  // Set before onLoginSucceed runs below, so that the network loading there
                  // happens.
                  isOnlineLogined = true;

                  // 成功 ？ 保存本地帐号
                  account = new LocalAccount();
                  account.user = User.parseUser(userInfo);
                  // 把我的也存起来
                  UserCache.getInstance()._add(account.user);
                  account.id = account.user.getId();
                  account.setPassword(password);
                  // 登陆成功了 加载坐标
                  UserPos lastPos = UserPosCache.getInstance().getPos(account.user.getId());
                  if (lastPos != null) {
                    account.user.setPosInfo(lastPos);
                    Logger.d("###last login pos time!");
                  }
                  // The listener hears success, with 0 for online, before the credentials are
                  // saved and before onLoginSucceed runs.
                  callback(MSG_NOTIFY_ON_SUCCEED, listener, 0);
                  AccountCommon ac = AccountCommon.getAccount();
                  // AccountCommon takes the credentials now; it is written to storage later,
                  // inside saveAccountAsyn.
                  ac.initAccount(userName, password, userType);
                  // 第三方登录
                  if (sns != null) {
                    // 昵称为空时用第三方资料更新自己的账号资料
                    if (TextUtils.isEmpty(account.user.nickname)) {
                      // When the server nickname is empty, the third-party gender, name and
                      // signature are sent to the server. Sex and nickname are also set locally at
                      // once, and updateAccountAsyn re-applies all three after the server accepts
                      // them.
                      List<UserInfoProperty> params2 = new ArrayList<UserInfoProperty>();
                      params2.add(UserInfoProperty.Gender.setValue(sns.sex));
                      params2.add(UserInfoProperty.NickName.setValue(sns.screenName));
                      params2.add(UserInfoProperty.Signature.setValue(sns.singature));
                      account.user.sex = sns.sex;
                      account.user.nickname = sns.screenName;
                      getInstance().updateAccountAsyn(new NotifyListener<Boolean>(), params2);
                    }

                    // 上传第三方头像
                    if (account.user.getAvater() == 0L && !TextUtils.isEmpty(sns.avatarPath)) {
                      // The third-party avatar is uploaded only when the account has no avatar id
                      // (0) and the third party supplied a path.
                      uploadSnsAdvater(sns.avatarPath);
                    }
                  }
                  // The save runs on a worker thread while onLoginSucceed starts right away.
                  saveAccountAsyn(account, ac);
                  onLoginSucceed();
                } else {
                  Logger.f("--->登陆请求Fail ："+resultMsg);
                  callback(MSG_NOTIFY_ON_ERROR, listener, "登录超时");
                }
                // Reached after every response branch, so the next login call can send a new
                // request.
                isLoginReqing.set(false);
              }

            });
          }
        }
        return true;
      }
    }, new NNotifyListener<Boolean>() {
      @Override
      protected void onError(Object object) {
        // Any error from the Executable reaches the caller as this fixed message, not the
        // underlying cause.
        callback(MSG_NOTIFY_ON_ERROR, listener, "用户名或者密码不对！");
      }
    });
  }

  /**
   * On the worker thread the field is replaced by whatever AccountDB.save returns, and then the
   * AccountCommon credentials are written.
   */
  private synchronized void saveAccountAsyn(final LocalAccount _account, final AccountCommon ac) {
    ThreadHelper.executeWithCallback(new Executable<Void>() {
      @Override
      public Void execute() throws Exception {
        LocalAccountManager.this.account = AccountDB.getInstance().save(_account);
        ac.save();
        return null;
      }
    }, null);
  }

  /**
   * 登出(或者删除帐号)
   */
  public void logout(final NotifyListener<Boolean> listener) {
    // Does nothing, and never calls the listener, when no account is in memory. Otherwise the
    // account is cleared before the request, so getLoggedAccount returns the placeholder at once.
    // The listener gets true and onLogout runs on any response, whatever its resultCode.
    if (account != null) {
      account = null; // 内存中的帐号信息置空
      UserAPI.logout(new OnLoginOutListener() {

        @Override
        public void onResponse(short serialNo, int resultCode, String resultMsg) {
          callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
          onLogout();// 清空系统相关操作
        }

      });
    }
  }

  /**
   * Blocks the calling thread. While isNetConnectOK returns -1, it sleeps 100 ms at a time; after
   * 61 sleeps the count is 6100, which passes 6000, so it disconnects. It returns true only when
   * the final state is 0, and otherwise sends a connection error to the listener, if there is one.
   */
  private boolean reconnect(final NotifyListener<?> listener) throws InterruptedException {
    MainApplication.getContext().reConnect();
    if (MainApplication.getContext().isNetConnectOK() == -1) {
      long timeout = 0;
      while (MainApplication.getContext().isNetConnectOK() == -1) {
        Thread.sleep(100);
        timeout += 100;

        if (timeout > 6000) { // 6秒登录超时
          MainApplication.getContext().disConnect();
          break;
        }
      }
      if (MainApplication.getContext().isNetConnectOK() != 0) {
        if (listener != null) {
          callback(MSG_NOTIFY_ON_ERROR, listener, "连接服务器异常，请检查网络或者联系客服！");
        }
        return false;
      }
    } else if (MainApplication.getContext().isNetConnectOK() != 0) {
      // A state that is neither pending (-1) nor connected (0) after the first reConnect gets one
      // more reConnect and the same wait of about 6 seconds.
      MainApplication.getContext().reConnect();// 再重试连接一下
      long timeout = 0;
      while (MainApplication.getContext().isNetConnectOK() == -1) {
        Thread.sleep(100);
        timeout += 100;

        if (timeout > 6000) { // 6秒登录超时
          MainApplication.getContext().disConnect();
          break;
        }
      }
      if (MainApplication.getContext().isNetConnectOK() != 0) {
        if (listener != null) {
          callback(MSG_NOTIFY_ON_ERROR, listener, "连接服务器异常，请检查网络或者联系客服！");
        }
        return false;
      }
    }
    return true;
  }

  /**
   * 将新值提交给服务器，成功后更新本地值
   * 
   * @param listener
   * @param params
   */
  public void updateAccountAsyn(NotifyListener<Boolean> listener, List<UserInfoProperty> params) {
    // With no image to upload, the properties go straight to the server.
    updateAccountDo(listener, params);
  }


  /**
   * 有图片时先上传头像，再将新值提交给服务器，成功后更新本地值
   *
   * @param filePath
   * @param listener
   * @param params
   */
  public void updateAccountAsyn(final String filePath, final NotifyListener<Boolean> listener, final List<UserInfoProperty> params) {
    // A non-null path is uploaded first; its file id is then added to the properties before they
    // are sent.
    if(filePath != null){
    ThreadHelper.executeWithCallback(new Executable<Void>() {

      @Override
      public Void execute() throws Exception {
        // When getLocalFiledImg returns a positive id, the file at getAppFiledImg for that id is
        // uploaded and the avatar is set to that id beforehand. Otherwise filePath is uploaded as
        // given.
        long fd = AppHelper.getLocalFiledImg(filePath);
        String s = fd <= 0 ? filePath : AppHelper.getAppFiledImg(fd);
        if (fd > 0) {
          account.user.setAvater(fd);
        }
          FileUpManager.getDefaultManager().uploadFile(s, TFileType.Image.toPByte(), true, 0, new NotifyListener<Long>() {
            @Override
            protected void onError(Object object) {
              if(listener!=null){
                callback(MSG_NOTIFY_ON_ERROR, listener, object);
              }
            }

            @Override
            protected void onSucceed(Long fileID) {
              // The caller's params list is changed: PicId is appended. updateAvatarAsyn passes a
              // new empty list, so there the request carries only PicId.
              account.user.setAvater(fileID);
              params.add(UserInfoProperty.PicId.setValue(fileID));
              updateAccountDo(listener, params);
            }
          });
        return null;
      }
    }, new NotifyListener<Void>());
    }else{
      updateAccountDo(listener,params);
    }
  }

  /**
   * Sends the properties to the server first. Only on result 0 are they applied to account.user
   * and persisted. The listener may be null.
   */
  private void updateAccountDo(final NotifyListener<Boolean> listener, final List<UserInfoProperty> params) {
    UserAPI.updateInfo(new OnResultListener() {

      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg) {
        if (resultCode == 0) {
          // The local save gets a listener that does nothing, and the caller's listener hears
          // success right away, before that save has run.
          updateLocalUserAsyn(new NotifyListener<Boolean>(), params);
          if (listener != null) {
            callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
          }
        } else if (listener != null) {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    }, params);
  }

  /**
   * 更新头像
   * 
   * @param filePath
   * @param listener
   */
  public void updateAvatarAsyn(final String filePath, final UINotifyListener<Boolean> listener) {
    // A null path is reported as a failure at once and nothing is uploaded.
    if (filePath == null) {
      callback(MSG_NOTIFY_ON_ERROR, listener, "操作失败");
    } else {
      updateAccountAsyn(filePath, listener, new ArrayList<UserInfoProperty>());
    }
  }

  /***
   * 上传第三方头像
   * @param advaterPath
   */
  public void uploadSnsAdvater(final String advaterPath) {
    // An empty path returns silently with no upload.
    if (TextUtils.isEmpty(advaterPath)) {
      return;
    }

    ThreadHelper.executeWithCallback(new Executable<Void>() {
      @Override
      public Void execute() throws Exception {
        // The file name comes from the path's hashCode, so the same URL maps to the same file. An
        // existing non-empty file is reused instead of downloaded again.
        String filename = String.valueOf(advaterPath.hashCode()) + ".jpg";
        File file = AppHelper.getAppFiledImgFile(filename);
        boolean exist = false;
        if (file.exists() && file.length() > 0) {
          exist = true;
        }
        if (exist || ImageUtil.loadFileFromUrl(advaterPath, file)) {
          // Passes a null listener, so the outcome of the avatar update is not reported anywhere.
          LocalAccountManager.this.updateAvatarAsyn(file.getAbsolutePath(), null);
        }
        return null;
      }
    }, new NotifyListener<Void>());

  }


  /**
   * <pre>
   * 1. 发送请求给服务器
   * 2. 服务器通过，则在本地更新密码
   * </pre>
   * 
   * @param newPwd
   * @param listener
   */
  public void updatePwdAsyn(final String newPwd, final UINotifyListener<Boolean> listener) {
    // Sends the in-memory old password with the new one, so an account must be in memory. Only on
    // result 0 are memory and AccountDB updated.
    UserAPI.changePwd(account.user.getId(), account.getPassword(), newPwd, new OnResultListener() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg) {
        if (resultCode == 0) {
          account.setPassword(newPwd);
          updatePwdAsyn();
          callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    });
  }

  // 异步将新密码保存到本地数据库
  private void updatePwdAsyn() {
    ThreadHelper.executeWithCallback(new Executable<Boolean>() {
      @Override
      public Boolean execute() throws Exception {
    
        // Writes the password now held in memory, which updatePwdAsyn has just set, for
        // account.id.
        return AccountDB.getInstance().updatePwd(account.id,account.getPassword());
      }
    }, null);
  }

  /**
   * Returns silently with no account or user. Otherwise it applies each property to account.user
   * in list order and then persists the user.
   */
  private  void updateLocalUserAsyn(final NotifyListener<Boolean> listener, final List<UserInfoProperty> params) {
      if(account == null || account.user == null){
        return;
      }
      for (UserInfoProperty attr : params) {
        account.user.updateAttr(attr);
      }
      updateAccountAsyn(listener);
  }

  /***
   * 更新本地用户
   * @param listener
   */
  public void updateAccountAsyn(final NotifyListener<Boolean> listener) {
    // account.user is the only source written here; UserCache stores it on a worker thread. Any
    // exception is caught and printed, so the result is false instead of an error.
    ThreadHelper.executeWithCallback(new Executable<Boolean>() {
      @Override
      public Boolean execute() throws Exception {
        try {
          // 所有的属性变化都以account里面的值为唯一值，只能从此处保存该变化到数据库
          UserCache.getInstance().updateUserInfo(account.user, true, 0);// 更新我的数据
          return true;
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }

      }
    }, listener);
  }

  /**
   * 绑定邮箱
   * @param email
   * @param listener
   */
  public void bindEMail(final String email,final UINotifyListener<Boolean> listener){
    // Only the in-memory email changes on success; it is not written to the database here.
    UserAPI.bindEmail(getInstance().getUid(), email, new OnResultListener() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg) {
        if (resultCode == 0) {
          getInstance().getLoggedAccountRole().email = email;
          callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }

    });
  }

  /**
   * 获取等级
   * @param listener
   */
  public void getMyLevleInfo(final UINotifyListener<LevelInfo> listener) {
    // A thin wrapper that passes the server's LevelInfo or its error message to the listener;
    // checkDay relies on it.
    UserAPI.loadLevelInfo(new OnResultTListener<LevelInfo>() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg, LevelInfo result) {
        if (resultCode == 0) {
          callback(MSG_NOTIFY_ON_SUCCEED, listener, result);
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    });
  }

  /**
   * Stores every location fix on the logged-in user. If FriendManager reports that new
   * registrations are being watched, the fix is also passed to its check.
   */
  private BDLocationProvider.MyLocationListener mMyLocationListener = new BDLocationProvider.MyLocationListener() {
    @Override
    public void onLocation(Location loc) {
      // Fixes that arrive while no account is in memory, such as after logout, are dropped.
      if (account != null && account.user != null) {
        Logger.i("robin --->onLocation loc:" +loc);
        account.user.setLocation(loc);
        if(FriendManager.getInstance().getIsRegisterNew()){
          FriendManager.getInstance().checkNewSnsRegister(loc);
        }
      }
    }
  };



  /**
   * 增加自己相册
   * @param imgPath
   * @param orinFId 被替换的图片ID，大于0时替换该图片
   * @param listener
   */
  public void addUpdateAlbum(String imgPath, final long orinFId, final NotifyListener<Boolean> listener) {
    // The new id always goes to the front. When orinFId matches an entry, that entry is removed
    // first. For example, [7,8,9] with orinFId 8 and a new id 12 becomes [12,7,9]. If nothing
    // matches, the list is submitted unchanged.
    FileUpManager.getDefaultManager().uploadFile(imgPath, TFileType.Image.toPByte(), true, 0, new NotifyListener<Long>() {
      @Override
      protected void onSucceed(Long object) {
        List<Long> albums;
        User user = getInstance().getLoggedAccountRole();
        albums = user.getAlbums();
        // A new list is not attached to the user until updateAlbum succeeds and calls setAlbums.
        if (albums == null) {
          albums = new ArrayList<>(1);
        }
        if (orinFId > 0) {
          int size = albums.size();
          for (int i = 0; i < size; i++) {
            if (albums.get(i) == orinFId) {
              albums.remove(i);
              albums.add(0, object);
              break;
            }
          }
        } else {
          albums.add(0, object);
        }
        updateAlbum(albums, listener);
      }

      @Override
      protected void onError(Object object) {
        // The upload error is shown as a toast, and the listener gets false.
        showToast("上传相册图片失败：" + object.toString());
        callback(MSG_NOTIFY_ON_ERROR, listener, false);
      }
    });
  }

  /*****
   * 修改宝藏
   * @param pathList
   * @param listener
   */
  public void addUpdateTreasurePic(List<String> pathList, final NotifyListener<List<Long>> listener) {
    // All uploads start at once, and ids are added in the order the uploads finish, not in path
    // order. Success is reported when the number of ids equals the number of paths; for example, 3
    // paths report after the third id arrives.
    mPathList = pathList;
    for(int i = 0; i<mPathList.size();i++){
      FileUpManager.getDefaultManager().uploadFile(mPathList.get(i), TFileType.Image.toPByte(), true, 0, new NotifyListener<Long>() {
        @Override
        protected void onSucceed(Long object) {
          if (mTreasurePicId == null) {
            mTreasurePicId = new ArrayList<>();
          }
          mTreasurePicId.add(object);
          if (mTreasurePicId.size() == mPathList.size()) {
            callback(MSG_NOTIFY_ON_SUCCEED, listener, mTreasurePicId);
            mTreasurePicId = null;
          }
        }

        @Override
        protected void onError(Object object) {
          showToast("上传图片失败：" + object.toString());
          callback(MSG_NOTIFY_ON_ERROR, listener, false);
          mTreasurePicId = null;
        }
      });
    }
  }

  /*****
   * 一个一个上传宝藏
   * @param pathList
   * @param listener
   */
  public void addUpdateTreasurePicOneByOne(List<String> pathList, final boolean isBegin, final NotifyListener<List<Long>> listener) {
    // Uploads only the first path and recurses on the remainder, so ids come out in path order.
    // The list must hold at least one path. isBegin true drops any ids left over from an earlier
    // batch.
    if (isBegin) {
      mTreasurePicId = null;
    }
    mPathList = pathList;
    FileUpManager.getDefaultManager().uploadFile(mPathList.get(0), TFileType.Image.toPByte(), true, 0, new NotifyListener<Long>() {
      @Override
      protected void onSucceed(Long object) {
        if (mTreasurePicId == null) {
          mTreasurePicId = new ArrayList<>();
        }
        mTreasurePicId.add(object);
        // This removes the item from the caller's own list. For [a,b], a's upload leaves [b] and
        // recurses; b's upload leaves [] and reports [idA, idB].
        mPathList.remove(0);
        Logger.i("robin-----> pic size" + mPathList.size() + ":" + mTreasurePicId.size());
        if (mPathList.size() > 0) {
          addUpdateTreasurePicOneByOne(mPathList, false, listener);
        }
        if (mPathList.size() == 0) {
          callback(MSG_NOTIFY_ON_SUCCEED, listener, mTreasurePicId);
          mTreasurePicId = null;
        }
      }

      @Override
      protected void onError(Object object) {
        callback(MSG_NOTIFY_ON_ERROR, listener, "上传图片失败：" + object.toString());
        mTreasurePicId = null;
      }

    });
  }

  /***
   * 删除相册
   * @param fid
   * @param listener
   */
  public void delAlbum(long fid, NotifyListener<Boolean> listener) {
    // Long.valueOf makes this remove the matching element instead of the item at index fid. An
    // empty or missing album list does nothing, and the listener is not called.
    User user = getInstance().getLoggedAccountRole();
    List<Long> albums = user.getAlbums();
    if (albums != null && albums.size() > 0) {
      albums.remove(Long.valueOf(fid));
      updateAlbum(albums, listener);
    }
  }

  /**
   * Submits the whole list. Only on success is it set on the user and persisted; on failure a
   * toast shows and the listener gets false.
   */
  private void updateAlbum(final List<Long> albums, final NotifyListener<Boolean> listener) {
    LinkmanAPI.submitAlbums(albums, new OnResultListener() {
          @Override
          public void onResponse(short serialNo, int resultCode, String resultMsg) {
            if (resultCode == 0) {
              getInstance().getLoggedAccountRole().setAlbums(albums);
              updateAccountAsyn(null);
              callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
            } else {
              showToast("更新相册图片失败：" + resultMsg);
              callback(MSG_NOTIFY_ON_ERROR, listener, false);
            }
          }
        }
    );
  }

  /**************************  体力和道具相关  ******************************/

  /***
   * 更新体力
   * @param _stamina 体力
   * @param _stamina_time 恢复时间
   * @param decreCoin 减少的金币
   */
  public void updateStamina(int _stamina, long _stamina_time, int decreCoin){
    // Stamina is set as an absolute value, the recovery time only when positive, and coins drop by
    // decreCoin as a delta. For example, (50, 0, 10) sets stamina to 50, keeps the old time and
    // subtracts 10 coins.
    getLoggedAccountRole().setCoinSta(null, _stamina);

    if (_stamina_time > 0) {
      getInstance().getLoggedAccountRole().stamina_time = _stamina_time;
    }

    updateStaCoinDx(-decreCoin, 0);
  }

  /***
   * 按增减量更新金币和体力
   * @param  coin 金币
   * @param _stamina 体力
   */
  public void updateStaCoinDx(int coin, int _stamina) {
    // Both values are added to the current totals; negative numbers subtract.
    getLoggedAccountRole().setCoinStaDx(coin, _stamina);
  }

  /*******
   * 获取我的道具
   * @param listener
   */
  public void loadMyProp(final UINotifyListener<List<UserProps>> listener) {
    // Fetches only while the cache is null, keying entries by the PropsType of each prop's info
    // id. An empty reply still creates an empty cache, so later calls serve it without fetching
    // again.
    if (mPropCache == null) {
      SystemAPI.loadUserProps(new OnResultTListener<List<UserProps>>() {

        @Override
        public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserProps> result) {
          if (resultCode == 0) {
            if (mPropCache == null) {
              mPropCache = new ConcurrentCrossList<>();
            }
            if (result != null && result.size() > 0) {
              for (UserProps one : result) {
                mPropCache.put(PropsType.getPropsType(one.getPropsInfo().id.byteValue()), one);
              }
            }
            callback(MSG_NOTIFY_ON_SUCCEED, listener, mPropCache.getList());
          } else {
            // Failures also show the server message as a toast, unlike the other prop loads.
            showToast(resultMsg);
            callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
          }
        }
      });
    } else {
      if (listener != null) {
        callback(MSG_NOTIFY_ON_SUCCEED, listener, mPropCache.getList());
      }
    }
  }

  /*****
   * 获取商店道具
   * @param listener
   */
  public List<PropsInfo> loadShopProp(final UINotifyListener<List<PropsInfo>> listener) {
    // Returns the list directly only when it is already cached. On a fetch it returns null, and
    // the list reaches the listener later, sorted by price.
    if (mShopPropList != null) {
      if (listener != null) {
        callback(MSG_NOTIFY_ON_SUCCEED, listener, mShopPropList.getList());
      }
      return mShopPropList.getList();
    } else {
      SystemAPI.loadPropsList(new OnResultTListener<List<PropsInfo>>() {

        @Override
        public void onResponse(short serialNo, int resultCode, String resultMsg, List<PropsInfo> result) {
          if (resultCode == 0) {
            if (mShopPropList == null) {
              mShopPropList = new ConcurrentCrossList<>();
            }
            if (result != null && result.size() > 0) {
              for(int i = 0;i<result.size();i++){
                mShopPropList.put(PropsType.getPropsType(result.get(i).id.byteValue()), result.get(i));
              }
              mShopPropList.sort(new Comparator<PropsInfo>() {
                @Override
                public int compare(PropsInfo t0, PropsInfo t1) {
                  // Gives only the sign of the price difference, so the order is ascending. For
                  // prices 30 and 10 it returns 1, and 10 comes first.
                  return t0.price - t1.price > 0 ? 1 : (t0.price - t1.price < 0 ? -1 : 0);
                }
              });
            }
            callback(MSG_NOTIFY_ON_SUCCEED, listener, mShopPropList.getList());
          } else {
            callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
          }
        }
      });
    }
    return null;
  }


  /****
   * 购买道具
   * @param pid
   * @param num
   * @param cosumeCoin 消耗的金币
   * @param listener
   */
  public void buyProp(final PropsType pid, final int num,  final int cosumeCoin, final UINotifyListener<Boolean> listener){
    // On success the local count grows by num. Coins are set to the server's total when one is
    // returned, and otherwise reduced by cosumeCoin.
    SystemAPI.buyProps(pid.getValue(), num, new OnResultTListener<Integer>() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg, Integer totalCoin) {
        if (resultCode == 0) {
          addProp(pid, num, null);
          if (totalCoin != null) {
            LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(totalCoin, null);
          } else {
            LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(-cosumeCoin, null);
          }
          callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    });
  }

  /******
   * 加入道具，兼容购买
   * @param pid
   * @param prop
   */
  public void addProp(PropsType pid, int num, PropsInfo prop){
    // An existing entry has num added to its count. A new entry needs a PropsInfo, taken from the
    // argument or else the shop cache; without either nothing is added. The update message is sent
    // in every case.
    if (mPropCache == null) {
      mPropCache = new ConcurrentCrossList<>();
    }
    if (mPropCache.containsKey(pid)) {
      mPropCache.get(pid).setPropsNum(mPropCache.get(pid).getPropsNum().intValue() + num);
    } else {
      if(prop == null && mShopPropList != null){
        prop = mShopPropList.get(pid);
      }
      if(prop != null){
        UserProps one = new UserProps();
        one.setPropsNum(num);
        one.setPropsInfo(prop);
        one.setUserId(getUid());
        mPropCache.put(pid, one);
      }
    }
    MessageBus.getBusFactory().send(GlobalConstant.MSG_MY_DJ_UPDATE, pid);
  }

  /**
   * Adds a single unit of the given prop, with its type taken from prop.type.
   */
  public void addProp(PropsInfo prop){
    addProp(PropsType.getPropsType(prop.type.byteValue()), 1, prop);
  }

  /**
   * The prop must already be in mPropCache. On success its count drops by one but never below 0. A
   * POTION adds result.stamina as a delta, and any RobResult coin and stamina changes are applied
   * after the listener has been told.
   */
  public void useProp(final long recUId, final PropsType pid, final long mid, final int mtype, final UINotifyListener<T18Res> listener){

    SystemAPI.userProp(mid, mtype, pid, recUId, new OnResultTListener<T18Res>() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg, T18Res result) {
        if (resultCode == 0) {
          UserProps prop = mPropCache.get(pid);
          int num = prop.getPropsNum() - 1;
          if (num < 0) {
            num = 0;
          }
          prop.setPropsNum(num);
          RobResult one = result.robResult;
          if (pid == PropsType.POTION) {
            LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(null, result.stamina);
          }
          MessageBus.getBusFactory().send(GlobalConstant.MSG_MY_DJ_UPDATE, pid);
          callback(MSG_NOTIFY_ON_SUCCEED, listener, result);
          if (one != null) {
            LocalAccountManager.this.updateStaCoinDx(one.srcChangeCoin, one.srcChangeStamina);
          }
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    });
  }

  /**
   * Returns 0 when the cache has not been loaded or holds no entry for the type.
   */
  public int getPropNum(PropsType type){
    if(mPropCache != null && mPropCache.containsKey(type)){
      final int num = mPropCache.get(type).getPropsNum();
      return num;
    }
    return 0;
  }

  /**
   * Returns -1 whenever the price is unknown. If the shop list is missing, this call starts a
   * fetch and still returns -1.
   */
  public int getPropPrice(PropsType type){
    if(mShopPropList == null){
      loadShopProp(null);
    }else{
      PropsInfo one = mShopPropList.get(type);
      if(one != null){
        return one.price;
      }
    }
    return -1;
  }

  /*****
   * 获取某个朋友的礼物
   * @param listener
   */
  public void loadGift(final boolean update, final long uid, final UINotifyListener<List<GiftGiveTotalInfo>> listener) {
    // Serves the cached list unless update is true or nothing is cached for uid. A fetched list is
    // sorted by price, highest first, and cached only when non-empty, so an empty reply leaves any
    // earlier entry in place.
    if (mLastTaGifts.containsKey(uid) && !update) {
      callback(MSG_NOTIFY_ON_SUCCEED, listener, mLastTaGifts.get(uid));
    } else {
      SystemAPI.loadMyGiftList(uid, true, new NotifyListener<List<GiftGiveTotalInfo>>() {

        @Override
        protected void onSucceed(List<GiftGiveTotalInfo> result) {
          if (mLastTaGifts == null) {
            mLastTaGifts = new ConcurrentCrossList<>();
          }
          if (result != null && result.size() > 0) {
            Collections.sort(result, new Comparator<GiftGiveTotalInfo>() {
              @Override
              public int compare(GiftGiveTotalInfo t0, GiftGiveTotalInfo t1) {
                // Reversed sign of the price difference: for prices 10 and 30 it returns 1, so 30
                // comes first.
                return t0.giftObjInfo.price - t1.giftObjInfo.price > 0 ? -1 : (t0.giftObjInfo.price - t1.giftObjInfo.price < 0 ? 1 : 0);
              }
            });
            mLastTaGifts.update(uid, result);
          }
          callback(MSG_NOTIFY_ON_SUCCEED, listener, result);
        }

        @Override
        protected void onError(Object object) {
          callback(MSG_NOTIFY_ON_ERROR, listener, object);
        }
      });
    }
  }

  /*****
   * 获取商店礼物
   * @param listener
   */
  public void loadShopGift(final boolean update, final UINotifyListener<List<GiftObjInfo>> listener) {
    // Fetches when nothing is cached or update is true. The cache is cleared and refilled only
    // from a non-empty reply, so an empty one keeps the previous list.
    if (mShopGiftList != null && !update) {
      callback(MSG_NOTIFY_ON_SUCCEED, listener, mShopGiftList.getList());
    } else {
      SystemAPI.loadShopGiftList(new OnResultTListener<List<GiftObjInfo>>() {

        @Override
        public void onResponse(short serialNo, int resultCode, String resultMsg, List<GiftObjInfo> result) {
          if (resultCode == 0) {
            if (mShopGiftList == null) {
              mShopGiftList = new ConcurrentCrossList<>();
            }
            if (result != null && result.size() > 0) {
              mShopGiftList.clear();
              for(GiftObjInfo one : result){
                mShopGiftList.update(one.id, one);
              }
            }
            callback(MSG_NOTIFY_ON_SUCCEED, listener, mShopGiftList.getList());
          } else {
            callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
          }
        }
      });
    }
  }

  /****
   * 赠送礼物
   * @param coin 消耗的金币
   * @param charm 对方增加的魅力
   * @param userId
   * @param num
   * @param giftId
   * @param listener
   */
  public void giveGift(final int coin, final int charm, final long userId, final int num, long giftId, final UINotifyListener<Boolean> listener){
    // On success our coins drop by coin. The receiver's charm rises by charm only if that user is
    // already in UserCache.
    SystemAPI.giveGift(giftId, num, userId, new OnResultTListener<T22Res>() {
      @Override
      public void onResponse(short serialNo, int resultCode, String resultMsg, T22Res result) {
        if (resultCode == 0) {
          getLoggedAccountRole().setCoinCharmDx(-coin,null);
          User user = UserCache.getInstance()._get(userId);
          if(user != null){
            user.setCoinCharmDx(null, charm);
          }
          callback(MSG_NOTIFY_ON_SUCCEED, listener, true);
        } else {
          callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
        }
      }
    });
  }


  /**
   * Stores or replaces the gift list cached for uid, the same cache loadGift reads.
   */
  public void cacheTaList(Long uid, List<GiftGiveTotalInfo> list){
    mLastTaGifts.update(uid, list);
  }

  public List<GiftGiveTotalInfo> getTaList(long uid){
    return mLastTaGifts.get(uid);
  }

  /**
   * Forgets uid's cached gifts, so the next loadGift fetches them from the server.
   */
  public void mvTaList(long uid){
    mLastTaGifts.remove(uid);
  }

  /**
   * 注册设备，成功后记录版本并创建标记文件
   */
  public static void regDevice(final int newVersion) {
    // The marker file decides whether to register. It is created, and the version recorded, only
    // after a successful reply, so a failure leads to another request on the next call.
    final File regFile = AppHelper.getConfigFile(1, "reg_");
    if (!regFile.exists()) {
      DeviceData data = new DeviceData();
      data.deviceName = android.os.Build.MODEL;
      data.Imei = AppHelper.getIMEI(MainApplication.getContext());
      data.Imsi = AppHelper.getIMSI(MainApplication.getContext());
      data.productType = 1;
      data.netType = AppHelper.getNetWorkType(MainApplication.getContext()).toString();
      data.sdkLevel = android.os.Build.VERSION.RELEASE;
      data.version = AppHelper.getVerCodeName(MainApplication.getContext());
      data.channel = AppHelper.getChannel(MainApplication.getContext());
      SystemAPI.regDevice(data, new OnResultListener() {

        @Override
        public void onResponse(short serialNo, int resultCode, String resultMsg) {
          if (resultCode == 0) {
            Logger.f("---> 注册设备 OK");
            MySetting.getInstance().setRegVersion(newVersion);
            try {
              regFile.createNewFile();
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            Logger.f("---> 注册设备 Fail :" + resultCode + " : " + resultMsg);
          }
        }
      });
    }
  }

  /**
   * Sends the ready report with a new retry counter, then marks this uid as base-ready in
   * AccountDB straight away without waiting for the reply. On the next login, onLoginSucceed uses
   * that mark to queue this task first.
   */
  public static class ReadyTask extends TaskManager.ITask{

    @Override
    public void excute() {
      goReady(this, new AtomicInteger(0));
      AccountDB.getInstance().setBaseReady(LocalAccountManager.getInstance().getUid());
    }

  }


}
