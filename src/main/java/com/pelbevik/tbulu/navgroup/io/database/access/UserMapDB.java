/*
 * Reads and writes UserMap rows through one ORMLite Dao, where each row links a userId to a hostId
 * under a HostType. Every query and delete filters on type and hostId, and single-row operations
 * add userId through build, so those three columns together identify one mapping. getInstance
 * returns the shared instance after reset, which fetches the Dao from the application helper while
 * the inherited isDirty flag is set. Saving tries an insert first and falls back to updating the
 * matching row's editable columns.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class UserMapDB extends DB{
	/**用户的映射关系数据库操作句柄**/
	protected Dao<UserMap,Long> userMapDao;
	private UserMapDB(){
		reset();
	}
	private static class UserMapDBHolder{
		private static final UserMapDB INSTANCE = new UserMapDB();
	}
	public static UserMapDB getInstance(){
		// Calling reset on every access means a Dao lookup that failed, or an isDirty flag set
		// again, is retried before the caller touches userMapDao.
		return UserMapDBHolder.INSTANCE.reset();
	}
	@Override
	public UserMapDB reset(){
		if(isDirty){
			try {
				userMapDao=MainApplication.getContext().getHelper().getDao(UserMap.class);
				// The flag is cleared only after getDao returns, so a thrown lookup leaves it set
				// and the next getInstance tries again.
				isDirty=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public UserMap asFriend(long uid,long userId) throws SQLException{
		// Friends are mappings of type HOST_CONTACTS hosted by uid, so a friend lookup is a member
		// lookup with that type.
		return asMember(uid,userId, HostType.HOST_CONTACTS);
	}
	/**获取用户map**/
	public UserMap asMember(long uid,long userId,HostType type) throws SQLException{
		QueryBuilder<UserMap,Long> builder=userMapDao.queryBuilder();
		Where<UserMap,Long> where=builder.where();
		build(where, uid, type, userId);
		// Returns the first match, or null when uid has no mapping to userId under type.
		return where.queryForFirst();
	}
	/**判断用户是不是群用人**/
	public boolean isMemberMap(long uid,long userId,HostType type) throws SQLException{
		QueryBuilder<UserMap,Long> queryBuilder = userMapDao.queryBuilder();
		queryBuilder.setCountOf(true);
        Where<UserMap, Long> where=queryBuilder.where();
        build(where, uid, type, userId);
        // Runs a SELECT COUNT instead of loading rows, and any count above zero means the mapping
        // exists.
        return queryBuilder.countOf()>0;
	}
	/**获取用户信息**/
	public List<UserMap> asMembers(long uid,List<Long> userId,HostType type) throws SQLException{
		QueryBuilder<UserMap,Long> builder=userMapDao.queryBuilder();
		Where<UserMap,Long> where=builder.where();
		where.eq("type",type);
		where.and();
		where.eq("hostId",uid);
		where.and();
		where.in("userId",userId);
		// The IN clause returns only mappings that exist, so ids in the list that have no row are
		// simply absent from the result.
		return where.query();
	}
	/**获取群中的成员**/
	public List<UserMap> getUsers(HostType type,long gid) throws SQLException{
		QueryBuilder<UserMap,Long> builder=userMapDao.queryBuilder();
		Where<UserMap,Long> where=builder.where();
		where.eq("type",type);
		where.and();
		where.eq("hostId",gid);
		return userMapDao.query(builder.prepare());
	}
	/**获取需要更新的用户**/
	public List<Long> getUpdateableUsers(HostType type,long gid,boolean ver) throws SQLException{
		List<Long> users=new ArrayList<Long>();
		// Joins each mapping to its t_user row. With ver set, only users whose version exceeds
		// local_version are kept: version 5 against local_version 3 qualifies, while 3 against 3
		// does not.
		String sql=" select a.userId from t_user_map a,t_user b "+
				" where a.type=? and a.hostId=? and a.userId=b.id"+
				(ver?" and b.version>b.local_version":"");
		// Declaring the single result column as LONG makes each row hold a Long, which the cast
		// below relies on.
		GenericRawResults<Object[]> result=userMapDao.queryRaw(sql,
				new DataType[]{DataType.LONG},
				type.ordinal()+"",gid+"");
		List<Object[]> resultVal=result.getResults();
		for(Object[] os:resultVal){
			users.add((Long)os[0]);
		}
		return users;
	}
	/**删除用户映射**/
	public int deleteUserMaps(HostType type,long gid,List<Long> users) throws Exception{
		DeleteBuilder<UserMap, Long> deleteBuilder = userMapDao.deleteBuilder();
		Where<UserMap, Long> where=deleteBuilder.where();
		where.eq("type",type);
		where.and();
		where.eq("hostId", gid);
		where.and();
        where.in("userId",users);
		return deleteBuilder.delete();
	}
	/**删除用户映射**/
	public int deleteUserMapsNotin(HostType type,long gid,List<Long> users) throws SQLException{
		DeleteBuilder<UserMap, Long> deleteBuilder = userMapDao.deleteBuilder();
		Where<UserMap, Long> where=deleteBuilder.where();
		where.eq("type",type);
		where.and();
		where.eq("hostId", gid);
		where.and();
		where.notIn("userId",users);
		return deleteBuilder.delete();
	}
	public int deleteUserMaps(HostType type,long gid) throws SQLException{
		DeleteBuilder<UserMap, Long> deleteBuilder = userMapDao.deleteBuilder();
		Where<UserMap, Long> where=deleteBuilder.where();
		where.eq("type",type);
		where.and();
		where.eq("hostId", gid);
		return deleteBuilder.delete();
	}
	public int deleteUserMaps(HostType type,List<Long> gids) throws Exception{
		DeleteBuilder<UserMap, Long> deleteBuilder = userMapDao.deleteBuilder();
		Where<UserMap, Long> where=deleteBuilder.where();
		where.eq("type",type);
		where.and();
		where.in("hostId", gids);
		return deleteBuilder.delete();
	}
	/**保存用户映射**/
	public boolean saveUserMaps(List<UserMap> users){
		// Returns false for null or empty input. Otherwise it returns true whether or not each
		// individual save succeeded.
		if(users==null||users.size()==0) return false;
		for(UserMap um:users){
			saveUserMap(um);
		}
		return true;
	}
	public boolean saveUserMap(UserMap um){
		boolean bool=false;
		try {
			bool=userMapDao.create(um)>0;
		} catch (Exception e) {
			// Any failure of the insert, such as an existing row, falls back to rewriting all four
			// editable columns of the row with the same type, hostId and userId.
			bool=update(um,-1);
		}
		return bool;
	}
	/**更新用户映射**/
	public boolean update(UserMap um,int index){
		boolean bool=false;
		if(um!=null){
			try {
				UpdateBuilder<UserMap,Long> builder=userMapDao.updateBuilder();
				Where<UserMap,Long> where=builder.where();
				// index 0 to 3 writes only remark, manage_level, is_share_pos or
				// is_allow_modify_card respectively, and a negative index writes all four. The
				// result is true only when at least one row changed; exceptions are printed and
				// give false.
				if(index==0||index<0)
					builder.updateColumnValue("remark", um.remark==null?null:um.remark);
				if(index==1||index<0)
					builder.updateColumnValue("manage_level",um.manage_level);
				if(index==2||index<0)
					builder.updateColumnValue("is_share_pos",um.is_share_pos);
				if(index==3||index<0)
					builder.updateColumnValue("is_allow_modify_card",um.is_allow_modify_card);
				build(where,um.hostId,um.type,um.userId);
				bool=builder.update()>0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bool;
	}
	/**获取B中不在A中的用户列表**/
	public List<UserMap> getNotInUsers(HostType typeA,long hostIdA,HostType typeB,long hostIdB) throws SQLException{
		QueryBuilder<UserMap,Long> inBuilder=userMapDao.queryBuilder();
		// The inner query yields host A's userIds and is embedded as a NOT IN subquery. With A
		// holding users {1,2} and B holding {2,3}, only B's row for user 3 is returned.
		inBuilder.selectColumns("userId");
		inBuilder.where().eq("type", typeA).and().
			eq("hostId",hostIdA);
		QueryBuilder<UserMap,Long> nInBuilder=userMapDao.queryBuilder();
		nInBuilder.where().eq("type", typeB).and().
			eq("hostId",hostIdB).and().
			notIn("userId",inBuilder);
		return nInBuilder.query();
	}
	/**获取成员人数**/
	public long getCount(HostType type,long gid) throws SQLException{
		QueryBuilder<UserMap,Long> queryBuilder = userMapDao.queryBuilder();
		queryBuilder.setCountOf(true);
        Where<UserMap, Long> where=queryBuilder.where();
        where.eq("type",type);
		where.and();
		where.eq("hostId",gid);
        // Counts the members of one host without loading them, e.g. a group gid holding three
        // mappings of type returns 3.
        return userMapDao.countOf(queryBuilder.prepare());
	}
	/**
	 * Appends type = ? AND hostId = ? AND userId = ? to the Where. Every caller passes one with no
	 * clauses yet.
	 */
	private Where build(Where where,long hostId,HostType type,long userId) throws SQLException{
		where.eq("type",type);
		where.and();
		where.eq("hostId",hostId);
		where.and();
		where.eq("userId",userId);
		return where;
	}
}
