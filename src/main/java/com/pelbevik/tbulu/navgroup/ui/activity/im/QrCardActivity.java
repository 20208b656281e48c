/*
 * Shows a QR card for the Roler passed in the intent (a User, Group or Active): its head icon,
 * display name, a tip line and a QR code image cached in the file from AppHelper.getRoleQrcode.
 * onCreate reads the role, starts the head icon load through FiledImgLoader and calls
 * updateQrcodeView, which shows the cached file when it exists. When no file exists, makeQrcode
 * builds one, using the launcher icon as the logo when the role has no avatar, or the avatar
 * bitmap passed to onFinish. Generation runs through ThreadHelper, writes a PNG to the cache file
 * and shows the result on success. The title bar's menu works only once that file exists.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.ShareActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

import jim.h.common.android.lib.zxing.QrcodeUtil;

/**
 * QrCard名字图标界面
 * 
 */
public class QrCardActivity extends TemplateActivity implements ListViewImgLoder.OnLoadFinishedListener {

	/**
	 * Intent extra key for the Serializable Roler; startActivity puts it and onCreate reads it
	 * back.
	 */
	public final static String KEY_ROLE = "_role";
	private TextView tv_userName;
	private TextView tv_tip;
	private RoleImageView iv_headIco;
	private ImageView img_qr;
	private Roler mRole;
	private FiledImgLoader imgLoader;
	/**
	 * Holds only a bitmap generated in this session so onDestroy can recycle it; it stays null
	 * when the QR came from the cached file.
	 */
	private Bitmap qrcodeImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcard);
		iv_headIco = (RoleImageView) getViewById(R.id.iv_headIco);
		iv_headIco.setSmallFrame();
		tv_userName = (TextView) getViewById(R.id.tv_userName);
		img_qr = (ImageView) getViewById(R.id.img_qr);
		tv_tip = (TextView) getViewById(R.id.tv_tip);

		// A missing role ends the activity at once; all later methods use mRole without a null
		// check, so this guard must come first.
		mRole = (Roler) getIntent().getSerializableExtra(KEY_ROLE);
		if (mRole == null) {
			finish();
		} else {
			imgLoader = new FiledImgLoader(content);
			// This activity goes in as the load-finished listener, so the loaded avatar reaches
			// onFinish, which also uses it as the QR logo.
			iv_headIco.setRole(imgLoader, mRole, this);
			tv_userName.setText(mRole.getDisplayName());

			if (mRole instanceof User) {
				User user = (User) mRole;
				tv_userName.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(user.isSex() ? R.drawable.ic_man : R.drawable.ic_women), null);
			}
			// The tip defaults to the active text; User gets the friend text, Group the group
			// text, and any other Roler keeps the default.
			int titleId = R.string.tx_qr_active;
			if (mRole instanceof User) {
				titleId = R.string.tx_qr_friend;
			} else if (mRole instanceof Group) {
				titleId = R.string.tx_qr_group;
			}
			tv_tip.setText(titleId);
			updateQrcodeView();
		}

	}

	@Override
	protected void setupTitleBar() {
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonImage(R.drawable.btn_title_setting_normal);
		titleBar.setTitle(R.string.title_activity_qrcard);

		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onRightButtonClick() {
				// The button does nothing until the QR file is written, because both menu actions
				// read that file.
				if (AppHelper.getRoleQrcode(mRole).exists()) {
					showQrcodeOpDialog();
				}
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	/**
	 * 显示qr操作Dialog
	 */
	private void showQrcodeOpDialog() {
		final String[] items = { "分享二维码", "保存二维码到手机" };
		mDialog = SettingDialog.builder(this, false).setSelectItems("操作", items, new SettingDialog.DialogListener<String>() {
			@Override
			public void onClick(int btn, String result, Dialog dialog) {
				// Only btn 0 acts on the chosen item; for any other value the dialog is just
				// dismissed below.
				if (btn == 0) {
					// Only items[1] means save; every other result takes the share branch.
					if (result.equals(items[1])) {
						try {
							String destImg = AppHelper.getExportImgFile().getAbsolutePath();
							FileUtil.asSaveFile(AppHelper.getRoleQrcode(mRole).getAbsolutePath(), destImg, true);
							Toast.makeText(QrCardActivity.this, "保存到：" + destImg, Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(QrCardActivity.this, "保存失败", Toast.LENGTH_LONG).show();
						}
					} else {
						// title stays null for all roles, and url stays null for a User, so only
						// group and active shares carry a target link.
						String text = null;
						String url = null;
						String title = null;
						if (mRole instanceof User) {
							text = "这是我在“趣玩”中的名片，扫一扫加我！";
						} else if (mRole instanceof Group) {
							text = "我在“趣玩”中“" + mRole.getDisplayName() + "”圈子里，快加进来。扫一扫下方二维码即可加入。";
							url = SocialManager.getInstance().getGroupTargetUrl(mRole.getId());
						} else if (mRole instanceof Active) {
							text = "我在“趣玩”中“" + mRole.getDisplayName() + "”活动里，快加进来。扫一扫下方二维码即可加入。";
							url = SocialManager.getInstance().getActiveTargetUrl(mRole.getId());
						}
						ShareActivity.startImageActivity(QrCardActivity.this,
								AppHelper.getRoleQrcode(mRole).getAbsolutePath(), title, text, url);
					}
				}
				dialog.dismiss();
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	/**
	 * 更新二维码显示
	 */
	private void updateQrcodeView() {
		File f = AppHelper.getRoleQrcode(mRole);
		// The cached PNG loads asynchronously into img_qr; a missing file leaves the view empty
		// until makeQrcode succeeds.
		if (f.exists()) {
			ListViewImgLoder.Imager imgae = new ListViewImgLoder.Imager(f.getAbsolutePath(), img_qr, 0, 0);
			imgLoader.getListViewImgLoder().loadImage(imgae);
		}
		// An avatar value of 0 or less uses the launcher icon right away; otherwise generation
		// waits for onFinish. makeQrcode returns early when the file exists, so a cached QR is not
		// rebuilt.
		if (mRole.getAvater() <= 0) {// 角色头像没有生成只取默认图标
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			makeQrcode(bmp);
		}
	}

	/**
	 * 生成二维码
	 */
	private void makeQrcode(final Bitmap bmp) {
		final File f = AppHelper.getRoleQrcode(mRole);
		// This check makes repeat calls harmless, for example when both the avatar load and the
		// default path reach it.
		if (!f.exists()) {
			showLoading("正在生成...");
			ThreadHelper.executeWithCallback(new Executable<Bitmap>() {
				@Override
				public Bitmap execute() throws Exception {
					String qrText = mRole.encodeQrText();
					Logger.d(qrText);

					// The logo is scaled to a square of at most 64 px of the source width. A 48 px
					// wide bitmap gives 48x48, and a 120 px wide one gives 64x64.
					int size = 64;
					if (bmp.getWidth() <= size) {
						size = bmp.getWidth();
					}
					Bitmap b = ImageUtil.scaleBitmap(bmp, size, size);
					Bitmap qrcode = QrcodeUtil.createLogoQrImg(qrText, 340, b);
					// Only the scaled copy b is recycled after it is drawn into the QR; the bmp
					// passed in stays with its caller.
					b.recycle();
					// The PNG is saved before returning, so the file exists for the title bar menu
					// and for later visits.
					ImageUtil.saveImag(f.getAbsolutePath(), qrcode, false, Bitmap.CompressFormat.PNG);
					return qrcode;
				}
			}, new UINotifyListener<Bitmap>() {
				@Override
				protected void onSucceed(Bitmap object) {
					img_qr.setImageBitmap(object);
					dismissLoading();
					// Kept only so onDestroy can recycle it.
					qrcodeImg = object;
				}

				@Override
				protected void onError(Object object) {
					// On failure only the loading view closes; no file is written, so the menu
					// stays inactive.
					dismissLoading();
				}
			});
		}
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		iv_headIco.setImageBitmap(bmp);
		// The same avatar bitmap is shown as the head icon and handed on as the QR logo.
		makeQrcode(bmp);
	}

	@Override
	protected void onDestroy() {
		if (imgLoader != null) {
			imgLoader.destory();
		}
		if (qrcodeImg != null) {
			qrcodeImg.recycle();
		}
		super.onDestroy();
	}

	/**
	 * 启动显示QRCard界面
	 */
	public static void startActivity(Context context, Roler role) {
		// A null role is ignored and no activity starts.
		if (role != null) {
			Intent it = new Intent(context, QrCardActivity.class);
			it.putExtra(KEY_ROLE, role);
			context.startActivity(it);
		}
	}

}
