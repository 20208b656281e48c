/*
 * Shows a share screen for one treasure chest that was just buried or found, and sends a share
 * text to an in-app friend or to a social platform. The treasure comes in through a static field
 * set by the three-argument startActivity. onCreate builds the two share titles from it, and
 * onDestroy clears it. onClick picks the platform, fills mContent, chooses an image and hands
 * everything to SocialManager. A successful share with a non-zero share code asks SystemAPI for a
 * lottery chance and opens LotteryActivity. onActivityResult sends the friend message and, for QQ
 * and QZone, also requests a lottery chance.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.HostType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.share.SocialManager;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.LotteryActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 藏宝箱
 */
public class TreasureShareActivity extends TemplateActivity
{

	/**
	 * Values of the "_type_" extra; onCreate uses BURY_TREASURE_TYPE when the extra is absent.
	 */
	public static final int BURY_TREASURE_TYPE = 0;
	public static final int FIND_TREASURE_TYPE = 1;
	private static boolean ISShow = false;
	/**
	 * Built once when the class loads, by appending SocialManager's app link to the promotional
	 * text.
	 */
	public static final String TX_APP = "挖宝箱，得金币，兑奖品，惊喜不断；发现身边有趣活动，活动成员位置实时追踪，妈妈再也不用担心我走丢了。此App超给力，推荐给大家。地址:"
			+ SocialManager.getInstance().getAppTargetUrl();
	private int mType;
	/**
	 * Handed over through the three-argument startActivity rather than the Intent, and cleared in
	 * onDestroy. onCreate finishes at once without it, so the activity must be opened that way.
	 */
	private static CrazyTreasureInfo treasureInfo;

	/**
	 * Indexed with treasureInfo.type - 1, so type 1 gives the first label and type 8 the last; any
	 * type outside 1 to 8 throws in onCreate.
	 */
	private String[] treasureType = { "小秘密", "自拍", "求交往", "吐槽", "美景", "情绪", "文艺", "生活" };
	private String mTargetUrl;
	private String mTitle;
	private String mTitleFriend;
	private String mContent;
	private String mImgPath;
	/**
	 * 0 means no QQ callback is pending; onClick sets 6 for QQ or 8 for QZone, and
	 * onActivityResult reads it and resets it.
	 */
	private byte qqCall = 0;

	@Override
	protected String getPageTag()
	{
		return "开始藏宝";
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Undoes the supportQQPlatform registration made at the end of onCreate.
		SocialManager.getInstance().unsupportQQPlatform();
		if (treasureInfo != null)
		{
			treasureInfo = null;
		}
		if (imgLoaders != null)
		{
			imgLoaders.destory();
		}
		super.onDestroy();
		ISShow = false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_treasure);
		mType = this.getIntent().getIntExtra("_type_", BURY_TREASURE_TYPE);
		if (treasureInfo == null)
		{
			finish();
			return;
		}
		if (treasureInfo.createrSimpleUserInfo.userId.longValue() == LocalAccountManager.getInstance().getUid())
		{
			mTitleFriend = "亲,我藏了个" + treasureType[treasureInfo.type - 1] + "宝箱\"" + treasureInfo.name + "\",不来找找看吗?";
			mTitle = "宝贝们,我在这里藏了一个小秘密,猜猜看是什么呢?";
		} else
		{
			mTitleFriend = "亲,我发现了个" + treasureType[treasureInfo.type - 1] + "宝箱\"" + treasureInfo.name + "\",你也来找找看吧！";
			mTitle = "我在这里开了个宝箱,一不小心又知道了个秘密,我真的不是故意的~";
		}
		initView();
		if (treasureInfo != null)
		{
			// The link carries the creator id and the treasure id; SMS, Sina and Tencent append it
			// to the text, and the QQ registration and openShareMedia also receive it.
			mTargetUrl = SocialManager.getInstance().getTreasureTargetUrl(treasureInfo.createrSimpleUserInfo.userId, treasureInfo.id);
		}

		// Must run after mTargetUrl is set, since the title and URL are passed in at this point.
		SocialManager.getInstance().supportQQPlatform(this, mTitle, mTargetUrl);
	}

	private ImageView img_treasure_success;

	private void initView()
	{
		TitleBar titleBar = getViewById(R.id.titleBar);
		titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
		// Bury mode hides the back image and keeps the skip text; find mode keeps back and hides
		// skip.
		if (mType == BURY_TREASURE_TYPE)
		{
			titleBar.setRightButtonText("跳过");
			titleBar.setTitle("我要藏宝");
			titleBar.getLeftImgView().setVisibility(View.GONE);
		} else if (mType == FIND_TREASURE_TYPE)
		{
			titleBar.setRightButtonText("跳过");
			titleBar.setTitle("分享宝箱");
			titleBar.getRightTextView().setVisibility(View.GONE);
		}
		titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.brown));
		titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown2));
		titleBar.setBackgroundResource(R.drawable.bg_treasure_tittle);
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener()
		{
			@Override
			public void onLeftButtonClick()
			{
				super.onLeftButtonClick();
				finish();
			}

			// 跳过
			@Override
			public void onRightButtonClick()
			{
				super.onRightButtonClick();
				// Skip opens the search screen for this treasure before this screen closes.
				gotoMapOpenTreasure(treasureInfo);
				finish();
			}
		});
		img_treasure_success = getViewById(R.id.img_treasure_success);
		if (mType == FIND_TREASURE_TYPE)
		{
			img_treasure_success.setImageResource(R.drawable.ic_bz_open);
			img_treasure_success.setBackgroundResource(R.color.white);
		}
		// Reused in onClick to fetch the avatar and released in onDestroy.
		imgLoaders = new FiledImgLoader(img_treasure_success);
	}

	/**
	 * Copies the fields the search screen needs into a lighter CrazyTreasureSimpleInfo and passes
	 * 1 as its third argument.
	 */
	private void gotoMapOpenTreasure(CrazyTreasureInfo treasureInfo)
	{
		CrazyTreasureSimpleInfo info = new CrazyTreasureSimpleInfo();
		info.id = treasureInfo.id;
		info.type = treasureInfo.type;
		info.name = treasureInfo.name;
		info.lon = treasureInfo.lon;
		info.lat = treasureInfo.lat;
		info.isLocked = treasureInfo.isLocked;
		info.isLimitLocation = treasureInfo.isLimitLocation;
		info.limitDistance = treasureInfo.limitDistance;
		info.question = treasureInfo.question;
		info.opens = treasureInfo.opens;
		info.prises = treasureInfo.prises;
		info.treads = treasureInfo.treads;
		info.comments = treasureInfo.comments;
		info.createrSimpleUserInfo = treasureInfo.createrSimpleUserInfo;
		SearchTreasureActivity.startActivity(getActivity(), info, 1);
	}

	/**
	 * Each builder only sets mContent; onClick passes it to openShareMedia, and the friend path
	 * sends it later from onActivityResult.
	 */
	public void buildContent_FRIEND()
	{
		mContent = mTitleFriend;
	}

	public void buildContent_WC()
	{
		mContent = "趣玩交友神器";
	}

	public void buildContent_WX()
	{
		mContent = "趣玩交友神器";
	}

	public void buildContent_QQ()
	{
		mContent = "趣玩交友神器";
	}

	public void buildContent_QZONE()
	{
		mContent = mTitle;
	}

	/**
	 * Platforms that get text only, with no link field used, carry the link inline by appending
	 * mTargetUrl.
	 */
	public void buildContent_SMS()
	{
		mContent = mTitle + mTargetUrl;
	}

	public void buildContent_SINA()
	{
		mContent = mTitle + mTargetUrl;
	}

	public void buildContent_TENCENT()
	{
		mContent = mTitle + mTargetUrl;
	}

	private FiledImgLoader imgLoaders;

	@Override
	public void onClick(View view)
	{

		// An id that matches no case keeps SINA, share code 0 and whatever mContent held before;
		// onSucceed then stops early, so no lottery is requested.
		SHARE_MEDIA sType = SHARE_MEDIA.SINA;
		byte shareType = 0;
		qqCall = 0;
		switch (view.getId())
		{
		// 好友
		case R.id.ll_quwan:
			// The message is not sent here; it goes out in onActivityResult once a friend has been
			// picked from MembersActivity.
			buildContent_FRIEND();
			MembersActivity.startSelectFriendActivity(this, false);
			return;
		// 微信好友
		case R.id.ll_wechat:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.WEIXIN;
			buildContent_WX();
			// Each platform has its own share code for the lottery: 10 WeChat, 9 Moments, 6 QQ, 8
			// QZone, 2 Sina, 3 Tencent.
			shareType = 10;
			break;

		// 微信朋友圈
		case R.id.ll_wechat_circle:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.WEIXIN_CIRCLE;
			buildContent_WC();
			shareType = 9;
			break;

		case R.id.ll_qq:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.QQ;
			buildContent_QQ();
			shareType = 6;
			qqCall = 6;
			break;
		case R.id.ll_qqzone:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.QZONE;
			buildContent_QZONE();
			shareType = 8;
			qqCall = 8;
			break;
		case R.id.ll_sina:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.SINA;
			buildContent_SINA();
			shareType = 2;
			break;
		case R.id.ll_tencent_wb:
			if (!NetworkStateReceiver.isNetEnable())
			{
				showToastInfo("亲,你的网络不太给力哟~");
				return;
			}
			sType = SHARE_MEDIA.TENCENT;
			buildContent_TENCENT();
			shareType = 3;
			break;
		}
		final byte shareTypeV = shareType;
		// Makes the tapped item unclickable for 3 seconds so a double tap does not start two
		// shares.
		delayEnable(view);
		File picPath = null;
		// Uses the avatar file if it is already on disk. Otherwise it asks the loader for it and
		// checks the path right away; if the file is still not there, picPath stays null and the
		// bundled logo is used.
		String orinFile = AppHelper.getAppFiledImg(LocalAccountManager.getInstance().getLoggedAccountRole().getAvater(), false);
		if (orinFile != null)
		{
			if (new File(orinFile).exists())// 如果存在就使用当前路径，不存在就下载
			{
				picPath = new File(orinFile);
			} else
			{
				ImageView img = new ImageView(this);
				FiledImgLoader.FiledImager imager = new FiledImgLoader.FiledImager(LocalAccountManager.getInstance().getLoggedAccountRole().getAvater(), img, 0, 1);
				imgLoaders.loadImage(imager);
				String orinFile1 = imager.getFilePath();
				if (new File(orinFile1).exists())// 如果存在就使用当前路径，不存在的话跳过
				{
					picPath = new File(orinFile1);
				}
			}
		}
		Bitmap bitmapTemplate = null;

		// The logo bitmap is used only when no avatar file was found.
		if (picPath == null)
		{
			// 使用默认的logo分享
			BitmapDrawable bitmapDrable = (BitmapDrawable) getResources().getDrawable(R.drawable.logo_share);
			bitmapTemplate = bitmapDrable.getBitmap();
		}
		
		// Sina and Tencent are sent with no image at all, so any avatar or logo chosen above is
		// dropped.
		if (sType == SHARE_MEDIA.SINA || sType == SHARE_MEDIA.TENCENT) {
			// 微博分享没有图片
			bitmapTemplate = null;
			picPath = null;
		}
		
		SocialManager.getInstance().openShareMedia(this, true, sType, null, mContent, mTitle, mTargetUrl, bitmapTemplate, picPath,
				new UINotifyListener<Boolean>()
				{
					@Override
					protected void onSucceed(Boolean object)
					{
						// Share code 0 (no platform matched) ends here without a toast or a
						// lottery request.
						if (shareTypeV == 0)
						{
							return;
						}
						
						// For Moments, the lottery request waits 5 seconds; other platforms
						// request it at once. In both cases the toast shows immediately.
						if (shareTypeV == 9) {
							titleBar.postDelayed(new Runnable() {
								@Override
								public void run() {
									doLottery(shareTypeV);
								}
							}, 5000);
						}else {
							doLottery(shareTypeV);
						}
						
						showToastInfo("分享成功");
					}

					@Override
					protected void onError(Object object)
					{
					}
				});
	}

	/**
	 * Asks the server for a lottery chance tied to this share code and opens the lottery screen
	 * with the returned chance id; failures are ignored.
	 */
	private void doLottery(final byte shareType) {
		SystemAPI.queryLottery(shareType, new UINotifyListener<LotteryChance>() {
			@Override
			protected void onSucceed(LotteryChance object) {
				long chanceId = object.lotteryId;
				LotteryActivity.startActivity(getActivity(), (byte) 1, shareType, chanceId, (byte) 3, null);
			}
			@Override
			protected void onError(Object object) {
			}
		});
	}
	
	/**
	 * Null views are skipped; otherwise the view becomes clickable again through its own message
	 * queue after 3000 ms.
	 */
	private void delayEnable(final View view)
	{
		if (view != null)
		{
			view.setClickable(false);
			view.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					view.setClickable(true);
				}

			}, 3000);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For QQ and QZone, the lottery request is made 2 seconds after control returns. qqCall is
		// read when the runnable runs and is then reset to 0.
		if (qqCall > 0) {
			// qq分享回调回来后再去请求抽奖资格
			titleBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					doLottery(qqCall);
					qqCall = 0;
				}
			}, 2000);
		}
		
		if (resultCode == RESULT_OK && data != null)
		{
			switch (requestCode)
			{
			// 分享到趣玩好友
			case 4660:
				long uid = data.getLongExtra("select_id", 0);
				Role mapUser = UserMapCache.getInstance().getMapUser(uid, HostType.HOST_CONTACTS,LocalAccountManager.getInstance().getUid());
				Msg msg = Msg.buildTextMsg(LocalAccountManager.getInstance().getLoggedAccountRole(), mapUser, mContent);
				msg.fillLocation();
				MessageManager.getInstance().sendMessage(msg);
				showToastInfo("分享成功");
				break;
			}
		}
	}

	/**
	 * Leaves treasureInfo as it is, so this opening works only while an earlier three-argument
	 * call has left it set.
	 */
	public static void startActivity(Context context, int type)
	{
		Intent it = new Intent(context, TreasureShareActivity.class);
		it.putExtra("_type_", type);
		context.startActivity(it);
	}

	/**
	 * Stores info in the static field before starting, because onCreate reads it from there rather
	 * than from the Intent.
	 */
	public static void startActivity(Context context, int type, CrazyTreasureInfo info)
	{
		Intent it = new Intent(context, TreasureShareActivity.class);
		it.putExtra("_type_", type);
		treasureInfo = info;
		context.startActivity(it);
	}

}
