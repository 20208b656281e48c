/*
 * Hosts a map view inside a fragment and keeps a user overlay on it in step with the map's own pan
 * and zoom events and with location fixes from the location provider. The overlay is created
 * lazily by getUserOverlay, and most helpers only act once it exists, so the first call fixes its
 * options. Taps flow from the overlay into onTabName, which opens a screen or a popup anchored to
 * a geo point, depending on the tapped role's type. A lazily inflated floating message list, a
 * dismissible tip bar and the multi-user and navigation popups are added to or shown over the map,
 * and are hidden or removed as the fragment pauses. Subclasses refine behaviour through the empty
 * hooks onTab and onFloatItemClick and through onGetMe.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.business.model.common.Dester;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.adapter.ScrollMsgAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.adapter.ScrollMsgAdapter.OnItemListener;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.NameOverlay.OnTabNameListener;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.UserOverlay;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.UserOverlay.OnTabUserListener;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView.OnPanChangeListener;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView.OnZoomChangeListener;
import com.pelbevik.tbulu.navgroup.ui.widget.MapMutilUserView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapMutilUserView.OnUserSelectListener;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider.OnLocationListener;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil.CenterGeoPointModel;
import com.pelbevik.tbulu.navgroup.utils.MapTree.MapNode;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件
 */
public class MapFragment extends BaseFragment implements OnLocationListener, OnClickListener, OnTabUserListener {

	/**
	 * Assigned in initViews and set to null in onDestroy; most methods below dereference it
	 * without a check, so they must not run after destruction.
	 */
	protected MapView mapView;
	protected ImageView btn_map_quite, btn_map_active_msg;

	private TextView tx_msg_tip;
	private  UserOverlay userOverlay;
	/**
	 * isMoveLoc starts true and is cleared after the first location callback, so only the first
	 * fix pans the camera.
	 */
	private boolean isLocOK = false, isMoveLoc = true;
	private View map_tip;

	/**
	 * 消息提示浮动层
	 */
	private ViewStub stb_float;
	/**
	 * Inflated together with mScrollAdapter in showFloatMsgView, so when this is non-null the
	 * adapter is non-null too, which isFloatVisible relies on.
	 */
	private View mFloatMsgView;
	private ScrollMsgAdapter mScrollAdapter;

	@Override
	protected String getLogTag() {
		return "MapFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_map;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mapView = (MapView) getViewById(R.id.mapView);
		// Fixed starting zoom level of 16, applied before any centering.
		mapView.getController().setZoom(16);
		tx_msg_tip = (TextView) getViewById(R.id.tx_msg_tip);
		map_tip = getViewById(R.id.map_tip);
		bottom_line =  getViewById(R.id.bottom_line);
		btn_map_quite = (ImageView) getViewById(R.id.btn_map_quite);
		btn_map_active_msg = (ImageView) getViewById(R.id.btn_map_active_msg);
		// Every listed id routes to onClick below, which switches on the view id.
		batchClick(this, R.id.btn_map_quite, R.id.btn_map_active_msg, R.id.map_tip, R.id.ic_tip_close, R.id.btn_map_myloc, R.id.btn_map_layer, R.id.btn_map_zoom_out, R.id.btn_map_zoom_in);
		BDLocationProvider.getInstance().startBdMap();
		listenMap();
		
		// Centers on the logged-in role only when it exists and reports a valid position;
		// otherwise the map keeps its default center.
		if(LocalAccountManager.getInstance().getLoggedAccountRole()!=null&& LocalAccountManager.getInstance().getLoggedAccountRole().isValidPos())
			mapView.getController().setCenter(LocalAccountManager.getInstance().getLoggedAccountRole().getGeoPoint());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pixel offsets from resources, used to shift popups anchored to geo points in
		// showMutiPopView and showNavLineView.
		offsetMUX = getResources().getDimensionPixelSize(R.dimen.map_offset_x);
		offsetMUY = getResources().getDimensionPixelSize(R.dimen.map_offset_y);
		// If no overlay has been requested yet, this creates it with the default options (false,
		// true, false); a subclass wanting other options must call getUserOverlay with them before
		// this point.
		getUserOverlay().setOnTabUserListener(this);
	}

	/**
	 * 设置 bottom_line margin
	 * @param margin
	 */
	protected void marginBottom(int margin) {
		// The cast needs bottom_line to sit in a RelativeLayout; a different parent would throw
		// ClassCastException.
		LayoutParams lp = (LayoutParams) bottom_line.getLayoutParams();
		lp.bottomMargin = margin;
		bottom_line.setLayoutParams(lp);
	}

	protected boolean isFloatVisible() {
		// Tests only that the list was inflated and holds items, not the view's current
		// visibility.
		return mFloatMsgView != null && mScrollAdapter.getCount() > 0;
	}

	protected void showFloatMsgView() {
		// A null stub marks "not yet inflated"; a ViewStub can be inflated only once, so later
		// calls skip straight to making the view visible.
		if (stb_float == null) {
			stb_float = (ViewStub) getViewById(R.id.stb_float);
			mFloatMsgView = stb_float.inflate();

			ListView listView = (ListView) getViewById(R.id.listView);
			mScrollAdapter = new ScrollMsgAdapter(getActivity(), listView);
			listView.setAdapter(mScrollAdapter);
			mScrollAdapter.setOnItemListener(new OnItemListener() {
				@Override
				public void onClick(Msg msg) {
					MapFragment.this.onFloatItemClick(msg);
				}
			});
		}
		mFloatMsgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 浮动层消息 点击事件；
	 * 
	 * @return void
	 * @param msg
	 */
	protected void onFloatItemClick(Msg msg) {
	}

	protected void hideFloatMsgView() {
		if (mFloatMsgView != null) {
			mFloatMsgView.setVisibility(View.GONE);
		}
	}

	protected void addFloatMsg(Msg msg) {
		// Showing first guarantees mScrollAdapter exists before the item is added.
		showFloatMsgView();
		mScrollAdapter.addItem(msg);
	}

	public MapView getMapView() {
		return mapView;
	}

	public EnhancedMapView getEnhancedMapView() {
		// Returns null when the layout's map is a plain MapView, so callers must check the result.
		if (mapView instanceof EnhancedMapView) {
			return (EnhancedMapView) mapView;
		}
		return null;
	}

	protected void showToolVisible(boolean visible) {
		batchVisible(visible ? View.VISIBLE : View.GONE, R.id.btn_map_myloc, R.id.btn_map_layer, R.id.zoom_lay);
	}

	protected void showLayerVisible(boolean visible) {
		batchVisible(visible ? View.VISIBLE : View.GONE, R.id.btn_map_layer, R.id.btn_map_myloc);
	}

	/**
	 * msgKey is kept as the tip's tag; clicking the tip sends it on the message bus when it is
	 * positive.
	 */
	public void showTipText(String text, boolean visible, int msgKey) {
		batchVisible(visible ? View.VISIBLE : View.GONE, map_tip);
		if (visible) {
			tx_msg_tip.setText(text);
			map_tip.setTag(msgKey);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BDLocationProvider.getInstance().startBdMap();
		if (userOverlay != null) {
			// A one-second delay gives the map time to lay out before the overlay reads the map
			// size and redraws.
			mapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					userOverlay.setMapWH();
					userOverlay.doUpdate();
				}
			}, 1000);
		}
	}

	@Override
	public void _onResume() {
		super._onResume();
		if (mapView != null) {
			mapView.onResume();
			mapView.setVisibility(View.VISIBLE);
			if (userOverlay != null) {
				userOverlay.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		// Any open multi-user popup is removed from the map before the popup view is destroyed.
		if (mapMutilUserView != null) {
			hideMutilPop();
			mapMutilUserView.destroy();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		// Location updates stop on pause; onResume restarts only the map side of the provider, so
		// startMyLocation has to be called again to get fixes.
		stopMyLocation();
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mapView != null) {
			mapView.setVisibility(View.GONE);
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (userOverlay != null) {
			userOverlay.onPause();
		}
		if (mapView != null) {
			// Nulling the field makes the null checks in _onResume, onPause and onStop skip the
			// map after destruction.
			mapView.destroy();
			mapView = null;
		}
		super.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 位置管理
	// ----------------------------------------------
	public void startMyLocation() {
		BDLocationProvider.getInstance().startMyLocation(this);
	}

	public void stopMyLocation() {
		BDLocationProvider.getInstance().stopMyLocation();
	}

	/**
	 * Options map as follows: none or more than three give (false, true, false); one value a gives
	 * (a, true, false); two give (a, b, false); three are passed through. Options are ignored once
	 * the overlay exists.
	 */
	public UserOverlay getUserOverlay(boolean... option) {
		if (userOverlay == null) {
			if (option == null || option.length > 3 || option.length <= 0) {
				userOverlay = new UserOverlay(mapView, false, true, false);
			} else {
				if (option.length == 3) {
					userOverlay = new UserOverlay(mapView, option[0], option[1], option[2]);
				} else if (option.length == 2) {
					userOverlay = new UserOverlay(mapView, option[0], option[1], false);
				} else if (option.length == 1) {
					userOverlay = new UserOverlay(mapView, option[0], true, false);
				}
			}
			userOverlay.setOnTabNameListener(new OnTabNameListener() {
				@Override
				public void onTabName(GeoPoint gp, Role role) {
					MapFragment.this.onTabName(gp, role);
				}
			});
		}
		return userOverlay;
	}

	/**
	 * Returns false when there is no current role or its position is invalid; otherwise it adds
	 * the marker and, when moving, makes it the parent item and animates the camera to it.
	 */
	public boolean showMyLocation(boolean isMove) {
		Role user = onGetMe();
		if (user != null && user.isValidPos()) {
			getUserOverlay().addUser(user);
			if (isMove) {
				getUserOverlay().toBeParent(user.getId());
			}
		} else {
			return false;
		}
		if (isMove) {
			mapView.getController().animateTo(user.getGeoPoint());
			return true;
		}
		return true;
	}

	protected Role onGetMe() {
		return LocalAccountManager.getInstance().getLoggedAccountRole();
	}

	/** 跳转至某人位置 */
	public void moveToUid(long uid) {
		// Does nothing when the overlay is missing or holds no point for the uid.
		if (userOverlay != null) {
			GeoPoint myGp = userOverlay.getItemGp(uid);
			if (myGp != null)
				mapView.getController().animateTo(myGp);
		}
	}

	/**
	 * One id animates only if its point is off screen; several ids are fitted together; an empty
	 * list does nothing.
	 */
	public void centerAllShow(List<Long> uid) {
		if (userOverlay != null) {
			if (uid.size() == 1) {
				GeoPoint myGp = userOverlay.getItemGp(uid.get(0));// 要显示的点;
				if (myGp != null && !LocationUtil.isVisibleIn(mapView, myGp))
					mapView.getController().animateTo(myGp);
			}
			if (uid.size() > 1) {

				List<GeoPoint> list = new ArrayList<GeoPoint>();
				for (Long id : uid) {
					list.add(userOverlay.getItemGp(id));
				}
				LocationUtil.centerPoints(mapView, list, false);
			}
		}
	}

	/**
	 * 展示地图上的所有点，手动添加的点。
	 * 
	 * @param list
	 * @param is
	 */
	public void centerAllShow(List<User> list, boolean is) {
		// Requires the overlay to already exist, even though it adds users to it. With a single
		// user, the user is added even when its point is null; with several, users without a point
		// are skipped.
		if (userOverlay != null) {
			if (list.size() == 1) {
				GeoPoint myGp = list.get(0).getGeoPoint();// 要显示的点;
				if (myGp != null && !LocationUtil.isVisibleIn(mapView, myGp))
					mapView.getController().animateTo(myGp);
				getUserOverlay().addUser(list.get(0));
			}
			if (list.size() > 1) {
				List<GeoPoint> listp = new ArrayList<GeoPoint>();
				for (User u : list) {
					if (u.getGeoPoint() == null)
						continue;
					listp.add(u.getGeoPoint());
					getUserOverlay().addUser(u);
				}
				// With the handler given, the fitted result arrives later as a message with what
				// 1, handled below.
				if (is)
					LocationUtil.centerPoints(mapView, listp, handler);
			}
		}
	}
	
	/**
	 * 将所有点都展示出来；人员成员点
	 */
	public void centerAllShow() {
		if (userOverlay != null){
			// Uses the overlay's currently visible nodes rather than a given id list, with the
			// same one-versus-many rule as above.
			List<MapNode> uids = userOverlay.getAllVisibleNodes();
			if (uids.size() == 1) {
				GeoPoint myGp = uids.get(0).getPoint();// 要显示的点;
				if (myGp != null && !LocationUtil.isVisibleIn(mapView, myGp))
					mapView.getController().animateTo(myGp);
			}

			if (uids.size() > 1) {
				List<GeoPoint> list = new ArrayList<GeoPoint>();
				for (MapNode id : uids) {
					list.add(id.getPoint());
				}
				LocationUtil.centerPoints(mapView, list, false);
			}
		}
	}
	
	/**
	 * Applies a span computed by LocationUtil.centerPoints: zoom to the lat/lng span first, then
	 * animate to its center, then refresh.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if( msg.obj != null && msg.what == 1){
				CenterGeoPointModel cgpm = (CenterGeoPointModel) msg.obj;
				mapView.getController().zoomToSpan(cgpm.getSpanLatDelta(), cgpm.getSpanLngDelta());
				mapView.getController().animateTo(cgpm.getCenterGeoPoint());
				mapView.refresh();
			}
		}
	};

	/**
	 * Pan and zoom events reach the overlay only when the map is an EnhancedMapView; a plain
	 * MapView gets no such listeners.
	 */
	private void listenMap() {
		if (mapView instanceof EnhancedMapView) {
			((EnhancedMapView) mapView).setOnPanChangeListener(new OnPanChangeListener() {
				@Override
				public void onPanChange(MapView view) {
					move();
				}
			});
			((EnhancedMapView) mapView).setOnZoomChangeListener(new OnZoomChangeListener() {
				@Override
				public void onZoomChange(MapView view, boolean zoomIn) {
					if (zoomIn) {
						zoomIn();
					} else {
						zoomOut();
					}
				}
			});
		}
	}

	private void move() {
		// Overlay updates run only when there are items and the map is actually on screen.
		if (userOverlay != null && !userOverlay.isEmpty() && mapView != null && mapView.isShown()) {
			userOverlay.doMove();
		}
	}

	private void zoomIn() {
		if (userOverlay != null && !userOverlay.isEmpty() && mapView != null && mapView.isShown()) {
			userOverlay.doZoomIn();
		}
	}

	private void zoomOut() {
		if (userOverlay != null && !userOverlay.isEmpty() && mapView != null && mapView.isShown()) {
			userOverlay.doZoomOut();
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onLocation(Location loc) {
		if (loc != null && !isLocOK) {
			isLocOK = true;
		}
		// The marker is refreshed on every fix. For example, the first callback has isMoveLoc true
		// and animates to the user; later callbacks pass false and only update the marker.
		showMyLocation(isMoveLoc);
		if (isMoveLoc)
			isMoveLoc = false;
	}

	@Override
	public void onGetAddr(MKAddrInfo addr) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ic_tip_close:
			showTipText("", false, 0);
			break;
		case R.id.btn_map_myloc:
			showMyLocation(true);
			break;
		case R.id.btn_map_layer:
			// Toggles between satellite and normal map tiles.
			mapView.setSatellite(mapView.isSatellite() ? false : true);
			break;
		case R.id.btn_map_zoom_out:
			mapView.getController().zoomOut();
			break;
		case R.id.btn_map_zoom_in:
			mapView.getController().zoomIn();
			break;
		case R.id.map_tip:
			// The tag comes from showTipText; the close button passes 0, and only keys above 0 are
			// sent on the bus.
			int key = (Integer) map_tip.getTag();
			if (key > 0)
				MessageBus.getBusFactory().send(key);
			map_tip.setVisibility(View.GONE);
			break;
		}
	}

	//====================================关于多人点击的弹框==========begin=========
	protected  int offsetMUX;
	protected int offsetMUY;
	private MapMutilUserView mapMutilUserView;

	private View bottom_line;
	/**
	 * Acts as a toggle: when the popup is already attached to the map, a new tap removes it
	 * instead of rebinding it.
	 */
	protected void showMutiPopView(RoleOverItem item) {
		if (mapMutilUserView == null) {
			mapMutilUserView = (MapMutilUserView) inflate(R.layout.map_mutil_user);
			mapMutilUserView.setOnUserSelectListener(new OnUserSelectListener() {
				@Override
				public void onUserSelect(Role user) {
					// Choosing a user closes the popup, brings that user's item to the front and
					// hands the item to the onTab hook.
					hideMutilPop();
					getUserOverlay().toBeParent(user.getId());
					MapFragment.this.onTab(getUserOverlay().getRoleOverItem(user.getId()));
				}
			});
		}
		if (mapMutilUserView.getParent() != null) {
			hideMutilPop();
		} else {
			mapMutilUserView.bindData(item.getAllUser());
			// Anchored at the item's geo point, shifted by the resource offsets and aligned
			// bottom-center above the point.
			mapView.addView(mapMutilUserView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getPoint(), offsetMUX, offsetMUY,Gravity.CENTER | Gravity.BOTTOM));
			mapMutilUserView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideMutilPop() {
		if (mapMutilUserView != null && mapMutilUserView.getParent() != null) {
			mapMutilUserView.setVisibility(View.GONE);
			mapView.removeView(mapMutilUserView);
		}
	}

	/** 当单点被点击 */
	@Override
	public void onTab(GeoPoint gp, RoleOverItem user) {

	}

	/** 在多人弹框中选中某人 */
	protected void onTab(RoleOverItem user) {

	}
	//====================================关于多人点击的弹框==========end=========
	
	
	//==========================关于点击点后显示对应的界面=====begin====================
	/** 当最顶层的浮动层被点击 */
    protected void onTabName(GeoPoint gp, Role role) {
    	// Dispatches by role type; for a Dester the checks run in order, so navigable wins over
    	// GcBz, which wins over ActiveBz.
    	if (role instanceof User) {
    		UserInfoActivity.startFriendActivity(getActivity(),(User) role);
		}
    	else if(role instanceof Active){
    		ActiveInfoActivity.startActivity(getActivity(),(Active) role);
    	}
    	else if(role instanceof Dester){
    		Dester one = (Dester) role;
    		if (one.isNavable()) {
				showNavLineView(one);
			}
    		else if (one.isGcBz()) {
				showTakeBzView(one);
			}
    		else if (one.isActiveBz()) {
    			showActiveBzView(one);
			}
    		
    	}
	}
    
    /**
     * When false, showNavLineView returns at once and taps on navigable points open nothing.
     */
    private boolean showNavLine = true;
    public void showNavLine(boolean visible) {
    	this.showNavLine = visible;
	}
    private View mapNavLineView;

    //===============================跳转到导航====对应的界面========
    protected void showNavLineView(final Role item) {
    	if(!showNavLine)
    		return;
    	if (mapNavLineView == null) {
    		mapNavLineView  = inflate(R.layout.map_navline_pop);
    		View tbn_navLine = mapNavLineView.findViewById(R.id.tbn_navLine);
    		tbn_navLine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					hideNavLinePop();
					// The click listener is created once and reused, so the target role is read
					// from the tag set at show time.
					Role one = (Role) mapNavLineView.getTag();
					// The route runs from the logged-in role's current position to the tapped
					// role's position.
					MapViewActivity.startNavLineActivity(getActivity(), LocalAccountManager.getInstance().getLoggedAccountRole().getGeoPoint(), one.getGeoPoint(),one);
				}
			});
    	}
    	// Same toggle rule as the multi-user popup: a second tap while it is attached removes it.
    	if (mapNavLineView.getParent() != null) {
			hideNavLinePop();
		} else {
			mapNavLineView.setTag(item);
			mapView.addView(mapNavLineView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getGeoPoint(), offsetMUX, offsetMUY,Gravity.CENTER | Gravity.BOTTOM));
			mapNavLineView.setVisibility(View.VISIBLE);
		}
	}
    
    protected void hideNavLinePop() {
		if (mapNavLineView != null && mapNavLineView.getParent() != null) {
			mapNavLineView.setVisibility(View.GONE);
			mapView.removeView(mapNavLineView);
		}
	}
    
    //===============================跳转到宝藏====对应的界面========
    private void showTakeBzView(Dester one) {
    	if (one instanceof Treasure) {
    		Treasure bz = (Treasure)one;
			// When the treasure has a positive operate range and mock GPS is on, a toast is shown
			// and the screen is not opened.
			if(bz.mBzInfo.operateRange.intValue()>0&&LocationUtil.isMockGpsEnable(getActivity())){
				showToastInfo("必须关闭模拟定位选项才可操作！");
				return;
			}
			TakeBzActivity.startActivity(getActivity(), bz);
			
		}
	}

    //===============================展示活动对应的内容=======================================
    private void showActiveBzView(Dester one) {
    	// Only ActiveTreasure opens the activity screen; other Dester types do nothing here.
    	if(one instanceof ActiveTreasure){
    		ActiveTreasure bz = (ActiveTreasure)one;
    		MapViewActivity.startBZActivity(getActivity(), bz);
    	}
	}

}
