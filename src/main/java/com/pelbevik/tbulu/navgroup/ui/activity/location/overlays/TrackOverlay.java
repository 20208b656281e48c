/*
 * Shows one recorded Track on the map as a solid polyline through its nodes, with start and end
 * icon ImageViews pinned at the first and last nodes. Tapping an icon toggles a TrackEndView popup
 * above it. setTrack rebuilds everything: it removes the old views, wraps each node in a
 * TrackOverlayItem, adds the icons, centres the map on the first node, opens the start popup, then
 * calls populate(). The icons' view ids 0 and 1 are how onClick tells start from end. clear() also
 * detaches the overlay from the map.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.ui.widget.TrackEndView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图轨迹覆盖物
 * 
 */
public class TrackOverlay extends ItemizedOverlay<TrackOverlayItem> implements View.OnClickListener
{
	/**覆盖物列表*/
	public List<TrackOverlayItem> posItemsList=new ArrayList<TrackOverlayItem>();
	/**画笔*/
	private Paint mPaint;
	/**
	 * Popups are created on the first tap of their icon and stay null until then.
	 */
	private TrackEndView startView;
	private TrackEndView endView;
	private Track mTrack;
	private MapView mMapView;
	/**
	 * Negative pixel offset that lifts the popups above the icons; +0.5f rounds to the nearest
	 * pixel, so a density of 2 gives -(int)100.5 = -100.
	 */
	private int offY;
	private ImageView start;
	private ImageView end;
	
	public TrackOverlay(MapView mapView)
	{
		// No default marker is passed; the icons are separate views added to the MapView.
		super(null);
		mMapView=mapView;
		mPaint=new Paint();
		mPaint.setColor(Color.parseColor("#ff2284BA"));
		mPaint.setStrokeWidth(MainApplication.getContext().getDensity()*4);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);//设置画笔抗锯齿。
		mPaint.setDither(true);//设置抖动,这样式线条平滑不会有很多不均。
		mPaint.setPathEffect(new CornerPathEffect(2));
		offY=-(int) (MainApplication.getContext().getDensity()*50+0.5f);
	}
	public void setTrack(Track track){
		mTrack=track;
		posItemsList.clear();
		// Old icons and popups must be removed from the MapView before the fields are reset, or
		// they would stay on the map with nothing referring to them.
		if(startView!=null)
			mMapView.removeView(startView);
		if(endView!=null)
			mMapView.removeView(endView);
		if(start!=null)
			mMapView.removeView(start);
		if(end!=null)
			mMapView.removeView(end);
		startView=null;
		endView=null;
		start=null;
		end=null;
		if(track!=null && track.nodes!=null && track.nodes.size()>0){
			int size=track.nodes.size();
			for(int i=0;i<size;i++){
				TrackOverlayItem item = new TrackOverlayItem(track.nodes.get(i));
				posItemsList.add(item);
				// With a single node only the start icon is created, because the i==0 branch wins
				// and end stays null.
				if(i==0){
					start=new ImageView(mMapView.getContext());
					// Ids 0 and 1 are the values onClick switches on.
					start.setId(0);
					start.setImageResource(R.drawable.ic_track_start);
					mMapView.addView(start, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, item.getPoint(),
							0, 0, MapView.LayoutParams.BOTTOM_CENTER));
					start.setOnClickListener(this);
				}else if(i==size-1){
					end=new ImageView(mMapView.getContext());
					end.setId(1);
					end.setImageResource(R.drawable.ic_track_end);
					mMapView.addView(end, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, item.getPoint(),
							0, 0, MapView.LayoutParams.BOTTOM_CENTER));
					end.setOnClickListener(this);
				}
			}
			mMapView.getController().setCenter(track.nodes.get(0).toGeoPoint());
			// start is non-null here because the track has at least one node, so the start popup
			// opens at once.
			onClick(start);
		}
		// Runs even for a null or empty track, so the base overlay drops the previous items.
		populate();
	}
	
	public void clear() {
		posItemsList.clear();
		if(startView!=null)
			mMapView.removeView(startView);
		if(endView!=null)
			mMapView.removeView(endView);
		if(start!=null)
			mMapView.removeView(start);
		if(end!=null)
			mMapView.removeView(end);
		startView=null;
		endView=null;
		start=null;
		end=null;
		// After this the overlay is no longer in the map's overlay list and must be added again to
		// be drawn.
		mMapView.getOverlays().remove(this);
		mMapView.invalidate();
	}
	 
	/**
	 * Hides the popups without removing them; the next tap on an icon finds the popup GONE, moves
	 * it back to its node and shows it.
	 */
	public void disPop(){
		if(startView!=null)
			startView.setVisibility(View.GONE);
		if(endView!=null)
			endView.setVisibility(View.GONE);
	}
	 
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {

		return true;
	}
	@Override
	protected TrackOverlayItem createItem(int i) {
		return posItemsList.get(i);
	}

	@Override
	public int size() {
		return posItemsList == null?0:posItemsList.size();
	}
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		Projection projection = mapView.getProjection();
		Path path= new Path();

		for(int i=0;i<size();i++){
			TrackOverlayItem overLayItem = getItem(i);

			Point point = projection.toPixels(overLayItem.getPoint(), null);
			// Unlike the position overlay, no segment flag is checked, so all nodes form one
			// continuous line.
			if(i==0){
				path.moveTo(point.x, point.y);
			}else{
				path.lineTo(point.x, point.y);
			}
		}
	   canvas.drawPath(path, mPaint);	
	}
	@Override
	public void onClick(View view) {
		// Id 1 is the end icon. If no popup exists, one is created at the last node; a visible
		// popup is hidden; a hidden one is re-anchored and shown.
		if(view.getId()==1){
			if(endView==null){
				 endView= new TrackEndView(mMapView.getContext());
				 endView.setTrack(mTrack,this);
				mMapView.addView(endView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, posItemsList.get(posItemsList.size()-1).getPoint(), 0, offY,
						MapView.LayoutParams.BOTTOM_CENTER));
				}else if(endView.getVisibility()==View.VISIBLE){
					endView.setVisibility(View.GONE);
				}else{
					mMapView.updateViewLayout(endView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, posItemsList.get(posItemsList.size()-1).getPoint(), 0, offY,
							MapView.LayoutParams.BOTTOM_CENTER));
					endView.setVisibility(View.VISIBLE);
				}
				// Hiding the other popup keeps at most one popup visible at a time.
				if(startView!=null){
					startView.setVisibility(View.GONE);
				}
			}else if(view.getId()==0){
				if(startView==null){
					 startView= new TrackEndView(mMapView.getContext());
					 startView.setTrack(mTrack,this);
					mMapView.addView(startView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, posItemsList.get(0).getPoint(), 0, offY,
							MapView.LayoutParams.BOTTOM_CENTER));
					}else if(startView.getVisibility()==View.VISIBLE){
						startView.setVisibility(View.GONE);
					}else{
						mMapView.updateViewLayout(startView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, posItemsList.get(0).getPoint(), 0, offY,
								MapView.LayoutParams.BOTTOM_CENTER));
						startView.setVisibility(View.VISIBLE);
					}
				if(endView!=null){
					endView.setVisibility(View.GONE);
				}
			}
	}
}
