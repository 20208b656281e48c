/*
 * Keeps the latest position of each user in memory, backed by UserPosDB. getPos loads from the
 * database on a miss and caches the result. save updates the memory copy, forwards it to
 * UserCache, and optionally writes it through to the database. _get reads memory only and never
 * falls back to the database.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

import java.util.List;

public class UserPosCache extends BaseCache{
	private ConcurrentCrossList<Long, UserPos> userPosCache=new ConcurrentCrossList<Long, UserPos>();
	public static final UserPosCache getInstance(){
		return UserPosCacheHolder.INSTANCE;
	}
	@Override
	public void init() {
	}
	@Override
	public void destroy() {
	}
	private static class UserPosCacheHolder{
		private static final UserPosCache INSTANCE=new UserPosCache();
	}
	private UserPosCache(){
		
	}
	public UserPos _get(long uid){
		return userPosCache.get(uid);
	}
	public UserPos getPos(long uid){
		UserPos pos=null;
		if(userPosCache.containsKey(uid)){
			pos=userPosCache.get(uid);
		}
		else{
			// On a miss the stored row is looked up with uid as its id, and caching it under
			// pos.id makes later calls for the same uid hit memory.
			pos=UserPosDB.getInstance().getLastPos(uid);
			if(pos!=null)
				userPosCache.put(pos.id,pos);
		}
		return pos;
	}
	public void save(UserPos pos,boolean isSave){
		if(pos!=null){
			if(userPosCache.containsKey(pos.id)){
				userPosCache.update(pos.id, pos);
			}
			else{
				userPosCache.put(pos.id,pos);
			}
			// UserCache is refreshed on every save, even when isSave is false and nothing is
			// persisted.
			UserCache.getInstance().updateUserPos(pos);
			if(isSave)
				UserPosDB.getInstance().saveUserPos(pos);
		}
	}
	public void save(List<UserPos> list){
		if(list==null||list.size()==0) return;
		for(UserPos pos:list){
			// List saves always persist each position as well as caching it.
			save(pos,true);
		}
	}
}
