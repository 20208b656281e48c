/*
 * Android screen that shows the logged-in account's profile and lets the user edit nickname, sex,
 * email, signature, the friend-verification switch and the avatar. The account is read once in
 * initViews, and bindView refills the views from it on every resume. Each edit dialog writes its
 * result into the matching TextView, or into the sex field, and then calls onEnter. onEnter
 * compares the views with the account and sends only the changed values through
 * LocalAccountManager. An avatar change goes through an image pick or capture activity;
 * onActivityResult turns its result into a file that updateAdater uploads.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.service.SystemService;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理...
 */
public class AccountEditActivity extends TemplateActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView account_nickname;
	private TextView account_sex;
	private TextView account_email;
	private TextView account_phone;
	private TextView account_signature;
	
	private TextView account_username;
	private CheckBox account_friend_verify_switch;
	/**
	 * Logged-in account read in initViews; onEnter compares the views against its values to decide
	 * what to send.
	 */
	private User mAccount;
	private RoleImageView account_advater;
	private FiledImgLoader imgLoader;
	/**
	 * Stays null until a choice is confirmed in the sex dialog, so onEnter sends a gender only
	 * after the user picks one.
	 */
	private SexType sex;
	
	//图片
	private File tempFile;
	/**
	 * Built lazily by getSetDialog and reused for each edit dialog; onPause sets it back to null
	 * so the next edit builds a fresh one.
	 */
	private SettingDialog mSetDialog;
	/**
	 * Request codes handed to the AppHelper crop helpers for the album and camera paths.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x1001;
	public static final int REQUEST_CODE_CAPTURE_PICTURE = 0x1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_edit);
		initViews();
	}
	
	@Override
	protected void onResume() {
		// setChecked in bindView runs before the listener is attached, so the first bind does not
		// trigger onEnter.
		bindView();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Dismissing and dropping the shared dialog here keeps a stale dialog from being reused
		// after the screen returns.
		if(mSetDialog!=null && mSetDialog.isShowing()){
			mSetDialog.dismiss();
			mSetDialog = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// imgLoader is still null when initViews finished early because no account was logged in.
		if(imgLoader!=null)imgLoader.destory();
		super.onDestroy();
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonVisible(true);;
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle("个人信息");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				onEnter();
			}
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void setupBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SystemService.stopTopLevle(this);
		if(resultCode==RESULT_OK){
			// The file chosen when the picker started is passed in and replaced by the helper's
			// result; a null or missing file only shows a retry toast. Results other than
			// RESULT_OK are ignored.
			tempFile = AppHelper.captureImgOnActivityResult(this,resultCode,data,tempFile);
			if(tempFile!=null && tempFile.exists()){
				updateAdater();
			}else{
				showToastInfo("获取照片失败,重新获取！");
			}
		}
	}
	
	public void takeImg() {
		// The returned target file is kept so onActivityResult can hand it back to AppHelper after
		// the crop.
		tempFile = AppHelper.takeImgCrop(this, REQUEST_CODE_TAKE_PICTURE);
	}
	
	public void captureImg() {
		tempFile = AppHelper.captureImgCrop(this, REQUEST_CODE_CAPTURE_PICTURE);
	}
	
	private void initViews() {
		mAccount = LocalAccountManager.getInstance().getLoggedAccountRole();
		// Without a logged-in account the activity closes before any view or imgLoader is set up.
		if (mAccount == null) {
			finish();
			return;
		}
		imgLoader = new FiledImgLoader(content);
		account_advater = (RoleImageView) getViewById(R.id.account_advater);
		account_username = (TextView) getViewById(R.id.account_username);
		account_nickname = (TextView) getViewById(R.id.account_nickname);
		account_sex = (TextView) getViewById(R.id.account_sex);
		account_email = (TextView) getViewById(R.id.account_email);
		account_phone = (TextView) getViewById(R.id.account_phone);
		account_signature = (TextView) getViewById(R.id.account_signature);
		account_friend_verify_switch = (CheckBox) getViewById(R.id.account_friend_verify_switch);
		
		// The password row stays visible only for accounts where isCommon is true.
		if(!mAccount.isCommon()){
			getViewById(R.id.account_pwd_lay).setVisibility(View.GONE);
		}
	}

	private void bindView() {
		updateUserAdvater();
		account_username.setText(mAccount.username);
		// Null fields are shown as empty text; onEnter also maps null to "", so an empty view is
		// not treated as a change.
		account_nickname.setText(mAccount.nickname==null?"":mAccount.nickname);
		account_sex.setText(mAccount.sex==null?"":mAccount.sex.toString());
		account_email.setText(mAccount.email==null?"":mAccount.email);
		account_phone.setText(mAccount.phone==null?"":mAccount.phone);
		account_signature.setText(mAccount.signature==null?"":mAccount.signature);
		account_friend_verify_switch.setChecked(mAccount.isAddConfirm());
		// Attaching the listener after setChecked means only user toggles reach onCheckedChanged.
		account_friend_verify_switch.setOnCheckedChangeListener(this);
	}
	
	private void updateUserAdvater() {
		account_advater.setRole(imgLoader, mAccount);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_advater_lay: {
			// Item 0 (album) goes to takeImg and any other item to captureImg; both store tempFile
			// for onActivityResult.
			CharSequence[] items = {"相册","相机"};
			mDialog = new AlertDialog.Builder(this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which==0){
						takeImg();
					}else{
						captureImg();
					}
					dialog.dismiss();
				}
			}).create();
			mDialog.show();
			break;
		}
		case R.id.account_advater:{
			ImagePopWindow pop = new ImagePopWindow(this);
			// Shows the current avatar in a popup over the whole window.
			pop.setImageFiled(mAccount.getAvater(), 0, R.drawable.ic_pic, null, true);
			pop.showAtLocation(getWindow().getDecorView(), Gravity.TOP,0,0);
		}break;
		case R.id.account_nick_lay: {
			// Nickname edit limited to 20 characters; only button 0 applies the result, then
			// onEnter sends it if it differs from the account.
			getSetDialog().setEditMode("修改昵称", "输入您的昵称,最多20个字符", mAccount.nickname, 
					InputType.TYPE_CLASS_TEXT,20, 2, new SettingDialog.DialogListener<String>() {
						@Override
						public void onClick(int btn, String result, Dialog dialog) {
							if(btn==0){
								AccountEditActivity.this.account_nickname.setText(result==null?"":result);
								dialog.dismiss();
								onEnter();
							}
						}
					}).show();
			break;
		}
		case R.id.account_sex_lay: {
			// Sex values map to list indices by subtracting 1, e.g. value 2 preselects index 1,
			// and confirming index 1 gives toEnum(2); with no sex set, the MAN entry is
			// preselected.
			getSetDialog().setSingleChoiceItems(
					getResources().getStringArray(R.array.sex_type), 
					mAccount.sex!=null?mAccount.sex.getValue()-1:SexType.MAN.getValue()-1, 
					new SettingDialog.DialogListener<Integer>() {
						@Override
						public void onClick(int btn, Integer result, Dialog dialog) {
							if(btn==0){
								AccountEditActivity.this.sex = SexType.toEnum(result+1);
								dialog.dismiss();
								AccountEditActivity.this.account_sex.setText(sex==null?"":sex.toString());
								onEnter();
							}
						}
					}).show();
			break;
		}
		case R.id.account_email_lay: {
			getSetDialog().setEditMode("修改E-Mail", "输入您的E-Mail", mAccount.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
					30, 2, new SettingDialog.DialogListener<String>() {
					@Override
					public void onClick(int btn, String result, Dialog dialog) {
						if (btn == 0) {
							// An empty email is accepted as a clear; a non-empty one must pass
							// isEmail, otherwise a toast shows and the dialog stays open.
							if(!TextUtils.isEmpty(result) && !com.pelbevik.tbulu.navgroup.utils.TextUtils.Valider.isEmail(result)){
								showToastInfo("E-Mail输入非法", true);
							}else{
								AccountEditActivity.this.account_email.setText(result==null?"":result);
								dialog.dismiss();
								onEnter();
							}
						}
					}
				}).show();
			break;
		}
		case R.id.account_signature_lay: {
			// Signature edit allows up to 64 characters.
			getSetDialog().setEditMode("修改签名", "输入您的个人签名...", mAccount.signature, 
					InputType.TYPE_CLASS_TEXT,64,3, new SettingDialog.DialogListener<String>() {
						@Override
						public void onClick(int btn, String result, Dialog dialog) {
							if(btn==0){
								AccountEditActivity.this.account_signature.setText(result==null?"":result);
								dialog.dismiss();
								onEnter();
							}
						}
					}).show();
			break;
		}
		case R.id.account_pwd: {
			ChangePwdActivity.startActivity(this);
			break;
		}
		default:
			break;
		}
	}

	protected SettingDialog getSetDialog() {
		if (mSetDialog==null) {
			mSetDialog = SettingDialog.builder(this,false);
		}
		return mSetDialog;
	}

	/**
	 * Untrimmed view text is compared with the account value, but the trimmed text is sent; e.g.
	 * nickname "Tom " against "Tom" counts as a change and sends "Tom".
	 */
	private void onEnter() {
		boolean updateable = false;
		List<UserInfoProperty> params = new ArrayList<UserInfoProperty>();
		String email = null;
		if (!account_nickname.getText().toString().equals(mAccount.nickname==null?"":mAccount.nickname)) {
			updateable = true;
			params.add(UserInfoProperty.NickName.setValue(account_nickname.getText().toString().trim()));
		}
		// Gender is sent only when a sex was picked in this screen and differs from the account's.
		if (sex!=null && (sex != mAccount.sex)) {
			updateable = true;
			params.add(UserInfoProperty.Gender.setValue(sex));
		}
		if (!account_email.getText().toString().equals(mAccount.email==null?"":mAccount.email)) {
			updateable = true;
			// The email is not added to params; it is held here for the separate bindEMail call
			// below.
			email = account_email.getText().toString().trim();
		}
		if (!account_signature.getText().toString().equals(mAccount.signature==null?"":mAccount.signature)) {
			updateable = true;
			params.add(UserInfoProperty.Signature.setValue(account_signature.getText().toString().trim()));
		}
		// The switch is compared with isAddConfirm used when binding, so only a real toggle sends
		// IsConfirm.
		if (account_friend_verify_switch.isChecked() != mAccount.isAddConfirm()) {
			updateable = true;
			params.add(UserInfoProperty.IsConfirm.setValue(account_friend_verify_switch.isChecked()));
		}
		if(updateable){
			showLoading("请稍后...");
			// Only the fields that differ from mAccount are sent, the email through its own bind
			// request; nothing is sent when no field changed.
			UINotifyListener<Boolean> listener = new UINotifyListener<Boolean>() {
				@Override
				public void onSucceed(Boolean object) {
					dismissLoading();
					showToastInfo("更新用户信息成功", true);
				}
				@Override
				public void onError(Object object) {
					dismissLoading();
					showToastInfo(object != null ? object.toString() : "更新用户信息失败", true);
				}
			};
			// Both requests share one listener, so when the email and other fields change together
			// the toast and dismissLoading run once per request.
			if (email != null) LocalAccountManager.getInstance().bindEMail(email, listener);
			if (!params.isEmpty()) LocalAccountManager.getInstance().updateAccountAsyn(listener, params);
		}
	}


	/**
	 * 更新头像
	 */
	private void updateAdater(){
		// With no file, only the loading indicator is cleared.
		if(tempFile!=null){
			LocalAccountManager.getInstance().updateAvatarAsyn(tempFile.getAbsolutePath(), new UINotifyListener<Boolean>(){
				@Override
				public void onSucceed(Boolean object) {
					// Success comes once the picture is uploaded and the account updated; the
					// avatar is then redrawn from the local cropped file.
					if(object){
						showToastInfo("更新用户头像成功");
						dismissLoading();
						account_advater.setRole(imgLoader,mAccount,tempFile.getAbsolutePath());//重新显示
					}else{
						showToastInfo("更新用户头像失败");
						dismissLoading();
					}
				}
				@Override
				public void onError(Object object) {
					showToastInfo("更新用户头像失败");
					dismissLoading();
				}});
		}else{
			dismissLoading();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle calls onEnter, which sends IsConfirm only when the switch differs from the
		// account's isAddConfirm.
		onEnter();
	}
	
	/**
	 * 进入账户编辑页
	 * */
	public static void startActivity(Context context) {
		// Static entry point so callers can open this screen with only a Context.
		Intent it = new Intent(context, AccountEditActivity.class);
		context.startActivity(it);
	}
}
