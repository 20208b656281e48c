/*
 * Stores VisitUser records kept under a user uid, where a visitor is identified by userId within
 * that uid. New records are also handed to MsgCache, and changes announce themselves with
 * EVENT_MSG_VISIT_ACTION on the message bus. Deleting a single record decrements the new-friend
 * history counter in UserMapCache. Every method catches its own exceptions, so failures appear
 * only as logs, a null list or a zero count.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.VisitUser;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;
import java.util.concurrent.Callable;

public class VisitDB extends DB{
	private Dao<VisitUser,Long> visitDao;
	private VisitDB(){
		reset();
	}
	private static class VisitDBHolder{
		private static final VisitDB INSTANCE=new VisitDB();
	}
	public static VisitDB getInstance(){
		return VisitDBHolder.INSTANCE.reset();
	}
	public VisitDB reset(){
		if(isDirty){
			try {
				visitDao=MainApplication.getContext().getHelper().getDao(VisitUser.class);
				isDirty=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public List<VisitUser> getList(long uid){
		try {
			QueryBuilder<VisitUser,Long> builder=visitDao.queryBuilder();
			builder.where().eq("uid",uid);
			return builder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means the query threw, not that uid has no records; an empty uid gives an empty
		// list.
		return null;
	}
	public int getCount(long uid,boolean isRead){
		try {
			QueryBuilder<VisitUser,Long> builder=visitDao.queryBuilder();
			Where<VisitUser,Long> where=builder.where();
			where.eq("uid",uid);
			// With isRead true only records still unread are counted; with false every record of
			// uid is counted.
			if(isRead)
				where.and().eq("is_read",false);
			builder.setCountOf(true);
			Logger.d("-->getCount zan!"+(int)builder.countOf());
			// The long count is narrowed to int.
			return(int)builder.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void save(long uid,VisitUser user) {
		try {
			List<VisitUser> visitUsers= getList(uid);
			if(visitUsers!=null&&visitUsers.size()>0){
				for (VisitUser one : visitUsers) {
					// An earlier record from the same visitor is removed first so each visitor
					// appears once. Each such removal goes through delete, so it also decrements
					// the new-friend counter and sends an event.
					if(one.userId==user.userId){
						delete(uid, one.userId);
					}
				}
				
			}
			visitDao.create(user);
			MsgCache.getInstance().addVisit(user);
			notifySnsChanged();
		} catch (Exception e) {
			// When create throws, MsgCache and the event are skipped and the failure is only
			// logged.
			Logger.d("-->exist zan!"+e);
		}
	}
	public void save(final long uid,final List<VisitUser> users){
		if(users==null||users.size()==0) return;
		try{
			// callBatchTasks runs all inserts as one batch. A failed insert is logged and skipped
			// so the rest continue.
			visitDao.callBatchTasks(new Callable<Void>(){
				@Override
				public Void call() throws Exception {
					for(VisitUser one:users){
						try {
							visitDao.create(one);
						} catch (Exception e) {
							Logger.d("-->exist zan!");
						}
					}
					// Only the first record of the list reaches MsgCache, and one event covers the
					// whole batch, whether or not every insert succeeded.
					MsgCache.getInstance().addVisit(users.get(0));
					notifySnsChanged();
					return null;
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**将某人的avatar置为-1**/
	public void wait(long uid,long userId){
		try {
			UpdateBuilder<VisitUser,Long> builder=visitDao.updateBuilder();
			// Writes -1 into the avatar column of the one visitor's record, and the event fires
			// only when a row was updated.
			builder.updateColumnValue("avatar", -1);
			builder.where().eq("uid",uid).and().eq("userId", userId);
			boolean bool=builder.update()>0;
			if(bool) notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**全部标为已读**/
	public void readAll(long uid){
		try {
			UpdateBuilder<VisitUser,Long> builder=visitDao.updateBuilder();
			builder.updateColumnValue("is_read", true);
			// Matching only unread rows makes the update count zero when nothing was unread, so no
			// event is sent then.
			builder.where().eq("uid",uid).and().eq("is_read",false);
			boolean bool= builder.update()>0;
			if(bool) notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**删除访问记录**/
	public void delete(long uid,long userId){
		try {
			DeleteBuilder<VisitUser,Long> builder=visitDao.deleteBuilder();
			builder.where().eq("uid",uid)
				.and().eq("userId",userId);
			boolean bool= builder.delete()>0;
			if(bool) {
				// The counter drops once per call, not per deleted row, and only when something
				// was deleted.
				UserMapCache.getInstance().decNewFriendHistory();
				notifySnsChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**清空访问记录**/
	public void clear(long uid){
		try {
			DeleteBuilder<VisitUser,Long> builder=visitDao.deleteBuilder();
			builder.where().eq("uid",uid);
			builder.delete();
			// Unlike delete, this leaves the new-friend counter untouched and sends the event even
			// when uid had no records.
			notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void notifySnsChanged(){
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_VISIT_ACTION);
	}
}
