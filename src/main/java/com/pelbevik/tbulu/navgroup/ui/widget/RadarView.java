/*
 * Draws a radar-style map of other users around the current user, with a rotating sweep, range
 * rings with labeled ticks and a heading arrow, and supports tapping users and pinch zoom. User
 * lists are wrapped in UserRect entries whose distance and azimuth are computed against myInfo by
 * calculateLocInfo; initScale then picks meters per ring once. draw converts each distance to
 * pixels through scale and nCircleDistance and stores each user's hit rect, which onTouchEvent
 * reads back to find tapped users. Bitmaps are loaded when the view is set visible and recycled
 * when it is hidden, and draw reads every bitmap, so drawing needs them loaded. The sweep is a
 * chain of delayed Handler runnables that the stopScan flag starts and ends.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RadarView extends View{
	/**
	 * Lower and upper bounds in meters per ring for scale, applied by the zoom methods;
	 * setUserVisible applies only the lower one.
	 */
	private static final int MIN_ZOOM_DIST = 30;
	private static final int MAX_ZOOM_DIST = 1000000;
	/**
	 * The view height is divided into 2 * sections ring spacings, and rings 1 to sections - 1 are
	 * drawn.
	 */
	private int sections = 6;// 总方格数

	private User myInfo = null;// 用户自己的信息
	/**
	 * One entry per user, shared by drawing, hit testing and sorting; getNearFarList reorders this
	 * list in place.
	 */
	private List<UserRect> mDatas = null;// 数据信息

	private int nViewHeight = 0;// view高度
	private int nViewWidth = 0;// view宽度
	private int nViewCenterX = 0;// view的中心点x
	private int nViewCenterY = 0;// view的中心点y

	/**
	 * Set in onSizeChanged as height / (2 * sections) with integer division; a 720 px tall view
	 * with 6 sections gives 60 px.
	 */
	private int nCircleDistance = 0;// 相邻圆圈的间距（像素）
	/**
	 * Zero means not chosen yet: initScale only assigns it while it is not positive.
	 */
	private float scale = 0;// 每一格代表的距离（米）

	// 一些必要的画笔类
	private Paint mPaint = null;// 位图画笔
	private Paint mLinePaint = null;// 线画笔
	private Paint mCiclePaint = null;// 圆圈的画笔
	private Paint mTextPaint = null;// 文字画笔
	private int LINE_COLOR = 0xFF31E744;// 线条颜色
	private int TEXTSIZE_GRADUATION = 12;// 刻度字体大小
	private int TEXTSIZE_NAME = 16;// 用户名字体大小

	/**
	 * Advanced 5 degrees every 50 ms, so a full turn takes 72 ticks, about 3.6 s.
	 */
	private int scanDegree = 0;// 扫描线的度数

	private Bitmap bmScan = null;// 扫描线
	private Bitmap bmGrid = null;// 网格
	private Bitmap bmUser = null;// 用户
	private Bitmap bmNameBg = null;// 名字背景
	private Bitmap bmNameBgR = null;//右侧名字背景
	/**
	 * True when no sweep chain is running; startScan checks it so a second chain is never started.
	 */
	private boolean stopScan = true;// 是否停止扫视
	private Handler handler = new Handler();// 扫视时的消息循环

	private PaintFlagsDrawFilter pfd;
	
	private UserClickListener mUserClickListener = null;// 用户点击监听器

	/** The mode. */
	private int mode = 0;

	/** The old dist. */
	float oldDist;
	
	
	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDatas = new ArrayList<UserRect>();
		initPaints();
		// Applied to the canvas on every draw so scaled bitmaps are antialiased and filtered.
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			getRes();
			startScan();
		} else {
			stopScan();
			mDatas.clear();
			destoryRes();
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// bmScan being non-null stands for the whole bitmap set having been loaded.
		if (getVisibility() == View.VISIBLE && bmScan != null) {
			startScan();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The sweep is stopped first so no runnable keeps invalidating a detached view.
		stopScan();
		super.onDetachedFromWindow();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.setDrawFilter(pfd);
		canvas.translate(nViewCenterX, nViewCenterY);
		canvas.save();
		// 绘制网格
		canvas.drawBitmap(bmGrid, new Rect(0, 0, bmGrid.getWidth(), bmGrid.getHeight()), new Rect(-nViewCenterX, -nViewCenterX, nViewCenterX, nViewCenterX), mPaint);
		// 绘制网格中心
		mLinePaint.setStrokeWidth(3);
		canvas.drawLine(-nViewCenterX, 0, nViewCenterX, 0, mLinePaint);
		canvas.drawLine(0, -nViewCenterY, 0, nViewCenterY, mLinePaint);
		// 绘制圆圈
		for (int i = 1; i < sections; i++) {
			int radius = nCircleDistance * i;
			int strokeWidth = 3;
			if (i == sections - 2) {
				strokeWidth = 2;
			} else if (i == sections - 1) {
				strokeWidth = 1;
			}
			mCiclePaint.setStrokeWidth(strokeWidth);
			canvas.drawCircle(0, 0, radius, mCiclePaint);
		}

		// 绘制比例尺刻度
		for (int j = 0; j < 30; j++) {
			int d = (int) ((float) (nCircleDistance * j) / 5f);
			int length = 8;
			if (j % 5 == 0) {
				length = 15;
			}
			mLinePaint.setStrokeWidth(2);
			canvas.drawLine(0, -d, length, -d, mLinePaint);
			canvas.drawLine(0, d, length, d, mLinePaint);
			canvas.drawLine(-d, -length, -d, 0, mLinePaint);
			canvas.drawLine(d, -length, d, 0, mLinePaint);
			
			mTextPaint.setTextSize(TEXTSIZE_GRADUATION);// 刻度字体大小
			if (j > 0 && j % 5 == 0&&scale>0) {
				//刻度
				int gra = (int) (j * scale / 5f);
				String graduation = null;
				if (gra < 1000) {
					graduation = gra + "m";
				} else {
					graduation = new DecimalFormat("#.#").format(gra / 1000f) + "km";
				}

				// Horizontal-axis labels sit one text height below the axis; vertical-axis labels
				// sit one text height above their tick.
				drawText(canvas, graduation, -d, getDrawTextHeight(mTextPaint), mTextPaint);
				drawText(canvas, graduation, d, getDrawTextHeight(mTextPaint), mTextPaint);
				drawText(canvas, graduation, 0, (-d- getDrawTextHeight(mTextPaint)), mTextPaint);
				drawText(canvas, graduation, 0, (d- getDrawTextHeight(mTextPaint)), mTextPaint);
			}
		}

		// 绘制扫描线
		canvas.rotate(scanDegree);
		canvas.drawBitmap(bmScan, new Rect(0, 0, bmScan.getWidth(), bmScan.getHeight()), new Rect(-nViewCenterY, -nViewCenterY, nViewCenterY, nViewCenterY), mPaint);
		canvas.restore();
		canvas.save();
		// 绘制移动方向
		canvas.rotate(moveDirect);
		int bmHalfSize = (int) (nCircleDistance / 5f);
		canvas.drawBitmap(bmMoveDirect, new Rect(0, 0, bmMoveDirect.getWidth(), bmMoveDirect.getHeight()), new Rect(-bmHalfSize, -bmHalfSize, bmHalfSize, bmHalfSize), mPaint);
		canvas.restore();
		canvas.save();
		// 绘制用户信息
		if (myInfo != null && !mDatas.isEmpty()) {
			for (UserRect info : mDatas) {
				// Pixel radius from meters: 300 m at scale 120 with 60 px spacing gives 150 px.
				int nViewDistance = getViewDistance(info.distance);
				int degree = (int) info.azimuth;
				// 绘制用户位置
				double dr = degree * Math.PI / 180;
				// Azimuth is in degrees clockwise from north. Screen y grows downward, so north is
				// -cos. Users outside the half-width or half-height box are skipped and their rect
				// is cleared.
				int ux = (int) (nViewDistance * Math.sin(dr));
				int uy = (int) (-nViewDistance * Math.cos(dr));
				// An azimuth of 90 gives ux 150 and uy 0, so the user lands right of center.
				if (Math.abs(ux) < nViewCenterX && Math.abs(uy) < nViewCenterY) {
					mTextPaint.setTextSize(TEXTSIZE_NAME);
					int nameW = getDrawTextWidth(mTextPaint, info.user.getDisplayName());// 名字宽
					int nameH = getDrawTextHeight(mTextPaint);// 名字高
					int nameP = 8;
					int nameBgPB = 8;
					int userIconSize = bmUser.getHeight();//用户宽高一样
					// The current user gets no icon, but still gets a hit rect and a name label.
					if(myInfo.getId()!=info.user.getId()){
						//自己不画用户图标
						canvas.drawBitmap(bmUser, ux - userIconSize / 2, uy - userIconSize / 2, mPaint);// 画用户图标
					}
					// The rect adds the center back because touch coordinates are relative to the
					// view, not to the translated canvas.
					info.setRect(new Rect(ux - userIconSize / 2 + nViewCenterX, uy - userIconSize / 2 + nViewCenterY, userIconSize / 2 + ux + nViewCenterX, userIconSize / 2 + uy + nViewCenterY));
					// The name background ends a sixth of the icon height above the icon center
					// and is text height plus 24 px tall.
					canvas.drawBitmap(bmNameBg, new Rect(0, 0, bmNameBg.getWidth(), bmNameBg.getHeight()), new Rect(ux - nameW / 2 - nameP, uy - userIconSize / 6 - nameBgPB - 16 - nameH, nameW / 2 + ux + nameP, uy - userIconSize / 6), mPaint);// 画用户姓名背景
					mTextPaint.setTextSize(TEXTSIZE_NAME);
					drawText(canvas, info.user.getDisplayName(), ux, uy - userIconSize / 6 - nameBgPB - nameP - nameH / 2, mTextPaint);// 画用户姓名
				} else {
					info.setRect(null);
				}
			}
		}

	}

	// 重新计算尺寸等数值
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 记录宽度
		nViewWidth = w;
		nViewHeight = h;
		nViewCenterX = nViewWidth / 2;
		nViewCenterY = nViewHeight / 2;
		nCircleDistance = nViewHeight / (2 * sections);

	}

	// 点击只有单个回调，无论点击多少个目标，因此在点击方法中，选择所有被点击到的目标
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		List<UserRect> users = getClickedUsers(touchX, touchY);
		if (!users.isEmpty()) {
			if (mUserClickListener != null) {
				mUserClickListener.onClicked(users);
			}
		}
		handleZoom(event);
		return super.onTouchEvent(event);
	}

	private void handleZoom(MotionEvent event) {
		// Masking drops the pointer index bits so secondary pointer actions match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			break;
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode -= 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			//本来就在缩放时才需要拦截事件
			oldDist = spacing(event);
			mode += 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A 4 px change in spacing triggers one step, which doubles or halves scale; spreading
			// the fingers calls zoomOut, which shows a smaller area.
			if (mode >= 2) {
				float newDist = spacing(event);
				//4=通过不精确控制 提高缩放的平滑度
				if (newDist > oldDist + 4f) {
					zoomOut();
					oldDist = newDist;
				}
				if (newDist < oldDist - 4f) {
					zoomIn();
					oldDist = newDist;
				}
			}
			break;
		}
	}

	private float spacing(MotionEvent event) {
		// Uses pointers 0 and 1; it is reached only on a second pointer down or during a pinch,
		// when both exist.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 开始扫描
	 */
	public void startScan() {
		if (!stopScan) {
			return;
		}
		stopScan = false;
		scaning();
	}

	private void scaning() {
		// Each tick schedules the next one only while stopScan is false, so the chain continues
		// until stopScan is called.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The modulo keeps the angle within 0 to 355.
				scanDegree = (scanDegree + 5) % 360;
				postInvalidate();
				if (!stopScan) {
					scaning();
				}
			}
		}, 50);
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		// Any callback already posted is removed, which ends the chain.
		stopScan = true;
		handler.removeCallbacksAndMessages(null);
	}



	/**
	 * 外部调用 用户自己的信息改变了（这种情况有可能是退组->建组了）
	 * 
	 * @param myInfo
	 *            the myInfo to set
	 */
	public void myInfoChanged(User myInfo) {
		// Every entry's distance and azimuth are recomputed against the new self position; scale
		// is only chosen if it is still unset.
		this.myInfo = myInfo;
		initData();
		postInvalidate();
	}

	public void moveDirectChanged(int newDirect) {
		moveDirect = newDirect;
		postInvalidate();
	}
	
	private int moveDirect = 0;//移动方向
	private Bitmap bmMoveDirect = null;// 方向
	private void initPaints() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStrokeWidth(3);
		mCiclePaint = new Paint();
		mCiclePaint.setAntiAlias(true);
		mCiclePaint.setColor(LINE_COLOR);
		mCiclePaint.setStyle(Paint.Style.STROKE);
		mCiclePaint.setStrokeWidth(3);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(TEXTSIZE_GRADUATION);
	}

	private void getRes() {
		// All six bitmaps are loaded together, so the bmScan check covers the whole set.
		if (bmScan == null) {
			Resources res = getResources();
			InputStream scan = res.openRawResource(R.drawable.radar_scan);
			bmScan = decodeAndClose(scan);
			InputStream grid = res.openRawResource(R.drawable.radar_grid);
			bmGrid = decodeAndClose(grid);
			InputStream user = res.openRawResource(R.drawable.radar_user);
			bmUser = decodeAndClose(user);
			InputStream nameBg = res.openRawResource(R.drawable.radar_name_bg_top);
			bmNameBg = decodeAndClose(nameBg);
			InputStream nameBgR = res.openRawResource(R.drawable.radar_name_bg_left);
			bmNameBgR = decodeAndClose(nameBgR);
			
			InputStream moveDirect = res.openRawResource(R.drawable.radar_move_direct);
			bmMoveDirect = decodeAndClose(moveDirect);
		}

	}

	/**
	 * The stream is closed even when decoding throws; an undecodable stream yields null.
	 */
	private static Bitmap decodeAndClose(InputStream in) {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	
	/**
	 * Bitmaps are recycled and nulled so getRes reloads them the next time the view is shown.
	 */
	private void destoryRes() {
		if (bmScan != null) {
			bmScan.recycle();
			bmScan = null;
			bmGrid.recycle();
			bmGrid = null;
			bmUser.recycle();
			bmUser = null;
			bmNameBg.recycle();
			bmNameBg = null;
			bmNameBgR.recycle();
			bmNameBgR = null;
			bmMoveDirect.recycle();
			bmMoveDirect = null;
		}

	}
	
	/**
	 * 传入数据使用
	 * 
	 * @param users
	 *            the users to set 不能为空。 当已知其他用户的GPS信息，自己的GPS为空时，不可调用此方法。
	 */
	public void setDatas(List<User> users) {
		// Replaces every entry; positions are computed only when myInfo is already set.
		mDatas.clear();
		for (User user : users) {
			UserRect rect = new UserRect(user);
			mDatas.add(rect);
		}
		initData();
		postInvalidate();
	}

	/**
	 * 需要完全覆盖Rect类型已有的数据
	 * 
	 * @param user
	 */
	public void addData(User user) {
		// Removes the first entry with the same id, then appends a new one, so an updated user
		// moves to the end of the list.
		Iterator<UserRect> it = mDatas.iterator();
		while (it.hasNext()) {
			UserRect rect = it.next();
			User info = rect.user;
			if (user.getId() == info.getId()) {
				it.remove();
				break;
			}
		}

		UserRect rect = new UserRect(user);
		mDatas.add(rect);
		if (myInfo != null) {
			rect.calculateLocInfo(myInfo);
		}
		initData();
		postInvalidate();
	}

	/**
	 * 不需要覆盖Rect类型已有的数据
	 * 
	 * @param user
	 */
	public void addData(UserRect user) {
		// Appends as is, with no id check and no location recomputation; scale is only set if
		// still unset.
		mDatas.add(user);
		initScale();
		postInvalidate();
	}

	/**
	 * 移除用户
	 * 
	 * @param info
	 *            要移除的用户，不能为空
	 */
	public void removeData(User info) {
		// Only the first entry with a matching id is removed; scale is left unchanged.
		Iterator<UserRect> it = mDatas.iterator();
		while (it.hasNext()) {
			UserRect rect = it.next();
			User removeUser = rect.user;
			if (info.getId() == removeUser.getId()) {
				it.remove();
				break;
			}
		}
		postInvalidate();
	}

	/**
	 * 清除所有数据
	 */
	public void clear() {
		mDatas.clear();
		postInvalidate();
	}
	
	public void zoomIn() {
		// Doubling meters per ring shows a wider area, for example 120 becomes 240, capped at
		// MAX_ZOOM_DIST.
		scale *= 2;
		if (scale >= MAX_ZOOM_DIST) {
			scale = MAX_ZOOM_DIST;
		}
		postInvalidate();
	}

	public void zoomOut() {
		// Halving shows a smaller area with a floor of 30: 50 becomes 25 and is raised to 30.
		scale /= 2;
		if (scale <= MIN_ZOOM_DIST) {
			scale = MIN_ZOOM_DIST;
		}
		postInvalidate();
	}

	public void setTextSize(int size) {
		if (mTextPaint != null) {
			mTextPaint.setTextSize(size);
		}
	}

	/**
	 * Centers text horizontally on cx; width and drawing use mTextPaint, while paint only sets the
	 * vertical offset.
	 */
	public void drawText(Canvas canvas, String text, int cx, int cy, Paint paint) {
		int graW = getDrawTextWidth(mTextPaint, text);
		int y = getDrawTextY(cy, paint);
		canvas.drawText(text, cx - graW / 2, y, mTextPaint);
	}

	public UserClickListener getUserClickListener() {
		return mUserClickListener;
	}

	public void setUserClickListener(UserClickListener mUserClickListener) {
		this.mUserClickListener = mUserClickListener;
	}
	
	public void setUserVisible(User user) {
		UserRect userRect = getUserRect(user);
		if (userRect != null) {
			// The azimuth is truncated to whole degrees before use.
			int degree = (int) userRect.azimuth;
			// 绘制用户位置
			double dr = degree * Math.PI / 180;
			// This is the distance along the user's azimuth at which the horizontal offset reaches
			// centerX - 200 or the vertical offset reaches centerY - 200, whichever comes first.
			// Scale is then chosen so the user lands there.
			int nViewDistance = (int) Math.min((nViewCenterX-200) / Math.abs(Math.sin(dr)), (nViewCenterY-200) / Math.abs(Math.cos(dr)));
			//按用户距离重新计算每一格的距离
			scale = Math.abs((int) (userRect.distance * nCircleDistance / nViewDistance));
			if (scale <= MIN_ZOOM_DIST) {
				scale = MIN_ZOOM_DIST;
			}
			postInvalidate();
		}
	}
	
	/**
	 * Linear search by id; returns null when no entry matches.
	 */
	public UserRect getUserRect(User user) {
		UserRect userRect = null;
		if (mDatas != null && mDatas.size() > 0) {
			Iterator<UserRect> iterator = mDatas.iterator();
			while (iterator.hasNext()) {
				UserRect ur = iterator.next();
				if (ur.user.getId() == user.getId()) {
					userRect = ur;
					break;
				}
			}
		}
		return userRect;
	}
	
	/**
	 * 返回最近到最远的数据
	 * @return
	 */
	public List<User> getNearFarList() {
		List<UserRect> data = null;
		if (mDatas != null && mDatas.size() > 0) {
			// 排序的时候应用distance，而不是scale
			Collections.sort(mDatas, new Comparator<UserRect>() {
				@Override
				public int compare(UserRect lhs, UserRect rhs) {
					return Double.compare(lhs.distance, rhs.distance);
				}
			});
			data = mDatas;
			int size = data.size() ;
			List<User> sortDatas = new ArrayList<User>(size);
			for (UserRect one : data) {
				sortDatas.add(one.user);
			}
			return sortDatas ;
		}
		return null ;
	}
	
	/**
	 * 排序并返回前几个的信息
	 * 
	 * @param users
	 * @param count
	 * @return
	 */
	public List<UserRect> makePreSortData(List<User> users, int count) {
		List<UserRect> preData = null;
		List<UserRect> data = null;
		if (users != null && users.size() != 0) {
			preData = new ArrayList<UserRect>();
			for (User user : users) {
				UserRect rect = new UserRect(user);
				preData.add(rect);
			}
			if (myInfo != null) {
				for (UserRect i : preData) {
					i.calculateLocInfo(myInfo);
				}
			}
			// 排序的时候应用distance，而不是scale
			Collections.sort(preData, new Comparator<UserRect>() {
				@Override
				public int compare(UserRect lhs, UserRect rhs) {
					return Double.compare(lhs.distance, rhs.distance);
				}
			});
			data = new ArrayList<UserRect>();
			int size = preData.size();
			for (int i = 0; i < size && i < count; i++) {
				data.add(preData.get(i));
			}
		}
		return data;
	}
	
	
	/**
	 * 判断数据是否有用户
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		if (mDatas == null || mDatas.size() == 0) {
			return true;
		}
		return false;
	}

	
	private void initData() {
		if (myInfo != null) {
			for (UserRect i : mDatas) {
				i.calculateLocInfo(myInfo);
			}
		}
		if (myInfo != null) initScale();
	}

	/**
	 * Scale fits the farthest user plus 600 m across the rings, then rises to the next multiple of
	 * 30: a farthest distance of 1000 gives 1600 / 6 = 266, then 240 + 30 = 270. An exact multiple
	 * still goes up, and with no users the result is 120.
	 */
	private void initScale() {
		// 已经有值了肯定不初始化
		if (scale > 0) {
			return;
		}
		double maxDistance = 0.0;
		for (UserRect one : mDatas) {
			if (one.distance > maxDistance) {
				maxDistance = one.distance;
			}
		}
		scale = (int) ((600.0 + maxDistance) / sections);
		// 保证每一格为30米的整数倍
		scale = scale - scale % 30 + 30;
	}

	// 返回所有被点击到的目标
	private List<UserRect> getClickedUsers(float x, float y) {
		List<UserRect> users = new ArrayList<UserRect>();
		for (UserRect info : mDatas) {
			if (info.rect != null && info.rect.contains((int) x, (int) y)) {
				users.add(info);
			}
		}
		return users;
	}
	
	/**
	 * Meters to pixels: distance divided by meters per ring, times pixels per ring.
	 */
	private int getViewDistance(double gpsInfoDistance) {
		return (int) (nCircleDistance * gpsInfoDistance / scale);
	}
	
	/**
	 * 获取画笔Text的高度
	 * 
	 * @param paint
	 * @return
	 */
	private int getDrawTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 获取画笔Text的宽度
	 * 
	 * @param paint
	 * @return
	 */
	private int getDrawTextWidth(Paint paint, String text) {
		return (int) paint.measureText(text);
	}

	/**
	 * 用来显示绘制String的y值 向下移了些（因为paint的y值是从baseline开始计算） 
	 * textCenterY=getDrawTextY(realCenterY)
	 * 
	 * @param textCenterY
	 * @param paint
	 * @return
	 */
	private int getDrawTextY(int textCenterY, Paint paint) {
		// The baseline drops by 0.3 of the text height so the text is roughly centered on
		// textCenterY; at height 16 and center 100 this gives (int) 104.8, which is 104.
		return (int) (textCenterY + 0.3 * getDrawTextHeight(paint));
	}
	
	/**
	 * Pairs a user with their position relative to the current user and the icon rect from the
	 * last draw.
	 */
	public static class UserRect {
		User user;// 用户
		double distance;// 用户距离重心多远
		double azimuth;// 方向角
		int relativeHeight;// 使用海拔之差计算
		Rect rect;// 头像rect

		/**
		 * Instantiates a new user rect.
		 * 
		 * @param user
		 *            the user
		 */
		public UserRect(User user) {
			this.user = user;
		}

		public void setRect(Rect rect) {
			this.rect = rect;
		}

		/**
		 * Gets the user.
		 * 
		 * @return the user
		 */
		public User getUser() {
			return user;
		}

		/**
		 * rect must have been set by a draw first.
		 */
		public boolean isClicked(Point p) {
			return rect.contains(p.x, p.y);
		}

		/**
		 * If either position is missing, the previous values are kept, which are zeros for a new
		 * entry; relativeHeight is the absolute altitude difference.
		 */
		public void calculateLocInfo(User myUser) {
			UserPos uPos = myUser.getUserPos();//自己的经纬度信息
			UserPos uPos2 = user.getUserPos();//对方的经纬度信息
			if (uPos == null || uPos2 == null) {
				return;
			}
			distance = LocationUtil.getDistance(uPos.latitude, uPos.longitude, uPos2.latitude, uPos2.longitude);
			azimuth = LocationUtil.computeAzimuth(uPos.latitude, uPos.longitude, uPos2.latitude, uPos2.longitude);
			relativeHeight = (int) Math.abs(uPos2.altitude - uPos.altitude);
		}
	}

	// Listener Definition
	interface UserClickListener {
		public abstract void onClicked(List<UserRect> user);
	}
}
