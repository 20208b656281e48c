/*
 * Hosts the app's settings pages inside one activity. Each sub-page is pushed as a framer onto a
 * FramerControler stack, so the back key and the title bar's left button step back through pages
 * before the activity closes. The intent's mode extra picks the first page. Row clicks go through
 * the shared onClick, which pushes more pages, starts other activities or opens dialogs. Every
 * checkbox change reaches onCheckedChanged, which either writes a local preference through
 * MySetting or sends the change to the server and reverts the box on failure.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindBlogActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindPhoneActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.OfflineMapActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.SoftCenterActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.EditTextWatcher;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingActivity extends TemplateActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Intent extra key under which startActivity stores the SETTING_MODE and onCreate reads it
	 * back.
	 */
	private static final String TAG_MODE="_mode_";
	/**
	 * Page stack for this activity; every show method pushes one framer, and back navigation and
	 * onResume are forwarded to it.
	 */
	private FramerControler mFramerControler;
    /**
     * Picks which page onCreate pushes first: the general menu, the privacy page, or the
     * square-message page.
     */
    public static enum SETTING_MODE{Main,Private,GcSetting}
    private SETTING_MODE mMode=SETTING_MODE.Main;
    /**
     * Cache totals from AppHelper.getCacheFilesInfo: index 0 is the byte size passed to
     * formatByte, index 1 is the file count. It stays null until a read finishes and is counted
     * down while deletion runs.
     */
    private long[] fileInfo;

    @Override
    protected String getPageTag() {
        return "个人设置";
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields null, which the next line turns into Main, so callers that pass
		// no mode land on the general menu.
		mMode = (SETTING_MODE) getIntent().getSerializableExtra(TAG_MODE);
		if(mMode==null)mMode=SETTING_MODE.Main;
		// The controller must exist before the show call below adds the first framer.
		mFramerControler=new FramerControler(this);

        if(mMode==SETTING_MODE.Main){
			showSetting();
		}else if(mMode==SETTING_MODE.Private){
			showPrivateSetting();
		}else if(mMode==SETTING_MODE.GcSetting){
			showChatGCSetting();
		}
	}
	
	private void showSetting() {
		// A framer pairs a layout with initView, which binds its widgets, and onResume, which sets
		// the title bar text each time the page comes back to the top.
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.activity_setting) {
			@Override
			protected void initView() {
				initViews();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("设置");
			}
		});
	}


	private void showMsgSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.view_msg_notify_setting) {
			@Override
			protected void initView() {
				initMsgViews();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("新消息提示");
			}
		});
	}


	private void showAccountSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.stub_my_info) {
			@Override
			protected void initView() {
				// These rows report to this framer's own onClick below, not to the activity's
				// shared handler.
				batchClick(this, R.id.phone_lay,R.id.qq_lay,R.id.wx_lay,R.id.tencent_lay,R.id.sina_lay,R.id.chg_pwd);
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("账户与安全");
				// The user is reread on every resume, so labels show the new binding state after a
				// bind activity returns.
				User mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
				// When there is no logged-in role, or it belongs to a different uid than the
				// account manager holds, the labels keep their layout defaults.
				if(mUser==null||mUser.getId()!=LocalAccountManager.getInstance().getUid()){
					return;
				}
				// The phone row has three states: the number when a phone exists and is bound,
				// "unverified" when it exists but is not bound, and "unbound" when there is none.
				setSafeText(R.id.txt_phone, mUser.havaPhone() ? (mUser.isBindPhone() ? mUser.getPhone() : "未验证") : "未绑定");
				setSafeText(R.id.txt_qq, mUser.isBindQQ()? "已绑定":"未绑定");
				setSafeText(R.id.txt_wx, mUser.isBindWeixin()?"已绑定":"未绑定");
				setSafeText(R.id.txt_tencent, mUser.isBindTencent()?"已绑定":"未绑定");
				setSafeText(R.id.txt_sina, mUser.isBindSina()?"已绑定":"未绑定");
			}
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.phone_lay:
					// An unbound phone opens the bind flow; a bound one opens the phone page with
					// the current number.
					if(!LocalAccountManager.getInstance().getLoggedAccountRole().isBindPhone()){
						BindPhoneActivity.startBindActivity(getActivity());
					}else{
						BindPhoneActivity.startPhoneActivity(getActivity(), LocalAccountManager.getInstance().getLoggedAccountRole().getPhone() );						
					}
					break;
				case R.id.qq_lay:
					BindBlogActivity.startQQActivity(getActivity());
					break;
				case R.id.wx_lay:
					BindBlogActivity.startWeiXinActivity(getActivity());
					break;
				case R.id.tencent_lay:
					BindBlogActivity.startTencentActivity(getActivity());
					break;
				case R.id.sina_lay:
					BindBlogActivity.startSinaActivity(getActivity());
					break;
				case R.id.chg_pwd:
					ChangePwdActivity.startActivity(getActivity());//修改密码
					break;
				}
			}
		});
	}

	
	private void showPrivateSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.view_private_setting) {
			@Override
			protected void initView() {
				initPrivateView();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("隐私");
			}
		});
	}

	private void showChatSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.view_chat_setting) {
			@Override
			protected void initView() {
				initChatViews();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("聊天");
			}
		});
	}
	
	private void showChatGCSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.view_chat_gc_setting) {
			@Override
			protected void initView() {
				initChatGcViews();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("广场消息");
			}
		});
	}
	private void showCommonSetting() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.view_common_setting) {
			@Override
			protected void initView() {
				showCommonViews();
			}
			@Override
			protected void onResume() {
				titleBar.setTitle("通用");
			}
		});
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick() {
				// When pop reports false there is no earlier page, so the activity closes. The
				// keyboard is hidden in both cases because the time fields on the common page may
				// hold focus.
				if(!mFramerControler.pop()){
					finish();
				}
				hideSoftInput();
			}
		},true,false);
	}
	
	@Override
	public void onBackPressed() {
		// Uses the same page stepping as the title bar's left button.
		if(!mFramerControler.pop()){
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets the top framer reapply its title and refresh its data, for example the account
		// labels.
		mFramerControler.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Receives clicks from every framer layout that registered the activity as its listener;
		// the account page's rows are the only ones handled elsewhere.
		switch (v.getId()) {
		case R.id.tv_setting_account://账号与安全
			showAccountSetting();
			break;
		case R.id.tv_setting_privacy://隐私
			showPrivateSetting();
			break;
		case R.id.tv_setting_chat://聊天
			showChatSetting();
			break;
		case R.id.tv_setting_chat_gc://广场消息
			showChatGCSetting();
			break;
		case R.id.tv_setting_common://通用
			showCommonSetting();
			break;
		case R.id.offline_map:
			OfflineMapActivity.startActivity(getActivity());
			break;
		case R.id.setting_msg_notify://新消息提示
			showMsgSetting();
			break;
		case R.id.about:
			SoftCenterActivity.startActivity(getActivity());
			break;
		case R.id.setting_logout:
			// Logout asks for confirmation first; the work below runs only from the confirm
			// button.
			mDialog = SettingDialog.showDialog("提示", "亲,您真的要退出吗?",
					R.string.button_cancle, R.string.button_ok, this, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					showLoading("注销中...");
					final AccountCommon account = AccountCommon.getAccount();
					// Third-party logins also revoke the social platform authorization, using the
					// share media mapped from the stored account type.
					if(account!=null&&account.is3PdLogin()){
						SocialManager.getInstance().unAuth(SettingActivity.this, 
								SnsType.toSnsType(account.getAccountType()).getSHARE_MEDIA());
					}
					LocalAccountManager.getInstance().logout(new NotifyListener<Boolean>() {
						@Override
						public void onSucceed(Boolean object) {
							// Auto login is switched off and saved before the UI is torn down.
							if(account!=null){
								account.setAutoLogin(false).save();
							}
							// The logout callback is a plain NotifyListener, so the teardown is
							// posted to the UI thread. There the activity finishes,
							// MainApplication.exit(false) is called, and only then is
							// LoginActivity started.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissLoading();
									finish();
									MainApplication.getContext().exit(false);
									LoginActivity.startActivity(getActivity());
								}
							});
						}

					});
				}
			}, null);
			mDialog.show();
			break;
		case R.id.gc_show_type:
			showGcTypeDialog();
			break;
		case R.id.gc_clear_msg:
			clearGcMsg();
			break;
		case R.id.setting_speak_type://语音消息播放方式
			showSpeakDialog();
			break;
		case R.id.setting_clear_msg:
			showClearMsgDialog();
			break;
		case R.id.setting_clear_cache:
			showClearCacheDialog();
			break;
		// btnOK sits on the common page and saves the night quiet hours.
		case R.id.btnOK:
			onMsgNotifyEnter();
			hideSoftInput();
			break;
		}
	}
	
	private void initViews(){
		// Visitor accounts get neither the logout button nor the account row.
		if(LocalAccountManager.getInstance().isVisistor()){
			batchVisible(View.GONE, R.id.setting_logout,R.id.account_lay);
		}
	}
	
	private void initMsgViews(){
		CheckBox setting_audio_tip_msg_switch=(CheckBox)getViewById(R.id.setting_audio_tip_msg_switch);
		setting_audio_tip_msg_switch.setChecked(MySetting.getInstance().isAudioTipMsgSetting());
		// The listener is attached after setChecked, so restoring the saved state does not fire
		// onCheckedChanged and write it straight back. The other init methods follow the same
		// order.
		setting_audio_tip_msg_switch.setOnCheckedChangeListener(this);
	}
	
	private void initChatViews(){
		CheckBox chk_auto_play_voice=(CheckBox)getViewById(R.id.chk_auto_play_voice);
		chk_auto_play_voice.setChecked(MySetting.getInstance().isAutoPalyVoiceMsg());
		chk_auto_play_voice.setOnCheckedChangeListener(this);
		updateSpeackTypeText();
	}
	
	private void initChatGcViews(){
		CheckBox chkGcReceive=(CheckBox)getViewById(R.id.chk_receive_square_msg);
		// The receive flag comes from the server-backed user role, while the voice switch below is
		// a local MySetting value.
		chkGcReceive.setChecked(LocalAccountManager.getInstance().getLoggedAccountRole().isGcReceiveMsg());
		chkGcReceive.setOnCheckedChangeListener(this);	
		CheckBox chkGcVoice=(CheckBox)getViewById(R.id.chk_gc_voice);
		chkGcVoice.setChecked(MySetting.getInstance().isGcVoiceOn());
		chkGcVoice.setOnCheckedChangeListener(this);	
		updateGcShowTypeText();
	}
	

	private void showCommonViews(){
		CheckBox chk_shake_crop=(CheckBox)getViewById(R.id.chk_shake_crop);
		chk_shake_crop.setChecked(MySetting.getInstance().isShakeCrop());
		chk_shake_crop.setOnCheckedChangeListener(this);
		CheckBox setting_night_avoid_switch=(CheckBox)getViewById(R.id.setting_night_avoid_switch);
		setting_night_avoid_switch.setChecked(MySetting.getInstance().isAvoidNotify());
		setting_night_avoid_switch.setOnCheckedChangeListener(this);
		// The time fields are visible only while avoid-notify is on; onCheckedChanged toggles this
		// when the switch flips.
		getViewById(R.id.night_avoid_lay).setVisibility(MySetting.getInstance().isAvoidNotify()?View.VISIBLE:View.GONE);
		et_start_h=(EditText)getViewById(R.id.et_start_h);
		et_start_m=(EditText)getViewById(R.id.et_start_m);
		et_end_h=(EditText)getViewById(R.id.et_end_h);
		et_end_m=(EditText)getViewById(R.id.et_end_m);
		byte[] times=MySetting.getInstance().getAvoidTimes();
		// An all-zero array counts as unset and leaves the fields empty. Otherwise each part is
		// padded to two digits, so {22,0,7,30} fills 22, 00, 07 and 30.
		if(times!=null&&times[0]+times[1]+times[2]+times[3]>0){
			et_start_h.setText(String.format("%02d", times[0]));
			et_start_m.setText(String.format("%02d", times[1]));
			et_end_h.setText(String.format("%02d", times[2]));
			et_end_m.setText(String.format("%02d", times[3]));
		}
		
		// Hour fields reject values of 24 and above, and minute fields reject values of 60 and
		// above.
		et_start_h.addTextChangedListener(new TimeEditWatcher(24,et_start_h));
		et_start_m.addTextChangedListener(new TimeEditWatcher(60,et_start_m));
		et_end_h.addTextChangedListener(new TimeEditWatcher(24,et_end_h));
		et_end_m.addTextChangedListener(new TimeEditWatcher(60,et_end_m));
		
		et_start_h.setOnFocusChangeListener(timeFouceChangeListener);
		et_start_m.setOnFocusChangeListener(timeFouceChangeListener);
		et_end_h.setOnFocusChangeListener(timeFouceChangeListener);
		et_end_m.setOnFocusChangeListener(timeFouceChangeListener);
		// The save button goes to the activity's onClick, which calls onMsgNotifyEnter.
		batchClick(this, R.id.btnOK);
	}
	
	private void initPrivateView(){
		// The four privacy flags are read from the logged-in role; changes to them are sent
		// through updateUserInfo.
		User mUser=LocalAccountManager.getInstance().getLoggedAccountRole();
		chk_confirm = (CheckBox) getViewById(R.id.chk_confirm);
		chk_open_near_pos = (CheckBox) getViewById(R.id.chk_open_near_pos);
		chk_open_active = (CheckBox) getViewById(R.id.chk_open_active);
		chk_open_space = (CheckBox) getViewById(R.id.chk_open_space);
		chk_confirm.setChecked(mUser.isAddConfirm());
		chk_open_near_pos.setChecked(mUser.isOpenPos());
		chk_open_active.setChecked(mUser.isOpenActive());
		chk_open_space.setChecked(mUser.isOpenSpace());
		
		chk_confirm.setOnCheckedChangeListener(this);
		chk_open_near_pos.setOnCheckedChangeListener(this);
		chk_open_active.setOnCheckedChangeListener(this);
		chk_open_space.setOnCheckedChangeListener(this);
	}
	
	
    /**
     * 显示语音消息播放方式的选择界面
     */
    private void showSpeakDialog() {
		String[] lvItems = getResources().getStringArray(R.array.speak_type);
		// The stored speak type is used as the preselected index. The choice is saved, and the
		// label refreshed, only when the listener reports button 0.
		mDialog = SettingDialog.builder(this,false).setSingleChoiceItems(lvItems, MySetting.getInstance().getSpeakType(), new SettingDialog.DialogListener<Integer>() {
			@Override
			public void onClick(int btn, Integer result, Dialog dialog) {
				if(btn==0){
					MySetting.getInstance().setSpeakType(result);
					dialog.dismiss();
					updateSpeackTypeText();
				}
			}
		});
        mDialog.show();
	}
    
    private void showGcTypeDialog(){
		String[] lvItems = getResources().getStringArray(R.array.gc_show_type);
		// The stored boolean maps true to item 0 and false to item 1; a result of 0 is saved back
		// as true.
		mDialog = SettingDialog.builder(this,false).setSingleChoiceItems(lvItems, MySetting.getInstance().isGcShowType()?0:1, new SettingDialog.DialogListener<Integer>() {
			@Override
			public void onClick(int btn, Integer result, Dialog dialog) {
				if(btn==0){
					MySetting.getInstance().setGcShowType(result==0);
					dialog.dismiss();
					updateGcShowTypeText();
				}
			}
		});
        mDialog.show();
    }
    
    public void clearGcMsg() {
		// Clearing square history only happens after confirmation.
		SettingDialog.showDialog("温馨提示", "是否要清空历史记录", "取消", "确定",this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				showLoading();
				// Loading is hidden in onPostExecute whatever the outcome; the activity finishes
				// only on success.
				MessageManager.getInstance().clearSquareAsyn(new UINotifyListener<Boolean>(){
						@Override
						protected void onPostExecute() {
							dismissLoading();
						}
						@Override
						protected void onSucceed(Boolean obj) {
							finish();
						}
					});
				}
			}, null).show();
	}
	
	/**
	 * Cancel flag shared by the cache reader and the deleter. The dialog's cancel button sets it,
	 * and each new dialog resets it before starting.
	 */
	private AtomicBoolean isCancel=new AtomicBoolean(false);
	private void showClearCacheDialog(){
		mDialog=mSetDialog = SettingDialog.showDialog("清空缓存", "请稍后...", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Keeps the buttons from being pressed again while deletion is starting.
				mSetDialog.setButtonEnable(false, true);
				//清理
				if(fileInfo!=null&&fileInfo[0]==0){
					mSetDialog.dismiss();
				}else{
					// Deletion runs through ThreadHelper. AppHelper reports each removal through
					// onSucceed with the number of bytes freed.
					ThreadHelper.executeWithCallback(new Executable<Boolean>() {
						@Override
						public Boolean execute() throws Exception {
							AppHelper.delCacheFiles(new UINotifyListener<Long>(){
								@Override
								protected void onSucceed(Long length) {
									if(fileInfo!=null){
										// Counts the totals down. From {3000, 2}, removing 1000
										// gives {2000, 1}, and then removing 2000 gives {0, 0},
										// which closes the dialog. A zero-length report lowers
										// neither value.
										fileInfo[0]-=length;
										fileInfo[1]-=(length>0?1:0);
										// The message update is posted through the title bar view
										// so that it touches the dialog on the UI thread.
										titleBar.post(new Runnable() {
											@Override
											public void run() {
												String msg = "正在清理缓存数据，[文件数："+fileInfo[1]+",总大小："+FileUtil.formatByte(fileInfo[0]) + "]";
												mSetDialog.setMessage(msg );
												if(fileInfo[1]==0){
													mSetDialog.dismiss();
												}
											}
										});
									}else{
										mSetDialog.dismiss();
									}
								}
							}, isCancel);
							return true;
						}
					}, new NNotifyListener<Boolean>());
				}
			}
		},new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				isCancel.set(true);
			}
		});
		
		// The dialog opens with its buttons disabled and auto-dismiss off, so confirm does not
		// close it before the work finishes.
		mSetDialog.setButtonEnable(false, false);
		mSetDialog.setPressAutoDiss(false);
		isCancel.set(false);
		mDialog.show();
		// Reading starts 200 ms after the dialog shows. The buttons are re-enabled in the same
		// run, right after the read is started.
		titleBar.postDelayed(new Runnable() {
			@Override
			public void run() {
				//读取信息
				AppHelper.getCacheFilesInfo(new UINotifyListener<long[]>(){
					@Override
					protected void onSucceed(long[] obj) {
						String msg = "确定清空本地的缓存数据? [文件数："+obj[1]+",总大小："+FileUtil.formatByte(obj[0]) + "]";
						// Kept so the confirm handler and the deletion callbacks can check and
						// count down the totals.
						fileInfo=obj;
						mSetDialog.setMessage(msg);
					}
				}, isCancel);
				
				mSetDialog.setButtonEnable(true, true);
			}
		}, 200);
	}
	
	

	
	private void showClearMsgDialog() {
		mDialog=mSetDialog = SettingDialog.showDialog("清空记录", "确定要清空本地的所有聊天记录?", "取消", "确定", getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The message and button state change in place, because auto-dismiss is turned off
				// below.
				mSetDialog.setMessage("正在清理...");
				mSetDialog.setButtonEnable(false, false);
				MessageManager.getInstance().cleanReadMsg(new UINotifyListener<Boolean>(){
					@Override
					protected void onSucceed(Boolean obj) {
						showToastInfo("清理完成");
						if(mSetDialog!=null){
							mSetDialog.dismiss();
						}
					}
				});
			}
		}, null);
		// Keeps the dialog open while clearing; it is closed from onSucceed, which also shows the
		// toast.
		mSetDialog.setPressAutoDiss(false);
		mDialog.show();
	}

	
	/**更新语音消息播放方式显示文本*/
	private void updateSpeackTypeText(){
		TextView text=(TextView)getViewById(R.id.setting_speak_tx);
		text.setText(MySetting.getInstance().getSpeakTypeText());
	}
	
	private void updateGcShowTypeText(){
		setSafeText(R.id.tx_gc_show_type, MySetting.getInstance().getGcShowTypeText() );
	}

	
	private CheckBox chk_confirm,chk_open_near_pos,chk_open_active,chk_open_space;
	
	@Override
	public void onCheckedChanged(final CompoundButton view, final boolean checked) {
		// Server-backed switches go through an API call and are reverted on failure; the local
		// switches write straight to MySetting.
		switch (view.getId()) {
		case R.id.chk_receive_square_msg://接收广场消息
			showLoading();
			SystemAPI.setIsReceiveSquareMsg(checked, new UINotifyListener<Boolean>(){
				@Override
				protected void onPostExecute() {
					dismissLoading();
				}
				
				@Override
				protected void onSucceed(Boolean result) {
					// The local role flag is updated only after the server accepts the change.
					LocalAccountManager.getInstance().getLoggedAccountRole().is_gc_receive_msg=checked;
				}

				@Override
				protected void onError(Object object) {
					// Detaching the listener before reverting stops setChecked from calling this
					// method again and resending the opposite value.
					view.setOnCheckedChangeListener(null);
					view.setChecked(!checked);
					view.setOnCheckedChangeListener(SettingActivity.this);
					showToastInfo(object.toString());
				}
			});
			break;
		case R.id.chk_gc_voice:
			//群声音
			MySetting.getInstance().setIsGcVoiceOn(checked);
			break;
		case R.id.chk_auto_play_voice:
			//自动语音播放
			MySetting.getInstance().setAutoPalyVoiceMsg(checked);
			break;
		case R.id.chk_shake_crop:
			//摇动晃动手机到广场大厅
			MySetting.getInstance().setShakeCrop(checked);
			break;
		case R.id.setting_night_avoid_switch:
			// The quiet-hours layout and the title bar's right button follow the switch state.
			getViewById(R.id.night_avoid_lay).setVisibility(checked?View.VISIBLE:View.GONE);
			titleBar.setRightButtonVisible(checked);
			MySetting.getInstance().setIsAvoidNotify(checked);
			break;
		case R.id.setting_audio_tip_msg_switch:
			MySetting.getInstance().setAudioTipMsg(checked);
			break;
		case R.id.chk_confirm:
			// Each privacy box passes its own widget so that updateUserInfo can revert that box if
			// the update fails.
			updateUserInfo(chk_confirm, checked, UserInfoProperty.IsConfirm.setValue(checked));
			break;
		case R.id.chk_open_near_pos:
			updateUserInfo(chk_open_near_pos, checked, UserInfoProperty.IsOpenLocation.setValue(checked));
			break;
		case R.id.chk_open_active:
			updateUserInfo(chk_open_active, checked, UserInfoProperty.IsOpenActivity.setValue(checked));
			break;
		case R.id.chk_open_space:
			updateUserInfo(chk_open_space, checked, UserInfoProperty.IsOpenSpace.setValue(checked));
			break;
		}
	}
	
	/**
	 * Applies one property change to the logged-in user, sends it through updateAccountAsyn as a
	 * single-item list, and reports the result on the UI.
	 */
	private void updateUserInfo(final CompoundButton view,final boolean checked,final UserInfoProperty attr) {
		// When offline, the box is reverted with its listener detached and no request is made. A
		// null view skips this check.
		if (view != null && !NetworkStateReceiver.isNetEnable()) {
			showToastInfo("亲,你的网络不太给力哟~");
			view.setOnCheckedChangeListener(null);
			view.setChecked(!checked);
			view.setOnCheckedChangeListener(SettingActivity.this);
			return;
		}
		final User mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		List<UserInfoProperty> attrs = new ArrayList<UserInfoProperty>(1);
		attrs.add(attr);
		// The local user is changed before the request, so other reads see the new value at once;
		// the error path below undoes it.
		mUser.updateAttr(attr);
		showLoading();
		 LocalAccountManager.getInstance().updateAccountAsyn(new UINotifyListener<Boolean>() {
				@Override
				protected void onPostExecute() {
					dismissLoading();
				}
	
				@Override
				protected void onError(Object object) {
					if (view != null) {
						// The local user and the checkbox go back to the previous state.
						mUser.updateAttr(attr.setValue(!checked));
						view.setOnCheckedChangeListener(null);
						view.setChecked(!checked);
						view.setOnCheckedChangeListener(SettingActivity.this);
					}
					showToastInfo(object.toString());
				}
	
				@Override
				protected void onSucceed(Boolean result) {
					// Only the listed attributes refresh a label through setSafeText. For the
					// privacy flags the checkbox already shows the value, so only the OK notice
					// follows.
					if (attr == UserInfoProperty.NickName) {
						setSafeText(R.id.txt_nickname, mUser.nickname);
						setSafeText(R.id.tx_name, mUser.nickname);//个人设置
					} else if (attr == UserInfoProperty.Signature) {
						setSafeText(R.id.txt_singnature, mUser.signature);
					} else if (attr == UserInfoProperty.Interest) {
						setSafeText(R.id.txt_interest, mUser.getHappy());
					} else if (attr == UserInfoProperty.Gender) {
						setSafeText(R.id.txt_sex, mUser.getGenderName());
					} else if (attr == UserInfoProperty.AddressId) {
						setSafeText(R.id.txt_area, mUser.getArea());
					} else if (attr == UserInfoProperty.Phone) {
						setSafeText(R.id.txt_phone, mUser.phone);
					} else if(attr==UserInfoProperty.IsConfirm){
						
					} else if(attr==UserInfoProperty.IsOpenLocation){
						
					}else if(attr==UserInfoProperty.IsOpenActivity){
						
					}else if(attr==UserInfoProperty.IsOpenSpace){
						
					}
					showOKInfo();
				}
			}, attrs);
	}

	

	
	private EditText et_start_h,et_start_m,et_end_h,et_end_m;
	

	/**
	 * When a time field loses focus, a single-character entry gets a leading zero, so "5" becomes
	 * "05".
	 */
	private View.OnFocusChangeListener timeFouceChangeListener=new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus&&v instanceof EditText){
				EditText edit=(EditText)v;
				String text=edit.getText().toString();
				if(text.trim().length()==1){
					edit.setText("0"+text);
				}
			}
		}
	};
	
	
	/**
	 * Saves the quiet hours. Start hour and end hour are required, and a blank minute counts as 0.
	 * For example, 22, blank, 7 and 30 saves 22:00 to 07:30; the page is then popped.
	 */
	private void onMsgNotifyEnter() {
		String sh=et_start_h.getText().toString();
		String sm=et_start_m.getText().toString();
		String eh=et_end_h.getText().toString();
		String em=et_end_m.getText().toString();
		if(TextUtils.isEmpty(sh)){
			showToastInfo("请输入开始时间");
			et_start_h.requestFocus();
		}else if(TextUtils.isEmpty(eh)){
			showToastInfo("请输入结束时间");
			et_end_h.requestFocus();
		}else{
			int shValue=Integer.parseInt(sh);
			int ehValue=Integer.parseInt(eh);
			int smValue=0,emValue=0;
			if(!TextUtils.isEmpty(sm)){
				smValue=Integer.parseInt(sm);
			}
			if(!TextUtils.isEmpty(em)){
				emValue=Integer.parseInt(em);
			}
			MySetting.getInstance().setAvoidTimes(shValue, smValue, ehValue, emValue);
			mFramerControler.pop();
		}
	}
	
	
	/**
	 * Clears a time field as soon as its number reaches the limit given at construction: 24 for
	 * hours, 60 for minutes.
	 */
	private class TimeEditWatcher extends EditTextWatcher{
		int timeZone=24;
		EditText edit;
		public TimeEditWatcher(int timeZone,EditText edit){
			this.timeZone=timeZone;
			this.edit=edit;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text is skipped; this also covers the setText("") below calling back into this
			// method.
			if(s.length()!=0){
				try {
					int value=Integer.parseInt(s.toString());
					// A value of "24" in an hour field or "60" in a minute field is cleared with a
					// toast. Text that fails to parse is only logged.
					if(value>=timeZone){
						showToastInfo("请输入正确的时间格式！");
						edit.setText("");
						edit.requestFocus();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Opens the general settings menu.
	 */
	public static void startActivity(Context context) {
		startActivity(context, SETTING_MODE.Main);
	}
	
	/**
	 * The mode travels as a serializable extra and is read back in onCreate.
	 */
	public static void startActivity(Context context,SETTING_MODE mode) {
		Intent it=new Intent(context, SettingActivity.class);
		it.putExtra(TAG_MODE, mode);
		context.startActivity(it);
	}

}
