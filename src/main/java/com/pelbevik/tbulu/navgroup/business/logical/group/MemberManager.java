/*
 * Loads, caches and queries the members of groups, activities and the contact list through a
 * single lazily created instance. A full load runs as a chain of callbacks: loadMembers fetches
 * member ids and versions, prunes local mappings the server no longer lists and picks the ids that
 * are new or whose version check fails. loadMemberSummary then decides on paging, and
 * doloadMemberSummary requests one page at a time, optionally saves it, hands it to the listener
 * and recurses to the next page. Each network step is tried at most three times through an
 * AtomicInteger counter shared across its recursive calls. Most other methods run cache reads on a
 * background thread with ThreadHelper.executeWithCallback and report through listeners.
 */
package com.pelbevik.tbulu.navgroup.business.logical.group;

import android.util.Log;

import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.api.proxy.ActiveAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LinkmanAPI;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.Comparators;
import com.pelbevik.tbulu.navgroup.business.logical.common.TaskManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.role.GroupBase;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserDB;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Throughout this class, callback(MSG_NOTIFY_ON_SUCCEED, ...) delivers a result and callback(MSG_NOTIFY_ON_ERROR, ...) delivers a
 * failure message.
 */
public class MemberManager extends BaseManager {

	static final String TAG = "MemberManager";

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static MemberManager instance;

	public static MemberManager getInstance() {
		if (instance == null) {
			instance = new MemberManager();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private MemberManager() {
	}

	/**
	 * Needs no setup; the manager keeps no state besides the singleton, and the caches own all
	 * member data.
	 */
	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * 载入群/活动成员
	 * @param isHttp
	 * @param task
	 * @param retry
	 * @param local
	 * @param type
	 * @param hostId
	 * @param listener
     */
	public void loadMembers(final boolean isHttp, final TaskManager.ITask task, final AtomicInteger retry,
							final boolean local, final HostType type, final long hostId,
							final NotifyListener<List<UserMap>> listener) {
		Logger.f("---> 载入用户" + " -- start：" + hostId + ": retry = " + retry);
		// isHttp is passed through only on the first attempt; retries below call back in with
		// false.
		LinkmanAPI.getMemberIds(isHttp,hostId, type, new OnResultTListener<List<MinUserInfo>>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, final List<MinUserInfo> userids) {
				// resultCode 0 is success; anything else goes to the retry branch.
				if (resultCode == 0) {
					// 保存ID
					final List<Long> userIds = new ArrayList<Long>();
					if ((userids != null) && (userids.size() > 0)) {
						for (MinUserInfo userid : userids) {
							userIds.add(userid.userId);
						}
					}
					// With local set, the cache is made to mirror the server list: an empty list
					// removes every mapping for the host, otherwise only mappings whose user id is
					// missing from the list are removed.
					if (userIds.size() == 0) {
						if (local) {  // 清空本地有关成员数据
							UserMapCache.getInstance().deleteUserMaps(type,hostId, true);
						}
					} else {
						if (local) {
							UserMapCache.getInstance().deleteUserMapsNotin(type, hostId, userIds);
						}
					}

					Logger.f("<--- 获取id列表 OK :" + userIds.size());

					// Read after pruning, so this is exactly what is delivered when no member
					// needs refreshing.
					final List<UserMap> users = UserMapCache.getInstance().getMembers(type, hostId);
					final List<Long> upIds = new ArrayList<Long>();
					// An id is queued for a summary request when it is not yet mapped to this
					// host, or when UserCache.checkServerVer returns true for the version the
					// server reported.
					if (userids != null && userids.size() > 0) {
						for (MinUserInfo userId : userids) {
							if (!UserMapCache.getInstance().isMember(hostId, userId.userId, type)) {
								upIds.add(userId.userId);
							} else {
								if (UserCache.getInstance().checkServerVer(userId.userId, userId.userVersion)) {
									upIds.add(userId.userId);
								}
							}
						}
					}
					// Nothing to refresh: end the task, mark contact loading finished and deliver
					// the cached list straight away.
					if (upIds.size() == 0) {
						if (task != null) {
							task.setEnd();
						}
						if(type == HostType.HOST_CONTACTS){
							UserMapCache.getInstance().endLoading();
						}
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, users);
					} else {
						loadMemberSummary(task, upIds, local, type, hostId, listener);
					}
				} else {
					// The counter is shared across retries. Starting at 0, the first failure makes
					// it 1 and the second makes it 2, and both retry. The third failure makes it
					// 3, so the request is made at most three times. A null counter means no retry
					// at all.
					if (retry != null) {
						retry.incrementAndGet();
					}

					Logger.f("<--- 获取id列表失败 :" + resultMsg + (retry != null ? ": retry =" + retry:""));

					if ((retry != null) && (retry.get() < 3)) {
						loadMembers(false, task, retry, local, type, hostId, listener);
					}else{
						if(type == HostType.HOST_CONTACTS){
							Logger.f("<--- 初始化好友失败！");
							// For the contact list, a final failure with no cached contacts exits
							// the application, and the listener gets no callback.
							if(UserMapCache.getInstance().getCount(type, hostId)==0){
								Logger.f("<--- 关闭程序！");
								MainApplication.getContext().exit(true);
								return;
							}
							if (task != null) {
								task.setEnd();
							}
						}else{
							if (task != null) {
								task.setEnd();
							}
						}
						// Every other final failure ends the task and reports an error message to
						// the listener.
						BaseManager.callback(MSG_NOTIFY_ON_ERROR, listener, "载入失败！");
					}
				}
			}
		});
	}

	/**
	 * 载入活动/群成员摘要信息。
	 *
	 * @param task
	 * @param userIds
	 * @param local
	 * @param hostId
	 * @param listener
	 */
	private void loadMemberSummary(final TaskManager.ITask task, final List<Long> userIds,
								   final boolean local, final HostType type, final long hostId,
								   final NotifyListener<List<UserMap>> listener) {
		// An empty id list still completes the task and reports success with a null list.
		if (userIds.size() == 0) {
			if(type == HostType.HOST_CONTACTS){
				UserMapCache.getInstance().endLoading();
			}
			callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
			if (task != null) {
				task.setEnd();
			}
		} else {
			final List<Long> reqIds = userIds;
			// The page size is twice the network-dependent page count. For example, if
			// getNetPageNum returns 20, pageNum is 40.
			final int pageNum = NetworkStateReceiver.getNetPageNum() * 2;
			int size = userIds.size();
			// Paging is used only when there are strictly more ids than one page holds. With
			// pageNum 40, 95 ids are paged, while 40 ids go out as a single request.
			if (size > pageNum) {
				doloadMemberSummary(true, task, userIds, null, true, 0, pageNum, new AtomicInteger(0), local, type, hostId, listener);
			} else {
				doloadMemberSummary(true, task, reqIds, null, false, 0, 0, new AtomicInteger(0), local, type, hostId, listener);
			}
		}
	}

	/**
	 * 加载成员摘要
	 *
	 * @param isHttp    是否使用HTTP请求
	 * @param task
	 * @param userIds
	 * @param pageList  当前分页需查询的ID。
	 * @param pageable  是否分页查询
	 * @param page      当前页码。
	 * @param pageNum   每页的ID列表项数。
	 * @param retry     重试次数
	 * @param local     是否本地保存
	 * @param type      成员类型
	 * @param hostId    主体ID
	 * @param listener
	 */
	private void doloadMemberSummary(final Boolean isHttp, final TaskManager.ITask task, final List<Long> userIds, final List<Long> pageList,
									 final boolean pageable, final int page, final int pageNum, final AtomicInteger retry,
									 final boolean local, final HostType type, final long hostId,
									 final NotifyListener<List<UserMap>> listener) {
		// A null or empty id list ends the task and reports success with null, without making a
		// request.
		if (userIds == null || userIds.size() == 0) {
			if (task != null) {
				task.setEnd();
			}
			callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
			return;
		}

		List<Long> reqIds = userIds;
		int size = userIds.size();
		// When pageList is non-null, this call is a retry and re-sends the same slice instead of
		// recomputing it from page.
		if (pageable) {
			if (pageList == null) {
				// Slice bounds for page number page. With pageNum 40 and 95 ids: page 0 is 0..40,
				// page 1 is 40..80, page 2 is 80..95. Page 3 starts at 120, which is past 95, so
				// the chain stops with a final null success.
				int start = page * pageNum;
				int end = (start + pageNum) > size ? size : (start + pageNum);
				if (start > size || start > end) {
					// 没有更多需要加载的了
					if (task != null) {
						task.setEnd();
					}
					callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
					return;
				}

				// subList is a view backed by userIds, so the caller's list must not change while
				// pages are in flight.
				reqIds = userIds.subList(start, end);
			} else {
				reqIds = pageList;
			}
		}

		Logger.d("---> 更新概要资料 --start：" + reqIds);

		// Kept so that onError can retry exactly this slice.
		final List<Long> pendingIds = reqIds;
		LinkmanAPI.getSummaryUsers(isHttp, pendingIds, type, hostId, new NotifyListener<List<UserMap>>() {
			@Override
			public void onSucceed(List<UserMap> us) {
				Logger.f("<--- 更新概要资料 OK ：" + us.size());

				// Saved before the listener is called, so the cache already holds these members
				// when listeners run.
				if (local) {
					saveMember(us, true, type, hostId);
					if(type == HostType.HOST_CONTACTS){
						UserMapCache.getInstance().endLoading();
					}
				}

				// The listener receives one success callback per page, not a combined list. A
				// paged load also ends with an extra null success.
				BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, us);

				if (pageable) {
					// Each new page starts with a fresh retry counter, so every page gets its own
					// three attempts.
					doloadMemberSummary(isHttp, task, userIds, null, pageable, page + 1, pageNum, new AtomicInteger(0), local, type, hostId, listener);
				} else {
					if (task != null) {
						task.setEnd();
					}
				}
			}

			@Override
			protected void onError(Object object) {
				if(retry!=null){
					retry.incrementAndGet();
				}
				Logger.f("<--- 更新概要资料 Fail ：" + object + (retry!=null?": retry ="+retry:""));

				// Retries reuse the same page number and pendingIds, and pass isHttp false.
				if ((retry!=null)&&(retry.get() < 3)) {
					doloadMemberSummary(false, task, userIds, pendingIds, pageable, page, pageNum, retry, local, type, hostId, listener);
				} else {
					// The exit-when-empty check for contacts applies only after the first page of
					// a paged load fails. Unpaged failures skip it.
					if (pageable && (page == 0)) {
						if(type == HostType.HOST_CONTACTS){
							Logger.f("<--- 初始化好友概要失败！");
							if(UserMapCache.getInstance().getCount(type, hostId)==0){
								Logger.f("<--- 关闭程序！");
								MainApplication.getContext().exit(true);
								return;
							}
							if (task != null) {
								task.setEnd();
							}
						}else{
							if (task != null) {
								task.setEnd();
							}
						}
					}
					if(type == HostType.HOST_CONTACTS){
						UserMapCache.getInstance().endLoading();
					}
					// A page that still fails after its retries is skipped, and loading moves on
					// to the next page.
					if (pageable) {
						doloadMemberSummary(false, task, userIds, null, pageable, page + 1, pageNum, new AtomicInteger(0), local, type, hostId, listener);
					} else {
						// A final failure of an unpaged load is reported as success with null, not
						// as an error.
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
						if (task != null) {
							task.setEnd();
						}
					}
				}
			}
		});
	}

	/**
	 * 保存一批成员
	 *
	 * @param userMaps
	 * @param summary
	 * @param type
	 * @param hostId
     */
	public void saveMember(List<UserMap> userMaps, boolean summary, HostType type, long hostId) {
		// User records go to UserCache with the summary flag, then the host membership mappings go
		// to UserMapCache.
		List<User> list = new ArrayList<User>(userMaps.size());
		for (UserMap one : userMaps) {
			list.add(one.getUser());
		}
		UserCache.getInstance().saveUsers(list, summary);
		UserMapCache.getInstance().saveUserMaps(userMaps, type, hostId);
	}

	/**
	 * 保存成员
	 * @param user
	 * @param type
	 * @param hostId
     */
	public void saveMember(UserMap user,HostType type, long hostId) {
		// Single-member variant; saves the user with both flags false, then the mapping for this
		// host.
		UserCache.getInstance().saveUser(user.getUser(), false, false, hostId);
		UserMapCache.getInstance().saveUserMap(user, type, hostId);
	}


	/**
	 * 异步获取成员信息.
	 *
	 * @param userId
	 * @param type   成员来源类型
	 * @param hostId 主体ID，群组ID或活动ID
	 * @param listener
	 */
	public void getMemberAsyn(final long userId, final HostType type, final long hostId, final NotifyListener<Role> listener) {
		// Runs the cache lookup of getMemberById off the calling thread and delivers the Role,
		// possibly null, to the listener.
		Executable<Role> executable = new Executable<Role>() {

			public Role execute() throws Exception {
				return getMemberById(userId, type, hostId);
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}

	/**
	 * 异步获取成员关系
	 * @param userId
	 * @param type
	 * @param hostId
     * @param listener
     */
	public void getMemberMapAsyn(final long userId ,final HostType type, final long hostId, final NotifyListener<UserMap> listener) {
		// Background lookup of the membership record for userId in this host.
		Executable<UserMap> executable = new Executable<UserMap>() {

			public UserMap execute() throws Exception {
				return UserMapCache.getInstance().asMember(hostId, type, userId);
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}

	/**
	 * 获取成员
	 * @param userId
	 * @param type
	 * @param hostId
     * @return
     */
	public Role getMemberById(long userId ,HostType type, long hostId) {
		// Any exception from the cache is printed and turned into a null result.
		Role mapUser = null;
		try {
			mapUser = UserMapCache.getInstance().getMapUser(userId, type, hostId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapUser;
	}

	/**
	 * 异步获取群/活动成员列表
	 * <p>本地没有缓存的话则联网加载
	 * @param type
	 * @param groupId
	 * @param local
	 * @param sortable
	 * @param listener
	 */
	public void getMembersAsync(final HostType type,final long groupId,final boolean local,final boolean sortable ,final UINotifyListener<List<UserMap>> listener) {
		// Non-local requests go straight to the network with local false, so nothing is saved to
		// the cache.
		if(!local) {
			loadMembers(true, null, new AtomicInteger(0), false,
					type, groupId, listener);
		}else{
			// firstList is passed to the cache query and is later placed in front of the other
			// members, whichever ordering is applied.
			final ArrayList<UserMap> firstList = new ArrayList<>();
			Executable<List<UserMap>> executable = new Executable<List<UserMap>>() {

				public List<UserMap> execute() throws Exception {
					return UserMapCache.getInstance().getMembers(firstList, groupId, type);
				}
			};
			ThreadHelper.executeWithCallback(executable, new UINotifyListener<List<UserMap>>() {
				@Override
				public void onSucceed(List<UserMap> users) {
					// Both lists empty means nothing is cached, so members are loaded from the
					// network with local true, which saves them.
					if(firstList.size()==0&&(users==null||users.size()<=0)){
						loadMembers(true, null, new AtomicInteger(0), true,
								type, groupId, listener);
					}else{
						if((users!=null&&users.size()>0)){
                            // 需要排序时
                            if(sortable) {
                                // sortByActive prepends firstList itself and calls the listener,
                                // so this method returns here.
                                sortByActive(users,firstList,type,groupId,listener);
                                return;
                            }
                            // Without active-sorting, cached members are ordered with the shared
                            // comparator before firstList is put in front.
                            Collections.sort(users, Comparators.getComparator());
						}
						users.addAll(0, firstList);
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, users);
					}
				}
			});
		}
	}


	/**
	 * 根据活动成员活跃度排序
	 * @param users
     * @param firstList
     * @param type
     * @param groupId
     * @param listener
     */
	public void sortByActive(final List<UserMap> users, final List<UserMap> firstList,
							 final HostType type, final long groupId,
							 final UINotifyListener<List<UserMap>> listener) {
		// Indexes members by id so that the server's ordered id list can be mapped back to
		// members.
		HashMap<Long, UserMap> userMapHashMap = new HashMap<>();
		for (UserMap userMap : users) {
			userMapHashMap.put(userMap.getId(), userMap);
		}

		final HashMap<Long, UserMap> maps = userMapHashMap;
		// The server takes 0 for a group and 1 for any other host type.
		ActiveAPI.sortMemberActive(groupId, (byte) (type == HostType.HOST_GROUP ? 0 : 1), new OnResultTListener<List<Long>>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<Long> result) {
				if (resultCode == 0) {
					if (result != null && result.size() > 0) {
						List<UserMap> sorts = new ArrayList<UserMap>(maps.size());
						// The result follows the server's order. Ids the server returns that are
						// not in the map are skipped, and members absent from the server list are
						// left out.
						for (Long id : result) {
							if (maps.containsKey(id)) {
								sorts.add(maps.get(id));
							}
						}
						sorts.addAll(0, firstList);
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, sorts);
					} else {
						// An empty ranking keeps the cache order, with firstList in front.
						users.addAll(0, firstList);
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, users);
					}
				}else{
					// On failure the listener gets the unsorted list as a success first, and then
					// the error message as well.
					users.addAll(0, firstList);
					BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, users);
					BaseManager.callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});


	}

	/**
	 * 获取不在群里的好友
	 */
	public void getNIGFriendAsyn(final UINotifyListener<List<UserMap>> listener,final HostType typeA,final long hostIdA,
                                 final HostType typeB,final long hostIdB) {
		Executable<List<UserMap>> executable = new Executable<List<UserMap>>() {

			public List<UserMap> execute() throws Exception {
				// Users mapped to host A but not to host B, in the naming of the cache call.
				List<UserMap> userMaps = UserMapCache.getInstance().getNotInUsers(typeA, hostIdA,typeB,hostIdB);
				if (userMaps != null && userMaps.size() != 0) {
					Collections.sort(userMaps, Comparators.getComparator());// 排序
				} else {
					// An empty result is reported as null, not as an empty list.
					userMaps = null;
				}
				return userMaps;
			}
		};
		ThreadHelper.executeWithCallback(executable, listener);
	}

	/**
	 * 更新好友
	 */
	public void updateUserAsyn(final User user, final boolean shouldNotify, final UINotifyListener<Void> notifyListener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
            public Void execute() throws Exception {
				// Updates the cached user with host id 0.
				UserCache.getInstance().updateUserInfo(user, shouldNotify, 0L);
				return null;
			}
		}, notifyListener);
	}

	/**
	 * 加载好友
	 *
	 * @param userId
	 * @param newsLoader
	 */
	public void updateUserInfo(final long userId, final TNotifyListener<User> newsLoader) {
		// A zero userId does nothing and never calls newsLoader.
		if (userId != 0) {
			List<Long> userIds = new ArrayList<Long>(1);
			userIds.add(userId);
			LinkmanAPI.getUserInfo(userIds, new OnGetUserInfoListener() {

				@Override
				public void onResponse(short serialNo, int resultCode, String resultMsg, final List<UserInfo> users) {
					if (resultCode == 0) {
						User user = null;
						// Only the first parsed user is used. If none parses, only a log line is
						// written and newsLoader is not called.
						List<User> us = User.parseUsers(users);
						if (us != null && us.size() > 0) {
							user = us.get(0);
						}
						Log.d(TAG, "<--- loadUserInfo " + users);
						if(user!=null) {
							// Saved without a listener, so the save result is not reported
							// anywhere.
							saveUserAsyn(user, null);
							if (newsLoader != null) {
								BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, newsLoader, user);
							}
						}else{
							Log.d(TAG, "<--- it is the new! ");
						}
					} else if (newsLoader != null) {
						BaseManager.callback(MSG_NOTIFY_ON_ERROR, newsLoader, resultMsg);
					}
				}
			});
		}
	}

	/**
	 * 保存用户信息至缓存，并在后台中处理保存至数据库
	 * @param user
	 * @param listener
     */
	private void saveUserAsyn(final User user, final NotifyListener<User> listener) {
		// The cache save runs synchronously on the caller's thread. The database or second cache
		// write then happens in the background.
		final boolean saved = UserCache.getInstance().saveUser(user, false, true, -1,false);
		ThreadHelper.executeWithCallback(new Executable<User>() {
			@Override
			public User execute() throws Exception {
				// When the first save returns true, the user is also written to UserDB. Otherwise
				// the cache save is repeated with the shorter overload.
				if (saved) {
					UserDB.getInstance().save(user);
				} else {
					UserCache.getInstance().saveUser(user, false, false, -1);
				}

				return user;
			}
		}, listener);
	}

	/**
	 * 根据用户名搜索用户
	 * @param keyword
	 * @param currentPage
	 * @param listener
     */
	public void loadByUserNameAsyn(String keyword, int currentPage, final UINotifyListener<List<Role>> listener) {
		PageInfo pageInfo = new PageInfo();
		// The page index is cast to short, and the page size is fixed at 10 results.
		pageInfo.setCurrPageIndex((short)currentPage);
		pageInfo.setPageSize((short)10);
		LinkmanAPI.searchUser(keyword,pageInfo, new OnSearchListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<UserInfo> results) {
				List<Role> userList = new ArrayList<>();
				if (resultCode == 0) {
                    if (results != null && results.size() > 0) {
                        for (UserInfo u : results) {
                            // Every returned UserInfo is converted to a User and added as a Role.
                            userList.add(User.parseUser(u));
                        }
                        BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, userList);
                    }else{
						// Success with no hits delivers null, not an empty list.
						BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, null);
					}
                } else {
                    BaseManager.callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
                }
			}
		});	
	}

	/**
	 * 删除一批成员
	 * @param userIdList
	 * @param type
	 * @param hostId
     */
	public void deleteMember(List<Long> userIdList, final HostType type, final long hostId) {
		// Removes only the host membership mappings; the user records in UserCache are left in
		// place.
		UserMapCache.getInstance().deleteUserMaps(type, hostId, userIdList);
	}

	/**
	 * 判断当前登录者在该活动/群里的权限是否高于指定用户
	 * @param uid
	 * @param type
	 * @param hostId
	 * @param listener
	 */
	public void isManageToUid(final long uid,final HostType type,final long hostId, UINotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {

			@Override
			public Boolean execute() throws Exception {
				// The current login id comes from LocalAccountManager.
				PermissionType curManger = UserMapCache.getInstance().isManager(type, hostId,LocalAccountManager.getInstance().getUid());
				PermissionType taManger = UserMapCache.getInstance().isManager(type, hostId, uid);
				// True only when both permission levels are known and the current user's value is
				// strictly greater; equal levels give false.
				return curManger != null && taManger != null && curManger.getValue() > taManger.getValue();
			}
		},listener);
	}


	/**
	 * 判断用户是否是该群/活动的创建者或管理者
	 * @param group
	 * @return
     */
	public boolean isManager(GroupBase group){
		// Checks the logged-in user's level in the group's own host type and id.
		PermissionType level = getManagerLevel(group.getHostType(),group.getId());
		return level != null && level.isManager();
	}

	/**
	 * 获取成员在群/活动里的身份
	 * @param type
	 * @param hostId
	 * @param uid
	 * @return
     */
	public PermissionType getManagerLevel(HostType type, long hostId, long uid) {
		return UserMapCache.getInstance().isManager(type, hostId,uid);
	}

	/**
	 * 获取当前登陆者在群里面的身份
	 * @param type
	 * @param hostId
	 * @return
     */
	public PermissionType getManagerLevel(HostType type, long hostId) {
		return UserMapCache.getInstance().isManager(type, hostId, LocalAccountManager.getInstance().getUid());
	}

	/**
	 * 获取群名片
	 * @param group
	 * @param userid
     * @param listener
     */
	public void getGroupCardName(final GroupBase group,final long userid, UINotifyListener<String> listener){
		ThreadHelper.executeWithCallback(new Executable<String>() {
			@Override
			public String execute() throws Exception {
				UserMap um = UserMapCache.getInstance().asMember(group.getId(), group.getHostType(), userid);
				// The group card name is the membership remark, or an empty string when the user
				// is not a member.
				return um != null?um.remark:"";
			}
		},listener);
	}

	/***
	 * 载入部分成员
	 *
	 * @param gid
	 */
	public void loadPartMembersAsyn(final long gid,final HostType type,final NotifyListener<List<User>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				List<User> list = UserMapCache.getInstance().getMembers(gid,type);
				if(list!=null&&list.size()!=0){
					 // More than 10 cached members: the first 10 are delivered and no network call
					 // is made.
					 if(list.size()>10){
						 List<User> part = list.subList(0, 10);
						 BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, part);
					 }else{
						 // Cached count plus one, compared with the host's member_num. Example:
						 // with 7 cached and member_num 12, 12 > 8, so the full member list is
						 // refreshed and a partial list is fetched from the server. With
						 // member_num 8, the 7 cached members are delivered.
						 int size = list.size()+1;
						 boolean loadPart = false;
						 // The member-count check is only made for groups or activities the
						 // current user belongs to.
						 if(type==HostType.HOST_GROUP){
							 if(GroupCache.getInstance().isMyGroup(gid)) {
								 if (GroupCache.getInstance()._get(gid).member_num > size){
									 GroupManager.getInstance().updateMemberAsyn(gid);
									 loadPart = true;
								 }
							 }
						 }else if(type==HostType.HOST_ACTIVE){
							 if(ActiveCache.getInstance().isMyActive(gid)) {
								 if (ActiveCache.getInstance()._get(gid).member_num > size) {
									 ActiveManager.getInstance().updateMemberAsyn(gid);
									 loadPart = true;
								 }
							 }
						 }
						 if(loadPart){
							 loadPartMember(gid,type,listener);
						}else{
							 BaseManager.callback(MSG_NOTIFY_ON_SUCCEED, listener, list);
						 }

					 }
				}else{
					// Nothing cached: fetch a partial list from the server and, for the user's own
					// hosts, also start a full member refresh.
					loadPartMember(gid,type,listener);
					if(type==HostType.HOST_GROUP){
						if(GroupCache.getInstance().isMyGroup(gid))
							GroupManager.getInstance().updateMemberAsyn(gid);
					}else if(type==HostType.HOST_ACTIVE){
						if(ActiveCache.getInstance().isMyActive(gid))
							ActiveManager.getInstance().updateMemberAsyn(gid);
					}
				}
				return null;
			}
		},new TNotifyListener<Void>());
	}

	private void loadPartMember(long gid,final HostType type,final NotifyListener<List<User>> listener ){
		// The server takes 0 for a group and 1 for any other host type.
		LinkmanAPI.loadPartMembers(gid,(byte) (type == HostType.HOST_GROUP ? 0 : 1),new OnResultTListener<List<MemberSimpleInfo>>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, List<MemberSimpleInfo> result) {
				// A null result is reported as an error even when resultCode is 0.
				if(resultCode == 0 && result!=null) {
					List<User> users = new ArrayList<User>();
					for (MemberSimpleInfo one : result) {
						users.add(User.parseSimpleUser(one).getUser());
					}
					BaseManager.callback(MSG_NOTIFY_ON_SUCCEED,listener,users);
				}else{
					BaseManager.callback(MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});
	}
}
