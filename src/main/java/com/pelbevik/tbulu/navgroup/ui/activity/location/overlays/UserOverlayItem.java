/*
 * Map item for one User, placed at the user's GPS coordinates after conversion to a Baidu point.
 * It also holds a parent id and a list of other user ids grouped under it, which never contains
 * the user's own id or repeats an id.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.util.Vector;

public class UserOverlayItem extends OverlayItem{
	private boolean isTop;
	private User user;
	private long fatherId=0;
	private Vector<Long> items=new Vector<Long>();
	public UserOverlayItem(User user, MapView mv) {
		// Degrees are scaled by 1E6 and truncated by the int cast, so a latitude of 30.5 becomes
		// 30500000.
		super(LocationUtil.gps2Baidu(new GeoPoint((int) (user.latitude * 1E6),
				(int) (user.longitude * 1E6))), null, null);
		this.user=user;
	}

	/**
	 * @return the isTop
	 */
	public boolean isTop() {
		return isTop;
	}
	/**
	 * @param isTop the isTop to set
	 */
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public long getFatherId() {
		return fatherId;
	}

	public void setFatherId(long fatherId) {
		// A parent id equal to this user's own id is stored as 0.
		this.fatherId = (fatherId==user.getId()?0:fatherId);
	}
	
	/**
	 * Ignores the user's own id and any id already present, found by a linear scan.
	 */
	public void addItem(long id){
		if(id==user.getId())
			return;
		for(long i:items){
			if(i==id)
				return;
		}
		items.add(id);
	}
	public Vector<Long> getItems(){
		return items;
	}
	public void reomveAllItems(){
		items.clear();
	}
	public void removeItem(long id){
		// Scans from the end and removes only the first match found; since addItem blocks
		// duplicates, there is at most one.
		for(int i=items.size();i>0;i--){
			if(id==items.get(i-1)){
				items.remove(i-1);
				return;
			}
		}
	}
	public int getSize(){
		// Counts this user plus the grouped ids, so a user with no items gives 1.
		return items.size()+1;
	}
	
	

}
