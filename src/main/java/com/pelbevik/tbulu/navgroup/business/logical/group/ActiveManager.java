/*
 * Keeps the client-side state for group activities. It loads this account's activities page by
 * page into ActiveCache and sends join, watch, quit, cancel, edit and member requests through
 * ActiveAPI. It also turns server push events, received through a listener registered with
 * PushListenerRegister, into cache updates and system chat messages. In most request methods the
 * response callback updates the local caches and then notifies the caller's listener with success
 * or the server's desc. Per activity it also keeps the treasure points and the order they were
 * pushed in memory, mirrored to two private files named from the user id and activity id. init()
 * must run before use: it clears the maps, adds the periodic time-check task and installs the push
 * listener, and destroy() undoes each of these steps.
 */
package com.pelbevik.tbulu.navgroup.business.logical.group;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivityPersonalSettingResponse;
import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.HistoryMessage;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.input.ServerItem;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.ActivityModifyInfo;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.entity.po.ActivityInfoProperty;
import com.pelbevik.android.entity.po.ValidFlag;
import com.pelbevik.android.listener.OnCreateActivityListener;
import com.pelbevik.android.listener.OnGetActivityPersonalSettingListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.ActiveAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.ActiveListener;
import com.pelbevik.tbulu.navgroup.business.api.proxy.PushListenerRegister;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.FileUpManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.QueueTaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.business.model.common.BzLineNode;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveState;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.AuditState;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveBzActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActiveManager extends BaseManager {
    /**
     * Task that fetches the personal settings for a batch of activity ids with a fresh retry
     * counter of zero; loadActivesPerSetting ends it when the request succeeds or after its third
     * failed attempt.
     */
    public static class ActivePerSettingTask extends TaskManager.ITask {
        private List<Long> gids;

        public ActivePerSettingTask(List<Long> gids) {
            this.gids = gids;
        }

        public void excute() {
            getInstance().loadActivesPerSetting(this, new AtomicInteger(0), this.gids);
        }
    }

    /**
     * Task that reloads the member list of one activity through MemberManager with a fresh retry
     * counter; getKey returns the activity id, so each activity's task carries its own key.
     */
    public static class ActiveMemberTask extends TaskManager.ITask {
        private long gid;

        public ActiveMemberTask(long gid) {
            this.gid = gid;
        }

        public void excute() {
            MemberManager.getInstance().loadMembers(true, this, new AtomicInteger(0), true, HostType.HOST_ACTIVE, this.gid, null);
        }

        public Long getKey() {
            return Long.valueOf(this.gid);
        }
    }

    /**
     * Inner task that starts the paged load of this account's own activities from page 1;
     * pageLoadActives ends it once a short page arrives or the retries run out.
     */
    private class ActiveTask extends TaskManager.ITask {
        public void excute() {
        	ActiveManager.this.loadActives(this, new AtomicInteger(0));
        }
    }

	private static ActiveManager instance;
	 private ActiveListener activeListener;
	/**
	 * Per activity id, a list of user ids. addLockUId appends with ArrayList.add, so a uid added
	 * twice is stored twice and each mvLockUId call removes one occurrence.
	 */
	private ConcurrentCrossList<Long, List<Long>> mLockCache;
	/**
	 * Per group id, the last replay position stored by putReplayRecord; neither init nor destroy
	 * clears this map.
	 */
	private ConcurrentHashMap<Long, Integer> mReplayRecorder;
	/**
	 * Scroll list entries from the server. getScrollList fills it once, and while it is non-empty
	 * no new request is made; init and destroy empty it.
	 */
	private List<ActivityScrollSimpleInfo> mAdList;
    /**
     * Per activity id, the treasure ids in the order they were pushed, each with an open flag;
     * saved to the '.line' file beside the points file.
     */
    private ConcurrentCrossList<Long, List<BzLineNode>> mBzLines;
    /**
     * Per activity id, the treasures keyed by treasure id; pushBzPoint replaces an entry with the
     * same id instead of adding a second one.
     */
    private ConcurrentCrossList<Long, ConcurrentCrossList<Long, ActiveTreasure>> mBzPoints;
    /**
     * Set true when the activity list load gives up after its retries, and false again once a load
     * reaches its last page; read through isNeedUpdateActive.
     */
    private boolean needUpdateActive;
    /**
     * Periodic task that runs checkActiveTime with the device clock and then calls reset() so it
     * fires again; init adds it and destroy removes it.
     */
    private TimerManager.TimeTask mCheckTask;
    /**
     * Guards getScrollList so that only one scroll-list request is in flight; set before the
     * request and cleared in onPostExecute.
     */
    private boolean adLoading;
    
    
	private ActiveManager() {
		this.adLoading = false;
		this.mLockCache = new ConcurrentCrossList<>();
        this.mReplayRecorder = new ConcurrentHashMap<>();
        this.mAdList = new ArrayList<>();
        this.mBzLines = new ConcurrentCrossList<>();
        this.mBzPoints = new ConcurrentCrossList<>();
        this.needUpdateActive = false;
        this.mCheckTask = new TimerManager.TimeTask(60) {
            public void onOver() {
            	ActiveManager.this.checkActiveTime(System.currentTimeMillis());
                reset();
            }

            // Returns a fixed key, the same for every run of this task.
            @Override
            public Long getKey() {
                return -13328L;
            }
        };
	}

	/**
	 * Creates the single instance on first use; synchronized so two threads calling it first do
	 * not each build one.
	 */
	public static synchronized ActiveManager getInstance() {
		if (instance == null) {
			instance = new ActiveManager();
		}
		return instance;
	}
    
	/**
	 * Queues the list load on RaskManager instead of running it on the caller's thread.
	 */
	public void loadList() {
        RaskManager.getInstance().addTask(new ActiveTask());
	}

    /**
     * Builds a fresh queue: the activity list load, then the caller's task, then a task that reads
     * every cached activity when it runs. That third task appends one settings task for all their
     * ids and one member task per activity to the same manager. Because the follow-up tasks are
     * created only when the third task runs, they use whatever the cache holds at that moment.
     */
    public void reloadActives(final TaskManager.ITask task) {
    	final TaskManager taskManager = QueueTaskManager.newFactory();
    	taskManager.addTask(new ActiveTask());
        taskManager.addTask(task);
        taskManager.addTask(new TaskManager.ITask() {
            public void excute() {
                List<Active> groups = ActiveCache.getInstance().getAllActives(null);
                if (groups != null && groups.size() > 0) {
                    List<Long> ids = new ArrayList<>(groups.size());
                    for (Active g : groups) {
                        ids.add(g.getId());
                    }
                    taskManager.addTask(new ActivePerSettingTask(ids));
                    for (Active g : groups) {
                        taskManager.addTask(new ActiveMemberTask(g.getId()));
                    }
                }
                // Called on both paths; with an empty cache no follow-up task is added and this
                // task just ends.
                setEnd();
            }
        });
    }

    /**
     * Fills the in-memory treasures and line for one activity, from the two private files or else
     * from the server. With uid 7 and aid 42 the files are '7_42' and '7_42.line'. A missing file
     * makes openFileInput throw, which sends control to the catch block and the server request.
     * That path returns null at once and hands the list to the listener later. Otherwise it
     * returns the cached list, or null when nothing was loaded.
     */
    public List<ActiveTreasure> loadBzPoints2(long aid, NotifyListener<List<ActiveTreasure>> listener) {
        // When the activity is already in memory nothing is read, and the return below gives the
        // cached list.
        if (!this.mBzPoints.containsKey(aid)) {
            try {
                ConcurrentCrossList<Long, ActiveTreasure> cache;
                String content;
                List<ActiveTreasure> list = null;
                String fileName = LocalAccountManager.getInstance().getUid() + "_" + aid;
                FileInputStream file2 = MainApplication.getContext().openFileInput(fileName);
                // A file of 10 bytes or fewer counts as empty and is only closed. This covers the
                // 4-byte 'none' marker written below, so an activity known to have no treasures is
                // not fetched again.
                if (file2.available() > 10) {
                    content = FileUtil.readFile(file2);
                    list = ActiveTreasure.parseList(aid, content);
                    cache = new ConcurrentCrossList<>();
                    for (ActiveTreasure one : list) {
                        cache.put(one.getId(), one);
                    }
                    if (list != null) {
                        this.mBzPoints.put(aid, cache);
                    } else {
                        MainApplication.getContext().deleteFile(fileName);
                    }
                } else {
                    file2.close();
                }

                // The line file is opened only after the points file opened; if either open
                // throws, the catch below fetches from the server.
                fileName = LocalAccountManager.getInstance().getUid() + "_" + aid + ".line";
                file2 = MainApplication.getContext().openFileInput(fileName);
                if (file2.available() > 10) {
                    content = FileUtil.readFile(file2);
                    List<BzLineNode> list2 = BzLineNode.parseList(content);
                    List<BzLineNode> cache2 = new ArrayList<>();
                    for (BzLineNode one2 : list2) {
                        cache2.add(one2);
                    }
                    if (list2 != null) {
                        this.mBzLines.put(aid, cache2);
                    } else {
                        MainApplication.getContext().deleteFile(fileName);
                    }
                } else {
                    file2.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ActiveAPI.loadHistoryTreaserList(LocalAccountManager.getInstance().getUid(), aid, new NotifyListener<List<ActivityTreasureRecordInfo>>() {
                    public void onSucceed(List<ActivityTreasureRecordInfo> object) {
                        // No history on the server: writes the 'none' marker to both files, which
                        // the size checks above read as empty. The next call finds the files and
                        // skips this request.
                        if (object == null || object.size() <= 0) {
                            try {
                                String fileName = LocalAccountManager.getInstance().getUid() + "_" + aid;
                                FileOutputStream file = MainApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                                FileUtil.writeFile(file, "none");

                                String fileName2 = LocalAccountManager.getInstance().getUid() + "_" + aid + ".line";
                                FileOutputStream file2 = MainApplication.getContext().openFileOutput(fileName2, Context.MODE_PRIVATE);
                                FileUtil.writeFile(file2, "none");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Pushes each record with save=false, marked open when its status is
                            // 1, then writes both files once through saveBzPoints instead of once
                            // per record.
                            for (ActivityTreasureRecordInfo one : object) {
                            	ActiveManager.this.pushBzPoint(one.atInfo, one.status.intValue() == 1, false);
                            }
                            ActiveManager.this.saveBzPoints(aid);
                            // Delivers the filled list to the listener passed to this method; the
                            // method itself has already returned null.
                            callback(MSG_NOTIFY_ON_SUCCEED, listener, ActiveManager.this.mBzPoints.get(aid).getList());
                        }
                    }

                    public void onError(Object object) {
                        Logger.e(object.toString());
                    }
                });
                // Returns at once; the server response arrives later through the listener.
                return null;
            }
        }
        return this.mBzPoints.containsKey(aid) ? this.mBzPoints.get(aid).getList() : null;
    }

    /**
     * Rewrites both private files from the in-memory maps on a background thread. It does nothing
     * for an activity with no treasure entry, even if a line exists for it. When a file has been
     * deleted, a later loadBzPoints2 throws on open and asks the server again.
     */
    public void saveBzPoints(final long aid) {
        if (this.mBzPoints.containsKey(aid)) {
            ThreadHelper.executeWithCallback(new Executable<Void>() {
                public Void execute() throws Exception {
                    String fileName = LocalAccountManager.getInstance().getUid() + "_" + aid;
                    // MODE_PRIVATE opens the file for overwrite, which truncates it. When there is
                    // nothing to store, the file is deleted instead of being left empty.
                    FileOutputStream file = MainApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                    // The map is read on the worker thread, so the file gets the state at the time
                    // the task runs, not at the time saveBzPoints was called.
                    ConcurrentCrossList<Long, ActiveTreasure> list = mBzPoints.get(aid);
                    if (list != null && list.size() > 0) {
                        String content = ActiveTreasure.buildJson(list.getList());
                        FileUtil.writeFile(file, content);
                    } else {
                        file.close();
                        MainApplication.getContext().deleteFile(fileName);
                    }

                    // The line file is handled the same way as the points file, independently of
                    // it.
                    fileName = LocalAccountManager.getInstance().getUid() + "_" + aid + ".line";
                    file = MainApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                    List<BzLineNode> list2 = mBzLines.get(aid);
                    if (list2 != null && list2.size() > 0) {
                        String content = BzLineNode.buildJson(list2);
                        FileUtil.writeFile(file, content);
                    } else {
                        file.close();
                        MainApplication.getContext().deleteFile(fileName);
                    }
                    return null;
                }
            }, null);
        }
    }

    /**
     * Single-argument form used for a scanned treasure: it is stored as not opened and saved to
     * disk at once.
     */
    public ActiveTreasure pushBzPoint(ActivityTreasureInfo one) {
        return pushBzPoint(one, false, true);
    }

    /**
     * Wraps the server info in an ActiveTreasure, stores it under its activity, appends a line
     * node for it and, when save is true, writes both files. Returns the new ActiveTreasure, or
     * null when one is null, in which case nothing changes.
     */
    public ActiveTreasure pushBzPoint(ActivityTreasureInfo one, boolean isOpen, boolean save) {
        ActiveTreasure bz = null;
        if (one != null) {
            bz = new ActiveTreasure(one);
            bz.setIsOpen(isOpen);
            // The activity entry is created with the first treasure pushed for it.
            if (this.mBzPoints.containsKey(one.activityId)) {
                this.mBzPoints.get(one.activityId).update(one.id, bz);
            } else {
                ConcurrentCrossList<Long, ActiveTreasure> list = new ConcurrentCrossList();
                list.put(one.id, bz);
                this.mBzPoints.put(one.activityId, list);
            }
            // Every push also records the treasure in the line, so the line keeps the order in
            // which treasures were pushed.
            pushBzLinePoint(one.activityId.longValue(), new BzLineNode(bz.getId(), bz.isOpen()));
            if (save) {
                saveBzPoints(one.activityId.longValue());
            }
        }
        return bz;
    }

    private void pushBzLinePoint(long aid, BzLineNode one) {
        if (this.mBzLines.containsKey(aid)) {
            List<BzLineNode> list = this.mBzLines.get(aid);
            if (!(list == null || list.size() <= 0 || one.id == list.get(list.size() - 1).id)) {
                list.add(one);
            }
        } else {
            List<BzLineNode> list = new ArrayList();
            list.add(one);
            this.mBzLines.put(aid, list);
        }
    }

    /**
     * Marks a cached treasure as opened, sets the open flag on whichever node is last in the line
     * (not a node looked up by tid), and saves both files. Returns false and changes nothing when
     * the activity or the treasure is not in memory.
     */
    public boolean openBzPoint(long aid, long tid) {
        boolean opened = true;
        if (this.mBzPoints.containsKey(aid) && this.mBzPoints.get(aid).containsKey(tid)) {
            this.mBzPoints.get(aid).get(tid).setOpen();
            List<BzLineNode> list = this.mBzLines.get(aid);
            if (list != null && list.size() > 0) {
                list.get(list.size() - 1).isOpen = true;
            }
            saveBzPoints(aid);
        } else {
            opened = false;
        }
        return opened;
    }

    /**
     * Answers at once from memory when the activity is cached. Otherwise it runs loadBzPoints2 on
     * a background thread with the listener as callback. On the server path that return value is
     * null, and the same listener later receives the fetched list from inside loadBzPoints2.
     */
    public void loadBzPoints(final long activeId, UINotifyListener<List<ActiveTreasure>> listener) {
        if (this.mBzPoints.containsKey(activeId)) {
            if (listener != null) {
                listener.notify(this.mBzPoints.get(activeId).getList(), true);
            }
        } else {
            final UINotifyListener<List<ActiveTreasure>> uINotifyListener = listener;
            ThreadHelper.executeWithCallback(new Executable<List<ActiveTreasure>>() {
                public List<ActiveTreasure> execute() throws Exception {
                    return loadBzPoints2(activeId, uINotifyListener);
                }
            }, listener);
        }
    }

    public List<BzLineNode> getBzLinePoints(long activeId) {
        return this.mBzLines.containsKey(Long.valueOf(activeId)) ? this.mBzLines.get(Long.valueOf(activeId)) : null;
    }

    /**
     * Null when either the activity or the treasure is not cached in memory.
     */
    public GeoPoint getBzLineGp(long aid, long tid) {
        return (this.mBzPoints.containsKey(Long.valueOf(aid)) && this.mBzPoints.get(Long.valueOf(aid)).containsKey(Long.valueOf(tid))) ? this.mBzPoints.get(Long.valueOf(aid)).get(Long.valueOf(tid)).getGeoPoint() : null;
    }

    public boolean containsLockUId(long aid, long uid) {
        return this.mLockCache.containsKey(Long.valueOf(aid)) ? this.mLockCache.get(Long.valueOf(aid)).contains(Long.valueOf(uid)) : false;
    }

    /**
     * Creates the activity's list on first use; the list is always an ArrayList created here, so
     * the add returns true.
     */
    public boolean addLockUId(long aid, long uid) {
        if (!this.mLockCache.containsKey(Long.valueOf(aid))) {
            this.mLockCache.put(Long.valueOf(aid), new ArrayList());
        }
        return this.mLockCache.get(Long.valueOf(aid)).add(Long.valueOf(uid));
    }

    /**
     * Removes the first entry equal to uid; returns false when the activity has no list or the uid
     * is not in it.
     */
    public boolean mvLockUId(long aid, long uid) {
        return this.mLockCache.containsKey(Long.valueOf(aid)) ? this.mLockCache.get(Long.valueOf(aid)).remove(Long.valueOf(uid)) : false;
    }

    public List<Long> getLockUIds(long aid) {
        return this.mLockCache.containsKey(Long.valueOf(aid)) ? this.mLockCache.get(Long.valueOf(aid)) : null;
    }

    public void putReplayRecord(long gid, int index) {
        this.mReplayRecorder.put(Long.valueOf(gid), Integer.valueOf(index));
    }

    /**
     * Defaults to 0 for a group with no stored record.
     */
    public int getReplayRecord(long gid) {
        int i = 0;
        if (this.mReplayRecorder.containsKey(Long.valueOf(gid))) {
            i = this.mReplayRecorder.get(Long.valueOf(gid)).intValue();
        }
        return i;
    }

    
    
    public boolean isNeedUpdateActive() {
        return this.needUpdateActive;
    }

	/**
	 * Resets the in-memory state for a new session, adds the periodic time check and installs the
	 * push listener; destroy undoes each of these steps.
	 */
	public void init() {
        this.needUpdateActive = false;
		this.mBzLines.clear();
        this.mBzPoints.clear();
        this.mAdList.clear();
        this.mLockCache.clear();
      
        this.mCheckTask.add();
		// Every callback except onReachBzPoint wraps its body in try/catch and only prints the
		// exception, so a failing event does not leave the callback.
		this.activeListener = new ActiveListener() {
			public void onInfoChange(ActivityModifyInfo activityModifyInfo) {
				try {
					ActiveCache.getInstance().updateServerActive(Active.toActive(null, activityModifyInfo), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onDescChange(long activityId, String desc) {
				try {
					ActiveCache.getInstance().updateDesc(activityId, desc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onSettingChange(ActivitySetting activitySetting) {
				try {
					ActiveCache.getInstance().updateServerActive(Active.toActive(null, activitySetting), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onRemarkChange(long activityId, long friendId, String remark) {
				try {
					// A null result means no member row matched; this is only logged.
					UserMap um = UserMapCache.getInstance().update(activityId, HostType.HOST_ACTIVE, friendId, remark);
					if (um == null) {
						Logger.d("--->onRemarkChange : not found member:" + activityId + " : " + friendId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Ignores requests sent by this account. Otherwise the requester is saved to the user
			// cache. Only when this account manages the activity, a join-request system message is
			// added that carries the order number as bytes; responseJoinReq takes that order
			// number.
			public void onReqMemberJoin(long activityId, UserInfo userInfo, String text, String ordernum) {
				try {
					Active g = ActiveCache.getInstance().getById(Long.valueOf(activityId));
					User user = User.parseUser(userInfo);
					if (user.getId() != LocalAccountManager.getInstance().getUid()) {
						UserCache.getInstance().saveUser(user, false, false, 0);
						if (MemberManager.getInstance().isManager(g)) {
							String content = "对方请求加入活动--" + g.getLightName() + (TextUtils.isEmpty(text) ? "" : ":" + text);
							MessageManager.getInstance().addSystemMsg(true, ChatType.CHAT_ACTIVE, user.getId(), user.getDisplayName(), g.getId(), content, GlobalConstant.SYS_ACTIVE_REQ_JOIN, FileUtil.objectToBytes(ordernum), g.getId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// accept 1 means the request passed: the activity is saved with the true flag, its
			// members are loaded and, once they arrive, firstJoinActive asks the server for the
			// history messages. Any other value saves the activity with false. Either way a system
			// message reports the outcome.
			public void onRspMemberJoin(String managerName, byte accept, String text, ActivityInfo activityInfo) {
				try {
					Active g = Active.toActive(activityInfo);
					String content = accept == (byte) 1 ? "你现在已经是活动成员，去现场看看吧" : "你的加入活动请求未通过";
					if (accept == (byte) 1) {
						ActiveCache.getInstance().save(g, true);
						MemberManager.getInstance().loadMembers(true, null, new AtomicInteger(0), true, HostType.HOST_ACTIVE, g.getId(), new NotifyListener<List<UserMap>>() {
							public void onSucceed(List<UserMap> object) {
								ActiveManager.this.firstJoinActive(g);
							}
						});
					} else {
						ActiveCache.getInstance().save(g, false);
					}
					MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, g.getId(), g.getDisplayName(), g.getId(), content, GlobalConstant.SYS_ACTIVE_RSP_REQ_JOIN, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// An invitation stores the activity with the false flag, as a refused join does, and
			// adds a message whose last argument is the inviter's id.
			public void onInvite(ActivityInfo activityInfo, UserInfo userInfo) {
				try {
					User user = User.parseUser(userInfo);
					Active g = Active.toActive(activityInfo);
					String content = user.getLightName() + "--邀请您加入活动!";
					ActiveCache.getInstance().save(g, false);
					MessageManager.getInstance().addSystemMsg(true, ChatType.CHAT_ACTIVE, g.getId(), g.getDisplayName(), g.getId(), content, GlobalConstant.SYS_ACTIVE_INVITE_TO_ACTIVE, null, user.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Skips this account's own join. A member who arrives without position info gets 0,0
			// as the message location.
			public void onMemberJoined(long activity, UserInfo userInfo, UserPosInfo uPos) {
				try {
					Active g = ActiveCache.getInstance().getById(Long.valueOf(activity));
					User user = User.parseUser(userInfo);
					if (user.getId() != LocalAccountManager.getInstance().getUid()) {
						MemberManager.getInstance().saveMember(new UserMap(user), HostType.HOST_ACTIVE, activity);
						String content = "新成员“" + user.getDisplayName() + "”加入活动!";
						float lat = uPos != null ? uPos.getPosInfo().latitude : 0;
						float lng = uPos != null ? uPos.getPosInfo().longtitude : 0;
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, user.getId(), user.getDisplayName(), g.getId(), content, GlobalConstant.SYS_ACTIVE_MEMBER_JOIN, null, 0L, lat, lng);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Dissolving only marks the cached activity Cancel and keeps it, while onTickout
			// deletes it.
			public void onDissolve(long activityId) {
				try {
					Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
					String content = "管理员已经取消了该活动！";
					ActiveCache.getInstance().updateStatu(active.getId(), ActiveState.Cancel);
					MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, active.getId(), active.getDisplayName(), active.getId(), content, GlobalConstant.SYS_ACTIVE_CANCEL, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The activity is read before deleteActive so its id and name are still available for
			// the read-state update and the notice.
			public void onTickout(long activityId) {
				try {
					Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
					ActiveManager.this.deleteActive(active, false);
					MessageManager.getInstance().updateReadListAsyn(active);
					String content = "您已经被踢出!";
					MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, active.getId(), active.getDisplayName(), active.getId(), content, GlobalConstant.SYS_ACTIVE_PASSIV_QUIT, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Deletes the rows of every listed member, but the manager's notice uses only the
			// first user id, and only when that user is in the user cache. A null or empty list
			// does nothing.
			public void onMemberQuit(long activityId, List<Long> userIds) {
				try {
					if (userIds != null && userIds.size() != 0) {
						Active group = ActiveCache.getInstance().getById(Long.valueOf(activityId));
						UserMapCache.getInstance().deleteUserMaps(HostType.HOST_ACTIVE, activityId, userIds);
						if (MemberManager.getInstance().isManager(group)) {
							User user = UserCache.getInstance().getById(userIds.get(0));
							if (user != null) {
								String content = "对方退出活动";
								MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, user.getId(), user.getDisplayName(), group.getId(), content, GlobalConstant.SYS_ACTIVE_MEMBER_QUIT, null, group.getId());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// PermissionType.toEnum maps the raw level byte; a missing member row is only logged.
			public void onMemberLevleChange(long activityId, long userId, byte level) {
				try {
					UserMap um = UserMapCache.getInstance().update(activityId, HostType.HOST_ACTIVE, userId, PermissionType.toEnum(Byte.valueOf(level)));
					if (um == null) {
						Logger.e("---> not found member:" + activityId + ":" + userId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Stores the new state first, then picks a notice: Doing and End each have their own
			// text. Cancel has one only when userId is -2, with the reason appended after a line
			// break when res is non-empty. Other states, and Cancel from any other user, update
			// the state with no message. For userId -2 the notice is posted as coming from the
			// activity; otherwise it uses sender -1, an empty name and first flag true.
			public void onStatusChange(Long userId, long activityId, byte status, String res) {
				try {
					ActiveState state = ActiveState.toEnum(status);
					ActiveCache.getInstance().updateStatu(activityId, state);
					String content = null;
					if (state == ActiveState.Doing) {
						content = "活动正式开始！";
					} else if (state == ActiveState.End) {
						content = "活动结束了！";
					} else if (state == ActiveState.Cancel && userId != null && userId.longValue() == -2) {
						content = "审核团队取消了该活动" + (!TextUtils.isEmpty(res) ? ("<br/>原因：" + res) : "");
					}
					if (content != null) {
						if (userId == null || userId.longValue() != -2) {
							MessageManager.getInstance().addSystemMsg(true, ChatType.CHAT_ACTIVE, -1, "", activityId, content, 0, null);
						} else {
							Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
							MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, active.getId(), active.getDisplayName(), active.getId(), content, 0, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onReachDest(long activityId, long userId) {
				try {
					Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
					User user = UserCache.getInstance().getById(Long.valueOf(userId));
					String content = "成员 ”" + user.getDisplayName() + "“ 已到达目的地！";
					MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, user.getId(), active.getDisplayName(), active.getId(), content, GlobalConstant.SYS_ACTIVE_REACH_DEST, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Drops updates about this account, updates with invalid coordinates and updates for
			// users missing from the user cache, logging the last two. A valid update is applied
			// to the cached User, broadcast on the message bus as SYS_POS_CHANGE and then
			// persisted.
			public void onUserPoseChanged(UserPos userPos) {
				try {
					User user;
					if (userPos.getUserId().longValue() != LocalAccountManager.getInstance().getUid()) {
						if (!LocationUtil.isValid(userPos.getPosInfo().latitude, userPos.getPosInfo().longtitude)) {
							Logger.f("<--推送位置: 非法 ：" + userPos.getUserId());
						} else {
							user = UserCache.getInstance().getById(userPos.getUserId());
							if (user == null) {
								Logger.f("<--推送位置: 非法NOT FOUND USER ：" + userPos.getUserId());
							} else {
								user.setPosInfo(userPos.getPosInfo());
								Logger.f("<--推送位置:user=" + user.getDisplayName() + ":位置时间=" + DateUtil.getHMS(userPos.getPosInfo().time));
								MessageBus.getBusFactory().send(GlobalConstant.SYS_POS_CHANGE, user);
								UserPosCache.getInstance().save(user.getUserPos(), true);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Builds the notice from one label per changed property, joined with a full-width
			// comma and followed by a bracketed timestamp, and writes the changed values to the
			// cache. Two changes give 'label1，label2[timestamp]'. The Desc label depends on
			// whether the activity type is Outside, and unknown properties get a generic label.
			// With a null or empty list the cache is left alone and the notice names no property.
			public void onInfoChanged(long activityId, long userId, List<MulStringPart> mulStringParts) {
				try {
					int i;
					Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
					Role editor = UserMapCache.getInstance().getMapUser(userId, active.getHostType(), active.getId());
					StringBuilder buf = new StringBuilder();
					if (mulStringParts != null && mulStringParts.size() > 0) {
						// attrs is filled in step with the labels, so updateAttr receives the same
						// parts in the same order.
						MulStringPart[] attrs = new MulStringPart[mulStringParts.size()];
						i = 0;
						for (MulStringPart one : mulStringParts) {
							Object label;
							attrs[i] = one;
							if (i != 0) {
								buf.append("，");
							}
							switch (one.getPropName()) {
								case Theme:
									label = "主题";
									break;
								case TopLimit:
									label = "人数上限";
									break;
								case Desc:
									label = active.type == ActiveType.Outside ? "活动安排" : "备注";
									break;
								case Destination_addr:
									label = "目的地址";
									break;
								case Assembled_addrs:
									label = "集合地址";
									break;
								case Pic_id:
									label = "图片";
									break;
								case Tags:
									label = "标签";
									break;
								case Start_addr:
									label = "出发地址";
									break;
								case start_time:
									label = "开始时间";
									break;
								case End_time:
									label = "结束时间";
									break;
								case Cost:
									label = "费用说明";
									break;
								default:
									label = "相关属性";
									break;
							}
							buf.append(label);
							i++;
						}
						buf.append("[" + DateUtil.getMDHMS(System.currentTimeMillis()) + "]");
						ActiveCache.getInstance().updateAttr(activityId, attrs);
					}
					String content = "管理员 “" + editor.getDisplayName() + "” 修改了活动的" + buf.toString();
					MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, editor.getId(), editor.getDisplayName(), active.getId(), content, GlobalConstant.SYS_ACTIVE_INFO_CHANGED, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// type 0 updates the same member field that updateSharePos sets, type 1 the allow-card
			// flag, and other types are ignored; propValue becomes a boolean through y2b.
			public void onPersonSetChanged(long teamId, long friendId, byte propValue, byte type) {
				try {
					if (type == (byte) 0) {
						UserMapCache.getInstance().update(teamId, HostType.HOST_ACTIVE, friendId, BaseManager.y2b(Byte.valueOf(propValue)));
					} else if (type == (byte) 1) {
						UserMapCache.getInstance().updateAllowCard(teamId, HostType.HOST_ACTIVE, friendId, BaseManager.y2b(propValue));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            // PASS and DENY each produce a notice, DENY with the reason after a line break when
            // one is given; other audit states only update the cache.
            public void onAuditChanged(long activityId, byte status, String res) {
                try {
                    AuditState state = AuditState.toEnum(status);
                    ActiveCache.getInstance().updateAuditStatu(activityId, state);
                    String content = null;
                    if (state == AuditState.PASS) {
                        content = "活动审核通过，已经公开在周边/远行列表，去邀请更多的朋友加入活动吧！";
                    } else if (state == AuditState.DENY) {
                        content = "活动审核未通过" + (!TextUtils.isEmpty(res) ? "<br/>原因：" + res : "");
                    }
                    if (content != null) {
                        Active active = ActiveCache.getInstance().getById(Long.valueOf(activityId));
                        MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, active.getId(), active.getDisplayName(), active.getId(), content, 0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Posts a notice when a member reaches a treasure, using the member's display name in
            // this activity when known and the event's nickname otherwise. An end point includes
            // passNumber in the text. The message carries the treasure's coordinates. This
            // callback has no try/catch and does nothing when either argument is null.
            public void onReachBzPoint(ActivityTreasureInfo activityTreasureInfo, SimpleUserInfo simpleUserInfo) {
                if (activityTreasureInfo != null && simpleUserInfo != null) {
                    String content;
                    Role member = UserMapCache.getInstance().getMapUser(simpleUserInfo.userId, HostType.HOST_ACTIVE, activityTreasureInfo.activityId);
                    String nickName = member != null ? member.getDisplayName() : simpleUserInfo.nickName;
                    if (Active.y2b(activityTreasureInfo.isEndPoint)) {
                        content = "恭喜[" + nickName + "]第" + activityTreasureInfo.passNumber + "个到达终点[" + activityTreasureInfo.name + "].";
                    } else {
                        content = "[" + nickName + "]顺利通过[" + activityTreasureInfo.name + "].";
                    }
                    MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, simpleUserInfo.userId.longValue(), nickName, activityTreasureInfo.activityId.longValue(), content, GlobalConstant.SYS_ACTIVE_REACH_END, null, 0L, activityTreasureInfo.latitude.floatValue(), activityTreasureInfo.longitude.floatValue());
                }
            }
		};
        PushListenerRegister.getInstance().setActiveListener(this.activeListener);
	}

	/**
	 * Mirrors init: clears the same maps, removes the check task and unregisters the push listener
	 * by setting it to null.
	 */
	public void destroy() {
        this.needUpdateActive = false;
        this.mBzLines.clear();
        this.mBzPoints.clear();
        this.mAdList.clear();
        this.mLockCache.clear();
        this.mCheckTask.move();

		PushListenerRegister.getInstance().setActiveListener(null);
	}

	/**
	 * Creates an activity on the server and, on success, stores it locally with this account as
	 * SUPER_MANAGER before notifying the listener. A null activeInfo does nothing and never calls
	 * the listener. On failure the server's desc goes to the listener as an error.
	 */
	public void createActive(final ActivityCreateInfo activeInfo, final String picPath, final UINotifyListener<Active> listener) {
		if (activeInfo != null) {
			ActiveAPI.createActive(activeInfo, new OnCreateActivityListener() {
				public void onResponse(short packageId, int result, String desc, ActivityInfo activityInfo) {
					if (result == 0) {
						Active active = Active.toActive(activityInfo);
						// A new activity starts locally with audit state Doing.
						active.audit_statu = AuditState.Doing;
						String file = picPath;
						long orinFid = active.getAvater();
						// If picPath already maps to a local file id above 0, that id becomes the
						// avatar and the upload uses the app's stored copy instead of picPath.
						// orinFid keeps the server's avatar id for the rollback below.
						if (picPath != null) {
							long fd = AppHelper.getLocalFiledImg(picPath);
							if (fd > 0) {
								active.setAvater(fd);
								file = AppHelper.getAppFiledImg(fd);
							}
						}
						ActiveCache.getInstance().save(active, true);
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						UserMap one = new UserMap(me);
						one.manage_level = PermissionType.SUPER_MANAGER;
						UserMapCache.getInstance().saveUserMap(one, HostType.HOST_ACTIVE, active.getId());
						callback(MSG_NOTIFY_ON_SUCCEED, listener, active);
						String content = ActiveManager.this.appendActiveTime(active, "成功创建了此活动！");
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), content, 0, null);
						// The upload runs after the listener has been told of success, so a failed
						// upload does not turn the creation into an error. It only writes orinFid
						// back into the cached Pic_id, and only when orinFid is above 0.
						if (file != null) {
							ActiveManager.this.updateAvater(active.getId(), file, new TNotifyListener<Boolean>() {
								protected void onError(Object object) {
									if (orinFid > 0) {
										MulStringPart one = new MulStringPart();
										one.setPropName(ActivityInfoProperty.Pic_id);
										one.setPropVal("" + orinFid);
										ActiveCache.getInstance().updateAttr(active.getId(), one);
									}
								}
							});
						}
						// 群内活动需向所属群发送创建消息
						if (active.isGroupinside()) {
							Group group = GroupCache.getInstance().getById(active.group_id);
							Msg msg = Msg.buildActiveCreateMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), group, active.getId(),
									active.getDisplayName());
							MessageManager.getInstance().sendMessage(msg);
						}
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Appends the remaining time to content. Unstart activities whose start is still ahead get the
	 * time to start, and Doing ones whose end is ahead get the time to end; every other case
	 * returns content unchanged. For an Unstart activity starting 2 hours from now,
	 * DateUtil.getTimeDesc receives 7200000 ms.
	 */
	private String appendActiveTime(Active active, String content) {
		if (active.statu() == ActiveState.Unstart) {
			if (active.start_time > System.currentTimeMillis()) {
				content = content + "离活动开始还有" + DateUtil.getTimeDesc(active.start_time - System.currentTimeMillis(), true);
			}
		} else if (active.statu() == ActiveState.Doing && active.end_time > System.currentTimeMillis()) {
			content = content + "离活动结束还有" + DateUtil.getTimeDesc(active.end_time - System.currentTimeMillis(), true);
		}
		return content;
	}

	/**
	 * Asks the server to deliver the activity's history messages to this account; the result is
	 * only logged.
	 */
	private void firstJoinActive(Active g) {
		ActiveAPI.getHistoryMsgForUser(g.getId(), LocalAccountManager.getInstance().getUid(), new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					Logger.f("<---通知历史消息完成");
				} else {
					Logger.f("<---通知历史消息失败 ：" + desc);
				}
			}
		});
	}

	/**
	 * Uploads the image first. With the returned file id, it changes the activity's Pic_id through
	 * updateInfoAttr, which updates the cache and calls the listener. An upload failure shows a
	 * toast and sends false to the listener as an error.
	 */
	public void updateAvater(final long gid, String file, final NotifyListener<Boolean> listener) {
		FileUpManager.getDefaultManager().uploadFile(file, TFileType.Image.toPByte(), true, 0, new NotifyListener<Long>() {
			protected void onSucceed(Long object) {
				MulStringPart one = new MulStringPart();
				one.setPropName(ActivityInfoProperty.Pic_id);
				one.setPropVal("" + object.longValue());
				ActiveManager.this.updateInfoAttr(gid, listener, one);
			}

			protected void onError(Object object) {
				BaseManager.showToast("上传活动图片失败：" + object.toString());
				callback(MSG_NOTIFY_ON_ERROR, listener, Boolean.valueOf(false));
			}
		});
	}

	/**
	 * On success the server's activity info is stored through addActive, which also reloads
	 * members; a null respData counts as failure. The notice text uses the Active passed in, not
	 * the server copy.
	 */
	public void watchActive(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.watch(active.getId(), new OnResultTListener<ActivityInfo>() {
				public void onResponse(short packageId, int result, String desc, ActivityInfo respData) {
					if (result == 0 && respData != null) {
						addActive(respData);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						String content = ActiveManager.this.appendActiveTime(active, "围观了活动.");
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), content, 0, null);
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Stopping watching removes the activity and its member rows from the local cache.
	 */
	public void cancelWatch(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.canclWatch(active.getId(), new OnResultListener() {
				public void onResponse(short packageId, int result, String desc) {
					if (result == 0) {
						ActiveManager.this.deleteActive(active, false);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * The join mode byte is 0 for free joining, otherwise 1 when a password is set and 2 when not.
	 * For example, an activity that is not free and has no password sends 2.
	 */
	public void joinActive(final Active active, String text, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.join(active.getId(), text, (byte) (!active.isJoinFree() ? active.isJoinPwd() ? 1 : 2 : 0), new OnResultTListener<ActivityInfo>() {
				public void onResponse(short packageId, int result, String desc, ActivityInfo respData) {
					if (result == 0 && respData != null) {
						addActive(respData);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						String content = ActiveManager.this.appendActiveTime(active, "参加了此活动.");
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), content, 0, null);
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Quitting deletes the activity locally, notifies the listener and then posts the quit notice.
	 */
	public void quitActive(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.quit(active.getId(), new OnResultListener() {
				public void onResponse(short packageId, int result, String desc) {
					if (result == 0) {
						ActiveManager.this.deleteActive(active, false);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), "退出了此活动！", 0, null);
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Sends flag 0 to cancel; on success both the Active object passed in and the cache are set to
	 * Cancel.
	 */
	public void cancelActive(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.cancel(active.getId(), (byte) 0, new OnResultListener() {
				public void onResponse(short packageId, int result, String desc) {
					if (result == 0) {
						active.setStatu(ActiveState.Cancel);
						ActiveCache.getInstance().updateStatu(active.getId(), ActiveState.Cancel);
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), "取消了此活动！", 0, null);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Removes the activity from this account's list: ActiveAPI.show is sent with ValidFlag.VALID
	 * and, on success, the local copy and its member rows are deleted through the private
	 * deleteActive.
	 */
	public void deleteActive(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.show(active.getId(), ValidFlag.VALID, new OnResultListener() {
				public void onResponse(short packageId, int result, String desc) {
					if (result == 0) {
						ActiveManager.this.deleteActive(active, false);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * The same cancel request with flag 1 puts the activity back to Unstart.
	 */
	public void resumeActive(final Active active, final NotifyListener<Boolean> listener) {
		if (active != null) {
			ActiveAPI.cancel(active.getId(), (byte) 1, new OnResultListener() {
				public void onResponse(short packageId, int result, String desc) {
					if (result == 0) {
						active.setStatu(ActiveState.Unstart);
						ActiveCache.getInstance().updateStatu(active.getId(), ActiveState.Unstart);
						User me = LocalAccountManager.getInstance().getLoggedAccountRole();
						MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, me.getId(), me.getDisplayName(), active.getId(), "恢复了此活动！", 0, null);
						callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					} else {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
					}
				}
			});
		}
	}

	/**
	 * Boxes the id array into a list for the API; no cache is changed here.
	 */
	public void inviteMembers(long[] ids, long gId, final UINotifyListener<Boolean> listener) {
		ArrayList<Long> u_ids = new ArrayList<Long>();
		for (long id : ids) {
			u_ids.add(Long.valueOf(id));
		}
		ActiveAPI.inviteMembers(gId, u_ids, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	/**
	 * watch is passed straight to ActiveCache; this class passes null when it needs every cached
	 * activity.
	 */
	public List<Active> getAllActive(final Boolean watch) {
		return ActiveCache.getInstance().getAllActives(watch);
	}

	public boolean isMyActive(long gid) {
		return ActiveCache.getInstance().isMyActive(gid);
	}

	/**
	 * Deletes the member rows first, then the activity. del is passed through as
	 * ActiveCache.delete's third argument and is false on every call in this class.
	 */
	private void deleteActive(Active group, boolean del) {
		UserMapCache.getInstance().deleteUserMaps(group.getHostType(), group.getId(), true);
		ActiveCache.getInstance().delete(group, true, del);
	}

	/**
	 * Requests one page of 10 activities matching search and converts them. For Party activities
	 * with a valid position, when this device's location is known, dist is the distance from here
	 * to the destination from LocationUtil.gps2m. The listener is called before the raw page is
	 * saved offline. The page is saved only when isSave is true and timeType is 0: to the party
	 * file when activityType is 0, else to the other file.
	 */
	public void queryActivesAsyn(final boolean isSave, final ActivitySearchInfo search, short currentPage, final UINotifyListener<List<Active>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(currentPage);
		pageInfo.setPageSize((short) 10);
		ActiveAPI.queryActives(pageInfo, search, new OnResultTListener<List<ActivityInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
				if (result == 0) {
					List<Active> list = new ArrayList<>();
					Location loc = BDLocationProvider.getInstance().getMyLoation();
					if (respData != null) {
						for (ActivityInfo one : respData) {
							Active active = Active.toActive(one);
							list.add(active);
							if (loc != null && active.type == ActiveType.Party && active.isValidPos()) {
								MAddress addr = active.getDestAddr();
								active.dist = LocationUtil.gps2m(loc.getLatitude(), loc.getLongitude(), addr.latitude, addr.longitude);
							}
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
					if (isSave && search.timeType.byteValue() == (byte) 0) {
						boolean isParty;
						ActiveManager activeManager = ActiveManager.this;
						if (search.activityType.byteValue() == (byte) 0) {
							isParty = true;
						} else {
							isParty = false;
						}
						activeManager.saveOffline(isParty, respData);
					}
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	/**
	 * Without a known location the listener gets a null failure at once, on the caller's thread,
	 * and no request is sent.
	 */
	public void loadNearActives(short currentPage, final UINotifyListener<List<Active>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(currentPage);
		pageInfo.setPageSize((short) 10);
		Location loc = BDLocationProvider.getInstance().getMyLoation();
		if (loc == null) {
			listener.notify(null, false);
		} else {
			ActiveAPI.loadNearActives((float) loc.getLongitude(), (float) loc.getLatitude(), pageInfo, new OnResultTListener<List<ActivityInfo>>() {
				public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
					if (result == 0) {
						List<Active> list = new ArrayList<>();
						if (respData != null) {
							for (ActivityInfo one : respData) {
								list.add(Active.toActive(one));
							}
						}
						callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
						return;
					}
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			});
		}
	}

	/**
	 * For the first load, the offline copy is shown first when restoreOffline finds one. The
	 * server query then runs whether the restore succeeded or failed, and the same listener
	 * receives both results. Other calls query the server only, and currentPage is passed through
	 * unchanged.
	 */
	public void queryActivesAsyn2(final boolean isFirst, final ActivitySearchInfo search, final short currentPage, final UINotifyListener<List<Active>> listener) {
		if (isFirst) {
			restoreOffline(search.activityType.byteValue() == (byte) 0, new UINotifyListener<List<Active>>() {
				protected void onSucceed(List<Active> object) {
					if (object != null) {
						listener.notify(object, true);
					}
					ActiveManager.this.queryActivesAsyn(true, search, currentPage, listener);
				}

				protected void onError(Object object) {
					ActiveManager.this.queryActivesAsyn(true, search, currentPage, listener);
				}
			});
			return;
		}
		queryActivesAsyn(true, search, currentPage, listener);
	}

	/**
	 * Loads one page of 10 activities for userid, sending the logged-in account's uid alongside;
	 * pageLoadActives calls it with this account's own uid.
	 */
	public void loadActivesByUidAsyn(long userid, short page, final NotifyListener<List<Active>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 10);
		ActiveAPI.loadActivesByUid(Long.valueOf(LocalAccountManager.getInstance().getUid()), Long.valueOf(userid), pageInfo, new OnResultTListener<List<ActivityInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
				if (result == 0) {
					List<Active> list = new ArrayList<>();
					if (respData != null) {
						for (ActivityInfo one : respData) {
							list.add(Active.toActive(one));
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	/**
	 * Same as the overload above, with fromWatch also sent to the server.
	 */
	public void loadActivesByUidAsyn(long userid, short page, boolean fromWatch, final NotifyListener<List<Active>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 10);
		ActiveAPI.loadActivesByUid(Long.valueOf(LocalAccountManager.getInstance().getUid()), Long.valueOf(userid), pageInfo, Boolean.valueOf(fromWatch), new OnResultTListener<List<ActivityInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
				if (result == 0) {
					List<Active> list = new ArrayList<>();
					if (respData != null) {
						for (ActivityInfo one : respData) {
							list.add(Active.toActive(one));
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	public void loadActiveByGidAsyn(Long userId, short page, Long groupId, Byte statu, final NotifyListener<List<Active>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 10);
		ActiveAPI.loadActiveByGid(userId, pageInfo, groupId, statu, new OnResultTListener<List<ActivityInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
				if (result == 0) {
					List<Active> list = new ArrayList<>();
					if (respData != null) {
						for (ActivityInfo one : respData) {
							list.add(Active.toActive(one));
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

    /**
     * Sends a one-element list holding actId; on success only that activity's mask flag is updated
     * in the cache.
     */
    public void setMaskAsyn(Long gid, final Long actId, final boolean isMask, final NotifyListener<Boolean> listener) {
        List<Long> ids = new ArrayList<>();
        ids.add(actId);
        ActiveAPI.shieldInCircle(gid, ids, b2y(isMask), new OnResultListener() {
            public void onResponse(short packageId, int result, String desc) {
                if (result == 0) {
                    ActiveCache.getInstance().updateMask(actId, Active.b2y(isMask));
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
                } else {
                    callback(MSG_NOTIFY_ON_ERROR, listener, desc);
                }
            }
        });
    }

    /**
     * Comments are passed to the listener as the server returns them, 10 per page.
     */
    public void loadCommentsAsyn(short page, Long activityId, NotifyListener<List<ActivityCommentInfo>> listener) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrPageIndex(page);
        pageInfo.setPageSize((short) 10);
        ActiveAPI.loadComments(pageInfo, activityId, new OnResultTListener<List<ActivityCommentInfo>>() {
            public void onResponse(short serialNo, int resultCode, String resultMsg, List<ActivityCommentInfo> object) {
                if (resultCode == 0) {
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, object);
                } else {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    public void submitCommentAsyn(Long activityId, String content, Long userId, Long friendId, NotifyListener<Boolean> listener) {
        ActiveAPI.submitComment(activityId, content, userId, friendId, new OnResultListener() {
            public void onResponse(short serialNo, int resultCode, String resultMsg) {
                if (resultCode == 0) {
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
                } else {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

    /**
     * Sends the activity's start and end times with a fixed type byte of 1 and returns the
     * server's count unchanged.
     */
    public void getCommentNumAsyn(Active active, NotifyListener<Integer> listener) {
        ActiveAPI.getActiveProeNum(active.getId(), active.start_time, active.end_time, (byte) 1, new OnResultTListener<Integer>() {
            public void onResponse(short serialNo, int resultCode, String resultMsg, Integer object) {
                if (resultCode == 0) {
                    callback(MSG_NOTIFY_ON_SUCCEED, listener, object);
                } else {
                    callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
            }
        });
    }

	private void loadActives(final ActiveTask task, final AtomicInteger retry) {
		Logger.f("---> 载入我的活动 -- start = " + (retry != null ? ": retry =" + retry : ""));
		pageLoadActives(task, retry, (short) 1);
	}

	/**
	 * Loads one page of this account's activities into ActiveCache and asks for the next page
	 * while pages come back full. With a page size of 10, 23 activities take pages 1 to 3, and the
	 * 3-item page ends the task and clears needUpdateActive. A failure increments retry and
	 * repeats the same page. After the third failure, or at once when retry is null,
	 * needUpdateActive is set and the task ends. Each new page starts with a fresh counter, so the
	 * limit of three tries applies per page.
	 */
	private void pageLoadActives(final ActiveTask task, final AtomicInteger retry, final short page) {
		final ActiveTask activeTask = task;
		loadActivesByUidAsyn(LocalAccountManager.getInstance().getUid(), page, new NotifyListener<List<Active>>() {
			protected void onError(Object object) {
				if (retry != null) {
					retry.incrementAndGet();
				}
				Logger.f("<--- 载入活动 Fail:" + object + (retry != null ? ": retry =" + retry : ""));
				if (retry == null || retry.get() >= 3) {
					Logger.f("<--- 初始化活动失败！");
					needUpdateActive = true;
					// endLoading is called on this give-up path too, before the task ends.
					ActiveCache.getInstance().endLoading();
					if (task != null) {
						task.setEnd();
						return;
					}
					return;
				}
				ActiveManager.this.pageLoadActives(activeTask, retry, page);
			}

			protected void onSucceed(List<Active> groups) {
				try {
					Object count;
					StringBuilder append = new StringBuilder().append("<--- 载入活动 OK:");
					if (groups != null) {
						count = Integer.valueOf(groups.size());
					} else {
						count = null;
					}
					Logger.f(append.append(count).toString());
					ActiveCache.getInstance().endLoading();
					ActiveManager.this.saveActives(groups);
					// A null or short page is the last one. When the total is an exact multiple of
					// 10, one more request is made, and it returns fewer than 10 items.
					if (groups == null || groups.size() < (short) 10) {
						if (task != null) {
							task.setEnd();
						}
						needUpdateActive = false;
						return;
					}
					ActiveManager.this.pageLoadActives(activeTask, new AtomicInteger(0), (short) (page + 1));
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("----保存活动列表失败");
					Logger.e("<--- 关闭程序！");
					// Reached when saving a page into ActiveCache throws; the task is not ended on
					// this path.
					MainApplication.getContext().exit(true);
				}
			}
		});
	}

	private void saveActives(List<Active> actives) throws Exception {
		ActiveCache.getInstance().saveActives(actives);
	}

	/**
	 * Fetches personal settings for all ids in one request and stores each activity's
	 * message-receiving flag in the cache. Success needs result 0 and a non-empty list, so an
	 * empty answer counts as a failure and is retried like an error. With a counter there are up
	 * to three attempts. The task is ended on success before the cache is written, and after the
	 * last failed attempt.
	 */
	public void loadActivesPerSetting(final TaskManager.ITask task, final AtomicInteger retry, final List<Long> ids) {
		ActiveAPI.getActivesSetting(ids, new OnGetActivityPersonalSettingListener() {
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<ActivityPersonalSettingResponse> object) {
				if (resultCode == 0 && object != null && object.size() > 0) {
					Logger.f("<--- 载入活动个人设置 OK :" + object.size());
					if (task != null) {
						task.setEnd();
					}
					for (ActivityPersonalSettingResponse one : object) {
						ActivityPersonalSetting setting = new ActivityPersonalSetting();
						setting.setActivityId(one.activityId);
						setting.setIsRecieveMsg(BaseManager.y2y(one.isRecieveMsg));
						ActiveCache.getInstance().updatePriSetting(setting, false);
					}
					return;
				}
				if (retry != null) {
					retry.incrementAndGet();
				}
				Logger.f("<--- 载入活动个人设置 Fail:" + resultMsg + (retry != null ? ": retry =" + retry : ""));
				if (retry == null || retry.get() >= 3) {
					if (task != null) {
						task.setEnd();
					}
				} else {
					ActiveManager.this.loadActivesPerSetting(task, retry, ids);
				}
			}
		});
	}

	/**
	 * The setting is built once: the same object is sent to the server and, on success, written to
	 * the cache.
	 */
	public void updatePriSetting(final long gid, final boolean isReceviMsg, final NotifyListener<Boolean> listener) {
		final ActivityPersonalSetting setting = new ActivityPersonalSetting();
		setting.setActivityId(gid);
		setting.setIsRecieveMsg(b2y(isReceviMsg));
		ActiveAPI.updatePersonalSetting(setting, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					ActiveCache.getInstance().updatePriSetting(setting, false);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * sharePos is sent as given and turned into a boolean with y2b for this account's member row
	 * in the cache.
	 */
	public void updateSharePos(final long gid, byte sharePos, final NotifyListener<Boolean> listener) {
		ActiveAPI.setSharePos(gid, sharePos, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					UserMapCache.getInstance().update(gid, HostType.HOST_ACTIVE, LocalAccountManager.getInstance().getUid(), BaseManager.y2b(Byte.valueOf(sharePos)));
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});

	}

	public void updateAllowCard(final long gid, boolean allowCard, final NotifyListener<Boolean> listener) {
		ActiveAPI.setAllowMdCard(gid, b2y(allowCard), new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					UserMapCache.getInstance().updateAllowCard(gid, HostType.HOST_ACTIVE, LocalAccountManager.getInstance().getUid(), allowCard);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});

	}

	public void updateRemark(final long activityId, final long friendId, final String remark, final NotifyListener<Boolean> listener) {
		ActiveAPI.updateUserRemark(activityId, friendId, remark, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					UserMapCache.getInstance().update(activityId, HostType.HOST_ACTIVE, friendId, remark);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * attr is sent to the server and, on success, the same parts are written to the cache; the
	 * listener gets true or the server's desc.
	 */
	public void updateInfoAttr(final long activityId, final NotifyListener<Boolean> listener, final MulStringPart... attr) {
		ActiveAPI.updateInfo(activityId, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					ActiveCache.getInstance().updateAttr(activityId, attr);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		}, attr);
	}

	/**
	 * Only an accepted request (accept 1) adds the user as a member locally; a refusal changes no
	 * cache.
	 */
	public void responseJoinReq(final byte accept, final User user, final long gid, final String ordernum, String text, final NotifyListener<Boolean> listener) {
		ActiveAPI.responseJoin(accept, ordernum, text, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					if (accept == (byte) 1) {
						UserMapCache.getInstance().saveUserMap(new UserMap(user), HostType.HOST_ACTIVE, gid);
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * Accepting an invitation stores the returned activity through addActive, which also saves
	 * this account as a member and reloads the member list.
	 */
	public void responseInviteJoin(long activityId, long inviterId, final NotifyListener<Boolean> listener) {
		ActiveAPI.responseInviteJoin(activityId, inviterId, new OnResultTListener<ActivityInfo>() {
			public void onResponse(short packageId, int result, String desc, ActivityInfo respData) {
				if (result == 0 && respData != null) {
					ActiveManager.this.addActive(respData);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * The removed users' member rows are deleted only after the server confirms.
	 */
	public void removeMembers(final long activityId, final List<Long> userIds, final NotifyListener<Boolean> listener) {
		ActiveAPI.ticksOut(activityId, userIds, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					UserMapCache.getInstance().deleteUserMaps(HostType.HOST_ACTIVE, activityId, userIds);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	public void getHistoryMsg(long activityId, long userId, final NotifyListener<Boolean> listener) {
		ActiveAPI.getHistoryMsgForUser(activityId, userId, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	/**
	 * Collects all history messages for replay into a new list, starting at page 1.
	 */
	public void loadReplayHistoryMsg(Active active, NotifyListener<List<Msg>> listener) {
		ArrayList<Msg> cache = new ArrayList();
		loadReplayHistoryMsg(cache, active, (short) 1, listener);
	}

	/**
	 * Requests pages of 40 messages, converts each with toMsg and appends them to cache, until a
	 * page is empty or shorter than 40. The whole list then goes to the listener and to
	 * MessageManager.saveHistoryMsg. For 95 messages, pages 1 to 3 return 40, 40 and 15, and the
	 * list holds 95. An error on any page reports only desc, and what was collected is neither
	 * delivered nor saved.
	 */
	public void loadReplayHistoryMsg(final ArrayList<Msg> cache, final Active active, final short page, final NotifyListener<List<Msg>> listener) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 40);
		ActiveAPI.loadHistoryMsgs(active.getId(), null, null, pageInfo, new OnResultTListener<List<HistoryMessage>>() {
			public void onResponse(short packageId, int result, String desc, List<HistoryMessage> respData) {
				if (result == 0) {
					if (respData == null || respData.size() <= 0) {
						callback(MSG_NOTIFY_ON_SUCCEED, listener, cache);
						MessageManager.getInstance().saveHistoryMsg(active, cache);
						return;
					}
					List<Msg> list = new ArrayList<>(respData.size());
					for (HistoryMessage one : respData) {
						list.add(ActiveManager.toMsg(one));
					}
					cache.addAll(list);
					if (respData.size() < 40) {
						callback(MSG_NOTIFY_ON_SUCCEED, listener, cache);
						MessageManager.getInstance().saveHistoryMsg(active, cache);
						return;
					}
					ActiveManager.this.loadReplayHistoryMsg(cache, active, (short) (page + 1), listener);
				} else {
					callback(MSG_NOTIFY_ON_ERROR, listener, desc);
				}
			}
		});
	}

	/**
	 * Converts one server history record into a finished, already-read local Msg. The message type
	 * byte picks how content is built: 0 text, 1 a position as JSON, 4 a file whose fileType picks
	 * the kind, 8 an action parsed from the text, 9 a warning text, any other value plain text.
	 * The send time also becomes the message id. When sender info is present it is parsed and
	 * saved to the user cache, and its display name becomes send_name.
	 */
	private static Msg toMsg(HistoryMessage msg) {
		User sendUser;
		MsgType msgType = MsgType.MSG_TEXT;
		String content = null;
		MessageHeader header = msg.publicMessage.messageHeader;
		Msg msg1 = new Msg(MsgType.MSG_TEXT, ChatType.toEnum(header.getReceiverType()), MsgStatu.STATU_FINISH);
		switch (header.getMessageType()) {
		case (byte) 0:
			msgType = MsgType.MSG_TEXT;
			content = msg.messageText;
			break;
		case (byte) 1:
			msgType = MsgType.MSG_LOC;
			com.pelbevik.tbulu.navgroup.business.model.common.UserPos one = new com.pelbevik.tbulu.navgroup.business.model.common.UserPos(header.getFrom());
			one.latitude = msg.publicMessage.latitude;
			one.longitude = msg.publicMessage.longitude;
			content = one.buildJson();
			break;
		case (byte) 4:
			// An unknown fileType leaves msgType as MSG_TEXT and content null.
			switch (msg.fileType) {
			case (byte) 0:
				msgType = MsgType.MSG_IMAGE;
				// Image and map files both become MSG_IMAGE; only the TFileType stored in the
				// FileInfo differs.
				content = new FileInfo(TFileType.Image, AppHelper.getAppFiledImg(msg.fileTicket.longValue(), true), msg.fileTicket.longValue(), Msg.i2i(msg.fileSize),
						Msg.i2i(msg.imgWidth), Msg.i2i(msg.imgHeight)).buildJson();
				break;
			case (byte) 1:
				msgType = MsgType.MSG_VOICE;
				content = new FileInfo(TFileType.VOICE, AppHelper.getAppFiledAmr(msg.fileTicket.longValue()).getAbsolutePath(), msg.fileTicket.longValue(), Msg.i2i(msg.fileSize),
						(int) Msg.l2l(msg.duration)).buildJson();
				break;
			case (byte) 2:
				msgType = MsgType.MSG_VEDIO;
				content = new FileInfo(TFileType.VEDIO, AppHelper.getAppFiledVideo(msg.fileTicket.longValue()).getAbsolutePath(), msg.fileTicket.longValue(), Msg.i2i(msg.fileSize),
						(int) Msg.l2l(msg.duration)).buildJson();
				break;
			case (byte) 3:
				msgType = MsgType.MSG_LOCUS;
				content = new FileInfo(TFileType.LOCUS, AppHelper.getAppFiledKml(msg.fileTicket.longValue()).getAbsolutePath(), msg.fileTicket.longValue(), 0).buildJson();
				break;
			case (byte) 4:
				msgType = MsgType.MSG_IMAGE;
				content = new FileInfo(TFileType.MAP, AppHelper.getAppFiledImg(msg.fileTicket.longValue(), true), msg.fileTicket.longValue(), Msg.i2i(msg.fileSize),
						Msg.i2i(msg.imgWidth), Msg.i2i(msg.imgHeight)).buildJson();
				break;
			default:
				break;
			}
			break;
		case (byte) 8:
			msgType = MsgType.MSG_ACTION;
			try {
				// The text is split on ',' and the first part on '>'. For the text 'a>123,5',
				// extra becomes 123 and event0 becomes 5. A text that does not fit this shape is
				// caught, leaving extra and event0 unchanged and content null.
				String[] bodyArr = msg.messageText.split(",");
				msg1.extra = Long.parseLong(bodyArr[0].split(">")[1]);
				msg1.setEvent0(Integer.parseInt(bodyArr[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case (byte) 9:
			msgType = MsgType.MSG_WARN;
			content = msg.messageText;
			break;
		default:
			msgType = MsgType.MSG_TEXT;
			content = msg.messageText;
			break;
		}
		msg1.setMsgType(msgType);
		msg1.content = content;
		msg1.send_uid = header.getFrom();
		msg1.reci_uid = header.getTo();
		msg1.setTime(header.getMessageTime());
		msg1.setLocation(msg.publicMessage.latitude, msg.publicMessage.longitude);
		msg1.is_read = true;
		msg1.setId(msg1.getTime());
		if (msg.publicMessage.simpleUserInfo != null) {
			sendUser = User.parseSimpleUser(msg.publicMessage.simpleUserInfo);
		} else {
			sendUser = null;
		}
		if (sendUser != null) {
			msg1.send_name = sendUser.getDisplayName();
			UserCache.getInstance().saveUser(sendUser, true, false, 0, false);
		}
		return msg1;
	}

	/**
	 * level.getValue() is sent to the server, while the cache is updated with the enum itself.
	 */
	public void setManagerLevel(final long activityId, final long userId, final PermissionType level, final NotifyListener<Boolean> listener) {
		ActiveAPI.setMembertManagerLevel(activityId, userId, level.getValue(), new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					UserMapCache.getInstance().update(activityId, HostType.HOST_ACTIVE, userId, level);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * Marks the given users as focused and returns their member rows. Positions sent back by the
	 * server are applied first. A member still without a valid position then takes the one stored
	 * in UserPosCache.
	 */
	public void setFoucsMembers(final long activityId, final List<Long> userIds, final NotifyListener<List<UserMap>> listener) {
		ActiveAPI.setFocusMember(activityId, userIds, new OnResultTListener<List<UserPosInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<UserPosInfo> object) {
				if (result == 0) {
					List<UserMap> list = UserMapCache.getInstance().asMember(activityId, userIds, HostType.HOST_ACTIVE);
					if (object != null && object.size() > 0) {
						for (UserPosInfo one : object) {
							UserMap user = UserMapCache.getInstance().asMember(activityId, HostType.HOST_ACTIVE, one.getUserId().longValue());
							if (!(user == null || user.getUser() == null)) {
								user.getUser().setPosInfo(one.getPosInfo());
							}
						}
					}
					for (UserMap one : list) {
						if (!one.isValidPos()) {
							one.getUser().setPosInfo(UserPosCache.getInstance().getPos(one.getId()));
						}
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	public void notifyReachDest(long activityId, final NotifyListener<Boolean> listener) {
		ActiveAPI.notifyReachDest(activityId, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * Checks activity times against the server clock when the server answers, and against the
	 * device clock on an error or an empty reply.
	 */
	public void asynActiveState() {
		SystemAPI.asynServerTime((byte) 1, new OnResultTListener<ServerItem>() {
			public void onResponse(short packageId, int result, String desc, ServerItem respData) {
				if (result == 0 && respData != null) {
					ActiveManager.this.checkActiveTime(respData.getServerTime());
				} else {
					ActiveManager.this.checkActiveTime(System.currentTimeMillis());
				}
			}
		});
	}

	/**
	 * On a background thread, posts a reminder for each active activity whose start (when Unstart)
	 * or end (when Doing) is 570000 to 630000 ms after time, that is 9.5 to 10.5 minutes. A start
	 * 600000 ms ahead falls inside the window and posts the start reminder; one 700000 ms ahead
	 * does not.
	 */
	private void checkActiveTime(final long time) {
		ThreadHelper.executeWithCallback(new Executable() {
			public Object execute() throws Exception {
				List<Active> list = ActiveCache.getInstance().getAllActives(null);
				if (list != null && list.size() > 0) {
					for (Active one : list) {
						if (one.isActive()) {
							if (one.statu() == ActiveState.Unstart && one.start_time > time) {
								if (one.start_time - time >= 570000 && one.start_time - time <= 630000) {
									MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, -1, "", one.getId(), "活动还有不到10分钟快开始了！", 0, null);
								}
							} else if (one.statu() == ActiveState.Doing && one.end_time > time && one.end_time - time >= 570000 && one.end_time - time <= 630000) {
								MessageManager.getInstance().addSystemMsg(false, ChatType.CHAT_ACTIVE, -1, "", one.getId(), "活动还有不到10分钟快结束了！", 0, null);
							}
						}
					}
				}
				return null;
			}
		}, new NotifyListener("checkActiveTime"));
	}

	/**
	 * Only the first activity in the reply is used and added to the cache with _add; a successful
	 * reply with an empty list is reported as an error with desc.
	 */
	public void loadActiveInfoAsyn(long aid, boolean isPrivate, final NotifyListener<Active> listener) {
		ActiveAPI.loadActiveInfo(LocalAccountManager.getInstance().getUid(), aid, isPrivate, new OnResultTListener<List<ActivityInfo>>() {
			public void onResponse(short packageId, int result, String desc, List<ActivityInfo> respData) {
				if (result == 0) {
					if (respData == null || respData.size() <= 0) {
						callback(MSG_NOTIFY_ON_ERROR, listener, desc);
						return;
					}
					Active active = Active.toActive(respData.get(0));
					ActiveCache.getInstance()._add(active);
					callback(MSG_NOTIFY_ON_SUCCEED, listener, active);
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * The listener is told of success before the cache's audit state is set to Doing.
	 */
	public void submitAudit(final long aid, final NotifyListener<Boolean> listener) {
		ActiveAPI.submitAudit(aid, new OnResultListener() {
			public void onResponse(short packageId, int result, String desc) {
				if (result == 0) {
					callback(MSG_NOTIFY_ON_SUCCEED, listener, Boolean.valueOf(true));
					ActiveCache.getInstance().updateAuditStatu(aid, AuditState.Doing);
					return;
				}
				callback(MSG_NOTIFY_ON_ERROR, listener, desc);
			}
		});
	}

	/**
	 * synchronized like getScrollList, so the size check takes the same lock.
	 */
	public synchronized boolean isAdFill() {
		return this.mAdList != null && this.mAdList.size() > 0;
	}

	/**
	 * When the scroll list is loaded, returns it and also notifies the listener. Otherwise it
	 * starts one request, unless one is already running, and returns null; the location is sent
	 * when known, else 0,0. A non-empty reply is added to mAdList and delivered to the listener
	 * through callback. An empty reply leaves the list empty without calling the listener, and the
	 * next call asks again.
	 */
	public synchronized List<ActivityScrollSimpleInfo> getScrollList(final UINotifyListener<List<ActivityScrollSimpleInfo>> listener) {
		List<ActivityScrollSimpleInfo> l = null;
		if (this.mAdList == null || this.mAdList.size() <= 0) {
			if (!this.adLoading) {
				this.adLoading = true;
				float lat;
				float lng;
				Location loc = BDLocationProvider.getInstance().getMyLoation();
				if (loc != null) {
					lat = (float) loc.getLatitude();
				} else {
					lat = 0.0f;
				}
				if (loc != null) {
					lng = (float) loc.getLongitude();
				} else {
					lng = 0.0f;
				}
				ActiveAPI.loadScrollList(lat, lng, (byte) 0, new UINotifyListener<List<ActivityScrollSimpleInfo>>() {
					protected void onSucceed(List<ActivityScrollSimpleInfo> object) {
						if (object != null && object.size() > 0) {
							ActiveManager.this.mAdList.addAll(object);
							callback(MSG_NOTIFY_ON_SUCCEED, listener, ActiveManager.this.mAdList);
						}
					}

					protected void onPostExecute() {
						ActiveManager.this.adLoading = false;
					}
				});
			}
		} else {
			if (listener != null) {
				listener.notify(this.mAdList, true);
			}
			l = this.mAdList;
		}
		return l;
	}

	/**
	 * Stores an activity returned by join, watch or invitation acceptance. A member row for this
	 * account is saved unless the activity is only watched, and the member list is reloaded in
	 * every case.
	 */
	private void addActive(ActivityInfo result) {
		Active active = Active.toActive(result);
		ActiveCache.getInstance().save(active, true);
		if (!active.isWatch()) {
			UserMapCache.getInstance().saveUserMap(new UserMap(LocalAccountManager.getInstance().getLoggedAccountRole()), active.getHostType(), active.getId());
		}
		MemberManager.getInstance().loadMembers(true, null, new AtomicInteger(0), true, HostType.HOST_ACTIVE, active.getId(), null);
	}

	/**
	 * On a background thread, builds a member list for display. It starts with the users of the
	 * latest messages (MsgDB is asked with 20), keeping those that have a position after falling
	 * back to UserPosCache. It adds this account if it was not among them, then fills up from all
	 * members until the list holds 20. Entries are keyed by member id. The top-up stops at 20, but
	 * the first two steps are not capped by this method.
	 */
	public void getActiceUsers(final Active active, final NotifyListener<List<UserMap>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<UserMap>>() {
			public List<UserMap> execute() throws Exception {
				UserMap one;
				List<Long> ids = MsgDB.getInstance().getLastMsgUserIds(active, 20);
				ConcurrentCrossList<Long, UserMap> users = new ConcurrentCrossList<>();
				User me = LocalAccountManager.getInstance().getLoggedAccountRole();
				boolean in = false;
				if (ids != null && ids.size() > 0) {
					for (Long uid : ids) {
						if (uid.longValue() == me.getId()) {
							in = true;
						}
						one = UserMapCache.getInstance().asMember(active.getId(), active.getHostType(), uid.longValue());
						if (!(one == null || one.getUser() == null)) {
							if (!one.getUser().isValidPos()) {
								one.getUser().setPosInfo(UserPosCache.getInstance().getPos(uid.longValue()));
							}
							if (one.getUser().uPos != null) {
								users.put(one.getId(), one);
							}
						}
					}
				}
				// This account is added without the position check applied to the others.
				if (!in) {
					one = UserMapCache.getInstance().asMember(active.getId(), active.getHostType(), me.getId());
					if (!(one == null || one.getUser() == null)) {
						users.put(one.getId(), one);
					}
				}
				// Members added here are kept even when no position is found for them.
				if (users.size() < 20) {
					List<UserMap> allList = UserMapCache.getInstance().getMembers(HostType.HOST_ACTIVE, active.getId());
					for (UserMap u : allList) {
						if (users.size() < 20) {
							if (!(u == null || u.getUser() == null)) {
								if (u.getUser().uPos == null) {
									u.getUser().setPosInfo(UserPosCache.getInstance().getPos(u.getId()));
								}
								users.put(u.getId(), u);
							}
						} else {
							break;
						}
					}
				}
				return users.getList();
			}
		}, listener);
	}

	/**
	 * Reads the user from the cache and fills a missing position from UserPosCache; a user not in
	 * the cache gives null.
	 */
	public void getUsesPos(final long uid, NotifyListener<User> listener) {
		ThreadHelper.executeWithCallback(new Executable<User>() {
			public User execute() throws Exception {
				User one = UserCache.getInstance().getById(Long.valueOf(uid));
				if (one != null) {
					if (one.uPos == null) {
						one.setPosInfo(UserPosCache.getInstance().getPos(uid));
					}
				}
				return one;
			}
		}, listener);
	}

	/**
	 * Writes the raw server list as JSON under the app's save root, to '.plist' for party searches
	 * or '.olist' otherwise. The file is rewritten only when it is missing, is 100 bytes or
	 * smaller, or was last modified at least 43200000 ms (12 hours) ago. Repeated searches within
	 * that time keep the first saved copy. A null or empty list never writes.
	 */
	public void saveOffline(final boolean isParty, final List<ActivityInfo> list) {
		if (!(list == null || list.size() == 0)) {
			String file = AppHelper.getFileSaveRoot() + (isParty ? ".plist" : ".olist");
			final File sFile = new File(file);
			if (!sFile.exists() || sFile.length() <= 100 || System.currentTimeMillis() - sFile.lastModified() >= 43200000) {
				ThreadHelper.executeWithCallback(new Executable<Object>() {
					public Object execute() throws Exception {
						FileWriter fw = new FileWriter(sFile);
						try {
							JSON.writeJSONStringTo(list, fw);
						} finally {
							fw.close();
						}
						return null;
					}
				}, null);
			}
		}
	}

	/**
	 * Reads the file saveOffline wrote and turns it back into Active objects, setting distances
	 * the same way queryActivesAsyn does. A missing or empty file gives null, which
	 * queryActivesAsyn2 treats as nothing to show.
	 */
	public void restoreOffline(boolean isParty, final UINotifyListener<List<Active>> listener) {
		ThreadHelper.executeWithCallback(new Executable<List<Active>>() {
			public List<Active> execute() throws Exception {
				List<Active> list = null;
				String file = AppHelper.getFileSaveRoot() + (isParty ? ".plist" : ".olist");
				File f = new File(file);
				if (f.exists() && f.length() > 0) {
					String text = FileUtil.readFile(f);
					List<ActivityInfo> result = JSON.parseArray(text, ActivityInfo.class);
					if (result != null) {
						list = new ArrayList();
						Location loc = BDLocationProvider.getInstance().getMyLoation();
						for (ActivityInfo one : result) {
							Active active = Active.toActive(one);
							list.add(active);
							if (loc != null && active.type == ActiveType.Party && active.isValidPos()) {
								MAddress addr = active.getDestAddr();
								active.dist = LocationUtil.gps2m(loc.getLatitude(), loc.getLongitude(), addr.latitude, addr.longitude);
							}
						}
					}
				}
				return list;
			}
		}, listener);
	}

	/**
	 * Queues a member reload for one activity on RaskManager; the extra true is passed to addTask
	 * as given.
	 */
	public void updateMemberAsyn(long gid) {
		RaskManager.getInstance().addTask(new ActiveMemberTask(gid), true);
	}

    /**
     * Handles a scanned code. Returns null for empty text, false when the text lacks 'QWXB', and
     * true otherwise, even when the pattern does not match. A match needs QWXB, three digits, '#'
     * and more digits; for 'QWXB012#345' the treasure id is 345. The scan sends this account's
     * location only when it shares position and a location is known, else 0,0. With no member row,
     * sharing counts as on.
     */
    public Boolean scanBzPoint(String text, final long activeId, final boolean finish, final ActivityBaser activity) {
        Boolean b = false;
        if (TextUtils.isEmpty(text)) {
            activity.showToastInfo("扫描结果为空");
            b = null;
        } else if (text.contains("QWXB")) {
            Matcher m = Pattern.compile("QWXB[0-9]{3}#[0-9]+").matcher(text);
            if (m.find()) {
                long tid = Long.parseLong(m.group().split("#")[1]);
                Location loc = BDLocationProvider.getInstance().getMyLoation();
                UserMap um = UserMapCache.getInstance().asMember(activeId, HostType.HOST_ACTIVE, LocalAccountManager.getInstance().getUid());
                boolean sharePos ;
                if(um != null){
                	sharePos = um.is_share_pos;
                }else{
                	sharePos = true;
                }
                SystemAPI.scanBzPoint(tid, sharePos && loc != null ? (float) loc.getLongitude() : 0.0f, sharePos && loc != null ? (float) loc.getLatitude() : 0.0f, new UINotifyListener<ActivityTreasureInfo>() {
                    protected void onSucceed(ActivityTreasureInfo object) {
                        // A returned treasure is stored and saved. An end point is also marked
                        // open, and the screen opens with mode 1 and the pass number. Other points
                        // open with mode -1 on layer 1, 0 otherwise, and pass number 0. When
                        // finish is true the scanning screen closes afterwards.
                        if (object != null) {
                            ActiveManager.getInstance().pushBzPoint(object);
                            if (Active.y2b(object.isEndPoint)) {
                                ActiveManager.getInstance().openBzPoint(activeId, object.id);
                                ActiveBzActivity.startActivity(activity.getActivity(), object.name, object.activityId, object.id, 1, object.passNumber);
                            } else {
                                int passRs;
                                long activityId = object.activityId;
                                long treasureId = object.id;
                                if (object.layer == 1) {
                                    passRs = -1;
                                } else {
                                    passRs = 0;
                                }
                                ActiveBzActivity.startActivity(activity.getActivity(), object.name, activityId, treasureId, passRs, 0);
                            }
                            if (finish) {
                                activity.finish();
                            }
                        } else {
                            activity.showToastInfo("暂无宝藏信息");
                        }
                    }

                    protected void onError(Object object) {
                        activity.showToastInfo(object.toString());
                    }
                });
            }
            b = true;
        } else {
            b = false;
        }
        return b;
    }
}
