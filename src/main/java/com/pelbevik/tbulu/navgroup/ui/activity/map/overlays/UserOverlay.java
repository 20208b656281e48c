/*
 * Draws users, activities and treasures as map markers and keeps a set of companion overlays
 * (cells, names, counts, locks, ranges, destinations, line nodes) in step with them. Nodes are
 * held in a MapTree that is given this overlay as its listener. Add, update and remove requests go
 * to the tree, and the listener callbacks put items into this overlay and the companions or take
 * them out. The isRef flag decides whether a map refresh is queued at once or left to a batch
 * caller. Avatars come from MapAvaterImgLoader, which asks isSex and hands back bitmaps through
 * onFinish, while onPause and onResume detach and reattach this overlay together with its
 * companions.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.BzLineNode;
import com.pelbevik.tbulu.navgroup.business.model.common.Dester;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.utils.MapAvaterImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MapTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**用户集合的覆盖物*/
public class UserOverlay extends ItemizedOverlay<RoleOverItem> implements MapAvaterImgLoader.MapAvaterRender, MapTree.MapNodeListener {

    private NodeLineOverlay bzLineOverlay;
    private CellOverlay cellOverlay;
    private NameOverlay nameOverlay;
    private NameOverlay destOverlay;
    private NumOverlay numOverlay;
    private RangeOverlay rangeOverlay;
    private TreasureOverlay treasureOverlay;
    private TreasureClickListener2 listener;
    private LockOverlay lockOverlay;

    private OnTabUserListener mTabListener;
    private Point mPoint = new Point();

    private MapView mapView;

    private Drawable mDefaultIcon, vDefaultIcon, wDefaultIcon, partyIcon;

    private MapTree mapTree;
    private MapAvaterImgLoader mImgLoader;

    /**
     * isGroup adds range circles, isNex adds a destination label overlay and isHaveBL adds the
     * line-node overlay; the other companions are always created.
     */
    public UserOverlay(MapView mapView, boolean isGroup, boolean isNex, boolean isHaveBL) {
        super(mapView.getResources().getDrawable(R.drawable.ic_map_women), mapView);
        this.mapView = mapView;

        this.mapTree = new MapTree(this);
        this.mImgLoader = new MapAvaterImgLoader(mapView);
        // This overlay acts as the loader's render, answering isSex and receiving finished avatars
        // in onFinish.
        this.mImgLoader.setMainRender(this);
        mDefaultIcon = mapView.getResources().getDrawable(R.drawable.ic_map_men);
        vDefaultIcon = mapView.getResources().getDrawable(R.drawable.ic_map_visiter);
        wDefaultIcon = mapView.getResources().getDrawable(R.drawable.ic_map_women);
        partyIcon = mapView.getResources().getDrawable(R.drawable.ic_map_party);
        // The sizes are static and shared by all instances, so only the first instance sets them.
        if (mRectW == 0) {
            mRectW = 45;
            mRectH = 105;
            mWDx = -22;
            mHDx = -26;
        }

        if (isHaveBL)
            bzLineOverlay = new NodeLineOverlay(mapView);
        if (isGroup) {
            rangeOverlay = new RangeOverlay(mapView);
        }
        treasureOverlay = new TreasureOverlay(mapView);
        cellOverlay = new CellOverlay(mapView);
        nameOverlay = new NameOverlay(mapView);
        // This overlay goes into the map's list after the cell and name overlays and before the
        // number overlay, and onResume keeps that order for these.
        mapView.getOverlays().add(this);
        numOverlay = new NumOverlay(mapView);
        if (isNex) {
            destOverlay = new NameOverlay(mapView);
        }
        mapView.refresh();
    }

    /**
     * Half width, full height and two offsets of a marker's hit box in pixels, used by
     * onUpdateRect.
     */
    private static int mRectW, mRectH, mWDx, mHDx;

    public void setMapWH() {
        // Call this after the map view has been measured, because the tree is given the view's
        // measured size.
        mapTree.setWH(mapView.getMeasuredWidth(), mapView.getMeasuredHeight());
    }

    /**
     * 用户点击回调
     */
    public interface OnTabUserListener {

        void onTab(GeoPoint gp, RoleOverItem select);
    }

    /**
     * 宝贝点击回调
     */
    public interface TreasureClickListener2 {
        public void treasureClicked(CrazyTreasureSimpleInfo info,
                                    TreasureOverItem treasureOverItem);
    }

    /**
     * Zero or below turns off the lock checks in checkLock.
     */
    private long mActiveId;

    public void setActiveId(long activeId) {
        mActiveId = activeId;
    }

    public MapAvaterImgLoader getMapAvaterImgLoader() {
        return mImgLoader;
    }

    public void setOnTabUserListener(OnTabUserListener pListener) {
        this.mTabListener = pListener;
    }

    public void setOnTabNameListener(NameOverlay.OnTabNameListener pTabListener) {
        this.nameOverlay.setOnTabNameListener(pTabListener);
        if (destOverlay != null)
            this.destOverlay.setOnTabNameListener(pTabListener);
    }

    public RoleOverItem getRoleOverItem(long id) {
        return (RoleOverItem) mapTree.exist(id);
    }

    /**
     * 点击覆盖物范围之外的地方
     */
    @Override
    public boolean onTap(GeoPoint tapPoint, MapView mapView) {
        super.onTap(tapPoint, mapView);
        return false;
    }

    @Override
    protected boolean onTap(int i) {
        // When both listeners are set, a tap first goes to the treasure listener if the item is a
        // treasure, then to the user tap listener.
        super.onTap(i);
        Logger.i("11111111:" + i);
        if (listener != null) {
            OverlayItem item = getItem(i);
            if (item instanceof TreasureOverItem) {
                TreasureOverItem select = (TreasureOverItem) item;
                listener.treasureClicked(select.getTreasure(), select);
            }
        }
        if (mTabListener != null) {
            RoleOverItem select = (RoleOverItem) getItem(i);
            if (select != null)
                mTabListener.onTab(select.getPoint(), select);
        }
        // Returning true marks the tap as handled.
        return true;
    }

    public void setLineNodes(long aid, List<BzLineNode> nlist) {
        if (bzLineOverlay != null) {
            // A null or empty node list still passes an empty list on to setBzList.
            List<ABZOverItem> ulist = new ArrayList<>();
            if (nlist != null && nlist.size() > 0) {
                for (BzLineNode item : nlist) {
                    ulist.add(new ABZOverItem(item.getGeoPoint(aid),
                            item.isOpen));
                }
            }
            bzLineOverlay.setBzList(ulist, true);
        }
    }

    public void addRange(GeoPoint point, int r) {
        if (rangeOverlay != null) {
            rangeOverlay.addCicire(point, r);
            // The circle itself lives in rangeOverlay; populate only queues a map refresh.
            populate();
        }
    }

    public void addRangeRed(GeoPoint point, int r) {
        if (rangeOverlay != null) {
            rangeOverlay.addCicireRed(point, r);
            populate();
        }
    }

    public void addTreasure(CrazyTreasureSimpleInfo treasureInfo,
                            TreasureClickListener2 listener) {
        if (treasureInfo != null) {
            this.listener = listener;
            // Treasures live in the same tree as users; an existing node is updated in place and
            // moved, and a new one is added with an immediate refresh.
            TreasureOverItem item = (TreasureOverItem) mapTree.exist(treasureInfo.id);
            if (item == null) {
                item = new TreasureOverItem(treasureInfo);
                mapTree.addNode(item,true);
            } else {
                item.update(treasureInfo);
                // Coordinates become integer millionths of a degree, so a latitude of 30.5 becomes
                // 30500000.
                mapTree.updateNode(
                        treasureInfo.id,
                        new GeoPoint((int) (treasureInfo.lat.floatValue() * 1E6),
                                (int) (treasureInfo.lon.floatValue() * 1E6)),true);
            }
        }
    }

    public void clearDester() {
        if (destOverlay != null) {
            destOverlay.clear();
            populate();
        }
    }


    public List<NameOverItem> getDestItems() {
        return destOverlay != null ? destOverlay.getItems() : null;
    }

    public void updateLock(long userId) {
        RoleOverItem select = getRoleOverItem(userId);
        if (select != null) {
            checkLock(select);
            populate();
        }
    }

    private void checkLock(RoleOverItem select) {
        // Lock state is only checked once an active id has been set.
        if (mActiveId > 0) {
            if (ActiveManager.getInstance().containsLockUId(mActiveId,
                    select.getId())) {
                // Created on the first locked user, so it stays null until one is seen.
                if (lockOverlay == null)
                    lockOverlay = new LockOverlay(mapView);
                lockOverlay.addUser(select);
            } else {
                // A user who is no longer locked is taken off the lock overlay.
                checkUnLock(select);
            }
        }
    }

    private void checkUnLock(RoleOverItem select) {
        if (lockOverlay != null) {
            lockOverlay.mvMapItem(select);
        }
    }

    private void updateMarker(RoleOverItem item, Role user) {
        if (user instanceof User || user instanceof UserMap) {

            // If loadImage returns false there is no avatar yet, so a default is chosen: the
            // visitor icon first, otherwise by sex; onFinish replaces it when a bitmap arrives.
            if (!mImgLoader.loadImage(user, null))
                item.setMarker(user.isVister() ? vDefaultIcon : (user.isSex() ? mDefaultIcon
                        : wDefaultIcon));
        } else if (user instanceof Active) {
            // Roles of any other type keep their current marker.
            item.setMarker(partyIcon);
        }
    }


    public boolean isEmpty() {
        return mapTree.isEmpty();
    }

    public void doMove() {
    	mapTree.move();
    }
    

    public void doUpdate() {
    	mapTree.update();
    }

    public void doZoomIn() {
       mapTree.zoomIn();
    }

    public void doZoomOut() {
    	mapTree.zoomOut();
    }

    public void toBeParent(long uid){
        mapTree.upToVisible(uid);
    }

    public void mvRole(long userId) {
        mapTree.mvNode(userId);
    }


    @SuppressWarnings("static-access")
    protected RoleOverItem addUser(Role user, boolean isRef) {
        // Roles without a valid position are skipped and give null.
        if  (user != null && user.isValidPos()) {
            RoleOverItem item = (RoleOverItem) mapTree.exist(user.getId());
        	if(item==null){
            	item = new RoleOverItem(user);
            	// isRef decides in the node callbacks whether a refresh is queued straight away.
            	mapTree.addNode(item,isRef);
            }else{
            	item.update(user);
            	mapTree.updateNode(user.getId(), user.getGeoPoint(),isRef);
            }
        	return item;
        } else {
            return null;
        }
    }


    /**
     * Takes Object so the typed public overloads can share one body; the cast is unchecked and
     * every element is treated as a Role.
     */
    private void addRoles(Object objects) {
        @SuppressWarnings("unchecked")
        List<Role> objectsList = (List<Role>) objects;
        // A null or empty list does nothing, not even a refresh.
        if (objectsList != null && objectsList.size() != 0) {
            for (Role user : objectsList) {
                // Each role is added without a refresh; the number marks and the map are refreshed
                // once after the loop.
                addUser(user, false);
            }
            numOverlay.updateBatchMark();
            populate();
        }
    }


    public void addRoles(List<Role> userList) {
        addRoles((Object) userList);
    }

    public void addUsers(List<User> userList) {
        addRoles(userList);
    }

    public void addUserMaps(List<UserMap> users) {
        addRoles(users);
    }

    public void addActives(List<Active> users) {
        addRoles(users);
    }


    public RoleOverItem addUser(Role user){
    	// A single add refreshes the map right away.
    	return addUser(user, true);
    }

    /** 增加一个点到覆盖物中 可能是用户 该用户 目的地  没类型的 */
    public OverlayItem addRole(Role role) {
        OverlayItem item = null;
        // Actives and other role types fall through and give null.
        if (role instanceof User || role instanceof UserMap)
            item = addUser(role);
        else if (role instanceof Dester) {
            item = addDester((Dester) role);
        }
        return item;
    }

    public OverlayItem addDester(Dester dester) {
        // A null destination, an invalid position or a missing destination overlay all give null.
        if (dester == null || !dester.isValidPos() || destOverlay == null)
            return null;
        NameOverItem destItem = destOverlay.addUser(dester);
        populate();
        return destItem;
    }

    public void mvDester(long id) {
        if (destOverlay != null) {
            destOverlay.mvMapItem(id);
            populate();
        }
    }

    public GeoPoint getDesterGp(long tid) {
        return destOverlay != null && destOverlay.contains(tid) ? destOverlay
                .getItemGp(tid) : null;
    }

    public Point getCount(Point point) {
        // Counts are added to the given point and not reset: x counts users and user maps, y
        // counts actives. With null passed in, two users and one active give (2, 1).
        if(point==null)
            point  = new Point(0, 0);
        Collection<MapTree.MapNode> list  = mapTree.getNodes();
        if (list!=null&&list.size()>0){
			 for(MapTree.MapNode child : list){
                 RoleOverItem item = (RoleOverItem) child;
                 if (item.getUser() instanceof Active)
                     point.y++;
                 else if (item.getUser() instanceof User
                         || item.getUser() instanceof UserMap)
                     point.x++;
		    }
        }
        return point;
    }

    public boolean contains(Long userID) {
        return mapTree.exist(userID)!=null;
    }

    public boolean isVisible(Long userId) {
        return mapTree.isVisible(userId.longValue());
    }

    public List<MapTree.MapNode> getAllVisibleNodes() {
        return mapTree.getVisibleNodes();
    }

    /** 获得用户点的地理坐标 */
    public GeoPoint getItemGp(Long key) {
      RoleOverItem item =	 (RoleOverItem) mapTree.exist(key);
      return item!=null?item.getPoint():null;
    }


    /**
     * The companion overlays are emptied first, then this overlay's items and the tree, and one
     * refresh is queued.
     */
    public void clear() {
        if (bzLineOverlay != null)
            bzLineOverlay.clear();
        if (cellOverlay != null)
            cellOverlay.clear();
        if (destOverlay != null)
            destOverlay.clear();
        if (rangeOverlay != null)
            rangeOverlay.clear();
        if (treasureOverlay != null)
            treasureOverlay.clear();
        if (lockOverlay != null)
            lockOverlay.clear();
        nameOverlay.clear();
        numOverlay.clear();
        removeAll();
        mapTree.clear();
        populate();
    }

    public void onPause() {
        if (bzLineOverlay != null)
            bzLineOverlay.onPause();
        if (cellOverlay != null)
            cellOverlay.onPause();
        if (destOverlay != null)
            destOverlay.onPause();
        if (rangeOverlay != null)
            rangeOverlay.onPause();
        if (treasureOverlay != null)
            treasureOverlay.onPause();
        if (lockOverlay != null)
            lockOverlay.onPause();
        nameOverlay.onPause();
        numOverlay.onPause();
        // clear runs after the companions pause, so the items and the tree are empty when this
        // overlay leaves the map.
        clear();
        mapView.getOverlays().remove(this);
        mImgLoader.destory();

    }

    public void onResume() {
        // The check keeps a second resume from adding this overlay or its companions twice.
        if (!mapView.getOverlays().contains(this)) {
            if (bzLineOverlay != null)
                bzLineOverlay.onResume();
            if (cellOverlay != null)
                cellOverlay.onResume();
            if (destOverlay != null)
                destOverlay.onResume();
            if (rangeOverlay != null)
                rangeOverlay.onResume();
            if (treasureOverlay != null)
                treasureOverlay.onResume();
            nameOverlay.onResume();
            mapView.getOverlays().add(this);
            numOverlay.onResume();
            if (lockOverlay != null)
                lockOverlay.onResume();
            populate();
        }

    }

    /**
     * 确实后再改变显示状态
     */
    public void populate() {
        // A hidden map gets no refresh; otherwise the refresh is posted to the view's thread, and
        // any exception from it is only printed.
        if (mapView.isShown())
            mapView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        mapView.refresh();
                        Logger.d("mapView-->refresh");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public Boolean isSex(long id) {
        RoleOverItem item = (RoleOverItem) mapTree.exist(id);
        return item!=null?Boolean.valueOf(item.isSex()):null;
    }

	@Override
    public void onFinish(long id, Bitmap bitmap) {
        RoleOverItem item = (RoleOverItem) mapTree.exist(id);
        if (item != null) {
            // Replaces the default icon chosen in updateMarker.
            item.setMarker(new BitmapDrawable(bitmap));
            // Only visible nodes are pushed to the drawn items; hidden ones keep the new marker
            // until they are shown.
            if(mapTree.isVisible(item)){
                try {
                    updateItem(item);
                } catch (Exception e) {
                }
                populate();
            }
        }
    }

	@Override
	public void onAddNode(MapTree.MapNode mapNode,boolean isRef) {
		// Treasures get a count mark and the fixed treasure icon; roles also get a cell, a name
		// label, a lock check and an avatar or default marker.
		if(mapNode instanceof TreasureOverItem){
			TreasureOverItem item = (TreasureOverItem) mapNode; 
         	numOverlay.addUser(item,isRef);
         	// A failing addItem is only printed, and the marker update still runs.
         	try {  addItem(item);  } catch (Exception e) { e.printStackTrace(); }      
            item.setMarker(mapView.getResources().getDrawable(R.drawable.icon_treasure_mark));
            updateItem(item);
 	   }else{
 		   RoleOverItem item = (RoleOverItem) mapNode;
 		   cellOverlay.addUser(item);
    	   nameOverlay.addUser(item.getUser());
    	   numOverlay.addUser(item,isRef);
    	   checkLock(item);
    	   try {  addItem(item);  } catch (Exception e) { e.printStackTrace(); }
           updateMarker(item,item.getUser());
    	   updateItem(item);
 	   }		
 		// With isRef false the caller is expected to refresh later, as addRoles and onRefresh do.
 		if(isRef)
         populate();
	}

	@Override
	public void onMvNode(MapTree.MapNode mapNode) {
		if(mapNode instanceof TreasureOverItem){
			// Treasures only have a count mark to drop; roles also lose their cell, name and lock
			// entries.
			numOverlay.mvMapItem(mapNode.getId());
		}else{
			RoleOverItem item = (RoleOverItem) mapNode;
			cellOverlay.mvMapItem(item);
			nameOverlay.mvMapItem(item.getId());
			numOverlay.mvMapItem(item.getId());
			checkUnLock(item);
		}
 		// Always queues a refresh, unlike add and update, which follow isRef.
 		try { removeItem(mapNode);} catch (Exception e) { e.printStackTrace(); }
	 	populate();
	}

	@Override
	public void onUpdateNode(MapTree.MapNode mapNode,boolean isRef) {
		if(mapNode instanceof TreasureOverItem){
			TreasureOverItem titem = (TreasureOverItem) mapNode;
			// Updates do not call addItem, so the node is expected to be in the overlay already.
			numOverlay.addUser(titem,isRef);
			updateItem(titem);
		}else{
		RoleOverItem item = (RoleOverItem) mapNode;
 		cellOverlay.addUser(item);
 		nameOverlay.addUser(item.getUser());
 		numOverlay.addUser(item,isRef);
 		checkLock(item);
 		updateItem(item);
		}
 		if(isRef)
 	      populate();
	}

	@Override
	public void onUpdatePNode(MapTree.MapNode mapNode,boolean isRef) {
		// Only the count mark changes here; the cast selects the matching addUser overload.
		if(mapNode instanceof TreasureOverItem){
			numOverlay.addUser((TreasureOverItem)mapNode,isRef);
    	}else{
    		numOverlay.addUser((RoleOverItem) mapNode,isRef);
    	}
    	if(isRef)
    	       populate();
	}

	@Override
	public void onUpdateRect(MapTree.MapNode mapNode) {
		// The projection may be null before the map is ready; the rect is then left as it was.
		Projection projection= mapView.getProjection();
        if (projection != null) {
            try {
				// For example, a node at pixel (200, 300) gets l = 155, t = 195, r = 245 and b =
				// 300, a box 90 wide and 105 tall standing on the point.
				projection.toPixels(mapNode.getPoint(), mPoint);
				int l = mPoint.x-mRectW;
				int t = mPoint.y-mRectH;
				int r = mPoint.x+mRectW;
				int b=  mPoint.y;
				mapNode.updateRect(l, t, r, b, mWDx, mHDx);
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	@Override
	public void onRefresh(boolean isRef) {
		 // With isRef set, the number marks are rebuilt as a batch before the refresh.
		 if(isRef)
		    numOverlay.updateBatchMark();
		 populate();
	}

}
