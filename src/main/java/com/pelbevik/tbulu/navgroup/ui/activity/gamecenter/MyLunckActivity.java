/*
 * Shows a "try your luck" page of eight star icons. After onCreate, it asks LuckyAPI for the
 * treasure-type list and passes the result to a Handler, which paints each star with the icon for
 * its entry's type. Tapping a star reads that entry's type and opens PazzleActivity. The extras
 * are a search type and, for stars, the treasure type. Clicks do nothing until the list has
 * arrived.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LuckyAPI;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.PazzleActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * 趣玩选项页
 * */
public class MyLunckActivity extends BaseActivity {

	private int treasureType;
	/**
	 * Stays null until the type query succeeds, which disables onClick.
	 */
	private List<CrazyTreasureTypeInfo> list_data = null;

	/**
	 * Star views in list order; entry i of the type list drives imgs[i] both for painting and for
	 * clicks.
	 */
	private int[] imgs = { R.id.icon_star_one, R.id.icon_star_two, R.id.icon_star_three, R.id.icon_star_four,
			R.id.icon_star_five, R.id.icon_star_six, R.id.icon_star_seven, R.id.icon_star_eight };

	private final static int UPDATA_CRAZY_MSG = 1;

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_CRAZY_MSG:

				list_data = (List<CrazyTreasureTypeInfo>) msg.obj;
				// Maps types 1 through 8 to fixed icons; any other value leaves that star's layout
				// image unchanged.
				for (int i = 0; i < list_data.size(); i++) {
					ImageView imageView = (ImageView) findViewById(imgs[i]);
					switch (list_data.get(i).treasureType) {
					case 1:
						imageView.setImageResource(R.drawable.icon_secret);
						break;
					case 2:
						imageView.setImageResource(R.drawable.icon_sefile);
						break;
					case 3:
						imageView.setImageResource(R.drawable.icon_contact);
						break;
					case 4:
						imageView.setImageResource(R.drawable.icon_shits);
						break;
					case 5:
						imageView.setImageResource(R.drawable.icon_beauty);
						break;
					case 6:
						imageView.setImageResource(R.drawable.icon_feeling);
						break;
					case 7:
						imageView.setImageResource(R.drawable.icon_art);
						break;
					case 8:
						imageView.setImageResource(R.drawable.icon_life);
						break;
					}
				}

				break;
			}
		};
	};

	@Override
	protected String getPageTag() {
		return "碰碰运气页签";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title feature is dropped before super.onCreate and setContentView, since window
		// features must be requested before content is set.
		if (MeizuUtil.isHaveSmartBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myluck);
		batchClick(this, R.id.icon_star_one, R.id.icon_star_two, R.id.icon_star_three, R.id.icon_star_four,
				R.id.icon_star_five, R.id.icon_star_six, R.id.icon_star_seven, R.id.icon_star_eight);
		initTypeInfo();
	}

	public void initTypeInfo() {

		LuckyAPI.queryCrazyTreasureTypes(new UINotifyListener<List<CrazyTreasureTypeInfo>>() {

			@Override
			protected void onSucceed(List<CrazyTreasureTypeInfo> object) {
				super.onSucceed(object);
				Message message = new Message();
				message.what = UPDATA_CRAZY_MSG;
				message.obj = object;
				// Hands the list to the Handler so the star images are changed from its
				// handleMessage.
				handler.sendMessage(message);
			}

			@Override
			protected void onError(Object object) {

				super.onError(object);
				// Shows the error object's text as a toast.
				showToastInfo(object.toString());
			}

			@Override
			protected void onPostExecute() {
				super.onPostExecute();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title bar is configured again on every resume; its left button closes the page.
		TitleBar titleBar = getViewById(R.id.titleBar);
		titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
		titleBar.setTitle("碰碰运气");
		titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown));
		titleBar.setTitleBarBg(R.drawable.bg_lunck);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftButtonClick() {
				super.onLeftButtonClick();
				finish();
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		// Stays 0 when the tapped id matches no case, and PazzleActivity is still opened with
		// searchType 0.
		int serchType = 0;
		Intent intent = new Intent();
		if (list_data != null) {
			// 判断该条目是否为null
			for (int i = 0; i < list_data.size(); i++) {
				if (list_data.get(i).treasureType == null) {
					return;
				}
			}

			switch (view.getId()) {
			case R.id.icon_star_one:

				// Stars one through eight read list indexes 0 through 7, so star four uses index 3
				// even though its case appears after star five.
				treasureType = list_data.get(0).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_two:

				treasureType = list_data.get(1).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_three:

				treasureType = list_data.get(2).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_five:

				treasureType = list_data.get(4).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_four:

				treasureType = list_data.get(3).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_six:

				treasureType = list_data.get(5).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_seven:

				treasureType = list_data.get(6).treasureType;
				serchType = 1;
				break;
			case R.id.icon_star_eight:

				treasureType = list_data.get(7).treasureType;
				serchType = 1;
				break;

			// The hot, recent and new entries use search types 3, 4 and 2, and send no treasure
			// type.
			case R.id.icon_hot:
				serchType = 3;
				break;
			case R.id.icon_recently:
				serchType = 4;
				break;
			case R.id.icon_new:
				serchType = 2;
				break;
			}
			intent.putExtra("searchType", serchType);
			// Only star taps (type 1) add the treasure type extra.
			if (serchType == 1) {
				intent.putExtra("treasureType", treasureType);
			}

			PazzleActivity.startActivity(getActivity(), intent);
		}

	}

	/**
	 * Opens this page from any Context with no extras.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent(context, MyLunckActivity.class);
		context.startActivity(it);
	}

}
