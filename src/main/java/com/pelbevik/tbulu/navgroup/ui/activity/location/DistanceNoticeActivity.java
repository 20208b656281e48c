/*
 * Screen for setting a distance reminder for one user. It loads any saved reminder from
 * PosManager, lets the user pick a reminder kind (cancel, close or far) and a distance, and
 * returns both to the caller. One seek bar holds the distance on a two-part scale: tens of metres
 * below progress 100, whole kilometres from 100 up. The two text fields and the unit labels follow
 * the bar, and typing in a field moves the bar. Radio buttons set types and enable only the
 * controls that kind uses, and confirming returns user id, kind and distance in metres as
 * RESULT_OK.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.model.common.DistanceRemind;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

/**
 * 设置距离提醒
 */
public class DistanceNoticeActivity extends TemplateActivity implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Intent extra keys: the launch carries only K_USER_ID, and the result carries all three.
	 */
	public static final String K_USER_ID = "userId";
	public static final String K_TYPE = "types";
	public static final String K_DISTANCE = "distance";

	/**
	 * Reminder kinds kept in types and returned under K_TYPE; refreshText checks the matching
	 * radio button for each one.
	 */
	public static final int K_TYPE_FAR = 1;
	public static final int K_TYPE_CLOSE = 2;
	public static final int K_TYPE_CANCEL = 3;

	private long userId;

	private SeekBar sbDistance;
	private ImageButton btnAdd, btnReduce;
	private EditText farEdit, closeEdit;
	private RadioButton rb_cancel, rb_close, rb_far;
	private TextView tv_close, tv_far;
	/**
	 * Current reminder kind, one of the K_TYPE_* values: taken from the saved reminder,
	 * K_TYPE_CLOSE when there is none, and updated when a radio button is checked.
	 */
	private int types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_map_distance);

		userId = getIntent().getLongExtra(K_USER_ID, 0);
		sbDistance = getViewById(R.id.sb_dt);
		farEdit = getViewById(R.id.et_far);
		closeEdit = getViewById(R.id.et_close);
		btnAdd = getViewById(R.id.btn_add);
		btnReduce = getViewById(R.id.btn_reduce);

		rb_cancel = getViewById(R.id.rb_cancel);
		rb_close = getViewById(R.id.rb_close);
		rb_far = getViewById(R.id.rb_far);
		tv_close = getViewById(R.id.tv_close);
		tv_far = getViewById(R.id.tv_far);

		int progress = 0, distance = 0;
		DistanceRemind dt = PosManager.getInstance().getRemind(userId);
		if (dt != null) {
			distance = dt.getDistance();

			// The saved distance is in metres. Under 1000 m the bar counts tens of metres, so 450
			// m gives progress 45 and text 450. From 1000 m the bar and fields switch to whole
			// kilometres, truncated, so 3500 m gives dist 3, progress 102 and text 3.
			int dist = distance / 1000;
			if (dist == 0) {
				progress = dt.getDistance() / 10;
			} else {
				progress = 99 + dist;
				distance = dist;
			}

			types = dt.getType();
		} else {
			types = K_TYPE_CLOSE;
		}

		// Progress and field texts are set before the seek bar listener and the text watchers are
		// attached, so this setup does not start the sync between them.
		sbDistance.setProgress(progress);

		farEdit.setText(distance + "");
		closeEdit.setText(distance + "");

		farEdit.setOnFocusChangeListener(this);
		closeEdit.setOnFocusChangeListener(this);

		btnAdd.setOnClickListener(this);
		btnReduce.setOnClickListener(this);

		farEdit.addTextChangedListener(new myTextWatcher());
		closeEdit.addTextChangedListener(new myTextWatcher());

		rb_cancel.setOnCheckedChangeListener(this);
		rb_close.setOnCheckedChangeListener(this);
		rb_far.setOnCheckedChangeListener(this);

		// Runs after the checked-change listeners are attached, so checking the radio for types
		// also runs onCheckedChanged and enables or disables the matching controls.
		refreshText();

		sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// below 100 the bar counts tens of metres, from 100 on whole kilometres
				int dt = progress;
				// Progress 45 gives 450 (metres), 150 gives 51 (kilometres) and 299 gives 200.
				if (dt < 100) {
					dt *= 10;
				} else {
					dt -= 99;
				}

				refreshText();

				// Writing the fields fires their text watchers, which map the number back to the
				// same progress (450 back to 45, 51 back to 150), so bar and fields settle in
				// step.
				setText(farEdit, dt + "");
				setText(closeEdit, dt + "");
			}
		});
	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setRightButtonVisible(true);
		titleBar.setLeftButtonVisible(true);
		titleBar.setTitle("距离提醒");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				// Converts the bar to metres for the result: 45 gives 450, and 150 gives (150 -
				// 99) * 1000 = 51000.
				int ps = sbDistance.getProgress(), mi;
				if (ps < 100) {
					mi = ps * 10;
				} else {
					mi = (ps - 99) * 1000;
				}

				Intent it = new Intent();
				it.putExtra(K_USER_ID, userId);
				it.putExtra(K_TYPE, types);
				it.putExtra(K_DISTANCE, mi);
				setResult(RESULT_OK, it);
				finish();

			}

			@Override
			public void onLeftButtonClick() {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Opens the screen for a result; the caller gets user id, kind and distance in metres when the
	 * right title button is pressed.
	 */
	public static void startActivity(Activity mContext, long userId, int requestCode) {
		Intent it = new Intent();
		it.setClass(mContext, DistanceNoticeActivity.class);
		it.putExtra(K_USER_ID, userId);
		mContext.startActivityForResult(it, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Each press steps the bar by one unit, which is 10 m below progress 100 and 1 km from
			// there on; the progress listener then rewrites the fields.
			sbDistance.setProgress(sbDistance.getProgress() + 1);
			break;
		case R.id.btn_reduce:
			sbDistance.setProgress(sbDistance.getProgress() - 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_far:

			break;
		case R.id.et_close:

			break;
		default:
			break;
		}

	}

	private void setText(EditText et, String s) {
		et.setText(s);
		// Puts the cursor at the end of the new text.
		et.setSelection(s.length());
	}

	private void refreshText() {
		// The unit suffix follows the bar's current scale: metres below progress 100, kilometres
		// from there on.
		if (sbDistance.getProgress() < 100) {
			tv_close.setText("米时提醒我");
			tv_far.setText("米时提醒我");
		} else {
			tv_close.setText("公里时提醒我");
			tv_far.setText("公里时提醒我");
		}

		switch (types) {
		case K_TYPE_CANCEL:
			rb_cancel.setChecked(true);
			break;
		case K_TYPE_CLOSE:
			rb_close.setChecked(true);
			break;
		case K_TYPE_FAR:
			rb_far.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts. Unchecking the other two by hand keeps a single
		// choice. Close and far each enable just their own field, and cancel disables every
		// distance control.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_cancel:
				types = K_TYPE_CANCEL;
				farEdit.setEnabled(false);
				closeEdit.setEnabled(false);
				btnAdd.setEnabled(false);
				btnReduce.setEnabled(false);
				sbDistance.setEnabled(false);
				rb_close.setChecked(false);
				rb_far.setChecked(false);
				break;
			case R.id.rb_close:
				types = K_TYPE_CLOSE;
				closeEdit.setEnabled(true);
				farEdit.setEnabled(false);
				sbDistance.setEnabled(true);
				btnAdd.setEnabled(true);
				btnReduce.setEnabled(true);
				rb_cancel.setChecked(false);
				rb_far.setChecked(false);
				break;
			case R.id.rb_far:
				types = K_TYPE_FAR;
				farEdit.setEnabled(true);
				closeEdit.setEnabled(false);
				sbDistance.setEnabled(true);
				btnAdd.setEnabled(true);
				btnReduce.setEnabled(true);
				rb_cancel.setChecked(false);
				rb_close.setChecked(false);
				break;
			default:
				break;
			}
		}
	}

	class myTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or whitespace-only text is ignored. A typed number is read in the bar's
			// current unit: at metre scale 370 becomes progress 37, and at kilometre scale 12
			// becomes progress 111.
			if (s.toString().trim().length() != 0) {
				int num = Integer.parseInt(s.toString());
				if (sbDistance.getProgress() < 100) {
					num /= 10;
					sbDistance.setProgress(num);
				} else if (sbDistance.getProgress() == 299 && num > 200) {
					setText(farEdit, "200");
					setText(closeEdit, "200");
				} else {
					num += 99;
					sbDistance.setProgress(num);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

}
