/*
 * Shows an activity's treasure point on a map in view mode, together with the user's own position,
 * drawn by a compass overlay that the orientation sensor keeps turning. Location updates convert
 * GPS fixes to map coordinates, move the own marker and redraw a line from the user to the
 * treasure point. onResume starts the sensor listener and a refresh loop, and onPause stops both.
 * The buttons record and send voice messages to the activity, plan a walking or driving route, and
 * scan QR codes. Incoming messages for the activity float on the map while it is visible.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.VoicePlayManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.business.model.common.FileInfo;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MsgMapFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.SearchLineLay;
import com.pelbevik.tbulu.navgroup.ui.widget.LongPressButton;
import com.pelbevik.tbulu.navgroup.ui.widget.VoicePopDialog;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

/**
 * 原图View模式显示
 */
public class MapViewFragment extends MsgMapFragment implements VoicePopDialog.OnSendListener {
    /**
     * Set by bindData. When null, the treasure line, QR handling, message receiving and voice
     * sending are all skipped.
     */
    private ActiveTreasure activeTreasure;

    private SensorManager mSensorManager;
    /**
     * Last own position, already converted to map coordinates. showMyLocation pans to it.
     */
    private GeoPoint mLastMyGp;

    /**
     * Shared by onLocation, which fills latitude and longitude, and the sensor listener, which
     * fills direction. Each writer pushes the whole object to the overlay.
     */
    private LocationData mData;
    private MyLocationOverlay myLocationOverlay;
    private MySensorEventListener mySensorEventListener;
    private GraphicsOverlay mGraphicsOverlay;
    /**
     * Written by the sensor listener and cleared by DrawArcRunnable, so map refreshes are batched
     * instead of running on every sensor event.
     */
    private boolean isDirectChange;

    private Msg mPosMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_view;
    }

    @Override
    protected boolean getViewMode() {
        return true;
    }

    public void bindData(ActiveTreasure activeTreasure, Msg posMsg) {
        this.activeTreasure = activeTreasure;
        this.mPosMsg = posMsg;
    }

    /**
     * Must run before onResume for the sensor to be registered, because onResume and onPause only
     * touch the sensor when mSensorManager is non-null. Once the overlay exists, onGetMe and
     * showMyLocation switch to the compass path.
     */
    public void initMyLayer() {
        // 自定义我的图层
        myLocationOverlay = new MyLocationOverlay(getMapView());
        myLocationOverlay.enableCompass();
        // Margins are given in dp and converted to pixels for the current screen density.
        getMapView().getController().setCompassMargin(AppHelper.dip2px(getActivity(), 40), AppHelper.dip2px(getActivity(), 92));
        myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.COMPASS);
        myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.ic_map_direction));
        getMapView().getOverlays().add(myLocationOverlay);

        mData = new LocationData();
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mySensorEventListener = new MySensorEventListener();

        mGraphicsOverlay = new GraphicsOverlay(getMapView());
        getMapView().getOverlays().add(mGraphicsOverlay);
        getMapView().refresh();

        batchClick(this, R.id.btn_map_line, R.id.btn_map_scan);
        batchVisible(View.VISIBLE, R.id.btn_map_voice, R.id.btn_map_line, R.id.btn_map_scan);

        LongPressButton btn_map_voice = (LongPressButton) getViewById(R.id.btn_map_voice);
        // When the speak type is non-zero, releasing the button dismisses the recording dialog.
        // The same flag is passed to startPopRecord and to the button.
        btn_map_voice.setOnPressLongListener(new LongPressButton.OnPressLongListener() {
            @Override
            public void onPressDown(View v) {
                startPopRecord(MySetting.getInstance().getSpeakType() != 0);
            }

            @Override
            public void onPressUp(View v) {
                if (MySetting.getInstance().getSpeakType() != 0 && mVoiceDialog != null && mVoiceDialog.isShowing())
                    mVoiceDialog.dismiss();
            }
        }, MySetting.getInstance().getSpeakType() != 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // activeTreasure must already be bound here, because its presence is passed to the user
        // overlay only once.
        getUserOverlay(false, true, activeTreasure != null).setOnTabUserListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_map_scan:
                // The scan result comes back through onActivityResult.
                IntentIntegrator.initiateScan(getActivity(), "QR_CODE", "utf-8", null);
                break;
            case R.id.btn_map_line:
                showBzLine(true);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private SearchLineLay mSearchLine;
    private SearchLineLay.SEARCH_TYPE mLineType;

    @Override
    public void onTab(GeoPoint gp, RoleOverItem roleOverItem) {
        onTabName(gp, roleOverItem.getUser());
    }

    @Override
    protected void onTabName(GeoPoint gp, Role user) {
        // Tapping the treasure point opens its detail screen. Taps on any other role go to the
        // base handler.
        if (activeTreasure != null && user instanceof ActiveTreasure) {
            ActiveBzActivity.startActivity(getActivity(), activeTreasure);
        } else
            super.onTabName(gp, user);
    }

    @Override
    public void onLocation(Location mLastMyLocation) {
        if (myLocationOverlay != null) {
            // Degrees are scaled to integer micro-degrees: latitude 39.9 becomes 39900000. After
            // conversion, the values are divided back into degrees for LocationData.
            mLastMyGp = LocationUtil.gps2Baidu(new GeoPoint(((int) (mLastMyLocation.getLatitude() * 1E6)), ((int) (mLastMyLocation.getLongitude() * 1E6))));
            mData.latitude = mLastMyGp.getLatitudeE6() / 1e6;
            mData.longitude = mLastMyGp.getLongitudeE6() / 1e6;
            myLocationOverlay.setData(mData);
            // The line to the treasure is redrawn on every fix, so it always starts at the newest
            // position.
            if (activeTreasure != null)
                drawArcLine(mLastMyGp, activeTreasure.getGeoPoint());
            getMapView().refresh();
        }
        // The base handler still runs whether or not the compass overlay exists.
        super.onLocation(mLastMyLocation);
    }

    @Override
    protected Role onGetMe() {
        // Once the compass overlay draws the user, no own role is returned to the base class.
        return myLocationOverlay != null ? null : super.onGetMe();
    }

    @Override
    public boolean showMyLocation(boolean isMove) {
        // With the compass overlay present, this only pans to the last known position, or does
        // nothing if none has arrived yet. It returns false without calling the base version.
        if (myLocationOverlay != null) {
            if (mLastMyGp != null) {
                getMapView().getController().animateTo(mLastMyGp);
            }
            return false;
        }
        return super.showMyLocation(isMove);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(mySensorEventListener, sensor_orientation, SensorManager.SENSOR_DELAY_GAME);
            // The first refresh tick runs after 100 ms. DrawArcRunnable then reschedules itself.
            getMapView().postDelayed(DrawArcRunnable, 100);
        }
        // Registered only with a treasure bound. onPause unregisters under the same condition, and
        // mEventReceiver relies on activeTreasure being non-null.
        if (activeTreasure != null)
            MessageBus.getBusFactory().register(mEventReceiver, new Integer[]{GlobalConstant.EVENT_MSG_ADD_CHANGE}); //接收消息
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mySensorEventListener);
            // Removing the callbacks stops the self-rescheduling refresh loop until the next
            // resume.
            getMapView().removeCallbacks(DrawArcRunnable);
        }
        if (activeTreasure != null)
            MessageBus.getBusFactory().unregister(mEventReceiver, new Integer[]{GlobalConstant.EVENT_MSG_ADD_CHANGE}); //接收消息
        if (mVoiceDialog != null && mVoiceDialog.isShowing())
            mVoiceDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49374: 扫码请求码
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            // Both the OK result and the integrator's request code are required. The scanned text
            // is sent as the point to check in the current activity.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && activeTreasure != null) {
                String opName = result.getContents();
                ActiveManager.getInstance().scanBzPoint(opName, activeTreasure.activeId, true, getThis());
            }
        }
    }

    /**
     * Checks the flag every 200 ms and refreshes the map only if the heading changed since the
     * last tick. This caps redraws regardless of the sensor rate.
     */
    private Runnable DrawArcRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDirectChange) {
                isDirectChange = false;
                getMapView().refresh();
            }
            getMapView().postDelayed(DrawArcRunnable, 200);
        }
    };

    /**
     * Turns the compass marker with the device heading from the orientation sensor.
     */
    private final class MySensorEventListener implements SensorEventListener {
        private float mLastX;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float x = event.values[SensorManager.DATA_X];
                // Changes of 1 degree or less are ignored. With mLastX at 10, a reading of 10.8 is
                // dropped and 11.5 is accepted. mLastX starts at 0.
                if (Math.abs(x - mLastX) > 1.0) {
                    mLastX = x;
                    mData.direction = x;
                    // The data is pushed only after a location fix has filled the latitude, so the
                    // marker is not placed at zero coordinates.
                    if (mData.latitude != 0) {
                        myLocationOverlay.setData(mData);
                    }
                    isDirectChange = true;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private VoicePopDialog mVoiceDialog;

    /**
     * The dialog is built once and reused. It reports back through onSendVoice.
     */
    private void startPopRecord(boolean isPress) {
        if (mVoiceDialog == null) {
            mVoiceDialog = VoicePopDialog.builder(getActivity());
        }
        mVoiceDialog.record(this, isPress);
    }

    @Override
    public void onSendVoice(String voicePath) {
        // A null path is ignored silently. A recording that is too short shows a toast.
        if (voicePath != null) {
            FileInfo fileInfo = new FileInfo(TFileType.VOICE, voicePath);
            if (fileInfo.isVoiceValid()) {
                Role from = LocalAccountManager.getInstance().getLoggedAccountRole();
                // The recipient is the activity itself, looked up in the cache by the bound
                // treasure's activity id. Without a logged-in sender or a cached activity, nothing
                // is sent.
                Role to = activeTreasure != null ? ActiveCache.getInstance()._get(Long.valueOf(activeTreasure.activeId)) : null;
                if (from != null && to != null) {
                    Msg msg = Msg.buildVoiceMsg(from, to, fileInfo);
                    UserMap member = UserMapCache.getInstance().asMember(to.getId(), to.getHostType(), from.getId());
                    // If the sender is not found as a member, position sharing defaults to on and
                    // the message carries the current location.
                    boolean isRealTime = member != null ? member.is_share_pos : true;
                    if (isRealTime) {
                        msg.fillLocation();
                    }
                    MessageManager.getInstance().sendMessage(msg);
                }
            } else {
                showToastInfo("录音太短，无法发送！");
            }
        }
    }

    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage mMessage) {
            switch (mMessage.what()) {
                case GlobalConstant.EVENT_MSG_ADD_CHANGE://接收消息
                    // Only messages for this activity are handled, and only while the map view is
                    // visible. Others are dropped, not queued.
                    if (activeTreasure.activeId == mMessage.arg1()) {
                        if (mapView.getVisibility() == View.VISIBLE) {
                            Msg msg = (Msg) mMessage.obj();
                            addFloatMsg(msg);
                            if (MySetting.getInstance().isAutoPalyVoiceMsg()) {
                                VoicePlayManager.getInstance().addPlay(msg);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Without forceShow, the route is searched only the first time. A logged-in role with a known
     * position is required as the start point.
     */
    public void showBzLine(boolean forceShow) {
        if (activeTreasure != null && (forceShow || mSearchLine == null)) {
            Role me = LocalAccountManager.getInstance().getLoggedAccountRole();
            GeoPoint mStartGp = me != null ? me.getGeoPoint() : null;
            if (mStartGp != null) {
                GeoPoint mEndGp = activeTreasure.getGeoPoint();
                if (mStartGp != null && mEndGp != null) {
                    // Distances over 3000 choose a driving route, and anything else, including
                    // exactly 3000, a walking route. For example, 3500 gives DRIVE.
                    if (LocationUtil.getDistance(mStartGp, mEndGp) > 3000) {
                        mLineType = SearchLineLay.SEARCH_TYPE.DRIVE;
                    } else {
                        mLineType = SearchLineLay.SEARCH_TYPE.WALK;
                    }
                    if (mSearchLine == null)
                        mSearchLine = new SearchLineLay(getMapView(), this);
                    // A single SearchLineLay is created lazily and reused, so each new search
                    // replaces the earlier route on the same layer.
                    mSearchLine.startSearch(mStartGp, mEndGp, null, mLineType);
                }
            }
        }
    }

    public void showTaLine(GeoPoint mStartGp, GeoPoint mEndGp) {
        if (LocationUtil.getDistance(mStartGp, mEndGp) > 3000) {
            mLineType = SearchLineLay.SEARCH_TYPE.DRIVE;
        } else {
            mLineType = SearchLineLay.SEARCH_TYPE.WALK;
        }
        // Centres on the user's own position before planning. The mode choice matches showBzLine.
        showMyLocation(true);
        if (mSearchLine == null)
            mSearchLine = new SearchLineLay(getMapView(), this);
        mSearchLine.startSearch(mStartGp, mEndGp, null, mLineType);
    }

    /*画 我离BZ点 的弧线*/
    public void drawArcLine(GeoPoint startGp, GeoPoint endGp) {
        if (startGp != null && endGp != null) {
            // The overlay is cleared first, so at most one line is shown. It is a two-point
            // polyline from start to end.
            mGraphicsOverlay.removeAll();
            Geometry lineGeometry = new Geometry();
            GeoPoint[] linePoints = {startGp, endGp};
            lineGeometry.setPolyLine(linePoints);
            Symbol lineSymbol = new Symbol();
            Symbol.Color lineColor = lineSymbol.new Color();
            lineColor.red = 75;
            lineColor.green = 133;
            lineColor.blue = 249;
            lineColor.alpha = 200;
            lineSymbol.setLineSymbol(lineColor, 4);
            Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
            mGraphicsOverlay.setData(lineGraphic);
        }
    }
}
