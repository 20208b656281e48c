/*
 * Runs as a host screen whose only job is to show one dialog, chosen by the int id in the
 * launching intent plus an optional serializable parameter. The static starters build that intent
 * from the application context. onCreate reads it, and onResume builds the dialog for the id.
 * onShow then attaches this activity as the dismiss listener, so closing the dialog finishes the
 * activity, and for a forced logout also exits the app. While alive, it also listens on the
 * message bus for the treasure-over event and keeps a copy of the reported treasure.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.SnatchTreasureActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.TakeBzActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.update.Update;
import com.pelbevik.tbulu.navgroup.update.UpdateManager;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.Serializable;

/**
 * 统一的Dialog显示<br>
 * 自带一个MessageBus，统一处理
 */
public class DialogShowActivity extends BaseActivity implements DialogInterface.OnDismissListener {
	public static final String TAG_DIALOG_ID = "dialog_id";
	public static final String TAG_PARAM = "param";

	// 夺宝结束事件
	private static final int EVENT_BZ_OVER = 305397845;

	private int dialog_id = 0;
	private Serializable param;

	public static final int DIALOG_OTHER_LOGIN = 13059;
	public static final int DIALOG_APP_UPDATEING = 13060;// 内部自己显示
	public static final int DIALOG_DISTANCE_REMIND = 13061;
	public static final int DIALOG_CHECK_UPDATE = 13062;
	public static final int DIALOG_FIVE_TREASURE_NOTI = 13063;
	public static final int DIALOG_TREASURE_ROB_NOTI = 13064;
	public static final int DIALOG_LEVEL_UPGRADE = 13065;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// handIntent finishes the activity when the id is missing, and the bus receiver is
		// registered only for a valid intent; onDestroy unregisters in either case.
		if (handIntent()) {
			super.onCreate(savedInstanceState);
			MessageBus.getBusFactory().register(mReceiver, new Integer[] { EVENT_BZ_OVER });
		} else {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds the dialog only while none exists, so a resume keeps the open dialog.
		if (mDialog == null)
			showViewDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageBus.getBusFactory().unregister(mReceiver, new Integer[] { EVENT_BZ_OVER });
	}

	@Override
	protected boolean isLoginRequired() {
		// Every id declared here is at least 13059, so none of these dialogs requires login.
		return dialog_id != 0 && dialog_id < 13059;
	}

	/**
	 * Returns true only when the intent carries a non-zero dialog id; the parameter may still be
	 * null.
	 */
	private boolean handIntent() {
		boolean flag = false;
		Intent it = getIntent();
		if (it == null) {
			finish();
		} else {
			dialog_id = it.getIntExtra(TAG_DIALOG_ID, 0);
			param = it.getSerializableExtra(TAG_PARAM);
			if (dialog_id == 0) {
				finish();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	protected String getPageTag() {
		// The distance-remind id has no case, so it gets a null tag, as do unknown ids.
		switch (dialog_id) {
		case DIALOG_OTHER_LOGIN:
			return "被迫下线";
		case DIALOG_APP_UPDATEING:
			return "软件升级";

		case DIALOG_CHECK_UPDATE:
			return "软件更新";
		case DIALOG_FIVE_TREASURE_NOTI:
			return "夺宝开始";
		case DIALOG_TREASURE_ROB_NOTI:
			return "被打劫了";
		case DIALOG_LEVEL_UPGRADE:
			return "等级上升";
		default:
			break;
		}
		return null;
	}

	private void showViewDialog() {
		switch (dialog_id) {
		case DIALOG_OTHER_LOGIN: {
			// The parameter must be a Byte: 1 means the session expired, 0 means a login
			// elsewhere, and 2 means the account is banned. Any other value leaves mDialog null,
			// so the activity finishes below.
			Byte type = (Byte) param;
			if (type.byteValue() == 1)
				mDialog = SettingDialog.showDialogSingleButton("提示", "会话失效,请重新登录！", null, "知道了", this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, null);
			else if (type.byteValue() == 0 || type.byteValue() == 2) {
				mDialog = SettingDialog.showDialogSingleButton("提示",
						type.byteValue() == 0 ? "亲，您已在其它地方登录,被迫下线！" : type.byteValue() == 2 ? "您已被封禁，请联系客服！"
								: "会话失效！", null, "知道了", this, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, null);
			}
			break;
		}
		case DIALOG_APP_UPDATEING:
			// Unlike the other cases, a null result here does not finish the activity (see the
			// check after the switch).
			mDialog = UpdateManager.getInstance().checkUpdate(getActivity(), false, null);
			break;
		case DIALOG_DISTANCE_REMIND: {
			String content = (String) param;
			MediaManager.getInstace(this).playMsgNotify(R.raw.msg_notify);
			mDialog = SettingDialog.showDialog("提示", content, "稍候再说", "知道了", this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, null);
			mDialog.show();
			break;
		}
		case DIALOG_CHECK_UPDATE: {
			final Update update = (Update) param;
			String des = update.getDescription();
			// Long descriptions are cut to 80 characters plus "...", so a 120-character note shows
			// its first 80.
			if (des != null && des.length() > 80)
				des = des.substring(0, 80) + "...";
			StringBuffer sb = new StringBuffer();
			sb.append("检测到圈子有新版本\n版本号：" + update.getServerVersion() + "\n发布时间：" + update.getPublishTime() + "\n");
			if (!TextUtils.isEmpty(des))
				sb.append("更新说明：" + des + "\n");
			sb.append("是否马上升级？");
			mDialog = SettingDialog.showDialog("提示", sb.toString(), "取消", "确定", getActivity(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener is detached before dismissing so that onDismiss does
							// not finish the activity. The update dialog then takes over mDialog
							// and gets the listener re-attached.
							mDialog.setOnDismissListener(null);
							dialog.dismiss();
							mDialog = UpdateManager.getInstance().startUpdate(getActivity(), update, true);
							if (mDialog != null)
								mDialog.setOnDismissListener(DialogShowActivity.this);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On cancel, an enforced update (enforce > 0) still starts, with the
							// last flag false.
							if (update.getEnforce() > 0)
								UpdateManager.getInstance().startUpdate(getActivity(), update, false);
						}
					});
			break;
		}
		case DIALOG_FIVE_TREASURE_NOTI:
			mDialog = SettingDialog.showDialog(getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Confirming starts the hunt request for the treasure stored by
					// SnatchTreasureActivity.
					getFivePersonTreasures();
				}
			}, 1);
			break;

		case DIALOG_TREASURE_ROB_NOTI:
			// Reads the "_rob_" extra set by the BeRobResult overload of startActivity, not
			// TAG_PARAM. A missing extra leaves mDialog null and finishes the activity.
			BeRobResult mBeRob = (BeRobResult) getIntent().getSerializableExtra("_rob_");
			if (mBeRob != null) {
				mDialog = SettingDialog.showDialog(getActivity(), mBeRob);
			}
			break;

		case DIALOG_LEVEL_UPGRADE:
			mDialog = SettingDialog.showDialog(getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					mDialog.dismiss();
				}
			}, 0);
			break;
		default:
			break;
		}

		// A null dialog means nothing could be shown, so the activity closes itself, except for
		// the updating case.
		if (mDialog == null) {
			if (dialog_id != DIALOG_APP_UPDATEING)
				finish();
		} else {
			onShow();
		}
	}

	private MediaPlayer mMediaPlayer;

	private void onShow() {
		// Some cases already call show, so it is only shown if needed. The dismiss listener is set
		// afterwards, so any later close finishes the activity.
		if (!mDialog.isShowing())
			mDialog.show();
		mDialog.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// On a forced logout, the whole app exits through the application before this activity
		// finishes.
		if (dialog_id == DIALOG_OTHER_LOGIN)
			MainApplication.getContext().exit(getThis(), true, true);
		finish();
	}

	// -----------------------------------------夺宝开始-------------------------------------------------///
	// 私有变量
	private Treasure mTreasureFive;
	private Treasure mTreasureHunt;

	private void getFivePersonTreasures() {
		mTreasureFive = SnatchTreasureActivity.mTreasureFive;
		// If the static treasure is null, doHuntRequest does nothing and the dialog stays open.
		doHuntRequest();
	}

	private MessageBus.UIReceiver mReceiver = new MessageBus.UIReceiver() {
		public void onReceive(MessageBus.MMessage msg) {
			switch (msg.what()) {
			case EVENT_BZ_OVER:
				TreasureResult result = (TreasureResult) msg.obj();
				Logger.i("EVENT_BZ_OVER");
				// The event is kept only when it names a user with a positive id and carries
				// treasure info. Location and range are reset before wrapping it as a Treasure.
				if (result.treasureUser != null && result.treasureUser.getId() > 0 && result.treasure != null) {
					TreasureInfo info = result.treasure;
					info.latitude = 0f;
					info.longitude = 0f;
					info.placeName = "null";
					info.operateRange = 0f;
					mTreasureHunt = new Treasure(info);
				}
				break;
			}
		}
	};
	// //////////////////////////////////////////////////////////////////////
	public static void startActivity(int dialogId, Serializable param) {
		Context context = MainApplication.getContext();
		Intent it = new Intent(context, DialogShowActivity.class);
		// NEW_TASK is needed because the launch comes from the application context, not an
		// activity.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(TAG_DIALOG_ID, dialogId);
		it.putExtra(TAG_PARAM, param);
		context.startActivity(it);
	}
	public static void startActivity(int dialogId) {
		Context context = MainApplication.getContext();
		Intent it = new Intent(context, DialogShowActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(TAG_DIALOG_ID, dialogId);
		context.startActivity(it);
	}
	public static void startActivity(int dialogId, BeRobResult one) {
		Context context = MainApplication.getContext();
		Intent it = new Intent(context, DialogShowActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(TAG_DIALOG_ID, dialogId);
		it.putExtra("_rob_", one);
		context.startActivity(it);
	}
	
	/**
	 * Builds the same intent as the single-argument starter but returns it to the caller instead
	 * of launching.
	 */
	public static Intent getStartActivity(int dialogId) {
		Context context = MainApplication.getContext();
		Intent it = new Intent(context, DialogShowActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(TAG_DIALOG_ID, dialogId);
		return it;
	}
	
	private void doHuntRequest() {
		if (mTreasureFive != null) {
			SystemAPI.doHuntBz(mTreasureFive.mBzInfo.treasureId,
					mTreasureFive.mBzInfo.reliveSeq, true, new UINotifyListener<HuntTreasureStatus>() {
						@Override
						protected void onSucceed(HuntTreasureStatus object) {
							//记录体力值
							LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(null, object.stamina);
							// On success, the stamina is stored first, then the take screen opens
							// and the dialog is dismissed, which in turn finishes this activity.
							TakeBzActivity.startActivity(getActivity(), mTreasureFive, TakeBzActivity.FIVE_TREASURE_TYPE, null);
							if (mDialog != null && mDialog.isShowing())
								mDialog.dismiss();
						}

						@Override
						protected void onError(Object object) {
							String text = object.toString();
							// replace swaps every '#', not only the leading one, so "#busy#"
							// becomes " busy ".
							if (text.length() > 0 && text.charAt(0) == '#')
								text = text.replace('#', ' ');
							if (mDialog != null && mDialog.isShowing())
								mDialog.dismiss();
							TreasureManager.getInstance().setFiveStatus(-1);
							showToastInfo(text);
						}

						@Override
						protected void onPostExecute() {
							// Also dismissing after the request ends closes the dialog whatever
							// the outcome, which finishes the activity through onDismiss.
							if (mDialog != null && mDialog.isShowing())
								mDialog.dismiss();
						}
					});
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////// end
}
