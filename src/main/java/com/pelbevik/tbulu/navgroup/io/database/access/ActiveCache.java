/*
 * Holds the current user's activities in an in-memory concurrent map keyed by id, in front of
 * ActiveDB, and posts MessageBus events when they change. init fills the map from the database
 * after login, and getById falls back to ActiveDB on a miss and caches the result. Most updates
 * change the cached object in place rather than replacing it, so code holding a reference sees the
 * change, and then write the same change to ActiveDB. Ownership is set per object with bindOwner
 * and unbindOwner, and the list queries skip activities that are not ownable.
 */
package com.pelbevik.tbulu.navgroup.io.database.access;

import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveState;
import com.pelbevik.tbulu.navgroup.business.model.enums.AuditState;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActiveCache extends RoleCache<Long>{
	private ConcurrentCrossList<Long, Active> activeCache = new ConcurrentCrossList<Long, Active>();
	/**
	 * Starts true; it becomes false only when init reads at least one row or when endLoading is
	 * called, so an empty result still reports that loading is in progress.
	 */
	private boolean listLoading = true;// 数据库可能还没读到数据.
	
	public static final ActiveCache getInstance() {
		return ActiveCacheHolder.INSTANCE;
	}
	private ActiveCache() {
	}
	/*true:数据库读取中,可尝试阻塞等待*/
	public boolean isListLoading() {
		return listLoading;
	}
	public void endLoading() {
		listLoading=false;
	}
	@Override
	public boolean _add(Role active){
		if(active==null){
			return false;
		}
		return activeCache.put(active.getId(), (Active)active);
	}
	@Override
	public boolean _containsKey(Long gid){
		return activeCache.containsKey(gid);
	}
	@Override
	public Active _get(Long gid){
		// Every hit calls initNoAttr on the cached object before returning it; a missing id gives
		// null.
		return _containsKey(gid)?(Active)activeCache.get(gid).initNoAttr():null;
	}
	private void _del(long gid){
		activeCache.remove(gid);
	}
	/**要做缓存初始化,必须完全读取之,例如在登录账户成功之后.*/
	@Override
	public void init() {
		try {
			List<Active> list = ActiveDB.getInstance().getMyActives(LocalAccountManager.getInstance().getUid());
			// The map is not cleared here, so the rows read are added alongside any entries
			// already present.
			if(list!=null&&list.size()>0){
				for(Active g:list){
					_add(g);
				}
				listLoading = false;
			}else{
				listLoading = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void destroy() {
		activeCache.clear();
	}
	/**
	 * 注销前调用之，解除所有活动的归属绑定
	 * */
	public void preClear(){
		List<Active> dlist = activeCache.getList();
		for (Active one: dlist) {
			one.unbindOwner();
		}
	}
	@Override
	public Active getById(Long groupId) {
		Active g = null;
		if(_containsKey(groupId)) {
			g = _get(groupId);
		} else {
			try {
				// Cache miss: the activity is loaded from ActiveDB and cached so later lookups
				// skip the database; a database error returns null.
				g = ActiveDB.getInstance().getActiveById(groupId);
				if(g != null) {
					_add(g);
				}
			} catch (Exception e) {
				e.printStackTrace();
				g = null;
			}
		}
		return g;	
	}
	/**
	 *更新group信息至缓存里
	 *这里把缓存的数据和传入的数据合并，并保存到缓存数据，以及保存到数据库,
	 * @param isBind 是否需要代替缓存对象的身份,或者补充字段至缓存对象身上
	 * */
	public void save(Active group,boolean isBind) {
		try {
			// With isBind, the incoming object is marked as owned and its join time set to now
			// before any merge.
			if(isBind) {
				group.bindOwner();
				group.join_time = System.currentTimeMillis();
			}
			Active g = _get(Long.valueOf(group.getId()));
			if(g!= null) {
				if(isBind){
					// Merges into the cached instance instead of replacing it. Without isBind, an
					// activity that is already cached is left unchanged in memory.
					g.cloneUpdate(group);
					notifyActiveChange(group);
				}
			}else {
				_add(group);
				if(isBind){
					notifyActiveAdd(group);
				}
			}
			// The database is written only when binding or when the activity was new to the cache;
			// an unbound save of a cached activity writes nothing.
			if(isBind||(g==null)){
				ActiveDB.getInstance().save(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 这里查的是缓存<br>
	 * @param watch 群组关注状态过滤，null则全部返回
	 * */
	public List<Active> getAllActives(Boolean watch) {
		List<Active> list = activeCache.getList();
		List<Active> reList = new ArrayList<Active>();
		List<Active> sList = new ArrayList<Active>();
		for (Active one: list) {
			// Activities that are not ownable are skipped; when watch is given, only those whose
			// isWatch equals it pass.
			if(!one.isOwnable() || watch!=null&&watch!=one.isWatch()){
				continue;
			}
			// Activities with unread messages come first, sorted by msgTime newest first, then
			// active ones in reverse cache order, then the rest in cache order. For example, cache
			// [A inactive, B active, C active] with no unread messages gives [C, B, A].
			if(one.unReadNum>0){
				sList.add(0, one);
			}else if(one.isActive()){
				reList.add(0, one);
			}else{
				reList.add(one);
			}
		}
		if(sList.size()>0){
			Collections.sort(sList, new Comparator<Active>() {
				@Override
				public int compare(Active o1, Active o2) {
					// Sorts by msgTime descending, using comparisons rather than a subtraction
					// cast to int.
					return o2.msgTime > o1.msgTime ? 1 : (o2.msgTime < o1.msgTime ? -1 : 0);
				}
			});
			reList.addAll(0, sList);
		}
		return reList;
	}
	public List<Active> getMyDoingActives() {
		List<Active> list = activeCache.getList();
		List<Active> reList = new ArrayList<Active>();
		for (Active one: list) {
			// Keeps only owned, unwatched activities for which isGoing is true.
			if(!one.isOwnable() || one.isWatch()){
				continue;
			}
			if(one.isGoing()){
				reList.add(one);
			}
		}
		return reList;
	}
	public int getCount() {
		List<Active> list = activeCache.getList();
		int count = 0;
		for (Active one: list) {
			if(one.isOwnable()){
				count++;
			}
		}
		return count;
	}
	/**
	 * 更新调用接口获取的缓存数据,尽量减少刷新UI
	 * */
	public void updateServerActive(Active a,boolean notify) {
		try {
			Active cacheA = _get(a.getId());
			if(cacheA!=null){
				// The incoming object is bound before its server data is merged into the cached
				// one; ActiveDB gets the update even when the activity is not cached.
				a.bindOwner();
				cacheA.updateServerInfo(a);
				if(notify){
					notifyActiveChange(cacheA);
				}
			}
			ActiveDB.getInstance().updateServerActive(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**按关注状态删除活动,watch为null则全部删除*/
	public void delete(long uid,Boolean watch) {
		if(watch==null){
			activeCache.clear();
		}else{
			List<Active> list = activeCache.getList();
			for (Active one: list) {
				// Comparing the Boolean with a boolean unboxes it, so this removes the activities
				// whose watch flag equals the one requested.
				if(watch==one.isWatch()){
					_del(one.getId());
				}
			}
		}
		// The list event and the database delete run however many entries were removed, including
		// none.
		notifyActiveListChange();
		try {
			ActiveDB.getInstance().delete(uid,false,watch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @param notify true则通知组数据移除更新事件
	 * @param del true则从缓存中移除,否则只解除缓存对象的归属绑定
	 * **/
	public void delete(Active g,boolean notify,boolean del) {
		try {
			// Both g and, when it stays cached, the cached instance with the same id are unbound,
			// since the two may be different objects.
			g.unbindOwner();
			if(del) {
				_del(g.getId());
			}else {
				Active a = _get(Long.valueOf(g.getId()));
				if(a != null) {
					a.unbindOwner();
				}
			}
			if(notify){
				notifyActiveListChange();
				notifyRoleDel(g);
			}
			ActiveDB.getInstance().delete(g,del);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void saveActives(List<Active> groups) {
		if(groups != null) {
			for(Active g:groups) {
				g.bindOwner();
				Active a = _get(g.getId());
				if(a != null){//此事缓存只改属性,不替换整体,防止正在使用而出错
					a.updateServerInfo(g);
					continue;
				}
				// Only activities new to the cache get their join time set to now; cached ones
				// keep theirs, yet the whole list, cached ones included, is passed to ActiveDB.
				g.join_time = System.currentTimeMillis();
				_add(g);
			}
			// Sends one list event for the whole batch rather than one per activity.
			notifyActiveListChange();
			ActiveDB.getInstance().saveActives(groups);
		}
	}
	public void updatePriSetting(ActivityPersonalSetting personalSetting,boolean notify) {
		try {
			Active a = _get(personalSetting.getActivityId());
			if(a != null) {
				Active.toActive(a, personalSetting);
				if(notify){
					notifyActiveChange(a);
				}
				// Unlike the other update methods, this writes to the database only when the
				// activity is cached; an uncached id is ignored.
				ActiveDB.getInstance().updatePriSetting(a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void updateDesc(long gid, String desc) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.desc = desc;
				notifyActiveChange(cg);
			}
			// The database is written even when the activity is not cached, so the change persists
			// without a memory copy.
			ActiveDB.getInstance().updateDesc(gid,desc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void updateAttr(long gid,MulStringPart... p) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.updateAttr(p);
				notifyActiveChange(cg);
			}
			ActiveDB.getInstance().updateAttr(gid, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updatePrivate(long gid) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.private_lelve = 1;
				cg.group_id=0L;
				notifyActiveChange(cg);
			}
			ActiveDB.getInstance().updatePrivate(gid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateStatu(long gid,ActiveState statu) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.setStatu(statu);
				notifyActiveChange(cg);
			}
			ActiveDB.getInstance().updateStatu(gid, statu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**设置审核状态*/
	public void updateAuditStatu(long gid,AuditState auditStatu) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.audit_statu = auditStatu;
				notifyActiveChange(cg);
			}
			ActiveDB.getInstance().updateAuditStatu(gid, auditStatu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**更新屏蔽状态,屏蔽与否*/
	public void updateMask(long gid,byte isMask) {
		try {
			Active cg = _get(gid);
			if(cg != null) {
				cg.is_mask = isMask;
				notifyActiveChange(cg);
			}
			ActiveDB.getInstance().updateMask(gid, isMask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*判断当前id是否是当前登陆用户的活动id*/
	public boolean isMyActive(long gId){
		return _get(gId)!=null&&_get(gId).isOwnable();
	}
	
	/*更新活动人数缓存,限制在1到500之间*/
	void updateActiveNum(long gid) {
		Active a = _get(gid);
		if(a != null) {
			// The count comes from UserMapCache and is clamped to 1..500: 0 becomes 1, 732 becomes
			// 500, 37 stays 37. It is changed only in memory here, not written to ActiveDB.
			a.member_num = (int) UserMapCache.getInstance().getCount(HostType.HOST_ACTIVE, gid);
			if(a.member_num <= 0) {
				a.member_num = 1;
			}else if(a.member_num > 500) {
				a.member_num = 500;
			}
			notifyActiveChange(a);
		}
	}
	
	/**
	 * 通知单个组数据改变
	 * @param a
	 **/
	protected void notifyActiveChange(Active a) {
		// The activity id is cast to int for use as the event's int argument.
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_ACTIVE_INFO_CHANGE, a, (int)a.getId()); 
	}
	
	/**
	 * 通知组列表重新加载
	 **/
	protected void notifyActiveListChange() {
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_ACTIVE_LIST_CHANGE, 0); 
	}
	
	/**
	 * 发送组添加通知
	 * @param a
	 **/
	protected void  notifyActiveAdd(Active a) {
		MessageBus.getBusFactory().send(GlobalConstant.EVENT_ACTIVE_ADD, a);  
	}
	
	/**
	 * Holder class: the JVM creates INSTANCE during class initialization, on the first getInstance
	 * call.
	 */
	private static class ActiveCacheHolder {
		private static final ActiveCache INSTANCE = new ActiveCache();
	}

}
