/*
 * Runs the treasure-hunt lobby screen. It loads the player's level, coins, stamina and treasure
 * status from GameAPI and shows them in progress bars and banners. Taps on the five-player hall,
 * the countdown hall and the floating random boxes lead into TakeBzActivity. Network callbacks and
 * timers mostly send a Message to mHandler, and its handleMessage changes the views. A local
 * random box appears after 10 to 20 seconds and stays 20 seconds, and its removal schedules the
 * next one. Server boxes and hunt notices arrive through a MessageBus receiver, which initViews
 * registers and onDestroy unregisters.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ProgressView;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SnatchTreasureFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes for mHandler. Each value selects one case in handleMessage, so the seven codes
     * must stay distinct.
     */
    private final static int MYSTERY_TIMER_MSG = 0; //神秘宝箱时间

    private final static int CLOSE_FIVE_TREASURE_MSG = 1; //关闭五人跟踪

    private final static int ENTER_FIVE_TREASURE_MSG = 2; //进入五人组队

    private final static int UPDATE_MAIN_TREASURE_MSG = 3; //更新 首页宝箱信息

    private final static int ENTER_TIMER_TREASURE_MSG = 4; //进入倒计时宝箱

    private final static int ADD_RANDOM_TREASURE_MSG = 5; //增加随机宝箱

    private final static int REMOVE_RANDOM_TREASURE_MSG = 6; //去掉随机宝箱

    /**
     * Upper bound used by setFiveProgress to clamp the player count and to size its loop. It must
     * not exceed the length of fiveProIdArr, which holds five ids.
     */
    private final static int PRO_LENTH = 5; //五人最大值

    /**
     * Style values sent as msg.obj with ADD_RANDOM_TREASURE_MSG and REMOVE_RANDOM_TREASURE_MSG.
     * displaySpiritNotic, addRandomTreasureUI and removeRandomTreasureUI compare against them to
     * choose the local box, the server box or the hunt notice.
     */
    public final static int RANDOM_BOX_C = 0; //随机宝箱 本地生成

    public final static int RANDOM_BOX_S = 1; //随机宝箱 服务器生成

    public final static int TREASURE_HUNT = 2; //打劫宝箱标志

    private final static long TIME_MILLI_ZERO_TO_EIGHT = 8 * 60 * 60 * 1000L; //从零点到北京时间的毫秒数

    /** 宝箱结束消息 */
    private final static int TREASURE_IS_OVER = GlobalConstant.EVENT_BZ_OVER;

    /** 服务器随机宝箱消息 */
    private final static int ADD_SPRIT_MSG = GlobalConstant.EVENT_BZ_START;

    private String[] mSpiritInfo = { " ", " ", " " };

    /**
     * Set false when a refresh starts and true only when the index call succeeds. If the last load
     * did not succeed, treasureIsOK starts another refresh.
     */
    private boolean isLoadOK = false; //宝箱信息是否加载成功

    /**
     * True while the banner announces a server box and false after a local one. The banner click
     * uses it to decide which of the two boxes to open.
     */
    private boolean israndomS = false; //服务器宝箱出现标志

    /**
     * Ids of the five avatar slots. setFiveProgress shows them from left to right.
     */
    private static final int[] fiveProIdArr = { R.id.img_progress_1, R.id.img_progress_2, R.id.img_progress_3, R.id.img_progress_4, R.id.img_progress_5 };

    private View view_five_progress;

    /**
     * Set to the hosting activity in initViews. handleMessage uses it to start TakeBzActivity.
     */
    private Context mContext;

    private ImageView img_progress_1;

    private ImageView img_progress_2;

    private ImageView img_progress_3;

    private ImageView img_progress_4;

    private ImageView img_progress_5;

    private ImageView img_use_sta;

    private ImageView active_box;

    private ImageView mystery_hall;

    private Button popup_win_btn;

    private ImageView popup_win_btn_c;

    private TextView popup_win_text;

    private TextView popup_win_text_buy;

    private TextView tx_coin_sta;

    private TextView tx_use_sta_num;

    private TextView timer_cloud_text;

    private TextView snatch_hall_info_text;

    private ImageView randomC;

    private ImageView randomS;

    /**
     * Static, so the treasure from the last five-player response is shared by every instance.
     * ENTER_FIVE_TREASURE_MSG passes it to TakeBzActivity together with the5UserIds.
     */
    public static Treasure mTreasureFive;

    /**
     * Filled by getTimerTreasures just before ENTER_TIMER_TREASURE_MSG is sent.
     */
    private Treasure mTreasuresTimer;

    /**
     * Non-null only after a tap on the local box gets a usable response. randomTimeAddTreasure
     * schedules a new box only while this is null. removeRandomTreasureUI and onDestroy clear it.
     */
    private Treasure mTreasureRandom;

    /**
     * Built from each server push in mReceiver and cleared when the server box is removed. While
     * it is null, the server-box clicks open nothing.
     */
    private Treasure mTreasureRandomSvs;

    private Treasure mTreasureHunt;

    /**
     * Latest finished-treasure result from another user. Tapping the hunt notice opens it.
     */
    private TreasureResult mTreasureResultHunt;

    /**
     * The logged-in role fetched in initView. Index results write the level into it.
     */
    private User mUser;

    /**
     * Players in the five-player queue, taken from the last index result. fiveTreasurePopInfo
     * reads it to choose the banner text and the avatar count.
     */
    private int onLineUserNum;

    /**
     * Stamina as read back from the logged-in role. The random_box_s and banner clicks re-read it
     * and open the buy-stamina popup when it is zero or below.
     */
    private int staminaRatio;

    /**
     * Height of the tabhost view, measured lazily because it can be 0 before layout. While it is
     * zero, the delayed box runnable and the server push measure it and rebuild the box positions.
     */
    private int tabHeight;

    private PopupWindow mPop;

    /**
     * Replaced by a newly inflated window on every showBuyEnergyPopupWindow call. The async
     * callbacks dismiss whichever window is current when they run.
     */
    private PopupWindow mBuyPop;

    /**
     * Player ids from the last five-player response, passed on with mTreasureFive.
     */
    private long the5UserIds[];

    /**
     * Milliseconds until the countdown treasure opens. It is set from the index info or the timer
     * response, drops by 1000 on each tick and is clamped at zero.
     */
    private long waitTime;

    /**
     * When null or empty, the countdown label names a generic mystery box instead.
     */
    private String mT3TreasureName; //倒计时宝箱名称

    /**
     * Replaced by each server push's nickname and used in the server-box banner text.
     */
    private String mUserName = "有人"; //服务器随机宝箱的用户名称

    private String mUserNameHunt = "有人"; //打劫宝箱的用户名称

    /**
     * True while the banner shows a hunt notice. In that state a tap on the banner or the server
     * box opens mTreasureResultHunt, and removeRandomTreasureUI leaves the banner up.
     */
    private Boolean isHuntStatus = false;

    /**
     * Set true in initViews and false in onDestroy. The delayed runnables that add and remove
     * random boxes check it, so they send nothing after the fragment is destroyed.
     */
    private Boolean threadStatus = false;

    /**
     * Bars for level, stamina and coins. They are filled from saved preferences first and from
     * index results later.
     */
    private ProgressView progress_emp;

    private ProgressView progress_energy;

    private ProgressView progress_gold;

    /**
     * Preference file "game_progress", holding the last level, coin and stamina values shown.
     */
    private SharedPreferences sharedPref;

    /**
     * Screen size used to place the boxes. screenHeight leaves out the tab bar: at first a fixed
     * 133 is subtracted, later the measured tabhost height.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * At most one countdown timer runs. It is created on an index update only when null, and
     * cancelled once the count passes zero or the fragment is destroyed.
     */
    private Timer mTimer;

    /**
     * Points currently taken by the local box and the server box. Each is released before its box
     * moves or is removed.
     */
    private BXPoint mPointC;

    private BXPoint mPointS;

    /**
     * Candidate box positions, rebuilt by initBxPoint. addRandomTreasureUI needs it to be
     * non-null.
     */
    private BXPoint[] mPArray;

    private AbsoluteLayout mView;

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the fragment. Timer tasks, delayed runnables and network callbacks post here to
     * reach the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the five-player banner and avatars. It is sent 4000 ms after each index
                // update, so the hint shows only briefly.
                case CLOSE_FIVE_TREASURE_MSG:
                    if (snatch_hall_info_text.getVisibility() == View.VISIBLE) {
                        snatch_hall_info_text.setVisibility(View.INVISIBLE);
                    }
                    if (view_five_progress.getVisibility() == View.VISIBLE) {
                        view_five_progress.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Starts the five-player treasure with the stored treasure and user ids.
                case ENTER_FIVE_TREASURE_MSG:
                    TakeBzActivity.startActivity(mContext, mTreasureFive, TakeBzActivity.FIVE_TREASURE_TYPE, the5UserIds);
                    break;
                case ENTER_TIMER_TREASURE_MSG:
                    TakeBzActivity.startActivity(mContext, mTreasuresTimer);
                    break;
                // Applies a fresh index result. Stamina is written into the logged-in role and
                // then read back, so the bar shows the role's value rather than the raw ratio.
                case UPDATE_MAIN_TREASURE_MSG:
                    TreasureIndexInfo tInfo = (TreasureIndexInfo) msg.obj;
                    LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(null, tInfo.staminaRatio);
                    staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
                    mUser.levle = tInfo.level;
                    progress_emp.setProgress(tInfo.level);
                    progress_gold.setProgress(tInfo.totalCoin);
                    progress_energy.setProgress(staminaRatio);

                    // Saving these three values lets initViews fill the bars from the last result
                    // before the network answers. commit writes them synchronously.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("level", tInfo.level);
                    editor.putInt("totalCoin", tInfo.totalCoin);
                    editor.putInt("staminaRatio", staminaRatio);
                    editor.commit();

                    //更新信息
                    onLineUserNum = tInfo.t2_treasureUserNum;
                    // fiveTreasurePopInfo reads onLineUserNum, so the count must be assigned
                    // before this call.
                    fiveTreasurePopInfo();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = CLOSE_FIVE_TREASURE_MSG;
                            mHandler.sendMessage(msg);
                        }
                    }, 4000);

                    // Each update replaces the countdown, and the label is refreshed at once
                    // instead of waiting for the next tick.
                    waitTime = tInfo.t3_waitTime;
                    mT3TreasureName = tInfo.t3_treasureName;
                    String strInfo;
                    if (mT3TreasureName != null && !"".equals(mT3TreasureName)) {
                        strInfo = Role.getGamePerson(timeFormat(waitTime), true) + "后开启" + mT3TreasureName;
                    } else {
                        strInfo = Role.getGamePerson(timeFormat(waitTime), true) + "后开启神秘宝箱";
                    }
                    SpanEditText.spanText(timer_cloud_text, strInfo);

                    //设置V3倒计时宝箱
                    if (timer_cloud_text.getVisibility() == View.INVISIBLE) {
                        timer_cloud_text.setVisibility(View.VISIBLE);
                    }
                    // Only one timer is started: a later update keeps the running timer, which
                    // then counts down the new waitTime. The task fires after one second and then
                    // every second on the Timer's own thread, so it only sends a message.
                    if (mTimer == null) {
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = MYSTERY_TIMER_MSG;
                                mHandler.sendMessage(msg);
                            }
                        }, 1000, 1000);
                    }
                    break;
                // msg.obj carries the style, so the banner text and box placement follow it.
                case ADD_RANDOM_TREASURE_MSG:
                    //在大厅界面出现宝箱快速提示
                    displaySpiritNotic((Integer) msg.obj);
                    break;
                case REMOVE_RANDOM_TREASURE_MSG:
                    // After a local box is removed, the next one is scheduled here, which keeps
                    // local boxes cycling. Server boxes wait for the next push instead.
                    int tp = (Integer) msg.obj;
                    removeRandomTreasureUI(tp);
                    if (tp == RANDOM_BOX_C) {
                        randomTimeAddTreasure();
                    }
                    break;
                // One tick. With waitTime 2500 the ticks give 1500, then 500, then -500. The last
                // tick stops the timer, clamps the value to 0, hides the label and still formats
                // 00:00:00.
                case MYSTERY_TIMER_MSG:
                    waitTime -= 1000;
                    if (waitTime < 0) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        waitTime = 0;
                        timer_cloud_text.setVisibility(View.INVISIBLE);
                    }
                    String timerInfo;
                    if (mT3TreasureName != null && !"".equals(mT3TreasureName)) {
                        timerInfo = Role.getGamePerson(timeFormat(waitTime), true) + "后开启" + mT3TreasureName;
                    } else {
                        timerInfo = Role.getGamePerson(timeFormat(waitTime), true) + "后开启神秘宝箱";
                    }
                    SpanEditText.spanText(timer_cloud_text, timerInfo);
                    break;
            }
        }
    };

    @Override
    protected String getPageTag() {
        return "疯狂夺宝主界面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_snatch_treasure;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mContext = getActivity();
        screenWidth = MainApplication.getContext().getWidth();
        // First estimate of the usable height. _onResume and the first box placement replace it
        // with the measured tabhost height.
        screenHeight = MainApplication.getContext().getHeight() - 133; //选项卡高度

        initView();
        initPopupWindow();

        // Registers the receiver for the server-box and treasure-over events. onDestroy
        // unregisters the same two ids.
        MessageBus.getBusFactory().register(mReceiver, new Integer[] { ADD_SPRIT_MSG, TREASURE_IS_OVER });

        staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
        sharedPref = getActivity().getSharedPreferences("game_progress", Context.MODE_PRIVATE);

        // The bars start from the values saved on the last update. When no stamina was saved, its
        // bar falls back to the role's current stamina.
        progress_emp.setProgress(sharedPref.getInt("level", 0)); //等级/领域
        progress_gold.setProgress(sharedPref.getInt("totalCoin", 0)); //金币
        progress_energy.setProgress(sharedPref.getInt("staminaRatio", staminaRatio)); //体力

        Logger.i("Sam--- onCreate");
        // threadStatus must be enabled before randomTimeAddTreasure, or the first delayed local
        // box would post nothing.
        threadStatus = true;
        randomTimeAddTreasure();
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Every resume fetches the index info again.
        updateMainTreasuresInfo(); //更新宝箱状态信息
        // The countdown label is shown again on resume, with placeholder text when no wait time is
        // known.
        if (timer_cloud_text.getVisibility() == View.INVISIBLE) {
            timer_cloud_text.setVisibility(View.VISIBLE);
            if (waitTime == 0) {
                timer_cloud_text.setText("稍后开启宝箱");
            }
        }
        // Box positions are rebuilt on every resume from the current display width. When the
        // tabhost is found, the height above it is used.
        screenWidth = MainApplication.getContext().getWidth();
        if (getActivity().findViewById(R.id.tabhost) != null) {
            tabHeight = getActivity().findViewById(R.id.tabhost).getHeight();
            screenHeight = MainApplication.getContext().getHeight() - tabHeight;
        }
        initBxPoint();
    }

    @Override
    public void onDestroy() {
        MessageBus.getBusFactory().unregister(mReceiver, new Integer[] { ADD_SPRIT_MSG, TREASURE_IS_OVER });
        Logger.i("Sam--- onDestroy");
        // Pending delayed runnables stay queued on mHandler. Clearing threadStatus makes them send
        // nothing.
        threadStatus = false;
        mTreasureRandom = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        randomC = getViewById(R.id.random_box_c);
        randomS = getViewById(R.id.random_box_s);

        progress_emp = getViewById(R.id.progress_emp);
        progress_gold = getViewById(R.id.progress_gold);
        progress_energy = getViewById(R.id.progress_energy);

        getViewById(R.id.game_return_view).setVisibility(View.GONE);

        // Visitors see no level, coin or stamina bars.
        if (LocalAccountManager.getInstance().isVisistor()) {
            progress_emp.setVisibility(View.INVISIBLE);
            progress_gold.setVisibility(View.INVISIBLE);
            progress_energy.setVisibility(View.INVISIBLE);
        }

        mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
        snatch_hall_info_text = getViewById(R.id.snatch_hall_info_text);
        view_five_progress = getViewById(R.id.view_five_progress);
        // The avatar row starts hidden and appears only when fiveTreasurePopInfo has players to
        // show.
        view_five_progress.setVisibility(View.INVISIBLE);
        timer_cloud_text = getViewById(R.id.timer_cloud_text);
        mystery_hall = (ImageView) getViewById(R.id.mystery_hall);
        active_box = (ImageView) getViewById(R.id.active_box);

        img_progress_1 = (ImageView) getViewById(R.id.img_progress_1);
        img_progress_2 = (ImageView) getViewById(R.id.img_progress_2);
        img_progress_3 = (ImageView) getViewById(R.id.img_progress_3);
        img_progress_4 = (ImageView) getViewById(R.id.img_progress_4);
        img_progress_5 = (ImageView) getViewById(R.id.img_progress_5);

        // The ids listed here are the cases handled in onClick.
        batchClick(this, R.id.active_box, R.id.snatch_hall, R.id.snatch_hall_info_text, R.id.mystery_hall, R.id.locked_hall, R.id.random_box_c, R.id.random_box_s,
                R.id.view_spirit, R.id.spirit_bg);
    }

    private void initBxPoint() {
        // Twenty positions, each taken as a fraction of the usable screen: (int)(width / a, height
        // / b). With width 1080 and height 1787, the first point is 1080 / 3.2 = 337.5 → 337 and
        // 1787 / 2.4 = 744.58 → 744. Every point starts unused.
        mPArray = new BXPoint[] { new BXPoint((int) (screenWidth / 3.2), (int) (screenHeight / 2.4)), new BXPoint((int) (screenWidth / 3.4), (int) (screenHeight / 2.7)),
                new BXPoint((int) (screenWidth / 4.1), (int) (screenHeight / 2.2)), new BXPoint((int) (screenWidth / 6.437), (int) (screenHeight / 2.3)),
                new BXPoint((int) (screenWidth / 3.4), (int) (screenHeight / 1.84)), new BXPoint((int) (screenWidth / 1.8), (int) (screenHeight / 2.82)),
                new BXPoint((int) (screenWidth / 2.7), (int) (screenHeight / 1.7)), new BXPoint((int) (screenWidth / 2.2), (int) (screenHeight / 1.65)),
                new BXPoint((int) (screenWidth / 1.8), (int) (screenHeight / 1.6)), new BXPoint((int) (screenWidth / 1.2), (int) (screenHeight / 1.65)),
                new BXPoint((int) (screenWidth / 1.1), (int) (screenHeight / 1.9)), new BXPoint((int) (screenWidth / 1.2), (int) (screenHeight / 1.8)),
                new BXPoint((int) (screenWidth / 4.36), (int) (screenHeight / 1.25)), new BXPoint((int) (screenWidth / 2.3), (int) (screenHeight / 1.3)),
                new BXPoint((int) (screenWidth / 4.3), (int) (screenHeight / 1.94)), new BXPoint((int) (screenWidth / 1.4), (int) (screenHeight / 1.7)),
                new BXPoint((int) (screenWidth / 3.2), (int) (screenHeight / 1.28)), new BXPoint((int) (screenWidth / 28.8), (int) (screenHeight / 2.0)),
                new BXPoint((int) (screenWidth / 4.56), (int) (screenHeight / 2.53)), new BXPoint((int) (screenWidth / 2.0), (int) (screenHeight / 1.46)),
        };
    }

    /**
     * Builds the single message popup that showPopWin reuses. The fourth constructor argument
     * makes it focusable, and its button only dismisses it.
     */
    private void initPopupWindow() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_dialog_treasure, null, false);
        mPop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popup_win_btn = (Button) v.findViewById(R.id.popup_win_btn);
        popup_win_text = (TextView) v.findViewById(R.id.popup_win_text);

        popup_win_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPop.dismiss();
            }
        });
    }

    /**
     * Sets the text and shows the shared popup centred over the snatch_hall view.
     */
    private void showPopWin(String str) {
        if (popup_win_text != null) {
            popup_win_text.setText(str);
        }
        if (mPop != null) {
            mPop.showAtLocation((View) getViewById(R.id.snatch_hall), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Inflates a fresh buy-stamina popup on every call.
     */
    private void showBuyEnergyPopupWindow() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.popview_dialog_buy_energy, null, false);
        mBuyPop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup_win_btn_c = (ImageView) v.findViewById(R.id.popup_win_btn_c);
        img_use_sta = (ImageView) v.findViewById(R.id.img_use_sta);
        img_use_sta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a potion on the player's own uid. The popup is dismissed at once, and the
                // callback dismisses it again.
                useProp(PropsType.POTION, LocalAccountManager.getInstance().getUid());
                mBuyPop.dismiss();
            }
        });
        tx_coin_sta = (TextView) v.findViewById(R.id.tx_coin_sta);
        tx_coin_sta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                coinExStamina();
                mBuyPop.dismiss();
            }
        });
        tx_use_sta_num = (TextView) v.findViewById(R.id.tx_use_sta_num);

        // The potion button is enabled only when the count is above zero, and the count is shown
        // beside it.
        int num = LocalAccountManager.getInstance().getPropNum(PropsType.POTION);
        img_use_sta.setEnabled(num > 0);
        tx_use_sta_num.setText(num + "");
        popup_win_btn_c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mBuyPop.dismiss();
            }
        });
        if (mBuyPop != null) {
            mBuyPop.showAtLocation((View) getViewById(R.id.snatch_hall), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Does nothing unless stamina is zero or below.
     */
    private void coinExStamina() {
        int sta = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
        if (sta <= 0) {
            showLoading();
            SystemAPI.takeStamina(new UINotifyListener<Integer>() {
                @Override
                protected void onPostExecute() {
                    dismissLoading();
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                    mBuyPop.dismiss();
                }

                @Override
                protected void onSucceed(Integer object) {
                    // On success, stamina is first updated locally with updateStamina(1, 0, 30).
                    // The index info is then fetched so the bars match the server.
                    LocalAccountManager.getInstance().updateStamina(1, 0, 30);
                    updateMainTreasuresInfo();
                    mBuyPop.dismiss();
                }
            });
        }
    }

    /**
     * 使用道具
     */
    public void useProp(PropsType type, long targetId) {
        // Checks the local prop count before calling the account manager. With none left, only a
        // toast is shown. A successful use fetches the index info so the new stamina appears.
        int num = LocalAccountManager.getInstance().getPropNum(type);
        if (num > 0) {
            LocalAccountManager.getInstance().useProp(targetId, type, 0, 0, new UINotifyListener<T18Res>() {
                @Override
                protected void onPostExecute() {
                }

                @Override
                protected void onSucceed(T18Res object) {
                    updateMainTreasuresInfo();
                    mBuyPop.dismiss();
                }

                @Override
                protected void onError(Object object) {
                    showToastInfo(object.toString());
                    mBuyPop.dismiss();
                }
            });
        } else {
            showToastInfo("没有药水可用了");
        }
    }

    /** 更新宝箱信息 */
    private void updateMainTreasuresInfo() { //更新信息
        // Cleared first so treasureIsOK tries again if this call fails. The result goes to
        // mHandler, so the views change on the handler's thread.
        isLoadOK = false;
        GameAPI.getTreasureIndexInfo(new UINotifyListener<TreasureIndexInfo>() {
            @Override
            protected void onSucceed(TreasureIndexInfo object) {
                super.onSucceed(object);
                isLoadOK = true;
                Message msg = new Message();
                msg.what = UPDATE_MAIN_TREASURE_MSG;
                msg.obj = object;
                Logger.i("updateMainTreasuresInfo object=" + object);
                mHandler.sendMessage(msg);
            }

            @Override
            protected void onError(Object object) {
                super.onError(object);
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
            }
        });
    }

    /** 随机时间随机增加一个宝箱 */
    private void randomTimeAddTreasure() {
        //10--20 随机 秒宝箱
        float rand = (float) (Math.random() * 10) + 10;
        // The delay is 10 to under 20 seconds: a random value of 0.37 gives 13.7, which becomes
        // 13700 ms. Nothing is scheduled while a local treasure is still held.
        if (mTreasureRandom == null) {
            Logger.i("Sam--- randomTimeAddTreasure");
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (threadStatus) {
                        // The tab height is measured only on the first run (tabHeight 0).
                        // Positions are then rebuilt with the real height before the box is
                        // placed.
                        if (getActivity().findViewById(R.id.tabhost) != null && tabHeight == 0) {
                            tabHeight = getActivity().findViewById(R.id.tabhost).getHeight();
                            screenHeight = MainApplication.getContext().getHeight() - tabHeight;
                            initBxPoint();
                        }
                        Message msg = new Message();
                        msg.obj = RANDOM_BOX_C;
                        msg.what = ADD_RANDOM_TREASURE_MSG;
                        mHandler.sendMessage(msg);
                    }
                }
            }, (int) (rand * 1000));
        }
    }

    private void getRandomTreasures() {
        // Requests the local random treasure. Responses go through runOnUiThread before touching
        // views, and a null result is ignored. Code 7001 opens the buy-stamina popup, and 7028 and
        // 7030 each show a message. Any other code builds a Treasure and opens it.
        GameAPI.enterHuntTreasureScene(TreasureType.T_RANDOM, new OnResultTListener<T32Res>() {
            @Override
            public void onResponse(short ans, int code, String msg, final T32Res result) {
                if (result != null) {
                    if (code == 7001) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBuyEnergyPopupWindow();
                            }
                        });

                    } else if (code == 7028) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopWin("正在参与五人夺宝，不能进入哦~");
                            }
                        });
                    } else if (code == 7030) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopWin("下手太晚了，已经被人捷足先登啦~");
                            }
                        });
                    } else {
                        // The location fields are zeroed and the place name is set to "null". Only
                        // the id, relive sequence and name come from the response.
                        TreasureInfo info = new TreasureInfo();
                        info.latitude = 0f;
                        info.longitude = 0f;
                        info.placeName = "null";
                        info.operateRange = 0f;
                        info.treasureId = result.treasureId;
                        info.reliveSeq = result.reliveSeq;
                        info.name = result.treasureName;
                        mTreasureRandom = new Treasure(info);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 五人队列等待
     * 进入点
     */
    private void enterFiveTreasuresQueue() {
        showLoading();
        GameAPI.getTreasureIndexInfo(new UINotifyListener<TreasureIndexInfo>() {
            @Override
            protected void onSucceed(TreasureIndexInfo object) {
                super.onSucceed(object);
                if (object != null) {
                    onLineUserNum = object.t2_treasureUserNum;
                    mUser.levle = object.level;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (onLineUserNum == 5) {
                                //跳转宝箱界面
                                if (TreasureManager.getInstance().getFiveStatus() == 0) {
                                    getFivePersonTreasures();
                                } else {
                                    showPopWin("下手太晚了，已经被人捷足先登啦~");
                                }
                            } else if (onLineUserNum >= 0 && onLineUserNum < 5) {
                                getFivePersonTreasures();
                            }
                        }
                    });

                }
            }

            @Override
            protected void onError(Object object) {
                super.onError(object);
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                dismissLoading();
            }
        });

    }

    private void getFivePersonTreasures() {
        // Five-player entry. Code 7001 opens the buy-stamina popup. Otherwise the user ids and
        // treasure are stored.
        GameAPI.enterHuntTreasureScene(TreasureType.T_FIVE_PERSON, new OnResultTListener<T32Res>() {
            @Override
            public void onResponse(short ans, int code, String msg, T32Res result) {
                if (result != null) {
                    if (code == 7001) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBuyEnergyPopupWindow();
                            }
                        });

                    } else {
                        the5UserIds = result.thUserIds;
                        TreasureInfo info = new TreasureInfo();
                        info.latitude = 0f;
                        info.longitude = 0f;
                        info.placeName = "null";
                        info.operateRange = 0f;
                        info.treasureId = result.treasureId;
                        info.reliveSeq = result.reliveSeq;
                        info.name = result.treasureName;

                        // Status 3 sets the shared five status to 2 and status 1 sets it to -1.
                        // Any other status leaves it unchanged.
                        if (result.status == 3) {
                            TreasureManager.getInstance().setFiveStatus(2);
                        } else if (result.status == 1) {
                            TreasureManager.getInstance().setFiveStatus(-1);
                        }
                        mTreasureFive = new Treasure(info);
                        // Only code 0 or 7028 enters, through ENTER_FIVE_TREASURE_MSG. Any other
                        // code shows the server's message text.
                        if (code == 0 || code == 7028) {
                            Message message = new Message();
                            message.what = ENTER_FIVE_TREASURE_MSG;
                            mHandler.sendMessage(message);
                        } else {
                            showToastInfo(msg);
                        }
                    }
                }
            }
        });
    }

    private void getTimerTreasures() {
        // Countdown entry. After the 7001 and 7028 checks, the response's wait time replaces
        // waitTime, and the treasure is opened through ENTER_TIMER_TREASURE_MSG.
        GameAPI.enterHuntTreasureScene(TreasureType.T_TIMER, new OnResultTListener<T32Res>() {
            @Override
            public void onResponse(short ans, int code, String msg, final T32Res result) {
                if (result != null) {
                    if (code == 7001) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBuyEnergyPopupWindow();
                            }
                        });

                    } else if (code == 7028) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopWin("正在参与五人夺宝，不能进入哦~");
                            }
                        });
                    } else {
                        Logger.i("SnatchTreasureFragment getTimerTreasures ");
                        waitTime = result.waitTime;
                        TreasureInfo info = new TreasureInfo();
                        info.latitude = 0f;
                        info.longitude = 0f;
                        info.placeName = "null";
                        info.operateRange = 0f;
                        info.treasureId = result.treasureId;
                        info.reliveSeq = result.reliveSeq;
                        info.name = result.treasureName;
                        mTreasuresTimer = new Treasure(info);
                        Message message = new Message();
                        message.what = ENTER_TIMER_TREASURE_MSG;
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /** 更新提示信息 */
    private void fiveTreasurePopInfo() {
        // Chooses the banner by five status. A status of -1 invites players, 0 shows queue
        // waiting, and any other value shows play in progress.
        if (TreasureManager.getInstance().getFiveStatus() == -1) {
            // Under status -1, a count of 0 hides the avatars. A count of 1 to 5 shows "5 - count"
            // missing players (3 online gives 2 missing) and that many avatars. Any other count
            // shows the full message with the avatars cleared.
            if (onLineUserNum == 0) {
                String str = "夺宝大比拼，点我开始";
                snatch_hall_info_text.setText(str);
                if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
                    snatch_hall_info_text.setVisibility(View.VISIBLE);
                }
                setFiveProgress(0);
                view_five_progress.setVisibility(View.INVISIBLE);
            } else if (onLineUserNum > 0 && onLineUserNum <= 5) {
                //夺宝五缺xx，请速来
                String str = "夺宝五缺" + Role.getGamePerson((5 - onLineUserNum) + "", true) + "，速来";
                SpanEditText.spanText(snatch_hall_info_text, str);
                if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
                    snatch_hall_info_text.setVisibility(View.VISIBLE);
                }
                setFiveProgress(onLineUserNum);
                if (view_five_progress.getVisibility() == View.INVISIBLE) {
                    view_five_progress.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.i("SnatchTreasureFragment Error onLineUserNum " + onLineUserNum);
                String str = "五人夺宝大比拼，人数太多进不去啦~";
                snatch_hall_info_text.setText(str);
                setFiveProgress(0); //清除五人头像和进度
                view_five_progress.setVisibility(View.INVISIBLE);
            }

        } else if (TreasureManager.getInstance().getFiveStatus() == 0) {
            String str = "夺宝排队等待中";
            SpanEditText.spanText(snatch_hall_info_text, str);
            if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
                snatch_hall_info_text.setVisibility(View.VISIBLE);
            }
            // In the waiting and in-progress states, the avatars are shown only when someone is
            // online.
            if (onLineUserNum == 0) {
                view_five_progress.setVisibility(View.INVISIBLE);
            } else {
                setFiveProgress(onLineUserNum);
                if (view_five_progress.getVisibility() == View.INVISIBLE) {
                    view_five_progress.setVisibility(View.VISIBLE);
                }
            }
        } else {
            String str = "夺宝火热进行中";
            SpanEditText.spanText(snatch_hall_info_text, str);
            if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
                snatch_hall_info_text.setVisibility(View.VISIBLE);
            }
            if (onLineUserNum == 0) {
                view_five_progress.setVisibility(View.INVISIBLE);
            } else {
                setFiveProgress(onLineUserNum);
                if (view_five_progress.getVisibility() == View.INVISIBLE) {
                    view_five_progress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Formats milliseconds as HH:mm:ss with two-digit fields, and hours wrap at 24. For example,
     * 3725000 ms is 3725 s, giving 01:02:05, while 90000000 ms is 25 hours, giving 01:00:00.
     */
    private String timeFormat(long waitTime) {
        StringBuffer strBuf = new StringBuffer();
        // The cast applies to waitTime before the division, so the seconds come from the int
        // value.
        int time = (int) waitTime / 1000;
        int secend = time % 60;
        int min = time / 60 % 60;
        int hour = time / 3600 % 24;

        if (hour < 10) {
            strBuf.append(0);
            strBuf.append(hour);
            strBuf.append(":");
        } else {
            strBuf.append(hour);
            strBuf.append(":");
        }
        if (min < 10) {
            strBuf.append(0);
            strBuf.append(min);
            strBuf.append(":");
        } else {
            strBuf.append(min);
            strBuf.append(":");
        }
        if (secend < 10) {
            strBuf.append(0);
            strBuf.append(secend);
        } else {
            strBuf.append(secend);
        }

        return strBuf.toString();
    }

    /** 设置五人进度 从左到右 */
    private void setFiveProgress(int progress) {
        // Clamps the count to 0..PRO_LENTH and shows that many slots from the left. A count of 3
        // shows slots one to three and hides four and five, and 7 shows all five.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > PRO_LENTH) {
            progress = PRO_LENTH;
        }
        for (int i = 0; i < PRO_LENTH; i++) {
            if (i < progress) {
                View view = getViewById(fiveProIdArr[i]);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                View view = getViewById(fiveProIdArr[i]);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /** 随机增加宝箱 */
    private void addRandomTreasureUI(int style) {
        // Draws indexes until it finds a free one. Only mPointC and mPointS are ever marked used,
        // so at most two of the twenty points are taken and the loop ends. The old point of the
        // same style is still marked during the draw, so a box always moves to a different point.
        int rand = (int) (Math.random() * mPArray.length);
        while (mPArray[rand].getIsUsed()) {
            rand = (int) (Math.random() * mPArray.length);
        }
        if (style == RANDOM_BOX_C) {
            if (randomC == null) return;
            if (mPointC != null) {
                mPointC.setIsUsed(false);
            }
            mPointC = mPArray[rand];
            // The layout params are cast to AbsoluteLayout's, so both box views must sit in an
            // AbsoluteLayout.
            AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) randomC.getLayoutParams();
            param.x = mPointC.x;
            param.y = mPointC.y;
            randomC.setLayoutParams(param);

            if (randomC.getVisibility() == View.INVISIBLE) {
                randomC.setVisibility(View.VISIBLE);
            }
            // Marking the point used keeps the other style's next draw away from it.
            mPointC.setIsUsed(true);
            Logger.i("SnatchTreasureFragment randomC " + "x:y=" + param.x + ":" + param.y);
        }
        if (style == RANDOM_BOX_S) {
            if (randomS == null) return;
            if (mPointS != null) {
                mPointS.setIsUsed(false);
            }
            mPointS = mPArray[rand];
            AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) randomS.getLayoutParams();
            param.x = mPointS.x;
            param.y = mPointS.y;
            randomS.setLayoutParams(param);
            if (randomS.getVisibility() == View.INVISIBLE) {
                randomS.setVisibility(View.VISIBLE);
            }
            mPointS.setIsUsed(true);
            Logger.i("SnatchTreasureFragment randomS " + "x:y=" + param.x + ":" + param.y);
        }
    }

    /** 随机去掉宝箱 */
    private void removeRandomTreasureUI(int style) {
        // Releases the box's point and hides the box.
        if (style == RANDOM_BOX_C) {
            if (mPointC != null) {
                mPointC.setIsUsed(false);
            }
            if (randomC != null && randomC.getVisibility() == View.VISIBLE) {
                randomC.setVisibility(View.INVISIBLE);
            }
            // Clearing this lets randomTimeAddTreasure schedule the next local box.
            mTreasureRandom = null;
        }
        if (style == RANDOM_BOX_S) {
            if (mPointS != null) {
                mPointS.setIsUsed(false);
            }
            if (randomS != null && randomS.getVisibility() == View.VISIBLE) {
                randomS.setVisibility(View.INVISIBLE);
            }
            mTreasureRandomSvs = null;
        }

        // The banner is hidden unless it shows a hunt notice, which stays until tapped.
        if (!isHuntStatus && getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE) {
            getViewById(R.id.spirit_bg).setVisibility(View.GONE);
            getViewById(R.id.text_spirit).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only checks login and refreshes status when needed. This view opens no treasure.
            case R.id.active_box:
                Logger.i("SnatchTreasureFragment onClick active_box");
                if (!treasureIsOK()) {
                    return;
                }
                break;
            case R.id.snatch_hall:
            case R.id.snatch_hall_info_text:
                Logger.i("SnatchTreasureFragment onClick snatch_hall");
                if (!treasureIsOK()) {
                    return;
                }
                getFivePersonTreasures(); //五人宝箱跳转
                break;
            // While the countdown label is visible, the hall only shows a wait message.
            case R.id.mystery_hall:
                Logger.i("SnatchTreasureFragment onClick mystery_hall");
                if (timer_cloud_text.getVisibility() == View.VISIBLE) {
                    showPopWin("未到宝箱开启时间，请等待宝箱开启~");
                } else {
                    if (!treasureIsOK()) {
                        return;
                    }
                    getTimerTreasures(); //V3 倒计时宝箱跳转
                }
                break;
            case R.id.locked_hall:
                if (!treasureIsOK()) {
                    return;
                }
                showPopWin("    暂未开放，敬请期待~    ");
                break;
            case R.id.random_box_c:
                // The local box is removed at once, before the asynchronous request answers. A
                // later usable response opens the treasure.
                if (!treasureIsOK()) {
                    return;
                }
                //跳转 本地产生的随机宝箱
                getRandomTreasures();
                // The REMOVE message already posted for this box still arrives later and schedules
                // the next local box.
                removeRandomTreasureUI(RANDOM_BOX_C);
                break;
            case R.id.random_box_s:
                // Blocked while the five status is anything but -1.
                if (treasureIsOK()) {
                    if (TreasureManager.getInstance().getFiveStatus() != -1) {
                        showPopWin("正在参与五人夺宝，不能进入哦~");
                        return;
                    }
                    // A hunt notice opens the hunt result. Otherwise stamina is re-read: zero or
                    // less opens the buy popup and returns with the box still shown, and any other
                    // value opens a held server treasure. The box is removed in both non-returning
                    // paths.
                    if (isHuntStatus) {
                        if (mTreasureResultHunt != null) {
                            TakeBzActivity.startActivity(getActivity(), mTreasureResultHunt);
                            getViewById(R.id.spirit_bg).setVisibility(View.GONE);
                            getViewById(R.id.text_spirit).setVisibility(View.GONE);
                        }
                    } else {
                        staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
                        if (staminaRatio <= 0) {
                            showBuyEnergyPopupWindow();
                            return;
                        }
                        if (mTreasureRandomSvs != null) {
                            TakeBzActivity.startActivity(getActivity(), mTreasureRandomSvs);
                        }
                    }
                    //跳转 服务器产生的随机宝箱
                    removeRandomTreasureUI(RANDOM_BOX_S);
                } else {
                    return;
                }
                break;
            case R.id.spirit_bg:
            case R.id.view_spirit:
                // Hunt notices open without the treasureIsOK check.
                if (isHuntStatus) {
                    if (mTreasureResultHunt != null) {
                        TakeBzActivity.startActivity(getActivity(), mTreasureResultHunt);
                        if (getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE) {
                            getViewById(R.id.spirit_bg).setVisibility(View.GONE);
                            getViewById(R.id.text_spirit).setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!treasureIsOK()) {
                        return;
                    }
                    // Proceeds when the local box is visible, a server treasure is held, or the
                    // banner is already hidden. Otherwise the box has timed out and the late
                    // message is shown.
                    if ((randomC.getVisibility() == View.VISIBLE || mTreasureRandomSvs != null) || getViewById(R.id.spirit_bg).getVisibility() != View.VISIBLE) {

                        // A visible local box wins unless the banner last announced a server box.
                        if (randomC.getVisibility() == View.VISIBLE && israndomS == false) {
                            getRandomTreasures();
                            removeRandomTreasureUI(RANDOM_BOX_C);
                        } else {
                            // Server path: stamina is checked first, and the server box opens only
                            // when the banner announced it.
                            staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
                            if (staminaRatio <= 0) {
                                showBuyEnergyPopupWindow();
                                return;
                            }
                            if (mTreasureRandomSvs != null && israndomS == true) {
                                TakeBzActivity.startActivity(getActivity(), mTreasureRandomSvs);
                                removeRandomTreasureUI(RANDOM_BOX_S);
                                if (getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE) {
                                    getViewById(R.id.spirit_bg).setVisibility(View.GONE);
                                    getViewById(R.id.text_spirit).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        showPopWin("你动作太慢了，宝箱已经不见啦~");
                    }
                }

                break;
            default:
                break;

        }
    }

    /** 本地宝箱断网情况处理 */
    private boolean treasureIsOK() {
        // When checkLogin returns true, the click is dropped.
        if (MainApplication.getContext().checkLogin(getThis())) {
            return false;
        }

        // A failed or pending load only starts a refresh. The click still goes ahead with the
        // current state.
        if (!isLoadOK) {
            updateMainTreasuresInfo();
        }
        return true;
    }

    /**
     * 宝箱出现提示
     * @param style 类型
     */
    private void displaySpiritNotic(int style) {
        int delay;
        // Shows the banner and its text if they are hidden.
        if (getViewById(R.id.spirit_bg) != null && getViewById(R.id.spirit_bg).getVisibility() == View.GONE) {
            getViewById(R.id.spirit_bg).setVisibility(View.VISIBLE);
            getViewById(R.id.text_spirit).setVisibility(View.VISIBLE);
        }
        // Reset on every notice, so only a hunt notice sets it. israndomS changes only for the
        // local and server styles.
        isHuntStatus = false; //  控制点击进入
        final String strSpirit;
        if (style == TREASURE_HUNT) {
            strSpirit = mUserNameHunt + "挖到大宝," + "打劫!";
            isHuntStatus = true;
        } else if (style == RANDOM_BOX_C) {
            strSpirit = "主人,发现有新的宝藏!";
            israndomS = false;
        } else {
            strSpirit = mUserName + "在偷挖宝," + "抢啊!";
            israndomS = true;
        }
        // The current time as HH:mm:ss is appended to the notice text.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        String s = strSpirit + "(" + df.format(new Date()) + ")";
        if (s != null && getViewById(R.id.text_spirit) != null) {
            ((TextView) getViewById(R.id.text_spirit)).setText(s);
        }
        //有打劫不自动消失
        if (style != TREASURE_HUNT) {
            // Hunt notices place no box and have no removal timer.
            addRandomTreasureUI(style);
            // A server box stays 60000 ms and a local one 20000 ms before
            // REMOVE_RANDOM_TREASURE_MSG. That message is sent only while threadStatus is true.
            if (RANDOM_BOX_S == style) { //服务器
                delay = 60000;
            } else {
                delay = 20000;
            }
            final int tp = style;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (threadStatus) {
                        Message msg = new Message();
                        msg.obj = tp;
                        msg.what = REMOVE_RANDOM_TREASURE_MSG;
                        mHandler.sendMessage(msg);
                    }
                }
            }, delay);
        }
    }

    /** 接受消息 */
    private MessageBus.UIReceiver mReceiver = new MessageBus.UIReceiver() {
        @Override
        public void onReceive(MessageBus.MMessage message) {
            // Both events end in an ADD_RANDOM_TREASURE_MSG to mHandler, which places the box or
            // shows the notice.
            switch (message.what()) {
                case TREASURE_IS_OVER:
                    TreasureResult result = (TreasureResult) message.obj();
                    Logger.i("EVENT_BZ_OVER");
                    // Only a result whose user has an id above 0 raises a hunt notice. That user's
                    // nickname replaces the default name.
                    if (result.treasureUser != null && result.treasureUser.getId() > 0) {
                        mUserNameHunt = result.treasureUser.nickname;
                        mTreasureResultHunt = result;
                        if (result.treasure != null) {
                            TreasureInfo info = result.treasure;
                            info.latitude = 0f;
                            info.longitude = 0f;
                            info.placeName = "null";
                            info.operateRange = 0f;
                            // The treasure is stored with its location zeroed, the same way as the
                            // other entry paths.
                            mTreasureHunt = new Treasure(info);
                        }
                        Message msg = new Message();
                        msg.obj = TREASURE_HUNT;
                        msg.what = ADD_RANDOM_TREASURE_MSG;
                        mHandler.sendMessage(msg);
                    }
                    break;
                case ADD_SPRIT_MSG:
                    final TreasureResult tR = (TreasureResult) message.obj();
                    final TreasureInfo info = tR.treasure;

                    // Each push replaces the announced name and mTreasureRandomSvs, so only the
                    // latest server box can be opened.
                    mUserName = tR.treasureUser.nickname;
                    info.latitude = 0f;
                    info.longitude = 0f;
                    info.placeName = "null";
                    info.operateRange = 0f;
                    mTreasureRandomSvs = new Treasure(info);
                    // Same lazy tab measurement as in the local box runnable, so the first server
                    // box uses the real height.
                    if (getActivity().findViewById(R.id.tabhost) != null && tabHeight == 0) {
                        tabHeight = getActivity().findViewById(R.id.tabhost).getHeight();
                        screenHeight = MainApplication.getContext().getHeight() - tabHeight;
                        initBxPoint();
                    }
                    Message msg = new Message();
                    msg.obj = RANDOM_BOX_S;
                    msg.what = ADD_RANDOM_TREASURE_MSG;
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };

    /** 跳转盗宝界面 */
    public static void startActivity(Context context) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent it = new Intent(context, SnatchTreasureActivity.class);
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 宝箱位置参考点
     */
    private class BXPoint {
        private int x;

        private int y;

        /**
         * Marks a point taken by a box so that addRandomTreasureUI skips it when drawing.
         */
        private Boolean isUsed = false;

        public BXPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setIsUsed(Boolean used) {
            isUsed = used;
        }

        public Boolean getIsUsed() {
            return isUsed;
        }
    }

    /** 测试随机宝箱专用 */
    private void randomBoxTestCode() {
        mView = getViewById(R.id.main_view);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.i("SnatchTreasureFragment onTouchEvent x:y=" + screenWidth / motionEvent.getX() + ":" + screenHeight / motionEvent.getY());
                return false;
            }
        });
        for (int i = 0; i < mPArray.length; i++) {

            TextView img = new TextView(getActivity());
            img.setText("" + i);
            AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(50, 50, 0, 0);
            param.x = mPArray[i].x;
            param.y = mPArray[i].y;
            mView.addView(img, param);

        }
    }

}
