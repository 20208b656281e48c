/*
 * Shows a static introduction to the app as HTML text, with the installed version name added at
 * the end from the package manager. onCreate sets the layout, finds the text view, then fills it.
 * The static startActivity helper opens the screen from any Context.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;

/**
 * 软件介绍类
 */
public class AboutActivity extends TemplateActivity{

	private TextView tvInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// tvInfo must be looked up before loadInfo runs, because loadInfo writes straight into it.
		tvInfo = (TextView) getViewById(R.id.tvInfo);
		loadInfo();
	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		titleBar.setTitle("软件介绍");
	}

	private void loadInfo(){
		// Every line ends in <br> because the text is rendered by Html.fromHtml, where plain
		// newlines count as whitespace and would collapse.
		StringBuffer sbInfo = new StringBuffer();
		sbInfo.append("别宅了，一起“趣”玩！！<br>");
		sbInfo.append("趣玩，是一款基于地理位置的活动社交APP。借助它，你将能随时随地发现附近有意思的人和活动，极大的扩展你的生活圈；借助它，你将能查看其他人的实时地理位置，更可以进行多媒体信息交流与位置互动；借助它，你将能够加入或创建各类兴趣圈子，你的生活将变得更加精彩…… <br>");
		sbInfo.append("主要功能：<br>");
		sbInfo.append("1、广场：“在这里，你能找到附近的人，发现附近的活动。想快速结交附近的朋友？那就在广场上喊两句吧！”<br>");
		sbInfo.append("2、圈子：“吃货圈子，女汉子圈子，技术宅圈子，越野圈子……我比较喜欢萌妹子圈子，你呢？”<br>");
		sbInfo.append("3、活动：“发现、加入、创建活动，实时互动，群组位置追踪。大家一起吃喝玩乐才够味，让活动能成为传统！”<br>");
		sbInfo.append("4、回放：“回放活动开始到结束的现场互动，原汁原味。谁是最活跃的人，谁是最搞怪的人，一目了然。”<br>");
		sbInfo.append("5、寻宝：“官方寻宝活动，考验你的运气，你的体力，你的户外适应能力。宝贝就在那儿，找到就是你的！”<br>");
		sbInfo.append("应用场景：<br>");
		sbInfo.append("1、陌生城市，一个人打拼，想结交更多朋友？打开趣玩，广场中发现周边的人，你终将找到未来的死党。<br>");
		sbInfo.append("2、周末太无聊，长日漫漫太难熬？打开趣玩，在周边活动中挑一个自己喜欢的。<br>");
		sbInfo.append("3、厌倦了两点一线的生活，想培养一个兴趣爱好？打开趣玩，加入圈子，自有各类达人引导你。<br>");
		sbInfo.append("4、以球会友，篮球比赛？趣玩上创建活动，看是信奉詹姆斯厉害，还是崇拜科比牛叉！<br>");
		sbInfo.append("5、星际迷航迷，cosplay控？打开趣玩，寻找到相关圈子，好多志同道合小伙伴。<br>");
		sbInfo.append("6、举办一场活动，要确保人员安全？打开趣玩，创建活动，邀请参与者加入，你将能查看所有人的实时地理位置。<br>");
		sbInfo.append("趣玩吧！骚年？!<br>");
		PackageManager packageManager = getPackageManager();  
		try {  
			// Flag 0 asks for no extra package data, since only versionName is read. If the lookup
			// throws, the version line is left out and the rest of the text still shows.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);  
			sbInfo.append("<br>版本：" + packInfo.versionName + "<br>");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		tvInfo.setText(Html.fromHtml(sbInfo.toString()));
	}
	
	/**
	 * The intent carries no extras, so the screen needs nothing from the caller.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context,AboutActivity.class);
		context.startActivity(intent);
	}
}
