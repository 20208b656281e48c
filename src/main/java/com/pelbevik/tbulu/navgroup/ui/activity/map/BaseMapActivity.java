/*
 * Sets up a map screen and keeps its map view, tip banner, map tool buttons and device location
 * updates in step with the activity lifecycle. Overriding setContentView means any subclass that
 * sets a layout gets the map views bound at once, so lifecycle callbacks that use mapView depend
 * on a layout having been set first. Location fixes arrive through onLocation and redraw the
 * logged-in user, taking the stored account position, on a lazily created UserOverlay.
 * startMyLocation and stopMyLocation are guarded by a flag, so repeated calls are harmless.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.UserOverlay;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;

public class BaseMapActivity extends TemplateActivity implements BDLocationProvider.OnLocationListener {

	protected MapView mapView;
	private TextView tx_msg_tip;
	private View map_tip;
	private UserOverlay userOverlay;
	private boolean isLocOK = false;
	/**
	 * Guards start and stop, so the location provider is configured at most once per start and
	 * cleared at most once per stop.
	 */
	private boolean isStartLoc = false;
	/**
	 * True until the first location callback, which animates the map to the user; later fixes only
	 * move the marker.
	 */
	protected boolean isMoveLoc = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity lifecycle, so each lifecycle callback is forwarded to
		// it.
		mapView.onResume();
		if (userOverlay != null)
			mapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					userOverlay.setMapWH();
				}

			}, 1000);

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Stopping here detaches this activity as the provider's listener while it is not in the
		// foreground.
		stopMyLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The overlay is paused before the map view it draws on is destroyed.
		if (userOverlay!=null) {
			userOverlay.onPause();
		}
		if (mapView!=null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The layout must contain the map view, both tip views and the four tool buttons, or the
		// bindings below come back null.
		initMapViews();
	}

	private void initMapViews() {
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.getController().setZoom(16);
		// Zooming is driven by the layout's own zoom buttons in onClick, so the built-in controls
		// are turned off.
		mapView.setBuiltInZoomControls(false);
		// The map starts centred on the stored account position only when it is valid; otherwise
		// the map keeps its default centre.
		if(LocalAccountManager.getInstance().getLoggedAccountRole().isValidPos()){
			mapView.getController().setCenter(LocalAccountManager.getInstance().getLoggedAccountRole().getGeoPoint());
		}

		tx_msg_tip = getViewById(R.id.tx_msg_tip);
		map_tip = getViewById(R.id.map_tip);

		batchClick(this, R.id.btn_map_myloc, R.id.btn_map_layer, R.id.btn_map_zoom_out, R.id.btn_map_zoom_in);
	}


	protected void showToolVisible(boolean isShowTraffic, boolean isShowZoom) {
		// 0 and 8 are the Android values of View.VISIBLE and View.GONE.
		batchVisible(isShowTraffic ? 0 : 8, R.id.btn_map_myloc, R.id.btn_map_layer);
		batchVisible(isShowZoom ? 0 : 8, R.id.zoom_lay);
	}

	public void showTipText(String text, boolean isShow) {
		batchVisible(isShow ? 0 : 8, map_tip);
		// Text changes only when showing; hiding leaves the previous text in place.
		if (isShow)
			tx_msg_tip.setText(text);
	}

	public void showTipTextFlash(String text) {
		showTipText(text, true);
		// The tip hides itself 3000 ms after being shown.
		content.postDelayed(new Runnable() {

			@Override
			public void run() {
				showTipText("", false);
			}
		}, 3000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_map_myloc:
			showMyLocation(true);
			break;

		case R.id.btn_map_layer:
			mapView.setSatellite(!mapView.isSatellite());
			break;

		case R.id.btn_map_zoom_out:
			mapView.getController().zoomOut();
			break;

		case R.id.btn_map_zoom_in:
			mapView.getController().zoomIn();
			break;
		}
	}

	public void startMyLocation() {
		// A second call before stopMyLocation does nothing.
		if (!isStartLoc) {
			BDLocationProvider.getInstance().setRealOnLocationListener(this);
			BDLocationProvider.getInstance().adjustLocType(true);
			BDLocationProvider.getInstance().startLocation();
			isStartLoc = true;
		}
	}

	public void stopMyLocation() {
		if (isStartLoc) {
			// Clearing the listener and passing false to adjustLocType ends updates; resetting the
			// flag lets a later startMyLocation register again.
			BDLocationProvider.getInstance().setRealOnLocationListener(null);
			BDLocationProvider.getInstance().adjustLocType(false);
			isStartLoc = false;
		}
	}

	public void showMyLocation(boolean isMoveCenter) {
		User loggedUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		// Returns silently when no user is logged in or their stored position is invalid, so no
		// marker is drawn.
		if (loggedUser == null || !loggedUser.isValidPos())
			return;
		// addUser is called on every fix; the first call also creates the overlay with default
		// flags.
		getUserOverlay().addUser(loggedUser);
		if (isMoveCenter)
			mapView.getController().animateTo(loggedUser.getGeoPoint());
	}

	/**
	 * Arguments matter only on the first call that creates the overlay. For example, (true) gives
	 * (true, true, false), (a, b) gives (a, b, false), and none or more than three gives (false,
	 * true, false).
	 */
	public UserOverlay getUserOverlay(boolean... param) {
		if (userOverlay == null) {
			if (param == null || param.length > 3 || param.length <= 0)
				userOverlay = new UserOverlay(mapView,false,true, false);
			else if(param.length == 3)
				userOverlay = new UserOverlay(mapView,param[0], param[1], param[2]);
			else if(param.length ==2)
				userOverlay  = new UserOverlay(mapView,param[0], param[1], false);
			else if(param.length ==1)
				userOverlay  = new UserOverlay(mapView,param[0], true, false);
		}
		return userOverlay;
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onLocation(Location loc) {
		if (loc != null && !isLocOK)
			isLocOK = true;

		// The marker comes from the account's stored position, not from loc, so this runs even
		// when loc is null. The first call animates the map and clears isMoveLoc, so later calls
		// only redraw.
		showMyLocation(isMoveLoc);
		if(isMoveLoc)
			isMoveLoc=false;
	}

	@Override
	public void onGetAddr(MKAddrInfo addr) {
		
	}

}
