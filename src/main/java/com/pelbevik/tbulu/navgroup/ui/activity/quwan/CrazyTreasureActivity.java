/*
 * Lets the user pan a map so that the screen centre marks where a treasure will be buried, and
 * prices that spot by its distance from the user's own position. The first time through, and on
 * every resume until the "buried_treasure_splash" flag in "game_progress" is cleared, a paged
 * splash covers the map. Tapping btn_ok clears the flag and shows the title bar. The title bar's
 * right button checks the coin balance, then either starts BuryTreasureActivity at once or asks
 * for confirmation in a popup. Map move and animation callbacks keep centerGeoPoint and needCost
 * current, and the onlyNotice field tells the popup button whether to go on to burying.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.map.BaseMapActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.CirclePageIndicator;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 藏宝界面
 */
public class CrazyTreasureActivity extends BaseMapActivity implements MKMapViewListener {

    /**
     * Splash pages in display order. Every image but the last becomes a plain full-size ImageView;
     * the last one is used as the background of the inflated view_spash_last layout.
     */
    private static final int[] pics = {R.drawable.treasure_splash_1,//
            R.drawable.treasure_splash_2,//
            R.drawable.treasure_splash_3,//
            R.drawable.treasure_splash_4,};

    private static final int[] pics_bg = {R.color.color_a,//
            R.color.color_b,//
            R.color.color_c,//
            R.color.color_d,};

    private PopupWindow mPop;

    private ViewPager viewpager;
    private ViewPagerAdapter vpAdapter;// 适配器

    private CirclePageIndicator indicator;

    private View buried_treasure_content;
    private View center_anchor;

    /**
     * Allocated once in initView and overwritten by each updateCenterGeoPoint call.
     */
    private Point centerPoint;// 屏幕中心点
    private GeoPoint centerGeoPoint;// 屏幕中心点GeoPoint
    private SharedPreferences sharedPref;

    private TextView text_spirit_notice;

    private Button popup_win_btn;
    private TextView popup_win_text;
    private ImageView popup_win_btn_close;
    private TitleBar titleBar;
    private Context mContext;
    /**
     * Set only in onMapLoadFinish, and only when the user has a GeoPoint. It is the origin for
     * distance pricing and the fallback when the centre cannot be projected.
     */
    private GeoPoint userGeoPoint;
    /**
     * Coins needed to bury at the current centre: 0, 200, 500 or 1000, as chosen by
     * updateDistanceInfo.
     */
    private int needCost;
    /**
     * True while the popup is only a notice. The popup button goes on to BuryTreasureActivity only
     * when this is false.
     */
    private boolean onlyNotice = true;

    @Override
    protected String getPageTag() {
        return "藏宝页签";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a smart bar, the no-title feature is requested before super.onCreate; otherwise it
        // is requested after. In both cases it comes before setContentView, which
        // requestWindowFeature requires.
        if (MeizuUtil.isHaveSmartBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        if (!MeizuUtil.isHaveSmartBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mContext = this;
        setContentView(R.layout.activity_crazy_treasure);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the splash comes back until btn_ok has stored the flag as
        // false.
        doSplash();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initPopupWindow();
        titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
        titleBar.setRightButtonText("下一步");
        titleBar.setTitle("我要藏宝");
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
                // The balance is checked before the cost branch. For example, 150 coins against a
                // needCost of 200 shows the shortage notice and stops.
                if (LocalAccountManager.getInstance().getLoggedAccountRole().getCoin() < needCost) {
                    showPopWin("余额不足，先想法儿赚点钱吧", true);
                    return;
                }
                if (needCost == 0) {
                    // The centre is recomputed here because the map may have moved since the last
                    // distance update. The E6 coordinates of that spot are handed to the burying
                    // screen.
                    updateCenterGeoPoint();
                    BuryTreasureActivity.startActivity(getActivity(), needCost, centerGeoPoint.getLatitudeE6(), centerGeoPoint.getLongitudeE6());
                    finish();
                } else {
                    // Paid spot: the popup opens in confirm mode, so its button finishes the bury.
                    showPopWin("是否花费" + needCost + "金币远程埋宝箱？", false);
                }

            }
        });
        // Hidden until splashFinished, so the "next" button cannot be reached while the splash is
        // showing.
        titleBar.setVisibility(View.GONE);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        sharedPref = getSharedPreferences("game_progress", Context.MODE_PRIVATE);
        text_spirit_notice = (TextView) getViewById(R.id.text_spirit_notice);

        buried_treasure_content = getViewById(R.id.buried_treasure_content);


        // Registering this activity as the map listener is what delivers onMapLoadFinish,
        // onMapMoveFinish and onMapAnimationFinish, which drive the pricing.
        getUserOverlay(true, true);
        showMyLocation(true);
        batchVisible(View.VISIBLE, R.id.btn_map_myloc, R.id.zoom_lay);
        batchVisible(View.GONE, R.id.btn_map_layer);
        mapView.setSatellite(false);
        mapView.regMapViewListener(BDLocationProvider.getInstance().getBMapManager(), this);
        mapView.getController().setRotationGesturesEnabled(false);
        mapView.getController().setZoom(14);
        centerPoint = new Point();
    }

    private void doSplash() {
        // The flag defaults to true, so a fresh install shows the splash. One page is built per
        // entry in pics.
        if (sharedPref.getBoolean("buried_treasure_splash", true)) {
            ArrayList<View> views = new ArrayList<View>();
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mImgParams.bottomMargin = 20;
            for (int i = 0; i < pics.length; i++) {
                if (i < pics.length - 1) {
                    ImageView iv = new ImageView(this);
                    iv.setLayoutParams(mParams);
                    iv.setBackgroundResource(pics[i]);
                    views.add(iv);
                } else {
                    View v = inflate(R.layout.view_spash_last);
                    v.setBackgroundResource(pics[i]);
                    views.add(v);
                }
            }
            // 填充ViewPager的数据适配器
            vpAdapter = new ViewPagerAdapter(views);
            viewpager.setAdapter(vpAdapter);
            indicator.setViewPager(viewpager);
            viewpager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The dot indicator is hidden on the last page and shown again on earlier
                    // pages.
                    indicator.setVisibility(position == pics.length - 1 ? View.GONE : View.VISIBLE);
                }

            });
        } else {
            // With no splash to show, the title bar is revealed straight away.
            splashFinished();
        }
    }


    /**
     * Pages over a fixed list of prebuilt views. Each view is its own page key, so
     * isViewFromObject is an identity check.
     */
    class ViewPagerAdapter extends PagerAdapter {
        //界面列表
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        //销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return views != null ? views.size() : 0;
        }

        //初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    //初始化popupWindow
    private void initPopupWindow() {
        // The popup is built once and reused. The final true makes it focusable, so it takes
        // touches while open. The close icon starts hidden and is shown only in confirm mode.
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_dialog_treasure2, null, false);
        mPop = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup_win_btn = (Button) v.findViewById(R.id.popup_win_btn);
        popup_win_text = (TextView) v.findViewById(R.id.popup_win_text);
        popup_win_btn_close = (ImageView) v.findViewById(R.id.popup_win_btn_close);
        popup_win_btn_close.setVisibility(View.GONE);
        popup_win_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
        popup_win_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first. In confirm mode the centre is then recomputed and
                // the bury screen started, as in the zero-cost path.
                mPop.dismiss();
                if (!onlyNotice) {
                    updateCenterGeoPoint();
                    BuryTreasureActivity.startActivity(getActivity(), needCost, centerGeoPoint.getLatitudeE6(), centerGeoPoint.getLongitudeE6());
                    finish();
                }
            }
        });
    }

    //显示popWindow
    private void showPopWin(String message, boolean onlyNotice) {
        // The mode is stored in a field because the button listener reads it later. A notice shows
        // "知道了~" with no close icon; a confirmation shows "确定", with the close icon acting as
        // cancel.
        this.onlyNotice = onlyNotice;
        if (popup_win_text != null) {
            popup_win_text.setText(message);
        }
        if (popup_win_btn != null) {
            if (onlyNotice) {
                popup_win_btn.setText("知道了~");
                popup_win_btn_close.setVisibility(View.GONE);
            } else {
                popup_win_btn.setText("确定");
                popup_win_btn_close.setVisibility(View.VISIBLE);
            }
        }
        // The popup is centred on the decor view of this window.
        if (mPop != null)
            mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    private void splashFinished() {
        titleBar.setVisibility(View.VISIBLE);
    }


    /**
     * Takes effect only when mapView is an EnhancedMapView. Zooming in calls clearDester on the
     * user overlay.
     */
    private void listenMap() {
        if (mapView instanceof EnhancedMapView) {
            ((EnhancedMapView) mapView).setOnZoomChangeListener(new EnhancedMapView.OnZoomChangeListener() {
                @Override
                public void onZoomChange(MapView mapView, boolean isZoomIn) {
                    if (isZoomIn) {
                        // 放大
                        getUserOverlay().clearDester();
                    } else {
                        // 缩小到最小级间距画面
                        if (mapView.getMaxZoomLevel() - mapView.getZoomLevel() < 0.6) {

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_map_myloc:
                // 转到地图中心点
                showMyLocation(true);
                break;
            case R.id.btn_map_zoom_out:
                // 放大
                mapView.getController().zoomIn();
                break;
            case R.id.btn_map_zoom_in:
                // 缩小
                mapView.getController().zoomOut();
                break;
            // commit writes the flag synchronously, so later resumes skip the splash. The pager
            // and indicator are then hidden and the title bar shown.
            case R.id.btn_ok:
                sharedPref.edit().putBoolean("buried_treasure_splash", false).commit();
                indicator.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
                splashFinished();
                break;
            default:
                break;
        }
    }

    /**
     * Dragging the map moves the centre, so the cost text is recomputed.
     */
    @Override
    public void onMapMoveFinish() {
        Logger.i("onMapMoveFinish-----------> ");
        updateDistanceInfo();
    }


    @Override
    public void onClickMapPoi(MapPoi mapPoi) {

    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {
    }

    /**
     * Covers centre changes made by animateTo, for example from showMyLocation.
     */
    @Override
    public void onMapAnimationFinish() {
        updateDistanceInfo();
    }

    @Override
    public void onMapLoadFinish() {
        // A 2000 m red ring is drawn around the user, roughly matching the 1995 m free radius. The
        // map is centred on the user and the cost is reset to free.
        User user = LocalAccountManager.getInstance().getLoggedAccountRole();
        if (user.getGeoPoint() != null) {
            getUserOverlay().addRangeRed(user.getGeoPoint(), 2 * 1000);
            userGeoPoint = user.getGeoPoint();
            showMyLocation(true);
            text_spirit_notice.setText("移动地图，确定宝藏位置吧");
            needCost = 0;
        }
    }


    /**
     * Gives the map point under the visible centre. For example, with a height of 1920, a title
     * bar of 144 and a status bar of 72, y = (1920-144-72)/2 = 852. x is half the application
     * width.
     */
    private void updateCenterGeoPoint() {
        // 取得当前窗口各种尺寸
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        centerPoint.x = MainApplication.getContext().getWidth() / 2;
        centerPoint.y = (MainApplication.getContext().getHeight() - titleBar.getHeight() - statusBarHeight) / 2;
        Logger.i("updateDistanceInfo-----------> centerPoint " + centerPoint);
        centerGeoPoint = mapView.getProjection().fromPixels(centerPoint.x, centerPoint.y);
        // If projection fails, the user's own position is used, which prices the spot as free.
        if (centerGeoPoint == null) {
            centerGeoPoint = userGeoPoint;
        }
    }


    /**
     * Cost tiers by distance from the user: up to 1995 m is free, up to 20 km costs 200, up to 400
     * km costs 500, and anything farther costs 1000. For example, 15000 m gives 200.
     */
    private void updateDistanceInfo() {
        updateCenterGeoPoint();
        double dis = DistanceUtil.getDistance(userGeoPoint, centerGeoPoint);
        Logger.i("updateDistanceInfo-----------> dis " + dis);
        if (dis <= 1995d) {
            text_spirit_notice.setText("移动地图，确定宝藏位置吧");
            needCost = 0;
        } else if (dis <= 20000d) {
            text_spirit_notice.setText("当前位置离你有点远哦，此处远程埋宝需支付200金币");
            needCost = 200;
        } else if (dis <= 400000d) {
            text_spirit_notice.setText("当前位置离你有点远哦，此处远程埋宝需支付500金币");
            needCost = 500;
        } else if (dis > 400000d) {
            text_spirit_notice.setText("当前位置离你有点远哦，此处远程埋宝需支付1000金币");
            needCost = 1000;
        }
    }


    @Override
    public void showMyLocation(boolean isMove) {
        User u = LocalAccountManager.getInstance().getLoggedAccountRole();
        // The map moves only when there is a logged user, that user's position is valid, and
        // isMove is true.
        if (u != null && u.isValidPos() && isMove) {
            // 用户位置有效，移动地图中心点到用户
            mapView.getController().animateTo(u.getGeoPoint());
        }
    }

    public static void startActivity(Context ctx) {
        Intent it = new Intent(ctx, CrazyTreasureActivity.class);
        ctx.startActivity(it);
    }


}
