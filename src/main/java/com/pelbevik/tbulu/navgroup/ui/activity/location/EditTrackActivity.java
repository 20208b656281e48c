/*
 * Lets the user choose a point in time on a user's track and returns it to the caller in
 * milliseconds. The User comes in through the intent, and on resume, while none is held, the track
 * is fetched from PosManager. It is drawn as an overlay with the avatar and a movable marker, and
 * mapped onto a seek bar so that each bar index is one track point. A radio group switches between
 * picking a point with the bar and typing month, day, hour and minute. Typed times must fall
 * within 48 hours after a start time, and confirming returns only a positive time.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.location.overlays.LocusOverlay;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.Calendar;
import java.util.List;

/**
 * 编辑尾迹
 */
public class EditTrackActivity extends BaseMapActivity implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * C_ID carries a serializable User, C_START_TIME an optional lower bound in milliseconds, and
	 * C_TIME the chosen time in the result.
	 */
	public static final String C_ID = "userId";
	public static final String C_TIME = "time";
	public static final String C_START_TIME = "start_time";

	private User mUser;
	/**
	 * True when no start time was passed in; it changes only the wording of the validation
	 * messages.
	 */
	private boolean isStartMode;
	/**
	 * mStartTime is the earliest allowed time, from the intent or else set while loading the
	 * track. mTime is the chosen time in milliseconds and must be positive for a result to be
	 * returned.
	 */
	private long mStartTime, mTime;
	/**
	 * Track points in order, indexed by the bar; stays null until a non-empty track loads.
	 */
	private List<UserPos> mUserPos;

	private EditText edit_month;
	private EditText edit_day;
	private EditText edit_hour;
	private EditText edit_min;
	private SeekBar time_bar;
	private TextView tx_startTime;
	private TextView tx_endTime;
	private TextView tx_specTime;
	private RadioButton radio_time_0;
	private RadioButton radio_time_1;
	private LocusOverlay loucsOverlay;
	/**
	 * Marker that moves along the track as the bar changes.
	 */
	private ImageView chorView;
	private FiledImgLoader mImgLoader;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Without a User extra the screen closes before any layout is set.
		if (!handIntent()) {
			finish();
		} else {
			setContentView(R.layout.activity_edit_track);
			initViews();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while no track is held; an empty result leaves mUserPos null, so each later
		// resume requests it again.
		if(mUserPos==null){
			loadTrack();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the image loader and clears the overlay before super.onDestroy runs.
		if (mImgLoader != null) {
			mImgLoader.destory();
		}
		if (loucsOverlay != null) {
			loucsOverlay.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.title_activity_editTrack);
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_ok);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				// In track mode the time is read from the bar position when confirming, so it is
				// set even if the bar was never moved.
				if (radio_time_0.isChecked() && mUserPos != null && time_bar.getProgress() < mUserPos.size()) {
					mTime = mUserPos.get(time_bar.getProgress()).time;
				}
				// Typed input must pass checkEditTime, which also sets mTime; track mode, or
				// neither radio checked, skips the check. While mTime is still 0 nothing happens.
				if (radio_time_0.isChecked() || !radio_time_1.isChecked() || checkEditTime()) {
					if (mTime > 0) {
						Intent data = new Intent();
						data.putExtra(C_TIME, mTime);
						setResult(RESULT_OK, data);
						finish();
					}
				}
			}

			public void onLeftButtonClick() {
				// Finishes without setResult, so the caller sees RESULT_CANCELED.
				finish();
			}
		});
	}

	private void initViews() {
		radio_time_0 = getViewById(R.id.radio_time_0);
		radio_time_1 = getViewById(R.id.radio_time_1);
		time_bar = getViewById(R.id.time_bar);
		tx_startTime = getViewById(R.id.tx_startTime);
		tx_specTime = getViewById(R.id.tx_specTime);
		tx_endTime = getViewById(R.id.tx_endTime);

		edit_month = getViewById(R.id.edit_month);
		edit_day = getViewById(R.id.edit_day);
		edit_hour = getViewById(R.id.edit_hour);
		edit_min = getViewById(R.id.edit_min);

		// The fields start at the current month, day, hour and minute.
		updateEditTime();
		time_bar.setOnSeekBarChangeListener(this);
		edit_month.setOnFocusChangeListener(mTimeWatcher);
		edit_day.setOnFocusChangeListener(mTimeWatcher);
		edit_hour.setOnFocusChangeListener(mTimeWatcher);
		edit_min.setOnFocusChangeListener(mTimeWatcher);
		RadioGroup radio_group = getViewById(R.id.radio_group);
		radio_group.setOnCheckedChangeListener(this);

		loucsOverlay = new LocusOverlay(null, null);
		mapView.getOverlays().add(loucsOverlay);
		mImgLoader = new FiledImgLoader(getWindow().getDecorView());
	}

	private void loadTrack() {
		showLoading("正在获取尾迹...");
		// The track is first requested with requestLocus and then read with getLocusAsync; the
		// loading indicator is dismissed when the read succeeds or the request fails.
		PosManager.getInstance().requestLocus(mUser.getId(), new UINotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				PosManager.getInstance().getLocusAsync(mUser.getId(), new UINotifyListener<List<UserPos>>() {
					@Override
					public void onSucceed(List<UserPos> poses) {
						dismissLoading();
						Logger.d("*******************" + (poses != null ? poses.size() : 0));
						if (poses != null && poses.size() > 0) {
							mUserPos = poses;
							loucsOverlay.setUserPoses(poses);
							
							// The avatar is pinned at the last track point, while the map animates
							// to the first.
							ImageView start = new ImageView(mapView.getContext());
							start.setId(0);
							start.setImageResource(mUser.getDefaultAvatarId());
							UserPos lastPos = poses.get(poses.size()-1);
							mapView.addView(start, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, lastPos.toGeoPoint(), 0, 0, MapView.LayoutParams.BOTTOM_CENTER));
							
							mapView.getController().animateTo(poses.get(0).toGeoPoint());
							
							mapView.invalidate();
							
							mImgLoader.loadImage(new FiledImgLoader.FiledImager(mUser, start, null, OFFSET.OFFSET_146));
							
							chorView = new ImageView(mapView.getContext());
							chorView.setImageResource(R.drawable.ic_map_pop_ltiem);
							// The marker starts with no position; onProgressChanged places it at
							// the selected point.
							mapView.addView(chorView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, 0, 0, MapView.LayoutParams.BOTTOM_CENTER));
							
							// Bar indexes map one-to-one onto track points, so 50 points give a
							// range of 0 to 49.
							time_bar.setMax(poses.size() - 1);
							tx_startTime.setText(poses.get(0).getHM());
							tx_endTime.setText(poses.get(poses.size() - 1).getHM());
							tx_specTime.setText("未指定");
							time_bar.setProgress(0);
							// A start time from the intent wins; otherwise the first point's time
							// becomes the lower bound.
							if (mStartTime <= 0) {
								mStartTime = poses.get(0).time;
							}
							radio_time_0.setChecked(true);
						} else {
							// With no track only typed input is possible, bounded by the intent's
							// start time or else the current time.
							radio_time_0.setEnabled(false);
							radio_time_1.setChecked(true);
							enableRadio(false);
							if (mStartTime <= 0) {
								mStartTime = System.currentTimeMillis();
							}
						}
					}
				});
			}

			@Override
			public void onError(Object object) {
				dismissLoading();
				showToastInfo("获取尾迹失败...");
			}
		});
	}


	/**
	 * 检查编辑时间
	 */
	private boolean checkEditTime() {
		// The year is always the current one; only month, day, hour and minute come from the
		// fields.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		try {
			Calendar one = Calendar.getInstance();
			// Non-lenient, so out-of-range values such as month 13 or day 32 throw once the time
			// is computed, as non-numeric text does in parseInt; both land in the catch. Seconds
			// and milliseconds keep the current time's values.
			one.setLenient(false);
			one.set(year, Integer.parseInt(edit_month.getEditableText().toString()) - 1,
					Integer.parseInt(edit_day.getEditableText().toString()),
					Integer.parseInt(edit_hour.getEditableText().toString()),
					Integer.parseInt(edit_min.getEditableText().toString()));
			// mTime keeps this value even when a range check below fails.
			mTime = one.getTimeInMillis();
			if (mTime < mStartTime) {
				showToastInfo("指定时间不能小于" + (isStartMode ? "尾迹起点时间" : "开始指定时间" + DateUtil.getMDHM(mStartTime)));
				return false;
			} else if (mTime > mStartTime + 1000 * 86400 * 2) {
				showToastInfo("指定时间不能大于" + (isStartMode ? "尾迹起点时间" : "开始指定时间" + DateUtil.getMDHM(mStartTime)) + "后48小时");
				return false;
			}
		} catch (Exception e) {
			showToastInfo("输入时间格式有误！");
			return false;
		}
		return true;
	}

	public void updateEditTime() {
		edit_month.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + "");
		edit_day.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
		edit_hour.setText(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
		edit_min.setText(Calendar.getInstance().get(Calendar.MINUTE) + "");
	}

	private boolean handIntent() {
		Intent it = getIntent();
		mUser = (User) it.getSerializableExtra(C_ID);
		mStartTime = it.getLongExtra(C_START_TIME, 0);
		// A zero start time means none was given.
		isStartMode = mStartTime == 0;
		return mUser != null;
	}

	/**
	 * true enables the bar and locks the date fields, and false does the reverse.
	 */
	private void enableRadio(boolean seekable) {
		time_bar.setEnabled(seekable);
		edit_month.setEnabled(!seekable);
		edit_day.setEnabled(!seekable);
		edit_hour.setEnabled(!seekable);
		edit_min.setEnabled(!seekable);
	}

	/**
	 * Validates when a date field loses focus and shows any error toast; the result is ignored,
	 * but a time that parses still updates mTime.
	 */
	private View.OnFocusChangeListener mTimeWatcher = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				checkEditTime();
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_time_0:
			enableRadio(true);
			break;

		case R.id.radio_time_1:
			enableRadio(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
		// Guards against indexes past the loaded points and against a bar moved before any track
		// has loaded.
		if (mUserPos != null && mUserPos.size() > 0 && process < mUserPos.size()) {
			tx_specTime.setText(mUserPos.get(process).getHM());
			mTime = mUserPos.get(process).time;
			// Moves the marker to the selected track point.
			mapView.updateViewLayout(chorView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, mUserPos.get(process).toGeoPoint(), 0, 0, MapView.LayoutParams.BOTTOM_CENTER));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Opens without a result and without a start time, so typed times are bounded by the first
	 * track point or the current time.
	 */
	public static void startActivity(Context context, User user) {
		Intent it = new Intent(context, EditTrackActivity.class);
		it.putExtra(C_ID, user);
		context.startActivity(it);
	}

	/**
	 * Opens for a result; the chosen time comes back under C_TIME.
	 */
	public static void startActivity(Activity context, User user, long startTime, int requestCode) {
		Intent it = new Intent(context, EditTrackActivity.class);
		it.putExtra(C_ID, user);
		it.putExtra(C_START_TIME, startTime);
		context.startActivityForResult(it, requestCode);
	}

}
