/*
 * Lets the user pick a start and end time for a user's track, then either stores that range as a
 * pending setting or exports the positions in it to a KML file at once. onCreate reads the User
 * from the intent, sets up the two radio groups, restores any pending setting from MySetting and
 * loads the earliest stored position time. Radio changes and picker results update startTime and
 * endTime. The confirm button runs doSaveTrack, which either persists the range (open end or a
 * future time) or asks for a name and runs requestLocus, then getLocusAsync, then exportTrack.
 * mCurUser is the user being handled; mNextUser is the intent's user, and the screen switches to
 * it once a restored setting for another user is cleared.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.KMLHelper;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.List;

/**
 * 保存轨迹Activity
 */
public class SaveTrackActivity extends TemplateActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	
	
	/**
	 * Intent extra key that startActivity writes the User under and handIntent reads it from.
	 */
	public static final String C_ID = "user";
	
	/**
	 * Request codes passed to EditTrackActivity for the start and end pickers and matched in
	 * onActivityResult.
	 */
	public static final int REQ_START_TIME = 588394545;
	public static final int REQ_END_TIME = 588394546;
	
	private RadioGroup radio_group_start;
	private RadioButton radio_start_0;
	private RadioButton radio_start_1;
	private RadioButton radio_start_2;
	private RadioGroup radio_group_end;
	private RadioButton radio_end_0;
	private RadioButton radio_end_1;
	private RadioButton radio_end_2;
	private TextView radio_start_1_desc;
	private Button btn_cancle_save;
	
	
	/**当前用于保存的用户*/
	private User mCurUser;
	/**下次可以保存尾迹的用户*/
	private User mNextUser;
	
	/**
	 * Earliest stored position time, filled asynchronously by loadLastPos; 0 means no point was
	 * found, which onCheckedChanged treats as no track points.
	 */
	private long firstPosTime = 0;
	
	/**
	 * Range start in ms; -1 means "use firstPosTime", which doSaveTrack resolves.
	 */
	private long startTime = 0;
	
	/**
	 * Range end in ms; 0 means no end was chosen, so doSaveTrack only stores the setting.
	 */
	private long endTime = 0;
	
	
	/**
	 * True while a restored pending setting is shown; the start options are then locked, and an
	 * invalid range offers to cancel rather than showing a toast.
	 */
	private boolean haveSetting = false;
	
	/**
	 * True when the restored setting belongs to a user other than the intent's user; it keeps the
	 * activity open after export so resetViews can switch users.
	 */
	private boolean havaNext = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a User extra there is nothing to save, so the activity closes before any view is
		// inflated.
		if(!handIntent()){
			finish();
		}else{
			setContentView(R.layout.activity_save_track);
			initViews();
			loadLastPos();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the shown setting belongs to another user, checking "end now" goes through
		// onCheckedChanged's haveSetting branch and ends that save at the current time.
		if(mCurUser.getId() != mNextUser.getId())
			radio_end_0.setChecked(true);
	}
	
	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.title_activity_saveTrack);
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_ok);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				doSaveTrack();
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}
	
	private void initViews(){
		radio_group_start = getViewById(R.id.radio_group_start);
		radio_start_0  = getViewById(R.id.radio_start_0);
		radio_start_1  = getViewById(R.id.radio_start_1);
		radio_start_2  = getViewById(R.id.radio_start_2);
		
		radio_group_end = getViewById(R.id.radio_group_end);
		radio_end_0  = getViewById(R.id.radio_end_0);
		radio_end_1  = getViewById(R.id.radio_end_1);
		radio_end_2  = getViewById(R.id.radio_end_2);
		
		radio_start_1_desc  = getViewById(R.id.radio_start_1_desc);
		btn_cancle_save = getViewById(R.id.btn_cancle_save);
		radio_start_2.setOnClickListener(this);
		radio_end_1.setOnClickListener(this);
		btn_cancle_save.setOnClickListener(this);
		
		radio_group_start.setOnCheckedChangeListener(this);
		radio_group_end.setOnCheckedChangeListener(this);
		
		// These default selections fire onCheckedChanged: start 0 sets startTime to now and
		// disables "end now", and end 2 sets endTime to 0. restoreSetting runs afterwards, so a
		// stored setting overrides them.
		radio_start_0.setChecked(true);
		radio_end_2.setChecked(true);
		restoreSetting();
	}
	
	private void restoreSetting(){
		String setting = MySetting.getInstance().getSaveTrackSetting();
		// The intent's user is the default; it is replaced below only when the stored setting
		// names a different user.
		this.mCurUser = mNextUser;
		if(setting == null){
			Logger.e("保存已被清空！");
		}else{
			// Parsed as userId, start, end and an optional name. All three longs are parsed before
			// any state changes, so too few fields or a parse error leaves the defaults in place.
			String[] params = setting.split(",");
			if(params!=null && params.length >= 3){
				try {
					long userId = Long.parseLong(params[0]);
					long start = Long.parseLong(params[1]);
					long end = Long.parseLong(params[2]);
					String name = "";
					if(params.length > 3)
						name = params[3];
					if(userId != mNextUser.getId()){
						mCurUser = new User(userId,name);
						havaNext = true;
					}
					radio_start_2.setChecked(true);
					// The open-end listener resets endTime to 0, so the stored end is assigned
					// only after these calls.
					radio_end_1.setChecked(end > 0);
					radio_end_2.setChecked(end == 0);
					this.startTime = start;
					this.endTime = end;
					radio_start_2.setText("指定时间（" + DateUtil.getMDHM(startTime) + "）");
					if(end>0)
						radio_end_1.setText("指定时间（" + DateUtil.getMDHM(endTime) + "）");
					this.radio_start_0.setEnabled(false);
					this.radio_start_1.setEnabled(false);
					this.radio_start_2.setEnabled(false);
					this.haveSetting = true;
					btn_cancle_save.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean handIntent(){
		Intent intent = getIntent();
		this.mNextUser = (User) intent.getSerializableExtra(C_ID);
		return this.mNextUser != null;
	}
	
	private void doSaveTrack(){
		// A start of -1 (earliest point) becomes firstPosTime, or the current time when no point
		// was loaded.
		if(startTime < 0)
			this.startTime = (firstPosTime > 0 ? firstPosTime : System.currentTimeMillis());
		if(this.endTime == 0){
			MySetting.getInstance().setSaveTrackSetting(mCurUser.getId(), startTime,endTime,mCurUser.getDisplayName());
		    finish();
		}else if(this.endTime > startTime && this.endTime < startTime+172800000L){
			if(startTime>System.currentTimeMillis() || this.endTime > System.currentTimeMillis()){
				MySetting.getInstance().setSaveTrackSetting(mCurUser.getId(), startTime,endTime,mCurUser.getDisplayName());
				PosManager.getInstance().setFixSaveTrackTask(this, endTime);
				finish();
			}else{	
				showSaveTrackDialog();
			}
		}else{
			// For an out-of-range value, a restored setting gets a cancel prompt; otherwise only
			// an error toast is shown.
			if(haveSetting){
				resetViewsDialog();
			}else{
				showToastInfo("时间选定有误！");
			}
		}
	}
	
	private void showSaveTrackDialog(){
		// The default name is the display name followed by the formatted start time.
		String name = mCurUser.getDisplayName() + DateUtil.get_yyyyMD_HM(startTime);
		mDialog = SettingDialog.builderInput(this)
				.setEditMode("请输入新的轨迹名称", "", name, 1, 30, 1, new SettingDialog.DialogListener<String>() {
					public void onClick(int btn, String result, Dialog dialog) {
						if (btn == 0) {
							saveTrack(result);
							// resetViews may switch mCurUser, but saveTrack has already copied the
							// user and times into finals for its async chain.
							resetViews();
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				});
		mDialog.show();
	}
	
	private void saveTrack(final String name){
		final User user = mCurUser;
		final long start = startTime;
		final long end = endTime;
		showLoading("保存尾迹中...");
		// Positions for the range are read only after requestLocus succeeds; a failure ends
		// loading with an error toast.
		PosManager.getInstance().requestLocus(user.getId(), new UINotifyListener<Boolean>() {
			@Override
			public void onSucceed(Boolean object) {
				PosManager.getInstance().getLocusAsync(user.getId(), start, end, 
						new UINotifyListener<List<UserPos>>(){
					@Override
					public void onSucceed(List<UserPos> poses) {
						Logger.d("*******************"+ (poses!=null?poses.size():0));
						// A null or empty list ends loading here; otherwise exportTrack dismisses
						// loading once the file is written.
						if(poses!=null && poses.size()>0)
							exportTrack(name, poses);
						else{
							dismissLoading();
							showToastInfo("无任何尾迹可保存！");
						}
					}
				});
			}
			@Override
			protected void onError(Object object) {
				dismissLoading();
				showToastInfo("保存尾迹失败！");
			}
		});
	}
	
	private void exportTrack(final String name,final List<UserPos> poses){
		final File xmlFile = 
			AppHelper.getAppKml(name + ".kml");
		// The file is written through ThreadHelper, and the listener receives KMLHelper's boolean
		// result.
		ThreadHelper.executeWithCallback(new Executable<Boolean>(){
			@Override
			public Boolean execute() throws Exception {
				return KMLHelper.saveTrackFile(xmlFile, name, poses);
			}
		}, new UINotifyListener<Boolean>(){
			@Override
			protected void onSucceed(Boolean object) {
				dismissLoading();
				if(object){
					// On success the file path is sent, as extra_kml_path, to an activity started
					// by action name.
					Intent intent = new Intent("com.pelbevik.tbulu.tools.MapHisTrackActivity");
					intent.putExtra("extra_kml_path", xmlFile.getAbsolutePath());
					startActivity(intent);
					// With havaNext set, the screen stays open so the intent's own user can be
					// handled next.
					if(!havaNext)
						finish();
				}else{
					showToastInfo("保存轨迹失败!");
				}
			}
		});
	}
	
	private void loadLastPos(){
		PosManager.getInstance().getFirstPosAsyn(this.mCurUser.getId(), 
				new UINotifyListener<UserPos>() {
			// A null result shows the current time in the text and leaves firstPosTime unchanged.
			protected void onSucceed(UserPos object) {
				if(object != null){
					firstPosTime = object.time;
					radio_start_1_desc.setText("以显示尾迹的最早时间（" + DateUtil.getMDHM(firstPosTime) + "）");
				}else{
					radio_start_1_desc.setText("以显示尾迹的最早时间（" + DateUtil.getMDHM(System.currentTimeMillis()) + "）");
				}
			}
		});
	}
	
	private void resetViewsDialog(){
		mDialog = SettingDialog.showDialog("提示", "您的保存还没有开始，是否取消保存？", "否", "是", this, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only this listener clears the setting; the other button gets null.
						resetViews();
					}
				}, null);
		mDialog.show();
	}
	
	private void resetViews(){
		// Rechecking the default radios lets onCheckedChanged reset startTime and endTime wherever
		// the selection actually changes.
		MySetting.getInstance().clearSaveTrackSetting();
		this.haveSetting = false;
		this.radio_start_0.setEnabled(true);
		this.radio_start_1.setEnabled(true);
		this.radio_start_2.setEnabled(true);
		radio_start_2.setText("指定时间");
		radio_end_1.setText("指定时间");
		radio_start_0.setChecked(true);
		radio_end_2.setChecked(true);
		btn_cancle_save.setVisibility(View.GONE);
		
		// Once the other user's setting is cleared, the screen switches to the intent's user and
		// reloads that user's earliest point.
		if(mCurUser.getId() != mNextUser.getId()){
			this.mCurUser = mNextUser;
			havaNext = false;
			loadLastPos();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQ_START_TIME){
				// The picker returns its time in the "time" extra; a missing extra gives 0.
				startTime = data.getLongExtra("time", 0);
				radio_start_2.setText("指定时间（" + DateUtil.getMDHM(startTime) + "）");
			}else if(requestCode == REQ_END_TIME){
				endTime = data.getLongExtra("time", 0);
				radio_end_1.setText("指定时间（" + DateUtil.getMDHM(endTime) + "）");
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.radio_start_0:
			if(radio_start_0.isChecked()){
				// Starting now disables "end now", since that end could not be after the start.
				this.startTime = System.currentTimeMillis();
				this.radio_end_0.setEnabled(false);
			}
			break;
		case R.id.radio_start_1:
			if(radio_start_1.isChecked()){
				this.startTime = -1;
				radio_end_0.setEnabled(true);
			}
			break;
		case R.id.radio_start_2:
			if(radio_start_2.isChecked()){
				radio_end_0.setEnabled(true);
			}
			break;
		case R.id.radio_end_0:
			if(radio_end_0.isChecked()){
				// With a restored setting, "end now" finishes it at once at the current time.
				if(haveSetting){
					endTime = System.currentTimeMillis();
					doSaveTrack();
				}
				else if(radio_start_1.isChecked()&&firstPosTime <= 0){
					showToastInfo("当前无轨迹节点，无法当前结束保存！");
					radio_end_0.setChecked(false);
					radio_end_2.setChecked(true);
				}else if(radio_start_0.isChecked() || startTime > System.currentTimeMillis()){
					showToastInfo("开始时间大于等于结束时间，无法当前结束保存！");
					radio_end_0.setChecked(false);
					radio_end_2.setChecked(true);
				}else{
					endTime = System.currentTimeMillis();
					doSaveTrack();
				}
			}
			break;
		case R.id.radio_end_1:
			if(radio_end_1.isChecked()){
				
			}
			break;
		case R.id.radio_end_2:
			if(radio_end_2.isChecked()){
				endTime = 0;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The radio is already checked when the click arrives, so each tap on a selected
		// specific-time option reopens the picker.
		switch(v.getId()){
		case R.id.radio_start_2:
			if(radio_start_2.isChecked()){
				EditTrackActivity.startActivity(this, mCurUser, 0,
						REQ_START_TIME);
			}
			break;
		case R.id.radio_end_1:
			if(radio_end_1.isChecked()){
				// The end picker gets the current startTime; the start picker gets 0.
				EditTrackActivity.startActivity(this, mCurUser, startTime,
						REQ_END_TIME);
			}
			break;
		case R.id.btn_cancle_save:
			resetViews();
			break;
		}
	}

	/**
	 * The User extra must be Serializable because handIntent reads it with getSerializableExtra.
	 */
	public static void startActivity(Context context,User user){
		Intent it = new Intent(context, SaveTrackActivity.class);
		it.putExtra(C_ID, user);
		context.startActivity(it);
	}
	
	
}
