/*
 * Looks up a user's Role in in-memory caches and, on a miss, queues a background load, so the
 * caller gets null now and the role later through OnLoadFinish. Loads go through the inherited
 * one-at-a-time queue keyed by user id, so a repeat request for a user already pending is dropped.
 * Each UserITask ends itself after its load, which lets the queue start the next one.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.RoleCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class RoleTaskManager extends QueueTaskManager {
	
	private HostType mHostType;
	private long mGid;
	private OnLoadFinish mListener;
	
	public RoleTaskManager(long gid,HostType hostType, OnLoadFinish listener){
		mListener = listener;
		mHostType = hostType;
		mGid = gid;
	}
	
	/**
	 * With this constructor mHostType stays null and mGid 0, so get(userId) always takes the
	 * stranger-cache path for positive ids.
	 */
	public RoleTaskManager(OnLoadFinish listener){
		mListener = listener;
	}
	
	public Role get(long userId) {
		Role r;
		
		// Non-positive ids skip the task queue and are read straight from UserCache.
		if (userId > 0) {
			if (mHostType == null || mHostType == HostType.HOST_STRANGER) {
				// 可以在通讯录和临时会话加载缓存的 
				r = get(userId, HostType.HOST_STRANGER);
			}else {
				// For a group or other host, the member map for mGid is tried first, then the
				// three-argument lookup, which may queue a load.
				r = UserMapCache.getInstance()._asMember(mGid,mHostType,userId);
				if (r == null) {
					r = get(userId, mHostType, mGid);
				}
			}
		}else {
			// 如果是固定的账号加载固定账号资料
			r = UserCache.getInstance().getById(userId);
		}
		return r;
	}
	
	public Role get(long userId, HostType type) {
		RoleCache userCache = RoleCache.getCache(type);
		Role role;
		if (userCache._containsKey(userId)) {
			role = userCache._get(userId);
		}else {
			// Host id 0 sends the task down the per-type cache branch of excute; nextNow starts it
			// at once when it is at the queue head.
			addTask(new UserITask(0, type, userId),true);
			role = null;
		}
		return role;
	}
	
	public Role get(long userId, HostType type, long hostId) {
		Role item;
		
		// A hostId of 0 or below means no host and falls back to the per-type cache; otherwise the
		// order is member map, then UserCache, then a queued load.
		if (hostId>0) {
			item = UserMapCache.getInstance()._asMember(hostId,type,userId);
			if (item == null) {
				item = UserCache.getInstance()._get(userId);
				if (item == null) {
					addTask( new UserITask(hostId, type, userId),true);
				}
			}
		}else {
			item = get(userId, type);
		}
		return item;
	}
	
	public interface OnLoadFinish{
		void onLoadFinish(Role user);
	}
	
	public class UserITask extends ITask{

		long userId;
		HostType type;
		long hostId;
		
		public UserITask(long hostId, HostType type,long userId) {
			this.userId = userId;
			this.hostId = hostId;
			this.type = type;
		}
 
		@Override
		public Long getKey() {
			return userId;
		}
		
		@Override
		public void excute() {
			if (hostId <= 0) {
				// The cache is checked again because it may have been filled after the task was
				// queued; a hit just ends the task.
				if (RoleCache.getCache(type)._containsKey(userId)) {
					setEnd();
				}else {
					ThreadHelper.executeWithCallback(new Executable<Role>() {
						@Override
						public Role execute() throws Exception {
							return RoleCache.getCache(type).getById(userId);
						}
					}, new UINotifyListener<Role>() {
						@Override
						public void onSucceed(Role object) {
							if (object!=null && mListener != null) {
								mListener.onLoadFinish(object);
							}
							// setEnd runs before the fallback, so the queue moves on while
							// loadUser works outside it.
							setEnd();
							if (object == null) {
								loadUser();
							}
						}
						@Override
						public void onError(Object object) {
							setEnd();
						}
					});
				}
			}else {
				Role item = UserMapCache.getInstance()._asMember(hostId,type,userId);
				if (item != null) {
					setEnd();
				}else {
					ThreadHelper.executeWithCallback(new Executable<Role>() {
						
						@Override
						public Role execute() throws Exception {
							// Reads the member mapping and, if it is absent, falls back to the
							// contacts cache.
							Role item= UserMapCache.getInstance().asMember(hostId, type, userId);
							if (item == null) {
								item = RoleCache.getCache(HostType.HOST_CONTACTS).getById(userId);
							}
							return item;
						}
					}, new UINotifyListener<Role>() {
						@Override
						public void onSucceed(Role object) {
							if (object!=null && mListener != null) {
								mListener.onLoadFinish(object);
							}
							setEnd();
							if (object == null) {
								loadUser();
							}
						}
						@Override
						public void onError(Object object) {
							setEnd();
						}
					});
				}
			}
		}
		
		/**
		 * Last resort when no cache yields a role: asks MemberManager to refresh the user, and
		 * only a non-null success reaches the listener.
		 */
		private void loadUser(){
			MemberManager.getInstance().updateUserInfo(userId, new UINotifyListener<User>() {
				@Override
				protected void onSucceed(User object) {
					if (object!=null && mListener != null) {
						mListener.onLoadFinish(object);
					}
				}
			});
		}
		
	}

}
