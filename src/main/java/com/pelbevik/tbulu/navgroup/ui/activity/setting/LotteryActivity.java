/*
 * Runs a lucky-draw screen: start type 0 shows a share-prompt layout, and start type 1 shows a
 * prize plate that spins while a draw request runs. handIntent reads the launch extras into
 * fields, initViews inflates one of two ViewStubs from them, and onClick drives everything after
 * that. The start button's tag carries the draw state: 0 means no draw yet, and 1 means a no-win
 * result was shown, so the next tap follows shareRes instead. A win reveals a contact form whose
 * input is validated and submitted with the same lotteryId. The static ISShow flag blocks new
 * launches until onDestroy clears it.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.LotteryDraw;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

public class LotteryActivity extends BaseActivity {
	/**
	 * Shared by every launch: startActivity sets it and returns early while it is set, and only
	 * onDestroy resets it.
	 */
	private static boolean ISShow = false;

	private ImageView iv_lottery_plate;

	private TextView tv_lottery_start;

	private RelativeLayout rl_lottery, rl_lottery_contact;

	private EditText et_lottery_contact;

	private Button btn_lottery_send;

	/**
	 * startType picks the inflated stub (0 share prompt, 1 plate), shareType is sent with the draw
	 * request, and shareRes picks the button's target after a no-win (0 app share, 1 group share,
	 * 3 close).
	 */
	private byte startType, shareType, shareRes;

	/**
	 * Sent both with the draw request and with the contact submission; it is 0 when the extra is
	 * absent.
	 */
	private long lotteryId;

	private TextView tv_lottery_info;
	private ViewStub vs_lottery_main, vs_lottery_gc;

	private Active mActive;

	private TextView tv_lottery_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView, and
        // only when the smart-bar check passes.
        if(MeizuUtil.isHaveSmartBar()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
		super.onCreate(savedInstanceState);
		// handIntent fills the fields that initViews and onClick read, so it has to run before
		// initViews.
		if (!handIntent()) {
			finish();
		} else {
			setContentView(R.layout.activity_lottery_main);
			// Both stubs are looked up, but initViews inflates only one, so views from the other
			// stub (such as iv_lottery_plate in type 0) stay unbound.
			vs_lottery_main = (ViewStub) findViewById(R.id.lottery_content);
			vs_lottery_gc = (ViewStub) findViewById(R.id.lottery_gc);
			initViews(startType);
		}
	}

	/**
	 * The 5000 ms delay lets the spin run visibly before it is stopped; setting the tag to 1 makes
	 * the next tap route by shareRes instead of drawing again.
	 */
	private void showNoResult() {
		iv_lottery_plate.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_lottery_plate.clearAnimation();
				tv_lottery_start.setTag(1);
				// Contact and info views are looked up here because initViews does not bind them.
				rl_lottery_contact = (RelativeLayout) findViewById(R.id.rl_lottery_contact);
				rl_lottery_contact.setVisibility(View.GONE);
				iv_lottery_plate.setImageResource(R.drawable.ic_unbingo);
				tv_lottery_info = (TextView) findViewById(R.id.tv_lottery_info);
				tv_lottery_info.setText("很遗憾,这次没有中奖!\n每天使用不同的方式分享," +
						"\n都会有一次抽奖的机会哦!");
				tv_lottery_start.setEnabled(true);
				tv_lottery_start.setText("继续分享");
			}
		}, 5 * 1000);
	}

	/**
	 * Uses the same 5000 ms delay as showNoResult, hides rl_lottery, shows the contact form and
	 * puts the result text in the info view.
	 */
	private void showResult(final String result) {
		iv_lottery_plate.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_lottery_plate.clearAnimation();
				rl_lottery.setVisibility(View.GONE);
				rl_lottery_contact = (RelativeLayout) findViewById(R.id.rl_lottery_contact);
				rl_lottery_contact.setVisibility(View.VISIBLE);
				iv_lottery_plate.setImageResource(R.drawable.ic_bingo);
				tv_lottery_info = (TextView) findViewById(R.id.tv_lottery_info);
				tv_lottery_info.setText(result);
				et_lottery_contact = (EditText) findViewById(R.id.et_lottery_contact);
				btn_lottery_send = (Button) findViewById(R.id.btn_lottery_send);
				// Pre-fills the contact field with the account's phone only when one is bound;
				// otherwise the field stays empty.
				if (LocalAccountManager.getInstance().getLoggedAccountRole().isBindPhone()) {
					et_lottery_contact.setText(LocalAccountManager.getInstance().getLoggedAccountRole().getPhone());
				}
			}
		}, 5 * 1000);
	}

	/**
	 * Values other than 0 and 1 inflate nothing.
	 */
	private void initViews(byte start_type) {
		switch (start_type) {
		case 0:
			vs_lottery_gc.inflate();
			tv_lottery_details = (TextView) findViewById(R.id.tv_lottery_details);
			// setFlags replaces all paint flags with the underline flag alone.
			tv_lottery_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			break;
		case 1:
			vs_lottery_main.inflate();
			iv_lottery_plate = (ImageView) findViewById(R.id.iv_lottery_plate);
			tv_lottery_start = (TextView) findViewById(R.id.tv_lottery_start);
			rl_lottery = (RelativeLayout) findViewById(R.id.rl_lottery);
			// Tag 0 means no draw yet; onClick unboxes it as an Integer.
			tv_lottery_start.setTag(0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lottery_share:
			ShareActivity.startAppActivity(getActivity());
			finish();
			break;
		case R.id.tv_lottery_cancle:
			finish();
			break;
		case R.id.tv_lottery_details:
			// Brief highlight as tap feedback, cleared by the runnable posted 500 ms later.
			tv_lottery_details.setBackgroundColor(getResources().getColor(R.color.bg_app_style_all));
			NewsInfoActivity.startActivity(getActivity(), "http://www.outdoor-app.example/app/qwcj.htm"
					, "抽奖详情");
			tv_lottery_details.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_lottery_details.setBackgroundColor(Color.TRANSPARENT);
				}
			},500);
			break;
		case R.id.tv_lottery_start:
			int type = (Integer) tv_lottery_start.getTag();
			if (type == 0) {
				// Checked before the button is disabled and the animation starts, so an offline
				// tap leaves the screen usable.
				if (!NetworkStateReceiver.isNetEnable()) {
					showToastInfo("亲,你的网络不太给力哟~");
					tv_lottery_start.setEnabled(true);
					break;
				}
				// Blocks a second draw while the request runs; showNoResult enables it again.
				tv_lottery_start.setEnabled(false);
				Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.loading);
				LinearInterpolator interpolator = new LinearInterpolator();
				animation.setInterpolator(interpolator);
				iv_lottery_plate.startAnimation(animation);
				// winningNumber 0 shows the no-win screen, and a positive value shows a win with
				// info as its text; a negative value matches neither branch.
				SystemAPI.startLottery(shareType, lotteryId, new UINotifyListener<LotteryDraw>() {
					@Override
					protected void onSucceed(LotteryDraw object) {
						int result = object.winningNumber;
						String resultInfo = object.info;
						if (result == 0) { // 无结果
							showNoResult();
						} else if (result > 0) {
							showResult(resultInfo);
						}
					}

					@Override
					protected void onError(Object object) {
						// Request errors are shown as a no-win and logged.
						showNoResult();
						Logger.d("--->"+object);
					}
				});
			} else {
				// shareRes values other than 0, 1 and 3 match no case, and the screen stays open.
				switch (shareRes) {
				case 0:
					ShareActivity.startAppActivity(getActivity());
					finish();
					break;
				case 1:
					ShareActivity.startGroupActivity(getActivity(), mActive);
					finish();
					break;
				case 3:
					finish();
					break;
				}
			}
			break;
		case R.id.btn_lottery_send:
			btn_lottery_send = (Button) findViewById(R.id.btn_lottery_send);
			// Disabled for the validation and the request; enabled again on invalid input, when
			// offline, or in onPostExecute.
			btn_lottery_send.setEnabled(false);
			hideSoftPan();
			String contact = et_lottery_contact.getText().toString();
			// The contact is accepted if any one of the three Utils.Valider checks passes.
			if (Utils.Valider.isEmail(contact) 
					|| Utils.Valider.isMobileNO(contact)
					|| Utils.Valider.isQQ(contact)) {
				if (!NetworkStateReceiver.isNetEnable()) {
					showToastInfo("亲,你的网络不太给力哟~");
					btn_lottery_send.setEnabled(true);
					break;
				}
				SystemAPI.submitLotteryContact(lotteryId, contact, new UINotifyListener<Boolean>() {
					@Override
					protected void onPostExecute() {
						btn_lottery_send.setEnabled(true);
					}
					@Override
					protected void onSucceed(Boolean object) {
						showToastInfo("提交成功!");
						// The screen closes only on success; on error the toast shows the error
						// object's text and the form stays.
						finish();
					}

					@Override
					protected void onError(Object object) {
						showToastInfo(object+"");
					}
				});
			} else {
				showToastInfo("输入不正确");
				btn_lottery_send.setEnabled(true);
			}
			break;
		}
	}

	private boolean handIntent() {
		Intent it = getIntent();
		// Defaults are start type 1 (plate), share type 0, id 0 and shareRes 0; a missing
		// ShareActive leaves mActive null.
		startType = it.getByteExtra("StartType", (byte) 1);
		shareType = it.getByteExtra("ShareType", (byte) 0);
		lotteryId = it.getLongExtra("LotteryId", 0);
		shareRes = it.getByteExtra("ShareRes", (byte) 0);
		mActive = (Active) it.getSerializableExtra("ShareActive");
		return it != null;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftPan() {
		btn_lottery_send.clearFocus();
		if (getActivity() != null) {
			// Exceptions from the input service are printed and ignored.
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(btn_lottery_send.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the guard so startActivity can launch the screen again.
		ISShow = false;
		super.onDestroy();
	}

	/**
	 * @param mActivity
	 */
	public static void startActivity(final Context mActivity) {
		// The short form opens the share-prompt layout (start type 0) with id 0 and no Active.
		startActivity(mActivity, (byte) 0, (byte) 0, 0, (byte) 0);
	}

	/**
	 * 抽奖界面
	 * 
	 * @param StartType
	 */
	public static void startActivity(final Context mActivity, final byte StartType, byte shareType, long lotteryId,
			byte shareRes) {
		startActivity(mActivity, StartType, shareType, lotteryId, shareRes, null);
	}

	/**
	 * 抽奖界面
	 * 
	 * @param StartType
	 * @param shareType
	 * @param lotteryId
	 * @param shareRes
	 * @param active
	 */
	public static void startActivity(final Context mActivity, final byte StartType, byte shareType, long lotteryId,
			byte shareRes, Active active) {
		// A null context, or a launch while the flag is set, makes the call a no-op; setting the
		// flag before startActivity stops rapid repeat calls from opening a second screen.
		if (mActivity == null || ISShow)
			return;
		ISShow = true;
		Intent it = new Intent(mActivity, LotteryActivity.class);
		it.putExtra("StartType", StartType);
		it.putExtra("ShareType", shareType);
		it.putExtra("LotteryId", lotteryId);
		it.putExtra("ShareRes", shareRes);
		// ShareActive is added only when present, so handIntent reads null otherwise.
		if (active != null) {
			it.putExtra("ShareActive", active);
		}
		mActivity.startActivity(it);
	}
	
	@Override
	protected String getPageTag() {
		return "抽奖界面";
	}
}
