/*
 * Shows one user's profile page and, when the viewer is that user, lets them edit it in place.
 * Callers open it through the static start methods, which pack a User, a user id, a group id, a
 * host type and an optional friend-request Msg into the Intent. onCreate reads these back in
 * handIntent and pushes the main page as a frame on a FramerControler. Each time that frame
 * resumes it calls updateUserInfo, which fetches fresh data and then calls handView; handView
 * picks the self, request, friend, member or stranger layout, and initValue fills the views and
 * starts the counter, gift and album loads. Results from editing screens and photo pickers come
 * back through onActivityResult and are saved through LocalAccountManager or FriendManager.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.T26Res;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.po.ActionType;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.GroupManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.MemberManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.DoMsgStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.role.UserMap;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveListActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.FramerControler;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.BindBlogActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MyGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.SearchGroupActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.ShowTreasuresActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.GiftActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.LableSelectedActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.MyLevelActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.OneEditActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.SelAreaActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.AvaterPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.DatePickPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.FlowLayout;
import com.pelbevik.tbulu.navgroup.ui.widget.HandupDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.ui.widget.ImageListPopWindow2;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.MyScrollView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoundedImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SafeImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FButton;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoActivity extends TemplateActivity implements View.OnClickListener {
	/**
	 * Stack of page frames: the profile page is pushed first and the edit page on top of it;
	 * onBackPressed pops a frame before it lets the activity close.
	 */
	private FramerControler mFramerControler;
	/**
	 * Created in initViews and shared by the avatar, the header background, the album thumbnails
	 * and the gift adapter; onDestroy destroys it.
	 */
	private FiledImgLoader mImgLoader;

	/**
	 * User whose profile is shown. showMain may first set it to a bare User that holds only
	 * mUserId; handView and updateUserInfo later replace it, and they only ever store non-null
	 * users.
	 */
	private User mUser;//当前用户
	/**
	 * Read from the Intent, and 0 when the extra is absent; used when no User object was passed.
	 */
	private long mUserId;// 用户信息id
	/**
	 * Together with mHostType, a value above 0 makes handView treat the user as a group member
	 * rather than a stranger.
	 */
	private long mGId;// 所属组id
	private HostType mHostType;// 主对象动作类型
	/**
	 * When non-null, handView shows the friend-request layout with accept and reject buttons, and
	 * those buttons pass this message to doFriendReq.
	 */
	private Msg mReqMsg;// 该用户的添加好友Msg
	
	private SafeImageView ic_bg;
	private RoleImageView ic_advater;
	
	private DatePickPopWindow datePopWindow;
	private AvaterPopWindow avaterPopWindow;
	/**
	 * Scroll distance in pixels over which the title bar fades from fully transparent to fully
	 * opaque; set in adjustHeadBg.
	 */
	private int bgHeight;
	/**
	 * Colour whose RGB part is reused for the title bar while its alpha follows the scroll
	 * position.
	 */
	private int bgTitleColor;
	private TextView tv_albums_tip;
	private ViewStub vs_albums;
	private LinearLayout ll_container0, ll_container1;
	/**
	 * List copy of ivids, so that indexOf can turn a clicked view id into an album position;
	 * showAlbums rebuilds it.
	 */
	private ArrayList<Integer> ivIDs;
	/**
	 * Album positions 0 to 7 map to these view ids in order, so at most eight photos have a slot.
	 */
	private final int[] ivids = new int[]{R.id.iv_00, R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_10, R.id.iv_11, R.id.iv_12, R.id.iv_13};
	/**
	 * Id of the album view last chosen for editing; after a photo is deleted, that view's image is
	 * cleared.
	 */
	private int chooseImgId;
	private TextView tv_my_treasure;
	private TextView tv_my_found_treasure;
	/**
	 * Logged-in account. Its id is compared with mUser's id to decide whether album slots can be
	 * edited and whether the add slot is shown.
	 */
	private User currentUser;//登录用户信息

	/**
	 * 请求修改单个属性:昵称
	 */
	public static final int REQ_EDIT_NICKNAME = 0x23230001;
	/**
	 * 请求修改单个属性:签名
	 */
	public static final int REQ_EDIT_SINGNATURE = 0x23230002;
	/**
	 * 请求修改单个属性:Email
	 */
	public static final int REQ_EDIT_EMAIL = 0x23230003;
	/**
	 * 请求修改单个属性:兴趣
	 */
	public static final int REQ_EDIT_INTERSET = 0x23230004;
	/**
	 * 请求修改单个属性:备注
	 */
	public static final int REQ_EDIT_REMARK = 0x23230005;
	/**
	 * 请求修改单个属性:标签
	 */
	public static final int REQ_EDIT_LABELS = 0x23230006;

	/**
	 * Intent extra keys written by startActivity and read by handIntent; both sides must use the
	 * same names.
	 */
	public static final String C_OBJ = "user";
	public static final String C_USER_ID = "userID";
	public static final String C_GROUP_ID = "groupID";
	public static final String C_HOSTTYPE = "hostType";
	public static final String C_MSG = "msg";

	/**
	 * Passes user id 0 and no group, so handIntent depends on the User object being non-null.
	 */
	public static void startFriendActivity(Context context, User user) {
		startActivity(context, 0, null, user, 0, null);
	}

	public static void startGroupActivity(Context context, long groupId, HostType type, User user) {
		startActivity(context, groupId, type, user, 0, null);
	}

	/**
	 * Like startFriendActivity, but also passes the request message, which switches the page to
	 * the accept or reject layout.
	 */
	public static void startFriendReqActivity(Context context, User user, Msg msg) {
		startActivity(context, 0, null, user, 0, msg);
	}

	/**
	 * Delegates with groupId 0, so the lookup below falls back to the logged-in user's contacts.
	 */
	public static void startUserActivity(Context context, long userid) {
		startGroupActivity(context, 0, null, userid);
	}

	/**
	 * Turns a user id into a User before opening the page. With groupId > 0 it looks the member up
	 * in that group under the given type; otherwise it uses the logged-in uid as the group and
	 * HOST_CONTACTS as the type. A cache hit opens the page at once; a miss starts an asynchronous
	 * fetch and opens the page from its success callback.
	 */
	public static void startGroupActivity(Context context, long groupId, HostType type, long userid) {
		long gid = groupId > 0 ? groupId : LocalAccountManager.getInstance().getUid();
		HostType hType = groupId > 0 ? type : HostType.HOST_CONTACTS;
		UserMap um = UserMapCache.getInstance()._asMember(gid, hType, userid);
		if (um != null)
			startActivity(context, groupId, type, um.getUser(), userid, null);
		else
			MemberManager.getInstance().getMemberAsyn(userid, hType, gid,
					new UINotifyListener<Role>() {
						@Override
						public void onSucceed(Role object) {
							// A null result still opens the page with only the id, but only when
							// no group was given; a failed lookup inside a group opens nothing.
							if (object != null)
								startActivity(context, groupId, type, object.getUser(), userid, null);
							else {
								if (groupId==0)
									startActivity(context, groupId, type, null,userid, null);
							}
						}
					});
	}

	/**
	 * Opens the page only when the user is null or isAssienter() is false, and only when there is
	 * something to show: a non-null user or userId >= 0. Example: user null with userId 0 passes
	 * this check, but handIntent then finishes the page because both values are empty.
	 */
	public static void startActivity(Context context, long gid, HostType type, User user, long userId, Msg msg) {
		if ((user == null || !user.isAssienter()) && (userId >= 0 || user != null)) {
			Intent intent = new Intent();
			// handIntent reads these back under the same keys, using getSerializableExtra for the
			// User, HostType and Msg and getLongExtra for the ids.
			intent.putExtra(C_OBJ, user);
			intent.putExtra(C_USER_ID, userId);
			intent.putExtra(C_GROUP_ID, gid);
			intent.putExtra(C_HOSTTYPE, type);
			intent.putExtra(C_MSG, msg);
			intent.setClass(context, UserInfoActivity.class);
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
			// without the flag Android throws.
			if (!(context instanceof Activity))
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Title bar colour last computed from the scroll position. The main frame's onResume restores
	 * it, because the edit frame replaces it with the opaque app colour.
	 */
	private int lastTitleColor =0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No user and no id means there is nothing to load, so the page closes before any frame is
		// built.
		if (!handIntent()) {
			finish();
			return;
		}
		mFramerControler = new FramerControler(this);
		// The frame must exist before visitHomePage and the view lookups below, since these rows
		// live in the frame's layout.
		showMain();
		visitHomePage();

		// Treasure rows are always shown and the watched-activities row is hidden, whatever the
		// layout variant.
		getViewById(R.id.bz_lay_layout).setVisibility(View.VISIBLE);
		getViewById(R.id.bz_lay).setVisibility(View.VISIBLE);
		getViewById(R.id.watch_lay).setVisibility(View.GONE);

		getViewById(R.id.watch_lay_line).setVisibility(View.GONE);
	}

	/**
	 * Pushes the main profile frame and then sets the treasure row labels. If no User was passed,
	 * it builds a placeholder that holds only mUserId, so that isMyself() can choose between the
	 * own-profile and other-profile wording before the real data arrives.
	 */
	private void showMain() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.activity_user_info) {

			@Override
			protected void initView() {
				initViews();
			}

			@Override
			protected void onResume() {
				// The refresh only runs when the frame's isResumed flag is set. It restores the
				// full-screen title bar with the colour saved from scrolling, then reloads the
				// profile, for example after coming back from an editing screen.
				if (isResumed) {
					setTopFull(true);
					titleBar.setRightButtonVisible(true);
					titleBar.setTitleBarColorBg(lastTitleColor);
					updateUserInfo();
				}
			}
		});
		
		tv_my_treasure = (TextView) getViewById(R.id.tv_my_treasure);
		tv_my_found_treasure = (TextView) getViewById(R.id.tv_my_found_treasure);
		// From here on mUser is non-null, so updateUserInfo takes its mUser branch and the click
		// handlers can dereference it.
		if (mUser==null) {
			mUser = new User();
			mUser.setId(mUserId);
		}
		if (mUser.isMyself()) {
			tv_my_treasure.setText("我的宝箱");
			tv_my_found_treasure.setText("我找到的宝箱");
		}else {
			tv_my_treasure.setText("TA的宝箱");
			tv_my_found_treasure.setText("TA找到的宝箱");
		}
		
	}

	/**
	 * 编辑资料页
	 */
	private void showEdit() {
		mFramerControler.addFramer(mFramerControler.new Framer(R.layout.framer_edit_user) {

			@Override
			protected void initView() {
				setSafeText(R.id.txt_singnature, mUser.signature);
				setSafeText(R.id.txt_sex, mUser.getGenderName());
				setSafeText(R.id.txt_nickname, mUser.nickname);
				setSafeText(R.id.txt_area, mUser.getArea());
				setSafeText(R.id.txt_interest, mUser.getHappy());
				setSafeText(R.id.txt_email, mUser.email);
				// An age of 0 or less is treated as unknown and shown blank.
				if (mUser.getAge()<=0) {
					setSafeText(R.id.txt_age, "");
				}else {
					setSafeText(R.id.txt_age, mUser.getAge()+"");
				}
				showTagsView();
			}

			@Override
			protected void onResume() {
				// Leaves the full-screen header mode and uses the opaque app colour; the main
				// frame's onResume undoes both.
				setTopFull(false);
				titleBar.setTitleBarColorBg(getResources().getColor(R.color.bg_app_style));
				titleBar.setRightButtonVisible(false);
				titleBar.setTitle("编辑资料");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// pop() returns false when no frame could be removed, that is when only the main page is
		// left, and only then does the activity close.
		if (!mFramerControler.pop()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void setupTitleBar() {
		// The left button goes through onBackPressed, so it also closes the edit frame first.
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onLeftButtonClick() {
				onBackPressed();
			}
		}, true, false);
	}

	@Override
	protected void setupBottomBar() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFramerControler.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The photo pop window is dismissed when the page pauses.
		if (avaterPopWindow != null)
			avaterPopWindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Both image request codes are turned into a File by avaterPopWindow. Its fid selects the
		// action: a negative value updates the avatar (the avatar long-press passes -1), a value
		// above 0 replaces that album photo, and 0 adds a new album photo (the empty add slot
		// passes 0).
		case AppHelper.REQ_TAKE_IMG:
		case AppHelper.REQ_CAPTURE_IMG:
			if (avaterPopWindow != null) {
				final File file = avaterPopWindow.onActivityResult(requestCode, resultCode, data);
				if (file != null) {
					String picFilePath = file.getAbsolutePath();
					long fid = avaterPopWindow.getFid();
					if (fid < 0) {
						String  AlbumImgPath = picFilePath;
						// The original avatar id is kept so that onError can put it back.
						final long orinFid = mUser.getAvater();
						// When AppHelper returns an id above 0 for the picked file, the avatar is
						// shown by that id and the upload uses the path from getAppFiledImg(fd).
						// Otherwise the raw file path is both shown and uploaded.
						long fd = picFilePath != null ? AppHelper.getLocalFiledImg(picFilePath)
								: 0;
						if (picFilePath != null && fd > 0) {
							mUser.setAvater(fd);
							AlbumImgPath = AppHelper.getAppFiledImg(fd);
						}
						
						if (fd>0) {
							// Posting the call queues it on the avatar view, so the redraw runs
							// after the current message instead of inside it.
							ic_advater.post(new Runnable() {
								@Override
								public void run() {
									ic_advater.setRole(mImgLoader, mUser, true, true);
								}
							});
						}else {
							ic_advater.setRole(mImgLoader, mUser, AlbumImgPath);
						}
						
						
						// The spinner is delayed by 1000 ms, and both callbacks remove it.
						// Example: a reply after 400 ms means the spinner never appears; a reply
						// after 1500 ms means it appears and is then dismissed.
						final Runnable loadingTask = new Runnable() {
							@Override
							public void run() {
								showLoading("正在更新头像…");
							}
						};
						LocalAccountManager.getInstance().updateAvatarAsyn(AlbumImgPath, new UINotifyListener<Boolean>() {
							@Override
							protected void onError(Object object) {
								// 更新用户信息失败
								showToastInfo(object.toString());
								// On failure the old avatar id is restored in mUser and the
								// account is synced again through updateAccountAsyn(null).
								mUser.setAvater(orinFid);
								LocalAccountManager.getInstance().updateAccountAsyn(null);
								ic_advater.removeCallbacks(loadingTask);
								dismissLoading();
							}

							@Override
							protected void onSucceed(Boolean object) {
								// 更新用户信息成功
								ic_advater.setRole(mImgLoader, mUser, true, true);
								showToastInfo("更新头像成功！");
								ic_advater.removeCallbacks(loadingTask);
								dismissLoading();
							}
						});
						ic_advater.postDelayed(loadingTask, 1000);
					} else {
						String  AlbumImgPath = picFilePath;
						long fd = AppHelper.getLocalFiledImg(picFilePath);
						if (picFilePath != null && fd > 0) {
							AlbumImgPath = AppHelper.getAppFiledImg(fd);
						}
						// fid above 0 replaces the existing photo with that id; on success
						// loadImgs redraws the grid from mUser.getAlbums().
						if (fid>0) {
							final Runnable loadingTask = new Runnable() {
								@Override
								public void run() {
									showLoading("正在更新相片…");
								}
							};
							LocalAccountManager.getInstance().addUpdateAlbum(AlbumImgPath, fid,new UINotifyListener<Boolean>() {
								@Override
								protected void onError(Object object) {
									showToastInfo(object.toString());
									ic_advater.removeCallbacks(loadingTask);
									dismissLoading();
								}

								@Override
								protected void onSucceed(Boolean object) {
									loadImgs();
									showToastInfo("更新相片成功！");
									ic_advater.removeCallbacks(loadingTask);
									dismissLoading();
								}
							});
							ic_advater.postDelayed(loadingTask, 1000);
						}else {
							final Runnable loadingTask = new Runnable() {
								@Override
								public void run() {
									showLoading("正在上传相片…");
								}
							};
							LocalAccountManager.getInstance().addUpdateAlbum(AlbumImgPath, 0, new UINotifyListener<Boolean>() {
								@Override
								protected void onError(Object object) {
									showToastInfo(object.toString());
									ic_advater.removeCallbacks(loadingTask);
									dismissLoading();
								}

								@Override
								protected void onSucceed(Boolean object) {
									loadImgs();
									showToastInfo("上传相片成功！");
									ic_advater.removeCallbacks(loadingTask);
									dismissLoading();
								}
							});
							ic_advater.postDelayed(loadingTask, 1000);
						}
					}
				}
			}

			break;
		// Single-field editors return their text in the "_content_" extra, and
		// updateUserInfo(attr) saves it.
		case REQ_EDIT_NICKNAME:
			updateUserInfo(UserInfoProperty.NickName.setValue(data.getStringExtra("_content_")));
			break;
		case REQ_EDIT_SINGNATURE:
			updateUserInfo(UserInfoProperty.Signature.setValue(data.getStringExtra("_content_")));
			break;
		case REQ_EDIT_EMAIL:
			// Email is saved through bindEMail rather than updateUserInfo(attr); on success the
			// field is refreshed from mUser.email.
			final String email = data.getStringExtra("_content_");
			// An empty result first puts the current email back into the field.
			if (email.isEmpty()) {
				setSafeText(R.id.txt_email, mUser.email);
			}
			LocalAccountManager.getInstance().bindEMail(email, new UINotifyListener<Boolean>() {
				@Override
				protected void onSucceed(Boolean object) {
					setSafeText(R.id.txt_email, mUser.email);
					showOKInfo();
				}

				@Override
				protected void onError(Object object) {
					showToastInfo(object.toString());
				}
			});
			break;
		case REQ_EDIT_INTERSET:
			updateUserInfo(UserInfoProperty.Interest.setValue(data.getStringExtra("_content_")));
			break;
		// The remark is a note about a friend and is stored through FriendManager. On success it
		// is shown both in the remark row and in tx_name.
		case REQ_EDIT_REMARK:
			showLoading();
			final String remark = data.getStringExtra("_content_");
			FriendManager.getInstance().requestUpdateRemark(remark, mUser.getId(), new UINotifyListener<Boolean>() {
				@Override
				protected void onPostExecute() {
					dismissLoading();
				}

				@Override
				protected void onError(Object object) {
					showToastInfo(object.toString());
				}

				@Override
				protected void onSucceed(Boolean object) {
					setSafeText(R.id.txt_remark, remark);
					setSafeText(R.id.tx_name, remark);
					showOKInfo();
				}
			});
			break;
		case REQ_EDIT_LABELS:
			// The selected label ids are joined with commas; for example {3, 7} becomes "3,7".
			long[] tagIds = data.getLongArrayExtra("ids");
			updateUserInfo(UserInfoProperty.Labels.setValue(Utils.appendLongString(tagIds, ",")));
			break;
		// Binding screens only need the status text refreshed from the flags on mUser.
		case BindBlogActivity.REQ_BIND_TENCENT:
			setSafeText(R.id.txt_tencent, mUser.isBindTencent() ? "已绑定" : "未绑定");
			break;
		case BindBlogActivity.REQ_BIND_SINA:
			setSafeText(R.id.txt_sina, mUser.isBindSina() ? "已绑定" : "未绑定");
			break;
		case BindBlogActivity.REQ_BIND_QQ:
			setSafeText(R.id.txt_qq, mUser.isBindQQ() ? "已绑定" : "未绑定");
			break;
		case SelAreaActivity.REQ_SEL_AREA:
			// cityId defaults to 0 when the extra is missing.
			int cityId = data.getIntExtra("cityId", 0);
			updateUserInfo(UserInfoProperty.AddressId.setValue(cityId));
			break;
		case 4657:
			// Phone number result; the new value arrives in "_content_", like the other
			// single-field edits.
			updateUserInfo(UserInfoProperty.Phone.setValue(data.getStringExtra("_content_")));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The image loader shared by all image views is released here.
		if (mImgLoader != null) {
			mImgLoader.destory();
		}
		if (mUser != null) {
			// Pairs with cacheTaList in showMyGift, which stores gift data under this same user
			// id.
			LocalAccountManager.getInstance().mvTaList(mUser.getId());
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_lay:
			OneEditActivity.startActivity(this, REQ_EDIT_NICKNAME, "编辑昵称", mUser.nickname, "输入昵称不能为空", 10, 1);
			break;
		case R.id.btnInvite:
			doInvite();
			break;
		case R.id.area_lay:
			
			SelAreaActivity.startActivity(this);
			break;
		// Own profile opens the user's group list; another user's profile opens a group search for
		// that user's id.
		case R.id.group_lay:
			TextView group_num = (TextView) getViewById(R.id.group_num);
			if (group_num != null) {
				int gnum = Utils.Integer.tryParse(group_num.getText().toString(), 0);
				if (gnum > 0) {
					if (mUser.isMyself()) {//个人中心
						MyGroupActivity.startActivity(getActivity());//进入我的小组界面
					}else {
						SearchGroupActivity.startActivity(this, mUser.getId());
					}
				}
			}
			break;
		// Accept and reject both use the static doFriendReq with finishing enabled, so the page
		// closes once the request is handled.
		case R.id.btnAccept:
			doFriendReq(this, mUser, mReqMsg, true, true);
			break;
		case R.id.btnReject:
			doFriendReq(this, mUser, mReqMsg, false, true);
			break;
		// Own profile opens MyLevelActivity on tab 0 for coins, 1 for level and 2 for charm;
		// another user's profile opens a help page in NewsInfoActivity.
		case R.id.tx_coin:
			//跳转到我的等级界面显示金币
			if (mUser.isMyself()) {//个人中心
				MyLevelActivity.startActivity(getThis(), 0);//进入我的等级界面
			}else {
				NewsInfoActivity.startActivity(getActivity(), "http://www.navapp.example/app/qw_zjb.htm", "如何赚金币");
			}
			break;
		case R.id.tx_charm:
			//跳转到我的等级界面显示魅力
			if (mUser.isMyself()) {
				MyLevelActivity.startActivity(getThis(), 2);//进入我的等级界面
			}else {
				NewsInfoActivity.startActivity(getActivity(), "http://www.navapp.example/app/qw_ml.htm", "如何提升魅力");
			}
			break;
		case R.id.tx_levle:
			if (mUser.isMyself()) {
				MyLevelActivity.startActivity(getThis(), 1);//进入我的等级界面
			}else {
				NewsInfoActivity.startActivity(getActivity(), "http://www.navapp.example/app/qw_jf.htm", "如何获取积分提升等级");
			}
			break;
		// checkLogin returning true stops the action, the same check that isVisitShow wraps. Id 0
		// is passed for the user's own treasures and the other user's id otherwise.
		case R.id.mybz_lay:
			//跳转到我的宝箱界面
			if (MainApplication.getContext().checkLogin(getThis()))
				return;
			ShowTreasuresActivity.startActivity(getActivity(),mUser.isMyself()?0:mUser.getId(), 0);
			break;
		// Found-treasure lists only open from the user's own profile.
		case R.id.findbz_lay:
			if (mUser.isMyself()) {//跳转到我找到的宝箱界面
				if (MainApplication.getContext().checkLogin(getThis()))
					return;
				ShowTreasuresActivity.startActivity(getActivity(),0, 1);
			}
			break;
		case R.id.age_lay:
			// The date picker is created once and then reused. Its listener dismisses it and saves
			// the picked time as the birthday, and the current birthday is preloaded when set.
			if(datePopWindow == null){
				datePopWindow = new DatePickPopWindow(this, new DatePickPopWindow.OnDatePickedListener() {
					@Override
					public boolean onDatePicked(long time, View widget) {
						datePopWindow.dismiss();
						updateUserInfo(UserInfoProperty.Birthday.setValue(time));
						return true;
					}
				},true);
				datePopWindow.setTimePickerDisable(true);
			}
			if(mUser.birthday != null){
				datePopWindow.updateUtilNow(mUser.birthday);
			}
			datePopWindow.setCallBack(v);
			datePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.remark_lay:
			// The remark editor starts from the text shown in txt_remark rather than from a field
			// of mUser.
			OneEditActivity.startActivity(this, REQ_EDIT_REMARK, "编辑备注", ((TextView) getViewById(R.id.txt_remark)).getText()
					.toString(), null);
			break;
		case R.id.interest_lay:
			OneEditActivity.startActivity(this, REQ_EDIT_INTERSET, "编辑兴趣", mUser.interest, "0~64个字符(包括标点符号)", 64);
			break;
		// Tag names, not ids, are passed to the selection screen; the result comes back as ids
		// under REQ_EDIT_LABELS.
		case R.id.tags_lay:
			List<TagCodeInfo> tags = mUser.getLabels();
			ArrayList<String> ids = new ArrayList<String>();
			if (tags != null && tags.size() > 0) {
				for (TagCodeInfo tag : tags) {
					ids.add(tag.tag_name);
				}
			}
			LableSelectedActivity.startEditActivity(getActivity(), ids, REQ_EDIT_LABELS);
			break;
		case R.id.qrcode_pic:
			doSeeQrcode();
			break;
		case R.id.email_lay:
			OneEditActivity.startActivity(this, REQ_EDIT_EMAIL, "编辑Email", mUser.email, null, 50, 1,
					InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
			break;
		// Same target as mybz_lay, but it only opens when the displayed count is above 0.
		case R.id.bz_lay://宝藏
			TextView bz_num = (TextView) getViewById(R.id.bz_num);
			if (bz_num != null) {
				int anum = Utils.Integer.tryParse(bz_num.getText().toString(), 0);
				if (anum > 0) {
					if (MainApplication.getContext().checkLogin(getThis()))
						return;
					ShowTreasuresActivity.startActivity(getActivity(),mUser.isMyself()?0:mUser.getId(), 0);
				}
			}
			break;		
		case R.id.active_lay://活动
			TextView active_num = (TextView) getViewById(R.id.active_num);
			if (active_num != null) {
				int anum = Utils.Integer.tryParse(active_num.getText().toString(), 0);
				if (anum > 0) {
					//显示活动列表
					ActiveListActivity.startActivity(this, mUser.isMyself()?0:mUser.getId());
				}
			}
			break;
		// The true flag asks ActiveListActivity for watched activities; onCreate hides this row.
		case R.id.watch_lay://关注的活动
			TextView watch_num = (TextView) getViewById(R.id.watch_num);
			if (watch_num != null) {
				int anum = Utils.Integer.tryParse(watch_num.getText().toString(), 0);
				if (anum > 0) {
					//显示关注的活动列表
					ActiveListActivity.startActivity(this, mUser.isMyself()?0:mUser.getId(),true);
				}
			}
			break;
		case R.id.sex_lay:
			doMdSex();
			break;
		case R.id.singnature_lay:
			OneEditActivity.startActivity(this, REQ_EDIT_SINGNATURE, "编辑签名", mUser.signature, "0~64个字符(包括标点符号)", 64);
			break;
		case R.id.ic_advater:
			// The avatar only enlarges when it has a stored image id above 0.
			if (mUser != null && mUser.getAvater() > 0) {
				ImagePopWindow pop = new ImagePopWindow(this);
				pop.setImageFiled(mUser.getAvater(), 0, R.drawable.ic_pic, null, true);
				pop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
			}
			break;
		// On the user's own profile, with fewer than 8 photos, tapping the slot whose index equals
		// the photo count (the add slot) opens the picker with fid 0. Any other tap opens the
		// viewer at that slot. Example: with 3 photos, iv_03 (index 3) adds a photo, while iv_01
		// shows photo 1.
		case R.id.iv_00:
		case R.id.iv_01:
		case R.id.iv_02:
		case R.id.iv_03:
		case R.id.iv_10:
		case R.id.iv_11:
		case R.id.iv_12:
		case R.id.iv_13:
			final List<Long> albumsImg = mUser.getAlbums();
			if (currentUser.getId() == mUser.getId() && albumsImg.size() < 8 && ivIDs.indexOf(Integer.valueOf(v.getId())) == albumsImg.size()) {
				long fid = 0;
				editAlbumsImg(v, fid);
			}else {
				List<Long> list = mUser.getAlbums();
				int pos = ivIDs.indexOf(v.getId());
				ImageListPopWindow2 ilpw = new ImageListPopWindow2(getActivity());
				ilpw.setList(pos, list);
				ilpw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
			}
			break;
		// Visitors are stopped by isVisitShow. On the user's own profile the red-dot flag is
		// cleared and the list of praises opens; on another user's profile a PRAISE action is
		// sent.
		case R.id.tx_zan:
			boolean visit = isVisitShow();
			if (!visit) {
				if (mUser.isMyself()) {
					//我的点赞
					LocalAccountManager.getInstance().haveBeZan = false;
					AsFriendsActivity.startActivity(getActivity(), SnsType.Zan);
				}else {
					//发起点赞请求
					showLoading();
					SystemAPI.actionUser(mUser.getId(), ActionType.PRAISE, new OnResultTListener<T26Res>() {
						@Override
						public void onResponse(short serialNo, int resultCode, String resultMsg, T26Res result) {
							dismissLoading();
							// resultCode 0 means success. The local count goes up by one and the
							// charm is adjusted through setCoinCharmDx before the views are
							// refreshed.
							if(resultCode == 0){
								mUser.zan ++;
								mUser.setCoinCharmDx(null, 10);
								// The views are only touched when the page is showing, and
								// runOnUiThread moves the work to the UI thread because this
								// callback may arrive on another thread. The praise button is then
								// disabled so it cannot be sent twice.
								if (isResumed) {//已显示
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											TextView textView = (TextView) getViewById(R.id.tx_zan);
											setSafeText(textView, mUser.getZan()+"");
											textView.setClickable(false);
											textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zan_b, 0, 0, 0);
											//设置魅力
											TextView charmView = (TextView) getViewById(R.id.tx_charm);
											SpanEditText.spanText(charmView, "魅力\n[color"+ "#F8699C" + "#" + mUser.getCharm() + "]");
										}
									});
								}
							}else {
								showToastInfo(resultMsg.toString());
							}
						}
					});
				}
			}
			break;
		}
	}
	
	/**
	 * The header height is the screen width times 0.6875, but at least user_bg_min_height; for
	 * example, a width of 1080 gives 742. bgHeight is that value minus the title bar height, so
	 * scrolling by bgHeight pixels makes the title bar fully opaque.
	 */
	private void adjustHeadBg(){
		int imgHeight = (int) (MainApplication.getContext().getWidth() *0.6875f);
		int minHeight = getResources().getDimensionPixelSize(R.dimen.user_bg_min_height);
		if (imgHeight<minHeight) {
			imgHeight = minHeight;
		}
		bgHeight = imgHeight - getResources().getDimensionPixelSize(R.dimen.height_titlebar);
		View bg_lay = getViewById(R.id.bg_lay);
		if (bg_lay!=null) {
			ViewGroup.LayoutParams lp = bg_lay.getLayoutParams();
			lp.height = imgHeight;
			bg_lay.setLayoutParams(lp);
		}
		MyScrollView myScrollView = (MyScrollView) getViewById(R.id.myScrollView);
		bgTitleColor = getResources().getColor(R.color.bg_app_style);
		myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(boolean isDown, int scrollY) {
				// 随滚动距离调整标题栏背景透明度
				lastTitleColor = dxColorApla(scrollY*1f/bgHeight, bgTitleColor);
				titleBar.setBackgroundColor(lastTitleColor);
			}
		});
	}
	/**
	 * Replaces the top (alpha) byte of the colour with 255 times the fraction, clamped at 1, and
	 * keeps the RGB bytes. Example: 0.5 gives (int) 127.5 = 127, so the result is 0x7F followed by
	 * the colour's RGB.
	 */
	private int dxColorApla(float alpa,int color){
		int dx = (int) (255*(alpa>1?1:alpa));
		return ((dx)<<24) | (0x00ffffff&color) ;
	}
	/**
	 * Runs when the main frame builds its views; the image loader is created from the frame's
	 * content view before handView uses it.
	 */
	private void initViews() {
		adjustHeadBg();
		ic_advater = (RoleImageView) getViewById(R.id.ic_advater);
		ic_bg = (SafeImageView) getViewById(R.id.ic_bg);
		mImgLoader = new FiledImgLoader(content);
		// Without a user at this point only a generic title is shown, and updateUserInfo fills the
		// page later.
		if (mUser != null) {
			handView();
		} else
			titleBar.setTitle("Ta的资料");
	}

	/**
	 * 刷新相册
	 */
	private void showAlbums() {
		List<Long> albumsImg = mUser.getAlbums();
		if (albumsImg.size() > 8) {
			albumsImg = albumsImg.subList(0, 8);
		}
		ivIDs = new ArrayList<Integer>();
		for (Integer viewId : ivids) {
			ivIDs.add(viewId);
		}
		currentUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		if (currentUser.getId() == mUser.getId() || albumsImg.size() != 0) {
			// A ViewStub can only be inflated once, so the field remembers that inflation has
			// already happened.
			if (vs_albums == null) {
				vs_albums = (ViewStub) getViewById(R.id.vs_albums);
				vs_albums.inflate();
			}
			ll_container0 = (LinearLayout) getViewById(R.id.ll_container0);
			ll_container1 = (LinearLayout) getViewById(R.id.ll_container1);
			tv_albums_tip = (TextView) getViewById(R.id.tv_albums_tip);
			loadImgs();
		}
	}

	/**
	 * Binds photo i to slot ivids[i], storing its file id under R.id.PID, and gives the owner a
	 * long-press that edits that photo. It then sets row visibility, and for the owner it turns
	 * the slot at index equal to the photo count into an add button with no long-press. Example:
	 * an owner with 5 photos gets photos in slots 0 to 4, an add icon in slot 5, and the second
	 * container visible.
	 */
	private void loadImgs() {
		List<Long> albumsImg = mUser.getAlbums();
		if (albumsImg == null || albumsImg.size() == 0) {
			albumsImg = new ArrayList<Long>();
		} else {
			int size = getResources().getDimensionPixelSize(R.dimen.activity_take_bz_filed_img_loader_require_size);
			if (albumsImg.size() > 8) {
				albumsImg = albumsImg.subList(0, 8);
			}
			for (int i = 0; i < albumsImg.size(); i++) {
				ImageView imageView = (ImageView) getViewById(ivids[i]);
				imageView.setTag(R.id.PID, albumsImg.get(i));
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
				imageView.setImageResource(R.drawable.ic_photo);
				FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(albumsImg.get(i), imageView, size, 0);
				mImgLoader.loadImage(fd);
				if (currentUser.getId() == mUser.getId()) {
					// Visibility 0 is View.VISIBLE, so the album tip is shown to the owner.
					batchVisible(0, tv_albums_tip);
					imageView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// The tag is read back as the photo's file id, so the pop window
							// replaces that photo.
							long imgId = (Long) v.getTag(R.id.PID);
							editAlbumsImg(v, imgId);
							return false;
						}
					});
				}
			}
		}
		// For other users the rows and the tip are hidden by count; the size checks below can then
		// show ll_container1 again when there are 4 to 7 photos.
		if (currentUser.getId() != mUser.getId()) {
			if (albumsImg.size() == 0) {
				batchVisible(View.GONE, ll_container0, ll_container1, tv_albums_tip);
			}else if (albumsImg.size() > 0 && albumsImg.size()<5) {
				batchVisible(View.GONE, ll_container1, tv_albums_tip);
			}else if (albumsImg.size() >= 5) {
				batchVisible(View.GONE, tv_albums_tip);
			}
		}
		// With 8 photos neither branch runs, so no add slot is shown.
		if (albumsImg.size() < 4) {
			batchVisible(View.GONE, ll_container1);
			if (currentUser.getId() == mUser.getId()) {
				((RoundedImageView)getViewById(ivIDs.get(albumsImg.size()))).setImageResource(R.drawable.ic_add_album);
				batchVisible(View.VISIBLE, ivIDs.get(albumsImg.size()), R.id.tv_albums_tip);
				batchClick(this, ivIDs.get(albumsImg.size()));
				getViewById(ivIDs.get(albumsImg.size())).setOnLongClickListener(null);
			}
		} else if (albumsImg.size() >= 4 && albumsImg.size() < 8) {
			batchVisible(View.VISIBLE, ll_container1);
			if (currentUser.getId() == mUser.getId()) {
				((RoundedImageView)getViewById(ivIDs.get(albumsImg.size()))).setImageResource(R.drawable.ic_add_album);
				batchVisible(View.VISIBLE, ivIDs.get(albumsImg.size()), R.id.tv_albums_tip);
				batchClick(this, ivIDs.get(albumsImg.size()));
				getViewById(ivIDs.get(albumsImg.size())).setOnLongClickListener(null);
			}
		}
		if (currentUser.getId() == mUser.getId()) {
			if (albumsImg.size() == 1) {
				getViewById(ivIDs.get(albumsImg.size())).setOnLongClickListener(null);
			}
		}
	}
	
	/**
	 * Remembers which view was chosen, then opens the picker with fid 0 to add a photo or with an
	 * existing id to replace it.
	 */
	private void editAlbumsImg(View v, long fid) {
		chooseImgId = v.getId();
		showAvaterPopWindow(fid);
	}

	/**
	 * Chooses the layout in a fixed order: the user's own profile, then a pending friend request,
	 * then a friend, then a group member (mGId > 0 with a host type), and otherwise a stranger.
	 * initValue only runs when a logged-in account exists.
	 */
	private void handView() {
		content.setVisibility(View.VISIBLE);
		currentUser = LocalAccountManager.getInstance().getLoggedAccountRole();
		// 判断是否为好友
		if (currentUser != null) {
			if (currentUser.getId() == mUser.getId()) { // 是Ta自已
				// On the user's own profile, mUser becomes the account object itself, so later
				// edits update the logged-in account. A visitor account closes the page and exits
				// instead.
				mUser = currentUser;
				if (currentUser.isVister()) // 是访客
				{
					finish();
					MainApplication.getContext().exit(getThis(), true);
					return;
				}
				showMyView();
			} else if (mReqMsg != null)// 是Ta的好友请求
				showTaReqView();
			else {
				UserMap friendMap = FriendManager.getInstance().asFriend(mUser.getId());
				if (friendMap != null) {// 是好友
					// The friend cache's copy of the user is preferred when it has one.
					if (friendMap.getUser() != null)
						mUser = friendMap.getUser();
					showFriendView();
				} else {
					if (mGId > 0 && mHostType != null)// 是群成员
						showMemberView();
					else
						showTaView();// 是陌生人
				}
			}
			initValue();
		}
	}

	/**
	 * Own profile: no bottom bar, and the right title button opens the edit frame.
	 */
	private void showMyView() {
		setBottomBarVisible(false);
		titleBar.setRightButtonText("编辑");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				showEdit();
			}
		}, false, true);
	}

	/**
	 * Friend layout: btn0 opens chat and closes this page, the other bottom button sends a gift,
	 * and the more menu includes the friend-only items. The remark row is filled from the friend
	 * entry in UserMapCache.
	 */
	private void showFriendView() {
		setBottomBarVisible(true);
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_title_more);
		initBottomTool().setText(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn0) {
					MapChatActivity.startActivity(UserInfoActivity.this, mUser);
					finish();
				} else {
					GiftActivity.startActivity(UserInfoActivity.this, mUser.getId(), true);
				}
			}
		}, "发消息", "送礼物");
		initBottomTool().setLeftDrawable(R.drawable.ic_share_image, R.drawable.ic_gift0);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				showMoreDialog(UserInfoActivity.this, true);
			}
		}, false, true);
			batchVisible(View.VISIBLE, R.id.remark_lay,R.id.remark_line);
			UserMap um = UserMapCache.getInstance().asFriend(LocalAccountManager.getInstance().getUid(),mUser.getId()) ;
			if(um != null ){
				setSafeText(R.id.txt_remark,um.remark);
			}
	}

	/**
	 * Stranger layout: the bottom buttons add a friend or send a gift, both blocked for visitors,
	 * and the more menu has no friend items.
	 */
	private void showTaView() {
		setBottomBarVisible(true);
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_title_more);
		initBottomTool().setText(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isVisitShow()) {
					if (v.getId() == R.id.btn0) {
						addFriend(UserInfoActivity.this, mUser, true);
					} else
						GiftActivity.startActivity(UserInfoActivity.this, mUser.getId(), true);
				}
			}
		}, "添加好友", "送礼物");
		// 更多弹出框
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
				
				@Override
				public void onRightButtonClick() {
					showMoreDialog(UserInfoActivity.this,false);
				}
			}, false, true);
	}
	private void showMemberView(){
		showTaView();
	}

	/**
	 * Reuses the stranger setup, then hides the bottom bar and the right button and shows accept
	 * and reject (0 is View.VISIBLE).
	 */
	private void showTaReqView() {
		showTaView();
		titleBar.setTitle("好友请求");
		setBottomBarVisible(false);
		titleBar.setRightButtonVisible(false);
		batchVisible(0, R.id.btnAccept, R.id.btnReject);
	}

	/**
	 * Fills the header and the detail rows from mUser. The email, interest and area rows are
	 * hidden when their text is empty. The counters are first drawn from cached values and then
	 * refreshed by LoadSomeNums; gifts and albums load last.
	 */
	private void initValue() {
		titleBar.setTitle(mUser.getDisplayName());
		//设置昵称
		TextView textView = (TextView) getViewById(R.id.title_tv);
		// The username is shown when the nickname is empty.
		if (!TextUtils.isEmpty(mUser.nickname)) {
			setSafeText(textView, mUser.nickname);
		}else {
			setSafeText(textView, mUser.username);
		}
		TextView signatureView = (TextView) getViewById(R.id.txt_singnature);
		setSafeText(signatureView, mUser.signature);
		//设置性别图标
		ImageView ic_sex = (ImageView) getViewById(R.id.ic_sex);
		// isSex() true shows the male icon and false shows the female icon.
		ic_sex.setImageResource(mUser.isSex().booleanValue()?R.drawable.ic_my_men:R.drawable.ic_my_wom);
		//设置赞是否有红点
		if (mUser.isMyself()) {
			View ic_dot = getViewById(R.id.ic_dot);
			ic_dot.setVisibility(LocalAccountManager.getInstance().haveBeZan?View.VISIBLE:View.GONE);
		}
		if (mUser.getAge() <= 0) {
			setSafeText(R.id.txt_age, "");
		} else {
			setSafeText(R.id.txt_age, mUser.getAge() + "");
		}
		setSafeText(R.id.txt_username, mUser.username);
		
		TextView txt_email = (TextView) getViewById(R.id.txt_email);
		setSafeText(txt_email, mUser.email);
		// Row visibility is decided from the text length after setSafeText, so an empty email
		// hides both email_lay and qrcode_line.
		batchVisible(txt_email.getText().length() == 0 ? View.GONE : View.VISIBLE, R.id.email_lay, R.id.qrcode_line);
		
		TextView txt_interest = (TextView) getViewById(R.id.txt_interest);
		setSafeText(txt_interest, mUser.getHappy());
		batchVisible(txt_interest.getText().length() == 0 ? View.GONE : View.VISIBLE, R.id.interest_lay,
				R.id.interest_line);
		
		TextView txt_area = (TextView) getViewById(R.id.txt_area);
		setSafeText(txt_area, mUser.getArea());
		batchVisible(txt_area.getText().length() == 0 ? View.GONE : View.VISIBLE, R.id.area_lay, R.id.area_line);
		showTagsView();
		
		ic_advater.setBigFrame();
		ic_advater.setRole(mImgLoader, mUser,true,false);
		ic_advater.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the logged-in user's own avatar opens the picker, and fid -1 selects the
				// avatar-update branch in onActivityResult.
				if (mUser != null&&mUser.getId() == LocalAccountManager.getInstance().getUid()) {
					showAvaterPopWindow(-1);
				}
				return false;
			}
		});
		if (mUser.getBgFid() > 0) {
			FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(mUser.getBgFid(), 35, ic_bg, 0, 0);
			mImgLoader.loadImage(fd);
		}
		// hasPraised true with init true disables the praise button for other users without
		// changing its icon, until the real state arrives from LoadSomeNums.
		updateNumView(true, true);
		final ProgressBar num_loading = (ProgressBar) getViewById(R.id.num_loading);
		FriendManager.getInstance().LoadSomeNums(mUser.getId(),
				new UINotifyListener<UserTeamAndActivityCountInfo>() {
					@Override
					protected void onPostExecute() {
						num_loading.setVisibility(View.GONE);
					}

					@Override
					protected void onSucceed(UserTeamAndActivityCountInfo object) {
						setSafeText(R.id.group_num, object.teams + "");
						// While bzNumCache is still null, active_num is overwritten with activitys
						// alone; once bzNumCache is set it shows the sum. Example: activitys 3 and
						// watchActivitys 2 show 3 on the first load and 5 on later loads.
						long num = object.activitys + object.watchActivitys;
						setSafeText(R.id.active_num, num + "");
						if (mUser.bzNumCache == null) {
							setSafeText(R.id.active_num, object.activitys + "");
						}
						setSafeText(R.id.watch_num, object.watchActivitys + "");

						setSafeText(R.id.txt_findbz, object.foundCrazyTreasureTotal + "");
						mUser.bzNumCache = object.diggingTotal;
						mUser.setCoinCharm(object.totalCoin, object.charm);
						mUser.levle = object.level;
						mUser.zan = object.praiseCount;
						// y2b turns has_praise into a boolean, and init false lets updateNumView
						// also set the filled praise icon.
						updateNumView(User.y2b(object.has_praise), false);
					}

					@Override
					protected void onError(Object object) {
						showToastInfo(object.toString());
					}
				});
		showMyGift();
		showAlbums();
	}

	/**
	 * Rebuilds the tag chips from scratch. Each colour is "#" plus tag_color, and Color.parseColor
	 * throws IllegalArgumentException for a string it cannot parse. Padding is in pixels and
	 * margins are converted from dp.
	 */
	private void showTagsView() {
		FlowLayout tags_flow = (FlowLayout) getViewById(R.id.tags_flow);
		tags_flow.removeAllViews();
		List<TagCodeInfo> tags = mUser.getLabels();
		if (tags != null && tags.size() > 0) {
			for (TagCodeInfo tag : tags) {
				FButton tagView = new FButton(MainApplication.getContext());
				tagView.setShadowEnabled(false);
				tagView.setText(tag.tag_name);
				tagView.setTextSize(10);
				tagView.setTextColor(getResources().getColor(R.color.white));
				tagView.setButtonColor(Color.parseColor("#" + tag.tag_color));
				tagView.setPadding(12, 3, 12, 3);
				FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = AppHelper.dip2px(getActivity(), 5);
				lp.topMargin = AppHelper.dip2px(getActivity(), 3);
				lp.bottomMargin = AppHelper.dip2px(getActivity(), 3);
				tagView.setLayoutParams(lp);
				tagView.setClickable(false);
				tags_flow.addView(tagView);
			}
		}
	}

	/**
	 * Created once in showMyGift and reused on every refresh.
	 */
	private GiftPicAdapter mGiftAdapter;

	/**
	 * Loads gift totals into a horizontal list and shows the sum in the header; for example,
	 * entries with total_num 2 and 3 give "(5)". An empty or null result hides gift_lay, and the
	 * result is cached per user for onDestroy to remove.
	 */
	private void showMyGift() {
		if (mGiftAdapter == null) {
			HorizontalListView hListView = (HorizontalListView) getViewById(R.id.hListView);
			mGiftAdapter = new GiftPicAdapter(getActivity(), mImgLoader);
			hListView.setAdapter(mGiftAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					GiftActivity.startActivity(getActivity(), mUser.getId(), false);
				}
			});
		}
		final View pbProgress = getViewById(R.id.pbProgress);
		pbProgress.setVisibility(View.VISIBLE);
		UINotifyListener<List<GiftGiveTotalInfo>> listener = new UINotifyListener<List<GiftGiveTotalInfo>>() {
			@Override
			protected void onPostExecute() {
				pbProgress.setVisibility(View.GONE);
			}

			@Override
			protected void onSucceed(List<GiftGiveTotalInfo> result) {
				if (result != null && result.size() > 0) {
					int total = 0;
					for (GiftGiveTotalInfo one : result) {
						total += one.total_num;
					}
					setSafeText(R.id.tx_gift_num, "收到的礼物(" + total + ")");
					mGiftAdapter.setList(result);
					batchVisible(View.VISIBLE, R.id.gift_lay);
				} else
					batchVisible(View.GONE, R.id.gift_lay);
				LocalAccountManager.getInstance().cacheTaList(mUser.getId(), result);
			}

			@Override
			protected void onError(Object object) {
				showToastInfo(object.toString());
			}
		};
		LocalAccountManager.getInstance().loadGift(true, mUser.getId(), listener);
	}

	/**
	 * Each item is a SafeImageView that loads the gift picture by pic_id through the shared
	 * loader. onFinish calls notifyDataSetChanged so the list redraws as each bitmap arrives.
	 */
	private static class GiftPicAdapter extends ArrayListAdapter<GiftGiveTotalInfo> implements ListViewImgLoder.OnLoadFinishedListener {
		private FiledImgLoader imageLoader;
		private int maxSize;

		public GiftPicAdapter(Context context, FiledImgLoader imgLoader) {
			super(context);
			imageLoader = imgLoader;
			maxSize = context.getResources().getDimensionPixelSize(R.dimen.widget_role_image_param1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new SafeImageView(MainApplication.getContext());
			}
			FiledImgLoader.FiledImager fd = new FiledImgLoader.FiledImager(getItem(position).giftObjInfo.pic_id,
					(ImageView) convertView, maxSize, R.drawable.ic_pic, this);
			imageLoader.loadImage(fd);
			return convertView;
		}

		@Override
		public void onFinish(long indexId, Bitmap bmp) {
			notifyDataSetChanged();
		}

	}

	/**
	 * Other users' praise button is clickable only if they have not been praised yet, and the
	 * filled icon is set only when init is false. The user's own profile always shows the outline
	 * icon. Level, coin and charm use SpanEditText markup that colours the value grey.
	 */
	private void updateNumView(boolean hasPraised, boolean init) {
		//设置赞相关
		TextView textView = (TextView) getViewById(R.id.tx_zan);
		setSafeText(textView, mUser.getZan()+"");
		if (!mUser.isMyself()) {
			if (hasPraised) {
				textView.setClickable(false);
				if (!init)
					textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zan_b, 0, 0, 0);
			} else {
				textView.setClickable(true);
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zan_w, 0, 0, 0);
			}
		}else {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zan_w, 0, 0, 0);
		}
		// 等级
		TextView levelView = (TextView) getViewById(R.id.tx_levle);
		SpanEditText.spanText(levelView, "等级:" + "[color" + "#999999" + "#" + mUser.getLevel() + "]");
		// 金币
		TextView coinView = (TextView) getViewById(R.id.tx_coin);
		SpanEditText.spanText(coinView, "金币:" + "[color" + "#999999" + "#" + mUser.getCoin() + "]");
		// 魅力
		TextView charmView = (TextView) getViewById(R.id.tx_charm);
		SpanEditText.spanText(charmView, "魅力:" + "[color"+ "#999999" + "#" + mUser.getCharm() + "]");
		//我的宝藏相关
		setSafeText(R.id.bz_num, mUser.getTreasuresNum() + "");
		setSafeText(R.id.txt_mybz, mUser.getTreasuresNum() + "");
	}

	/**
	 * 加载相片(头像,相册)
	 */
	private void showAvaterPopWindow(long fid) {
		if (!NetworkStateReceiver.isNetEnable()) {
			showToastInfo("亲,你的网络不太给力哟~");
			return;
		}
		if (avaterPopWindow == null) {
			avaterPopWindow = new AvaterPopWindow(this, HostType.HOST_CONTACTS);
			avaterPopWindow.setOnFClickListener(new AvaterPopWindow.OnFClickListener() {
				@Override
				public void onFClick(final long fid) {
					// The delete callback works on the logged-in account's album list, because
					// only the owner can open this window for album slots.
					List<Long> albumsImg = currentUser.getAlbums();
					if (albumsImg.size()==0) {
						showToastInfo("已经没有相片可以删除了");
					}else {
						// The slot that loses its image before the delete request is index count -
						// 1 when all 8 slots are full, and otherwise index count, which is the add
						// slot. Example: with 3 photos, ivIDs[3] is cleared.
						if (albumsImg.size()==8) {
							((RoundedImageView)getViewById(ivIDs.get(albumsImg.size()-1))).setImageDrawable(null);
						}else {
							((RoundedImageView)getViewById(ivIDs.get(albumsImg.size()))).setImageDrawable(null);
						}
						showLoading("正在删除相片…");
						LocalAccountManager.getInstance().delAlbum(fid, new UINotifyListener<Boolean>() {
							@Override
							protected void onError(Object object) {
								showToastInfo(object.toString());
								dismissLoading();
							}
							@Override
							protected void onSucceed(Boolean object) {
								((RoundedImageView)getViewById(chooseImgId)).setImageResource(0);
								showToastInfo("删除成功！");
								loadImgs();
								dismissLoading();
							}
						});
					}
				}
			});
		}
		avaterPopWindow.setFid(fid);
		avaterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		long id = 0;
		if (mUser != null) {
			if (mUser.isUpdateable())
				id = mUser.getId();
		} else
			id = mUserId;
		if (id == 0)
			handView();
		else {
			
			if (id != 0 && mUser == null) {
				showLoading("载入中...");
				content.setVisibility(View.GONE);
			}
			// 更新用户基础信息
			MemberManager.getInstance().updateUserInfo(id, new UINotifyListener<User>() {
				@Override
				public void onSucceed(User object) {
					dismissLoading();
					if (object != null) {
						mUser = object;
						handView();
						MessageBus.getBusFactory().send(GlobalConstant.MSG_USER_INFO_CHANGED, object);
					} else if (mUserId != 0 && mUser == null) {
						showLoading("读取失败！");
						finish();
					}
				}

				@Override
				public void onError(Object object) {
					if (mUserId != 0 && mUser == null) {
						dismissLoading();
						showToastInfo(object != null ? object.toString() : "读取失败！");
						finish();
					}
				}
			});
		}
	}

	/**
	 * 记录主页访问
	 */
	private void visitHomePage() {
		long uid = 0;
		if (mUser != null) {
			if (!mUser.isMyself()) {
				uid = mUser.getId();
			}
		} else {
			if (mUserId > 0 && mUserId != LocalAccountManager.getInstance().getUid()) {
				uid = mUserId;
			}
		}
		if (uid != 0) {
			SystemAPI.actionUser(uid, ActionType.HOME_PAGE, new OnResultTListener<T26Res>() {
				@Override
				public void onResponse(short serialNo, int resultCode, String resultMsg, T26Res result) {
				}
			});
		}
	}

	/**
	 * 添加对方为好友
	 */
	private void doInvite() {
		if (LocalAccountManager.getInstance().isVisistor()) {
			mDialog = SettingDialog.showDialog("提示", "请注册或者登陆后，才能加对方为好友！", "稍候再说", "登录", this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							LoginActivity.startActivity(UserInfoActivity.this);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			mDialog.show();
		} else
			addFriend(this, mUser, true);
	}

	/**
	 * After confirmation, deletes the chat messages with mUser and closes the dialog on both
	 * outcomes.
	 */
	public void delMsgs() {
		if (mUser != null) {
			mDialog = SettingDialog.showDialog("温馨提示", "确定删除消息记录？", getString(R.string.button_cancle),
					getString(R.string.button_ok), this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showLoading("正在删除...");
							MessageManager.getInstance().deleteMsgs(mUser, new UINotifyListener<Boolean>() {
								@Override
								protected void onError(Object object) {
									mDialog.dismiss();
									dismissLoading();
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
	 * 删除好友
	 */
	private void delFirend() {
		mDialog = SettingDialog.showDialog("温馨提示", "您确定删除" + mUser.getDisplayName() + "吗？",
				R.string.button_cancle, R.string.button_ok, this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoading("发送请求中...");
						FriendManager.getInstance().deleteFirend(mUser.getId(), new UINotifyListener<Boolean>() {
							@Override
							public void onPostExecute() {
								dismissLoading();
							}

							@Override
							public void onError(Object object) {
								showToastInfo(object != null ? object.toString() : "操作失败！");
							}

							@Override
							public void onSucceed(Boolean object) {
								showToastInfo("删除好友成功！");
								finish();
							}
						});
					}
				}, null);
		mDialog.show();
	}

	/**
	 * 同意或拒绝 添加用户的请求
	 */
	public static void doFriendReq(final ActivityBaser activty, final User user, final Msg msg, boolean reqable,
			final boolean doneFinish) {
		if (msg != null) {
			if (reqable) {
				if (activty != null)
					activty.showLoading();
				// 好友
				if (GlobalConstant.SYS_FIREND_REQUEST == msg.getMsgKey()) {

					FriendManager.getInstance().responseFirendRequest(user, new UINotifyListener<Boolean>() {

						@Override
						public void onSucceed(Boolean object) {
							MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Agree);
							if (activty != null && doneFinish)
								activty.getActivity().finish();
						}

						@Override
						public void onError(Object object) {
							// A failed friend response marks the message read with a null status,
							// so it is not counted as agreed.
							MessageManager.getInstance().updateReadAsyn(msg, null);
							if (activty != null)
								activty.showToastInfo("操作失败");
						}

						@Override
						protected void onPostExecute() {
							if (activty != null)
								activty.dismissLoading();
						}
					});
					// 小组
				} else if (GlobalConstant.SYS_GROUP_REQ_JOIN == msg.getMsgKey()) {
					// Join requests carry a serialized String in serial_obj; it is decoded and
					// sent back with accept code 1 to the receiving id.
					String sum = (String) FileUtil.bytesToObject(msg.serial_obj);
					GroupManager.getInstance().responseJoinReq((byte) 1, user, msg.reci_uid, sum, "",
							new UINotifyListener<Boolean>() {
								@Override
								protected void onError(Object object) {
									if (activty != null)
										activty.showToastInfo(object.toString());
								}

								@Override
								protected void onSucceed(Boolean object) {
									MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Agree);
									if (activty != null && doneFinish)
										activty.getActivity().finish();
								}

								@Override
								protected void onPostExecute() {
									if (activty != null)
										activty.dismissLoading();
								}
							});
					// 活动
				} else if (GlobalConstant.SYS_ACTIVE_REQ_JOIN == msg.getMsgKey()) {
					String sum = (String) FileUtil.bytesToObject(msg.serial_obj);
					ActiveManager.getInstance().responseJoinReq((byte) 1, user, msg.reci_uid, sum, "",
							new UINotifyListener<Boolean>() {
								@Override
								protected void onError(Object object) {
									if (activty != null)
										activty.showToastInfo(object.toString());
								}

								@Override
								protected void onSucceed(Boolean object) {
									MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Agree);
									if (activty != null && doneFinish)
										activty.getActivity().finish();
								}

								@Override
								protected void onPostExecute() {
									if (activty != null)
										activty.dismissLoading();
								}
							});
				}
			} else {
				MessageManager.getInstance().updateReadAsyn(msg, DoMsgStatu.Ignore);
				if (activty != null && doneFinish)
					activty.getActivity().finish();
			}
		}
	}

	/**
	 * 游客判断并操作
	 */
	private boolean isVisitShow() {
		return MainApplication.getContext().checkLogin(getThis());
	}

	/**
	 * Wraps one changed property in a list for updateAccountAsyn. mUser.updateAttr runs only after
	 * server success, so a failure leaves both the model and the fields unchanged. Changed labels
	 * also trigger checkNewSns.
	 */
	private void updateUserInfo(final UserInfoProperty attr) {
		List<UserInfoProperty> attrs = new ArrayList<UserInfoProperty>(1);
		attrs.add(attr);
		showLoading();
		LocalAccountManager.getInstance().updateAccountAsyn(new UINotifyListener<Boolean>() {
			@Override
			protected void onPostExecute() {
				dismissLoading();
			};

			@Override
			protected void onError(Object object) {
				// 更新用户信息失败
				showToastInfo(object.toString());
			}

			@Override
			protected void onSucceed(Boolean object) {
				// 更新用户信息成功
				mUser.updateAttr(attr);
				if (attr == UserInfoProperty.NickName) {
					setSafeText(R.id.txt_nickname, mUser.nickname);
					setSafeText(R.id.tx_name, mUser.nickname);
				} else if (attr == UserInfoProperty.Signature)
					setSafeText(R.id.txt_singnature, mUser.signature);
				else if (attr == UserInfoProperty.Interest) {
					setSafeText(R.id.txt_interest, mUser.getHappy());
				} else if (attr == UserInfoProperty.Gender)
					setSafeText(R.id.txt_sex, mUser.getGenderName());
				else if (attr == UserInfoProperty.AddressId)
					setSafeText(R.id.txt_area, mUser.getArea());
				else if (attr == UserInfoProperty.Phone)
					setSafeText(R.id.txt_phone, mUser.phone);
				else if (attr == UserInfoProperty.Birthday){
					if (mUser.getAge()<=0) {
						setSafeText(R.id.txt_age, " ");
					}else {
						setSafeText(R.id.txt_age, mUser.getAge()+"");
					}
				}else if (attr == UserInfoProperty.Labels) {
					showTagsView();
					FriendManager.getInstance().checkNewSns(RecommendType.USER_UPDATE_INTEREST);
				}
				showOKInfo();
			}
		}, attrs);
	}

	/**
	 * The dialog items are 0-based while SexType values are 1-based. Example: a stored value of 2
	 * preselects item 1, and choosing item 0 saves toEnum(1). A null sex preselects MAN, and only
	 * button 0 saves.
	 */
	private void doMdSex() {
		getSetDialog().setTitle("修改性别");
		getSetDialog().setSingleChoiceItems(getResources().getStringArray(R.array.sex_type),
				mUser.sex != null ? mUser.sex.getValue() - 1 : SexType.MAN.getValue() - 1,
				new SettingDialog.DialogListener<Integer>() {
					@Override
					public void onClick(int btn, Integer result, Dialog dialog) {
						if (btn == 0) {
							SexType sex = SexType.toEnum((byte) (result + 1));
							dialog.dismiss();
							updateUserInfo(UserInfoProperty.Gender.setValue(sex));
						}
					}
				}).show();
	}

	private void doSeeQrcode() {
		QrCardActivity.startActivity(this, mUser);
	}



	/**
	 * Restores the extras written by startActivity and reports whether a user object or a non-zero
	 * id is present.
	 */
	private boolean handIntent() {
		Intent intent = getIntent();
		mUser = (User) intent.getSerializableExtra(C_OBJ);
		mUserId = intent.getLongExtra(C_USER_ID, 0);
		mGId = intent.getLongExtra(C_GROUP_ID, 0);
		mHostType = (HostType) intent.getSerializableExtra(C_HOSTTYPE);
		mReqMsg = (Msg) intent.getSerializableExtra(C_MSG);
		return mUser != null || mUserId != 0;
	}

	/**
	 * 显示添加的对话框
	 * 
	 * @param activity
	 * @param targetUser
	 * @param finish
	 *            是否成功完成后结束Activity
	 */
	public static void addFriend(ActivityBaser activity, User targetUser, boolean finish,
			NotifyListener<Integer>... callback) {
		// When the target does not require confirmation the request is sent at once with an empty
		// message; otherwise an input dialog asks for 1 to 20 characters of verification text.
		if (!targetUser.isAddConfirm())
			addFirend(activity, targetUser.getId(), "", finish, callback);
		else
			activity.manageDialog(createVerifyDialog(activity, targetUser, finish, callback));
	}

	/**
	 * 创建添加申请对话框
	 */
	private static Dialog createVerifyDialog(final ActivityBaser activity, final User user, final boolean finish,
			final NotifyListener<Integer>... callback) {

		// The dialog is shown here and also returned, so that addFriend can hand it to
		// manageDialog.
		Dialog dialog = SettingDialog.builderInput(activity.getActivity()).setEditMode("输入验证", "请输入验证信息", "", 1, 20,
				InputType.TYPE_CLASS_TEXT, new SettingDialog.DialogListener<String>() {
					@Override
					public void onClick(int btn, String result, Dialog dialog) {
						if (btn == 0) {
							dialog.dismiss();
							addFirend(activity, user.getId(), result, finish, callback);
						}
					}
				});

		dialog.show();
		return dialog;
	}

	/**
	 * 发送添加请求(验证)
	 * 
	 * @param activity
	 * @param userId
	 * @param remark
	 *            备注(验证)信息
	 * @param finish
	 *            完成后是否结束Activity
	 * @param callback
	 *            是否成为好友
	 */
	@SuppressWarnings("unchecked")
	private static void addFirend(final ActivityBaser activity, final long userId, String remark, final boolean finish,
			final NotifyListener<Integer>... callback) {

		// Result 1 means the request was sent and awaits approval: the callback gets 1 and
		// waitSnsAsyn records the pending state. Any other value means the friend was added at
		// once: the callback gets 0 and delSnsAsyn runs. The callback fires only when exactly one
		// was supplied.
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
				if (object == 1) {
					activity.showToastInfo("发送请求成功！");
					if (callback != null && callback.length == 1)
						callback[0].notify(1, true);

					FriendManager.getInstance()
							.waitSnsAsyn(LocalAccountManager.getInstance().getUid(), userId);
				} else {
					activity.showToastInfo("添加好友成功！");
					if (callback != null && callback.length == 1)
						callback[0].notify(0, true);
					FriendManager.getInstance()
							.delSnsAsyn(LocalAccountManager.getInstance().getUid(), userId);
				}
				if (finish) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * The menu items are matched by their label text, so any renamed label must be changed in both
	 * the list and the handler. "举报" opens a report dialog for mUser, and the menu is shown
	 * through the activity's dialog holder.
	 */
	public void showMoreDialog(final ActivityBaser activity, boolean isFriend) {
		List<String> list = new ArrayList<String>();
		if (isFriend){
			list.add("删除聊天记录");
			list.add("删除好友");}
		list.add("举报");
		list.add("取消");
		String[] items = new String[list.size()];
		list.toArray(items);

		activity.manageDialog(SettingDialog.builder(activity.getActivity(), false).setSelectItems(null,
				items, new SettingDialog.DialogListener<String>() {
					@Override
					public void onClick(int btn, String result, Dialog dialog) {
						if (btn == 0) {
							if (result.equals("删除聊天记录")) {
								delMsgs();// 删除聊天记录
							} else if (result.equals("删除好友")) {
								delFirend();// 删除好友
							} else if (result.equals("举报")) {
								mDialog = HandupDialog.builderUser(UserInfoActivity.this, mUser.getId());
								mDialog.show();
							} else if (result.equals("取消")) {
								dialog.dismiss();
							}

						} else {
							dialog.dismiss();
						}
					}
				}));

		activity.getDialog().show();
	}

}
