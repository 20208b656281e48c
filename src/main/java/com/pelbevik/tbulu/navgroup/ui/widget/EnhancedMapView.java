/*
 * Baidu MapView subclass that can block touches or panning and passes map events on to four
 * optional listener interfaces. Map touch, status and view callbacks are registered once, lazily,
 * the first time any listener setter is called. The map-level callbacks then feed the private
 * onAction, onZoom and onMove helpers, and zoom and pan events also count as actions. onResume and
 * onPause also start and stop the shared Baidu map engine around the view's own lifecycle.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;

/**
 * 添加一些自己需要的功能
 * 移动和缩放的监听
 */
public class EnhancedMapView extends MapView implements MKMapTouchListener, MKMapStatusChangeListener,
        MKMapViewListener{
    /**
     * Guards initListener so the three registrations and the overlook reset happen at most once
     * per view.
     */
    private boolean isInitListener = false;//是否监听了地图事件
    private boolean isTouchable = true;//是否可触摸地图
    private boolean isMoveable = true;//是否可移动地图

    private OnPanChangeListener pan_change_listener;
    private OnZoomChangeListener zoom_change_listener;
    private OnActionListener action_listener;
    private OnImgShotListener img_shot_listener;//获取地图屏幕快照的监听器
    /**
     * Last zoom level reported to the zoom listener; it is seeded in onMapLoadFinish and updated
     * only when a change is reported.
     */
    private float mZoom;

    public EnhancedMapView(Context context) {
        super(context);
    }

    public EnhancedMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化地图控件监听
     */
    private void initListener() {
        if (!isInitListener) {
            isInitListener = true;
            regMapTouchListner(this);//地图触摸事件
            regMapStatusChangeListener(this);//地图比例变化事件
            regMapViewListener(BDLocationProvider.getInstance().getBMapManager(), this);
            //禁用俯视手势
            getController().setOverlookingGesturesEnabled(false);
            // Besides disabling the tilt gesture, any existing tilt is reset to 0 so the map
            // starts flat.
            getController().setOverlooking(0);
        }
    }


    /**
     * 恢复前先启动地图引擎
     */
    @Override
    public void onResume() {
        BDLocationProvider.getInstance().startBdMap();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirror of onResume: the view is paused first, then the shared engine is stopped.
        super.onPause();
        BDLocationProvider.getInstance().stopBdMap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When touch is disabled, every event is consumed without reaching MapView. When touch is
        // allowed but moving is not, only ACTION_MOVE is consumed, so taps and pinch start events
        // still reach the map.
        if (isTouchable) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Every touch-down is reported as an action before the map handles it, even when
                // the move that follows is blocked.
                onAction();
            }

            //判断是否禁用拖动事件
            if (isMoveable || motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                return super.onTouchEvent(motionEvent);
            }

            return true;
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    // 功能设置函数

    /**
     * 设置地图是否可以触摸
     */
    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    /**
     * 设置地图中心是否可以被移动
     */
    public void setMoveable(boolean moveable) {
        isMoveable = moveable;

        if (moveable) {
            //允许移动时同时允许触摸
            this.isTouchable = moveable;
        }
    }

    /**
     * 设置缩放改变事件监听器
     */
    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        // Each listener setter triggers registration, so no map callbacks arrive until at least
        // one listener has been set.
        initListener();
        zoom_change_listener = listener;
    }

    /**
     * 设置移动改变事件监听器
     */
    public void setOnPanChangeListener(OnPanChangeListener listener) {
        initListener();
        pan_change_listener = listener;
    }

    /**
     * 设置动作事件监听器
     */
    public void setOnActionListener(OnActionListener listener) {
        initListener();
        action_listener = listener;
    }

    /**
     * 设置获取截屏监听
     */
    public void setOnImgShotListener(OnImgShotListener listener) {
        initListener();
        img_shot_listener = listener;
    }

    //////////////////////////////////////////////////////////////////////////
    //事件发生回调

    /**
     * 触摸事件
     */
    private void onAction() {
        if (action_listener != null)
            action_listener.onAction();
    }

    /**
     * 地图比例变化事件
     */
    private void onZoom(boolean toSmaller) {
        if (zoom_change_listener != null)
            zoom_change_listener.onZoomChange(this, toSmaller);

        // Zoom and pan also call onAction, so the action listener sees them as well as taps and
        // touch-downs.
        onAction();
    }

    /**
     * 地图移动完成事件
     */
    private void onMove() {
        if (pan_change_listener != null)
            pan_change_listener.onPanChange(this);

        onAction();
    }


    ////////////////////////////////////////////////////////////////////////////////
    // 事件回调

    @Override
    public void onMapClick(GeoPoint geoPoint) {
        onAction();
    }

    @Override
    public void onMapDoubleClick(GeoPoint geoPoint) {
        onAction();
    }

    @Override
    public void onMapLongClick(GeoPoint geoPoint) {
        onAction();
    }

    @Override
    public void onMapStatusChange(MKMapStatus mkMapStatus) {
        // Zoom tracking runs only while a zoom listener is set.
        if (zoom_change_listener != null) {
            // Changes are reported only when they exceed 0.5 levels from the last reported zoom.
            // Small steps add up: from 12, a change to 12.3 is ignored, then 12.6 reports
            // onZoom(false) and 12.6 becomes the new baseline.
            if (Math.abs(mkMapStatus.zoom - mZoom) > 0.5)

            { //粗略的变化
                onZoom(mkMapStatus.zoom - mZoom < 0);
                mZoom = mkMapStatus.zoom;
            }
        }
    }

    @Override
    public void onMapMoveFinish() {
        onMove();
    }

    @Override
    public void onClickMapPoi(MapPoi mapPoi) {
        onAction();
    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {
        if (img_shot_listener != null)
            img_shot_listener.onImgShot(bitmap);
    }

    @Override
    public void onMapAnimationFinish() {

    }

    @Override
    public void onMapLoadFinish() {
        // Sets the baseline for the 0.5-level threshold in onMapStatusChange; before the map
        // loads, the baseline is 0.
        mZoom = getZoomLevel();
    }


    ///////////////////////////////////////////////////////////////////////////
    //事件监听器类

    /**
     * 缩放变化观察者
     */
    public interface OnZoomChangeListener {
        /**
         * @param toSmaller 缩放级别变小为true，变大为false
         */
        public void onZoomChange(MapView mapView, boolean toSmaller);
    }

    /**
     * 移动地图观察者
     */
    public interface OnPanChangeListener {
        public void onPanChange(MapView mapView);
    }

    /**
     * 触摸事件观察者
     */
    public interface OnActionListener {
        public void onAction();
    }

    /**
     * 获取截屏监听
     */
    public interface OnImgShotListener {
        /**
         * 屏幕快照
         *
         * @param bmp 返回的截屏
         */
        public void onImgShot(Bitmap bmp);
    }
}
