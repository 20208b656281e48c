/*
 * Runs a full-screen treasure-hunt hall: level, coin and stamina bars, a countdown to a timed box,
 * a five-person queue prompt, and random boxes that appear at fixed screen points. Server replies
 * and MessageBus events only set fields, then post a Message to mHandler, which does all the view
 * updates on the main thread. A Timer posts a tick each second to count waitTime down. Taps first
 * pass treasureIsOK, then call GameAPI.enterHuntTreasureScene for one treasure type and open
 * TakeBzActivity with the returned Treasure. threadStatus is true from onCreate until onDestroy,
 * and delayed posts check it before sending anything.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ProgressView;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MessageBus.MMessage;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helpers such as getViewById, batchClick, showLoading, showToastInfo, getActivity and getThis are
 * not declared here, so they come from BaseActivity. This class overrides onClick so those helpers
 * can route taps to it.
 */
public class SnatchTreasureActivity extends BaseActivity {

	private Context mContext;

	/**
	 * randomC is the box placed by the self-repeating 10–20 s cycle. randomS is the box placed
	 * when an EVENT_BZ_START arrives.
	 */
	private ImageView randomC, randomS;
	private AbsoluteLayout mView;
	/**
	 * Twenty candidate box positions. mPointC and mPointS hold the point each box occupies now, so
	 * that point can be released when the box moves or hides.
	 */
	private BXPoint[] mPArray;
	private BXPoint mPointC;
	private BXPoint mPointS;
	private ProgressView progress_emp;
	private ProgressView progress_gold;
	private ProgressView progress_energy;
	private int screenWidth;
	private int screenHeight;
	private TextView snatch_hall_info_text;
	private View view_five_progress;
	private TextView timer_cloud_text;
	private ImageView mystery_hall;

	/**
	 * The logged-in role; its levle field is overwritten with the level from each index refresh.
	 */
	private User mUser;
	/**
	 * A single reusable message popup; showPopWin only swaps its text before showing it.
	 */
	private PopupWindow mPop;
	/**
	 * Non-null only while the countdown runs. It is created by the first refresh and cancelled
	 * when waitTime drops below zero or the activity is destroyed.
	 */
	private Timer mTimer;
	/**
	 * Queue size for the five-person treasure, taken from t2_treasureUserNum.
	 */
	private int onLineUserNum;
	/**
	 * Milliseconds left before the timed box opens. getTimerTreasures writes it inside a lock on
	 * the activity, and the timer tick decrements it under the same lock.
	 */
	private long waitTime;
	private Button popup_win_btn;
	private TextView popup_win_text;
	private Treasure mTreasuresTimer;

	private SharedPreferences sharedPref;
	/**
	 * Rebuilt each time showBuyEnergyPopupWindow runs. The tx_coin_sta and img_use_sta cases in
	 * onClick dismiss whichever instance was built last.
	 */
	private PopupWindow mBuyPop;
	private ImageView popup_win_btn_c;
	private ImageView img_use_sta;
	private TextView tx_coin_sta;
	private TextView tx_use_sta_num;
	private String mT3TreasureName;

	private long[] the5UserIds;// 五人夺宝的5个人的userId

	/**
	 * Current stamina, read back from the logged-in role after every update.
	 */
	private int staminaRatio;
	private ImageView active_box;

	/**
	 * Message codes for mHandler. MYSTERY_TIMER_MSG is 0 and the others run 1–6, so every code is
	 * distinct.
	 */
	private static final int CLOSE_FIVE_TREASURE_MSG = 1;// 收起五人夺宝提示
	private static final int ENTER_FIVE_TREASURE_MSG = 2;// 进入五人夺宝
	private static final int UPDATE_MAIN_TREASURE_MSG = 3;// 更新主界面数据
	private static final int ENTER_TIMER_TREASURE_MSG = 4;// 进入计时宝箱
	private static final int ADD_RANDOM_TREASURE_MSG = 5;// 添加随机宝箱
	private static final int REMOVE_RANDOM_TREASURE_MSG = 6;// 删除随机宝箱
	private static final int MYSTERY_TIMER_MSG = 0;
	/**
	 * Box styles. They travel as msg.obj in ADD_RANDOM_TREASURE_MSG and
	 * REMOVE_RANDOM_TREASURE_MSG, and displaySpiritNotic and the remove helpers compare against
	 * them.
	 */
	public static final int RANDOM_BOX_C = 0;
	public static final int RANDOM_BOX_S = 1;
	public static final int TREASURE_HUNT = 2;
	/**
	 * Number of queue images. It matches the five ids in fiveProIdArr, which setFiveProgress walks
	 * by index.
	 */
	private static final int PRO_LENTH = 5;
	/** 8小时的毫秒数 */
	private static final long TIME_MILLI_ZERO_TO_EIGHT = 28800000L;
	private ImageView img_progress_1, img_progress_2, img_progress_3, img_progress_4, img_progress_5;
	private static final int fiveProIdArr[] = { R.id.img_progress_1, R.id.img_progress_2, R.id.img_progress_3, R.id.img_progress_4, R.id.img_progress_5 };

	/** 五人夺宝中的宝藏 */
	public static Treasure mTreasureFive = null;
	/** 随机宝箱中的两个宝藏 */
	private Treasure mTreasureRandom;
	/**
	 * Set from an EVENT_BZ_START event. While non-null, a tap on the S box or the spirit bubble
	 * can open it.
	 */
	private Treasure mTreasureRandomSvs;

	/** 夺宝奇兵中的宝藏 */
	private Treasure mTreasureHunt;// 夺宝奇兵
	/**
	 * The whole result of an EVENT_BZ_OVER event, passed as-is to TakeBzActivity when the hunt
	 * bubble is tapped.
	 */
	private TreasureResult mTreasureResultHunt;
	/**
	 * Fallback text shown in the bubble until an event supplies a nickname.
	 */
	private String mUserName = "有人";
	private String mUserNameHunt = "有人";
	/**
	 * Set true only when the bubble announces a hunt. Every displaySpiritNotic call resets it
	 * first, and while it is true, bubble taps open mTreasureResultHunt.
	 */
	private Boolean isHuntStatus = false;// 夺宝奇兵标志
	private ImageView img_instraction_back;
	private View view;
	private PopupWindow mPopwindow;
	/** 线程启动标志，避免退出夺宝时还在使用 */
	private Boolean threadStatus = false;
	private String[] mSpiritInfo = {" "," "," "};
	/**
	 * Cleared when an index refresh starts and set only when one succeeds. treasureIsOK reloads
	 * while it is false.
	 */
	private boolean isLoadOK = false;
	/**
	 * Records whether the last random bubble was for the S box (true) or the C box (false). The
	 * spirit tap handler uses it to decide which box to open.
	 */
	private boolean israndomS = false;

	/**
	 * requestWindowFeature must run before setContentView. On devices where
	 * MeizuUtil.isHaveSmartBar() is true it runs before super.onCreate, otherwise after; both
	 * paths stay ahead of setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (MeizuUtil.isHaveSmartBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(savedInstanceState);

		if (!MeizuUtil.isHaveSmartBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_snatch_treasure);

		mContext = this;

		// The screen size must be known before initBxPoint, because every candidate point is a
		// fraction of it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		// initView must run before the cached progress values are applied below. The MessageBus
		// registration that follows is undone in onDestroy with the same two event codes.
		initBxPoint();
		initView();
		initPopupWindow();

		// 注册宝藏事件
		MessageBus.getBusFactory().register(mReceiver, new Integer[] { GlobalConstant.EVENT_BZ_START, GlobalConstant.EVENT_BZ_OVER });

		staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();

		// 本地数据存储
		sharedPref = getActivity().getSharedPreferences("game_progress", Activity.MODE_PRIVATE);

		// Shows the values cached by the last successful refresh until onResume fetches fresh
		// ones. On a first run, level and coins show 0 and the bar shows the role's own stamina.
		progress_emp.setProgress(sharedPref.getInt("level", 0));
		progress_gold.setProgress(sharedPref.getInt("totalCoin", 0));
		progress_energy.setProgress(sharedPref.getInt("staminaRatio", staminaRatio));

		Logger.i("Kai--- onCreate");
		// Must be true before the random-box cycle starts, or its delayed runnable sends nothing.
		threadStatus = true;
		// 10 - 20秒后添加随机宝箱
		randomTimeAddTreasure();

	}

	/**
	 * Returns the tag that BaseActivity reads for this screen.
	 */
	@Override
	protected String getPageTag() {
		return "疯狂夺宝主界面";
	}

	/**
	 * Refreshes the hall every time the activity comes to the foreground, for example on return
	 * from TakeBzActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		updateMainTreasuresInfo();

		// The countdown text is hidden once it runs out. It is shown again here, with a
		// placeholder when waitTime is 0, and the refresh result replaces that text.
		if (timer_cloud_text.getVisibility() == View.INVISIBLE) {
			timer_cloud_text.setVisibility(View.VISIBLE);
			if (waitTime == 0) {
				timer_cloud_text.setText("稍后开启宝箱");
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Delayed runnables still queued on mHandler will run after this point, but they see
		// threadStatus false and post nothing.
		MessageBus.getBusFactory().unregister(mReceiver, new Integer[] { GlobalConstant.EVENT_BZ_START, GlobalConstant.EVENT_BZ_OVER });
		Logger.i("Kai--- onDestroy");
		threadStatus = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTreasureRandom = null;

		super.onDestroy();

		if (mPopwindow != null) {
			mPopwindow.dismiss();
			mPopwindow = null;
		}
	}

	private void initView() {

		randomC = getViewById(R.id.random_box_c);
		randomS = getViewById(R.id.random_box_s);

		progress_emp = getViewById(R.id.progress_emp);
		progress_gold = getViewById(R.id.progress_gold);
		progress_energy = getViewById(R.id.progress_energy);
		// Visitors do not see the three bars, although the refresh still sets their values.
		if (LocalAccountManager.getInstance().isVisistor()) {
			progress_emp.setVisibility(View.INVISIBLE);
			progress_gold.setVisibility(View.INVISIBLE);
			progress_energy.setVisibility(View.INVISIBLE);
		}
		snatch_hall_info_text = getViewById(R.id.snatch_hall_info_text);
		view_five_progress = getViewById(R.id.view_five_progress);
		// Hidden until fiveTreasurePopInfo reports a non-zero queue.
		view_five_progress.setVisibility(View.INVISIBLE);
		timer_cloud_text = getViewById(R.id.timer_cloud_text);
		mystery_hall = getViewById(R.id.mystery_hall);
		active_box = getViewById(R.id.active_box);
		// 精灵说明
		view = LayoutInflater.from(getActivity()).inflate(R.layout.popview_instraction, null);
		// The instruction popup is built once here and shown by the img_instraction case in
		// onClick.
		mPopwindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		img_instraction_back = (ImageView) view.findViewById(R.id.img_instraction_back);
		img_instraction_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopwindow != null) {
					// Undoes the 0.5 window dimming applied when the popup was opened.
					backgroundAlpha(1f);
					mPopwindow.dismiss();
				}

			}
		});

		img_progress_1 = getViewById(R.id.img_progress_1);
		img_progress_2 = getViewById(R.id.img_progress_2);
		img_progress_3 = getViewById(R.id.img_progress_3);
		img_progress_4 = getViewById(R.id.img_progress_4);
		img_progress_5 = getViewById(R.id.img_progress_5);
		// Registers this activity as the click listener for these four ids, which the matching
		// cases in onClick handle.
		batchClick(this, R.id.view_spirit, R.id.spirit_bg, R.id.img_instraction, R.id.img_instraction_back);
	}

	private void initBxPoint() {

		// Each coordinate is the screen size divided by a fixed divisor, so the layout scales with
		// the screen. On a 720×1280 screen the first point is (720/3.2, 1280/2.4), which is (225,
		// 533) after the int cast.
		mPArray = new BXPoint[] { new BXPoint((int) (screenWidth / 3.2), (int) (screenHeight / 2.4)), new BXPoint((int) (screenWidth / 3.4), (int) (screenHeight / 2.7)), new BXPoint((int) (screenWidth / 4.1), (int) (screenHeight / 2.2)), new BXPoint((int) (screenWidth / 6.437), (int) (screenHeight / 2.3)),
				new BXPoint((int) (screenWidth / 3.4), (int) (screenHeight / 1.84)), new BXPoint((int) (screenWidth / 1.8), (int) (screenHeight / 2.82)), new BXPoint((int) (screenWidth / 2.7), (int) (screenHeight / 1.7)), new BXPoint((int) (screenWidth / 2.2), (int) (screenHeight / 1.65)),
				new BXPoint((int) (screenWidth / 1.8), (int) (screenHeight / 1.6)), new BXPoint((int) (screenWidth / 1.2), (int) (screenHeight / 1.65)), new BXPoint((int) (screenWidth / 1.1), (int) (screenHeight / 1.9)), new BXPoint((int) (screenWidth / 1.2), (int) (screenHeight / 1.8)),
				new BXPoint((int) (screenWidth / 4.36), (int) (screenHeight / 1.25)), new BXPoint((int) (screenWidth / 2.3), (int) (screenHeight / 1.3)), new BXPoint((int) (screenWidth / 4.3), (int) (screenHeight / 1.94)), new BXPoint((int) (screenWidth / 1.4), (int) (screenHeight / 1.7)),
				new BXPoint((int) (screenWidth / 3.2), (int) (screenHeight / 1.28)), new BXPoint((int) (screenWidth / 28.8), (int) (screenHeight / 2.0)), new BXPoint((int) (screenWidth / 4.56), (int) (screenHeight / 2.53)), new BXPoint((int) (screenWidth / 2.0), (int) (screenHeight / 1.46)) };

	}

	private void initPopupWindow() {
		View v = getLayoutInflater().inflate(R.layout.popview_dialog_treasure, null, false);
		// The fourth argument makes the popup focusable. Its only button dismisses it.
		mPop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup_win_btn = (Button) v.findViewById(R.id.popup_win_btn);
		popup_win_text = (TextView) v.findViewById(R.id.popup_win_text);

		popup_win_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mPop.dismiss();
			}
		});
	}

	private void showPopWin(String str) {
		if (popup_win_text != null) {
			popup_win_text.setText(str);
		}
		if (mPop != null) {
			// Centred over the snatch_hall view, which must exist in the layout.
			mPop.showAtLocation((View) getViewById(R.id.snatch_hall), Gravity.CENTER, 0, 0);
		}
	}

	private void showBuyEnergyPopupWindow() {

		View v = getLayoutInflater().inflate(R.layout.popview_dialog_buy_energy, null, false);
		mBuyPop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup_win_btn_c = (ImageView) v.findViewById(R.id.popup_win_btn_c);
		img_use_sta = (ImageView) v.findViewById(R.id.img_use_sta);
		tx_coin_sta = (TextView) v.findViewById(R.id.tx_coin_sta);
		tx_use_sta_num = (TextView) v.findViewById(R.id.tx_use_sta_num);

		// The "use potion" image is enabled only when at least one POTION is held, and the count
		// is shown beside it.
		int num = LocalAccountManager.getInstance().getPropNum(PropsType.POTION);
		img_use_sta.setEnabled(num > 0);
		tx_use_sta_num.setText(num + "");

		popup_win_btn_c.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mBuyPop.dismiss();
			}
		});

		if (mBuyPop != null) {
			mBuyPop.showAtLocation((View) getViewById(R.id.snatch_hall), Gravity.CENTER, 0, 0);
		}
	}

	private void coinExStamina() {

		int sta = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
		// The coin-for-stamina request is sent only when stamina is 0 or below; otherwise nothing
		// happens.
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
					// After a successful exchange it updates the local stamina, refreshes the hall
					// from the server and closes the buy popup.
					LocalAccountManager.getInstance().updateStamina(1, 0, 30);
					updateMainTreasuresInfo();
					mBuyPop.dismiss();
				}
			});
		}
	}

	/** 道具使用接口 */
	public void useProp(final PropsType type, final long targetId) {

		// 获取该类型道具的数量
		int num = LocalAccountManager.getInstance().getPropNum(type);

		// Calls the server only when a prop of this type is held; with none, only a toast is
		// shown. A successful use refreshes the hall.
		if (num > 0) {
			LocalAccountManager.getInstance().useProp(targetId, type, 0, 0, new UINotifyListener<T18Res>() {
				@Override
				protected void onPostExecute() {
				}

				@Override
				protected void onError(Object object) {
					showToastInfo(object.toString());
					mBuyPop.dismiss();
				}

				@Override
				protected void onSucceed(T18Res object) {
					updateMainTreasuresInfo();
					mBuyPop.dismiss();
				}

			});
		} else {
			showToastInfo("没有药水可用了");
		}

	}

	private void updateMainTreasuresInfo() {
		// 联网获取夺宝数据
		isLoadOK = false;
		// On error isLoadOK stays false, so the next treasureIsOK call starts another load.
		GameAPI.getTreasureIndexInfo(new UINotifyListener<TreasureIndexInfo>() {

			@Override
			protected void onSucceed(TreasureIndexInfo object) {
				super.onSucceed(object);

				isLoadOK = true;
				// The reply is forwarded to mHandler so that all view updates happen in the
				// UPDATE_MAIN_TREASURE_MSG case.
				Message msg = new Message();
				msg.what = UPDATE_MAIN_TREASURE_MSG;
				msg.obj = object;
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

	/** 随机宝箱的添加计时器，10-20秒后添加随机宝箱 */
	private void randomTimeAddTreasure() {
		// rand falls in [10, 20). For example, Math.random() = 0.35 gives 13.5, so the box appears
		// after 13500 ms.
		float rand = (float) (Math.random() * 10) + 10;
		// Schedules only while no random treasure is held. removeRandomTreasureUI(RANDOM_BOX_C)
		// and onDestroy clear it.
		if (mTreasureRandom == null) {
			Logger.i("Kai--- randomTimeAddTreasure");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (threadStatus) {
						Message msg = new Message();
						// The handler unboxes msg.obj as an Integer.
						msg.obj = RANDOM_BOX_C;
						msg.what = ADD_RANDOM_TREASURE_MSG;
						mHandler.sendMessage(msg);
					}
				}
			}, (int) (rand * 1000));
		}
	}

	/** 获取随机宝藏 */
	private void getRandomTreasures() {
		// Result codes are checked in order: 7001 opens the stamina purchase popup, 7028 and 7030
		// show a message, and any other code enters the treasure. A null result does nothing.
		// Every UI step goes through runOnUiThread so it runs on the main thread, whichever thread
		// delivers the reply.
		GameAPI.enterHuntTreasureScene(TreasureType.T_RANDOM, new OnResultTListener<T32Res>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, T32Res result) {

				if (result != null) {

					if (resultCode == 7001) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showBuyEnergyPopupWindow();
							}
						});
					} else {
						if (resultCode == 7028) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showPopWin("正在参与五人夺宝，不能进入哦~");
								}
							});

						} else if (resultCode == 7030) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showPopWin("下手太晚了，已经被人捷足先登啦~");
								}
							});

						} else {

							// Only the id, reliveSeq and name come from the reply. The location
							// fields are zeroed and placeName is the literal text "null", the same
							// as in the other builders below.
							TreasureInfo info = new TreasureInfo();
							info.latitude = (float) 0.0;
							info.longitude = (float) 0.0;
							info.placeName = "null";
							info.operateRange = (float) 0.0;
							info.treasureId = result.treasureId;
							info.reliveSeq = result.reliveSeq;
							info.name = result.treasureName;
							mTreasureRandom = new Treasure(info);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
								}
							});
						}
					}
				}
			}
		});
	}

	/** 排队1/2/3/4/5 */
	private void enterFiveTreasuresQueue() {
		showLoading();
		// 查询主宝藏界面信息
		GameAPI.getTreasureIndexInfo(new UINotifyListener<TreasureIndexInfo>() {

			@Override
			protected void onSucceed(TreasureIndexInfo object) {
				super.onSucceed(object);
				if (object != null) {
					onLineUserNum = object.t2_treasureUserNum;
					mUser.levle = object.level;

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (onLineUserNum == 5) {
								if (TreasureManager.getInstance().getFiveStatus() == 0) {
									// 进入开始抢宝界面
									getFivePersonTreasures();
								} else {
									showPopWin("下手太晚了，已经被人捷足先登啦~");
								}

							} else if (onLineUserNum >= 0 && onLineUserNum < 5) {
								// 直接排队,进入抢宝界面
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

	/** 抢占5人夺宝 */
	private void getFivePersonTreasures() {
		// 7001 opens the stamina popup. Any other code stores the queue's user ids, builds
		// mTreasureFive and maps the reply status onto the shared five-person state (3 → 2, 1 →
		// -1, other values leave it unchanged). Only codes 0 and 7028 then enter the treasure;
		// every other code shows resultMsg as a toast.
		GameAPI.enterHuntTreasureScene(TreasureType.T_FIVE_PERSON, new OnResultTListener<T32Res>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, T32Res result) {
				if (result != null) {

					if (resultCode == 7001) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showBuyEnergyPopupWindow();
							}
						});
					} else {

						the5UserIds = result.thUserIds;
						TreasureInfo info = new TreasureInfo();
						info.latitude = (float) 0.0;
						info.longitude = (float) 0.0;
						info.placeName = "null";
						info.operateRange = (float) 0.0;
						info.treasureId = result.treasureId;
						info.reliveSeq = result.reliveSeq;
						info.name = result.treasureName;
						if (result.status == 3) {
							TreasureManager.getInstance().setFiveStatus(2);
						} else if (result.status == 1) {
							TreasureManager.getInstance().setFiveStatus(-1);
						}
						// Set before the message is sent, because the ENTER_FIVE_TREASURE_MSG case
						// reads mTreasureFive and the5UserIds.
						mTreasureFive = new Treasure(info);

						if (resultCode == 0 || resultCode == 7028) {

							Message msg = new Message();
							msg.what = ENTER_FIVE_TREASURE_MSG;
							mHandler.sendMessage(msg);

						} else {
							showToastInfo(resultMsg);
						}
					}
				}
			}
		});
	}

	/** 抢占计时宝箱 */
	private void getTimerTreasures() {
		// Same code checks as the other entry calls, except that 7028 only shows a message.
		// Success stores the box's waitTime and enters the treasure through
		// ENTER_TIMER_TREASURE_MSG.
		GameAPI.enterHuntTreasureScene(TreasureType.T_TIMER, new OnResultTListener<T32Res>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, T32Res result) {
				if (result != null) {

					if (resultCode == 7001) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showBuyEnergyPopupWindow();
							}
						});
					} else {
						if (resultCode == 7028) {
							SnatchTreasureActivity.this.getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showPopWin("正在参与五人夺宝，不能进入哦~");
								}
							});
						} else {
							Logger.i("SnatchTreasureActivity getTimerTreasures ");
							// Locks the activity, the same monitor the tick handler uses when it
							// decrements waitTime.
							synchronized (SnatchTreasureActivity.this) {
								waitTime = result.waitTime;
							}
							TreasureInfo info = new TreasureInfo();
							info.latitude = (float) 0.0;
							info.longitude = (float) 0.0;
							info.placeName = "null";
							info.operateRange = (float) 0.0;
							info.treasureId = result.treasureId;
							info.reliveSeq = result.reliveSeq;
							info.name = result.treasureName;
							mTreasuresTimer = new Treasure(info);

							Message msg = new Message();
							msg.what = ENTER_TIMER_TREASURE_MSG;
							mHandler.sendMessage(msg);

						}
					}

				}
			}
		});
	}

	/**
	 * Built in a field initializer with no Looper argument, so it binds to the thread that creates
	 * the activity, which is the main thread.
	 */
	private Handler mHandler = new Handler() {

		// Every view change that follows a network reply, timer tick or bus event happens in this
		// method.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLOSE_FIVE_TREASURE_MSG:// 收起五人夺宝提示
				if (snatch_hall_info_text.getVisibility() == View.VISIBLE) {
					snatch_hall_info_text.setVisibility(View.INVISIBLE);
				}
				if (view_five_progress.getVisibility() == View.VISIBLE) {
					view_five_progress.setVisibility(View.INVISIBLE);
				}
				break;
			case MYSTERY_TIMER_MSG:

				// Each tick takes 1000 ms off. Starting at 1500: the next tick gives 500, shown as
				// "00:00:00"; the tick after gives -500, which stops the timer, resets waitTime to
				// 0 and hides the text. A hidden text is what lets a mystery_hall tap enter the
				// box.
				synchronized (SnatchTreasureActivity.this) {
					waitTime = waitTime - 1000;
				}
				if (waitTime < 0) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					waitTime = 0;
					timer_cloud_text.setVisibility(View.INVISIBLE);
				}
				String text = "";
				if (mT3TreasureName != null && !"".equals(mT3TreasureName)) {
					text = Role.getGamePerson(timeFormat(waitTime), true) + "后开启" + mT3TreasureName;
				} else {
					text = Role.getGamePerson(timeFormat(waitTime), true) + "后开启神秘宝箱";
				}
				SpanEditText.spanText(timer_cloud_text, text);

				break;

			case ENTER_FIVE_TREASURE_MSG:// 进入五人夺宝
				// Passes the five-person type and the queue's user ids along with the treasure.
				TakeBzActivity.startActivity(mContext, mTreasureFive, TakeBzActivity.FIVE_TREASURE_TYPE, the5UserIds);

				break;

			case ENTER_TIMER_TREASURE_MSG:// 计时宝箱
				TakeBzActivity.startActivity(mContext, mTreasuresTimer);
				break;

			case UPDATE_MAIN_TREASURE_MSG:// 更新数据

				TreasureIndexInfo tInfo = (TreasureIndexInfo) msg.obj;

				// Coin and stamina are written to the role and stamina is read back, so the bar
				// shows the role's own value.
				LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(tInfo.totalCoin, tInfo.staminaRatio);
				staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();

				mUser.levle = tInfo.level;
				progress_emp.setProgress(tInfo.level);
				progress_gold.setProgress(tInfo.totalCoin);
				progress_energy.setProgress(staminaRatio);

				// 本地数据存储
				SharedPreferences.Editor editor = sharedPref.edit();
				// Caches the fresh values so the next onCreate can show them before its own
				// refresh finishes.
				editor.putInt("level", tInfo.level);
				editor.putInt("totalCoin", tInfo.totalCoin);
				editor.putInt("staminaRatio", staminaRatio);
				editor.commit();

				onLineUserNum = tInfo.t2_treasureUserNum;
				// Shows the queue prompt; the runnable posted next hides it again 4 s later. Every
				// refresh posts its own hide, so several refreshes close together queue several
				// hides.
				fiveTreasurePopInfo();

				// 4秒后收起五人夺宝提示
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = CLOSE_FIVE_TREASURE_MSG;
						mHandler.sendMessage(msg);
					}
				}, 4 * 1000);

				// t3_waitTime is taken as milliseconds. For example, 3725000 gives 3725 s, which
				// timeFormat renders as "01:02:05".
				waitTime = tInfo.t3_waitTime.intValue();

				// 计时宝箱
				mT3TreasureName = tInfo.t3_treasureName;
				String text1;
				if (mT3TreasureName != null && !"".equals(mT3TreasureName)) {
					text1 = Role.getGamePerson(timeFormat(waitTime), true) + "后开启" + mT3TreasureName;
				} else {
					text1 = Role.getGamePerson(timeFormat(waitTime), true) + "后开启神秘宝箱";
				}
				SpanEditText.spanText(timer_cloud_text, text1);
				if (timer_cloud_text.getVisibility() == View.INVISIBLE) {
					timer_cloud_text.setVisibility(View.VISIBLE);
				}
				// Only one Timer is created. Later refreshes just overwrite waitTime, which each
				// timer tick decrements by 1000 ms per second.
				if (mTimer == null) {
					mTimer = new Timer();
					// 神秘宝箱开始计时
					mTimer.schedule(new TimerTask() {
						// Fires on the Timer's own thread, first after 1 s and then every 1 s. It
						// only posts a tick, so the decrement happens on mHandler's thread.
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MYSTERY_TIMER_MSG;
							mHandler.sendMessage(msg);
						}
					}, 1000, 1000);
				}
				break;

			case ADD_RANDOM_TREASURE_MSG:
				displaySpiritNotic((Integer) msg.obj);
				break;

			case REMOVE_RANDOM_TREASURE_MSG:
				// Only a removed C box starts a new 10–20 s wait, so the C cycle repeats for the
				// life of the activity. An S box appears only when an event arrives.
				int tp = (Integer) msg.obj;
				removeRandomTreasureUI(tp);
				if (tp == 0) {
					randomTimeAddTreasure();
				}

				break;
			default:
				break;
			}
		};
	};

	/** 五人夺宝信息显示 */
	private void fiveTreasurePopInfo() {
		// The five-person state selects the text: -1 shows the invite or the number of missing
		// players, 0 shows the queue-waiting text, and any other value shows the in-progress text.
		if (TreasureManager.getInstance().getFiveStatus() == -1) {
			if (onLineUserNum == 0) {
				String text = "夺宝大比拼，点我开始";
				snatch_hall_info_text.setText(text);
				if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
					snatch_hall_info_text.setVisibility(View.VISIBLE);
				}
				setFiveProgress(0);
				view_five_progress.setVisibility(View.INVISIBLE);

			} else if (onLineUserNum > 0 && onLineUserNum <= 5) {
				// 缺几人
				String text = "夺宝五缺" + Role.getGamePerson(5 - onLineUserNum + "", true) + "，速来";
				// The expression evaluates left to right as (5 - onLineUserNum) + "". With 3
				// queued it passes "2", and three of the five queue images become visible.
				SpanEditText.spanText(snatch_hall_info_text, text);

				if (snatch_hall_info_text.getVisibility() == View.INVISIBLE) {
					snatch_hall_info_text.setVisibility(View.VISIBLE);
				}
				setFiveProgress(onLineUserNum);
				if (view_five_progress.getVisibility() == View.INVISIBLE) {
					view_five_progress.setVisibility(View.VISIBLE);
				}

			} else {
				// A count below 0 or above 5 only changes the text, and the prompt's visibility
				// stays as it was.
				Logger.i("SnatchTreasureActivity Error onLineUserNum " + onLineUserNum);
				String text = "五人夺宝大比拼，人数太多进不去啦~";
				snatch_hall_info_text.setText(text);
				setFiveProgress(0);
				view_five_progress.setVisibility(View.INVISIBLE);
			}

		} else if (TreasureManager.getInstance().getFiveStatus() == 0) {
			// 已排队
			String text = "夺宝排队等待中";
			SpanEditText.spanText(snatch_hall_info_text, text);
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

		} else {
			// 正在抢占
			String text = "夺宝火热进行中";
			SpanEditText.spanText(snatch_hall_info_text, text);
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

	/** 毫秒数转换为时:分:秒 */
	private String timeFormat(long waitTime) {

		// Splits milliseconds into hours (mod 24), minutes and seconds, padding each to two
		// digits. For example, 90000000 ms is 25 h and renders as "01:00:00".
		StringBuffer strBuf = new StringBuffer();
		int time = (int) waitTime / 1000;
		int secend = time % 60;
		int min = (time / 60) % 60;
		int hour = (time / 3600) % 24;

		if (hour < 10) {
			strBuf.append(0).append(hour).append(":");
		} else {
			strBuf.append(hour).append(":");
		}
		if (min < 10) {
			strBuf.append(0).append(min).append(":");
		} else {
			strBuf.append(min).append(":");
		}
		if (secend < 10) {
			strBuf.append(0).append(secend);
		} else {
			strBuf.append(secend);
		}
		return strBuf.toString();
	}

	/** 设置五人夺宝进度条显示: 0-5 */
	private void setFiveProgress(int progress) {

		// Clamps the value to 0–5, then shows the first progress images and hides the rest. For
		// example, 3 shows indices 0–2 and hides 3 and 4.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 5) {
			progress = 5;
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

	private void addRandomTreasureUI(int style) {

		// At most two points are ever marked used (mPointC and mPointS), so this retry loop finds
		// a free one among the twenty. The box's old point is still marked used while the new one
		// is chosen, so a box always moves to a different spot.
		int rand = (int) (Math.random() * mPArray.length);
		while (mPArray[rand].getIsUsed()) {
			rand = (int) (Math.random() * mPArray.length);
		}

		if (style == RANDOM_BOX_C) {
			if (randomC == null)
				return;
			if (mPointC != null) {
				mPointC.setIsUsed(false);
			}
			mPointC = mPArray[rand];
			// The cast requires randomC's parent to be an AbsoluteLayout. x and y place the box's
			// top-left corner at the chosen point.
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) randomC.getLayoutParams();
			param.x = mPointC.x;
			param.y = mPointC.y;
			randomC.setLayoutParams(param);
			if (randomC.getVisibility() == View.INVISIBLE) {
				randomC.setVisibility(View.VISIBLE);
			}
			mPointC.setIsUsed(true);

			Logger.i("SnatchTreasureActivity randomC x:y=" + param.x + ":" + param.y);

		}

		if (style == RANDOM_BOX_S) {
			if (randomS != null) {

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
				Logger.i("SnatchTreasureActivity randomS x:y=" + param.x + ":" + param.y);
			}
		}
	}

	/**
	 * Also hides the spirit bubble, whichever box was removed, unless it tells of a hunt.
	 */
	private void removeRandomTreasureUI(int style) {
		// Releases the point, hides the box and clears its treasure. Clearing mTreasureRandom is
		// what lets randomTimeAddTreasure schedule again.
		if (style == RANDOM_BOX_C) {
			if (mPointC != null) {
				mPointC.setIsUsed(false);
			}
			if (randomC != null) {
				if (randomC.getVisibility() == View.VISIBLE) {
					randomC.setVisibility(View.INVISIBLE);
				}
			}
			mTreasureRandom = null;
		}
		if (style == RANDOM_BOX_S) {
			if (mPointS != null) {
				mPointS.setIsUsed(false);
			}
			if (randomS != null) {
				if (randomS.getVisibility() == View.VISIBLE) {
					randomS.setVisibility(View.INVISIBLE);
				}
			}
			mTreasureRandomSvs = null;
		}
		// Assumes the spirit_bg view exists in the layout.
		if(!isHuntStatus && getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE){
			getViewById(R.id.spirit_bg).setVisibility(View.GONE);
			getViewById(R.id.text_spirit).setVisibility(View.GONE);
		}
	}

	/**
	 * Nearly every action passes treasureIsOK first. That check returns true even while it starts
	 * a reload, so the action runs alongside the refresh.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.game_return_view: {
			finish();
		}
			break;

		case R.id.active_box:
			Logger.i("SnatchTreasureActivity onClick active_box");
			treasureIsOK();
			break;
		case R.id.img_instraction://  精灵说明
			
			// Dims the whole window to half opacity behind the instruction popup. The popup's back
			// button restores full opacity.
			backgroundAlpha(0.5f);
			mPopwindow.setFocusable(true);
			mPopwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.snatch_hall:
		case R.id.snatch_hall_info_text:
			Logger.i("SnatchTreasureActivity onClick snatch_hall");
			// Joins the five-person treasure directly, without the queue-count check that the
			// queue helper makes.
			if (treasureIsOK()) {
				getFivePersonTreasures();
			}
			break;

		case R.id.mystery_hall:
			Logger.i("SnatchTreasureActivity onClick mystery_hall");
			// A visible countdown text means the box has not opened yet.
			if (timer_cloud_text.getVisibility() == View.VISIBLE) {
				showPopWin("未到宝箱开启时间，请等待宝箱开启~");
			} else {
				if (treasureIsOK()) {
					getTimerTreasures();
				}
			}
			break;
		case R.id.locked_hall:
			if (treasureIsOK()) {
				showPopWin("    暂未开放，敬请期待~    ");
			}
			break;

		case R.id.random_box_c:
			if (treasureIsOK()) {
				getRandomTreasures();
				// The request is sent first and the box hidden at once, so it cannot be tapped
				// twice. The pending 20 s removal posted by displaySpiritNotic is what restarts
				// the C cycle.
				removeRandomTreasureUI(RANDOM_BOX_C);

			}
			break;

		case R.id.random_box_s:

			if (treasureIsOK()) {
				// Any five-person state other than -1 blocks the S box.
				if (TreasureManager.getInstance().getFiveStatus() != -1) {
					showPopWin("正在参与五人夺宝，不能进入哦~");
				} else {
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
							// With no stamina, the break skips the removal below, so the S box
							// stays on screen after the buy popup appears.
							break;
						} else {
							if (mTreasureRandomSvs != null) {
								TakeBzActivity.startActivity(this, mTreasureRandomSvs);
							}
						}
					}
					removeRandomTreasureUI(RANDOM_BOX_S);
				}
			}
			break;

		case R.id.tx_coin_sta:
			// The popup is dismissed at once; the exchange's callbacks later dismiss the same
			// instance again.
			coinExStamina();// 金币兑换体力
			mBuyPop.dismiss();
			break;
		case R.id.img_use_sta:
			// The user's own uid is passed as the potion's target.
			useProp(PropsType.POTION, LocalAccountManager.getInstance().getUid()); // 食用药水

			mBuyPop.dismiss();
			break;
		case R.id.spirit_bg:// 精灵提示
		case R.id.view_spirit:
			// A hunt bubble opens the stored result. For a random bubble, the case depends on
			// randomC's visibility, mTreasureRandomSvs and israndomS: a box that has disappeared
			// gives a message, a visible C box behaves like tapping it, and an S box opens only
			// when stamina is above zero.
			if (isHuntStatus) {
				if (mTreasureResultHunt != null) {
					TakeBzActivity.startActivity(getActivity(), mTreasureResultHunt);
					if(getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE){
						getViewById(R.id.spirit_bg).setVisibility(View.GONE);
						getViewById(R.id.text_spirit).setVisibility(View.GONE);
					}
				}
			} else {
				if (treasureIsOK()) {

					if ((randomC.getVisibility() != View.VISIBLE) && (mTreasureRandomSvs == null) && (getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE)) {
						showPopWin("你动作太慢了，宝箱已经不见啦~");
					} else {
						if ((randomC.getVisibility() == View.VISIBLE) && (!israndomS)) {
							getRandomTreasures();
							removeRandomTreasureUI(RANDOM_BOX_C);
						} else {
							staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
							if (staminaRatio <= 0) {
								showBuyEnergyPopupWindow();
							} else {
								if (mTreasureRandomSvs != null && israndomS) {
									TakeBzActivity.startActivity(this, mTreasureRandomSvs);
									removeRandomTreasureUI(RANDOM_BOX_S);
									if(getViewById(R.id.spirit_bg).getVisibility() == View.VISIBLE){
										getViewById(R.id.spirit_bg).setVisibility(View.GONE);
										getViewById(R.id.text_spirit).setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void backgroundAlpha(float bgAlpha)
    {
        // Sets the window's alpha attribute, where 1.0 means fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
	/** 检测是否已登录，未加载成功时重新加载 */
	private boolean treasureIsOK() {
		// Returns false only when MainApplication's checkLogin returns true. In every other case
		// it returns true, starting a reload first if the last one did not succeed.
		boolean ret = true;
		if (MainApplication.getContext().checkLogin(getThis())) {
			ret = false;
		} else {
			if (!isLoadOK) {
				updateMainTreasuresInfo();
				ret = true;
			}
		}
		return ret;

	}

	/**
	 * Shows the bubble if it is GONE and sets its text for the given style. For C and S it also
	 * places the box and schedules its removal after 20 s or 60 s. A hunt bubble gets no box and
	 * no timed removal.
	 */
	private void displaySpiritNotic(final int style) {

		if (getViewById(R.id.spirit_bg) != null && getViewById(R.id.spirit_bg).getVisibility() == View.GONE) {
			getViewById(R.id.spirit_bg).setVisibility(View.VISIBLE);
			getViewById(R.id.text_spirit).setVisibility(View.VISIBLE);
		}

		String str = "";
		// Reset on every call, so only a TREASURE_HUNT bubble leaves hunt mode on. A hunt leaves
		// israndomS as it was.
		isHuntStatus = false;
		if (style == TREASURE_HUNT) {// 夺宝奇兵
			str = mUserNameHunt + "挖到大宝,打劫!";
			isHuntStatus = true;
		} else if (style == RANDOM_BOX_C) {
			str = "主人,发现有新的宝藏!";
			israndomS = false;
		} else {
			str = mUserName + "在偷挖宝,抢啊!";
			israndomS = true;
		}

		// Appends the current local time, for example "(14:05:09)".
		DateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
		str += "("+ df.format(new Date()) +")";
	
		if(str != null &&  getViewById(R.id.text_spirit) != null){
			((TextView) getViewById(R.id.text_spirit)).setText(str);

		}
		if (style != TREASURE_HUNT) {
			addRandomTreasureUI(style);
			int delay = 20 * 1000;
			if (RANDOM_BOX_S == style) {
				delay = 60 * 1000;
			}

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (threadStatus) {
						Message msg = new Message();
						msg.obj = style;
						msg.what = REMOVE_RANDOM_TREASURE_MSG;
						mHandler.sendMessage(msg);
					}
				}
			}, delay);
		}

	}

	/** 接收宝藏事件，通知UI更新 */
	private MessageBus.UIReceiver mReceiver = new MessageBus.UIReceiver() {
		// Bus events only update fields and then post to mHandler, which draws the result.
		@Override
		public void onReceive(MMessage message) {
			switch (message.what()) {
			case GlobalConstant.EVENT_BZ_OVER: {// EVENT_BZ_OVER，取宝结束
				TreasureResult result = (TreasureResult) message.obj();
				Logger.i("EVENT_BZ_OVER");
				// Reacts only when the event names a user with a positive id. The location fields
				// are set on the TreasureInfo inside the event's own result, which
				// mTreasureResultHunt also refers to.
				if (result.treasureUser != null && result.treasureUser.getId() > 0) {
					mUserNameHunt = result.treasureUser.nickname;
					mTreasureResultHunt = result;
					if (result.treasure != null) {
						TreasureInfo info = result.treasure;
						info.latitude = (float) 0.0;
						info.longitude = (float) 0.0;
						info.placeName = "null";
						info.operateRange = (float) 0.0;
						mTreasureHunt = new Treasure(info);
					}

					Message msg = new Message();
					msg.obj = TREASURE_HUNT;
					msg.what = ADD_RANDOM_TREASURE_MSG;
					mHandler.sendMessage(msg);
				}

			}
				break;
			case GlobalConstant.EVENT_BZ_START: {// 有人在挖宝，通知UI
				// Reads the treasure and user without null checks. mTreasureRandomSvs is set
				// before the post, so an S box tap always finds it.
				TreasureResult tR = (TreasureResult) message.obj();
				TreasureInfo info = tR.treasure;
				mUserName = tR.treasureUser.nickname;
				info.latitude = (float) 0.0;
				info.longitude = (float) 0.0;
				info.placeName = "null";
				info.operateRange = (float) 0.0;
				mTreasureRandomSvs = new Treasure(info);

				Message msg = new Message();
				// 显示RANDOM_BOX_S
				msg.obj = RANDOM_BOX_S;
				msg.what = ADD_RANDOM_TREASURE_MSG;
				mHandler.sendMessage(msg);

			}
				break;

			default:
				break;
			}
		}
	};

	public static void startActivity(Context context) {
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		Intent it = new Intent(context, SnatchTreasureActivity.class);
		if (!(context instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	/** 测试宝箱坐标 */
	private void randomBoxTestCode() {

		mView = getViewById(R.id.main_view);
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Logger.i("SnatchTreasureActivity onTouchEvent x:y=" + screenWidth / motionEvent.getX() + ":" + screenHeight / motionEvent.getY());
				return false;
			}
		});

		for (int i = 0; i < mPArray.length; i++) {

			TextView img = new TextView(this);
			img.setText(i + "");

			AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(50, 50, 0, 0);
			param.x = mPArray[i].x;
			param.y = mPArray[i].y;
			mView.addView(img, param);

		}

	}

	/**
	 * A fixed screen position plus a flag marking it as occupied by a box, so that
	 * addRandomTreasureUI never stacks the two boxes.
	 */
	private class BXPoint {
		private int x;
		private int y;

		private Boolean isUsed = false;

		public BXPoint(int x1, int y1) {
			x = x1;
			y = y1;
		}

		public void setPoint(int x1, int y1) {
			x = x1;
			y = y1;
		}

		public void setIsUsed(Boolean b) {
			isUsed = b;
		}

		public Boolean getIsUsed() {
			return isUsed;
		}

	}

}
