/*
 * Keeps a local table of accounts that have logged in, reached through one lazily created instance
 * whose ORMLite Dao is fetched again whenever the inherited isDirty flag is set. save first writes
 * the user through UserDB. It then either updates the login time and password of an existing row
 * for that user id, or creates a new row. Lookups find an account by user id, by most recent login
 * time, or by name plus password. Most failures are printed and turned into false, null or the
 * unchanged input, while getAccount passes SQLException on to the caller.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

import java.sql.SQLException;

/**
 * 本地用户账户缓存(历史登录缓存)
 */
public class AccountDB extends DB {

	private Dao<LocalAccount, Long> accountDao;
	/**
	 * Holder class: the JVM creates INSTANCE during class initialization, on the first getInstance
	 * call.
	 */
	private static class AccountDBHolder{
		private static final AccountDB INSTANCE = new AccountDB();
	}
	private AccountDB(){
		reset();
	}
	public static AccountDB getInstance(){
		// reset runs on every call, so a Dao dropped when the database was marked dirty is fetched
		// again before the caller uses it.
		return AccountDBHolder.INSTANCE.reset();
	}
	
	/**数据库标记为脏时重新获取Dao*/
	public AccountDB reset() {
		if(isDirty){
			try {
				accountDao = MainApplication.getContext().getHelper().getDao(LocalAccount.class);
				// If getDao throws, isDirty stays true and the next getInstance tries again, while
				// accountDao keeps its previous value.
				isDirty=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	/**
	 * 尝试保存user至数据库的LocalAccount中.<br>
	 * 读取数据库，存在则立即更新登录时间和密码，不存在则创建并保存之
	 * */
	public LocalAccount save(LocalAccount account) {
		try {
			UserDB.getInstance().saveUser(account.user, false);
			QueryBuilder<LocalAccount, Long> queryBuilder = accountDao.queryBuilder();
			queryBuilder.where().eq("userId", account.user.getId());
			LocalAccount dbAccount = queryBuilder.queryForFirst();
			// The timestamp is set on the passed account in both branches, so a newly created row
			// carries it too.
			account.lastLogginTime=System.currentTimeMillis();
			if(dbAccount!=null){//已存在,则立即完成快速更新
				UpdateBuilder<LocalAccount, Long> updateBuilder = accountDao.updateBuilder();
				updateBuilder.updateColumnValue("last_loggin_time", account.lastLogginTime);
				updateBuilder.updateColumnValue("password", account.getPassword());
				// Matches the row's primary key, not userId, so only the row returned by
				// queryForFirst is changed.
				updateBuilder.where().eq("id", dbAccount.id);
				updateBuilder.update();
				// Copies the written values into the loaded object so the returned instance
				// matches the row without reading it again.
				dbAccount.setPassword(account.getPassword());
				dbAccount.lastLogginTime=account.lastLogginTime;
				return dbAccount;
			}else {//不存在则直接创建之
				accountDao.create(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return account;
	}
	
	/* 检查本地登录缓存的基础信息是否已就绪 */
	public boolean isBaseReady(long userId) {
		try {
			QueryBuilder<LocalAccount, Long> queryBuilder = accountDao.queryBuilder();
			queryBuilder.where().eq("userId", userId);
			LocalAccount dbAccount = queryBuilder.queryForFirst();
			if(dbAccount!=null){
				return dbAccount.isReady();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/* 重置缓存基础信息为可用状态 */
	public void setBaseReady(long userId) {
		try {
			UpdateBuilder<LocalAccount, Long> updateBuilder = accountDao.updateBuilder();
			// Writes the current time to every row with this userId; a user with no row has
			// nothing to update and nothing is reported.
			updateBuilder.updateColumnValue("last_update_time", System.currentTimeMillis());
			updateBuilder.where().eq("userId", userId);
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean updatePwd(long id,String pwd){
		boolean result = false;
		UpdateBuilder<LocalAccount, Long> updateBuilder = accountDao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("password", pwd);
			updateBuilder.where().eq("id", id);
			if(updateBuilder.update()>0){
				result=true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取最后一次登录的账户;如果没有,会返回null;
	 * */
	public LocalAccount getLastLoggedAccount() {
		QueryBuilder<LocalAccount, Long> queryBuilder = accountDao.queryBuilder();
		// false means descending, so the row with the largest last_loggin_time is returned first.
		queryBuilder.orderBy("last_loggin_time", false);//降序
		LocalAccount account = null;
		try {
			account = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return account;
	}
	public LocalAccount getAccount(String accountName,String pwd,AccountType loginType) throws SQLException{
		User user=UserDB.getInstance().getUserByName(accountName,loginType);
		if(user==null){
			return null;
		}
		QueryBuilder<LocalAccount, Long> queryBuilder = accountDao.queryBuilder();
		Where<LocalAccount, Long> where = queryBuilder.where();
		where.eq("password", pwd==null?"":pwd).and().eq("userId", user.getId());
		return queryBuilder.queryForFirst();
	}
}
