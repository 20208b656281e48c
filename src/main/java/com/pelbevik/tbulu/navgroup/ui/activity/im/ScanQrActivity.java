/*
 * Scans a QR code, either with the zxing scanner started as soon as the screen opens or from a
 * picked image, and routes the decoded text. onActivityResult receives both paths, tells them
 * apart by request code, and both end in makeQrText. Text that Roler.decodeQrText turns into a
 * user, group or activity opens the matching info screen. Any other text is shown in scan_lay, and
 * open_scan is made visible only when Utils.Valider.isWeb accepts it. The three view fields are
 * bound in onCreate before doScan runs, because every later step uses them.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FileWrapper;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.File;

import jim.h.common.android.lib.zxing.QrcodeUtil;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

/**
 * 二维码扫描界面
 */
public class ScanQrActivity extends TemplateActivity implements View.OnClickListener {

	public static void startActivity(Context context) {
		Intent it = new Intent(context, ScanQrActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanqr);

		scan_lay = getViewById(R.id.scan_lay);
		tx_result = (TextView) getViewById(R.id.tx_result);
		open_scan = getViewById(R.id.open_scan);
		
		// Scanning starts right away, so the result area stays hidden until something comes back.
		doScan();

	}
	
	private void doScan(){
		// Hides the previous result so stale text is not left showing behind a new scan.
		scan_lay.setVisibility(View.GONE);
		IntentIntegrator.initiateScan(this, "QR_CODE", "utf-8", null);
	}

	private View scan_lay, open_scan;
	private TextView tx_result;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rescan:
			doScan();
			break;
		case R.id.scan_from_garry:
			scan_lay.setVisibility(View.GONE);
			AppHelper.takeImg(this, REQUEST_CODE_TAKE_PICTURE);
			break;
		case R.id.open_scan:
			// Opens whatever text is on screen as a URI with ACTION_VIEW; the button is only made
			// visible when makeQrText judged that text to be a web address.
			String text=tx_result.getText().toString();
			Intent intent= new Intent();         
	        intent.setAction("android.intent.action.VIEW");    
	        Uri content_url = Uri.parse(text);   
	        intent.setData(content_url);
	        // startActivity throws when no installed app handles the URI, and catching it turns
	        // that into a toast instead of a crash.
	        try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				showToastInfo("无应用可打开");
			}
			break;
		}
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle(R.string.title_activity_scanqr);
	}

	/**
	 * Marks results from the image picker, so onActivityResult can tell them apart from the
	 * scanner's IntentIntegrator.REQUEST_CODE.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x1001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the result area stays as it was.
		if (resultCode != RESULT_OK) {
		} else {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
				if (data != null) {
					Uri imageFile = data.getData();
					if (imageFile != null) {
						FileWrapper file = null;
						try {
							// If the returned URI cannot be wrapped,
							// AppHelper.captureImgOnActivityResult is asked for a file from the
							// same result, and that file is wrapped instead.
							file = new FileWrapper(this, imageFile);
						} catch (Exception e) {
							e.printStackTrace();
							File imgFile = AppHelper.captureImgOnActivityResult(
									this, resultCode, data, null);
							if (imgFile != null) {
								try {
									file = new FileWrapper(this,
											Uri.fromFile(imgFile));
								} catch (Exception er) {
									er.printStackTrace();
								}
							}
						}

						if (file != null) {
							// The last argument, 100 * 1024 = 102400, is passed straight to
							// ImageUtil.decodeFile; a null bitmap ends handling with no message.
							Bitmap qrBmp = ImageUtil.decodeFile(
									file.getPath(), false, 0,
									100 * 1024);
							if (qrBmp != null) {
								try {
									String qrtext = QrcodeUtil
											.decodeQrImg(qrBmp);
									// Recycled on both the success and the failure path, and
									// before makeQrText, so the bitmap memory is freed before
									// another screen may start.
									qrBmp.recycle();
									makeQrText(qrtext);
								} catch (Exception e) {
									e.printStackTrace();
									qrBmp.recycle();
									showToastInfo("未能识别二维码");
								}
							}
						}
					}
				}
			}
			// 二维码
			else if (requestCode == IntentIntegrator.REQUEST_CODE) {
				IntentResult result = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				// A null parse result leaves the screen unchanged.
				if (result != null) {
					String qrtext = result.getContents();
					makeQrText(qrtext);
				}
			}
		}
	}

	private void makeQrText(String text) {
		Role role = Roler.decodeQrText(text);
		if (role != null) {
			if (role instanceof User) {
				UserInfoActivity.startUserActivity(this,
						role.getId());
				// Only the user case closes this screen; after a group or activity opens, the
				// scanner stays in the back stack with its result area hidden.
				finish();
			} else if (role instanceof Group) {
				GroupInfoActivity.startActivity(getThis(),
						role.getId());
			} else if (role instanceof Active) {
				ActiveInfoActivity.startActivity(getThis(),
						role.getId());
			}
		} else {
			scan_lay.setVisibility(View.VISIBLE);
			tx_result.setText(text);
			if (Utils.Valider.isWeb(text)) {
				open_scan.setVisibility(View.VISIBLE);
			} else {
				open_scan.setVisibility(View.GONE);
			}
		}
	}

}
