/*
 * Caches membership records (UserMap) for three kinds of host: one flat list for the local
 * account's contacts, and one list per group or active, keyed by host id. Reads check these
 * in-memory lists first and fall back to UserMapDB when a host is missing. Writes change memory
 * first, then send change events through MessageBus or the group, active and user caches, then
 * persist to the database. init loads the contacts and the new-friend counters from the database,
 * so contact lookups before it find nothing; destroy clears only the contacts list. One shared
 * instance is reached through getInstance.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UserMapCache extends BaseCache {
	/**
	 * Maps group host id to that host's members, keyed by user id. Once a host id has a list,
	 * reads and counts for that host use it and no longer query the database.
	 */
	private ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>> groupMapCache = new ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>>();
	/**
	 * Same layout as the group map, for actives.
	 */
	private ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>> activeMapCache = new ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>>();

	/**
	 * Contacts of the local account, keyed by user id. There is a single list, so the hostId
	 * arguments of contact paths are not used to pick it.
	 */
	private ConcurrentCrossList<Long, UserMap> friendMapCache = new ConcurrentCrossList<Long, UserMap>();

	public static final UserMapCache getInstance() {
		return UserMapCacheHolder.INSTANCE;
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
	 */
	private static class UserMapCacheHolder {
		private static final UserMapCache INSTANCE = new UserMapCache();
	}
	
	private UserMapCache() {
		
	}
	
	/**
	 * Stays true until endLoading runs or init finds stored contacts; init sets it back to true
	 * when the database has none. An exception in init leaves it unchanged.
	 */
	private boolean listLoading = true;
	
	public boolean isListLoading() {
		return listLoading;
	}
	
	public void endLoading() {
		this.listLoading = false;
	}
	
	/**
	 * Plain array with no synchronization; init replaces it with a fresh zeroed array.
	 */
	private int[] newFriendInfo = new int[2];//0 历史 1 未读
	
	public boolean isNewFriendHistory() {
		return newFriendInfo[0] > 0;
	}
	
	public int getNewFriendNum() {
		return newFriendInfo[1];
	}
	
	/**
	 * Adds to both slots. For example, {3, 1} plus 2 gives {5, 3}; resetNewFriendNum then gives
	 * {5, 0}, so isNewFriendHistory stays true.
	 */
	public void addNewFriendNum(int dx) {
		newFriendInfo[1] += dx;
		newFriendInfo[0] += dx;
	}
	
	public void resetNewFriendNum() {
		newFriendInfo[1] = 0;
	}
	
	public void decNewFriendHistory() {
		newFriendInfo[0] --;
	}

	/**
	 * Only HOST_GROUP and HOST_ACTIVE map to a cache; any other type gives null. Callers must
	 * handle contacts and strangers before calling this.
	 */
	private ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>> getMapCache(HostType type) {
		ConcurrentHashMap<Long, ConcurrentCrossList<Long, UserMap>> cache = null;
		if(type == HostType.HOST_GROUP) {
			cache = groupMapCache;
		} else if(type == HostType.HOST_ACTIVE) {
			cache = activeMapCache;
		}
		return cache;
	}

	private void _add(long hostId, HostType type, UserMap map) {
		// Null entries, a null type and non-positive host ids are dropped silently.
		if(map == null || type == null || hostId <= 0) {
			return;
		}
		if(type == HostType.HOST_CONTACTS) {
			friendMapCache.put(map.userId, map);
		} else {
			// putIfAbsent keeps one list per host when two threads both see it missing; the get
			// below then returns whichever list was stored.
			if(!getMapCache(type).containsKey(hostId)) {
				getMapCache(type).putIfAbsent(hostId, new ConcurrentCrossList<Long, UserMap>());
			}
			getMapCache(type).get(hostId).put(map.userId, map);
		}
	}

	/**
	 * Contacts clear the whole friend list whatever hostId is passed. A group or active keeps its
	 * now-empty list in the map, so later reads for that host return an empty list without going
	 * to the database.
	 */
	private void _clear(long hostId, HostType type) {
		if(type == HostType.HOST_CONTACTS) {
			friendMapCache.clear();
		} else {
			if(getMapCache(type).containsKey(hostId)) {
				getMapCache(type).get(hostId).clear();
			}
		}
	}

	/**
	 * Cache-only lookup: strangers always give null and nothing is loaded from the database.
	 */
	private UserMap _get(long hostId, HostType type, long userId) {
		UserMap map = null;
		if(type == HostType.HOST_CONTACTS) {
			map = friendMapCache.get(userId);
		} else if(type == HostType.HOST_STRANGER) {
			// strangers are not cached
		} else {
			if(getMapCache(type).containsKey(hostId)) {
				map = getMapCache(type).get(hostId).get(userId);
			}
		}
		return map;
	}

	@Override
	public void init() {
		// Counters are reset before reloading, so a failed count query leaves them at zero.
		newFriendInfo = new int[2];
		try {
			List<UserMap> list = UserMapDB.getInstance().getUsers(HostType.HOST_CONTACTS, LocalAccountManager.getInstance().getUid());
			if(null != list && list.size() > 0) {
				List<Long> idsList = new ArrayList<Long>();
				for (UserMap one : list) {
					friendMapCache.put(one.userId, one);
					idsList.add(one.userId);
				}

				// Hands the friend ids to UserCache once every contact is stored in memory.
				UserCache.getInstance().initFriend(idsList);
				listLoading = false;
			} else {
				listLoading = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Slot 0 holds the count queried with false, slot 1 the count queried with true.
			newFriendInfo[0] = SnsUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), false);
			newFriendInfo[1] = SnsUserDB.getInstance().getCount(LocalAccountManager.getInstance().getUid(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		// Group and active lists and the new-friend counters are kept.
		friendMapCache.clear();
	}
	
	/**
	 * 获得某用户的好友信息
	 * */
	public UserMap asFriend(long hostId, long userId) {
		// hostId is passed through, but the contacts lookup ignores it.
		return asMember(hostId, HostType.HOST_CONTACTS, userId);
	}

	/**
	 * 获得某用户的成员或好友信息
	 * */
	public UserMap asMember(long hostId, HostType type, long userId) {
		// A contacts miss is final and never falls back to the database. Other types load the
		// entry from the database; it is cached only into a host list that is already loaded, so
		// the lookup leaves no partial list. A null result is dropped by _add.
		UserMap cache = _get(hostId, type, userId);
		if(type != HostType.HOST_CONTACTS && cache == null) {
			try {
				cache = UserMapDB.getInstance().asMember(hostId, userId, type);
				if(getMapCache(type).containsKey(hostId))
					_add(hostId, type, cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cache;
	}

	/**
	 * 只从缓存获得某用户的成员或好友信息，缓存里面没有的话直接返回null
	 * */
	public UserMap _asMember(long hostId, HostType type, long userId) {
		// Unlike asMember, this never reaches the database, even for group or active members.
		return _get(hostId, type, userId);
	}

	/**
	 * 用户是不是成员或好友
	 * */
	public boolean isMember(long hostId, long userId, HostType type) {
		return asMember(hostId, type, userId) != null;
	}

	/**
	 * 用户是不是好友
	 * */
	public boolean isFriend(long userId) {
		// Because contact lookups never fall back to the database, this reflects only what init
		// and later saves put in memory.
		return asFriend(LocalAccountManager.getInstance().getUid(), userId) != null;
	}
	
	/**
	 * 获得好友备注，不是好友返回null @see asMember
	 * */
	public String asFriendMark(long userId) {
		UserMap um = asMember(LocalAccountManager.getInstance().getUid(), HostType.HOST_CONTACTS, userId);
		return um == null?null:um.remark;
	}

	/**
	 * @warn 只能查询, 有数据库交互
	 * */
	public List<UserMap> asMember(long hostId, List<Long> userIds, HostType type) {
		List<UserMap> list = new ArrayList<UserMap>();
		// Contacts: ids not in the friend list are skipped; the result follows the order of
		// userIds.
		if(type == HostType.HOST_CONTACTS) {
			for(Long id : userIds) {
				if(friendMapCache.containsKey(id)) {
					list.add(friendMapCache.get(id));
				}
			}
		} else {
			// If the host has no cached list, one database query fetches all the requested ids,
			// and each result is added to the cache.
			if(!getMapCache(type).containsKey(hostId)) {
				try {
					list = UserMapDB.getInstance().asMembers(hostId, userIds, type);
					if(null != list && list.size() > 0) {
						for (UserMap userMap : list) {
							userMap.getUser();
							_add(hostId, type, userMap);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} else {
				// If the host is cached, each id goes through the single-member asMember, which
				// may query the database once per miss.
				for(Long id : userIds) {
					UserMap one = asMember(hostId, type, id);
					if(one != null) {
						list.add(one);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 获得所有
	 * */
	public List<UserMap> getUserMaps(HostType type, long hostId) {
		List<UserMap> list = null;
		// The result is the cached list, or the database list for an uncached host; it is null if
		// the query throws.
		if(type == HostType.HOST_CONTACTS) {
			list = friendMapCache.getList();
		} else {
			if(getMapCache(type).containsKey(hostId)) {
				list = getMapCache(type).get(hostId).getList();
			} else {
				try {
					list = UserMapDB.getInstance().getUsers(type, hostId);
					if(null != list && list.size() > 0) {
						for (UserMap userMap : list) {
							userMap.getUser();
							_add(hostId, type, userMap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					list = null;
				}
			}
		}

		return list;
	}

	/**
	 * @功能：取群或活动成员信息
	 * */
	public List<UserMap> getMembers(HostType type, long hostId) {
		List<UserMap> list = getUserMaps(type, hostId);
		// A null or empty list is returned unchanged, so this overload can return null.
		if(list == null || list.size() == 0) {
			return list;
		}

		List<UserMap> members = null;
		members = new ArrayList<UserMap>();
		// Entries whose getUser returns null are left out.
		for (UserMap one : list) {
			User user = one.getUser();
			if(user != null) {
				members.add(one);
			}
		}
		return members;
	}

	/**
	 * @功能：取群或活动成员信息
	 * */
	public List<User> getMembers(long groupId, HostType type) {
		// Never returns null; an unknown host gives an empty list.
		List<User> users = new ArrayList<User>();
		List<UserMap> userMaps = getMembers(type, groupId);
		if(userMaps == null) {
			return users;
		}
		for (UserMap um : userMaps) {
			User user = um.getUser();
			if(user != null) {
				users.add(user);
			}
		}
		return users;
	}
	
	/**
	 * 取群或活动成员信息，管理员放到firstList中，其余的返回
	 * @param firstList		排序好的用户信息
	 * @param groupId		群或活动id
	 * @param type			参照HostType
	 * */
	public List<UserMap> getMembers(List<UserMap> firstList, long groupId, HostType type) {
		List<UserMap> users = new ArrayList<UserMap>();
		List<UserMap> userMaps = getMembers(type, groupId);
		if(userMaps != null) {
			filterManager(userMaps, firstList, users);
		}
		return users;
	}

	/**
	 * 将userMaps中的管理员，超级管理员筛选出来，放到firstList中。剩下的放到users中
	 * @param userMaps	原始数据
	 * @param firstList	头部用户信息
	 * @param users		尾部用户信息
	 * */
	public void filterManager(List<UserMap> userMaps, List<UserMap> firstList, List<UserMap> users) {
		// Sorts into firstList: the local user (if not a manager) first, then super managers, then
		// managers; everyone else goes to users. cateLevel records the bucket. For example, [A
		// manager, B super, me plain, C super, D plain] gives firstList [me, C, B, A] and users
		// [D]. Supers are inserted at index 0, so they end in reverse order of appearance. A local
		// user with a manager level is sorted like any other entry.
		long meId = LocalAccountManager.getInstance().getUid();
		UserMap mySelf = null;
		for(UserMap user : userMaps) {
			if(user == null) {
				continue;
			} else if(user.getId() == meId && !user.manage_level.isManager()) {
				user.cateLevel = 1;
				mySelf = user;
			}else if(user.manage_level.isSupser()){
				user.cateLevel = -1;
				firstList.add(0, user);
			} else if(user.manage_level.isManager()){
				user.cateLevel = -2;
				firstList.add(user);
			}else {
				user.cateLevel = 0;
				users.add(user);
			}
		}
		if(mySelf != null) {
			firstList.add(0, mySelf);
		}
	}

	/**
	 * Database only; gives null on failure.
	 */
	public List<Long> getUpdateableUsers(HostType type, long hostId, boolean checkVersion) {
		List<Long> list = null;
		try {
			list = UserMapDB.getInstance().getUpdateableUsers(type, hostId, checkVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void deleteUserMaps(HostType type, long hostId, List<Long> ids) {
		if(type == null || hostId <= 0 || ids == null || ids.size() == 0) {
			return;
		}

		if(type == HostType.HOST_CONTACTS) {
			for (Long id : ids) {
				friendMapCache.remove(id);
			}
			// A batch sends 0; a single removal sends the negated id, so deleting [42] sends -42.
			UserCache.getInstance().notifyFriendListChange(ids.size() > 1 ? 0 : -ids.get(0));
			if(ids.size() == 1){
				notifyRoleDel(UserCache.getInstance().getById(ids.get(0)));
			}
		} else {
			// Member counts are refreshed only when the host's list is cached. The member event
			// below is sent either way, carrying only the first id with -1.
			if(getMapCache(type).containsKey(hostId)) {
				ConcurrentCrossList<Long, UserMap> map = getMapCache(type).get(hostId);
				for (Long id : ids) {
					map.remove(id);
				}

				if(type == HostType.HOST_GROUP) {
					GroupCache.getInstance().updateGroupNum(hostId);
				} else {
					ActiveCache.getInstance().updateActiveNum(hostId);
				}
			}
			notifyMembersChange(hostId, ids.get(0), -1);
		}

		try {
			// The database delete runs after memory and events are updated; failures are only
			// printed.
			UserMapDB.getInstance().deleteUserMaps(type, hostId, ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the given ids. For example, cached {1, 2, 3} with ids [2] removes 1 and 3.
	 * indexOf makes this linear in ids for each key. An empty ids list returns early, so this
	 * never clears a host. No change event is sent.
	 */
	public void deleteUserMapsNotin(HostType type, long hostId, List<Long> ids) {
		if(type == null || hostId <= 0 || ids == null || ids.size() == 0) {
			return;
		}

		if(type == HostType.HOST_CONTACTS) {
			List<Long> keys = friendMapCache.getKeyList();

			if(keys != null && keys.size() > 0) {
				List<Long> notins = new ArrayList<Long>();
				for (Long id : keys) {
					if(ids.indexOf(id) == -1) {
						notins.add(id);
					}
				}

				if(notins.size() > 0) {
					for (Long id : notins) {
						friendMapCache.remove(id);
					}
				}
			}
		} else {
			if(getMapCache(type).containsKey(hostId)) {
				ConcurrentCrossList<Long, UserMap> map = getMapCache(type).get(hostId);
				List<Long> keys = map.getKeyList();
				if(keys != null && keys.size() > 0) {
					List<Long> notins = new ArrayList<Long>();
					for (Long id : keys) {
						if(ids.indexOf(id) == -1) {
							notins.add(id);
						}
					}

					if(notins.size() > 0) {
						for (Long id : notins) {
							map.remove(id);
						}
					}
				}
			}
		}

		try {
			UserMapDB.getInstance().deleteUserMapsNotin(type, hostId, ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the id-list overload, this does not check hostId or type before clearing memory and
	 * the database.
	 */
	public void deleteUserMaps(HostType type, long hostId, boolean notify) {
		_clear(hostId, type);
		if(notify) {
			if(type == HostType.HOST_GROUP) {
				GroupCache.getInstance().notifyGroupListChange();
			} else if(type == HostType.HOST_ACTIVE) {
				ActiveCache.getInstance().notifyActiveListChange();
			} else if(type == HostType.HOST_CONTACTS) {
				UserCache.getInstance().notifyFriendListChange(0);
			}
		}

		try {
			UserMapDB.getInstance().deleteUserMaps(type, hostId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveUserMaps(List<UserMap> users, HostType type, long hostId) {
		if(type == null || hostId <= 0 || users == null || users.size() == 0) {
			return;
		}
		for (UserMap map : users) {
			// Each entry gets this hostId and type written onto it before caching, so the stored
			// rows match the host they were saved under.
			map.hostId = hostId;
			map.type = type;
			_add(hostId, type, map);
		}
		if(type == HostType.HOST_GROUP) {
			GroupCache.getInstance().updateGroupNum(hostId);
			// The event carries the first user's id and the number saved.
			notifyMembersChange(hostId, users.get(0).getId(), users.size());
		} else if(type == HostType.HOST_ACTIVE) {
			ActiveCache.getInstance().updateActiveNum(hostId);
			notifyMembersChange(hostId, users.get(0).getId(), users.size());
		} else if(type == HostType.HOST_CONTACTS) {
			// A single contact sends its positive id; removal sends the negated id.
			UserCache.getInstance().notifyFriendListChange(users.size() > 1 ? 0 : users.get(0).getId());
		}
		// Unlike the delete methods, exceptions from saving reach the caller, after memory has
		// already changed.
		UserMapDB.getInstance().saveUserMaps(users);
	}

	public void saveUserMap(UserMap user, HostType type, long hostId) {
		if(type == null || hostId <= 0 || user == null) {
			return;
		}
		List<UserMap> users = new ArrayList<UserMap>(1);
		users.add(user);
		saveUserMaps(users, type, hostId);
	}

	public List<UserMap> getNotInUsers(HostType typeA, long hostIdA, HostType typeB, long hostIdB) {
		List<UserMap> list = null;
		try {
			list = UserMapDB.getInstance().getNotInUsers(typeA, hostIdA, typeB, hostIdB);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Uses the cached size when available, otherwise a database count; a failed query gives 0.
	 */
	public long getCount(HostType type, long hostId) {
		long count = 0;
		if(type == HostType.HOST_CONTACTS) {
			count = friendMapCache.size();
		} else {
			if(getMapCache(type).containsKey(hostId)) {
				count = getMapCache(type).get(hostId).size();
			} else {
				try {
					count = UserMapDB.getInstance().getCount(type, hostId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}

	public Role getMapUser(long userId, HostType type, long hostId) {
		// Order of fallback: the cached member; then, if RoleCache knows the host, asMember (which
		// may hit the database) and then UserCache.getById; otherwise UserCache._get alone.
		Role role = _get(hostId, type, userId);
		if(role == null) {
			if(RoleCache.getCache(type)._get(hostId) != null) {
				UserMap um = asMember(hostId, type, userId);
				if(um != null) {
					role = um;
				} else {
					role = UserCache.getInstance().getById(userId);
				}
			} else {
				role = UserCache.getInstance()._get(userId);
			}
		}
		return role;
	}

	// 是不是管理员(成员不存在为null)
	public PermissionType isManager(HostType type, long hostId, long uid) {
		// Goes through asMember, so an uncached member may cost a database query.
		UserMap um = asMember(hostId, type, uid);
		return um != null ? um.manage_level : null;
	}

	/**
	 * 修改成员备注
	 * @return 被修改的用户
	 * */
	public UserMap update(long hostId, HostType type, long userId, String remark) {
		// The entry is edited in place, so a cached entry changes for every holder of it.
		UserMap cache = asMember(hostId, type, userId);
		if(cache == null) {
			return null;
		}
		cache.remark = remark;
		User one = cache.getUser();
		// Position info is filled in only when missing, before listeners are told of the change.
		if(one != null && one.uPos == null) {
			one.setPosInfo(UserPosCache.getInstance().getPos(one.getId()));
		}
		// Type 0 marks an edit. The event is sent before the database write.
		notifyMembersChange(hostId, userId, 0);
		UserMapDB.getInstance().update(cache, 0);
		
		return cache;
	}

	/**
	 * 用户权限更改 @see PermissionType 
	 * @return 被修改的用户
	 * */
	public UserMap update(long hostId, HostType type, long userId, PermissionType level) {
		// Unlike the remark update, no member-change event is sent.
		UserMap cache = asMember(hostId, type, userId);
		if(cache == null) {
			return null;
		}
		cache.manage_level = level;
		UserMapDB.getInstance().update(cache, 1);
		return cache;
	}

	/**
	 * 是否允许分享地址
	 * @return 被修改的用户
	 * */
	public UserMap update(long hostId, HostType type, long userId, boolean sharePos) {
		UserMap cache = asMember(hostId, type, userId);
		if(cache == null) {
			return null;
		}
		cache.is_share_pos = sharePos;
		UserMapDB.getInstance().update(cache, 2);
		return cache;
	}

	/**
	 * 是否允许修改名片
	 * @return 被修改的用户
	 * */
	public UserMap updateAllowCard(long hostId, HostType type, long userId, boolean allowCard) {
		UserMap cache = asMember(hostId, type, userId);
		if(cache == null) {
			return null;
		}
		cache.is_allow_modify_card = allowCard;
		UserMapDB.getInstance().update(cache, 3);
		return cache;
	}

	protected void notifyMembersChange(final long gid, final long user, final int type) {
		// gid is narrowed to int for the event. type carries the change: the count added for
		// saves, -1 for removals, 0 for edits.
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_MEMBER_CHANGE_, Long.valueOf(user), (int)gid, type);
	}
}
