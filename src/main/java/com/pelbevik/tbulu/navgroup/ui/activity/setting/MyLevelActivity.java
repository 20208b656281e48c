/*
 * Shows one of three stat views for the logged-in user from a LevelInfo: coins (type 0 and any
 * unknown type), level (type 1) or charm (type 2). The static startActivity fetches the LevelInfo
 * first, caches coin, stamina and recovery time on the account role, and only then opens the
 * screen with the info and type as extras. onCreate picks the layout and title from the type and
 * binds the passed-in data. Every later onResume refetches through updateView and rebinds the same
 * layout, and the coin and charm views also load a ranking asynchronously.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

public class MyLevelActivity extends TemplateActivity {

	private LevelInfo mLevelInfo;
	private int mType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!handIntent()) {
			finish();
		} else {
			// Coin layout and title are the default, matching bindData's default branch for any
			// type other than 1 or 2.
			String title = "金币";
			int layoutId = R.layout.framer_coin;
			switch (mType) {
			case 1:
				layoutId = R.layout.framer_level;
				title = "等级";
				break;
			case 2:
				layoutId = R.layout.framer_charm;
				title = "魅力";
				break;
			}
			setContentView(layoutId);
			titleBar.setTitle(title);
			// 页面布局
			bindData(mLevelInfo);
		}
	}

	/**
	 * The first onResume is skipped because onCreate has just bound the intent data; later resumes
	 * refetch.
	 */
	private boolean isFirst = true;
	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirst) {
			updateView();
		}
		if (isFirst) {
			isFirst = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void bindData(LevelInfo object){
		switch (mType) {
		case 1:
			bindLevelView(object);
			break;
		case 2:
			bindCharmView(object);
			break;
		default:
			bindCoinView(object);
			break;
		}
	}

	private void bindLevelView(LevelInfo object) {
		TextView level = (TextView) getViewById(R.id.tx_level);
		SpanEditText.spanText(level, "你的等级：" + BeRobResult.makeRedString("Lv" + object.level));
		TextView upTip = (TextView) getViewById(R.id.tx_up_tip);
		// Points still needed = levelTopLimit - totalScore, truncated to int; for example top 500
		// and score 320 give 180.
		SpanEditText.spanText(upTip, "距离升级还需 " + BeRobResult.makeRedString((int)(object.levelTopLimit - object.totalScore)) + " 积分");
		TextView levelStart = (TextView) getViewById(R.id.tx_levle_s);
		levelStart.setText("Lv" + object.level);
		TextView levelEnd = (TextView) getViewById(R.id.tx_levle_e);
		levelEnd.setText("Lv" + (object.level + 1));
		ProgressBar pb_update = (ProgressBar) getViewById(R.id.pb_update);
		// The bar spans the current level band, with max = top - low and progress = score - low;
		// low 200, top 500 and score 320 give 120 of 300, shown as "120/300".
		int total = (int) (object.levelTopLimit - object.levelLowLimit);
		pb_update.setMax(total);
		int start = (int)(object.totalScore - object.levelLowLimit);
		pb_update.setProgress(start);
		TextView progressText =  (TextView) getViewById(R.id.tx_jf);
		progressText.setText(start + "/" + total);
	}

	private void bindCharmView(LevelInfo object) {
		TextView tx_cur_charm = (TextView) getViewById(R.id.tx_cur_charm);
		SpanEditText.spanText(tx_cur_charm, "你的魅力值：" + BeRobResult.makeRedString(object.charm));
		final TextView tx_charm_ph = (TextView) getViewById(R.id.tx_charm_ph);
		// The ranking label is filled only when the request succeeds; on error a toast shows the
		// error object's text and the label keeps its layout text.
		SystemAPI.loadMyRanking(RankingType.CHARM, new UINotifyListener<RankingInfo>() {
			@Override
			protected void onSucceed(RankingInfo object) {
				SpanEditText.spanText(tx_charm_ph, "魅力榜排名：第 " + BeRobResult.makeRedString(object.ranks) + " 名");
			}

			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}
		});
	}

	private void bindCoinView(LevelInfo object) {
		TextView tx_cur_coin = (TextView) getViewById(R.id.tx_cur_coin);
		SpanEditText.spanText(tx_cur_coin, "当前金币：" + BeRobResult.makeRedString(object.totalCoin));
		TextView tx_today_coin = (TextView) getViewById(R.id.tx_today_coin);
		SpanEditText.spanText(tx_today_coin, "今日获得金币：" + BeRobResult.makeRedString(object.todayCoin));
		final TextView tx_coin_ph = (TextView) getViewById(R.id.tx_coin_ph);
		SystemAPI.loadMyRanking(RankingType.COIN, new UINotifyListener<RankingInfo>() {
			@Override
			protected void onSucceed(RankingInfo object) {
				SpanEditText.spanText(tx_coin_ph, "财富榜排名：第 " + BeRobResult.makeRedString(object.ranks) + " 名");
			}

			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}
		});
	}

	/**
	 * 重新加载
	 */
	private void updateView() {
		// Mirrors startActivity: it caches coin, stamina and next recovery time on the account
		// role before rebinding; a null result or an error leaves the view unchanged.
		LocalAccountManager.getInstance().getMyLevleInfo(new UINotifyListener<LevelInfo>() {
			@Override
			protected void onSucceed(LevelInfo object) {
				if (object != null) {
					LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(object.totalCoin, object.validStamina);
					LocalAccountManager.getInstance().getLoggedAccountRole().stamina_time = object.nextRecoverTime;
					bindData(object);
				}
			}

			@Override
			protected void onError(Object object) {
			}

			@Override
			protected void onPostExecute() {
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Each link opens NewsInfoActivity with a page address and a title; other ids are ignored.
		switch (view.getId()) {
		case R.id.tx_get_charm:
			NewsInfoActivity.startActivity(getActivity(), "http://www.outdoor-app.example/app/qw_ml.htm"
					, "如何提升魅力");
			break;
		case R.id.tx_get_coin:
			NewsInfoActivity.startActivity(getActivity(), "http://www.outdoor-app.example/app/qw_zjb.htm"
					, "如何赚金币");
			break;
		case R.id.tx_get_jf:
			NewsInfoActivity.startActivity(getActivity(), "http://www.outdoor-app.example/app/qw_jf.htm"
					, "如何获取积分提升等级");
			break;
		default:
			break;
		}
	}

	private boolean handIntent() {
		// Missing info makes this return false, so onCreate finishes at once; a missing type
		// defaults to 0, the coin view.
		mLevelInfo = (LevelInfo) getIntent().getSerializableExtra("_info_");
		mType = getIntent().getIntExtra("_type_", 0);
		return mLevelInfo != null;
	}

	/**
	 * Opens the screen only after a successful fetch; the caller's loading indicator is shown here
	 * and dismissed in onPostExecute.
	 */
	public static void startActivity(final ActivityBaser context, final int type){
		//通过网络进入到页面
		context.showLoading();
		LocalAccountManager.getInstance().getMyLevleInfo(new UINotifyListener<LevelInfo>() {
			@Override
			protected void onSucceed(LevelInfo object) {
				if (object != null) {
					LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(object.totalCoin, object.validStamina);
					LocalAccountManager.getInstance().getLoggedAccountRole().stamina_time = object.nextRecoverTime;
					Intent it = new Intent(context.getActivity(), MyLevelActivity.class);
					it.putExtra("_info_", object);
					it.putExtra("_type_", type);
					context.getActivity().startActivity(it);
				} else {
					// A null result opens nothing and asks the user to retry.
					context.showToastInfo("重试一次！");
				}
			}

			@Override
			protected void onError(Object object) {
				context.showToastInfo(object.toString());
			}

			@Override
			protected void onPostExecute() {
				context.dismissLoading();
			}
		});
	}
	
}
