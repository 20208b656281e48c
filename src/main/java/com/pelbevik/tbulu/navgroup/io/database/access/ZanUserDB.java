/*
 * Stores ZanUser records kept under a user uid, following the same pattern as the visit store.
 * Inserted records are handed to MsgCache, and changes send EVENT_MSG_ZAN_ACTION on the message
 * bus. Deleting one record decrements UserMapCache's new-friend counter. Unlike the visit store,
 * saving inserts directly without first removing an earlier record from the same userId.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.ZanUser;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.List;
import java.util.concurrent.Callable;

public class ZanUserDB extends DB{
	private Dao<ZanUser,Long> zanDao;
	private ZanUserDB(){
		reset();
	}
	private static class ZanUserDBHolder{
		private static final ZanUserDB INSTANCE=new ZanUserDB();
	}
	public static ZanUserDB getInstance(){
		return ZanUserDBHolder.INSTANCE.reset();
	}
	public ZanUserDB reset(){
		if(isDirty){
			try {
				zanDao=MainApplication.getContext().getHelper().getDao(ZanUser.class);
				isDirty=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public List<ZanUser> getList(long uid){
		try {
			QueryBuilder<ZanUser,Long> builder=zanDao.queryBuilder();
			builder.where().eq("uid",uid);
			return builder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means the query threw; a uid with no records gives an empty list.
		return null;
	}
	public int getCount(long uid,boolean isRead){
		try {
			QueryBuilder<ZanUser,Long> builder=zanDao.queryBuilder();
			Where<ZanUser,Long> where=builder.where();
			where.eq("uid",uid);
			// isRead true restricts the count to unread records. Any error gives 0.
			if(isRead)
				where.and().eq("is_read",false);
			builder.setCountOf(true);
			Logger.d("-->getCount zan!"+(int)builder.countOf());
			return(int)builder.countOf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void save(ZanUser user) {
		try {
			zanDao.create(user);
			MsgCache.getInstance().addZan(user);
			notifySnsChanged();
		} catch (Exception e) {
			// When create throws, the record is neither cached nor announced; the failure is only
			// logged.
			Logger.d("-->exist zan!"+e);
		}
	}
	public void save(final List<ZanUser> users){
		if(users==null||users.size()==0) return;
		try{
			// All inserts run in one batch, and a failing insert is logged while the loop
			// continues.
			zanDao.callBatchTasks(new Callable<Void>(){
				@Override
				public Void call() throws Exception {
					for(ZanUser one:users){
						try {
							zanDao.create(one);
						} catch (Exception e) {
							Logger.d("-->exist zan!");
						}
					}
					// Only the first record reaches MsgCache, and one event is sent for the whole
					// list.
					MsgCache.getInstance().addZan(users.get(0));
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
			UpdateBuilder<ZanUser,Long> builder=zanDao.updateBuilder();
			// Only the record of userId under uid gets avatar -1, and no event is sent when
			// nothing matched.
			builder.updateColumnValue("avatar", -1);
			builder.where().eq("uid", uid).and().eq("userId", userId);
			boolean bool=builder.update()>0;
			if(bool) notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**全部标为已读**/
	public void readAll(long uid){
		try {
			UpdateBuilder<ZanUser,Long> builder=zanDao.updateBuilder();
			builder.updateColumnValue("is_read", true);
			// Filtering on is_read false means already-read records are not rewritten and a zero
			// update sends no event.
			builder.where().eq("uid", uid).and().eq("is_read", false);
			boolean bool= builder.update()>0;
			if(bool) notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**删除点赞历史记录**/
	public void delete(long uid,long userId){
		try {
			DeleteBuilder<ZanUser,Long> builder=zanDao.deleteBuilder();
			builder.where().eq("uid",uid)
				.and().eq("userId",userId);
			boolean bool= builder.delete()>0;
			if(bool) {
				// Decrements the counter once and announces the change only when a record was
				// actually removed.
				UserMapCache.getInstance().decNewFriendHistory();
				notifySnsChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**清空点赞历史记录**/
	public void clear(long uid){
		try {
			DeleteBuilder<ZanUser,Long> builder=zanDao.deleteBuilder();
			builder.where().eq("uid",uid);
			builder.delete();
			// Sent unconditionally, and the new-friend counter is not adjusted for the cleared
			// records.
			notifySnsChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void notifySnsChanged(){
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_MSG_ZAN_ACTION);
	}
}
