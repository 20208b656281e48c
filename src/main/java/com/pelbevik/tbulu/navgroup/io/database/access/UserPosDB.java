/*
 * Persists and reads UserPos rows through an ORMLite Dao keyed by id, where createOrUpdate inserts
 * a new row or replaces the row with the same id. The instance is created on the first getInstance
 * call, and reset reloads the Dao while the inherited isDirty flag is set, clearing the flag only
 * on success.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import java.sql.SQLException;
import java.util.List;

public class UserPosDB extends DB{
	private Dao<UserPos,Long> userPosDao;
	private static UserPosDB instance;
	public static UserPosDB getInstance(){
		if(instance==null) instance=new UserPosDB();
		return instance.reset();
	}
	private UserPosDB(){
		reset();
	}
	public UserPosDB reset(){
		if(isDirty){
			try {
				userPosDao=MainApplication.getContext().getHelper().getDao(UserPos.class);
				isDirty=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public void saveUserPos(List<UserPos> list){
		if(list==null||list.size()==0) return;
		for(UserPos pos:list){
			try {
				// A failing row is printed and skipped, so the remaining positions are still
				// saved.
				userPosDao.createOrUpdate(pos);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	public boolean saveUserPos(UserPos pos){
		if(pos==null) return false;
		try {
			userPosDao.createOrUpdate(pos);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
	}
	public UserPos getLastPos(long uid){
		try {
			// The user id serves as the row id, so this returns that user's single stored
			// position, or null when none exists or the query throws.
			return userPosDao.queryForId(uid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
