/*
 * Opens the device's SMS composer with prefilled text. share passes a fixed recommendation message
 * to sendMsg.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsUtil {

	/** * 发送短信 * @param context 上下文 * @param content 短信内容 */
	public static void sendMsg(Context context, String content) {
		 // An "smsto:" URI with no number leaves the choice of recipient to the user.
		 Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
		 sendIntent.putExtra("sms_body",content);
		 context.startActivity(sendIntent);
	}

	public static void share(Context context) {
		SmsUtil.sendMsg(context,"Hi,推荐一个户外应用--两步路 · 户外助手(户外必备)，前往下载:http://www.outdoor-app.example/");
	}
}
