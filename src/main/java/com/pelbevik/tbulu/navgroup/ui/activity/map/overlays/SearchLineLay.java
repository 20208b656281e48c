/*
 * Plans a walking, transit or driving route between two points with MKSearch and shows the result
 * on the map. startSearch first swaps in the matching overlay, a RouteOverlay for walking and
 * driving or a TransitOverlay for transit, empties it and then starts the search. searchListener
 * later receives the result, fills that overlay, centres the map on the start and refreshes.
 * destroy removes the overlays and releases the search object.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

public class SearchLineLay {

	private ActivityBaser activity;

	private MKSearch mMKSearch = new MKSearch();
	private RouteOverlay mRouteOverlay;
	private TransitOverlay mTransitOverlay;

	private MKPlanNode mStartNode = new MKPlanNode();
	private MKPlanNode mEndNode = new MKPlanNode();

	private MapView mapView;

	private SEARCH_TYPE mType;

	public SearchLineLay(MapView mapView, ActivityBaser activity) {
		this.mapView = mapView;
		this.activity = activity;
		// Results arrive through searchListener, which must therefore exist before init runs; the
		// field initialiser sets it before the constructor body.
		mMKSearch.init(BDLocationProvider.getInstance().getBMapManager(), searchListener);
	}

	/**
	 * 路线规划监听
	 */
	private BDLocationProvider.BaseSearchListenerImpl searchListener = new BDLocationProvider.BaseSearchListenerImpl() {

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res,
				int error) {
			// The error code is not checked. A null result, no plan or a plan without routes shows
			// a toast and leaves the emptied overlay blank. Otherwise the first route of the first
			// plan is drawn.
			if ((res == null) || (res.getNumPlan() == 0)
					|| (res.getPlan(0).getNumRoutes() == 0)) {
				activity.showToastInfo("没有找到可用的路径！");
				return;
			}
			// mRouteOverlay was created by startSearch before the search was issued, so it is set
			// when this result arrives.
			mRouteOverlay.setData(res.getPlan(0).getRoute(0));
			showStartPosition();
			refresh();
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			if ((res == null) || (res.getNumPlan() == 0)
					|| (res.getPlan(0).getNumLines() == 0)) {
				activity.showToastInfo("没有找到可用的路径！");
				return;
			}
			mTransitOverlay.setData(res.getPlan(0));
			showStartPosition();
			refresh();
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			if ((res == null) || (res.getNumPlan() == 0)
					|| (res.getPlan(0).getNumRoutes() == 0)) {
				activity.showToastInfo("没有找到可用的路径！");
				return;
			}
			mRouteOverlay.setData(res.getPlan(0).getRoute(0));

			showStartPosition();
			refresh();
		}

	};



	/**
	 * Only one route overlay is on the map at a time. The other kind is detached, and the chosen
	 * one is created on first use, attached if needed and emptied before the new search starts.
	 */
	public void startSearch(GeoPoint startPT, GeoPoint endPT, String city,
			SEARCH_TYPE type) {
		this.mType = type;
		mStartNode.pt = startPT;
		mEndNode.pt = endPT;

		// 清除所有覆盖物
		if (type == SEARCH_TYPE.BUS) {
			// 公交
			if (mRouteOverlay != null) {
				mapView.getOverlays().remove(mRouteOverlay);
			}
			if (mTransitOverlay == null) {
				mTransitOverlay = new TransitOverlay(activity.getActivity(), mapView);
			}
			if (!mapView.getOverlays().contains(mTransitOverlay)) {
				mapView.getOverlays().add(mTransitOverlay);
			}
			mTransitOverlay.removeAll();
			refresh();

		} else {
			// 步行、驾车
			if (mTransitOverlay != null) {
				mapView.getOverlays().remove(mTransitOverlay);
			}

			if (mRouteOverlay == null) {
				mRouteOverlay = new RouteOverlay(activity.getActivity(), mapView);
			}
			if (!mapView.getOverlays().contains(mRouteOverlay)) {
				mapView.getOverlays().add(mRouteOverlay);
			}
			mRouteOverlay.removeAll();
			refresh();
		}
		
		activity.showToastInfo("正在规划线路...");

		switch (type) {
		case WALK:
			// The search calls return at once, and the route is drawn later by searchListener.
			// Only transit search uses the city argument.
			mMKSearch.walkingSearch(null, mStartNode, null, mEndNode);
			break;
		case BUS:
			mMKSearch.transitSearch(city, mStartNode, mEndNode);
			break;
		case DRIVE:
			mMKSearch.drivingSearch(null, mStartNode, null, mEndNode);
			break;
		}
	}

	/**
	 * 清除所有Overlay
	 */
	public void clear() {
		if (mRouteOverlay != null) {
			mapView.getOverlays().remove(mRouteOverlay);
		}

		if (mTransitOverlay != null) {
			mapView.getOverlays().remove(mTransitOverlay);
		}
	}

	public void destroy() {
		clear();
		mMKSearch.destory();
	}

    public static enum SEARCH_TYPE {
        WALK, BUS, DRIVE;
        @Override
        public String toString() {
            // Returns the lower-case mode name for each type. The trailing return is needed
            // because Java does not treat a switch over an enum as exhaustive.
            switch (this) {
                case WALK: return "walking";
                case DRIVE: return "driving";
                case BUS: return "transit";
            }
            return "driving";
        }
    }

	private void showStartPosition() {
		// 将起点移到地图中心
		LocationUtil.moveTo(mapView, mStartNode.pt, true, true);
	}
	
	private void refresh(){
		// The map is refreshed only while it is shown on screen.
		if(mapView.isShown()){
			mapView.refresh();
		}
	}
}
