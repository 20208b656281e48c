/*
 * Runs the main map tab. It loads nearby people page by page, then nearby activities within the
 * range those people cover, then nearby treasures, and places all of them on the user overlay. It
 * also shows square chat messages and treasure events that arrive on the message bus, and handles
 * the daily coin claim. Reloads start from _onResume, from location updates once the user has
 * moved far enough, and from a timer task when the last load is over ten minutes old. The tag on
 * tx_bz_tip decides what tapping the tip does: a Long selects the zoom or profile action and a
 * String opens the rob page.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.input.DailyCoin;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgCache;
import com.pelbevik.tbulu.navgroup.io.database.access.RoleCache;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatPActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.CUTabHostFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.adapter.ScrollMsgAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.NameOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.RoleOverItem;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.LotteryActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SettingActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.ui.widget.LongPressButton;
import com.pelbevik.tbulu.navgroup.ui.widget.MapActivePopView;
import com.pelbevik.tbulu.navgroup.ui.widget.SearchBzPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主地图界面
 */
public class MainMapFragment extends MsgMapFragment {

    /**
     * A tap loads the next page of nearby people. Holding it past the long-press time set in
     * initViews clears the screen instead.
     */
    private LongPressButton near_more;
    /**
     * The tag on tx_bz_tip stores the tip's click target, which onClick reads. near_more_loading
     * takes the place of near_more while a load runs and while a result tip is shown.
     */
    private TextView tx_bz_tip, near_more_loading;// 宝藏提示头
    private View ic_speak;
    private ImageView btn_bz_search, btn_coin_go;

    private View gc_msg_lay;
    private View bottom_line_m;
    private View chat_lay;
    private ImageView btn_map_gc_msg;
    private ImageView ic_bz_tip;
    private ImageView btn_map_quite;
    private View ic_gc_unread;

    /**
     * Pixel offsets read from dimensions in onActivityCreated. showActivePopView uses them to
     * place the activity pop relative to its map point.
     */
    private int offsetActiveX, offsetActiveY;

    /**
     * Loaded together with the chat footer on the first showChatView(true). Until then they are
     * null.
     */
    private Animation mPopLeftOut;
    private Animation mPopLeftIn;

    /**
     * Inflated from a ViewStub the first time the chat is opened. Every use checks it for null
     * because the footer may never have been shown.
     */
    private ChatFootView mChatFooter;

    /**
     * Non-null once the float message list has been inflated. A ViewStub can inflate only once, so
     * this field guards against a second inflate.
     */
    private ViewStub stb_float;
    private View mFloatMsgView;
    private ScrollMsgAdapter mScrollAdapter;
    private SearchBzPopWindow mSBzPopWindow;
    private MapActivePopView activePopView;

    /**
     * Holds the latest square message that arrived while the map was hidden. A later message
     * overwrites it. _onResume replays it once and then clears it.
     */
    private Msg mLastMsg;

    @Override
    protected String getLogTag() {
        return "MainMapFragment";
    }

    @Override
    protected String getPageTag() {
        return "广场页签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_map;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTabMode();
        // Registers this fragment for taps on overlay markers, which arrive in onTab(GeoPoint,
        // RoleOverItem).
        getUserOverlay(false, true).setOnTabUserListener(this);
        near_more = (LongPressButton) getViewById(R.id.near_more);
        tx_bz_tip = (TextView) getViewById(R.id.tx_bz_tip);
        near_more_loading = (TextView) getViewById(R.id.near_more_loading);
        ic_speak = getViewById(R.id.ic_speak);
        btn_bz_search = (ImageView) getViewById(R.id.btn_bz_search);
        btn_coin_go = (ImageView) getViewById(R.id.btn_coin_go);
        bottom_line_m = getViewById(R.id.bottom_line_m);
        chat_lay = getViewById(R.id.chat_lay);
        gc_msg_lay = getViewById(R.id.gc_msg_lay);
        ic_gc_unread = getViewById(R.id.ic_gc_unread);
        btn_map_quite = (ImageView) getViewById(R.id.btn_map_quite);
        btn_map_gc_msg = (ImageView) getViewById(R.id.btn_map_gc_msg);
        ic_bz_tip = (ImageView) getViewById(R.id.ic_bz_tip);
        // Routes clicks on all these ids to onClick. Ids without a case there fall through to the
        // parent's onClick.
        batchClick(this, R.id.btn_map_gc_msg, R.id.tx_bz_tip, R.id.btn_coin_go, R.id.btn_bz_search, R.id.ic_speak_off,
                R.id.btn_map_quite, R.id.btn_map_myloc0, R.id.ic_speak, R.id.near_more, R.id.gc_msg_lay);

        showLayerVisible(false);
        listenMap();
        showMyLocation(true);
        // A press counts as long only after 1000 ms. Pressing swaps the label to the clear-screen
        // text.
        near_more.setLongTime(1000);
        near_more.setOnPressLongListener(new LongPressButton.OnPressLongListener() {

            @Override
            public void onPressDown(View v) {
                near_more.setText("一键清屏");
            }

            @Override
            public void onPressUp(View v) {
                clearScreen();
                // Keeping the button disabled for 3 s also changes onLocation. With mNearPage
                // reset to 1 but the button disabled, a location fix goes through checkLoadNear
                // instead of reloading page 1 at once.
                near_more.setEnabled(false);
                near_more.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        near_more.setText("加载更多");
                        near_more.setEnabled(true);
                    }
                }, 3000);
            }
        });
        // 显示免费抽奖弹出层
        if (MySetting.getInstance().isShareGift()) {
            MySetting.getInstance().editShareGift();
        } else if (MySetting.getInstance().isShareGift2()) {
            near_more.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LotteryActivity.startActivity(near_more.getContext());
                }
            }, 1000);
            MySetting.getInstance().editShareGift2();
        }
    }

    /**
     * 初始化会话界面
     */
    protected void showFloatMsgView() {
        // The first call inflates the stub, attaches a ScrollMsgAdapter, and makes item clicks
        // open the message's position. Later calls only make the view visible again.
        if (stb_float == null) {
            stb_float = (ViewStub) getViewById(R.id.stb_float);
            mFloatMsgView = stb_float.inflate();
            ListView listView = (ListView) getViewById(R.id.listView);
            mScrollAdapter = new ScrollMsgAdapter(getActivity(), listView);
            listView.setAdapter(mScrollAdapter);
            mScrollAdapter.setOnItemListener(new ScrollMsgAdapter.OnItemListener() {

                @Override
                public void onClick(Msg msg) {
                    MapViewActivity.startPosActivity(getActivity(), msg);
                }
            });
        }
        mFloatMsgView.setVisibility(View.VISIBLE);
    }

    protected void hideFloatMsgView() {
        // Does nothing before the stub has been inflated, so callers need not check.
        if (mFloatMsgView != null) {
            mFloatMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前设置
     */
    private void updateViews() {
        // Icons are rebuilt from MySetting on every resume, so they match settings that may have
        // changed while the tab was away.
        btn_map_quite.setImageResource(MySetting.getInstance().isGcVoiceOn() ? R.drawable.ic_gc_voice_on
                : R.drawable.ic_gc_voice_off);

        btn_map_gc_msg.setImageResource(MySetting.getInstance().isGcShowType() ? R.drawable.ic_map_gc_msg_on
                : R.drawable.ic_map_gc_msg_off);
        // This method only ever shows the coin button. It is hidden again after a claim, or after
        // a server-side claim error, in doTakeCoin.
        if (MySetting.getInstance().isCoinable()) {
            btn_coin_go.setVisibility(View.VISIBLE);
        }
        // In message-tracking mode incoming messages go through showMsg, so the float list is
        // hidden.
        if (MySetting.getInstance().isGcShowType()) {
            hideFloatMsgView();
        }
    }

    @Override
    protected void marginBottom(final int margin) {
        super.marginBottom(margin);
        // Applies the same bottom margin to bottom_line_m as the parent applies to its own views.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottom_line_m.getLayoutParams();
        lp.bottomMargin = margin;
        bottom_line_m.setLayoutParams(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        offsetActiveX = getResources().getDimensionPixelSize(R.dimen.map_main_x);
        offsetActiveY = getResources().getDimensionPixelSize(R.dimen.map_main_y);
        marginBottom(getResources().getDimensionPixelSize(R.dimen.map_main_margin));
        // The event list here must match the unregister call in onDestroy, or the receiver would
        // stay registered after the fragment is gone.
        MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_SQUARE, GlobalConstant.EVENT_ADD_BZ, GlobalConstant.EVENT_BZ_DISS,
                GlobalConstant.EVENT_BZ_OVER, GlobalConstant.EVENT_BZ_START, GlobalConstant.EVENT_STAMINA_UPDATE, GlobalConstant.SYS_VIEW_BZ);
    }

    /** 点返回 */
    public boolean onBackPressed() {
        if (mChatFooter != null) {
            if (mChatFooter.isShown()) {
                if (!mChatFooter.onBack()) {
                    showChatView(false);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Location updates start here and stop in onPause. mUpdateTask is added here and removed
        // in onPause, so both run only while the tab is resumed.
        startMyLocation();
        updateUnreadTip();
        loadNearData();
        updateViews();
        mUpdateTask.add();
        // The pending message is shown 1 s later and then cleared, so it is replayed only once.
        if (mLastMsg != null) {
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMsg(mLastMsg, false);
                    mLastMsg = null;
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMyLocation();
        hideActiveMsgView();
        // Removes the timer task added in _onResume and closes every pop, the chat footer and the
        // float list so none of them remains when the tab returns.
        mUpdateTask.move();
        hideMutilPop();
        showChatView(false);
        hideFloatMsgView();
    }

    @Override
    public void onDestroy() {
        // The footer exists only if the chat was opened at least once.
        if (mChatFooter != null) {
            mChatFooter.destory();
        }
        MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.EVENT_MSG_ADD_SQUARE, GlobalConstant.EVENT_ADD_BZ, GlobalConstant.EVENT_BZ_DISS,
                GlobalConstant.EVENT_BZ_OVER, GlobalConstant.EVENT_BZ_START, GlobalConstant.EVENT_STAMINA_UPDATE, GlobalConstant.SYS_VIEW_BZ);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_bz_tip:
                // The tag set by showBzTip selects the action. A positive Long zooms to that
                // treasure. 0 fits every treasure marker into view. A negative Long opens the
                // profile of user -tid, so -42 opens user 42. A String key opens the rob page if
                // TreasureManager still lists it as robbable.
                Object obj = tx_bz_tip.getTag();
                if (obj != null) {
                    if (obj instanceof Long) {
                        Long tid = (Long) obj;
                        if (tid == null)
                            return;
                        if (tid > 0) {
                            GeoPoint gp = getUserOverlay().getDesterGp(tid);
                            if (gp != null) {
                                mapView.getController().setZoom(mapView.getMaxZoomLevel());
                                mapView.getController().setCenter(gp);
                            } else {
                                showToastInfo("宝藏已被人挖走了！");
                            }
                        } else if (tid == 0) {
                            // Collects the position of every treasure item. With no items, an
                            // empty list is still passed to centerPoints.
                            List<GeoPoint> gps = new ArrayList<GeoPoint>();
                            List<NameOverItem> list = getUserOverlay().getDestItems();
                            if (list != null && list.size() > 0) {
                                for (NameOverItem one : list) {
                                    gps.add(one.getUser().getGeoPoint());
                                }
                            }
                            LocationUtil.centerPoints(mapView, gps, false);
                        } else {
                            UserInfoActivity.startUserActivity(getActivity(), -tid);
                        }
                    } else if (obj instanceof String) {
                        String key = (String) obj;
                        TreasureResult one = TreasureManager.getInstance().getRobableBz(key);
                        if (one == null) {
                            showToastInfo("60s过去了或者已打劫过，已经没机会打劫了");
                        } else {
                            TakeBzActivity.startActivity(getActivity(), key);
                        }
                    }
                }
                // Whatever the tag held, tapping dismisses the tip and brings back the search
                // button.
                tx_bz_tip.setVisibility(View.GONE);
                ic_bz_tip.setVisibility(View.GONE);
                btn_bz_search.setVisibility(View.VISIBLE);
                break;
            case R.id.near_more:
                // Loads page mNearPage without clearing, so the new people are added to those
                // already shown.
                loadNearPeople(BDLocationProvider.getInstance().getMyLoation(), false);
                break;

            case R.id.btn_bz_search:
                // Visitors cannot search treasures or claim coins, so both buttons show the same
                // not-logged-in toast.
                if (LocalAccountManager.getInstance().isVisistor()) {
                    showToastInfo("您还未登陆！");
                } else {
                    doSearchBz();
                }
                break;
            case R.id.btn_coin_go:
                if (LocalAccountManager.getInstance().isVisistor()) {
                    showToastInfo("您还未登陆！");
                } else {
                    doTakeCoin();
                }
                break;
            case R.id.btn_map_myloc0:
                showMyLocation(true);
                break;
            case R.id.btn_map_gc_msg:
                // The new value is read back after the toggle, so the icon and toast show the
                // state now in effect.
                MySetting.getInstance().setGcShowType(!MySetting.getInstance().isGcShowType());
                boolean r = MySetting.getInstance().isGcShowType();
                btn_map_gc_msg.setImageResource(r ? R.drawable.ic_map_gc_msg_on : R.drawable.ic_map_gc_msg_off);
                showToastInfo((r ? "开启" : "关闭") + "消息追踪模式");
                break;
            case R.id.btn_map_quite:
                // Here r is the state before the toggle, so the icon and toast use the opposite of
                // r.
                r = MySetting.getInstance().isGcVoiceOn();
                MySetting.getInstance().setIsGcVoiceOn(!r);
                btn_map_quite.setImageResource(r ? R.drawable.ic_gc_voice_off : R.drawable.ic_gc_voice_on);
                showToastInfo("广场消息音" + (r ? "关闭" : "开启"));
                break;
            case R.id.gc_msg_lay:
                ChatPActivity.startActivity(getActivity(), Square.getInstance());
                break;

            case R.id.ic_speak:
                // Three cases: a visitor gets a dialog whose confirm finishes the activity and
                // exits the app; a user with a public position opens the chat; anyone else is
                // offered the privacy settings page.
                User user = LocalAccountManager.getInstance().getLoggedAccountRole();
                if (user.isVister()) {
                    SettingDialog.showDialog("温馨提示", "您还未登录，登录后方可进行发言！", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            MainApplication.getContext().exit(true);
                        }
                    }, null).show();
                } else if (user != null && user.isOpenPos()) {
                    showChatView(true);
                } else {
                    SettingDialog.showDialog("没有公开位置", "你没有公开你的位置，还不能发送广场消息！现在去设置？", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SettingActivity.startActivity(getActivity(), SettingActivity.SETTING_MODE.Private);
                        }
                    }, null).show();
                }
                break;

            case R.id.ic_speak_off:
                showChatView(false);
                break;

            // Comes from the user pop. It opens the chat and, 100 ms later, sends MSG_ALT with the
            // id of the user bound to gcUserPopView. That user is read when the runnable runs.
            case R.id.ic_action_alt:
                hideUserGcPopView();
                showChatView(true);
                tx_bz_tip.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MessageBus.getBusFactory().send(GlobalConstant.MSG_ALT, Long.valueOf(gcUserPopView.getBindUser().getId()));
                    }
                }, 100);
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public void onTab(GeoPoint gp, RoleOverItem user) {
        if (!user.hasChild()) {
            onTab(user);
        } else {
            showMutiPopView(user);
        }
    }

    @Override
    protected void onTab(RoleOverItem user) {
        // Taps on null items and on the user's own marker are ignored. Users get the square user
        // pop and activities get the activity pop.
        if (user != null && user.getUser() != null && user.getUser().getId() != LocalAccountManager.getInstance().getUid()) {
            if (user.getUser() instanceof User) {
                hideUserGcPopView();
                showUserGcPopView(user.getUser(), user.getPoint(), true);
            } else if (user.getUser() instanceof Active) {
                showActivePopView((Active) user.getUser(), user.getPoint());
            }
        }
    }

    @Override
    public void onLocation(Location loc) {
        super.onLocation(loc);
        // A first-page load runs only when near_more is enabled, meaning no load is running and
        // the clear-screen cooldown is over. Otherwise the fix is only checked for distance moved.
        if (mNearPage == 1 && near_more.isEnabled()) {
            loadNearPeople(loc, false);
        } else {
            checkLoadNear(loc);
        }
    }

    /**
     * Range of the last load, set from the distance to the last user returned. The default 5000
     * stays in force until a load ends on a user with a valid position.
     */
    private int mLastRange = 5000;// 上一次的加载范围
    private long mLastTime = 0;// 上一次加载时间
    /**
     * Next page to request. It rises after each non-empty result and is set back to 1 by
     * clearScreen, the timer task and checkLoadNear.
     */
    private int mNearPage = 1;// 加载页签
    /**
     * Set only after a successful non-empty load with a known location. It is stored in Baidu
     * coordinates, converted with gps2Baidu.
     */
    private GeoPoint mLastGP;// 上一次加载的坐标

    private void listenMap() {
        // Only EnhancedMapView reports map gestures. Any gesture closes the activity pop, the user
        // pop, the multi-item pop and the chat.
        if (mapView instanceof EnhancedMapView) {
            ((EnhancedMapView) mapView).setOnActionListener(new EnhancedMapView.OnActionListener() {

                @Override
                public void onAction() {
                    hideActiveMsgView();
                    hideUserGcPopView();
                    hideMutilPop();
                    showChatView(false);
                }
            });
        }
    }

    /**
     * After re-arming itself with reset(), the task reloads from page 1 only if a load has
     * succeeded before (mLastTime > 0), more than 600000 ms (10 minutes) have passed since then,
     * and the map is showing.
     */
    private TimerManager.TimeTask mUpdateTask = new TimerManager.TimeTask(120) {
        @Override
        public void onOver() {
            reset();
            if (mLastTime > 0 && System.currentTimeMillis() - mLastTime > 600000 && mapView != null && mapView.isShown()) {
                mNearPage = 1;
                loadNearData();
            } else {
                Logger.d("-->mUpdateTask: no Update time!");
            }

        }
    };

    /**
     * The first failed load leaves the loading label in place. Later failures put the near_more
     * button back.
     */
    boolean isFirstStart = true;

    /**
     * Re-enables near_more, then either loads the first page or, if pages are already loaded,
     * reloads only when the user has moved far enough.
     */
    private void loadNearData() {

        near_more.setEnabled(true);
        Location loc = BDLocationProvider.getInstance().getMyLoation();
        if (mNearPage == 1) {
            loadNearPeople(loc, false);
        } else {
            checkLoadNear(loc);
        }
    }

    /**
     * Reloads page 1 with clearing only when the user has moved more than 500 from the last load
     * point and also beyond mLastRange. With mLastRange 3000, a move of 800 does nothing and a
     * move of 3500 reloads. Nothing happens before the first successful load, since mLastGP is
     * still null.
     */
    private void checkLoadNear(Location loc) {
        if (mLastGP != null && loc != null) {
            float dist = LocationUtil.getDistance(mLastGP, LocationUtil.gps2Baidu(LocationUtil.locationToGeoPoint(loc)));
            if (dist > 500 && mLastRange < dist) {
                mNearPage = 1;
                loadNearPeople(loc, true);
            }
        }
    }

    /**
     * The pop is created once. While it shows the float list is hidden, and on dismiss the list
     * comes back if it holds any messages. isTip chooses the pop's mode.
     */
    private void showSearchPopWin(boolean isTip) {
        if (mSBzPopWindow == null) {
            mSBzPopWindow = new SearchBzPopWindow(getActivity());
            mSBzPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // mFloatMsgView is set only together with mScrollAdapter in showFloatMsgView,
                    // so the adapter is non-null here.
                    if (mFloatMsgView != null && mScrollAdapter.getCount() > 0) {
                        showFloatMsgView();
                    }
                }
            });
        }
        hideFloatMsgView();
        mSBzPopWindow.setMode(isTip);
        // 取当前Decorview
        mSBzPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Shorthand that always uses the treasure icon.
     */
    private void showBzTip(String text, boolean gone, Object tid) {
        showBzTip(true, text, gone, tid);
    }

    /**
     * Replaces the search button with the tip and stores tid as the tag that onClick reads. When
     * gone is true, the tip hides itself after 5000 ms and the search button returns.
     */
    private void showBzTip(boolean isBz, String text, boolean gone, Object tid) {
        SpanEditText.spanText(tx_bz_tip, text);
        btn_bz_search.setVisibility(View.GONE);
        tx_bz_tip.setVisibility(View.VISIBLE);
        ic_bz_tip.setVisibility(View.VISIBLE);
        ic_bz_tip.setImageResource(isBz ? R.drawable.ic_map_bz_tip : R.drawable.ic_map_bd);
        tx_bz_tip.setTag(tid);
        if (gone) {
            tx_bz_tip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tx_bz_tip.setVisibility(View.GONE);
                    ic_bz_tip.setVisibility(View.GONE);
                    btn_bz_search.setVisibility(View.VISIBLE);
                }
            }, 5000);
        }
    }

    private void doSearchBz() {
        // Without a cached search record the intro pop opens. Otherwise the search screen opens
        // directly.
        if (RoleCache.mSearchBz == null)
            showSearchPopWin(false);
        else {
            // 直接去搜索宝藏
            SearchBzActivity.startActivity(getActivity(), null);
        }
    }

    private void doTakeCoin() {
        // The button stays disabled while the request runs so it cannot be claimed twice. The
        // loading dialog is closed in onPostExecute on both success and error.
        btn_coin_go.setEnabled(false);
        showLoading();
        SystemAPI.receiveDailyCoins(new UINotifyListener<DailyCoin>() {
            @Override
            protected void onSucceed(DailyCoin object) {
                // The search pop opens in tip mode when isPopedTakeCoinAndSave returns false.
                // Otherwise only a toast is shown.
                if (!MySetting.getInstance().isPopedTakeCoinAndSave()) {
                    showSearchPopWin(true);
                } else {
                    showToastInfo("成功领取100金币");
                }
                if (MySetting.getInstance().isGcVoiceOn()) {
                    MediaManager.getInstace(getActivity()).playMsgNotify(R.raw.take_coin);
                }
                // The local coin balance is replaced with the server's curCoin and saved in the
                // background. The button is then hidden and the claim time recorded.
                LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(object.curCoin, null);
                LocalAccountManager.getInstance().updateAccountAsyn(null);
                btn_coin_go.setVisibility(View.GONE);
                MySetting.getInstance().updateCoinTime();
            }

            @Override
            protected void onError(Object object) {
                // A server-side error hides the button and records the claim time, the same as a
                // success. A local error re-enables the button so the user can retry.
                if (object instanceof NotifyListener.ErrMsg) {
                    if (!((NotifyListener.ErrMsg) object).isLocalErr()) {
                        btn_coin_go.setVisibility(View.GONE);
                        MySetting.getInstance().updateCoinTime();
                    } else {
                        btn_coin_go.setEnabled(true);
                    }
                }
                showToastInfo(object.toString());
            }

            @Override
            protected void onPostExecute() {
                dismissLoading();
            }
        });
    }

    private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

        @Override
        public void onReceive(MessageBus.MMessage message) {
            switch (message.what()) {
                case GlobalConstant.EVENT_MSG_ADD_SQUARE:// 获得消息
                    // A non-treasure square message is shown with showMsg when tracking mode is on
                    // or the search pop is open. Otherwise it goes into the float list. If the map
                    // is hidden, the message is kept for replay in _onResume. The square thread is
                    // marked read only while the map shows.
                    Msg one = (Msg) message.obj();
                    if (one.getChat_type() == ChatType.CHAT_SQUARE) {
                        if (!one.isBZMsg()) {
                            if (mapView.isShown()) {
                                if (MySetting.getInstance().isGcShowType()
                                        || (mSBzPopWindow != null && mSBzPopWindow.isShowing())) {
                                    // 当前是消息界面，则加到消息里否则显示消息
                                    showMsg(one, false);
                                } else {
                                    showFloatMsgView();
                                    mScrollAdapter.addItem(one);
                                }
                            } else {
                                mLastMsg = one;
                            }
                        }
                        if (mapView.isShown()) {
                            MsgCache.getInstance().updateReadList(Square.getInstance(), false);
                        }
                        updateUnreadTip();
                    } else if (one.getChat_type() == ChatType.CHAT_BOARD) {
                        // Board messages use the map-mark icon and hide themselves after 5 s.
                        // Their null tag means tapping only dismisses them.
                        showBzTip(false, one.getContent(), true, null);
                    }
                    break;
                case GlobalConstant.EVENT_ADD_BZ:// 发现宝藏
                    // Adds the treasure marker and a tip tagged with its positive id, so tapping
                    // zooms to it. A square tip message is also logged at the treasure's position.
                    TreasureInfo bz = (TreasureInfo) message.obj();
                    getUserOverlay().addDester(new Treasure(bz));
                    String tipText = "主人，主人，附近发现了一个宝藏，我们去碰碰运气吧！";
                    showBzTip(tipText, false, bz.treasureId);
                    MessageManager.getInstance().addGcTipMsg(null, tipText, bz.latitude, bz.longitude, bz.treasureId);
                    break;
                case GlobalConstant.EVENT_BZ_START:// 有人发现宝藏
                    // Same as a new treasure, but the tip names the user digging it and the logged
                    // message carries that user and the event's message time.
                    TreasureResult findBz = (TreasureResult) message.obj();
                    User user = findBz.treasureUser;
                    tipText = "报告主人！" + user.getRLightName() + "正在偷挖宝藏！我们赶紧去抢吧！";
                    getUserOverlay().addDester(new Treasure(findBz.treasure));
                    showBzTip(tipText, false, findBz.treasure.treasureId);
                    MessageManager.getInstance().addGcTipMsg(user, tipText, findBz.treasure.latitude,
                            findBz.treasure.longitude, findBz.treasure.treasureId, 0, findBz.msgTiem, null);
                    break;
                case GlobalConstant.EVENT_BZ_DISS:// 宝藏隐藏
                    // Removes the treasure marker with this id.
                    long tid = (Long) message.obj();
                    getUserOverlay().mvDester(tid);
                    break;
                case GlobalConstant.EVENT_BZ_OVER:
                    // Skipped when the result carries an event (isHasEvent is true through y2b).
                    // Otherwise the result is cached, the marker removed, and the tip tagged with
                    // the String "treasureId_reliveSeq", for example "12_3", so onClick takes the
                    // rob branch. The same key, as bytes, is attached to the logged message.
                    TreasureResult result = (TreasureResult) message.obj();
                    if (result.eventResult == null || !User.y2b(result.eventResult.isHasEvent)) {// 有彩蛋不显示
                        TreasureManager.getInstance().cacheFinishBz(result);
                        tipText = "主人，" + result.treasureUser.getRLightName() + "运气太好了，抢得最终的大宝！我们去分杯羹!";
                        getUserOverlay().mvDester(result.treasureId);
                        String tag = result.treasureId + "_" + result.reliveSeq;
                        showBzTip(tipText, false, tag);
                        MessageManager.getInstance().addGcTipMsg(result.treasureUser, tipText,
                                0, 0, 0, GlobalConstant.SYS_VIEW_ROB_BZ, result.msgTiem, tag.getBytes());
                    }
                    break;
                case GlobalConstant.EVENT_STAMINA_UPDATE:
                    // Tip and logged message without a tag or position, so tapping only dismisses
                    // the tip.
                    tipText = "主人，主人，你的体力得到了恢复，还能继续挖宝哦！";
                    showBzTip(tipText, false, null);
                    MessageManager.getInstance().addGcTipMsg(null, tipText, 0, 0, 0);
                    break;

                case GlobalConstant.SYS_VIEW_BZ:// 搜索宝藏
                    // When the treasure is on the overlay and this tab is not visible, the host
                    // switches to tab 0, and also starts MainActivity if it is not resumed. A zoom
                    // follows 1 s later. EVENT_BZ_CHECK replies 1 if found and 0 if not.
                    GeoPoint gp = getUserOverlay().getDesterGp((Long) message.obj());
                    boolean r = false;
                    if (gp != null) {
                        r = true;
                        if (!isVisible() && getActivity() != null && getActivity() instanceof CUTabHostFragmentActivity) {
                            CUTabHostFragmentActivity pActivity = ((CUTabHostFragmentActivity) getActivity());
                            if (pActivity._isResumed()) {
                                pActivity.setCurrentTab(0);
                            } else {
                                pActivity.setCurrentTab(0);// 跳转到地图
                                MainActivity.startActivity(getActivity());
                            }
                        }
                        // 地图没有消失或者地图已显示
                        mapView.postDelayed(new Runnable() {
                            public void run() {
                                // The map may have been hidden or torn down during the delay, so
                                // it is checked again before zooming.
                                if (mapView != null && mapView.getController() != null && mapView.getVisibility() == View.VISIBLE) {
                                    mapView.getController().setZoom(mapView.getMaxZoomLevel());
                                    mapView.getController().setCenter(gp);
                                }
                            }
                        }, 1000);
                    } else {
                        showToastInfo("宝藏已被人挖走了！");
                    }
                    MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_CHECK, r ? 1 : 0);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Removes every overlay marker and resets paging, so the next load requests page 1.
     */
    private void clearScreen() {
        hideMutilPop();
        getUserOverlay().clear();
        showMyLocation(false);
        mNearPage = 1;
    }

    /**
     * 加载附近人
     *
     * @param clear 是否先清屏
     */
    private void loadNearPeople(final Location loc, final boolean clear) {
        if (LocationUtil.isMockGpsEnable(getActivity())) {
            showToastInfo("必须关闭模拟定位方可显示附近的人！");
        } else {
            near_more.setEnabled(false);
            near_more.setVisibility(View.INVISIBLE);
            near_more_loading.setVisibility(View.VISIBLE);
            near_more_loading.setText("正在为你寻找附近的人和活动...");
            near_more_loading.setTextColor(getResources().getColor(R.color.white));
            FriendManager.getInstance().loadRoundPeople((short) mNearPage, 50, loc, false, false, new UINotifyListener<List<User>>() {

                @Override
                protected void onPostExecute() {
                    dismissLoading();
                    near_more.setEnabled(true);
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                    if (isFirstStart) {
                        isFirstStart = false;
                    } else {
                        near_more_loading.setVisibility(View.GONE);
                        near_more.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onSucceed(List<User> object) {
                    isFirstStart = false;
                    mLastTime = System.currentTimeMillis();
                    if (object == null || object.size() == 0) {
                        // An empty page leaves mNearPage unchanged, so the next tap asks for the
                        // same page again.
                        showLoadTip(3, "未找到更多伙伴");
                    } else {
                        if (clear) {
                            // Clearing waits for a non-empty result, so a failed or empty reload
                            // keeps the old markers. Since clearScreen sets mNearPage to 1, the
                            // increment below moves it to 2.
                            clearScreen();
                        }
                        mNearPage++;
                        if (loc != null) {
                            // With a null location, mLastGP keeps the previous load point and the
                            // range below is measured from it.
                            mLastGP = LocationUtil.gps2Baidu(LocationUtil.locationToGeoPoint(loc));
                        }
                        User lastUser = object.get(object.size() - 1);
                        if (lastUser.isValidPos()) {
                            mLastRange = (int) LocationUtil.getDistance(lastUser.getGeoPoint(), mLastGP);
                            loadNearActives(loc, mLastRange);
                        }
                        getUserOverlay().addUsers(object);
                        // When activities are loaded, their callbacks call showNearResult instead,
                        // so the result tip is shown once per load.
                        if (!lastUser.isValidPos()) {
                            showNearResult();
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示加载提示，time 秒后隐藏
     */
    private void showLoadTip(final int time, String text) {
        // After time seconds the label hides and near_more returns. While mNearPage is at most 2
        // (after the first page or an empty first page), nearby treasures are loaded next.
        near_more_loading.setText(text);
        near_more_loading.postDelayed(new Runnable() {

            @Override
            public void run() {
                near_more_loading.setVisibility(View.GONE);
                near_more.setVisibility(View.VISIBLE);
                if (mNearPage <= 2) {
                    loadNearBz(BDLocationProvider.getInstance().getMyLoation());
                }
            }
        }, time * 1000);
    }

    private void showNearResult() {
        // pt.x counts the people and pt.y the activities on the overlay, as the tip text uses
        // them. Color 0xFF00507D is the one in effect after the call.
        Point pt = getUserOverlay().getCount(null);
        near_more_loading.setTextColor(getResources().getColor(R.color.qgray));
        showLoadTip(5, LocationUtil.getDistanceStr(mLastRange) + "内找到" + pt.x + "个附近的人," + pt.y + "个活动");
        near_more_loading.setTextColor(0xFF00507D);
    }

    /**
     * 加载附近的活动
     */
    private void loadNearActives(Location loc, int dist) {
        // Searches party activities within dist of the given location. Without a location the
        // address keeps its default coordinates.
        ActivitySearchInfo mSearchInfo = new ActivitySearchInfo();
        mSearchInfo.activityType = (byte) ActiveType.Party.ordinal();
        mSearchInfo.timeType = 1;
        mSearchInfo.searchType = 1;
        mSearchInfo.range = dist;
        mSearchInfo.isRepair = 0;
        final Address address = new Address();
        if (loc != null) {
            address.latitude = (float) loc.getLatitude();
            address.longitude = (float) loc.getLongitude();
        }
        mSearchInfo.address = address;
        // Only the first page is requested. On success, with or without results, the overlay
        // groups items with toBeParent for the current uid and the count tip is shown. On error
        // the tip is still shown after the toast.
        ActiveManager.getInstance().queryActivesAsyn(false, mSearchInfo, (short) 1, new UINotifyListener<List<Active>>() {

            @Override
            protected void onPostExecute() {
                dismissLoading();
            }

            @Override
            protected void onSucceed(List<Active> object) {
                if (object != null && object.size() != 0) {
                    getUserOverlay().addActives(object);
                    getUserOverlay().toBeParent(LocalAccountManager.getInstance().getUid());
                    showNearResult();
                } else {
                    getUserOverlay().toBeParent(LocalAccountManager.getInstance().getUid());
                    showNearResult();
                }
            }

            @Override
            protected void onError(Object object) {
                showToastInfo(object != null ? object.toString() : "对不起，没有查找暂无活动信息！");
                showNearResult();
            }

        });
    }

    /**
     * 加载附近的宝藏
     */
    private void loadNearBz(Location loc) {
        // Requests the first 10 treasures around the location, passing longitude before latitude.
        // Without a location nothing is requested.
        if (loc != null) {
            PageInfo page = new PageInfo();
            page.setCurrPageIndex((short) 1);
            page.setPageSize((short) 10);
            SystemAPI.getRoundBz((float) loc.getLongitude(), (float) loc.getLatitude(), page, (byte) 0, new UINotifyListener<List<TreasureInfo>>() {
                @Override
                protected void onSucceed(List<TreasureInfo> object) {
                    // Treasure markers are replaced, not merged, and are cleared even when the
                    // result is empty. A non-empty result shows a tip tagged 0L, so tapping it
                    // fits all treasures into view.
                    getUserOverlay().clearDester();
                    if (object != null && object.size() > 0) {
                        for (TreasureInfo one : object) {
                            getUserOverlay().addDester(new Treasure(one));
                        }
                        String tipText = "发现了" + object.size() + "个宝藏!趁四下无人，快去挖!";
                        showBzTip(tipText, true, 0L);
                    }
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                }
            });
        }
    }

    /** 更新未读 */
    private void updateUnreadTip() {
        // The square entry shows when the thread is marked unread. The dot shows only when the
        // unread count is above zero.
        boolean r = MsgCache.getInstance().isThreadUnread(Square.getInstance().getId());
        gc_msg_lay.setVisibility(r ? View.VISIBLE : View.GONE);
        r = MsgCache.getInstance().getThreadUnreadNum(Square.getInstance().getId()) > 0;
        ic_gc_unread.setVisibility(r ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏留言视图
     *
     * @param show
     */
    private void showChatView(boolean show) {

        // The footer is inflated and bound to the logged user and the square on the first show. A
        // hide request before that does nothing.
        if (mChatFooter == null && show) {
            ViewStub stub = (ViewStub) getViewById(R.id.stub_map_footer);
            mChatFooter = (ChatFootView) stub.inflate();
            mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(), Square.getInstance(), this);
            mChatFooter.setNormalMode();
            mPopLeftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_left_out);
            mPopLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_left_in);
        }
        if (show) {
            // The isShown checks keep a repeated show or hide from replaying the animation.
            // Showing opens the soft keyboard. Hiding calls the footer's onBack so its own panels
            // close too.
            if (mChatFooter != null && !mChatFooter.isShown()) {
                chat_lay.startAnimation(mPopLeftOut);
                chat_lay.setVisibility(View.VISIBLE);
                mChatFooter.setVisibility(View.VISIBLE);
                ic_speak.setVisibility(View.GONE);
                mChatFooter.showSoftPan();
            }
        } else {
            if (mChatFooter != null && mChatFooter.isShown()) {
                chat_lay.startAnimation(mPopLeftIn);
                chat_lay.setVisibility(View.GONE);
                mChatFooter.setVisibility(View.GONE);
                ic_speak.setVisibility(View.VISIBLE);
                mChatFooter.onBack();
            }
        }
    }

    @Override
    protected boolean isDissAfterShow() {
        return false;
    }

    @Override
    protected boolean getViewMode() {
        return true;
    }

    @Override
    protected boolean isMove() {
        // Follows message-tracking mode, the same setting that routes messages to showMsg.
        return MySetting.getInstance().isGcShowType();
    }

    /** 显示活动信息 */
    public void showActivePopView(Active active, GeoPoint gp) {
        // The pop is inflated once and reused. It is bound and added only when not already
        // attached, so a tap while it shows keeps the old activity. Every call schedules its
        // removal 3 s later.
        if (activePopView == null) {
            activePopView = (MapActivePopView) inflate(R.layout.map_active_view);
            activePopView.setVisibility(View.GONE);
        }
        if (activePopView.getParent() == null) {
            activePopView.bindData(active, mImgLoader);
            mapView.addView(activePopView, new MapView.LayoutParams(// 百度地图SDK
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gp, // 百度地图的坐标
                    offsetActiveX, offsetActiveY, 81));
            activePopView.setVisibility(View.VISIBLE);
        }
        activePopView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (activePopView != null && mapView != null) {
                    mapView.removeView(activePopView);
                    activePopView.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

}
