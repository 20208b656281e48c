/*
 * Shows another user's profile and the friend and group actions that apply to it. The intent
 * brings a serialized User, a numeric user id, or both, plus an optional Group. onCreate closes
 * the screen when it has neither a user nor an id. initView and handView fill the fields and pick
 * which action buttons to show from the logged-in account's relation to this user. Every onResume
 * asks MemberManager for fresh data and broadcasts it. Each server action follows one pattern:
 * show loading, hide it in onPostExecute, toast the error text, and usually finish on success.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatPActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友信息
 */
public class FriendInfoActivity extends TemplateActivity implements View.OnClickListener {

	/**
	 * Intent extra keys shared by handIntent and startGroupActivity: C_OBJ carries a serialized
	 * User, C_USER_ID a long and C_GROUP a serialized Group.
	 */
	static public final String C_OBJ = "user";
	static public final String C_USER_ID = "userID";
	static public final String C_GROUP = "gid";
	private User user;
	private TextView tvSex, tvUserName, tvPhone, tvEmail, tvNickName, tvSignature, tvRemarkName;
	private View btnDeleteFirend, btnAddFirend, btnDelMsgs, btnOpenMsg;
	private View btnDeleteFirendByGroup;
	/**
	 * Holds a whole Group despite its name; when non-null, handView may offer removal from that
	 * group and deleteGroupMember reads its id.
	 */
	private Group gId;
	private FiledImgLoader imgLoader;
	private RoleImageView ivHeadImg;
	/**
	 * A non-zero value means the screen was opened by id; it controls the loading indicator, the
	 * add-friend button and closing on load failure in updateUserInfo.
	 */
	private long userId;

	Bitmap bm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent carries nothing usable, initView is skipped, so every view field and
		// imgLoader stay null.
		if (!handIntent()) {
			finish();
		} else {
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the foreground, so a profile edited elsewhere is fetched again.
		updateUserInfo();
	}

	private boolean handIntent() {
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra(C_OBJ);
		userId = intent.getLongExtra(C_USER_ID, 0);
		gId = (Group) intent.getSerializableExtra(C_GROUP);
		// getLongExtra defaults to 0, so 0 is the "no id given" marker and any other value, even
		// negative, is accepted.
		return user != null || userId != 0;
	}

	private void initView() {
		setContentView(R.layout.activity_firend_info);
		tvEmail = (TextView) getViewById(R.id.account_email);
		tvSex = (TextView) getViewById(R.id.account_sex);
		tvUserName = (TextView) getViewById(R.id.tv_userName);
		tvNickName = (TextView) getViewById(R.id.tv_nickName);
		tvSignature = (TextView) getViewById(R.id.account_signature);
		tvRemarkName = (TextView) getViewById(R.id.account_markname);
		tvPhone = (TextView) getViewById(R.id.account_phone);
		ivHeadImg = (RoleImageView) getViewById(R.id.iv_headIco);
		btnDeleteFirendByGroup = getViewById(R.id.btnDeleteFirendByGroup);
		btnDeleteFirend = getViewById(R.id.btnDeleteFirend);
		btnAddFirend = getViewById(R.id.btnAddFirend);
		btnDelMsgs = getViewById(R.id.btnDelMsgs);
		btnOpenMsg = getViewById(R.id.btnOpenMsg);
		bottomBar.setVisibility(View.GONE);
		imgLoader = new FiledImgLoader(content);
		// With only an id, every action button and the remark row are hidden; updateUserInfo later
		// shows just the add-friend button once the user has loaded.
		if (user != null) {
			handView();
			initValue();
		} else {
			btnDeleteFirendByGroup.setVisibility(View.GONE);
			btnDeleteFirend.setVisibility(View.GONE);
			btnDelMsgs.setVisibility(View.GONE);
			btnAddFirend.setVisibility(View.GONE);
			btnOpenMsg.setVisibility(View.GONE);
			getViewById(R.id.account_mark_lay).setVisibility(View.GONE);
			getViewById(R.id.account_mark_lay_line).setVisibility(View.GONE);
		}
		// Registered in both branches, so onClick checks user for null because an id-only screen
		// has no user until loading succeeds.
		ivHeadImg.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initValue() {
		tvUserName.setText(TextUtils.isEmpty(user.username) ? "" : user.username);
		// An empty nickname falls back to the username, unlike the other fields, which fall back
		// to an empty string.
		tvNickName.setText((TextUtils.isEmpty(user.nickname) ? user.username : user.nickname));
		tvSex.setText(user.sex.toString());
		tvSignature.setText(TextUtils.isEmpty(user.signature) ? "" : user.signature);
		tvEmail.setText(TextUtils.isEmpty(user.email) ? "" : user.email);
		tvPhone.setText(TextUtils.isEmpty(user.phone) ? "" : user.phone);
		// The remark is read from UserMapCache by id, not from the User object.
		tvRemarkName.setText(UserMapCache.getInstance().asFriendMark(user.getId()));
		ivHeadImg.setRole(imgLoader, user);
	}

	/** 根据当前的账户状态处理界面元素 */
	private void handView() {
		// handView only ever switches action buttons to VISIBLE; for the user's own profile it
		// just hides the remark row and shows no buttons.
		User self = LocalAccountManager.getInstance().getLoggedAccountRole();
		if (self.getId() == user.getId()) {
			getViewById(R.id.account_mark_lay).setVisibility(View.GONE);
			getViewById(R.id.account_mark_lay_line).setVisibility(View.GONE);
		} else {
			// 判断当前好友的状态
			if (FriendManager.getInstance().isFriend(user.getId())) {
				// 符合当前为好友，显示对应的控件
				btnDeleteFirend.setVisibility(View.VISIBLE);
				btnDelMsgs.setVisibility(View.VISIBLE);
				btnOpenMsg.setVisibility(View.VISIBLE);
			} else {
				btnAddFirend.setVisibility(View.VISIBLE);
				// 如果不为好友，则隐藏备注信息
				getViewById(R.id.account_mark_lay).setVisibility(View.GONE);
				getViewById(R.id.account_mark_lay_line).setVisibility(View.GONE);
			}
			if (gId != null) {
				// Removing a member is offered only when the logged-in user is the group's
				// creator and the target is a member of that group.
				if (gId.isCreater(self.getId()) && MemberManager.getInstance().getMemberById(user.getId(), HostType.HOST_GROUP, gId.getId()) != null) {
					// 群管理员，并且不是自己，执行显示删除的操作
					btnDeleteFirendByGroup.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.txtTitle.setText(getString(R.string.title_activity_firendinfo));
		// The right button is hidden above, so its handler is empty; the left button closes the
		// screen.
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {

			}

			@Override
			public void onLeftButtonClick() {
				FriendInfoActivity.this.finish();
			}

		});
	}

	@Override
	protected void onDestroy() {
		if (imgLoader != null) {
			imgLoader.destory();
		}
		super.onDestroy();
	}

	/** 跟新用户信息，并进行广播 */
	public void changeNotify() {
		if (user != null) {
			// The message id is the user id cast to int, so only its low 32 bits are kept; the
			// User itself travels in obj.
			MessageBus.MMessage msg = MessageBus.getBusFactory().createMessage((int) user.getId());
			msg.obj = user;
			MessageBus.getBusFactory().send(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOpenMsg:
				// 打开对话
				ChatPActivity.startActivity(this, user);
				break;
			case R.id.btnAddFirend:
				// 添加好友
				if (LocalAccountManager.getInstance().isVisistor()) {
	    			// 游客界面，弹出提示框
	    			mDialog = SettingDialog.showDialog("提示", "请注册或者登陆后，才能加对方为好友！", "稍候再说", "登录",this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							LoginActivity.startActivity(FriendInfoActivity.this);
						}
					},  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}	
					});
					mDialog.show();
	    		} else {
	    			addFriend(this,user);
	    		}
				break;
			case R.id.btnDelMsgs:
				// 删除消息记录
				delMsgs();
				break;
			case R.id.btnDeleteFirend:
				// 删除好友
				delFirend();
				break;
			case R.id.btnDeleteFirendByGroup:
				// 删除群好友,并关闭当前界面
				deleteGroupMember();
				break;
			case R.id.iv_headIco:
				if(user != null && user.getAvater() > 0){
					ImagePopWindow pop = new ImagePopWindow(this);
					pop.setImageFiled(user.getAvater(), 0, R.drawable.ic_pic, null, true);
					pop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
				}
				break;
			case R.id.account_mark_lay:
				//点击备注栏目
				updateRemarkName();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Public and static so other screens can send a friend request from any BaseActivity;
	 * manageDialog hands the verification dialog to that activity.
	 */
	public static void addFriend(final BaseActivity activity, final User user) {
		// A user who needs no confirmation gets the request straight away with an empty remark.
		// Otherwise verification text is asked for first.
		if (!user.isAddConfirm()) {
			addFirend(activity,user.getId(), "");
		} else {
			activity.manageDialog(createVerifyDialog(activity, user));
		}
	}
	
	private static Dialog createVerifyDialog(final BaseActivity activity, final User user) {
		// Only btn 0 dismisses the dialog and sends the request with the typed text as the remark;
		// any other btn value does nothing here. The dialog is shown before it is returned.
		Dialog dialog = SettingDialog.builderInput(activity).setEditMode("输入验证", "请输入验证信息", "", 1, 100, 3, new SettingDialog.DialogListener<String>() {
			@Override
			public void onClick(int btn, String result, Dialog dialog) {
				if (btn == 0) {
					dialog.dismiss();
					addFirend(activity,user.getId(), result);
				}
			}
		});
		dialog.show();
		return dialog;
	}
	
	/**
	 * Shared by both request paths. Loading is hidden in onPostExecute, and the host activity is
	 * finished on any success.
	 */
	private static void addFirend(final BaseActivity activity,long userId, String remark) {
		activity.showLoading("发送请求中...");
		FriendManager.getInstance().requestFirend(userId, remark, new UINotifyListener<Integer>() {
			@Override
			public void onPostExecute() {
				super.onPostExecute();
				activity.dismissLoading();
			}

			@Override
			public void onError(Object object) {
				super.onError(object);
				activity.showToastInfo(object != null ? object.toString() : "操作失败！");
			}

			@Override
			public void onSucceed(Integer object) {
				// A result of 1 means a request is now pending and shows "request sent"; any other
				// value, e.g. 0, means the friend was added at once.
				if (object == 1)
					activity.showToastInfo("发送请求成功！");
				else
					activity.showToastInfo("添加好友成功！");
				activity.finish();
			}
		});
	}
	/** 删除好友 */
	private void delFirend() {
		// The second listener is null, so the cancel button needs no handler. A successful delete
		// closes the screen because the friend buttons no longer apply.
		mDialog = SettingDialog.showDialog("温馨提示", "您确定删除" + user.getDisplayName() + "吗？", R.string.button_cancle, R.string.button_ok, this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoading("发送请求中...");
				FriendManager.getInstance().deleteFirend(user.getId(), new UINotifyListener<Boolean>() {
					@Override
					public void onPostExecute() {
						super.onPostExecute();
						dismissLoading();
					}

					@Override
					public void onError(Object object) {
						super.onError(object);
						showToastInfo(object != null ? object.toString() : "操作失败！");
					}

					@Override
					public void onSucceed(Boolean object) {
						super.onSucceed(object);
						showToastInfo("删除好友成功！");
						finish();
					}
				});
			}
		},null);
		mDialog.show();
	}

	/** 删除群成员 */
	private void deleteGroupMember() {
		String msg = "您确定删除" + user.getDisplayName() + "吗？";
		mDialog = SettingDialog.showDialog(null, msg, R.string.button_cancle, R.string.button_ok,this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// removeMembers takes a list, so this user's id is wrapped in a single-element
				// list. gId is non-null here because the button is shown only when handView saw a
				// group.
				List<Long> ids = new ArrayList<Long>();
				ids.add(user.getId());
				showLoading("删除群成员中...");
				GroupManager.getInstance().removeMembers(gId.getId(), ids, new UINotifyListener<Boolean>() {
					@Override
					public void onError(Object object) {
						super.onError(object);
						showToastInfo(object != null ? object.toString() : "删除群成员失败！");
					}

					@Override
					public void onPostExecute() {
						super.onPostExecute();
						dismissLoading();
					}

					@Override
					public void onSucceed(Boolean object) {
						super.onSucceed(object);
						showToastInfo("操作成功！");
						finish();
					}
				});
			}
		}, null);
		mDialog.show();
	}
	
	/**点击备注链接*/
	private void updateRemarkName() {
		final String mark = UserMapCache.getInstance().asFriendMark(user.getId());
		// The input is prefilled with the current cached remark; only btn 0 saves.
		mDialog = SettingDialog.builderInput(this).setEditMode("修改备注", "请输入备注", mark, 1, 20, 2, new SettingDialog.DialogListener<String>() {
			@Override
			public void onClick(int btn, String result, Dialog dialog) {
				if (btn == 0) {
					// The request is sent before the dialog is dismissed; the label is updated
					// later, in updateRemark's success callback.
					updateRemark(result);
					dialog.dismiss();
				}
			}
		});
		mDialog.show();
	}
	
	private void updateRemark(final String result){
		showLoading("修改中...");
		//调用修改接口
		FriendManager.getInstance().requestUpdateRemark(result, user.getId(), new UINotifyListener<Boolean>(){

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				dismissLoading();
			}

			@Override
			public void onError(Object object) {
				super.onError(object);
				showToastInfo( object != null ? object.toString() : "备注修改失败！");
			}

			@Override
			public void onSucceed(Boolean obj) {
				super.onSucceed(obj);
				showToastInfo( "备注修改成功！");
				// The cached remark and the label change only after the server confirms. The
				// broadcast then lets other screens pick up the new remark.
				tvRemarkName.setText(result);
				// 广播通知
				changeNotify();
			}
		});
	}

	/** 跟新用户信息 */
	private void updateUserInfo() {
		// The user's own id is used only when isUpdateable is true; otherwise the id extra is
		// used, which is 0 when the screen was launched with a User and no id.
		long uid;
		if(user != null && user.isUpdateable()){
			uid = user.getId();
		}else{
			uid = userId;
		}
		// Loading is shown only for id-only launches; a passed-in user is refreshed silently over
		// the fields it already shows.
		if(userId != 0){
			showLoading("载入中...");
		}
		MemberManager.getInstance().updateUserInfo(uid, new UINotifyListener<User>() {
			@Override
			public void onSucceed(User object) {
				dismissLoading();
				if (object != null) {
					user = object;
					initValue();
					// For an id-only launch, initView hid every button, so loading the user
					// reveals add-friend and nothing else.
					if(userId != 0){
						btnAddFirend.setVisibility(View.VISIBLE);
					}
					// 广播用户信息更新
					MessageBus.MMessage msg = MessageBus.getBusFactory().createMessage(GlobalConstant.MSG_USER_INFO_CHANGED);
					msg.obj = object;
					MessageBus.getBusFactory().send(msg);
				}
			}

			@Override
			public void onError(Object object) {
				// Errors are ignored when a User was passed in, since its data is already shown;
				// an id-only screen has nothing to show, so it toasts and closes.
				if(userId != 0){
					dismissLoading();
					showToastInfo(object != null ? object.toString() : "读取失败！");
					finish();
				}
			}
		});
	}

	/** 删除聊天信息 */
	public void delMsgs() {
		// Does nothing without a user; the button that calls it is shown only when a User was
		// passed in.
		if (user != null) {
			mDialog = SettingDialog.showDialog(null, "确定删除消息记录？", getString(R.string.button_cancle), getString(R.string.button_ok),this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showLoading("正在删除...");
					MessageManager.getInstance().deleteMsgs(user, new UINotifyListener<Boolean>() {
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							dismissLoading();
						}

						@Override
						public void onError(Object object) {
							super.onError(object);
							// mDialog is the confirmation dialog; it is dismissed on both
							// outcomes, and onSucceed also hides the loading indicator itself.
							mDialog.dismiss();
							showToastInfo(object != null ? object.toString() : "删除失败！");
						}

						@Override
						protected void onSucceed(Boolean object) {							
							mDialog.dismiss();
							dismissLoading();
							showToastInfo("删除完成");
						}
					});
				}
			}, null);
			mDialog.show();
		}
	}

	/**
	 * 打开好友信息界面
	 * @param context
	 * @param user
	 */
	public static void startFriendActivity(Context context, User user) {
		// Opens a profile with no group context and an id of 0, so only the User extra identifies
		// the person.
		startGroupActivity(context, null, user);
	}

	public static void startGroupActivity(Context context, Group gId, User user) {
		startGroupActivity(context, gId, user, 0);
	}

	/**
	 * 用户信息页面
	 * @param context
	 * @param userId 当userId >=0时，可以传user为null
	 * @param user
	 */
	public static void startGroupActivity(Context context, Group gId, User user, long userId) {
		// Launches when the user is null or isAssienter is false, and an id is given or a user is
		// present. Example: user null, id 5 launches; id -1 does nothing; a user with isAssienter
		// true does nothing. A null user with id 0 still launches, and handIntent then closes the
		// screen.
		if((user == null || !user.isAssienter()) && (userId>=0 || user != null)){
			Intent intent = new Intent();
			intent.putExtra(C_OBJ, user);
			intent.putExtra(C_USER_ID, userId);
			intent.putExtra(C_GROUP, gId);
			intent.setClass(context, FriendInfoActivity.class);
			context.startActivity(intent);
		}

	}
	
	public static void startFriendActivity(final Context context, final long userId) {
		// Resolves the id through the group-less overload below, so the lookup runs against the
		// logged-in account's contacts.
		startGroupActivity(context, null, userId);
	}
	
	public static void startGroupActivity(final Context context, final Group gId, final long userId) {
		// Looks the id up in the group's members when a group is given, else in the logged-in
		// account's contacts. The profile opens only from onSucceed, with the found user or null
		// plus the id, so a missing member still opens an id-only screen.
		MemberManager.getInstance().getMemberAsyn(userId,gId!=null?HostType.HOST_GROUP:HostType.HOST_CONTACTS,gId!=null?gId.getId():LocalAccountManager.getInstance().getUid(), 
				new UINotifyListener<Role>(){
				@Override
				public void onSucceed(Role object) {
					FriendInfoActivity.startGroupActivity(context,gId,object != null ? object.getUser() : null,userId);
				}
		});
	}

}
