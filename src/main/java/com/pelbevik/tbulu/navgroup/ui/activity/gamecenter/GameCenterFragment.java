/*
 * Shows the game-center tab: the treasure count, coin total and level badge, a spirit bubble
 * announcing random treasures, entry points to the treasure games and shop, and a scrolling ad
 * strip. Each resume of a logged-in user does three things: it registers for random-treasure bus
 * messages, requests the index info from GameAPI and loads ads. Network callbacks pass their
 * results to Handlers, and all view updates happen inside those Handlers. The bus, the Handlers
 * and the click handler share staminaRatio and mTreasureRandom. A bus message with positive
 * stamina fetches a treasure and shows the bubble, and tapping the bubble opens that treasure.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.GameAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.fragment.BaseFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.CrazyTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.SearchTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.SnatchTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.ShopActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.ScrollScreenView;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GameCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Message codes for the two Handlers; GET_RENDOM_TREASURE (1) is read by mHandler, where 1
	 * shows the spirit notice, not by the main-info handler.
	 */
	private final static int GET_MAIN_INFO_MSG = 0;// 更新精力值以及金币
	private final static int GET_RENDOM_TREASURE = 1;// 获取随机宝藏

	private FiledImgLoader imgLoader;
	/**
	 * Holds three placeholder strings.
	 */
	private String[] mSpiritInfo = { " ", " ", " " };
	private LinearLayout gamec_snatch_treasure;
	private ImageView spirit_bg;
	private TextView tv_pazzel_crazy, tv_gold, tv_treasure, text_spirit;
	private RoleImageView ivUser;
	private TextView ivUser_tv;
	/**
	 * Last known stamina, overwritten by the user record, the index response and each bus message;
	 * clicks on the spirit bubble are gated on it being above 0.
	 */
	private int staminaRatio;
	private User mUser;

	protected ScrollScreenView adView;
	/**
	 * Set to false to stop loadAdList and fillAd from showing the ad strip.
	 */
	protected boolean isShowAd = true;
	private SharedPreferences sharedPref;

	@Override
	protected String getPageTag() {
		return "趣玩页签";
	}

	@Override
	protected String getLogTag() {
		return "GameCenterFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gamecenter;
	}

	@Override
	protected void initViews() {
		super.initViews();
		tv_treasure = getViewById(R.id.tv_treasure);
		ivUser_tv = getViewById(R.id.ivUser_tv);
		// Visitors get no level badge.
		if (LocalAccountManager.getInstance().isVisistor()) {
			ivUser_tv.setVisibility(View.GONE);
		}
		ivUser = getViewById(R.id.ivUser);
		ivUser.setSmallFrame();
		mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		imgLoader = new FiledImgLoader(getContentView());
		// With no logged role, staminaRatio keeps its default 0, so the spirit bubble only toasts
		// until a response or bus message sets it.
		if (mUser != null)
			staminaRatio = mUser.getStamina();
		gamec_snatch_treasure = getViewById(R.id.gamec_snatch_treasure);
		tv_pazzel_crazy = getViewById(R.id.tv_pazzel_crazy);
		spirit_bg = getViewById(R.id.spirit_bg);
		text_spirit = getViewById(R.id.text_spirit);
		tv_gold = getViewById(R.id.tv_gold);
		// Only read here, under key "staminaRatio", to choose between refreshing info and opening
		// the treasure on a bubble tap.
		sharedPref = getActivity().getSharedPreferences("game_progress", Context.MODE_PRIVATE);
		batchClick(GameCenterFragment.this, R.id.gamec_snatch_treasure, R.id.view_spirit, R.id.spirit_bg,
				R.id.gamec_buried_treasure, R.id.gamec_search_treasure, R.id.shopCenter, R.id.ivUser, R.id.tv_pazzel_crazy);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void updateMainTreasuresInfo() {
		// Requests the index info; success is handed to the main Handler so the text views are
		// updated by handleMessage rather than by the callback.
		GameAPI.getTreasureIndexInfo(new UINotifyListener<TreasureIndexInfo>() {


			@Override
			protected void onSucceed(TreasureIndexInfo object) {

				super.onSucceed(object);
				Message msg = new Message();
				msg.what = UPDATE_MAIN_TREASURE_MSG;
				msg.obj = object;
				handler.sendMessage(msg);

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

	/**
	 * Read only by the `handler` field, so its equal value to GET_RENDOM_TREASURE causes no clash.
	 */
	private final static int UPDATE_MAIN_TREASURE_MSG = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MAIN_TREASURE_MSG:
				TreasureIndexInfo tInfo = (TreasureIndexInfo) msg.obj;
				// Stores the new stamina on the account role, then reads it back, so the field
				// matches whatever setCoinSta keeps.
				LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(null, tInfo.staminaRatio);
				staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
				mUser.levle = tInfo.level;
				// The treasure count comes from the account role, not from tInfo.
				tv_treasure.setText(String.valueOf(LocalAccountManager.getInstance().getLoggedAccountRole()
						.getTreasuresNum()));
				ivUser_tv.setText(LocalAccountManager.getInstance().getLoggedAccount().user.getLevel());
				tv_gold.setText(tInfo.totalCoin.toString());

				break;

			}
		}

	};

	@Override
	public void _onResume() {
		// All setup below runs only when a role is logged in, so visitors see no avatar, info
		// refresh or ads.
		super._onResume();
	
		User mAccount = LocalAccountManager.getInstance().getLoggedAccountRole();
		if (mAccount != null) {
			ivUser.setRole(imgLoader, mAccount);
			// 随机宝藏消息、精灵提示消息
			MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.MSG_RANDOM_TREASURE, GlobalConstant.MSG_RANDOM_TREASURE_RM);
			updateMainTreasuresInfo();
			Logger.i("用户id=="+LocalAccountManager.getInstance().getLoggedAccountRole().getId());
			if (adView != null)
				adView.onResume();
			loadAdList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (adView != null)
			adView.onPause();
	}

	@Override
	public void onDestroy() {
		// Removes the bus receiver before the fragment is torn down, so no random-treasure message
		// reaches its views afterwards.
		MessageBus.getBusFactory().unregister(mEventReceiver, GlobalConstant.MSG_RANDOM_TREASURE, GlobalConstant.MSG_RANDOM_TREASURE_RM);
		super.onDestroy();
	}

	/**
	 * Receives GET_RENDOM_TREASURE from getRandomTreasures, showing the bubble stamped with the
	 * current time.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
				break;
			case 1:
				displaySpiritNotic("主人，发现有新的宝藏！", 0);
				break;
			default:
				break;
			}
		}
	};
	private Treasure mTreasureRandom;

	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {

		private static final long serialVersionUID = 2477510284535233667L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case GlobalConstant.MSG_RANDOM_TREASURE:// 随机宝藏
				// The message's arg1 carries the current stamina; it replaces the field even when
				// it is 0, which later blocks bubble taps.
				staminaRatio = message.arg1();
				Logger.i("GameCenterFragment GlobalConstant.MSG_RANDOM_TREASURE "+staminaRatio);
				if (staminaRatio > 0) {
					getRandomTreasures();
				}
				break;
			case GlobalConstant.MSG_RANDOM_TREASURE_RM:// 隐藏精灵提示
				if (null != spirit_bg) {
					if (spirit_bg.getVisibility() == View.VISIBLE) {
						spirit_bg.setVisibility(View.GONE);
						text_spirit.setVisibility(View.GONE);
					}
				}
				break;
			}

		}
	};

	private void getRandomTreasures() {
		// The response carries only the treasure id, relive sequence and name, so the location
		// fields are filled with fixed zeros and a literal "null" text before wrapping it in a
		// Treasure.
		GameAPI.enterHuntTreasureScene(TreasureType.T_RANDOM, new OnResultTListener<T32Res>() {
			@Override
			public void onResponse(short serialNo, int errorCode, String errorDesc, T32Res t32) {
				if (t32 != null) {
					TreasureInfo info = new TreasureInfo();
					info.latitude = 0f;
					info.longitude = 0f;
					info.placeName = "null";
					info.operateRange = 0f;
					info.treasureId = t32.treasureId;
					info.reliveSeq = t32.reliveSeq;
					info.name = t32.treasureName;
					// Kept for the bubble tap, which opens TakeBzActivity with it.
					mTreasureRandom = new Treasure(info);
					Message msg = new Message();
					msg.what = GET_RENDOM_TREASURE;
					mHandler.sendMessage(msg);
					
				}
			}
		});
	}

	private void displaySpiritNotic(String notic, int flag) {
		if (null != spirit_bg) {
			if (spirit_bg.getVisibility() == View.GONE) {
				spirit_bg.setVisibility(View.VISIBLE);
				text_spirit.setVisibility(View.VISIBLE);
			}
		}
		// Appends the current time, for example "主人，发现有新的宝藏！(14:05:09)", so repeated notices can
		// be told apart.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String noticeText = notic + "(" + formatter.format(new Date()) + ")";

		if (noticeText != null && null != text_spirit) {
			text_spirit.setText(noticeText);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivUser:
			if (!MainApplication.getContext().checkLogin(getThis())) {
				UserInfoActivity.startFriendActivity(getActivity(), LocalAccountManager.getInstance()
						.getLoggedAccountRole());
			}
			break;
		case R.id.shopCenter:
			ShopActivity.startActivity(getActivity(), true);
			break;
		case R.id.gamec_buried_treasure:// 找宝藏
			if (!MainApplication.getContext().checkLogin(getThis())) {
				CrazyTreasureActivity.startActivity(getActivity());
			}
			break;
		case R.id.gamec_search_treasure:// 搜索宝藏
			if (!MainApplication.getContext().checkLogin(getThis())) {
				SearchTreasureActivity.startActivity(getActivity());
			}
			break;
		case R.id.tv_pazzel_crazy:
		case R.id.gamec_snatch_treasure:
			Logger.i("GameCenterFragment onClick snatch_hall");
			SnatchTreasureActivity.startActivity(getActivity());
			break;
		case R.id.spirit_bg:
			Logger.i("GameCenterFragment onClick spirit_bg");
			// With no stamina the tap toasts and leaves the bubble showing.
			if (0 >= staminaRatio) {
				showToastInfo("没有体力了，休息一下吧");
				break;
			}
			if(staminaRatio > 0 && mTreasureRandom !=null){
				// With no stored value the tap only refreshes the index info; otherwise it opens
				// the random treasure. Either way, the bubble is hidden below.
				if(sharedPref.getInt("staminaRatio", -1) == -1){
					updateMainTreasuresInfo();
				}else{
					TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
				}
			}
				
			if (null != spirit_bg) {
				if (spirit_bg.getVisibility() == View.VISIBLE) {
					spirit_bg.setVisibility(View.GONE);
					text_spirit.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	// =========================广告======================

	/**
	 * 加载广告列表数据
	 */
	private void loadAdList() {
		// adView is assigned only in fillAd, so after one fill, later resumes skip reloading.
		if (!isShowAd || adView != null)
			return;

		// 优先从缓存读取，否则获取最新
		if (ActiveManager.getInstance().isAdFill()) {
			// Uses the cached list when ActiveManager reports one; otherwise it fetches and fills
			// from the callback.
			fillAd(ActiveManager.getInstance().getScrollList(null));
		} else {
			ActiveManager.getInstance().getScrollList(new UINotifyListener<List<ActivityScrollSimpleInfo>>() {
				@Override
				protected void onSucceed(List<ActivityScrollSimpleInfo> result) {
					fillAd(result);
				}
			});
		}
	}

	private void fillAd(List<ActivityScrollSimpleInfo> result) {
		// Repeats the guard because the asynchronous callback can arrive after a fill or after ads
		// are turned off.
		if (!isShowAd || adView != null)
			return;
		adView = getViewById(R.id.ad_scrollview);
		getViewById(R.id.gamec_ad).setVisibility(View.VISIBLE);
		adView.setData(result);
	}

}
