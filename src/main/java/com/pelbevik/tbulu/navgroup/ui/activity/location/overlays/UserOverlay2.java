/*
 * Draws group members as markers on a map, merges markers that fall close together on screen into
 * clusters, and drives the menus, info panel, member list and message bubbles attached to them.
 * userMaps holds one item per user id. refreshItem rebuilds userItems, the list the base overlay
 * draws and taps through size() and createItem(), by letting checkCover nest each item under the
 * first nearby head. Taps go from onTap either to the member-list pop for a cluster head or to the
 * option pop, and button clicks return through onClick, which updates the lock, trail, info and
 * pop ids that all the methods share. Avatars load asynchronously and come back through onFinish
 * to replace markers, and a second instance of this class, created lazily with no trail overlay,
 * shows a single user's message location.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.overlays;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.contacts.UserManager;
import com.pelbevik.tbulu.navgroup.business.logical.location.PosManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.OFFSET;
import com.pelbevik.tbulu.navgroup.business.model.enums.PosType;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.ChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.FriendInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.location.DistanceNoticeActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.LockPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.NonFoucsMsgView;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader.FiledImager;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder.OnLoadFinishedListener;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements OnLoadFinishedListener to receive avatar bitmaps for markers, and OnClickListener for
 * every pop button, member-list slot and bubble close button.
 */
public class UserOverlay2 extends ItemizedOverlay<UserOverlayItem> implements
		OnLoadFinishedListener, OnClickListener {
	private final static String TAG ="UserOverlay2";
	private MapView mMapView;
	private Activity activity;
	private User currentUser;
	private FiledImgLoader mImgLoader;

	private View popInfos;
	/**
	 * Each of these ids uses 0 for none, which is the value closePop, init and the click handlers
	 * write to clear them.
	 */
	private long trackUId;//正在被跟踪的用户ID
	private long popUId;//需要弹出菜单的用户ID，弹出完毕后需要清除
	private long nameUId;//需要显示姓名的用于ID，悬浮形式显示
	private long infoUId;//需要显示信息的用户ID，详细信息视图
	private long usersUid;//需要打开Users视图的点UID
	private long lockedUId;// 被锁定的用户ID（一次只能锁定一个用户）
	/**
	 * Lets addItem start the trail request for trackUId only once, on the first matching item;
	 * setInitFlag(false) arms it again.
	 */
	private boolean initFlag = false;
	private View popView5l;
	private View popView5r;
	private View popView3l;
	private View popView3r;
	private LockPopWindow lockPop;

	/**
	 * Screen density read in the constructor, used to turn dp offsets into pixels as (int)(dp *
	 * mdensity + 0.5f).
	 */
	private float mdensity;
	private Drawable mDefaultIcon;
	private Drawable wDefaultIcon;
	private Drawable offlineIcon;
	private Drawable mManyIcon;
	/**
	 * Second instance made by getLocMsgOverlay for showLoc; onDestory tears it down together with
	 * this one.
	 */
	private UserOverlay2 locMsgOverlay;
	/**
	 * Drawn centered on the point of every user whose position type is not GPS.
	 */
	private Bitmap mCellMarker;
	private LocusOverlay locusOverlay;

	/**
	 * Menu kinds chosen by showPopOption and addItem: the self kind gets the three-button pop,
	 * while the other two kinds share the five-button pop.
	 */
	private final int TYPE_SELF = 1;
	private final int TYPE_GROUP = 2;
	private final int TYPE_VISITOR = 3;
	private OnClickListener optionClick;

	/**
	 * Message bubbles in use, keyed by user id. Bubbles freed when a user's item is replaced go to
	 * idleMsg, and setMsg reuses them before creating new ones. Both hold views added to mMapView,
	 * so removeAlls must remove them from it.
	 */
	private Map<Long, NonFoucsMsgView> msgsMap;
	private List<NonFoucsMsgView> idleMsg;
	public static final int STATE_POPINFO = 1;
	public static final int STATE_EXCEPT_POPINFO = 2;
	/**
	 * Set by setMsg; while true, onTap(int) ignores marker taps.
	 */
	private boolean showable;

	public UserOverlay2(Drawable defaultDrawable, MapView mapView,
			Activity activity, LocusOverlay locus) {
		// boundCenterBottom anchors the marker's bottom centre on the item's point; addItem and
		// setMarker anchor every later marker the same way.
		super(boundCenterBottom(defaultDrawable));
		mMapView = mapView;
		this.activity = activity;
		locusOverlay = locus;
		mImgLoader = new FiledImgLoader(activity.getWindow().getDecorView());
		// 处理图片
		mDefaultIcon = activity.getResources().getDrawable(
				R.drawable.ic_map_men);
		wDefaultIcon = activity.getResources().getDrawable(
				R.drawable.ic_map_women);
		offlineIcon = activity.getResources().getDrawable(
				R.drawable.ic_map_offline);
		mManyIcon = activity.getResources().getDrawable(R.drawable.ic_many);
		mCellMarker = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_cell_mark);

		msgsMap = new HashMap<Long, NonFoucsMsgView>();
		idleMsg = new ArrayList<NonFoucsMsgView>();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mdensity = dm.density;

		// draw needs namePaint, so it is set up before populate() lets the overlay draw; the text
		// size of 20 is in pixels and is not scaled by density.
		namePaint = new Paint();
		namePaint.setAntiAlias(true);
		namePaint.setTextSize(20);
		namePaint.setColor(Color.WHITE);
		namePaint.setShadowLayer(1.5f, 2, 0, Color.BLACK);

		// initPopViews needs mMapView and activity already assigned; populate() then readies the
		// base overlay with the still-empty userItems.
		initPopViews();
		populate();

	}
	
	/**
	 * Removes this overlay's items, bubbles and member list, stops the image loader, then tears
	 * down the message-location overlay the same way.
	 */
	public void onDestory(){
		removeAlls();
		mImgLoader.destory();
		if(locMsgOverlay !=null){
			locMsgOverlay.onDestory();
		}
	}

	/**
	 * @return the trackUId
	 */
	public long getTrackUId() {
		return trackUId;
	}

	public long getLockedUId() {
		return lockedUId;
	}

	public long getInfoUId() {
		return infoUId;
	}

	public void setInfoUId(long infoUId) {
		this.infoUId = infoUId;
	}

	public void setLockedUId(long lockedUId) {
		this.lockedUId = lockedUId;
	}

	/**
	 * @param trackUId
	 *            the trackUId to set
	 */
	public void setTrackUId(long trackUId) {
		this.trackUId = trackUId;
	}
	public void setLockPop(LockPopWindow lockPop) {
		this.lockPop = lockPop;
	}
	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	/**
	 * The caller must already have checked that userMaps holds the id. Returns true when the old
	 * item had more than one member, so addItem gives the replacement the top flag, which
	 * checkCover uses to make it head again.
	 */
	private boolean remove(User user) {
		boolean istop = false;
		UserOverlayItem item = userMaps.get(user.getId());
		if (item.getSize() > 1) {
			istop = true;
		}
		userItems.remove(item);
		userMaps.remove(user.getId());
		return istop;
	}

	private Group currentGroup;

	/**
	 * Replaces any earlier item for the user and returns its message bubble to the idle pool, then
	 * rebuilds clusters at once. A user with no valid location is ignored, and any item it already
	 * has is kept.
	 */
	public void addUserItem(User user,Group group) {
		if (user == null || !user.isValidLocation()) {
			return;
		}
		currentGroup = group;
		boolean istop = false;
		if (userMaps.containsKey(user.getId())) {
			istop = remove(user);
			if (msgsMap.containsKey(user.getId())) {
				NonFoucsMsgView v = msgsMap.get(user.getId());
				idleMsg.add(v);
				msgsMap.remove(user.getId());
			}
		}
		addItem(user, istop);
		refreshItem();

	}

	/**
	 * Does the same replacement as addUserItem but skips refreshItem, so addUserItems can rebuild
	 * clusters once after the whole batch.
	 */
	private void addUser(User user,Group group) {
		if (user == null || !user.isValidLocation()) {
			return;
		}
		currentGroup = group;
		boolean istop = false;
		if (userMaps.containsKey(user.getId())) {
			istop = remove(user);
			if (msgsMap.containsKey(user.getId())) {
				NonFoucsMsgView v = msgsMap.get(user.getId());
				idleMsg.add(v);
				msgsMap.remove(user.getId());
			}
		}
		addItem(user, istop);
	}

	/**
	 * Null entries are skipped. If no user in the batch matches trackUId, the trail is cleared;
	 * with trackUId 0 this happens unless some user has id 0.
	 */
	public void addUserItems(List<User> users,Group group) {
		currentGroup = group;
		boolean havaTrack = false;
		for (User u : users) {
			if (u != null) {
				addUser(u,group);
				if (u.getId() == trackUId) {
					havaTrack = true;
				}
			}
		}
		if (!havaTrack) {
			locusOverlay.clear();
		}
		refreshItem();
	}

	/**
	 * Builds a fresh item whose marker is a gender icon when the user is online or the offline
	 * icon otherwise, until the avatar load reported to onFinish replaces it. It then reacts to
	 * the shared ids: it pans to a locked user, starts the trail for the tracked user once, and
	 * reopens the option pop for popUId so the menu follows the user's new item.
	 */
	private void addItem(User user, boolean istop) {
		if(user == null || !user.isValidLocation()){
			return;
		}
		UserOverlayItem item = new UserOverlayItem(user, mMapView);
		item.setTop(istop);
		if (user.isOnline()) {
			item.setMarker(boundCenterBottom(user.isMen() ? mDefaultIcon
					: wDefaultIcon));
		} else {
			item.setMarker(boundCenterBottom(offlineIcon));
		}
		if (userMaps.containsKey(user.getId())) {
			userMaps.replace(user.getId(), item);
		} else {
			userMaps.put(user.getId(), item);
		}
		mImgLoader.loadImage(new FiledImager(user, null, this,
				OFFSET.OFFSET_146));
		// The map follows the locked user only while lockPop is absent or allows moving.
		// Coordinates become integer microdegrees, so latitude 39.9 becomes 39900000, before
		// gps2Baidu converts them. The map pans only when the point falls outside the rectangle
		// from getMapViewRect70PC.
		if ((lockPop == null || lockPop.canMove()) && lockedUId == user.getId()) {
			GeoPoint gp = LocationUtil.gps2Baidu(new GeoPoint(
					(int) (user.latitude * 1E6), (int) (user.longitude * 1E6)));
			if (!LocationUtil.isVisibleIn(
					LocationUtil.getMapViewRect70PC(mMapView), gp)) {
				mMapView.getController().animateTo(gp);
			}
		}
		// Only the first item matching trackUId after initFlag is cleared starts doTrack, and it
		// does so without the loading toast.
		if (!initFlag && trackUId == user.getId()) {
			User u = user;
			initFlag = true;
			doTrack(u, false);
		}
		// Uses the same kind choice as showPopOption; setFocus and updatePopOptionView move the
		// open menu onto the new item.
		if (popUId == user.getId()) {
			int type = TYPE_SELF;
			if (currentUser != null) {
				if (currentUser.getId() == user.getId()) {
					type = TYPE_SELF;
				} else if (currentUser.isVister()) {
					type = TYPE_VISITOR;
				} else {
					type = TYPE_GROUP;
				}
			}
			setFocus(item);
			updatePopOptionView(type);
		}

	}

	private Paint namePaint;

	// 初始化气泡
	private void initPopViews() {
		// info pops
		popInfos = activity.getLayoutInflater().inflate(
				R.layout.view_map_info, null);
		// Each pop view is added to mMapView once, hidden and with no geo point; later methods
		// only move it with updateViewLayout and toggle its visibility.
		mMapView.addView(popInfos, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER));
		popInfos.setVisibility(View.GONE);
		// The tag starts at -1 so that the Integer.parseInt in updateFoucsInfoView has a number to
		// read before any info panel has been shown.
		popInfos.setTag(-1);
		// option pops
		popView5r = activity.getLayoutInflater().inflate(
				R.layout.view_map_pop5_r, null);
		// The l and r variants sit to the left or right of the marker. The five-button pops (info,
		// lock, trail, message, remind) are for other users and the three-button pops (info, lock,
		// trail) are for oneself, matching the button counts in addClick.
		popView5l = activity.getLayoutInflater().inflate(
				R.layout.view_map_pop5_l, null);
		mMapView.addView(popView5r, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		mMapView.addView(popView5l, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popView5r.setVisibility(View.GONE);
		popView5l.setVisibility(View.GONE);
		addClick(popView5r, 5);
		addClick(popView5l, 5);

		popView3r = activity.getLayoutInflater().inflate(
				R.layout.view_map_pop3_r, null);
		popView3l = activity.getLayoutInflater().inflate(
				R.layout.view_map_pop3_l, null);
		mMapView.addView(popView3r, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		mMapView.addView(popView3l, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popView3r.setVisibility(View.GONE);
		popView3l.setVisibility(View.GONE);
		addClick(popView3r, 3);
		addClick(popView3l, 3);

		// Member list for a cluster: eight icon slots, each with a line and a name. Every slot
		// click reaches onClick with the value stored in the button's R.id.UID tag.
		popUsers = activity.getLayoutInflater().inflate(
				R.layout.view_map_users, null);
		mMapView.addView(popUsers, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popUsers.setVisibility(View.GONE);
		// IconPage 0 is the first page; later pages are -1, -2 and so on, as bindUserToPop
		// computes.
		IconPage = 0;
		ibUser1 = (ImageButton) popUsers.findViewById(R.id.ib_user1);
		ibUser1.setOnClickListener(this);
		ibUser2 = (ImageButton) popUsers.findViewById(R.id.ib_user2);
		ibUser2.setOnClickListener(this);
		ibUser3 = (ImageButton) popUsers.findViewById(R.id.ib_user3);
		ibUser3.setOnClickListener(this);
		ibUser4 = (ImageButton) popUsers.findViewById(R.id.ib_user4);
		ibUser4.setOnClickListener(this);
		ibUser5 = (ImageButton) popUsers.findViewById(R.id.ib_user5);
		ibUser5.setOnClickListener(this);
		ibUser6 = (ImageButton) popUsers.findViewById(R.id.ib_user6);
		ibUser6.setOnClickListener(this);
		ibUser7 = (ImageButton) popUsers.findViewById(R.id.ib_user7);
		ibUser7.setOnClickListener(this);
		ibUser8 = (ImageButton) popUsers.findViewById(R.id.ib_user8);
		ibUser8.setOnClickListener(this);
		ivLine1 = (ImageView) popUsers.findViewById(R.id.iv_line1);
		ivLine2 = (ImageView) popUsers.findViewById(R.id.iv_line2);
		ivLine3 = (ImageView) popUsers.findViewById(R.id.iv_line3);
		ivLine4 = (ImageView) popUsers.findViewById(R.id.iv_line4);
		ivLine5 = (ImageView) popUsers.findViewById(R.id.iv_line5);
		ivLine6 = (ImageView) popUsers.findViewById(R.id.iv_line6);
		ivLine7 = (ImageView) popUsers.findViewById(R.id.iv_line7);
		ivLine8 = (ImageView) popUsers.findViewById(R.id.iv_line8);
		tvName1 = (TextView) popUsers.findViewById(R.id.tv_name1);
		tvName2 = (TextView) popUsers.findViewById(R.id.tv_name2);
		tvName3 = (TextView) popUsers.findViewById(R.id.tv_name3);
		tvName4 = (TextView) popUsers.findViewById(R.id.tv_name4);
		tvName5 = (TextView) popUsers.findViewById(R.id.tv_name5);
		tvName6 = (TextView) popUsers.findViewById(R.id.tv_name6);
		tvName7 = (TextView) popUsers.findViewById(R.id.tv_name7);
		tvName8 = (TextView) popUsers.findViewById(R.id.tv_name8);
	}

	/**
	 * On all four option pops, sets the lock and trail labels to the unlock or hide wording when
	 * uid is the user currently locked or tracked, and to the lock or show wording otherwise. The
	 * menu therefore always offers the opposite of the current state.
	 */
	public void updatePopText(long uid) {
		((Button) popView5l.findViewById(R.id.btn_pop_lock))
				.setText(lockedUId == uid ? "地图解锁" : "地图锁定");
		((Button) popView5l.findViewById(R.id.btn_pop_locus))
				.setText(trackUId == uid ? "隐藏尾迹" : "显示尾迹");
		((Button) popView5r.findViewById(R.id.btn_pop_lock))
				.setText(lockedUId == uid ? "地图解锁" : "地图锁定");
		((Button) popView5r.findViewById(R.id.btn_pop_locus))
				.setText(trackUId == uid ? "隐藏尾迹" : "显示尾迹");
		((Button) popView3l.findViewById(R.id.btn_pop_lock))
				.setText(lockedUId == uid ? "地图解锁" : "地图锁定");
		((Button) popView3l.findViewById(R.id.btn_pop_locus))
				.setText(trackUId == uid ? "隐藏尾迹" : "显示尾迹");
		((Button) popView3r.findViewById(R.id.btn_pop_lock))
				.setText(lockedUId == uid ? "地图解锁" : "地图锁定");
		((Button) popView3r.findViewById(R.id.btn_pop_locus))
				.setText(trackUId == uid ? "隐藏尾迹" : "显示尾迹");
	}

	public void setCurrentUser(User u) {
		currentUser = u;
	}

	/**
	 * With isChange false only the drawn list is emptied and userMaps survives, so refreshItem can
	 * rebuild from it; with true every item is dropped. populate() is not called here.
	 */
	public void removeAll(boolean isChange) {
		if (isChange) {
			userMaps.clear();
		}
		userItems.clear();
	}

	/**
	 * Clears all items, detaches every message bubble from the map whether in use or idle, and
	 * closes the member list.
	 */
	private void removeAlls() {
		removeAll(true);
		for (NonFoucsMsgView v : msgsMap.values()) {
			mMapView.removeView(v);
		}
		for (NonFoucsMsgView v : idleMsg) {
			mMapView.removeView(v);
		}
		msgsMap.clear();
		idleMsg.clear();
		closePopUsers();
	}

	/**
	 * userMaps holds one item per user, while userItems holds only the cluster heads that the base
	 * overlay draws and hit-tests through size() and createItem(). refreshItem and setUserToTop
	 * keep the two in step, and populate() has to follow a change before the base class sees it.
	 */
	private CopyOnWriteArrayList<UserOverlayItem> userItems = new CopyOnWriteArrayList<UserOverlayItem>();
	private ConcurrentHashMap<Long, UserOverlayItem> userMaps = new ConcurrentHashMap<Long, UserOverlayItem>();

	@Override
	public int size() {
		return userItems.size();
	}

	/**
	 * indexId is looked up as a user id in setMarker, and ids no longer in userMaps are ignored;
	 * invalidate then redraws the map with the avatar.
	 */
	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		setMarker(indexId, new BitmapDrawable(activity.getResources(), bmp));
		mMapView.invalidate();
	}

	/**
	 * Draws in two passes around super.draw: cell markers and the selected user's name go beneath
	 * the markers, and cluster counts go on top of them.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point p;
		FontMetrics fm = namePaint.getFontMetrics();
		float tx;
		float ty;
		for (UserOverlayItem item : userItems) {
			p = projection.toPixels(item.getPoint(), null);
			if(item.getUser().pos_type != PosType.GPS){
				canvas.drawBitmap(mCellMarker, p.x - mCellMarker.getWidth() / 2,
						p.y - mCellMarker.getHeight() / 2, null);
			}
			if (item.getUser().getId() == nameUId) {
				String name = item.getUser().getDisplayName();
				// The name is centered horizontally, with its baseline half a line height plus
				// leading plus 5 px below the point. For example, fm.top -21, fm.bottom 5 and
				// leading 0 give ty = p.y + 18.
				tx = p.x - namePaint.measureText(name) / 2;
				ty = p.y + (fm.bottom - fm.top) / 2 + fm.leading + 5f;
				canvas.drawText(name, tx, ty, namePaint);
			}
		}
		super.draw(canvas, mapView, shadow);
		for (UserOverlayItem item : userItems) {
			p = projection.toPixels(item.getPoint(), null);
			if (item.getSize() > 1) {
				String num = item.getSize() + "人";
				// Count text such as 3人 goes at the upper right of the marker, sized from
				// wDefaultIcon for every marker. For the cluster whose member list is open, it is
				// centered and raised instead: with icon height 60, fm.bottom 5 and fm.top -21,
				// the offset is (60 - 5 + (-21) + 12) / 2 = 23 above p.y.
				tx = p.x + wDefaultIcon.getIntrinsicWidth() / 2;
				ty = p.y - wDefaultIcon.getIntrinsicHeight() / 2;
				if (item.getUser().getId() == usersUid) {
					tx = p.x - namePaint.measureText(num) / 2;
					ty = p.y - (wDefaultIcon.getIntrinsicHeight() - fm.bottom + fm.top
							+ 12.0f)/2;
				}
				canvas.drawText(num, tx, ty, namePaint);
			}
		}
	}

	/**
	 * Every map tap first clears the option pop and the name label. An open member list is closed,
	 * and its head's avatar is reloaded to replace the many-users marker that updatePopUsers set.
	 * The clearing happens before super.onTap, so an item tap handled there opens its pop from a
	 * clean state.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		popUId = 0;
		nameUId = 0;
		if (usersUid != 0) {
			UserOverlayItem item = userMaps.get(usersUid);
			mImgLoader.loadImage(new FiledImager(item.getUser(), null, this,
					OFFSET.OFFSET_146));
			usersUid = 0;
		}
		closePop(false, false);
		return super.onTap(point, mapView);
	}

	/**
	 * Taps are ignored while a message is showable, or when there is no trail overlay, which is
	 * always the case for the instance made by getLocMsgOverlay. A head with more than one member
	 * opens the member list; any other item opens the option pop.
	 */
	@Override
	protected boolean onTap(int location) {
		boolean handled = false;
		if (mMapView != null && !showable && locusOverlay != null) {
			mMapView.invalidate();
			long tapUId;
			// Reading by index throws if userItems no longer has that position; the tap is then
			// reported as unhandled.
			try {
				tapUId = userItems.get(location).getUser().getId();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			UserOverlayItem item = userMaps.get(tapUId);
			if (item.getFatherId() == 0 && item.getSize() > 1) {
				updatePopUsers(item);
			} else {
				showPopOption(tapUId);
			}
			handled = true;

		}
		return handled;

	}
	/**
	 * The kind is TYPE_SELF when no current user is set or the tapped user is the current one,
	 * TYPE_VISITOR when the current user is a visitor, and TYPE_GROUP otherwise. Setting nameUId
	 * makes draw show the user's name.
	 */
	private void showPopOption(long tapUId) {
		updatePopText(tapUId);
		popUId = tapUId;
		nameUId = tapUId;
		int type = TYPE_SELF;
		if (currentUser != null) {
			if (currentUser.getId() == tapUId) {
				type = TYPE_SELF;
			} else if (currentUser.isVister()) {
				type = TYPE_VISITOR;
			} else {
				type = TYPE_GROUP;
			}
		}
		updatePopOptionView(type);
	}
	/**
	 * Indexes the same list that size() counts, so the base class sees only cluster heads.
	 */
	@Override
	protected UserOverlayItem createItem(int location) {
		return userItems.get(location);
	}

	private void setMarker(Long id, Drawable da) {
		UserOverlayItem item = userMaps.get(id);
		if (item != null) {
			item.setMarker(boundCenterBottom(da));
		}
	}

	private ImageButton ibUser1;
	private ImageButton ibUser2;
	private ImageButton ibUser3;
	private ImageButton ibUser4;
	private ImageButton ibUser5;
	private ImageButton ibUser6;
	private ImageButton ibUser7;
	private ImageButton ibUser8;
	private ImageView ivLine1;
	private ImageView ivLine2;
	private ImageView ivLine3;
	private ImageView ivLine4;
	private ImageView ivLine5;
	private ImageView ivLine6;
	private ImageView ivLine7;
	private ImageView ivLine8;
	private TextView tvName1;
	private TextView tvName2;
	private TextView tvName3;
	private TextView tvName4;
	private TextView tvName5;
	private TextView tvName6;
	private TextView tvName7;
	private TextView tvName8;
	private long IconPage = 0;
	private View popUsers;

	/**
	 * num 3 wires the three shared buttons; any other value also wires the message and remind
	 * buttons, which are looked up only for the five-button layouts.
	 */
	private void addClick(View v, int num) {
		if (num == 3) {
			Button btnInfo = (Button) v.findViewById(R.id.btn_pop_info);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_lock);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_locus);
			btnInfo.setOnClickListener(this);
		} else {
			Button btnInfo = (Button) v.findViewById(R.id.btn_pop_info);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_lock);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_locus);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_msg);
			btnInfo.setOnClickListener(this);
			btnInfo = (Button) v.findViewById(R.id.btn_pop_remind);
			btnInfo.setOnClickListener(this);
		}
	}

	/**
	 * Each option button acts on popUId and clears it when done. The closePop(false, false) at the
	 * end then hides the option pops, and hides the member list once usersUid is 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close button of a message bubble: treats the first item as the message's user, then
		// removes its bubble and this overlay from the map. If the list is empty, get(0) throws
		// and the catch leaves the state unchanged.
		case R.id.loc_msg_close:
			Log.d(TAG, "-->click loc_msg_close");
			try {
				long id = userItems.get(0).getUser().getId();
				NonFoucsMsgView msgView = msgsMap.get(id);
				mMapView.removeView(msgView);
				removeAlls();
				mMapView.getOverlays().remove(this);
				mMapView.invalidate();
				popUId = 0;
				msgView.closeLoc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_pop_msg:
			Log.d(TAG, "-->click msg");
			// Visitors are sent to login and friends open chat. Anyone else opens the friend info
			// screen, in its group form when the last addUserItem or addUserItems call passed a
			// group.
			UserOverlayItem map = userMaps.get(popUId);
			if (map != null) {
				if(currentUser.isVister()){
					LoginActivity.startActivity(activity);
				}else if (UserManager.getInstance().isFriend(map.getUser().getId())) {
					ChatActivity.startActivity(activity, map.getUser());
				} else {
					if (currentGroup != null) {
						FriendInfoActivity.startGroupActivity(activity, currentGroup, map.getUser());
					}else{
						FriendInfoActivity.startFriendActivity(activity, map.getUser());
					}
				}
				popUId = 0;
			}
			break;
		case R.id.btn_pop_info:
			Log.d(TAG, "-->click info");
			// Toggles the info panel for the selected user through updateFoucsInfoView(false).
			infoUId = popUId;
			updateFoucsInfoView(false);
			popUId = 0;
			break;
		case R.id.btn_pop_lock:
			Log.d(TAG, "-->click lock");
			UserOverlayItem map2 = userMaps.get(popUId);
			if (map2 != null) {
				User u = map2.getUser();
				// Only one user is locked at a time: locking a new user clears the flag on the
				// previous one if that user still has an item. optionClick receives the same view
				// after the state has changed.
				if (lockedUId == u.getId()) {
					u.setLocked(false);
					lockedUId = 0;
				} else {
					if (lockedUId != 0 && userMaps.containsKey(lockedUId)) {
						userMaps.get(lockedUId).getUser().setLocked(false);
					}
					u.setLocked(true);
					lockedUId = u.getId();
				}
				if (optionClick != null) {
					optionClick.onClick(v);
				}
				popUId = 0;
			}
			break;
		case R.id.btn_pop_locus:
			Log.d(TAG, "-->click locus");
			UserOverlayItem map3 = userMaps.get(popUId);
			if (map3 != null) {
				User u = map3.getUser();
				// Trail toggling mirrors locking: there is one tracked user, the old flag is
				// cleared, and the trail overlay is emptied in both directions. Choosing a new
				// user starts a fresh request that shows the loading toast.
				if (trackUId == u.getId()) {
					trackUId = 0;
					u.setTrack(false);
					locusOverlay.clear();
					mMapView.invalidate();
				} else {
					if (trackUId != 0 && userMaps.containsKey(trackUId)) {
						userMaps.get(trackUId).getUser().setTrack(false);
					}
					u.setTrack(true);
					trackUId = u.getId();
					locusOverlay.clear();
					mMapView.invalidate();
					doTrack(u, true);
				}
				if (optionClick != null) {
					optionClick.onClick(v);
				}
				popUId = 0;
			}
			break;
		case R.id.btn_pop_remind:
			Log.d(TAG, "-->click remind");
			UserOverlayItem map4 = userMaps.get(popUId);
			if (map4 != null) {
				User u = map4.getUser();
				DistanceNoticeActivity.startActivity(activity,u.getId(),7802913);
				popUId = 0;
			}
			break;
		case R.id.ib_user1:
		case R.id.ib_user2:
		case R.id.ib_user3:
		case R.id.ib_user4:
		case R.id.ib_user5:
		case R.id.ib_user6:
		case R.id.ib_user7:
		case R.id.ib_user8:
			// A slot tag holds a user id, or a negative page number on the more button set by
			// bindUserToPop. A negative tag rebinds the same cluster at that page. A user id
			// reloads that user's avatar marker, makes the user head if not already, and opens the
			// user's option pop.
			long id = Long.parseLong(v.getTag(R.id.UID).toString());
			if (id < 0) {
				IconPage = id;
				UserOverlayItem father = userMaps.get(usersUid);
				bindUserToPop(father, id);
			} else {
				UserOverlayItem item = userMaps.get(id);
				mImgLoader.loadImage(new FiledImager(item.getUser(), null, this,
						OFFSET.OFFSET_146));
				if (usersUid != id) {
					// setUserToTop with ischange true clears popUId through closePop, so it has to
					// run before showPopOption sets popUId again.
					setUserToTop(id, true, true);
				}
				showPopOption(id);
				closePopUsers();
			}
			break;

		default:
			break;
		}
		closePop(false, false);
	}

	/**
	 * Works in two asynchronous steps: requestLocus, then on success getLocusAsync, whose
	 * positions replace the trail overlay's contents. Toasts go through runOnUiThread so the
	 * callbacks can raise them, and the loading and failure toasts appear only when isShowLoding
	 * is true. When isFirstShowTrack() is true, a MSG_ADD_FRIEND message carrying the user is sent
	 * on the message bus.
	 */
	private void doTrack(final User u, final boolean isShowLoding) {
		if (u != null) {
			if (isShowLoding) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "正在获取尾迹...", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			PosManager.getInstance().requestLocus(u.getId(),
					new UINotifyListener<Boolean>() {
						@Override
						public void onSucceed(Boolean object) {
							PosManager.getInstance().getLocusAsync(u.getId(),
									new UINotifyListener<List<UserPos>>() {
										@Override
										public void onSucceed(
												List<UserPos> poses) {
											Log.d(TAG,"*******************"+(poses != null ? poses
													.size() : 0));
											locusOverlay.setUserPoses(poses);
											mMapView.invalidate();
											if (MySetting.getInstance()
													.isFirstShowTrack()) {
												MessageBus.MMessage msg = MessageBus
														.getBusFactory()
														.createMessage(
																GlobalConstant.MSG_ADD_FRIEND);
												msg.obj = u;
												MessageBus.getBusFactory()
														.send(msg);
											}
										}
									});
						}

						@Override
						public void onError(Object object) {
							if (isShowLoding) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(activity, "获取尾迹失败.",
												Toast.LENGTH_SHORT).show();

									}
								});
							}

						}
					});
		}
	}

	/**
	 * Created once with the location icon and no trail overlay, so onTap(int) ignores taps on its
	 * markers.
	 */
	private UserOverlay2 getLocMsgOverlay() {
		if (locMsgOverlay == null) {
			locMsgOverlay = new UserOverlay2(activity.getResources().getDrawable(
					R.drawable.ic_location), mMapView, activity, null);
		}
		return locMsgOverlay;
	}

	/**
	 * Clears this overlay's users and views and makes sure the message overlay is on the map. It
	 * then shows a clone of the user set to the message's position, with a showable bubble. Does
	 * nothing when mMapView is null.
	 */
	public void showLoc(User user, Msg msg,boolean backable) {
		if (mMapView == null) {
		} else {
			removeAlls();
			UserOverlay2 msgOverlay = getLocMsgOverlay();
			if (!mMapView.getOverlays().contains(msgOverlay)) {
				mMapView.getOverlays().add(msgOverlay);
			}
			User copy = user.clone();
			copy.setPosInfo(msg.getPosInfo());
			msgOverlay.addUserItem(copy,currentGroup);
			msgOverlay.setMsg(msg, copy, true, backable);
		}
	}

	/**
	 * Works only while popUId is set. Hides all four option pops, then shows one of them: the left
	 * variant when the marker is at or east of the map center and the right variant when it is
	 * west, using the five-button pop for others and the three-button pop for oneself. At density
	 * 1.5, 34 dp becomes (int)(51 + 0.5) = 51 px and 175 dp becomes 263 px.
	 */
	private void updatePopOptionView(int type) {
		if (popUId > 0) {
			UserOverlayItem item = userMaps.get(popUId);
			setFocus(item);
			GeoPoint gp = item.getPoint();
			GeoPoint centerP = mMapView.getMapCenter();
			int offsety5 = (int) (34 * mdensity + 0.5f);
			int offsetx5 = (int) (175 * mdensity + 0.5f);
			int offsety3 = (int) (40 * mdensity + 0.5f);
			popView5r.setVisibility(View.GONE);
			popView5l.setVisibility(View.GONE);
			popView3r.setVisibility(View.GONE);
			popView3l.setVisibility(View.GONE);
			if (centerP.getLongitudeE6() <= gp.getLongitudeE6()) {
				if (type == TYPE_GROUP || type == TYPE_VISITOR) {
					mMapView.updateViewLayout(popView5l, new MapView.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, gp, -offsetx5,
							-offsety5, Gravity.CENTER_VERTICAL));
					// The message button shows the message text for friends and the add text for
					// anyone else.
					Button btn = ((Button) popView5l.findViewById(R.id.btn_pop_msg));
					btn.setText(UserManager.getInstance()
							.isFriend(item.getUser().getId()) ? R.string.map_pop_msg : R.string.map_pop_add);
					popView5l.setVisibility(View.VISIBLE);
				} else if (type == TYPE_SELF) {
					int offsetx3 = (int) (190 * mdensity + 0.5f);
					mMapView.updateViewLayout(popView3l,
							new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, gp, -offsetx3,
									-offsety3, Gravity.CENTER_VERTICAL));
					popView3l.setVisibility(View.VISIBLE);
				}
			} else {
				if (type == TYPE_GROUP || type == TYPE_VISITOR) {
					mMapView.updateViewLayout(popView5r, new MapView.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, gp, 0, -offsety5,
							Gravity.CENTER_VERTICAL));
					Button btn = ((Button) popView5r.findViewById(R.id.btn_pop_msg));
					btn.setText(UserManager.getInstance()
							.isFriend(item.getUser().getId()) ? R.string.map_pop_msg : R.string.map_pop_add);
					popView5r.setVisibility(View.VISIBLE);
				} else if (type == TYPE_SELF) {
					int offsetx3 = (int) (30 * mdensity + 0.5f);
					mMapView.updateViewLayout(popView3r,
							new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, gp, offsetx3,
									-offsety3, Gravity.CENTER_VERTICAL));
					popView3r.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Records the open cluster, swaps the head's marker for the many-users icon until an avatar
	 * reload restores it, fills the current page, and places the list 30 dp above and 5 dp right
	 * of the point.
	 */
	private void updatePopUsers(UserOverlayItem item) {
		usersUid = item.getUser().getId();
		item.setMarker(boundCenterBottom(mManyIcon));
		bindUserToPop(item, IconPage);
		int offsety = (int) (30 * mdensity + 0.5f);
		int offsetx = (int) (5 * mdensity + 0.5f);
		mMapView.updateViewLayout(popUsers, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				item.getPoint(), offsetx, -offsety, Gravity.CENTER));
		popUsers.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides all eight slots, then shows one page. The page needs num = getSize() - 7 * pageNo
	 * slots, where pageNo = -page, and it reads getItems() from index 7 * pageNo. Every case with
	 * num up to 8 also shows the head item itself.
	 */
	private void bindUserToPop(UserOverlayItem item, long page) {
		if (item == null) {
			Log.e(TAG, "Expand icon error!");
			return;
		}
		// 初始化
		ibUser1.setVisibility(View.GONE);
		ibUser2.setVisibility(View.GONE);
		ibUser3.setVisibility(View.GONE);
		ibUser4.setVisibility(View.GONE);
		ibUser5.setVisibility(View.GONE);
		ibUser6.setVisibility(View.GONE);
		ibUser7.setVisibility(View.GONE);
		ibUser8.setVisibility(View.GONE);
		ivLine1.setVisibility(View.GONE);
		ivLine2.setVisibility(View.GONE);
		ivLine3.setVisibility(View.GONE);
		ivLine4.setVisibility(View.GONE);
		ivLine5.setVisibility(View.GONE);
		ivLine6.setVisibility(View.GONE);
		ivLine7.setVisibility(View.GONE);
		ivLine8.setVisibility(View.GONE);
		tvName1.setVisibility(View.GONE);
		tvName2.setVisibility(View.GONE);
		tvName3.setVisibility(View.GONE);
		tvName4.setVisibility(View.GONE);
		tvName5.setVisibility(View.GONE);
		tvName6.setVisibility(View.GONE);
		tvName7.setVisibility(View.GONE);
		tvName8.setVisibility(View.GONE);
		// 计算
		Long intpage = page;
		int num;// 该页图片个数
		int fistIndex;// 该页 初始 索引
		int pageNo;// 页数
		pageNo = -intpage.intValue();
		num = item.getSize() - pageNo * 7;
		UserOverlayItem u1;
		UserOverlayItem u2;
		UserOverlayItem u3;
		UserOverlayItem u4;
		UserOverlayItem u5;
		UserOverlayItem u6;
		UserOverlayItem u7;
		Log.e(TAG, num + "");
		fistIndex = pageNo * 7;
		// Cases fall through: case 5 adds slot 3 to case 4's slots 1, 2, 4 and 5, case 3 adds slot
		// 3 to case 2, and case 8 adds slot 6 to case 7. A num of zero or less reaches default and
		// leaves every slot hidden.
		switch (num) {
		case 1:
			showIcon(ibUser1, ivLine1, tvName1, item);
			break;
		case 5:
			u1 = userMaps.get(item.getItems().get(fistIndex + 3));
			showIcon(ibUser3, ivLine3, tvName3, u1);
		case 4:
			showIcon(ibUser1, ivLine1, tvName1, item);
			u2 = userMaps.get(item.getItems().get(fistIndex + 0));
			showIcon(ibUser2, ivLine2, tvName2, u2);
			u3 = userMaps.get(item.getItems().get(fistIndex + 1));
			showIcon(ibUser4, ivLine4, tvName4, u3);
			u4 = userMaps.get(item.getItems().get(fistIndex + 2));
			showIcon(ibUser5, ivLine5, tvName5, u4);
			break;
		case 3:
			u1 = userMaps.get(item.getItems().get(fistIndex + 1));
			showIcon(ibUser3, ivLine3, tvName3, u1);
		case 2:
			u2 = userMaps.get(item.getItems().get(fistIndex + 0));
			showIcon(ibUser2, ivLine2, tvName2, u2);
			showIcon(ibUser4, ivLine4, tvName4, item);
			break;
		case 8:
			u1 = userMaps.get(item.getItems().get(fistIndex + 6));
			showIcon(ibUser6, ivLine6, tvName6, u1);
		case 7:
			showIcon(ibUser1, ivLine1, tvName1, item);
			u2 = userMaps.get(item.getItems().get(fistIndex + 0));
			showIcon(ibUser2, ivLine2, tvName2, u2);
			u3 = userMaps.get(item.getItems().get(fistIndex + 1));
			showIcon(ibUser3, ivLine3, tvName3, u3);
			u4 = userMaps.get(item.getItems().get(fistIndex + 2));
			showIcon(ibUser4, ivLine4, tvName4, u4);
			u5 = userMaps.get(item.getItems().get(fistIndex + 3));
			showIcon(ibUser5, ivLine5, tvName5, u5);
			u6 = userMaps.get(item.getItems().get(fistIndex + 4));
			showIcon(ibUser7, ivLine7, tvName7, u6);
			u7 = userMaps.get(item.getItems().get(fistIndex + 5));
			showIcon(ibUser8, ivLine8, tvName8, u7);
			break;
		case 6:
			showIcon(ibUser1, ivLine1, tvName1, item);
			u2 = userMaps.get(item.getItems().get(fistIndex + 0));
			showIcon(ibUser2, ivLine2, tvName2, u2);
			u3 = userMaps.get(item.getItems().get(fistIndex + 1));
			showIcon(ibUser4, ivLine4, tvName4, u3);
			u4 = userMaps.get(item.getItems().get(fistIndex + 2));
			showIcon(ibUser5, ivLine5, tvName5, u4);
			u5 = userMaps.get(item.getItems().get(fistIndex + 3));
			showIcon(ibUser8, ivLine8, tvName8, u5);
			u6 = userMaps.get(item.getItems().get(fistIndex + 4));
			showIcon(ibUser6, ivLine6, tvName6, u6);
			break;
		default:
			// 超过一页：显示7个用户，并用第6个按钮翻到下一页
			if (num > 8) {
				u1 = userMaps.get(item.getItems().get(fistIndex + 0));
				u2 = userMaps.get(item.getItems().get(fistIndex + 1));
				u3 = userMaps.get(item.getItems().get(fistIndex + 2));
				u4 = userMaps.get(item.getItems().get(fistIndex + 3));
				u5 = userMaps.get(item.getItems().get(fistIndex + 4));
				u6 = userMaps.get(item.getItems().get(fistIndex + 5));
				u7 = userMaps.get(item.getItems().get(fistIndex + 6));
				showIcon(ibUser1, ivLine1, tvName1, u1);
				showIcon(ibUser2, ivLine2, tvName2, u2);
				showIcon(ibUser3, ivLine3, tvName3, u3);
				showIcon(ibUser4, ivLine4, tvName4, u4);
				showIcon(ibUser5, ivLine5, tvName5, u5);
				showIcon(ibUser8, ivLine8, tvName8, u6);
				showIcon(ibUser7, ivLine7, tvName7, u7);
				// Slot 6 becomes the more button. Its tag page - 1 is negative, so onClick pages
				// instead of selecting a user; showIcon overwrites the tag and image whenever slot
				// 6 later holds a user.
				ibUser6.setTag(R.id.UID, page - 1);
				ibUser6.setVisibility(View.VISIBLE);
				ivLine6.setVisibility(View.VISIBLE);
				ibUser6.setImageResource(R.drawable.ic_more);
			}
			break;
		}
	}

	/**
	 * Stores the user id in the R.id.UID tag that onClick reads. The avatar load passes the button
	 * and no listener, whereas marker loads pass this overlay as the listener.
	 */
	private void showIcon(ImageButton ib, ImageView iv, TextView tv,
			UserOverlayItem item) {
		ib.setTag(R.id.UID, item.getUser().getId());
		ib.setVisibility(View.VISIBLE);
		iv.setVisibility(View.VISIBLE);
		tv.setText(item.getUser().getDisplayName());
		tv.setVisibility(View.VISIBLE);
		mImgLoader.loadImage(new FiledImager(item.getUser(), ib, null,
				OFFSET.OFFSET_124));
	}

	/**
	 * 
	 * @param updateable
	 *            是否允许重复更新
	 */
	private void updateFoucsInfoView(boolean updateable) {
		// true just moves the panel onto the user's current item, as refreshItem and setUserToTop
		// need. false toggles the panel: it hides it and clears infoUId when that user's panel is
		// showing, and shows it otherwise.
		if (updateable) {
			updateFoucePopView();
		}
		if (!updateable) {// 不允许更新
			// The tag holds the last uid shown. For example, after user 42's panel is shown, a
			// second info click for 42 while it is visible hides the panel.
			if (Integer.parseInt(popInfos.getTag().toString()) == infoUId) {// 当前显示的是infoview
				if (popInfos.isShown()) {// 如果还显示
					infoUId = 0;
					popInfos.setVisibility(View.GONE);// 则隐藏
				} else {
					updateFoucePopView();
				}
			} else {
				updateFoucePopView();
			}
		}
	}

	/**
	 * Does nothing when infoUId has no item. Otherwise it fills the text, focuses the item, places
	 * the panel 36 dp above the point and records the uid in the tag.
	 */
	private void updateFoucePopView() {
		UserOverlayItem item = userMaps.get(infoUId);
		if (item != null && item.getUser() != null) {
			setPopInfoText(item.getUser());
			setFocus(item);
			GeoPoint gp = item.getPoint();
			int offsety = (int) (36 * mdensity + 0.5f);
			mMapView.updateViewLayout(popInfos, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gp, 0,
					-offsety, Gravity.CENTER));
			popInfos.setVisibility(View.VISIBLE);
			popInfos.setTag(infoUId);
		}
	}

	/**
	 * Values use one decimal. Speed and altitude show dashes for non-GPS positions, and distance
	 * shows dashes when there is no current user. A distance of 1534 m prints 1.5km, and 850 m or
	 * exactly 1000 m prints in metres, such as 850.0m.
	 */
	private void setPopInfoText(User user) {
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("0.0");
		TextView tv = (TextView) popInfos.findViewById(R.id.tv_map_pop_speed);
		if(user.pos_type != PosType.GPS){
			tv.setText("--km/h");
		}else{
			tv.setText(df.format(user.speed) + "km/h");
		}
		TextView tv1 = (TextView) popInfos.findViewById(R.id.tv_map_pop_ltime);
		tv1.setText(DateUtil.getTimeDescPre(user.pos_time));
		tv = (TextView) popInfos.findViewById(R.id.tv_map_pop_high);
		if(user.pos_type != PosType.GPS){
			tv.setText("--m");
		}else{
			tv.setText(df.format(user.altitude) + "m");
		}
		tv = (TextView) popInfos.findViewById(R.id.tv_map_pop_distance);
		if (currentUser != null) {
			float dist = LocationUtil.getDistance(currentUser.latitude,
					currentUser.longitude, user.latitude, user.longitude);
			if (dist > 1000) {
				tv.setText(df.format(dist / 1000f) + "km");
			} else {
				tv.setText(df.format(dist) + "m");
			}
		} else {
			tv.setText("--m");
		}

	}

	/**
	 * 关闭弹窗
	 * 
	 * @param all 是否关闭信息提示框
	 */
	public boolean closePop(boolean all, boolean ischange) {
		// ischange clears the selection ids but leaves the info panel alone. With both flags
		// false, only the views whose id is already 0 are hidden, which is how onClick and onTap
		// use it. Always returns true.
		if (all) {
			popInfos.setVisibility(View.GONE);
			popUId = 0;
			infoUId = 0;
			nameUId = 0;
			usersUid = 0;
		}
		if (ischange) {
			popUId = 0;
			nameUId = 0;
			usersUid = 0;
		}
		if (popUId == 0) {
			popView5r.setVisibility(View.GONE);
			popView5l.setVisibility(View.GONE);
			popView3r.setVisibility(View.GONE);
			popView3l.setVisibility(View.GONE);
		}
		if (usersUid == 0) {
			popUsers.setVisibility(View.GONE);
			IconPage = 0;
		}

		return true;
	}

	private void closeInfo() {
		popInfos.setVisibility(View.GONE);
	}

	/**
	 * The new bubble is added to the map hidden and centered, and setMsg positions and fills it.
	 * It takes whatever msgClick holds at this moment, so setMsgClick affects only bubbles created
	 * afterwards.
	 */
	private NonFoucsMsgView getMsgView() {
		NonFoucsMsgView nonMsg = new NonFoucsMsgView(activity, null);
		nonMsg.isIconEnable(false);
		nonMsg.setBackgroundResource(R.drawable.bg_map_msg_bottom);
		nonMsg.setVisibility(View.GONE);
		nonMsg.setOnClickListener(msgClick);
		mMapView.addView(nonMsg, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER));
		return nonMsg;
	}

	/**
	 * Does nothing unless the user has an item. Uses the user's existing bubble, else one from the
	 * idle pool, else a new one, and brings the user to the head of its cluster without clearing
	 * pops. The bubble's bottom centre is anchored one marker height above the point; showable
	 * also pans the map there and makes onTap(int) ignore marker taps.
	 */
	public void setMsg(Msg msg, User u, boolean showable,boolean backable) {
		this.showable = showable;
		if (userMaps.containsKey(u.getId())) {
			NonFoucsMsgView nonMsg;
			if (msgsMap.containsKey(u.getId())) {
				nonMsg = msgsMap.get(u.getId());
			} else if (idleMsg.size() > 0) {
				nonMsg = idleMsg.get(0);
				msgsMap.put(u.getId(), nonMsg);
				idleMsg.remove(0);
			} else {
				nonMsg = getMsgView();
				msgsMap.put(u.getId(), nonMsg);
			}
			if (userMaps.containsKey(u.getId())) {
				setUserToTop(u.getId(), true, false);
			}
			int offsety = mDefaultIcon.getIntrinsicHeight();
			UserOverlayItem item = userMaps.get(u.getId());
			mMapView.updateViewLayout(nonMsg, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item
							.getPoint(), 0, -offsety, Gravity.CENTER_HORIZONTAL
							| Gravity.BOTTOM));
			nonMsg.bindData(msg, mImgLoader, u, showable,backable, this, this);
			if (showable) {
				mMapView.getController().animateTo(item.getPoint());
			}
		}

	}

	/**
	 * Drops the lock, trail, pop, name and info selections and empties the trail overlay; usersUid
	 * and the items are left as they are.
	 */
	public void init() {
		lockedUId = 0;
		trackUId = 0;
		popUId = 0;
		nameUId = 0;
		infoUId = 0;
		locusOverlay.clear();
		mMapView.invalidate();
	}

	/**
	 * Returns null when nothing is locked or the locked user has no item.
	 */
	public GeoPoint getLockGeoPoint() {
		return lockedUId > 0 && userMaps.containsKey(lockedUId) ? userMaps
				.get(lockedUId).getPoint() : null;
	}

	/**
	 * Adds lastItem as a child of the first top-level item whose rectangle contains its point. The
	 * loop stops at that match, so fatherId is the first matching item. The
	 * radius is RANGE scaled by density and divided by screen width. Example: density 2 and width
	 * 720 give 100 / 720, about 0.139.
	 */
	private boolean checkCover(UserOverlayItem lastItem) {
		boolean covered = false;
		UserOverlayItem item;
		int i = 0;
		// refreshItem is rebuilding userItems during this call, so the only candidates are heads
		// accepted earlier in the same pass, and the fatherId check keeps a child from becoming a
		// parent.
		while (userItems.size() > i) {
			item = userItems.get(i);
			if (item.getFatherId() == 0
					&& item.getUser().getId() != lastItem.getUser().getId()) {
				float radius = MainApplication.getContext().getDensity()
						* RANGE / MainApplication.getContext().getDmWidth();
				if (LocationUtil.isVisibleIn(LocationUtil.getGpointViewRect(mMapView,
						item.getPoint(), radius), lastItem.getPoint())) {
					item.addItem(lastItem.getUser().getId());
					lastItem.setFatherId(item.getUser().getId());
					// A top-flagged item takes over the cluster it joined and becomes head in
					// place of the match.
					if (lastItem.isTop()) {
						setUserToTop(lastItem.getUser().getId(), true, false);
					}
					covered = true;
					break;
				}
			}
			i++;
		}
		return covered;
	}
	private final float RANGE = 50;

	/**
	 * Rebuilds clusters from scratch: every item loses its children and parent, then checkCover
	 * either keeps it as a head or nests it. ConcurrentHashMap iteration order is unspecified, so
	 * when no top flag is set, that order decides which of two nearby users becomes head. The info
	 * panel follows its user while the user is a head and closes when the user is nested. An open
	 * member list is rebound if its head is still a multi-member head, and closed otherwise.
	 */
	public synchronized void refreshItem() {
		userItems.clear();
		Collection<UserOverlayItem> values = userMaps.values();
		Iterator<UserOverlayItem> it = values.iterator();
		UserOverlayItem item;
		while (it.hasNext()) {
			item = it.next();
			item.reomveAllItems();
			item.setFatherId(0);
			if (!checkCover(item)) {
				userItems.add(item);
				if (infoUId == item.getUser().getId()) {// 需要显示信息的用户
					updateFoucsInfoView(true);
				}
			} else if (infoUId == item.getUser().getId()) {
				if (item.getFatherId() != 0) {
					closeInfo();
				}
			}
		}

		if (usersUid != 0) {
			UserOverlayItem item2 = userMaps.get(usersUid);
			if (item2 != null && item2.getFatherId() == 0 && item2.getSize() > 1) {
				updatePopUsers(item2);
			} else {
				closePopUsers();
			}
		}
		populate();
		mMapView.invalidate();
	}

	private void closePopUsers() {
		usersUid = 0;
		IconPage = 0;
		popUsers.setVisibility(View.GONE);
	}

	/**
	 * If id is a child, it becomes head of its cluster: every member of the old head is reparented
	 * to id, the old head is marked as a child, and userItems swaps the old head for id. For
	 * example, head A with children B and C, after setUserToTop(C, true, ...), leaves C with
	 * children B and A. Only with isShow is the old head counted among the new children, and only
	 * with isShow are the pops updated and populate() called.
	 */
	public synchronized void setUserToTop(long id, boolean isShow,
			boolean ischange) {
		if (userMaps.containsKey(id)) {
			UserOverlayItem item = userMaps.get(id);
			if (item.getFatherId() != 0) {
				UserOverlayItem father = userMaps.get(item.getFatherId());
				Vector<Long> items = father.getItems();
				long itemid;
				int size = items.size();
				for (int i = 0; i < size; i++) {
					itemid = items.get(i);
					userMaps.get(itemid).setFatherId(id);
					if (itemid != id) {
						item.addItem(itemid);
					}
				}
				if (isShow)
					item.addItem(father.getUser().getId());
				father.setFatherId(id);
				father.setTop(false);
				item.setTop(true);
				item.setFatherId(0);
				father.reomveAllItems();
				// Reloading the avatar restores the new head's own marker in case updatePopUsers
				// had set the many-users icon on it.
				mImgLoader.loadImage(new FiledImager(item.getUser(), null, this,
						OFFSET.OFFSET_146));
				if (infoUId == father.getUser().getId()) {// 如果被隐藏的Item上显示了InfoView，则需要将之关闭。
					closeInfo();
				}
				if (infoUId == id) {
					updateFoucsInfoView(true);
				}
				userItems.remove(userMaps.get(father.getUser().getId()));
				userItems.add(userMaps.get(id));
			}
			if (isShow) {
				closePop(false, ischange);
				if (ischange) {
					nameUId = id;
				}
				populate();
			}
		}
	}

	/**
	 * Applies only to bubbles that getMsgView creates after this call.
	 */
	public void setMsgClick(OnClickListener click) {
		msgClick = click;
	}

	private OnClickListener msgClick;

	/**
	 * onClick calls this listener back after a lock or trail toggle.
	 */
	public void setOnOptionClickListener(OnClickListener listener) {
		optionClick = listener;
	}

}
