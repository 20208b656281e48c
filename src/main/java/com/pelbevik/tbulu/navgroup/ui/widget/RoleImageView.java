/*
 * Shows a role's avatar, loaded through FiledImgLoader or its ListViewImgLoder, at a set size and
 * optionally framed. One of the set...Frame methods picks the frame by setting mFrameType. They
 * also load static frame bitmaps and pixel sizes from resources once, and every instance shares
 * them. The setRole and setFileId methods then queue a load at roleMaxSize. Any bitmap set on the
 * view goes through setImageBitmap. It is drawn plainly, rounded as a circle, or wrapped in a
 * FrameRoundedDrawable with the map or gift frame. getMapBitmap builds a framed map bitmap without
 * any view.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader.FiledImager;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder.Imager;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder.OnLoadFinishedListener;

public class RoleImageView extends RoundedImageView implements
		OnLoadFinishedListener {
	/**
	 * Only None, Circle, Map and Gift are ever assigned in this class; every size setter ends in
	 * Circle.
	 */
	public enum FrameType {
		None, Circle, Small, Big, Map, RankB, RankS, Gift;
	}

	public FrameType mFrameType = FrameType.None;
	/**
	 * These bitmaps and the sizes below are static, so they are decoded once and shared by every
	 * RoleImageView; memFrame also guards the whole map set in initMapRes.
	 */
	private static Bitmap memFrame;
	private static Bitmap womenFrame;
	private static Bitmap mGiftFrame;
	/**
	 * roleMaxSize being 0 tells initFrameMargin that the sizes have not been read yet.
	 */
	private static int roleMaxSizeSmall = 0; // 最大
	private static int roleMaxSize; // 最大
	private static int roleMaxSizeBig; // 最大
	private static int rankSizeBig1;
	private static int rankSizeBig23;
	private static float mFrameMarginLT;// 地图资源
	private static float mFrameMarginR;// 地图资源
	private static float mFrameMarginB;// 地图资源
	private static float mFrameRadis;// 地图资源

	private static float mGFrameMarginLR;// 礼物资源
	private static float mGFrameMarginT;// 礼物资源
	private static float mGFrameMarginB;// 礼物资源
	private static float mGFrameRadis;// 礼物资源
	private int frameMargin;
	/**
	 * Sex from the last setRole call that read it, with null meaning unknown; getBitmap reads it
	 * to pick the map frame.
	 */
	private Boolean isSex;

	public RoleImageView(Context context) {
		this(context, null);
	}

	public RoleImageView(Context context, AttributeSet attris) {
		this(context, attris, 0);
	}

	public RoleImageView(Context context, AttributeSet attris, int defStyle) {
		super(context, attris, defStyle);
		setOval(false);
		// 替代Ovel状态的值
		setCornerRadius(getResources().getDimensionPixelSize(
				R.dimen.widget_role_image_param2) * 1f);
		setBorderColor(getResources().getColor(R.color.transparent));
		// mFrameType is still None here, so this call only sets frameMargin and, the first time,
		// the shared sizes.
		initFrameMargin();
	}

	private void setCircle() {
		mFrameType = FrameType.Circle;
		// Integer half of the layout width, so a 75 px view gets radius 37; the view must already
		// have layout params.
		this.cornerRadius = getLayoutParams().width / 2;
	}

	public void setSmeastFrame() {
		setFrameSize(roleMaxSizeSmall);
	}

	public void setSmallFrame() {
		setFrameSize(roleMaxSize);
	}

	/**
	 * Makes the view a size by size square and turns it into a circle; layout params must already
	 * exist.
	 */
	public void setFrameSize(int size) {
		getLayoutParams().width = size;
		getLayoutParams().height = size;
		setCircle();
	}

	public void setBigFrame() {
		setFrameSize(roleMaxSizeBig);
	}

	public void setRankFrame(boolean sizeBig) {
		setFrameSize(sizeBig ? rankSizeBig1 : rankSizeBig23);
	}

	public void setGiftFrame() {
		mFrameType = FrameType.Gift;
		// Decoded before initFrameMargin, which reads its width for the gift radius.
		if (mGiftFrame == null)
			mGiftFrame = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_gift_item);
		initFrameMargin();
	}

	public void setMapFrame() {
		mFrameType = FrameType.Map;
		initMapRes(getContext());
	}

	private static void initMapRes(Context context) {
		if (memFrame == null) {
			memFrame = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_frame_map_men);
			womenFrame = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_frame_map_women);
			// The arithmetic is integer before the float store: a 100 px frame with an 11 px
			// param6 gives (100 - 11) / 2 = 44.
			mFrameRadis = (memFrame.getWidth() - context.getResources()
					.getDimensionPixelSize(
							R.dimen.widget_role_image_param6)) / 2;// 地图资源
			mFrameMarginLT = context.getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param3);// 地图资源
			mFrameMarginR = context.getResources()
					.getDimensionPixelSize(
							R.dimen.widget_role_image_param4);// 地图资源
			mFrameMarginB = context.getResources()
					.getDimensionPixelSize(
							R.dimen.widget_role_image_param5);// 地图资源
		}
	}

	/**
	 * Gift margins are recomputed on each gift call, while the view sizes are read only once for
	 * all instances.
	 */
	private void initFrameMargin() {
		if (mFrameType == FrameType.Gift) {
			mGFrameMarginT = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_GT);// 礼物资源
			mGFrameMarginLR = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_GLR);// 礼物资源
			mGFrameMarginB = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_GB);// 礼物资源
			// Float math: a 120 px gift bitmap with 10 px side margins gives (120 - 20) / 2 = 50.
			mGFrameRadis = (mGiftFrame.getWidth() - mGFrameMarginLR * 2) / 2f;// 礼物资源
		} else
			frameMargin = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param3); // 边距

		if (roleMaxSize == 0) {
			roleMaxSizeSmall = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param1_small); // 最大尺寸
			roleMaxSize = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param1); // 最大尺寸
			roleMaxSizeBig = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_big); // 最大尺寸
			rankSizeBig1 = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_rank1);
			rankSizeBig23 = getResources().getDimensionPixelSize(
					R.dimen.widget_role_image_param_rank23);
		}
	}

	public void setRole(FiledImgLoader imageLoader, final Role role,
			OnLoadFinishedListener listener) {
		// The caller's listener is passed instead of this view.
		imageLoader.loadImage(new FiledImager(role, this, roleMaxSize, listener));
	}

	public void setRole(FiledImgLoader imageLoader, final Role role,
			boolean isMap, OnLoadFinishedListener listener) {
		// On the map an Active role shows the fixed party icon and nothing is loaded.
		if (role instanceof Active && isMap)
			setImageResource(R.drawable.ic_map_list_party);
		else
			imageLoader.loadImage(new FiledImager(role, this, roleMaxSize,
					listener));
	}

	/** 默认头像为defStubId */
	public void setFileId(FiledImgLoader imageLoader, long fileId,
			int defStubId, OnLoadFinishedListener listener) {
		imageLoader.loadImage(new FiledImager(fileId, this, roleMaxSize,
				defStubId, listener));
	}

	/** 默认头像为DefaultAvaterId */
	public void setRole(FiledImgLoader imageLoader, Role role, String urlOrFile,
			OnLoadFinishedListener listener) {
		// An empty urlOrFile falls back to the role's avatar path from AppHelper; a null role
		// gives id 0 and stub 0.
		imageLoader.getListViewImgLoder().loadImage(
				new Imager(role == null ? 0 : role.getId(), TextUtils
						.isEmpty(urlOrFile) ? AppHelper.getAppFiledImg(
						role.getAvater(), true) : urlOrFile, this, listener,
						roleMaxSize, role == null ? 0 : role
								.getDefaultAvatarId()));
	}

	public void setRole(FiledImgLoader imageLoader, final Role role) {
		setRole(imageLoader, role, false, false);
	}

	public void setRole(FiledImgLoader imageLoader, final Role role,
			boolean isBig, boolean update) {
		// Stored so that getBitmap picks the frame for this role when the bitmap arrives.
		isSex = role.isSex();
		// This view is its own listener, so the result comes back through onFinish and gets the
		// current frame.
		FiledImager imager = new FiledImager(role, this, roleMaxSize, this);
		// The map check comes first, so on the map a known sex always picks the map icons whatever
		// isBig is; otherwise, for a big avatar, update asks for stub 0.
		if (mFrameType == FrameType.Map && isSex != null) {
			imager.getImager()
					.setStubId(
							isSex.booleanValue() ? R.drawable.ic_map_men
									: R.drawable.ic_map_women);
		} else if (isSex != null && isBig) {
			imager.getImager().setStubId(
					update ? 0
							: (isSex.booleanValue() ? R.drawable.ic_user_men_214
									: R.drawable.ic_user_women_214));
		}
		imageLoader.loadImage(imager);
	}

	/** 默认头像为DefaultAvaterId */
	public void setRole(FiledImgLoader imageLoader, final Role role,
			String file) {
		isSex = role.isSex();
		// A default avatar stub is given only when no file is passed and the role exists;
		// otherwise the stub is 0.
		imageLoader.getListViewImgLoder().loadImage(
				new Imager(role == null ? 0 : role.getId(),
						file == null ? AppHelper.getAppFiledImg(
								role.getAvater(), true) : file, this, this,
						roleMaxSize, (file == null) && role != null ? role
								.getDefaultAvatarId() : 0));
	}

	/** 默认头像为ic_spirit_92 */
	public void setRole(FiledImgLoader imageLoader) {
		// Loads with no role and the ic_spirit_92 stub, with this view as listener.
		FiledImager imager = new FiledImager(null, this, roleMaxSize, this);
		imager.getImager().setStubId(R.drawable.ic_spirit_92);
		imageLoader.loadImage(imager);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Circle keeps the bitmap as is and lets the parent class round it; if cornerRadius was
		// never set, it falls back to half the layout width.
		if (mFrameType == FrameType.Circle) {
			isOverride = true;
			if (cornerRadius == 0f)
				cornerRadius = getLayoutParams().width / 2;
			super.setImageBitmap(bm);
		} else if (mFrameType != FrameType.None) {
			isOverride = false;
			// Map and Gift wrap the bitmap in a FrameRoundedDrawable drawn over the shared frame
			// bitmap.
			setImageDrawable(getFrameDrawable(bm));
		} else {
			super.setImageBitmap(bm);
		}
	}

	@Override
	public void onFinish(long resourceId, Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	private Bitmap getBitmap() {
		if (mFrameType == FrameType.Map) {
			// The map frame is chosen by the sex stored by the last setRole call that set isSex.
			// An unknown sex counts as not men, as in MapAvaterImgLoader.
			return Boolean.TRUE.equals(isSex) ? memFrame : womenFrame;
		} else if (mFrameType == FrameType.Gift) {
			return mGiftFrame;
		}
		return null;

	}

	private Drawable getFrameDrawable(Bitmap bm) {
		// Map uses the map radius and margins and Gift the gift ones; any other type uses half the
		// frame bitmap's width as radius, with frameMargin.
		return mFrameType == FrameType.Map ? new FrameRoundedDrawable(bm,
				mFrameRadis, mFrameMarginLT, mFrameMarginLT, mFrameMarginR,
				mFrameMarginB, getBitmap()) : mFrameType == FrameType.Gift ? new FrameRoundedDrawable(
				bm, mGFrameRadis, mGFrameMarginLR, mGFrameMarginT,
				mGFrameMarginLR, mGFrameMarginB, getBitmap())
				: new FrameRoundedDrawable(bm, getBitmap().getWidth() / 2,
						frameMargin, getBitmap());
	}

	public static Bitmap getMapBitmap(Bitmap bitmap, boolean isMen) {
		// Makes sure the shared map frames and margins exist, using the application context since
		// no view is involved.
		initMapRes(MainApplication.getContext());
		FrameRoundedDrawable srd = new FrameRoundedDrawable(bitmap,
				mFrameRadis, mFrameMarginLT, mFrameMarginLT, mFrameMarginR,
				mFrameMarginB, isMen ? memFrame : womenFrame);
		// Returns the bitmap the drawable builds, so callers get the framed result directly.
		return srd.getBitmap();
	}
}
