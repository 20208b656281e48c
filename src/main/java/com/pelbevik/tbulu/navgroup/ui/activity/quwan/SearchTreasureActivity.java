/*
 * Shows a Baidu map for hunting treasure chests. Map callbacks (load, pan, zoom animation) call
 * searchTreasureCounts, which queries the visible bounds for a chest count and the nearest chest,
 * updates the hint panel, and at maximum zoom fetches chest details and adds markers. Tapping a
 * marker fills an info popup whose open button checks distance and lock, may ask for a password,
 * and calls openCrazyTreasure, which leads to the detail screen. A static chest set by the
 * startActivity overloads switches the screen into single-chest mode, and mTreasureSet holds the
 * found chests that displayFoundTreasure redraws.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.CrazyTreasureCountsResult;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.S34Res;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.BaseMapActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.TreasureOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.UserOverlay;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.MapMutilTreasureView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements MKMapViewListener so that map load, pan and animation events drive the chest queries
 * below.
 */
public class SearchTreasureActivity extends BaseMapActivity implements MKMapViewListener {
    private Context mContext;
    private ImageView view_pointer,view_spirit, btn_map_treasure;
    private TextView tv_spirit_nu,text_spirit_notice,     tv_treasure_info_title,     tv_treasure_info_distance,
            tv_treasure_open_num,
            tv_treasure_comment,
            tv_treasure_good,
            tv_treasure_bad,
            tv_treasure_info_user
            ,tv_treasure_open_button;
    private RoleImageView ic_advater;
    private FiledImgLoader mImgLoader;
    /**
     * Static, so every instance shares it; the startActivity overloads assign it right after
     * starting the intent, and onCreate, initView, onMapLoadFinish and getCrazyTreasureInfo read
     * it to choose single-chest mode; onDestroy clears it.
     */
    private static  CrazyTreasureSimpleInfo crazyTreasureSimpleInfo;
    private PopupWindow mPopInfo, mPop;
    private ImageView notice_close;
    private TextView popup_win_title,popup_win_info;
    private EditText popup_win_content;
    private Button popupwin_btn_ok,popupwin_btn_cancel;
    /**
     * Taken from the "_type_" extra, defaulting to 0; a nonzero value keeps the explore title and
     * the hint panel even when a chest was passed in.
     */
    private int mType;
    /**
     * Latched only when the count arrives while isCityLever is true, and cleared again by a later
     * positive count; updateSpiritNoitc uses it to choose the hint text.
     */
    private boolean noTreasure;
    private List<CrazyTreasureSimpleInfo> mTreasureInfoList;
    /**
     * Bounds of the visible map in degrees, written by searchTreasureCounts and reused by the
     * nested detail query so both requests cover the same area.
     */
    private float neLon ,neLat,swLon ,swLat ;
    /**
     * Pixel offsets added when the multi-chest view is placed on the map; the Y offset is further
     * reduced by 55.
     */
    protected int offsetMUX;
    protected int offsetMUY;
    private MapMutilTreasureView mapMutilUserView;
    /**
     * mGeoPointDes is the nearest chest reported by the count query and mGeoPointCenter is the
     * screen centre; rotateImage needs both to aim the arrow.
     */
    private GeoPoint mGeoPointDes,mGeoPointCenter;
    /**
     * Keeps the last computed angle, so rotateImage reuses it when either point is still null.
     */
    private double mDegrees;
    private ImageView img_treasure_lock,mImageView;
    /**
     * isMaxSizeMap is true only at the map's maximum zoom, the only level at which chest details
     * are fetched; isCityLever is true only between onMapLoadFinish and the next pan or animation.
     */
    private boolean  isMaxSizeMap = false, isCityLever;
    /**
     * Raw set of CrazyTreasureSimpleInfo objects drawn by displayFoundTreasure;
     * searchTargetUserCrazyTreasures dedupes by id, while the other add calls rely on the set's
     * own equality.
     */
    private Set mTreasureSet = new HashSet();
    /**
     * Set in onDestroy so that displayFoundTreasure, which late callbacks still reach, stops
     * touching the overlay.
     */
    private boolean isDestory = false;
    /**
     * The chest currently shown in the info popup, set by updateTreasureInfo and read by the open,
     * password and ask-answer handlers.
     */
    private CrazyTreasureSimpleInfo mCrazyTreasureSimpleInfo;
    @Override
    protected String getPageTag() {
        return "寻宝页签";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if(MeizuUtil.isHaveSmartBar()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        if(!MeizuUtil.isHaveSmartBar()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mContext = this;
        setContentView(R.layout.activity_search_treasure);
         mType = getIntent().getIntExtra("_type_", 0);
        initView();
        // A chest passed in zooms the map onto it at maximum zoom; otherwise the map centres on
        // the user if a valid position exists.
        if (crazyTreasureSimpleInfo != null) {
            showTreasureLocation();

        } else {
            showMyLocation(true);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is only non-null after a detail fetch, so the recount on resume happens when
        // returning to an already explored screen; the first count comes from onMapLoadFinish.
        if(mTreasureInfoList!=null){
            searchTreasureCounts();}
        // Replaces mTreasureSet with the logged user's chests for action type 1027; the reply is
        // asynchronous, so the displayFoundTreasure call just after it draws the set as it was
        // before the reply.
        searchTargetUserCrazyTreasures(LocalAccountManager.getInstance().getLoggedAccountRole().getId(), 1027, null);

        displayFoundTreasure();
        displaySingleTreasure();
        TreasureManager.getInstance().init();
    }

    /**
     * Moves the bubble image to the passed-in chest, shows it, and re-adds that chest to the set
     * and the overlay. Coordinates become microdegrees by multiplying by 1E6, e.g. 39.9 becomes
     * 39900000.
     */
    private void displaySingleTreasure() {
        if (crazyTreasureSimpleInfo != null) {
            GeoPoint p1 = new GeoPoint((int) (crazyTreasureSimpleInfo.lat * 1E6), (int) (crazyTreasureSimpleInfo.lon * 1E6));
            mapView.updateViewLayout(mImageView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, p1, MapView.LayoutParams.BOTTOM_CENTER));
            mImageView.setVisibility(View.VISIBLE);
            mTreasureSet.add(crazyTreasureSimpleInfo);
            addTreasure(crazyTreasureSimpleInfo);
        }
    }

    @Override
    protected void onPause() {

        // Hides and destroys the multi-chest view on pause; the field keeps its reference, so
        // showMutiPopView does not re-inflate it.
        if(mapMutilUserView!=null){
            hideMutilPop();
            mapMutilUserView.destroy();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the info popup so no window is still attached when the activity goes away.
        if(mPopInfo!=null){
            mPopInfo.dismiss();
            mPopInfo=null;
        }
        // Clearing the static chest means a later plain launch will not reopen in single-chest
        // mode.
        if (crazyTreasureSimpleInfo != null) {
            crazyTreasureSimpleInfo=null;
        }
        isDestory = true;

        super.onDestroy();
    }

    /**
     * Builds the title bar, all three popups and the map settings. The popups and the bubble must
     * exist before the map callbacks fire, because onMapLoadFinish and the status listener use
     * them.
     */
    private void initView() {
        TitleBar titleBar=(TitleBar) getViewById(R.id.titleBar);
        titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
        // Single-chest mode (chest given and type 0) hides the right button and the hint panel;
        // otherwise the right button opens MyLunckActivity.
        if (crazyTreasureSimpleInfo != null && mType == 0) {
            titleBar.setTitle("发现宝箱");
            titleBar.getRightTextView().setVisibility(View.INVISIBLE);
            batchVisible(View.GONE, R.id.layout_spirit_notice);
        }else {
            titleBar.setTitle("地图探索");
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
            titleBar.setRightButtonText("碰碰运气");
        }

        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown));
        titleBar.setBackgroundResource(R.drawable.bg_treasure_tittle);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftButtonClick() {
                super.onLeftButtonClick();
                finish();
            }

            @Override
            public void onRightButtonClick() {
                super.onRightButtonClick();
               MyLunckActivity.startActivity(getActivity());
            }
        });
        initPopupWindow();
        initPopupWindowDBZC();
        initPopupWindowPassword();
        getUserOverlay(true, true);
        mapView.setSatellite(false);
        batchVisible(View.VISIBLE, R.id.zoom_lay);
        batchVisible(View.GONE, R.id.btn_map_layer, R.id.btn_map_myloc);
        // Registers this activity for the load, move and animation callbacks that trigger every
        // count query.
        mapView.regMapViewListener(BDLocationProvider.getInstance().getBMapManager(), this);
        mapView.getController().setRotationGesturesEnabled(false);
        // Starts at zoom 12, below the maximum, so isMaxSizeMap stays false and no details are
        // fetched until the user zooms in fully, unless showTreasureLocation has set it.
        mapView.getController().setZoom(12);
        btn_map_treasure = (ImageView) getViewById(R.id.btn_map_treasure);
        // The icon shows the current setting: false gives the _w image and true gives the _g
        // image, the same mapping the toggle in onClick applies.
        btn_map_treasure.setImageResource(MySetting.getInstance().isTreasureShowType() == false ? R.drawable.map_treasure_switch_w : R.drawable.map_treasure_switch_g);
        // On every map status change the bubble is hidden, the passed-in chest is taken out of the
        // set for the redraw, and displaySingleTreasure then puts it back and shows the bubble at
        // that chest again.
        mapView.regMapStatusChangeListener(new MKMapStatusChangeListener() {
                                               @Override
                                               public void onMapStatusChange(MKMapStatus mkMapStatus) {
                                                   Logger.i("onMapStatusChange " + mkMapStatus);
                                                   if (mImageView != null) {
                                                       mImageView.setVisibility(View.GONE);
                                                   }
                                                   if (crazyTreasureSimpleInfo != null) {
                                                       mTreasureSet.remove(crazyTreasureSimpleInfo);
                                                       displayFoundTreasure();
                                                   }
                                                   displaySingleTreasure();
                                               }
                                           }


        );
        mImgLoader = new FiledImgLoader(content);
        text_spirit_notice = (TextView) getViewById(R.id.text_spirit_notice);
        tv_spirit_nu= (TextView) getViewById(R.id.tv_spirit_nu);
        view_pointer= (ImageView) getViewById(R.id.view_pointer);
        view_spirit= (ImageView) getViewById(R.id.view_spirit);
        // The pointer, count and hint panel start hidden; updateSpiritNoitc reveals them once a
        // count arrives.
        batchVisible(View.GONE,R.id.view_spirit,R.id.view_pointer,R.id.tv_spirit_nu);
        batchVisible(View.GONE,R.id.layout_spirit_notice);
    }

    /**
     * When the map is an EnhancedMapView, any map action closes the multi-chest view.
     */
    private void listenMap(){
        if (mapView instanceof EnhancedMapView) {

            ((EnhancedMapView) mapView).setOnActionListener(new EnhancedMapView.OnActionListener() {
                @Override
                public void onAction() {
                   SearchTreasureActivity.this.hideMutilPop();
                }
            });

        }
    }

    /**
     * The bubble is added as a map child with a null geo point and placed later through
     * updateViewLayout; the 40 px bottom padding lifts it above its anchor, and a tap hides it.
     */
    private void initPopupWindowDBZC() {
        mImageView = new ImageView(getActivity());
        mImageView.setImageResource(R.drawable.icon_treasure_notice_dbzc);
        mImageView.setPadding(0, 0, 0, 40);
        mapView.addView(mImageView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
        mImageView.setVisibility(View.GONE);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageView.getVisibility() == View.VISIBLE) mImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The password popup is focusable (last constructor argument true) so its EditText can receive
     * input; showPasswordWin and showPasswordErrorWin reuse this one view and rebind its texts and
     * listeners each time.
     */
    private void initPopupWindowPassword() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_treasure_password, null, false);
        mPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup_win_title= (TextView) v.findViewById(R.id.popup_win_title);
        popup_win_info= (TextView) v.findViewById(R.id.popup_win_info);
        popup_win_content= (EditText) v.findViewById(R.id.popup_win_content);
        popupwin_btn_ok= (Button) v.findViewById(R.id.popupwin_btn_ok);
        popupwin_btn_cancel= (Button) v.findViewById(R.id.popupwin_btn_cancel);
        notice_close= (ImageView) v.findViewById(R.id.notice_close);
        notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }
    /**
     * Shows the chest question with an empty input field; OK sends the typed answer with the
     * user's current position, and the 9001 reply in getCrazyTreasureInfo switches the same popup
     * to its error layout.
     */
    private void showPasswordWin(String str) {
        popup_win_title.setText("回答问题");
        popup_win_info.setText(str);
        popup_win_content.setVisibility(View.VISIBLE);
        popup_win_content.setText("");
        popupwin_btn_ok.setText("确定");
        popupwin_btn_cancel.setText("取消");
        notice_close.setVisibility(View.GONE);
        popupwin_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = LocalAccountManager.getInstance().getLoggedAccountRole();
                // Positions are stored in microdegrees, so dividing by 1E6f gives degrees, e.g.
                // 31230000 becomes 31.23.
                float uLat = user.getGeoPoint().getLatitudeE6() / 1E6f;
                float uLon = user.getGeoPoint().getLongitudeE6() / 1E6f;
                getCrazyTreasureInfo(mCrazyTreasureSimpleInfo.id, popup_win_content.getText().toString(),uLat,uLon);
                mPop.dismiss();
            }
        });

        popupwin_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPop.dismiss();
            }
        });
        if(mPop!=null){
            mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
    /**
     * Error layout with two ways out: retry re-shows the stored question, and the other button
     * writes a question to the chest creator and hands it to gotoAskAnswer.
     */
    private void showPasswordErrorWin(){
        popup_win_title.setText("密码错误");
        popup_win_info.setText("重新输入密码，也可直接去问藏宝人");
        popup_win_content.setVisibility(View.GONE);
        popupwin_btn_ok.setText("重新输入");
        popupwin_btn_cancel.setText("问答案");
        notice_close.setVisibility(View.VISIBLE);
        popupwin_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPop.dismiss();
                if (mCrazyTreasureSimpleInfo != null) {
                    showPasswordWin(mCrazyTreasureSimpleInfo.question);

                }
            }
        });
        popupwin_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prefilled chat text combines the creator's nickname and the chest name.
                String def = mCrazyTreasureSimpleInfo.createrSimpleUserInfo.nickName+",你的\""+
                        mCrazyTreasureSimpleInfo.name+"\"宝箱密码是什么?";
                gotoAskAnswer(def);
              mPop.dismiss();
            }
        });
        if (mPop != null) {
            mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * If the creator is already a friend, the chat opens with def prefilled; otherwise the member
     * is fetched asynchronously and the add-friend flow runs, and that flow opens the chat with
     * def only when the friend is added directly.
     */
    private void gotoAskAnswer(final String def) {
        long gid = LocalAccountManager.getInstance().getUid();
        HostType hType = HostType.HOST_CONTACTS;
        UserMap friendMap = FriendManager.getInstance().asFriend(mCrazyTreasureSimpleInfo.createrSimpleUserInfo.userId);
        if (friendMap != null) {
            if (friendMap.getUser() != null) {
                MapChatActivity.startActivity(this,friendMap.getUser(),false,def);
            }
        } else {
            // The logged user's id is passed as the group id together with HOST_CONTACTS.
            MemberManager.getInstance().getMemberAsyn(mCrazyTreasureSimpleInfo.createrSimpleUserInfo.userId,hType, gid, new UINotifyListener<Role>() {
                @Override
                public void onSucceed(final Role object) {

                    if(object!=null){
                        addFriend(SearchTreasureActivity.this, object.getUser(), false,def);
                    }else {
                        User inValidUser = new User();
                        inValidUser.setId(LocalAccountManager.getInstance().getUid());
                        SearchTreasureActivity.addFriend(SearchTreasureActivity.this, inValidUser, false, def);
                    }
                }
            });
        }

    }

    /**
     * Builds the bottom info popup. The open button needs a known user position, enforces the
     * distance limit, asks for a password on locked chests, and otherwise opens the chest with an
     * empty password.
     */
    private void initPopupWindow() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_treasure_info, null, false);
        tv_treasure_info_title=(TextView) v.findViewById(R.id.tv_treasure_info_title);
        img_treasure_lock=(ImageView) v.findViewById(R.id.img_treasure_lock);
          tv_treasure_info_distance=(TextView) v.findViewById(R.id.tv_treasure_info_distance);
        tv_treasure_open_num=(TextView) v.findViewById(R.id.tv_treasure_open_num);
        tv_treasure_comment=(TextView) v.findViewById(R.id.tv_treasure_comment);
        tv_treasure_good=(TextView) v.findViewById(R.id.tv_treasure_good);
        tv_treasure_bad=(TextView) v.findViewById(R.id.tv_treasure_bad);
        tv_treasure_info_user=(TextView) v.findViewById(R.id.tv_treasure_info_user);
        ic_advater=(RoleImageView) v.findViewById(R.id.ic_advater);
        tv_treasure_open_button=(TextView) v.findViewById(R.id.tv_treasure_open_button);
        tv_treasure_open_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCrazyTreasureSimpleInfo!=null){
                    Logger.i("tv_treasure_open_button: "+mCrazyTreasureSimpleInfo.toString());

                    User user = LocalAccountManager.getInstance().getLoggedAccountRole();
                    if(user.getGeoPoint()==null){
                        showToastInfo("未获取到有效位置信息");
                        return;
                    }
                    float uLat = user.getGeoPoint().getLatitudeE6() / 1E6f;
                    float uLon = user.getGeoPoint().getLongitudeE6() / 1E6f;

                    // The distance limit applies only when the chest is location-limited, the user
                    // is not its creator, and isOpen is null or 0. DistanceUtil returns metres, so
                    // with limitDistance 500 and a distance of 620 the toast is shown and nothing
                    // is sent.
                    if(mCrazyTreasureSimpleInfo.isLimitLocation == 1&& mCrazyTreasureSimpleInfo.createrSimpleUserInfo.userId != user.getId()&&
                            (mCrazyTreasureSimpleInfo.isOpen == null ||mCrazyTreasureSimpleInfo.isOpen == 0)
                            ){
                        GeoPoint gp=new GeoPoint((int)(mCrazyTreasureSimpleInfo.lat*1E6),(int)(mCrazyTreasureSimpleInfo.lon*1E6));
                        double dis=DistanceUtil.getDistance(user.getGeoPoint(),gp);
                        if(dis>mCrazyTreasureSimpleInfo.limitDistance){
                            showToastInfo("超出宝箱打开限制距离，请找别的宝箱试试");
                            return;
                        }
                    }

                    // The same creator and isOpen conditions decide whether a locked chest asks
                    // for its password first.
                    if ((mCrazyTreasureSimpleInfo.isLocked == 1&&mCrazyTreasureSimpleInfo.createrSimpleUserInfo.userId != user.getId())&&(mCrazyTreasureSimpleInfo.isOpen == null ||mCrazyTreasureSimpleInfo.isOpen == 0)) {
                        showPasswordWin(mCrazyTreasureSimpleInfo.question);
                    }else {

                        if (mPopInfo != null) {
                            mPopInfo.dismiss();
                        }
                        if(user.getGeoPoint()==null){
                            showToastInfo("未获取到有效位置信息");
                        }else {
                            getCrazyTreasureInfo(mCrazyTreasureSimpleInfo.id, "",uLat,uLon);
                        }

                    }
                }
            }
        });
        // The background drawable, even one built from a null bitmap, is what lets outside touches
        // dismiss a PopupWindow on older platform versions.
        mPopInfo = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopInfo.setTouchable(true);
        mPopInfo.setOutsideTouchable(true);
        mPopInfo.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }
    /**
     * Fills the info popup for one chest, stores it as the current chest, reports action 1027 for
     * its id, and adds it to the found set so later redraws keep it.
     */
    private void updateTreasureInfo(final CrazyTreasureSimpleInfo treasure) {
        User user = LocalAccountManager.getInstance().getLoggedAccountRole();
        GeoPoint treasureGeoPoint = new GeoPoint((int) (treasure.lat * 1E6), (int) (treasure.lon * 1E6));
        double dis=DistanceUtil.getDistance(user.getGeoPoint(),treasureGeoPoint);
        mCrazyTreasureSimpleInfo=treasure;
        if (treasure.isLocked == 0) {
            img_treasure_lock.setVisibility(View.GONE);
        }else {
            img_treasure_lock.setVisibility(View.VISIBLE);
        }

        tv_treasure_info_title.setText(treasure.name);
        if(treasure.isLimitLocation==0) {
            tv_treasure_info_distance.setVisibility(View.GONE);
        }else {
            tv_treasure_info_distance.setVisibility(View.VISIBLE);
            // Truncates metres to kilometres with two decimals: 1234.9 m becomes 1234, then 123,
            // then 1.23.
            float distance = (((int)dis) / 10) / 100f;
            tv_treasure_info_distance.setText("规定距离"+treasure.limitDistance/1000+"km(当前距离"+distance+"km)");
        }
        tv_treasure_open_num.setText(treasure.opens.toString());
        tv_treasure_comment.setText(treasure.comments.toString());
        tv_treasure_good.setText(treasure.prises.toString());
        tv_treasure_bad.setText(treasure.treads.toString());
        tv_treasure_info_user.setText(treasure.createrSimpleUserInfo.nickName);
        // The creator's avatar opens that user's profile screen.
        if(treasure.createrSimpleUserInfo!=null) {
            final User treasureUser = User.parseSimpleUser(treasure.createrSimpleUserInfo);
            ic_advater.setSmallFrame();
            ic_advater.setRole(mImgLoader, treasureUser, true,false);

                ic_advater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoActivity.startUserActivity(getActivity(), treasureUser.getId());
                    }
                });
        }
       treasureSubmitAction(1027,treasure.id);
        mTreasureSet.add(treasure);
    }

    /**
     * Only runs in explore mode (no chest passed in, or a nonzero type). The count comes from
     * searchTreasureCounts, and cityLever tells whether it arrived right after map load, the only
     * time noTreasure is recomputed.
     */
    private void updateSpiritNoitc(int tNu, boolean cityLever) {
        if (crazyTreasureSimpleInfo == null || mType != 0) {
            batchVisible(View.GONE,R.id.view_spirit,R.id.view_pointer,R.id.tv_spirit_nu);
            batchVisible(View.VISIBLE,R.id.layout_spirit_notice);
            if (cityLever) {
                if (tNu == 0) {
                    noTreasure = true;
                } else {
                    noTreasure = false;
                }
            }

            if (noTreasure) {
                view_pointer.setVisibility(View.GONE);
                view_pointer.clearAnimation();
                tv_spirit_nu.setVisibility(View.VISIBLE);
                // Counts of 100 or more show "99+"; for example 42 shows "42".
                if (tNu >= 100) {
                    tv_spirit_nu.setText("99+");
                } else {
                    tv_spirit_nu.setText(tNu + "");
                }

                text_spirit_notice.setText("当前屏幕范围内没有宝箱，尝试碰碰运气寻宝试试？");
                // A positive count clears the latch; at maximum zoom the markers are visible, so
                // the panel is hidden, otherwise the text asks the user to zoom in.
                if (tNu > 0 ) {

                    noTreasure = false;
                    if (isMaxSizeMap) {
                        batchVisible(View.GONE,R.id.layout_spirit_notice);
                        view_pointer.clearAnimation();
                    } else {
                        text_spirit_notice.setText("当前屏幕范围内有" + tNu + "个未发现的宝箱！只有缩放地图到最大程度宝箱才会显示哦！");
                    }
                }
            } else {
                // At maximum zoom, zero chests on screen turn on the arrow toward the nearest
                // chest, and any chests hide the panel.
                if (isMaxSizeMap) {
                    if (tNu == 0) {
                        view_pointer.setVisibility(View.VISIBLE);
                        tv_spirit_nu.setVisibility(View.GONE);
                        text_spirit_notice.setText("寻找新宝箱，最近的宝箱就在箭头所指方向，找找看？");
                        rotateImage();
                    } else {
                        batchVisible(View.GONE,R.id.layout_spirit_notice);
                        view_pointer.clearAnimation();

                    }

                } else {
                    // Below maximum zoom, zero chests turn on the arrow as well; otherwise the
                    // count is shown, with a text that depends on whether the map has just loaded.
                    if (tNu == 0) {
                        view_pointer.setVisibility(View.VISIBLE);
                        tv_spirit_nu.setVisibility(View.GONE);
                        text_spirit_notice.setText("寻找新宝箱，最近的宝箱就在箭头所指方向，找找看？");
                        rotateImage();
                    } else {
                        view_pointer.setVisibility(View.GONE);
                        view_pointer.clearAnimation();
                        tv_spirit_nu.setVisibility(View.VISIBLE);
                        if (tNu >= 100) {
                            tv_spirit_nu.setText("99+");
                        } else {
                            tv_spirit_nu.setText(tNu + "");
                        }
                        if (cityLever) {
                            text_spirit_notice.setText("当前屏幕范围内有" + tNu + "个未发现的宝箱！只有缩放地图到最大程度宝箱才会显示哦！");
                        } else {
                            text_spirit_notice.setText("宝箱就在你眼前了！再放大仔细找找？");
                        }

                    }
                }
            }
        }
    }
    /**
     * Angle from the screen centre to the nearest chest in degrees, east being 0: atan of
     * dLat/dLon, plus 180 when dLon is negative to reach the western half. For dLat 1000 and dLon
     * -1000, atan gives -45, which becomes 135, so the rotation is 225-135=90. A zero dLon gives
     * plus or minus 90.
     */
    public void rotateImage() {
        if(mGeoPointDes!=null&&mGeoPointCenter!=null){
            mDegrees = Math.toDegrees(Math.atan((mGeoPointDes.getLatitudeE6() - mGeoPointCenter.getLatitudeE6()) / (double) (mGeoPointDes.getLongitudeE6() - mGeoPointCenter.getLongitudeE6())));
        if ((mGeoPointDes.getLongitudeE6() - mGeoPointCenter.getLongitudeE6() )< 0) {
            mDegrees+=180;
        }
        }
        Logger.i("rotateImage " + mDegrees);
        // Equal start and end angles, duration 0 and fillAfter just set a fixed rotation about the
        // view's centre.
        RotateAnimation rAnimAntiClockWise = new RotateAnimation((float) (225-mDegrees), (float) (225-mDegrees),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rAnimAntiClockWise.setFillAfter(true);
        rAnimAntiClockWise.setInterpolator(new LinearInterpolator());
        rAnimAntiClockWise.setDuration(0);
        view_pointer.startAnimation(rAnimAntiClockWise);
    }
    @Override
    public void showMyLocation(boolean isMove) {
        User user = LocalAccountManager.getInstance().getLoggedAccountRole();
        if (user != null && user.isValidPos()&&isMove) {
            mapView.getController().animateTo(user.getGeoPoint());
        }
    }

    /**
     * Setting isMaxSizeMap here lets the first count query after load fetch chest details right
     * away, while the map zooms to its maximum and centres on the passed-in chest.
     */
    public void showTreasureLocation() {
        isMaxSizeMap = true;
        GeoPoint geoPoint = new GeoPoint((int) (crazyTreasureSimpleInfo.lat * 1E6), (int) (crazyTreasureSimpleInfo.lon * 1E6));
        mapView.getController().setZoom(mapView.getMaxZoomLevel());
        mapView.getController().animateTo(geoPoint);
        Logger.i("显示宝箱的口令：" + crazyTreasureSimpleInfo.isLocked);
    }

    private void searchTargetUserCrazyTreasures(long userId, int actionType, PageInfo pageInfo) {
        // Clears mTreasureSet and refills it with the reply, skipping any id already present by
        // scanning the set for each item. Chests that updateTreasureInfo added earlier are lost
        // unless the reply contains them.
        GameAPI.queryTargetUserCrazyTreasures(userId, actionType, pageInfo, new UINotifyListener<QueryTargetUserCrazyTreasuresResult>() {
            @Override
            protected void onSucceed(QueryTargetUserCrazyTreasuresResult object) {
               mTreasureSet.clear();
                for (CrazyTreasureSimpleInfo one : object.crazyTreasureSimpleInfos) {
                    boolean canAdd = true;
                    for (Object it : mTreasureSet) {
                        if(one.id == ((CrazyTreasureSimpleInfo)it).id){
                          canAdd = false;
                            break;
                        }
                    }
                    if(canAdd){
                    mTreasureSet.add(one);}
                }
            }

            @Override
            protected void onError(Object object) {

            }
        });
    }

    /**
     * Converts the visible map area to bounds. Height is the screen height minus the title bar and
     * the status bar (frame.top); for example 1920-150-75 gives 1695. Pixel (0,y) maps to the
     * south-west corner, (x,0) to the north-east corner, and (x/2,y/2) to the centre.
     */
    private void searchTreasureCounts() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int x = MainApplication.getContext().getWidth();
        int y = MainApplication.getContext().getHeight() - titleBar.getHeight()-statusBarHeight;
        GeoPoint swGeoPoint = mapView.getProjection().fromPixels(0, y);
        GeoPoint neGeoPoint = mapView.getProjection().fromPixels(x, 0);
      mGeoPointCenter = mapView.getProjection().fromPixels(x/2, y/2);
         swLat = swGeoPoint.getLatitudeE6() / 1E6f;
         swLon = swGeoPoint.getLongitudeE6() / 1E6f;
         neLat = neGeoPoint.getLatitudeE6() / 1E6f;
         neLon = neGeoPoint.getLongitudeE6() / 1E6f;
        GameAPI.queryCrazyTreasureCounts(swLat, swLon, neLat, neLon, new UINotifyListener<CrazyTreasureCountsResult>() {
            @Override
            protected void onSucceed(CrazyTreasureCountsResult object) {
                // The nearest chest is updated only when the reply has both coordinates; otherwise
                // the arrow keeps its previous target.
                if (object.lat != null && object.lon != null) {
                    mGeoPointDes=new GeoPoint((int) (object.lat * 1E6f), (int) (object.lon * 1E6f));
                }
 // isCityLever is read when the reply arrives, so a pan before that point makes the count count as
 // a non-load count.
 updateSpiritNoitc(object.count, isCityLever);
                // Details are fetched only at maximum zoom with a positive count. Without a
                // passed-in chest the bubble is anchored to the first returned chest, and every
                // chest is then added as a marker.
                if (isMaxSizeMap&&object.count>0) {
                    GameAPI.queryCrazyTreasureSimpleInfos(swLat, swLon, neLat, neLon, new UINotifyListener<List<CrazyTreasureSimpleInfo>>() {
                        @Override
                        protected void onSucceed(List<CrazyTreasureSimpleInfo> object) {
                            mTreasureInfoList = object;
                            if(crazyTreasureSimpleInfo==null) {
                                GeoPoint p1 = new GeoPoint((int) (object.get(0).lat * 1E6), (int) (object.get(0).lon * 1E6));
                                mapView.updateViewLayout(mImageView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, p1, MapView.LayoutParams.BOTTOM_CENTER));
                                mImageView.setVisibility(View.VISIBLE);
                            }
                            for (CrazyTreasureSimpleInfo one : mTreasureInfoList) {
                                addTreasure(one);
                            }
                        }

                        @Override
                        protected void onError(Object object) {
showToastInfo(object.toString());
                        }
                    });
                }
            }

            @Override
            protected void onError(Object object) {
showToastInfo(object.toString());
            }
        });

    }

    /**
     * Runs openCrazyTreasure through ThreadHelper. Result 0 opens the detail screen and, in
     * single-chest mode, closes this one; 9001 shows the password error window on the UI thread;
     * any other code shows the server message.
     */
    private void getCrazyTreasureInfo(final Long objectId, final String password,final Float lat, final Float lon) {
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                GameAPI.openCrazyTreasure(objectId,password,lat,lon,new OnResultTListener<OpenCrazyTreasureResult>() {
                    @Override
                    public void onResponse(final short serialNo, final int resultCode, final String resultMsg, OpenCrazyTreasureResult result) {
                        Logger.i("getCrazyTreasureInfo resultMsg:" + resultMsg + ":" + resultCode);
                        if (resultCode == 0) {
                            Logger.i("getCrazyTreasureInfo result:" + result.hasActions.toString());
                            TreasureDetailsActivity.startActivity(getActivity(), result);
                            if (crazyTreasureSimpleInfo != null) {
                                finish();
                            }
                        }else if(resultCode == 9001){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPasswordErrorWin();
                                }
                            });

                        }else {
                            showToastInfo(resultMsg);
                        }
                    }
                });
                return null;
            }
        }, new NNotifyListener<Void>());
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_map_myloc_treasure:
            case R.id.btn_map_myloc:
                showMyLocation(true);
                break;
            case R.id.btn_map_treasure:
                // A true setting means found chests are hidden, which matches
                // displayFoundTreasure.
                boolean treasureHide =  MySetting.getInstance().isTreasureShowType();
                MySetting.getInstance().setTreasureShowType(!treasureHide);
                btn_map_treasure.setImageResource(treasureHide ? R.drawable.map_treasure_switch_w : R.drawable.map_treasure_switch_g);
                // The toast and the branch below use the old value: old true means the chests
                // become visible now, so the overlay is cleared and every chest in the set is
                // redrawn.
                showToastInfo((treasureHide ? "显示" :"隐藏") + "所有已发现的宝箱");

                if (treasureHide ) {
                    btn_map_treasure.setImageResource(R.drawable.map_treasure_switch_w);
                    getUserOverlay().clear();
                    Logger.i("mTreasureSet " +mTreasureSet.size() );
                    for (Object one : mTreasureSet) {
                        addTreasure((CrazyTreasureSimpleInfo)one);
                    }

                } else {
                    btn_map_treasure.setImageResource(R.drawable.map_treasure_switch_g);
                    hideMutilPop();
                    getUserOverlay().clear();
                }
                displaySingleTreasure();
                break;
            case R.id.btn_map_zoom_out:
                mapView.getController().zoomIn();
                break;
            case R.id.btn_map_zoom_in:
                mapView.getController().zoomOut();
                break;
        }
    }

    @Override
    public void onMapMoveFinish() {
        isCityLever = false;
        searchTreasureCounts();
        displayFoundTreasure();
    }

    @Override
    public void onClickMapPoi(MapPoi mapPoi) {
        Logger.i("ontap treasure rowan 3 " + mapPoi.strText);
    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {

    }

    @Override
    public void onMapAnimationFinish() {
        if(mapView.getMaxZoomLevel()== mapView.getZoomLevel()){
            isMaxSizeMap = true;
        }else {
            isMaxSizeMap = false;
        }
        isCityLever = false;
        searchTreasureCounts();
        if (mImageView != null&&isMaxSizeMap) {
            mImageView.setVisibility(View.VISIBLE);
        }
        displayFoundTreasure();
    }

    @Override
    public void onMapLoadFinish() {
        isCityLever = true;
        searchTreasureCounts();

        if(crazyTreasureSimpleInfo!=null&&mPopInfo!=null){
            mPopInfo.dismiss();
            mPopInfo.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            updateTreasureInfo(crazyTreasureSimpleInfo);
        }
        getWindow().getDecorView().postDelayed( new Runnable() {
            @Override
            public void run() {
                if (crazyTreasureSimpleInfo == null) {
                    displayFoundTreasure();
                } else {
                    mTreasureSet.add(crazyTreasureSimpleInfo);
                    addTreasure(crazyTreasureSimpleInfo);
                }
            }
        }, 1000);

    }

    /**
     * Clears the overlay and, unless the setting hides them, redraws every chest in mTreasureSet;
     * after onDestroy it does nothing.
     */
    private void displayFoundTreasure() {
        if (!isDestory) {
            if (MySetting.getInstance().isTreasureShowType()) {
                getUserOverlay().clear();
            } else {
                getUserOverlay().clear();
                for (Object one : mTreasureSet) {
                    addTreasure((CrazyTreasureSimpleInfo)one);
                }
            }
        }
    }

    /**
     * Sends the action type and chest id with the fixed value 45 to SystemAPI; only a failure is
     * reported, as a toast.
     */
    private void treasureSubmitAction(int type,long id ) {
        Integer mode = 1;
        if(type==1027) {
            mode=1;
        }
        SystemAPI.submitAction(type, 45, id,new UINotifyListener<S34Res>() {
            @Override
            protected void onSucceed(S34Res object) {
            }
            @Override
            protected void onError(Object object) {
showToastInfo(object.toString());
            }
        });

    }
    /**
     * Inflates the multi-chest view once and acts as a toggle: if it is attached it is removed,
     * otherwise it is bound to the item's chests and placed at the item's point. Choosing a chest
     * closes the view and opens the info popup for it.
     */
    protected void showMutiPopView(TreasureOverItem item){
        if (mapMutilUserView==null){
            mapMutilUserView = (MapMutilTreasureView) inflate(R.layout.map_mutil_treasure);
            mapMutilUserView.setOnTreasureSelectListener(new MapMutilTreasureView.OnTreasureSelectListener() {
                @Override
                public void onTreasureSelect(CrazyTreasureSimpleInfo treasure) {
                    hideMutilPop();
                    if (mPopInfo != null) {
                        mPopInfo.dismiss();
                        mPopInfo.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        updateTreasureInfo(treasure);
                    }
                }
            });
        }

        if(mapMutilUserView.getParent()!=null){
            hideMutilPop();
        }else {
            mapMutilUserView.bindData(item.getAllTreasure());
            mapView.addView(mapMutilUserView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT
                    , item.getPoint(), offsetMUX, offsetMUY-55, MapView.LayoutParams.BOTTOM_CENTER));
            mapMutilUserView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Removes the view only while it is attached, so repeated calls and a null view do nothing.
     */
    protected void hideMutilPop(){
        if(mapMutilUserView!=null&&mapMutilUserView.getParent()!=null){
            mapMutilUserView.setVisibility(View.GONE);
            mapView.removeView(mapMutilUserView);
        }
    }
    /**
     * Adds one marker; a tap on a single chest opens the info popup, and a tap on a grouped marker
     * (hasChild) opens the multi-chest view instead.
     */
    private void addTreasure(CrazyTreasureSimpleInfo item) {

        getUserOverlay().addTreasure(item, new UserOverlay.TreasureClickListener2() {
            @Override
            public void treasureClicked(final CrazyTreasureSimpleInfo treasure, TreasureOverItem item) {
                Logger.i("TreasureInfos :" + treasure);
                if (!item.hasChild()) {
                    hideMutilPop();
                    if (mPopInfo != null) {
                        mPopInfo.dismiss();
                        mPopInfo.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        updateTreasureInfo(treasure);
                    }
                }else {
                    showMutiPopView(item);
                }
            }

        });
    }
    /**
     * Static so other screens can reuse it. A target that needs confirmation gets a verification
     * dialog first; otherwise the request is sent with an empty remark. Only the first callback is
     * used, and only when exactly one is given.
     */
    public static void addFriend(final ActivityBaser activity, final User targetUser, final boolean finish,final String def,
                                 final NotifyListener<Integer>... callback) {
        if (!targetUser.isAddConfirm()) {// 直接添加好友
            addFirend(activity, targetUser, "",  finish, def,callback);
        } else {// 输入验证信息，确定按钮
            activity.manageDialog(createVerifyDialog(activity, targetUser, finish,def, callback));
        }
    }
    /**
     * Button 0 dismisses the dialog and sends the request with the entered text as the remark; the
     * dialog is shown here and returned so the caller can manage it.
     */
    private static Dialog createVerifyDialog(final ActivityBaser activity,
                                             final User user, final boolean finish, final String def,final NotifyListener<Integer>... callback) {
        Dialog dialog = SettingDialog.builderInput(activity.getActivity())
                .setEditMode("输入验证", "请输入验证信息", "", 1, 20, 1, new SettingDialog.DialogListener<String>() {
                    @Override
                    public void onClick(int btn, String result, Dialog dialog) {
                        if (btn == 0) {
                            dialog.dismiss();
                            addFirend(activity, user, result,  finish, def,callback);
                        }
                    }
                });
        dialog.show();
        return dialog;
    }
    /**
     * Shows a loading indicator that onPostExecute dismisses after success or error. A reply of 1
     * means a request was sent and the contact is awaited; any other reply means the friend was
     * added directly, so the chat opens with def prefilled.
     */
    private static void addFirend(final ActivityBaser activity, final User user, String remark,
                                  final boolean finish,final String def, final NotifyListener<Integer>... callback) {
        activity.showLoading("发送请求中...");
        FriendManager.getInstance().requestFirend(user.getId(), remark, new UINotifyListener<Integer>() {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                activity.dismissLoading();
            }

            @Override
            public void onError(Object object) {
                super.onError(object);
                activity.showToastInfo(object == null ? "操作失败！" : object.toString());
            }

            @Override
            public void onSucceed(Integer object) {
                if (object == 1) {
                    activity.showToastInfo("发送请求成功！");
                    if (callback != null && callback.length == 1) {
                        callback[0].notify(1, true);
                    }
                    FriendManager.getInstance().waitSnsAsyn(
                            LocalAccountManager.getInstance().getUid(), user.getId());
                } else {
                    activity.showToastInfo("添加好友成功！");
                    if (callback!= null && callback.length == 1) {
                        callback[0].notify(0, true);
                    }
                    FriendManager.getInstance().delSnsAsyn(LocalAccountManager.getInstance().getUid(), user.getId());
                    MapChatActivity.startActivity(activity.getActivity(), user, false,def);
                }
                if (finish) {
                    activity.finish();
                }
            }

        });

    }
    /**
     * Plain launch; the static chest is left as it is, and onDestroy normally clears it.
     */
    public static void startActivity(Context context) {
        Intent it =new Intent(context,SearchTreasureActivity.class);
        context.startActivity(it);
    }
    /**
     * Launches single-chest mode with type 0; the static field is assigned after startActivity
     * returns, before the new activity's onCreate runs.
     */
    public static void startActivity(Context context,CrazyTreasureSimpleInfo crazyTreasureSimpleInfo) {
           Intent it =new Intent(context,SearchTreasureActivity.class);
            context.startActivity(it);
        SearchTreasureActivity.crazyTreasureSimpleInfo = crazyTreasureSimpleInfo;
    }
    /**
     * Same as above, but passes the type as the "_type_" extra, which controls whether the explore
     * title and hint panel stay visible.
     */
    public static void startActivity(Context context,CrazyTreasureSimpleInfo crazyTreasureSimpleInfo,int type) {
        Intent it =new Intent(context,SearchTreasureActivity.class);
        it.putExtra("_type_", type);
        context.startActivity(it);
        SearchTreasureActivity.crazyTreasureSimpleInfo = crazyTreasureSimpleInfo;
    }

}
