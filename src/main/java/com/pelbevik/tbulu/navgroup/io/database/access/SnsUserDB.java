/*
 * Keeps friend-application records (SnsUser rows) per local uid through a lazily built singleton
 * DAO, which reset fetches again whenever the inherited dirty flag is set. Writes keep
 * UserMapCache's new-friend counters and MsgCache's conversation entry in step, then post
 * EVENT_SNS_LIST_CHANGE through notifySnsChanged. Read methods print errors and return null or 0.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.SnsUser;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;
import java.util.concurrent.Callable;

public class SnsUserDB extends DB {
	private	Dao<SnsUser, Long> snsDao;
	
	private static class SnsUserDBHolder {
        private static final SnsUserDB INSTANCE = new SnsUserDB();
    }
	
    private SnsUserDB() {
        reset();	
    }

	public static SnsUserDB getInstance() {
		return SnsUserDBHolder.INSTANCE.reset();
	}

	public SnsUserDB reset() {
		if(isDirty) {
			try {
		        snsDao = MainApplication.getContext().getHelper().getDao(SnsUser.class);
		        isDirty = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	/**
	 * function	获取申请列表
	 * @param uid
	 * @return
	 */
	public List<SnsUser> getList(long uid) {
		List<SnsUser> r = null;
		try {
			QueryBuilder<SnsUser, Long> snsBuilder=snsDao.queryBuilder();
			snsBuilder.where().eq("uid", uid);
			r = snsBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	/**
	 * function	申请数（unRead为true时只计未读的）
	 * @param uid
	 * @return
	 */
	public int getCount(long uid,boolean unRead) {
		// With unRead true, only rows with is_read false are counted; errors give 0.
		int count =0;
		try {
			QueryBuilder<SnsUser, Long> snsBuilder=snsDao.queryBuilder();
			Where<SnsUser, Long> where = snsBuilder.where();
			where.eq("uid", uid);
			if (unRead) {
				where.and().eq("is_read", false);
			}
			snsBuilder.setCountOf(true);
			count = (int) snsBuilder.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

    /**
     * function	新增申请
     * @param snsUser
     */
    public void save(final SnsUser snsUser){
    	// The counter update, conversation entry and event follow only a create that succeeded;
    	// any exception, such as an existing row, is logged and nothing else changes.
    	try {
    		snsDao.create(snsUser);
    		//新的好友
    		UserMapCache.getInstance().addNewFriendNum(1);
    		//更新会话数据表
    		MsgCache.getInstance().addSnsToper(snsUser);
    		//通知申请列表变化
    		notifySnsChanged();
    	} catch (Exception e) {
    		Logger.d("-->exist sns!");
    	}
    }
    
    /**
     * function 新增申请（批量）
     * @param users
     */
    public void save(final List<SnsUser> users) {
    	// Null or empty lists return at once, which also keeps users.get(0) below valid.
    	if (users==null||users.size()==0) {
    		return;
    	}
    	try {
    		// Each created row adds one to the new-friend count, and failed rows are logged and
    		// skipped. MsgCache then gets the first list element, and one event is posted for the
    		// whole batch.
    		snsDao.callBatchTasks(new Callable<Void>() {
    			@Override
    			public Void call() throws Exception {
    				for (SnsUser snsUser : users) {
    					try {
							snsDao.create(snsUser);
							//新的好友
				    		UserMapCache.getInstance().addNewFriendNum(1);
						} catch (Exception e) {
							Logger.d("-->exist sns!");
						}
    				}
    				//更新会话数据表
    				MsgCache.getInstance().addSnsToper(users.get(0));
    				//通知申请列表变化
    				notifySnsChanged();
    				return null;
    			}
    		});
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    /**
     * function	设为等待状态
     * @param uid
     * @param userId
     */
    public void wait(long uid,long userId) {
		try {
			UpdateBuilder<SnsUser, Long> updateBuilder = snsDao.updateBuilder();
			// The waiting state is written as -1 in the avatar column of rows matching uid and
			// userId; the event is posted only when a row changed.
			updateBuilder.updateColumnValue("avatar", -1);
			updateBuilder.where().eq("uid", uid).and().eq("userId", userId);
			if (updateBuilder.update()>0) {
				notifySnsChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function	将我的所有申请记录设为已读
	 * @param uid
	 */
	public void readAll(final long uid) {
		try {
			UpdateBuilder<SnsUser, Long> updateBuilder =snsDao.updateBuilder();
			updateBuilder.updateColumnValue("is_read", true);
			// Only unread rows are touched, so the event fires only when some row actually changed
			// state.
			updateBuilder.where().eq("uid", uid).and().eq("is_read", false);
			if (updateBuilder.update()>0) {
				notifySnsChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * function	删除申请记录
	 * @param uid
	 * @param userId
	 */
	public void delete(long uid,long userId) {
		try {
			DeleteBuilder<SnsUser, Long> deleteBuilder = snsDao.deleteBuilder();
			deleteBuilder.where().eq("uid", uid).and().eq("userId", userId);
			// The pending history drops by one per call whenever any row was removed, not once per
			// removed row.
			if (deleteBuilder.delete()>0) {
				// 未处理的后台提醒table减一
				UserMapCache.getInstance().decNewFriendHistory();
				//通知申请列表变化
				notifySnsChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * function	清除申请记录
	 * @param uid
	 */
	public void clear(long uid) {
		DeleteBuilder<SnsUser, Long> updateBuilder = snsDao.deleteBuilder();
		try {
			updateBuilder.where().eq("uid", uid);
			updateBuilder.delete();
			// Posted even when no row was deleted.
			notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void notifySnsChanged(){
		// Static so the batch callable and outside callers can post it; the event carries no
		// payload.
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_SNS_LIST_CHANGE);
	}
}
