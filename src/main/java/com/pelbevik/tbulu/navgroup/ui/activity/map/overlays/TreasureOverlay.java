/*
 * Shows treasure markers on a map and reports taps on them. Each treasure id maps to one marker in
 * mUserMap, and treasureInfoList holds the info for each marker at the same position the marker
 * has in the overlay's item list, so a tapped index can be turned back into its info. addTreasure
 * adds or refreshes a marker, mvMapItem removes one, and clear empties the markers, the map and
 * the list together. onPause clears the overlay and takes it off the map; onResume only puts it
 * back, so markers must be added again afterwards.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;

import java.util.ArrayList;
import java.util.List;

/**宝贝的覆盖物*/
public class TreasureOverlay extends ItemizedOverlay<TreasureOverItem> {
	private MapView mapView;
    /**
     * Position i holds the info for overlay item i; add pushes null to keep that alignment for
     * items that have no info.
     */
    private List<CrazyTreasureSimpleInfo> treasureInfoList;
	public TreasureOverlay(MapView mapView) {
		super(mapView.getResources().getDrawable(R.drawable.icon_treasure_mark), mapView);
		this.mapView = mapView;
		treasureInfoList = new ArrayList<CrazyTreasureSimpleInfo>();
		// The overlay registers itself with the map, so creating one is enough for it to be drawn.
		mapView.getOverlays().add(this);
	}


	private TreasureClickListener listener;
    @Override
    protected boolean onTap(int index) {
        super.onTap(index);
        // Null entries come from add; taps on those items are consumed without a callback.
        CrazyTreasureSimpleInfo info = treasureInfoList.get(index);
        if(info!=null){
            listener.treasureClicked(info);
        }
        return true;
    }

    /**
     * 点击覆盖物范围之外的地方
     */
	@Override
	public boolean onTap(GeoPoint tapPoint, MapView mapView) {
        super.onTap(tapPoint, mapView);
        // Returning false leaves taps away from every marker unhandled, so other overlays or the
        // map can take them.
        return false;
    }

    public static interface TreasureClickListener{
        public void treasureClicked(CrazyTreasureSimpleInfo info);
    }

    /** 键为宝贝id */
    private ConcurrentCrossList<Long, TreasureOverItem> mUserMap = new ConcurrentCrossList<>();
    public void clear(){
    	removeAll();
    	mUserMap.clear();
        treasureInfoList.clear();
    }
    
    public void onPause(){
      clear();
      mapView.getOverlays().remove(this);
    }

    
    public void onResume(){
        mapView.getOverlays().add(this);
    }

    protected void mvMapItem(CrazyTreasureSimpleInfo treasureInfo){
        // Ids that have no marker are ignored.
        if(mUserMap.containsKey(treasureInfo.id)){
            TreasureOverItem item = mUserMap.get(treasureInfo.id);
            mUserMap.remove(treasureInfo.id);
            removeItem(item);
            int idx = indexOfTreasure(treasureInfo.id);
            // Removing by position keeps the list aligned with the items left after removeItem.
            if(idx>=0) treasureInfoList.remove(idx);
        }
    }

    private int indexOfTreasure(Long id){
        for(int i=0;i<treasureInfoList.size();i++){
            CrazyTreasureSimpleInfo info = treasureInfoList.get(i);
            if(info!=null && sameId(info.id, id)) return i;
        }
        return -1;
    }

    private static boolean sameId(Long a, Long b){
        // Equality that tolerates nulls, so two null ids count as the same.
        return a==null ? b==null : a.equals(b);
    }
    
    
    
    protected TreasureOverItem addTreasure(CrazyTreasureSimpleInfo treasureInfo, TreasureClickListener listener){
         if(treasureInfo==null)return null;
        // The listener is replaced on every call, so the last one given serves all markers.
        this.listener = listener;
	    if(!mUserMap.containsKey(treasureInfo.id)){
			new GeoPoint((int)(treasureInfo.lat.floatValue()*1E6), (int)(treasureInfo.lon.floatValue()*1E6));
	    	TreasureOverItem item = new TreasureOverItem(treasureInfo);
	        mUserMap.put(treasureInfo.id, item);
	        treasureInfoList.add(treasureInfo);
	        addItem(item);
	        return item;
          }else{
	    	   TreasureOverItem item = mUserMap.get(treasureInfo.id);
    	       item.update(treasureInfo);
	       	   int idx = indexOfTreasure(treasureInfo.id);
	       	   // Replaces the info in place so a later tap reports the newest data.
	       	   if(idx>=0) treasureInfoList.set(idx, treasureInfo);
	       	   updateItem(item);
	       	   return item;
           }
    }

    
    
    public void add(OverlayItem item, TreasureClickListener listener){
        treasureInfoList.add(null);
        addItem(item);
        this.listener = listener;
    }
    
    public boolean contains(Long userID){
		return mUserMap.containsKey(userID);
	}
}
