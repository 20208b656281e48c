/*
 * Drives the game tab: it shows the logged-in role's avatar, level, treasure count and coins, and
 * offers a random-treasure bubble. On resume it registers a MessageBus receiver, asks GameAPI for
 * the summary and loads the ad banner. The network callback hands the summary to a Handler, and
 * the view updates happen there. A stamina message above zero makes it fetch a random treasure,
 * keep it in mTreasureRandom and show a timestamped bubble. Tapping the bubble opens the
 * collection screen, but only once a progress value has been stored in shared preferences.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.app.Activity;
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

public class QuWanFragment extends BaseFragment implements View.OnClickListener {

	private final static int GET_MAIN_INFO_MSG = 0;
	/**
	 * Messages for mHandler. The value 1 equals UPDATE_MAIN_TREASURE_MSG, but the two go to
	 * different Handlers, so they never clash.
	 */
	private final static int GET_RENDOM_TREASURE = 1;

	/** 体力变化消息 */
	private final static int STAMINA_RATIO_MSG = GlobalConstant.MSG_RANDOM_TREASURE;
	/** 隐藏智体提示消息 */
	private final static int SHOW_SPIRIT_MAIN_MSG = GlobalConstant.MSG_RANDOM_TREASURE_RM;

	/** 页面上所有控件对象 */
	private TextView tv_treasure;
	private TextView ivUser_tv;
	private RoleImageView ivUser;
	private User mUser;
	private FiledImgLoader imgLoader;
	
	//智体显示
	private LinearLayout gamec_snatch_treasure;
	private TextView tv_pazzel_crazy;
	private ImageView spirit_bg;
	/**
	 * Set from the role in initViews, then overwritten by the summary Handler and by the bus. It
	 * decides whether a random treasure is fetched and what a bubble tap does.
	 */
	private int staminaRatio;
	private TextView text_spirit;
	/**
	 * Opened on the "game_progress" file. Only the key "staminaRatio" is read, with -1 meaning it
	 * was never stored.
	 */
	private SharedPreferences sharedPref;
	private String mSpiritInfo[]={" "," "," ",};
	/** 金币 */
	private TextView tv_gold;

	/**
	 * 更新主页面宝箱数和个人信息
	 */
	private final static int UPDATE_MAIN_TREASURE_MSG = 1;

	/**
	 * Stays null until fillAd runs. Once it is set, loadAdList and fillAd do nothing more.
	 */
	protected ScrollScreenView adView;

	@Override
	protected String getPageTag() {
		return "趣玩页签";
	}

	@Override
	protected String getLogTag() {
		return "QuWanFragment";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gamecenter;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		tv_treasure = (TextView) getViewById(R.id.tv_treasure);
		ivUser_tv = (TextView) getViewById(R.id.ivUser_tv);
		if (LocalAccountManager.getInstance().isVisistor()) {//游客隐藏等级
			ivUser_tv.setVisibility(View.GONE);
		}
		ivUser = (RoleImageView) getViewById(R.id.ivUser);
		ivUser.setSmallFrame();
		mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		// Bound to the content view and used in _onResume to draw the avatar.
		imgLoader = new FiledImgLoader(getContentView());
		if (mUser != null) {
			staminaRatio = mUser.getStamina();
		}
		gamec_snatch_treasure = (LinearLayout) getViewById(R.id.gamec_snatch_treasure);
		tv_pazzel_crazy = (TextView) getViewById(R.id.tv_pazzel_crazy);
		spirit_bg = (ImageView) getViewById(R.id.spirit_bg);
		text_spirit = (TextView) getViewById(R.id.text_spirit);
		
		tv_gold = (TextView) getViewById(R.id.tv_gold);
		// Needs an attached activity, because getActivity() is dereferenced directly.
		sharedPref = getActivity().getSharedPreferences("game_progress",Activity.MODE_PRIVATE);
		batchClick(this,R.id.gamec_snatch_treasure,R.id.view_spirit,R.id.spirit_bg,R.id.gamec_buried_treasure,
				R.id.gamec_search_treasure, R.id.shopCenter, R.id.ivUser, R.id.tv_pazzel_crazy);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * handler中执行Ui.带ui的执行都放在handle
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MAIN_TREASURE_MSG:
				// Writes the coins and stamina into the account role first, then reads the stamina
				// back, so staminaRatio matches what the role stores.
				TreasureIndexInfo tInfo = (TreasureIndexInfo) msg.obj;
				LocalAccountManager.getInstance().getLoggedAccountRole()
						.setCoinSta(tInfo.totalCoin, tInfo.staminaRatio);
				staminaRatio = LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
				mUser.levle = tInfo.level;
				// 寻宝个人信息头像栏宝箱数
				tv_treasure.setText(String.valueOf(LocalAccountManager.getInstance().getLoggedAccountRole()
						.getTreasuresNum()));
				// The level label is read from the logged account's user, not from tInfo.level,
				// which only goes into mUser.
				ivUser_tv.setText(LocalAccountManager.getInstance().getLoggedAccount().user.getLevel());

				tv_gold.setText(tInfo.totalCoin.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 随机宝藏对象
	 */
	private Treasure mTreasureRandom;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_RENDOM_TREASURE:
				displaySpiritNotic("主人，发现有新的宝藏！",0); 
				break;
			case GET_MAIN_INFO_MSG:
				TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新主页面宝箱数和个人信息
	 */
	private void updateMainTreasuresInfo() {
		// On success the result is wrapped in a Message for handler. The onError and onPostExecute
		// overrides only call super, so a failed call leaves the views as they were.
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

	@Override
	public void _onResume() {
		super._onResume();
		// 显示主页面个人信息---------
		User mAccount = LocalAccountManager.getInstance().getLoggedAccountRole();
		// Without a role the method returns early, so the avatar, bus registration, summary
		// refresh and ads are all skipped.
		if (mAccount == null) {
			return;
		}
		ivUser.setRole(imgLoader, mAccount);
		// Registers for both stamina and hide-bubble messages. The matching unregister is in
		// onDestroy, so the receiver stays active while the fragment is paused.
		MessageBus.getBusFactory().register(mEventReceiver, STAMINA_RATIO_MSG,SHOW_SPIRIT_MAIN_MSG);
		updateMainTreasuresInfo();
		Logger.i("用户id=="+LocalAccountManager.getInstance().getLoggedAccountRole().getId());
		if(adView!=null){
			adView.onResume();
		}
	    loadAdList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(adView!=null){
			adView.onPause();
		}
	}
	
	@Override
	public void onDestroy() {
		MessageBus.getBusFactory().unregister(mEventReceiver, STAMINA_RATIO_MSG,SHOW_SPIRIT_MAIN_MSG);
		 
		super.onDestroy();
	}
	 
	/**
	 * 监听智体的变化
	 */
	private MessageBus.UIReceiver mEventReceiver = new MessageBus.UIReceiver() {
		private static final long serialVersionUID = 2477510284535233667L;

		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
			case STAMINA_RATIO_MSG://主页面
				// arg1 carries the new stamina. For example, 3 triggers a random-treasure fetch,
				// while 0 only stores the value.
				staminaRatio = message.arg1();
				Logger.i("QuWanFragment GlobalConstant.MSG_RANDOM_TREASURE "+staminaRatio);
				if (staminaRatio > 0) {// 能随即读取宝藏
					getRandomTreasures();
				}
				break;
			case SHOW_SPIRIT_MAIN_MSG://隐藏智体提示
				// Hides the bubble and its text together, and only when the bubble is currently
				// visible.
				if (spirit_bg != null && spirit_bg.getVisibility() == View.VISIBLE) {
					spirit_bg.setVisibility(View.GONE);
					text_spirit.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取随机宝藏id、和，宝藏名称
	 */
	private void getRandomTreasures() {
		// A null result does nothing, so mTreasureRandom keeps any earlier treasure.
		GameAPI.enterHuntTreasureScene(TreasureType.T_RANDOM, new OnResultTListener<T32Res>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, T32Res result) {
				if (result != null) {
					TreasureInfo info = new TreasureInfo();
					// This treasure has no location: latitude, longitude and range are zero and
					// the place name is fixed text. Only the id, relive sequence and name come
					// from the response.
					info.latitude = 0f;
					info.longitude = 0f;
					info.placeName = "null";
					info.operateRange = 0f;
					info.treasureId = result.treasureId;
					info.reliveSeq = result.reliveSeq;
					info.name = result.treasureName;
					mTreasureRandom = new Treasure(info);
					// The bubble is not shown from this callback. It is posted to mHandler, which
					// shows it in handleMessage.
					Message msg = new Message();
					msg.what = GET_RENDOM_TREASURE;
					mHandler.sendMessage(msg);
				}

			}
		});
	}
	
	/**
	 * 智体冒泡提示
	 */
	private void displaySpiritNotic(final String str, final int style) {
		// Shows the bubble and its text if they were hidden, then always updates the text.
		if (spirit_bg != null && spirit_bg.getVisibility() == View.GONE) {
			spirit_bg.setVisibility(View.VISIBLE);
			text_spirit.setVisibility(View.VISIBLE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// Appends the current time, for example "主人，发现有新的宝藏！(09:30:00)".
		String fin_notic = str + "(" + sdf.format(new Date()) + ")";
		if (fin_notic != null && text_spirit != null) {
			text_spirit.setText(fin_notic);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivUser:
			// checkLogin gates navigation here and in the two treasure cases: the screen opens
			// only when it returns false.
			if (!MainApplication.getContext().checkLogin(getThis())) {
				UserInfoActivity.startFriendActivity(getActivity(), LocalAccountManager.getInstance()
						.getLoggedAccountRole());
			}
			break;
		case R.id.shopCenter:
			ShopActivity.startActivity(getActivity(),true);
			break;

		case R.id.gamec_buried_treasure:
			// 藏宝页面
			if (!MainApplication.getContext().checkLogin(getThis())) {
				CrazyTreasureActivity.startActivity(getActivity());
			}
			break;
		case R.id.gamec_search_treasure:
			// 寻宝页面
			if (!MainApplication.getContext().checkLogin(getThis())) {
				SearchTreasureActivity.startActivity(getActivity());
			}
			break;
		case R.id.gamec_snatch_treasure:
		// Both ids open the same screen without a login check.
		case R.id.tv_pazzel_crazy:
			Logger.i("QuWanFragment onClick snatch_hall");
			SnatchTreasureActivity.startActivity(getActivity());
			break;
		case R.id.spirit_bg:
			Logger.i("QuWanFragment onClick spirit_bg");
			// With no stamina only a toast is shown. The bubble is still hidden further down.
			if(staminaRatio<=0){
				showToastInfo("没有体力了，休息一下吧");
			}else{
				if (staminaRatio > 0 && mTreasureRandom != null) {// 体力够，宝藏数据取得
					// -1 means the key was never written; in that case the summary is refreshed
					// instead of opening the collection screen. Nothing shown here writes this
					// key.
					int mFlag = sharedPref.getInt("staminaRatio", -1);
					if(mFlag==-1){//游戏进度，未更新
						updateMainTreasuresInfo();
					}else{//去，宝藏收集页面
						TakeBzActivity.startActivity(getActivity(), mTreasureRandom);
					}
				}
			}
			// Runs after every bubble tap, whichever branch was taken.
			if (spirit_bg != null && spirit_bg.getVisibility() == View.VISIBLE) {
				spirit_bg.setVisibility(View.GONE);
				text_spirit.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * Setting this false stops both loadAdList and fillAd from touching the ad views.
	 */
	protected boolean isShowAd = true;
	private void loadAdList()
	{
		if(isShowAd && adView == null)
		{
			// When the manager reports the list as filled, the return value of getScrollList(null)
			// is used directly; otherwise the list arrives later through the listener.
			if(ActiveManager.getInstance().isAdFill())
				fillAd(ActiveManager.getInstance().getScrollList(null));
			else
				ActiveManager.getInstance().getScrollList(new UINotifyListener<List<ActivityScrollSimpleInfo>>(){

				@Override
				protected void onSucceed(List<ActivityScrollSimpleInfo> object) {
					fillAd(object);
				}
			});
		}
	}
	
	private void fillAd(List<ActivityScrollSimpleInfo> list)
	{
		// Checked again because the listener may fire after the banner was already filled, and the
		// banner must be set up only once.
		if(isShowAd && adView == null)
		{
			adView = (ScrollScreenView) getViewById(R.id.ad_scrollview);
			// Makes the ad container visible before the scroll view gets its data.
			getViewById(R.id.gamec_ad).setVisibility(View.VISIBLE);
			adView.setData(list);
		}
	}
}
