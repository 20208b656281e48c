/*
 * Draws a user's position history on a Baidu map as a polyline that breaks into separate runs
 * wherever a position is flagged as a segment start. Each UserPos is wrapped as a UPosOverlayItem
 * in posItemsList. Every change to that list is followed by populate(), so the base
 * ItemizedOverlay reads the new count through size() and createItem(). draw() lets the base class
 * draw first, then projects each item to screen pixels and strokes one Path through them.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图轨迹覆盖物
 * 
 */
public class LocusOverlay extends ItemizedOverlay<UPosOverlayItem>
{
	public static final int SEG_DIST=100;
	/**覆盖物列表*/
	public List<UPosOverlayItem> posItemsList=new ArrayList<UPosOverlayItem>();
	/**画笔*/
	private Paint mPaint;
	
	public LocusOverlay(Drawable marker,List<UserPos> list)
	{
		super(marker);
		mPaint=new Paint();
		mPaint.setColor(Color.parseColor("#ffff46f7"));
		// Stroke width is 4 times the application's density value, so a density of 2 gives an 8
		// pixel line.
		mPaint.setStrokeWidth(MainApplication.getContext().getDensity()*4);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);//设置画笔抗锯齿。
		mPaint.setDither(true);//设置抖动,这样式线条平滑不会有很多不均。
		mPaint.setPathEffect(new CornerPathEffect(2));
		setUserPoses(list);
	}
	/**
	 * Replaces every item rather than appending; a null list leaves the overlay empty but still
	 * repopulated.
	 */
	public void setUserPoses(List<UserPos> list) {
		posItemsList.clear();
		if(list!=null){
			for (UserPos pos : list) {
				UPosOverlayItem item = new UPosOverlayItem(pos);
				posItemsList.add(item);
			}
		}
		// populate() must run after any change to posItemsList, or the base overlay keeps using
		// the old item count.
		populate();
	}
	public void addUserPose(UserPos upos) {
		UPosOverlayItem item = new UPosOverlayItem(upos);
		posItemsList.add(item);
		populate();
	}
	public void clear() {
		posItemsList.clear();
		populate();
	}

	 
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {

		// Returning true consumes every tap on the map while this overlay is active.
		return true;
	}
	@Override
	protected UPosOverlayItem createItem(int i) {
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
			UPosOverlayItem overLayItem = getItem(i);

			Point point = projection.toPixels(overLayItem.getPoint(), null);
			// moveTo starts a new subpath, so no line joins a point to a following point flagged
			// as a segment; if item 5 is flagged, items 4 and 5 stay unconnected.
			if(i==0||overLayItem.isSegment()){
				path.moveTo(point.x, point.y);
			}else{
				path.lineTo(point.x, point.y);
			}
		}
	   canvas.drawPath(path, mPaint);	
	}
}
