/*
 * Shows a recorded track as a path, with a start icon on its first node and an end icon on its
 * last. setTrack removes the views left by the previous track, builds a path item per node,
 * centres the map on all points and, after a delay, populates the path. Tapping an icon toggles a
 * TrackEndView popup above that end, and at most one popup is visible at a time. The icons are
 * told apart by the ids 0 and 1 given to them.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map.overlays;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.business.model.common.TrackNode;
import com.pelbevik.tbulu.navgroup.ui.widget.TrackEndView;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹覆盖物
 */
public class TrackOverlay extends PathOverlay implements View.OnClickListener {
	/**
	 * The popup's vertical offset is 35 dp converted to pixels and made negative so the popup sits
	 * above the icon. At density 2 that is -(int)(70.5) = -70.
	 */
	private int offY = -(int) (35 * MainApplication.getContext().getDensity() + 0.5f);

	private ImageView start, end;
	private TrackEndView startView, endView;

	private Track mTrack;

	public TrackOverlay(MapView mapView) {
		super(mapView);
	}

	/**
	 * Every view left by the previous track is removed and its field set to null before the new
	 * track is built, so views never stack across tracks.
	 */
	public void setTrack(Track track) {
		this.mTrack = track;
		posItemsList.clear();
		if (start != null) {
			mMapView.removeView(start);
			start = null;
		}
		if (end != null) {
			mMapView.removeView(end);
			end = null;
		}
		if (startView != null) {
			mMapView.removeView(startView);
			startView = null;
		}
		if (endView != null) {
			mMapView.removeView(endView);
			endView = null;
		}
		if (track != null && track.nodes != null && track.nodes.size() > 0) {
			List<PathOverlayItem> items = new ArrayList<PathOverlayItem>();
			List<GeoPoint> points = new ArrayList<GeoPoint>();

			int size = track.nodes.size();
			for (int i = 0; i < size; i++) {
				TrackNode node = track.nodes.get(i);

				TrackOverlayItem item = new TrackOverlayItem(node);
				items.add(item);
				points.add(item.getPoint());

				// A track with one node gets only the start icon, because the first-node branch is
				// taken before the last-node check.
				if (i == 0) {
					start = new ImageView(mMapView.getContext());
					start.setId(0);
					start.setImageResource(R.drawable.ic_track_start);
					mMapView.addView(start, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, 0,
							MapView.LayoutParams.BOTTOM_CENTER));
					start.setOnClickListener(this);
				} else if (i == (size - 1)) {
					end = new ImageView(mMapView.getContext());
					end.setId(1);
					end.setImageResource(R.drawable.ic_track_end);
					mMapView.addView(end, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, 0,
							MapView.LayoutParams.BOTTOM_CENTER));
					end.setOnClickListener(this);
				}
			}

			// The map is centred on all track points before the path list is set.
			LocationUtil.centerPoints(mMapView, points, false);

			setList(items, false);

			// populate runs 500 ms later on the map's message queue instead of right away.
			mMapView.postDelayed(new Runnable() {

				@Override
				public void run() {
					populate();
				}
			}, 500L);

			// Opens the start popup straight away. It reads the first entry of posItemsList, so
			// that list must not be empty here.
			onClick(start);

		} else {
			// For a null or empty track, populate runs at once so the cleared path stops showing.
			populate();
		}
	}

	@Override
	public void clear() {
		super.clear();

		if (startView != null) {
			mMapView.removeView(startView);
			startView = null;
		}

		if (endView != null) {
			mMapView.removeView(endView);
			endView = null;
		}

		if (start != null) {
			mMapView.removeView(start);
		}

		if (end != null) {
			mMapView.removeView(end);
		}
		// Besides removing its views, clear also detaches the overlay from the map.
		mMapView.getOverlays().remove(this);
	}

	/**
	 * 隐藏Pop
	 */
	public void disPop() {
		if (startView != null) {
			startView.setVisibility(View.GONE);
		}
		if (endView != null) {
			endView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap on an icon creates its popup the first time, then toggles its visibility. The
		// layout is updated again before it is shown, and the other popup is hidden.
		if (v.getId() == 1) {
			// end点击
			if (endView == null) {
				endView = new TrackEndView(mMapView.getContext());
				endView.setTrack(mTrack, this);
				// The end popup is placed at the last point of posItemsList, raised by offY.
				mMapView.addView(
						endView,
						new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
								MapView.LayoutParams.WRAP_CONTENT, posItemsList
										.get(posItemsList.size() - 1).getPoint(),
								0, offY, MapView.LayoutParams.BOTTOM_CENTER));
			} else {
				if (endView.getVisibility() == View.VISIBLE) {
					endView.setVisibility(View.GONE);
				} else {
					mMapView.updateViewLayout(endView, new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
							posItemsList.get(posItemsList.size() - 1).getPoint(), 0, offY,
							MapView.LayoutParams.BOTTOM_CENTER));
					endView.setVisibility(View.VISIBLE);
				}
			}

			if (startView != null) {
				startView.setVisibility(View.GONE);
			}

		} else if (v.getId() == 0) {
			// start点击
			if (startView == null) {
				startView = new TrackEndView(mMapView.getContext());
				startView.setTrack(mTrack, this);
				mMapView.addView(
						startView,
						new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
								MapView.LayoutParams.WRAP_CONTENT, posItemsList.get(0).getPoint(), 0,
								offY, MapView.LayoutParams.BOTTOM_CENTER));
			} else {
				if (startView.getVisibility() == View.VISIBLE) {
					startView.setVisibility(View.GONE);
				} else {
					mMapView.updateViewLayout(startView, new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, posItemsList
									.get(0).getPoint(), 0, offY,
							MapView.LayoutParams.BOTTOM_CENTER));
					startView.setVisibility(View.VISIBLE);
				}
			}

			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
		}
	}
}
