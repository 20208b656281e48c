package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.common.MsgFileDownManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.MsgThreader;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureUser;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.SnsToper;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.Systemer;
import com.pelbevik.tbulu.navgroup.business.model.role.Treasurer;
import com.pelbevik.tbulu.navgroup.business.model.role.Visiter;
import com.pelbevik.tbulu.navgroup.business.model.role.Zaner;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * In-memory message state. sysMsgCache holds system messages by message id, and threadMsgCache
 * holds one MsgThreader per conversation by thread id. unReadBdMsgCache stacks CHAT_BOARD messages
 * saved through save().
 */
public class MsgCache extends BaseCache {

    private ConcurrentCrossList<Long, Msg> sysMsgCache;
    private ConcurrentCrossList<Long, MsgThreader> threadMsgCache;
    private Stack<Msg> unReadBdMsgCache;
    private boolean isTabUnread_Msg = false;
    public long mCurShowMsgId;
    private boolean isMsgWithPos = true;

    public static final MsgCache getInstance() {
        return MsgCacheHolder.INSTANCE;
    }

    private MsgCache() {
        sysMsgCache = new ConcurrentCrossList<Long, Msg>();
        threadMsgCache = new ConcurrentCrossList<Long, MsgThreader>();
        unReadBdMsgCache = new Stack<Msg>();
    }

    private static class MsgCacheHolder {
        private static final MsgCache INSTANCE = new MsgCache();
    }

    @Override
    public void init() {
        sysMsgCache.clear();
        threadMsgCache.clear();
        unReadBdMsgCache.clear();
        /**
         * 会话信息
         */
        List<Msg> clist = MsgDB.getInstance().getConversionMsg(LocalAccountManager.getInstance().getUid());
        if (null != clist && clist.size() > 0) {
            for (Msg one : clist) {
                // Conversation messages are marked read and added without binding. Each one
                // creates its thread only if missing and is never attached to an existing thread.
                one.is_read = true;
                addMsg(one, false);
            }
        }
        // This list is added with binding, so its messages attach to the threads created above.
        // The same list is passed to the download manager.
        List<Msg> list = MsgDB.getInstance().getMsgList(LocalAccountManager.getInstance().getUid(), null, false, true);
        if (null != list && list.size() > 0) {
            for (Msg one : list) {
                addMsg(one);
            }
            //添加到下载列表
            MsgFileDownManager.getInstance().addMsgs(list);
        }
        /**
         * 新的朋友
         */
        if (UserMapCache.getInstance().isNewFriendHistory()) {
            List<SnsUser> listS = SnsUserDB.getInstance().getList(LocalAccountManager.getInstance().getUid());
            // Only the first stored SnsUser supplies the text of the recommendation thread.
            addSnsToper(listS.get(0));
        }
        /**
         * 宝藏暗示
         */
        if (TreasureUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), false) > 0 || TreasureUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true) > 0) {
            List<TreasureUser> listT = TreasureUserDB.getInstance().getList(LocalAccountManager.getInstance().getUid());
            // The treasure, like and visit threads are built only when either count is above zero.
            // Each shows the last entry of its list.
            addTreasurer(listT.get(listT.size() - 1));
        }
        /**
         * 赞
         */
        if (ZanUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), false) > 0 || ZanUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true) > 0) {
            List<ZanUser> listz = ZanUserDB.getInstance().getList(LocalAccountManager.getInstance().getUid());
            addZan(listz.get(listz.size() - 1));
        }
        /**
         * 访问我的
         */
        if (VisitDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), false) > 0 || VisitDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true) > 0) {
            List<VisitUser> listz = VisitDB.getInstance().getList(LocalAccountManager.getInstance().getUid());
            addVisit(listz.get(listz.size() - 1));
        }
        // The tab flag is derived once after all threads exist.
        isTabUnread_Msg = isHaveUnread();
        notifyUnreadMsgUpdate(ChatType.CHAT_PERSON, 1);
    }


    @Override
    public void destroy() {
        sysMsgCache.clear();
        threadMsgCache.clear();
        unReadBdMsgCache.clear();
        isTabUnread_Msg = false;
    }

    /**
     * 添加一个msg
     *
     * @param msg
     * @return
     */
    public boolean save(Msg msg) {
        // The database save comes first; caches and notifications change only when it returns
        // true. Any exception makes the result false.
        boolean result = false;
        try {
            result = MsgDB.getInstance().save(msg);
            if (result) {
                Logger.i("msg.getChat_type() " + msg.getChat_type());
                if (msg.getChat_type() == ChatType.CHAT_SQUARE) {
                    notifyMsgAddSquare(msg);
                } else if (msg.getChat_type() == ChatType.CHAT_BOARD) {
                    // Board messages go on the stack read by getLastBdMsg and are also broadcast
                    // like square messages.
                    unReadBdMsgCache.push(msg);
                    notifyMsgAddSquare(msg);
                }
                addMsg(msg);
                // Unread CHAT_BZ messages never raise the tab flag or the unread count, and addMsg
                // ignores them too. They reach listeners only through notifyMsgAddChanged.
                if (!msg.is_read && msg.getChat_type() != ChatType.CHAT_BZ) {
                    isTabUnread_Msg = true;
                }
                notifyMsgAddChanged(msg);
                if (!msg.is_read && msg.getChat_type() != ChatType.CHAT_BZ) {
                    notifyUnreadMsgUpdate(msg.getChat_type(), 1);
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    void addMsg(Msg one) {
        addMsg(one, true);
    }

    /**
     * 添加一个新消息
     *
     * @param one
     */
    void addMsg(Msg one, boolean isBind) {
        // Null and CHAT_BZ are not cached. System messages also go into sysMsgCache, where
        // updateMsgRead removes them. All system messages share the Systemer thread, and all
        // square messages share the Square thread.
        if (null == one || one.getChat_type() == ChatType.CHAT_BZ)
            return;
        if (one.isSystemMsg()) {
            sysMsgCache.update(one.getId(), one);
            addThreader(Systemer.getInstance().getId(), one, isBind);
        } else if (one.isSquareMsg()) {
            addThreader(Square.getInstance().getId(), one, isBind);
        } else {
            addThreader(one.getConversationId(), one, isBind);
        }
    }

    /**
     * 添加到会话列表
     *
     * @param tid
     * @param one
     */
    private void addThreader(long tid, Msg one, boolean isBind) {
        // An existing thread takes the message only when isBind is true. A new thread is built
        // from the message and bound to Systemer, Square, or the role found under tid for the
        // thread's host type.
        if (threadMsgCache.containsKey(tid)) {
            if (isBind)
                threadMsgCache.get(tid).bindMsg(one);
        } else {
            MsgThreader msg = new MsgThreader(one);
            if (one.isSystemMsg()) {
                msg.bindRole(Systemer.getInstance());
            } else if (one.isSquareMsg()) {
                msg.bindRole(Square.getInstance());
            } else {
                msg.bindRole(RoleCache.getCache(msg.getHostType()).getById(tid));
            }
            threadMsgCache.put(tid, msg);
        }
    }

    public void addSnsToper(SnsUser user) {
        // Synthetic threads replace any earlier entry under their role id, so at most one of each
        // exists. Their unread number comes from a separate count, not from bound messages.
        Msg one = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_TOP);
        one.content = "推荐您认识 " + user.getNickName();
        one.setTime(System.currentTimeMillis());
        int num = UserMapCache.getInstance().getNewFriendNum();
        MsgThreader msg = new MsgThreader(one);
        msg.bindRole(SnsToper.getInstance());
        msg.setUnreadNum(num);
        threadMsgCache.update(SnsToper.getInstance().getId(), msg);
    }

    public void addZan(ZanUser user) {
        Msg one = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_ZAN);
        if (user.getUser() == null) {
            one.content = "有人给了我一个赞！";
        } else {
            one.content = user.getUser().nickname + "给了我一个赞！";
        }
        one.setTime(System.currentTimeMillis());
        int num = ZanUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true);
        MsgThreader msg = new MsgThreader(one);
        msg.bindRole(Zaner.getInstance());
        msg.setUnreadNum(num);
        threadMsgCache.update(Zaner.getInstance().getId(), msg);
        isTabUnread_Msg = isHaveUnread();
        notifyUnreadMsgUpdate(ChatType.CHAT_ZAN, 1);
    }

    public void addVisit(VisitUser user) {
        Msg one = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_VISIT);
        if (user.getUser() == null) {
            one.content = "有人访问了我的主页！";
        } else {
            one.content = user.getUser().nickname + "访问了我的主页！";
        }
        one.setTime(System.currentTimeMillis());
        int num = VisitDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true);
        MsgThreader msg = new MsgThreader(one);
        msg.bindRole(Visiter.getInstance());
        msg.setUnreadNum(num);
        threadMsgCache.update(Visiter.getInstance().getId(), msg);
        isTabUnread_Msg = isHaveUnread();
        notifyUnreadMsgUpdate(ChatType.CHAT_VISIT, 1);
    }

    public void addTreasurer(TreasureUser user) {
        Msg one = new Msg(MsgType.MSG_TEXT, ChatType.CHAT_TREASURE);
        if (user.mRole == null) {
            one.content = "有人" + user.notice;
        } else {
            one.content = user.mRole.nickname + user.notice;
        }
        // The treasure thread takes its time from the entry; the other synthetic threads use the
        // current time.
        one.setTime(user.treasuretime);
        int num = TreasureUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true);
        MsgThreader msg = new MsgThreader(one);
        msg.bindRole(Treasurer.getInstance());
        msg.setUnreadNum(num);
        threadMsgCache.update(Treasurer.getInstance().getId(), msg);
        isTabUnread_Msg = isHaveUnread();
        notifyUnreadMsgUpdate(ChatType.CHAT_TREASURE, 1);
    }

    /**
     * 更新会话所有消息已读
     *
     * @param threadId
     * @return
     */
    boolean updateThreadRead(long threadId) {
        boolean result = false;
        if (threadMsgCache.containsKey(threadId)) {
            threadMsgCache.get(threadId).allRead();
            result = true;
        }
        return result;
    }

    public boolean delThread(Role role) {
        boolean result = false;
        // Memory and database are cleared only when the thread is cached. An uncached role leaves
        // the database untouched and returns false.
        if (threadMsgCache.containsKey(role.getId())) {
            threadMsgCache.remove(role.getId());
            MsgDB.getInstance().delete(role);
            result = true;
        }
        return result;
    }

    public List<MsgThreader> getThreadList() {
        List<MsgThreader> list = threadMsgCache.getList();
        // Lists with zero or one element are returned unsorted.
        if (null != list && list.size() > 1) {
            Collections.sort(list, Comparators.getComparator());
        }
        return list;
    }

    public void decSysRead() {
        if (threadMsgCache.containsKey(Systemer.getInstance().getId()))
            threadMsgCache.get(Systemer.getInstance().getId()).decRead();
    }

    /**
     * 更新消息已读
     *
     * @return
     */
    boolean updateMsgRead(long msgId) {
        return sysMsgCache.remove(msgId);
    }

    /**
     * 是否有未读消息
     *
     * @return
     */
    public boolean isHaveUnread() {
        boolean result = false;
        // A visitor account never reports unread messages.
        if (!LocalAccountManager.getInstance().isVisistor()) {
            List<MsgThreader> list = threadMsgCache.getList();
            for (MsgThreader one : list) {
                if (one.haveUnreadable()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取某个会话的未读消息数
     *
     * @param rid
     * @return
     */
    public int getThreadUnreadNum(long rid) {
        if (threadMsgCache.containsKey(rid)) {
            return threadMsgCache.get(rid).getUnreadNum();
        }
        return 0;
    }

    /**
     * 判断是否有未读消息
     *
     * @param threadId
     * @return
     */
    public boolean isThreadUnread(long threadId) {
        // This checks whether the thread holds any messages, not its unread number.
        return threadMsgCache.containsKey(threadId) ? threadMsgCache.get(threadId).size() > 0 : false;
    }

    public boolean isMsgWithPos() {
        return isMsgWithPos;
    }

    public boolean switchMsgWithPos() {
        isMsgWithPos = !isMsgWithPos;
        return isMsgWithPos;
    }

    public void setCurShowMsgId(long msgId) {
        // The id is stored before the bus event so listeners read the new value.
        mCurShowMsgId = msgId;
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_POP_SHOW);
    }

    /****************************************************************************************************************
     * 本地数据库操作及内存缓存更新统一处理部分
     ****************************************************************************************************************/
    /**
     * 更新会话已读状态
     *
     * @param role 会话角色
     * @return
     */
    public Boolean updateReadList(Role role, boolean dbOp) {
        Boolean result;
        // dbOp picks one layer. false updates only the in-memory thread and sends -1; true only
        // writes the database. A SQLException on the database path still yields true.
        if (role == null)
            result = false;
        else if (!dbOp) {
            boolean one = updateThreadRead(role.getId());
            if (one) {
                notifyUnreadMsgUpdate(role.getChatType(), -1);
            }
            result = one;
        } else {
            try {
                result = MsgDB.getInstance().updateReadList(role);
            } catch (SQLException e1) {
                e1.printStackTrace();
                result = true;
            }

        }
        return result;
    }

    /**
     * 更新消息状态
     *
     * @param msg
     * @return
     */
    public Boolean updateRead(Msg msg, boolean isRead, DoMsgStatu done, boolean dbOp) {
        Boolean result;
        if (msg == null)
            result = false;
        else {
            // The memory path always yields true and sends -1, even if the message was not in
            // sysMsgCache. A database failure also falls through to true.
            if (!dbOp) {
                msg.is_read = isRead;
                if (done != null)
                    msg.key_state = done.getValue();
                updateMsgRead(msg.getId());
                notifyUnreadMsgUpdate(msg.getChat_type(), -1);
                if (msg.isSystemMsg())
                    notifySysMsgUpdate(msg);
            } else {
                try {
                    return MsgDB.getInstance().updateRead(msg.getConversationId(), msg.getId(), isRead, done);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    public Msg getLastBdMsg() {
        return !unReadBdMsgCache.isEmpty() ? unReadBdMsgCache.peek() : null;
    }

    public Msg getPreMsgMvCur() {
        // Always returns null; a non-empty stack is emptied.
        if (!unReadBdMsgCache.isEmpty()) {
            unReadBdMsgCache.clear();
            return null;
        } else
            return null;
    }

    /**
     * 是否有未读tab
     *
     * @return
     */
    public boolean havaTabUnread(int tabId) {
        boolean result = false;
        switch (tabId) {
            // Only tab 1 has an unread state, and the flag is rechecked against the threads, so it
            // turns false once all threads are read. Other tab ids give false.
            case 1:
                if (isTabUnread_Msg)
                    result = isHaveUnread();
                break;
        }
        return result;
    }

    /**
     * 设置某个tab已读
     */
    public void setTabRead(int tabId) {
        switch (tabId) {
            // Tabs 1 and 3 clear the same flag.
            case 1:
                isTabUnread_Msg = false;
                break;
            case 3:
                isTabUnread_Msg = false;
                break;
        }
    }


    /**
     * 更新系统消息为已读状态
     *
     * @param uid
     * @return
     */
    public boolean updateSysRead(long uid, Boolean done, boolean isDB) {
        try {
            boolean result;
            // isDB picks the database or the memory thread, not both. A SQLException returns true.
            if (isDB)
                result = MsgDB.getInstance().updateSysRead(uid, done);
            else {
                result = updateThreadRead(Systemer.getInstance().getId());
                if (result) {
                    notifyUnreadMsgUpdate(ChatType.CHAT_PERSON, -1);
                }
            }
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 发送消息未读消息未读消息数变化
     *
     * @param type
     * @param addoRDec
     */
    protected void notifyUnreadMsgUpdate(ChatType type, int addoRDec) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_UNREAD_CHANGE, type, addoRDec);
    }

    /**
     * 更新系统消息的阅读列表
     *
     * @param msg
     */
    protected void notifySysMsgUpdate(Msg msg) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_SYS_CHANGE, msg);
    }

    /**
     * 通知新消息到达
     *
     * @param msg
     */
    protected void notifyMsgAddChanged(Msg msg) {

        // System messages send one event without the message. Other messages send it with the
        // conversation id narrowed to int, and CHAT_BZ uses its own event.
        if (msg.isSystemMsg())
            MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_SYSLIST_CHANGE);
        if (!msg.isSystemMsg()) {
            if (msg.getChat_type() == ChatType.CHAT_BZ) {
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE, msg, (int) msg.getConversationId());
            } else
                MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_ADD_CHANGE, msg, (int) msg.getConversationId());
        }
    }

    /**
     * 发送广场消息
     *
     * @param msg
     */
    protected void notifyMsgAddSquare(Msg msg) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_ADD_SQUARE, msg);
    }
}
