/*
 * Stores, queries and deletes chat messages (Msg rows) through one ORMLite DAO held by a lazily
 * created singleton. Most conversation reads, updates and deletes take their filter from build,
 * which limits rows to the local account's uid and one role's conversation and leaves out system
 * messages. Read results pass through spiltTime, which marks where a time separator belongs.
 * Writes that change a conversation's visible rows post list-changed or deleted events on
 * MessageBus, keyed by thread id. Callers get the instance through getInstance, which fetches the
 * DAO again whenever the inherited dirty flag is set.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class MsgDB extends DB {
    /**
     * Stays null until reset has fetched it once, so every query depends on that first fetch
     * succeeding.
     */
    private	Dao<Msg, Long> msgDao;
    
    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, and class
     * initialization in the JVM makes that happen once.
     */
    private static class MsgDBHolder {
        private static final MsgDB INSTANCE = new MsgDB();
    }
    
    private MsgDB() {
        reset();	
    }
    
    public static MsgDB getInstance() {
        // Runs reset on each call, so a dirty flag set after creation makes the next caller pick
        // up a fresh DAO before using it.
        return MsgDBHolder.INSTANCE.reset();
    }

    public MsgDB reset() {
        // If fetching the DAO throws, isDirty stays set and the next getInstance tries again; the
        // instance is returned either way.
        if(isDirty) {
            try {
                msgDao = MainApplication.getContext().getHelper().getDao(Msg.class);
                isDirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * function	保存消息
     * @param msg
     * @return	保存成功或者失败
     * @throws	SQLException
     */
    boolean save(Msg msg) throws SQLException {
        // create returns the row count; the generated id is set on msg itself.
        long r = msgDao.create(msg);
        return r > 0;
    }
    
    /**
     * function 将最新消息保存
     * @param list
     */
    public void save(final List<Msg> list) throws Exception {
        // All creates run in one batch; a row that fails is printed and skipped so the rest are
        // still stored, and the method throws only when the batch itself fails.
        msgDao.callBatchTasks(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (Msg msg : list) {
                    try {
                        msgDao.create(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * function	更新消息内容
     * @param threadId
     * @param id
     * @param content
     * @return	更新成功或者失败
     */
    public boolean updateContent(long threadId,long id,String content) {
        // Matches by id alone; threadId only names the list whose listeners are told, and they are
        // told only when a row changed. SQL errors are printed and give false.
        boolean r = false;
        try {
            UpdateBuilder<Msg,Long> updater =  msgDao.updateBuilder();
            updater.updateColumnValue("content", content);
            updater.where().eq("id", id);
            r = updater.update()>0 ? true:false;
            if(r) {
                notifyMsgListChanged(threadId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * function	获取会话时最后发言人列表
     * @param uid
     * @return
     */
    public List<Msg> getConversionMsg(long uid){
        // The inner builder picks this uid's message ids outside CHAT_BZ, newest first; the outer
        // query keeps the rows with those ids and groups them, giving one row per
        // send_uid/reci_uid pair. Returns null if the query throws.
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        QueryBuilder<Msg, Long> lastMsgBuilder = msgDao.queryBuilder();
        Where<Msg, Long> lastMsgWhere = msgBuilder.where();
        List<Msg> msgs = null;
        try {
            msgBuilder.selectColumns("id");
            lastMsgWhere.eq("uid",uid).and().ne("chat_type", ChatType.CHAT_BZ);
            msgBuilder.orderBy("id", false);

            lastMsgBuilder.where().in("id", msgBuilder);
            lastMsgBuilder.groupByRaw("send_uid,reci_uid");
            msgs= lastMsgBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }
    
    /**
     * function	获取个人/群 未读消息列表
     * @param role
     * @param size
     * @return
     */
    public List<Msg> getUnreadList(Role role,long size) {
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        List<Msg> msgs = null;
        try {
            // build leaves its conditions as one combined clause, so and(...) joins it with the
            // is_read test. A size of 0 or less means no limit, and the oldest unread rows come
            // first. Null comes back when nothing matches or on error, since spiltTime turns an
            // empty list into null.
            Where<Msg, Long> where = msgBuilder.where();
            where.and(build(role,where), where.eq("is_read", false));
            msgBuilder.orderBy("id", true);
            if (size>0) {
                msgBuilder.limit(size);
            }
            msgs = spiltTime(msgDao.query(msgBuilder.prepare()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgs;
    }
    
    /**
     * function	获取某条消息（含）之后的消息列表
     * @param role
     * @param after	起始消息id
     * @return
     */
    public List<Msg> getLastList(Role role,long after) throws SQLException {
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        try {
            // The bound is inclusive: after 120 returns message 120 and every later one in the
            // conversation, oldest first.
            Where<Msg, Long> where = msgBuilder.where();
            where.and(build(role,where), where.ge("id", after));
            msgBuilder.orderBy("id", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spiltTime(msgDao.query(msgBuilder.prepare()));
    }
    
    /**
     * function	更新私聊/群聊列表为已读状态
     * @param role
     * @return true 更新成功；false 更新失败
     * @throws SQLException
     */
    boolean updateReadList(Role role) throws SQLException {
        // Marks every unread message of the conversation read in one statement; true only when at
        // least one row changed, and no event is posted.
        UpdateBuilder<Msg,Long> updateBuilder = msgDao.updateBuilder();
        updateBuilder.updateColumnValue("is_read", true);
        Where<Msg,Long> where = updateBuilder.where();
        where.and(build(role,where), where.eq("is_read", false));
        return updateBuilder.update()>0;
    }
    
    /**
     * function	更新私聊/群聊消息未读/已读状态
     * @param threadId
     * @param msgId
     * @param readed
     * @param done
     * @return true 更新成功；false 更新失败
     * @throws SQLException
     */
    Boolean updateRead(long threadId,long msgId,boolean readed,DoMsgStatu done) throws SQLException {
        // If readed is false, returns false without writing. Otherwise it sets is_read, and also
        // key_state when done is non-null; listeners of threadId are told only when a row with
        // msgId existed.
        Boolean r = true;
    	if (!readed) {
    		r = false;
		}else {
			UpdateBuilder<Msg,Long> updateBuilder = msgDao.updateBuilder();
			if (readed) {
				updateBuilder.updateColumnValue("is_read", true);
			}
	        if (done !=null) {
	        	updateBuilder.updateColumnValue("key_state", done.getValue());
			}
	        Where<Msg,Long> where = updateBuilder.where();
	        where.eq("id", msgId);
	        if (updateBuilder.update()>0) {
	        	notifyMsgListChanged(threadId);
	            r = true;
	        }else {
	        	r = false;
			}
		}
        return r;
    }

    /**
     * function	更新语音为已播放状态
     * @param id
     * @return true 更新成功；false 更新失败
     * @throws SQLException
     */
    public Boolean updateListen(long id)throws SQLException {
        // Sets is_listen on one row by id; no event is posted.
        UpdateBuilder<Msg,Long> updateBuilder = msgDao.updateBuilder();
        updateBuilder.updateColumnValue("is_listen", true);
        Where<Msg,Long> where = updateBuilder.where();
        where.eq("id", id);
        return updateBuilder.update()>0 ? true:false;
    }
    
    /**
     * function	更新消息发送状态，文件状态
     * @param threadId
     * @param id
     * @param time
     * @param statu
     * @param fileStatu
     * @param content
     * @param extraInfo
     */
    public boolean updateMsgStatu(long threadId,long id,long time,MsgStatu statu,FileStatu fileStatu,String content,byte[] extraInfo) throws SQLException{
        // Only given values become SET columns: a null status, file status, content or extraInfo,
        // or a time of 0 or less, leaves that column unchanged. The row is found by id; threadId
        // only chooses which listeners are told, and only on success.
        UpdateBuilder<Msg,Long> updateBuilder = msgDao.updateBuilder();
        if (statu!=null) {
            updateBuilder.updateColumnValue("msg_statu", statu);
        }
        if (fileStatu!=null) {
            updateBuilder.updateColumnValue("file_statu", fileStatu);
        }
        if (time>0) {
            updateBuilder.updateColumnValue("time", time);
        }
        if (content!=null) {
            updateBuilder.updateColumnValue("content", content);
        }
        if(extraInfo != null){
            updateBuilder.updateColumnValue("serial_obj", extraInfo);
        }
        updateBuilder.where().eq("id", id);
        
        boolean isSuccess = msgDao.update(updateBuilder.prepare())>0;
        if (isSuccess) {
            notifyMsgListChanged(threadId);
        }
        return isSuccess;
    }
    
    /**
     * function	删除重复的系统消息
     */
    public boolean delSameSysMsg(long sendUid, long reciUid, long msgKey) {
        boolean isSuccess =false;
        try {
            // Removes every row with this sender, receiver and msg_key, not just one; errors are
            // printed and give false.
            DeleteBuilder<Msg, Long> deleteBuilder = msgDao.deleteBuilder();
            deleteBuilder.where().eq("send_uid", sendUid).and().eq("reci_uid", reciUid).and().eq("msg_key", msgKey);
            isSuccess = deleteBuilder.delete()>0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    /**
     * function	分页获取系统消息
     * @param uid
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public List<Msg> getPageSysList(long uid,int pageIndex,int pageSize)throws SQLException{
        QueryBuilder<Msg,Long> queryBuilder = msgDao.queryBuilder();
        // System messages of uid, newest first. pageIndex 2 with pageSize 20 gives offset 40 and
        // rows 41 to 60; a negative index or a size of 0 or less returns them all.
        Where<Msg, Long> where = queryBuilder.where();
        where.eq("uid", uid);
        where.and();
        where.eq("msg_type", MsgType.MSG_SYSTEM);
        queryBuilder.orderBy("time", false);
        if (pageIndex>=0&&pageSize>0) {
            queryBuilder.offset((long) (pageIndex*pageSize));
            queryBuilder.limit((long) pageSize);
        }
        return msgDao.query(queryBuilder.prepare());
    }
    
    /**
     * function	将系统消息设置为已读
     * @param uid
     * @return true 更新成功 false 更新失败
     * @throws SQLException
     */
    public boolean updateSysRead(long uid,Boolean pass) throws SQLException{
        boolean isSuccess =false;
        // Covers all system messages of uid at once. pass true writes key_state -1, false writes
        // 0, and null leaves key_state alone; is_read is set in every case.
        UpdateBuilder<Msg,Long> updateBuilder = msgDao.updateBuilder();
        Where<Msg,Long> where = updateBuilder.where();
        updateBuilder.updateColumnValue("is_read", true);
        if (pass!=null) {
            updateBuilder.updateColumnValue("key_state", pass?-1:0);
        }
        where.eq("uid", uid);
        where.and();
        where.eq("msg_type", MsgType.MSG_SYSTEM);
        isSuccess =updateBuilder.update()>0;
        return isSuccess;
    }
    
    /**
     * function	获取全部信息数量
     * @param role
     * @return
     */
    public long getTotal(Role role) throws SQLException {
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        // Counts only the rows build selects, so system messages are not included.
        msgBuilder.setCountOf(true);
        Where<Msg, Long> where = msgBuilder.where();
        build(role,where);
        return msgDao.countOf(msgBuilder.prepare());
    }
    
    /**
     * function	获取私聊/群聊全部消息列表
     * @param role
     * @return
     * @throws SQLException
     */
    public List<Msg> getList(Role role) throws SQLException {
        // Every message of the conversation, with no ordering and without the separator flags that
        // spiltTime sets.
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        Where<Msg, Long> where = msgBuilder.where();
        build(role,where);
        return msgBuilder.query();
    }
    
    /**
     * function	获取私聊/群聊消息列表（用于分页查询）
     * @param role
     * @param startId
     * @param pageSize
     * @return
     * @throws SQLException
     */
    public List<Msg> getPrePageList(Role role,long startId,int pageSize) throws SQLException {
        // Pages backwards over read messages only: the sub-query takes the pageSize highest ids
        // below startId, and the outer query returns those rows oldest first. startId 100 with
        // pageSize 20 gives at most 20 read messages up to id 99; startId 0 or less starts from
        // the newest, and pageSize 0 or less takes all.
        QueryBuilder<Msg,Long> subQueryBuilder = msgDao.queryBuilder();
        subQueryBuilder.selectColumns("id");
        Where<Msg, Long> where = subQueryBuilder.where();
        build(role,where);
        where.and().eq("is_read",true);
        if (startId>0) {
            where.and().lt("id", startId);
        }
        subQueryBuilder.orderBy("id", false);
        if (pageSize>0) {
            subQueryBuilder.limit((long) pageSize);
        }
        QueryBuilder<Msg,Long> queryBuilder = msgDao.queryBuilder();
        queryBuilder.where().in("id", subQueryBuilder);
        queryBuilder.orderBy("id",true);
        return spiltTime(queryBuilder.query());
    }

    /**
     * function	获取消息最新记录的n个用户id
     * @param role
     * @param top
     * @return
     * @throws SQLException
     */
    public List<Long> getLastMsgUserIds(Role role,int top) throws SQLException{
        // Grouping by send_uid leaves one row per sender, and top caps the row count after
        // ordering by time, newest first; the loop still skips repeated ids. Returns null, not an
        // empty list, when no row matches.
        QueryBuilder<Msg,Long> queryBuilder = msgDao.queryBuilder();
        Where<Msg,Long> where = queryBuilder.where();
        build(role, where);
        queryBuilder.orderBy("time", false);
        queryBuilder.groupBy("send_uid");
        queryBuilder.offset(0l);
        queryBuilder.limit((long) top);
        List<Msg> list = msgDao.query(queryBuilder.prepare());
        List<Long> uids = null;
        if (list!=null&&list.size()>0) {
            uids = new ArrayList<Long>();
            for (Msg msg : list) {
                if (!uids.contains(msg.send_uid)) {
                    uids.add(msg.send_uid);
                }
            }
        }
        return uids;
    }

    /**
     * function	删除若干天前的非活动消息记录
     * @param role
     * @param day
     * @return
     */
    public boolean cleanPreDayList(Role role,int day) {
    	boolean r = false;
    	DeleteBuilder<Msg,Long> deleteBuilder = msgDao.deleteBuilder();
    	Where<Msg, Long> where = deleteBuilder.where();
    	// role.getId() is matched against uid here, and CHAT_ACTIVE rows are kept. The cutoff uses
    	// long arithmetic: day 7 removes rows whose time is more than 604,800,000 ms before now.
    	// True only when a row was deleted.
    	try {
			where.eq("uid", role.getId());
			where.and();
			where.ne("chat_type", ChatType.CHAT_ACTIVE);
			where.and();
			where.lt("time", System.currentTimeMillis()- (day*24L*60*60*1000));
			r = deleteBuilder.delete()>0 ? true:false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return r;
    }
    
    /**
     * function	删除会话广场消息记录
     * @param uid
     * @return
     */
    public boolean cleanSquare(long uid) {
    	boolean r = false;
    	DeleteBuilder<Msg,Long> deleteBuilder = msgDao.deleteBuilder();
    	Where<Msg, Long> where = deleteBuilder.where();
    	// Deletes all CHAT_SQUARE rows of uid; false when nothing was deleted or on error.
    	try {
			where.eq("uid", uid);
			where.and();
			where.eq("chat_type", ChatType.CHAT_SQUARE);
			r = deleteBuilder.delete()>0 ? true:false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return r;
    }
    
    /**
     * function	删除已读的聊天信息
     * @param uid
     * @return
     */
    public boolean cleanRead(long uid) {
    	boolean r = true;
    	DeleteBuilder<Msg,Long> deleteBuilder = msgDao.deleteBuilder();
    	Where<Msg, Long> where = deleteBuilder.where();
    	// Deletes every read message of uid, whatever its chat type. The initial true is always
    	// replaced, giving false when nothing was deleted or on error.
    	try {
			where.eq("uid", uid);
			where.and();
			where.eq("is_read", true);
			r = deleteBuilder.delete()>0;
		} catch (SQLException e) {
			e.printStackTrace();
			r = false;
		}
		return r;
    }
    
    /**
     * function	获取消息记录
     * @param uid 当前用户
     * @param chatType
     * @param conformById
     * @param ascend
     * @return
     */
    List<Msg> getMsgList(long uid,ChatType chatType,boolean conformById,boolean ascend) {
        QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
        Where<Msg, Long> where = msgBuilder.where();
        // conformById is the is_read value to match. A null chatType keeps all types, CHAT_ACTIVE
        // matches exactly, and any other type selects rows whose stored chat_type compares below
        // CHAT_ACTIVE. Rows sent by uid and rows with reci_uid 0 are left out, and ascend sets the
        // id order. Returns null on error.
        try {
			where.eq("uid", uid);
			if(chatType != null) {
				where.and();
				if (chatType == ChatType.CHAT_ACTIVE) {
					where.eq("chat_type", chatType);
				}else {
					where.lt("chat_type", ChatType.CHAT_ACTIVE);
				}
			}
			where.and();
			where.eq("is_read", conformById);
			where.and();
			where.ne("send_uid", uid);
			where.and();
			where.ne("reci_uid", 0);		//非通用表情
			msgBuilder.orderBy("id", ascend);
			return msgBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        return null;
    }
    
    /**
     * function	是否有重复申请的记录
     * @param sendUid
     * @param reciUid
     * @param content
     * @param key
     * @return
     */
    public boolean isSameReq(long sendUid,long reciUid,String content,long key) {
    	QueryBuilder<Msg, Long> msgBuilder = msgDao.queryBuilder();
    	try {
    		// Counts rows with this sender, receiver and msg_key, plus content when given, with
    		// single quotes in content doubled first; errors give false.
    		msgBuilder.setCountOf(true);
    		Where<Msg,Long> where = msgBuilder.where();
    		where.eq("send_uid", sendUid).and().eq("reci_uid", reciUid).and().eq("msg_key", key);
    		if (content!=null) {
				content= content.replace("'", "''");
				where.and().eq("content", content);
    		}
			return msgBuilder.countOf()>0 ? true:false;
		} catch (SQLException e) {
			e.printStackTrace();
		}    	
    	return false;
    }
    
    /**
     * function	删除整条消息
     * @param msgId
     * @param threadId
     */
    public boolean delete(long msgId,long threadId) {
        boolean r = false;
        try {
            // Only a delete that removed a row posts the delete event for threadId.
            r = msgDao.deleteById(msgId)>0 ? true:false;
            if(r) {
                notifyMsgDelChanged(threadId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * function	删除与某角色的对话消息
     * @param role
     */
    public boolean delete(Role role) {
        // true means no SQL error, not that a row was removed; the delete event uses the role's id
        // as thread id and fires only when rows were removed.
        boolean r = true;
        DeleteBuilder<Msg, Long> deleteBuilder = msgDao.deleteBuilder();
        Where<Msg, Long> where = deleteBuilder.where();
        try {
            build(role,where);
            if (deleteBuilder.delete()>0) {
                notifyMsgDelChanged(role.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            r = false;
        }
        return r;
    }
    
    /**
     * function	通用对话消息记录
     * @param role
     * @return
     * @throws SQLException
     */
	private static Where<Msg, Long> build(Role role, Where<Msg, Long> where) throws SQLException {
		// The owner uid is read from LocalAccountManager on each call. For a non-square User, rows
		// match messages in either direction between the two users; for any other role, reci_uid
		// must equal the role id. Each branch leaves one combined clause, which callers'
		// where.and(build(...), x) relies on, because and with arguments merges the most recent
		// clauses.
		long uid = LocalAccountManager.getInstance().getUid();
		if(role instanceof User && !role.isSquareRole()){	//个人消息
        	where.and(where.eq("uid", uid),
        			where.or(
        					where.and(where.eq("send_uid", uid), where.eq("reci_uid", role.getId())),
        					where.and(where.eq("send_uid", role.getId()), where.eq("reci_uid", uid)))
        			);
        	where.and().eq("chat_type", role.getChatType());
    		where.and().ne("msg_type", MsgType.MSG_SYSTEM);	//不显示对话记录中的系统消息
        }else{		//活动/圈子消息
        	where.eq("uid", uid);
        	where.and();
			where.eq("reci_uid", role.getId());
			where.and().eq("chat_type", role.getChatType());
    		where.and().ne("msg_type", MsgType.MSG_SYSTEM);	//不显示对话记录中的系统消息
        }
		return where;
	}
	

	/**
	 * function	聊天记录时间分隔处理
	 * @param msgs
	 * @return
	 */
	public static List<Msg> spiltTime(List<Msg> msgs) {
		// Null or empty input gives null. Flags are set in place on the given list, which is then
		// returned. The first message always gets a separator, and the first message's chat type
		// picks the rule for the whole list.
		if (msgs==null||msgs.size()==0) {
			return null;
		}
		Msg last = msgs.get(0);
		boolean isFirstOne = true;
		if (last.getChat_type() == ChatType.CHAT_ACTIVE) {
			// Activity chats split by calendar day: timeDay starts at local midnight of the first
			// message and moves forward by whole days. A first message at day D 10:00 sets timeDay
			// to D 00:00. A message at D+2 08:00 then has deta of 2 days 8 h, so it gets a
			// separator and timeDay moves to D+2 00:00; one at D 23:00 would not.
			final long ONEDAY = 24*60*60*1000;
			long timeDay;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(last.getTime());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			timeDay = calendar.getTimeInMillis();
			for (Msg msg : msgs) {
				if (isFirstOne) {
					msg.isTimeSpilt =true;
					isFirstOne = false;
				}else {
					long deta = msg.getTime()-timeDay;
					if (deta<ONEDAY) {
						msg.isTimeSpilt = false;
					}else {
						msg.isTimeSpilt = true;
						timeDay = timeDay + deta/ONEDAY * ONEDAY;
					}
				}
			}
		}else {
			// Other chats split when more than 60000 ms passed since the previous message: times
			// 10:00:00, 10:00:30 and 10:02:00 give a separator only on the third. Flags are only
			// set true here, so a flag already true stays true.
			for (Msg msg : msgs) {
				if (isFirstOne) {
					msg.isTimeSpilt =true;
					isFirstOne = false;
				}else if (msg.getTime() - last.getTime()>60000) {
					msg.isTimeSpilt = true;
				}
				last =msg;
			}
		}
		return msgs;
	}
    
    protected void notifyMsgListChanged(long threadId) {
        // The thread id is narrowed to int for the event payload.
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_LIST_CHANGE, (int)threadId);
    }
    
    protected void notifyMsgDelChanged(long threadId) {
        MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_DEL_CHANGE, (int)threadId);
    }
}
