/*
 * A map screen where the user can show a drawing layer over the map, then capture the map
 * container as a PNG and return its file URI to the caller. onCreate wires the buttons and adds a
 * user overlay, onResume and onPause attach and detach that overlay, and onLocation moves the
 * logged-in user's marker on each fix. viewImgShot copies img_map_lay's drawing cache, saves the
 * copy on a background task, restores the cache settings, and then finishes with RESULT_OK or
 * shows a failure toast.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.UserOverlay2;
import com.pelbevik.tbulu.navgroup.ui.widget.DrawView;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.AsyncTask;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.File;

/**
 * 图片地图
 * 
 */
public class ImageMapActivity extends BaseMapActivity implements View.OnClickListener {

	/**
	 * 地图容器
	 */
	private View img_map_lay;
	/**
	 * 绘板
	 */
	private DrawView mDrawView;
	/**
	 * 开始按钮
	 */
	private Button btn_start;
	/**
	 * 用户层
	 */
	private UserOverlay2 userOverlay;
	/**
	 * 是否移动到当前位置
	 */

	private boolean isMoveLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_map);
		mDrawView = (DrawView) getViewById(R.id.draw_lay);
		btn_start = (Button) getViewById(R.id.btn_start);
		img_map_lay = (View) getViewById(R.id.img_map_lay);

		mapView.setBuiltInZoomControls(false);
		// Drawing cache is enabled on the container so viewImgShot can read its rendered pixels
		// later.
		img_map_lay.setDrawingCacheEnabled(true);
		btn_start.setOnClickListener(this);
		getViewById(R.id.btn_redraw).setOnClickListener(this);
		getViewById(R.id.btn_suer).setOnClickListener(this);
		titleBar.setTitle(R.string.title_activity_imgmap);
		userOverlay = new UserOverlay2(getResources().getDrawable(R.drawable.ic_location), mapView, this, null);
		mapView.getOverlays().add(userOverlay);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs right after onCreate, which already added the overlay, so the contains
		// check keeps it from being added twice; onPause removes it, so each later resume adds it
		// once.
		if (!mapView.getOverlays().contains(userOverlay)) {
			mapView.getOverlays().add(userOverlay);
		}
		userOverlay.setCurrentUser(LocalAccountManager.getInstance().getLoggedAccountRole());
	}

	@Override
	protected void onPause() {
		if (userOverlay != null) {
			mapView.getOverlays().remove(userOverlay);
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mylocation://回到当前位置
			startMylocation();
			// Setting the flag after startMylocation makes the next onLocation fix animate the map
			// to the user.
			isMoveLoc = true;
			break;
		case R.id.btn_start:
			// btn_start toggles the drawing layer, and its label tracks whether the layer is
			// showing.
			if (mDrawView.getVisibility() == View.GONE) {
				mDrawView.setVisibility(View.VISIBLE);
				btn_start.setText("重新选取");
			} else {
				mDrawView.setVisibility(View.GONE);
				btn_start.setText("开始涂鸦");
			}
			break;
		case R.id.btn_redraw:
			mDrawView.redraw();
			break;
		case R.id.btn_suer:
			// The capture covers the whole map container, not only the drawing layer.
			viewImgShot(img_map_lay);
			break;

		default:
			break;
		}

	}

	@Override
	public void onLocation(Location location) {
		super.onLocation(location);
		// 更新自己位置
		User loginedUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		loginedUser.setLocation(location);
		if (userOverlay != null) {
			userOverlay.addUserItem(loginedUser, null);
		}

		if (isMoveLoc) {
			// 当前地理坐标
			GeoPoint gpt = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			gpt = LocationUtil.gps2Baidu(gpt);
			// 动画移动至当前位置
			mapView.getController().animateTo(gpt);
			// Cleared so only the first fix after the flag is set recenters the map; later fixes
			// only move the marker.
			isMoveLoc = false;
		}
	}

	private void viewImgShot(View v) {
		// Dropping focus and pressed state keeps those highlight states out of the captured image.
		v.clearFocus();
		v.setPressed(false);

		// The original caching flag and background color are saved so both branches below can
		// restore them.
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A cache built under a non-zero background color is destroyed so the rebuild uses the
		// zero color set above.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		final Bitmap liveCache = v.getDrawingCache();
		// The copy is what the background task writes, because the live cache belongs to the view
		// and is destroyed in onPostExecute; a null cache skips saving entirely.
		final Bitmap cacheBitmap = liveCache == null ? null : liveCache.copy(liveCache.getConfig(), false);

		if (cacheBitmap != null) {
			final String imgFile = AppHelper.getTemImgFile().getAbsolutePath();
			showLoading("处理中...");
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... arg0) {
					if (ImageUtil.saveImag(imgFile, cacheBitmap, Bitmap.CompressFormat.PNG))
						return true;
					else
						return false;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					dismissLoading();
					// Cache settings are restored only after saving. The background task writes a
					// copy of the cache, so the live cache can be redrawn meanwhile.
					v.destroyDrawingCache();
					v.setWillNotCacheDrawing(willNotCache);
					v.setDrawingCacheBackgroundColor(color);
					// On success the saved file's URI becomes the result intent's data for the
					// caller of startActivityForResult.
					if (result) {
						Intent data = new Intent();
						File file = new File(imgFile);
						data.setData(Uri.fromFile(file));
						setResult(RESULT_OK, data);
						finish();
					} else {
						showToastInfo("操作失败");
					}
				}

			}.execute();
		} else {
			// With no bitmap there is no loading dialog and no result; only the cache settings are
			// restored.
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(color);
		}
	}
	
	/**
	 * The caller receives the image URI in onActivityResult under the given requestCode.
	 */
	public static void startActivityForResult(Activity context, int requestCode) {
		Intent it = new Intent(context, ImageMapActivity.class);
		context.startActivityForResult(it, requestCode);
	}
}
