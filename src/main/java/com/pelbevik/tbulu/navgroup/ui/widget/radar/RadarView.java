/*
 * Draws a radar-style view centred on the current user. It shows a grid bitmap, rings with
 * distance labels, a rotating scan line, a move-direction arrow, and other users placed by their
 * distance and azimuth from the current user. Callers pass positions through myInfoChanged,
 * setDatas, addData and removeData, which compute each entry's distance and azimuth and, while no
 * scale is set yet, choose a metres-per-ring scale. draw turns metres into pixels with that scale
 * and stores each shown user's icon rectangle in view coordinates, and onTouchEvent hit-tests
 * those rectangles to report taps and also handles pinch zoom. Bitmaps are decoded by
 * setVisibility(VISIBLE) and recycled when the view is hidden, and draw uses them directly, so the
 * view must be made visible before it is drawn.
 */
package com.pelbevik.tbulu.navgroup.ui.widget.radar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 雷达view
 */
public class RadarView extends View{
	/**
	 * Sets the number of ring intervals. onSizeChanged divides the height by twice this value, so
	 * with 6 the ring spacing is a twelfth of the height.
	 */
	private int sections=6;//二维圆盘分成多少份
	
	private User myInfo=null;//用户自己当前信息
	/**
	 * Each entry holds one user's distance, azimuth and the icon rectangle from the last draw.
	 */
	private List<UserRect> mDatas=null;//数据集
	
	private int nViewHeight=0;
	private int nViewWidth=0;
	private int nViewCenterX=0;
	private int nViewCenterY=0;
	/**
	 * Pixels between adjacent rings, set in onSizeChanged.
	 */
	private int nCircleDistance=0;//间距
	/**
	 * Metres covered by one ring spacing. Zero means unset: initScale only acts while it is zero,
	 * and getViewDistance divides by it.
	 */
	private float scale=0;//距离刻度（相邻刻度的实际距离）
	
	private Paint mPaint=null;
	private Paint mLinePaint=null;
	private Paint mCiclePaint=null;
	private Paint mTextPaint=null;//文字
	private int LINE_COLOR=0xff31e744;
	private int TEXTSIZE_GRADUATION=12;//刻度文字大小
	private int TEXTSIZE_NAME=16;//用户名字文字大小
	/**
	 * Scan line angle in degrees, stepped by 5 and kept below 360.
	 */
	private int scanDegree=0;//扫描线角度
	private int moveDirect=0;//移动方向
	
	private Bitmap bmScan=null;
	private Bitmap bmGrid=null;
	private Bitmap bmUser=null;
	private Bitmap bmNameBg=null;
	private Bitmap bmNameBgR=null;
	private Bitmap bmMoveDirect=null;
	
	/**
	 * True while no scan loop is running, so startScan can avoid starting a second loop.
	 */
	private boolean stopScan=true;
	private Handler handler=new Handler();
	/**
	 * Turns on anti-aliasing and bitmap filtering for every draw on the canvas this filter is set
	 * on.
	 */
	private PaintFlagsDrawFilter pfd;
	
	private UserClickListener mUserClickListener=null;
	
	private static final int MAX_ZOOM_DIST = 1000000;
	private static final int MIN_ZOOM_DIST = 30; 
	/**
	 * Counts the fingers down in the current gesture. It is 1 after the first finger and grows by
	 * one for each extra finger; pinch zoom acts at 2 or more.
	 */
	private int mode=0;
	
    /**
     * Finger spacing at the last zoom step, used as the baseline for the next step.
     */
    float oldDist;
	
	public RadarView(Context context) {
		this(context,null);
	}

	public RadarView(Context context,AttributeSet set) {
		super(context,set);

		mDatas=new ArrayList<RadarView.UserRect>();
		initPaints();
		
		pfd=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);
		
		setBackgroundColor(0xff161616);
	}
	
	/**
	 * 显示或者隐藏
	 * @see android.view.View#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// INVISIBLE and GONE both stop the scan and free the bitmaps; only VISIBLE loads them
		// again.
		if (visibility==View.VISIBLE) {
			getRes();
			startScan();
		}
		else {
			stopScan();
			destoryRes();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching stopped the scan, so it restarts here, but only if the bitmaps are loaded.
		if (getVisibility()==View.VISIBLE && bmScan!=null) startScan();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping before detach means no scan callback runs after the view leaves the window.
		stopScan();
		super.onDetachedFromWindow();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		canvas.setDrawFilter(pfd);
				
		//圆心坐标
		canvas.translate(nViewCenterX, nViewCenterY);
		// Saved after the translate, so each restore returns to a centred, unrotated canvas.
		canvas.save();
		
		// draw whole background
		canvas.drawBitmap(bmGrid, new Rect(0, 0, bmGrid.getWidth(), bmGrid.getHeight()),
						  new Rect(-nViewCenterX, -nViewCenterX, nViewCenterX, nViewCenterX), mPaint);
		
		//横竖两条宽线
		mLinePaint.setStrokeWidth(3);
		canvas.drawLine(-nViewCenterX, 0, nViewCenterX, 0, mLinePaint);
		canvas.drawLine(0, -nViewCenterY, 0, nViewCenterY, mLinePaint);
		
		//逐环画
		for (int i = 1; i < sections; i++) {
			int radius=nCircleDistance*i;

			int StrokeWidth=3;
			if (i==sections-2) StrokeWidth=2;
			else if (i==sections-1) StrokeWidth=1;
			
			mCiclePaint.setStrokeWidth(StrokeWidth);
			canvas.drawCircle(0, 0, radius, mCiclePaint);
		}
		
		//上下左右的刻度线
		for (int i = 0; i < sections*5; i++) {
			int d=(int) (nCircleDistance*i/5.0f);
			
			int length=8;
			if (i%5==0) length=15;
			
			mLinePaint.setStrokeWidth(2);
			canvas.drawLine(0, -d, length, -d, mLinePaint);
			canvas.drawLine(0, d, length, d, mLinePaint);
			
			canvas.drawLine(-d, -length, -d, 0, mLinePaint);
			canvas.drawLine(d, -length, d, 0, mLinePaint);
			
			//写刻度距离值
			mTextPaint.setTextSize(TEXTSIZE_GRADUATION);			
			// Labels only the ticks that lie on rings. The value is i*scale/5 metres, e.g. i=10
			// and scale 1020 give 2040, shown as "2km"; values under 1000 are shown in metres.
			if (i>0 && i%5==0 && scale>0) {
				int gra=(int) (i*scale/5);
				String graduation="";
				if (gra<1000) graduation=gra+"m";
				else graduation=(new DecimalFormat("#.#")).format(gra/1000f)+"km";
				
				drawText(canvas, graduation, -d, getDrawTextHeight(mTextPaint), mTextPaint);
				drawText(canvas, graduation, d, getDrawTextHeight(mTextPaint), mTextPaint);
				drawText(canvas, graduation, 0, -d-getDrawTextHeight(mTextPaint), mTextPaint);
				drawText(canvas, graduation, 0, d-getDrawTextHeight(mTextPaint), mTextPaint);
			}
		}
			
		//扫描线
		canvas.rotate(scanDegree);
		canvas.drawBitmap(bmScan, new Rect(0, 0, bmScan.getWidth(), bmScan.getHeight()), 
						  new Rect(-nViewCenterY, -nViewCenterY, nViewCenterY, nViewCenterY), mPaint);
		
		canvas.restore();
		canvas.save();
		
		// draw move direction
		canvas.rotate(moveDirect);
		// The arrow is a square whose half-size is a fifth of a ring spacing, centred on the
		// origin and turned by moveDirect degrees.
		int bmHalfSize = (int)(nCircleDistance / 5f);
		canvas.drawBitmap(bmMoveDirect, new Rect(0, 0, bmMoveDirect.getWidth(), bmMoveDirect.getHeight()),
						  new Rect(-bmHalfSize, -bmHalfSize, bmHalfSize, bmHalfSize), mPaint);
		
		canvas.restore();
		canvas.save();
		
		//画用户
		if (myInfo==null || mDatas.isEmpty()) return;
		
		for (UserRect info : mDatas) {
			// Azimuth is taken as degrees clockwise from up. y is negated because screen y grows
			// downward, so azimuth 90 puts the user to the right of the centre.
			int nViewDistance=getViewDistance(info.distance);
			int degree=(int) info.azimuth;
			double dr=degree*Math.PI/180.0;
			int ux=(int) (nViewDistance*Math.sin(dr));
			int uy=(int) (-nViewDistance*Math.cos(dr));
			
			// Users outside the visible half-extents are skipped, and their rect is cleared.
			if (Math.abs(ux)>=nViewCenterX || Math.abs(uy)>=nViewCenterY) {
				// getClickedUsers skips null rects, so a user who is not drawn cannot be tapped.
				info.setRect(null);
				continue;
			}
			
			mTextPaint.setTextSize(TEXTSIZE_NAME);
			int nameW=getDrawTextWidth(mTextPaint, info.user.getDisplayName());
			int nameH=getDrawTextHeight(mTextPaint);
			int nameP=8;
			int nameBgPB=8;
			int userIconSize=bmUser.getHeight();
						
			//用户头像
			if(myInfo.getId() != info.user.getId())
				canvas.drawBitmap(bmUser, ux-userIconSize/2, uy-userIconSize/2, mPaint);				
			// The centre offset is added back because touch coordinates are relative to the view,
			// not the translated canvas.
			info.setRect(new Rect(ux-userIconSize/2+nViewCenterX, uy-userIconSize/2+nViewCenterY, 
								  userIconSize/2+ux+nViewCenterX, userIconSize/2+uy+nViewCenterY));	
			
			//用户背景框
			canvas.drawBitmap(bmNameBg, new Rect(0, 0, bmNameBg.getWidth(), bmNameBg.getHeight()), 
							  new Rect(ux-nameW/2-nameP, uy-userIconSize/6-nameBgPB-16-nameH, ux+nameW/2+nameP, uy-userIconSize/6), mPaint);
			mTextPaint.setTextSize(TEXTSIZE_NAME);
			drawText(canvas, info.user.getDisplayName(), ux, uy-userIconSize/6-nameBgPB-nameP-nameH/2, mTextPaint);
		}	
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		nViewWidth=w;
		nViewHeight=h;
		nViewCenterX=nViewWidth/2;
		nViewCenterY=nViewHeight/2;
		// Ring spacing depends only on the height, e.g. 1200 px high gives 100 px; the width only
		// sets the centre.
		nCircleDistance=nViewHeight/(sections*2);
	}

	/**
	 * @param event
	 * @return 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX=event.getX();
		float touchY=event.getY();
		
		//点击到用户了
		List<UserRect> users=getClickedUsers(touchX, touchY);
		if (!users.isEmpty() && mUserClickListener!=null) 
			mUserClickListener.onClicked(users);

		//放大缩小
		handleZoom(event);
			
		return super.onTouchEvent(event);
	}
	
	/**
	 * 处理放大缩小
	 * @param event 
	 */
	private void handleZoom(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
		// finger changed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mode= 1;
            break;
        case MotionEvent.ACTION_UP:
            mode= 0;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            mode -= 1;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // The spacing when the second finger lands is the first baseline for pinch steps.
            oldDist = spacing(event);
            mode += 1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode >= 2) {
                float newDist = spacing(event);
                
               //放大
                if ((newDist-4f) > oldDist) {
                	zoomOut();
                	oldDist = newDist;
                }
                //放小
                if ((newDist+4f) < oldDist) {
                	zoomIn();
                	oldDist = newDist;
                }
            }
            break;
		}
	}
	
	/**
	 * Measures the distance between the first two pointers; it is only called once a second
	 * pointer is down.
	 */
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
	
	/**
	 * 开始扫描
	 */
	public void startScan(){
		// The guard stops repeated calls from queuing parallel loops, which would speed up the
		// sweep.
		if (stopScan) {
			stopScan=false;
			scaning();
		}
	}
	
	/**
	 * 循环转动扫描线，直到停止扫描
	 */
	private void scaning() {		
		// Each run reposts itself, so one callback is pending at a time; 5 degrees every 50 ms
		// makes a full turn in 3.6 s.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				scanDegree=(scanDegree+5)%360;
				postInvalidate();
				
				if (!stopScan) scaning();
			}
		}, 50);
	}
	
	/**
	 * 停止扫描
	 */
	public void stopScan(){
		// Any callback already posted is removed, which ends the loop.
		stopScan=true;
		// A null token removes every callback and message queued on this handler.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 本地位置改变了
	 * @param newLocInfo 
	 */
	public void myInfoChanged(User newLocInfo){
		// A new current user makes every entry's distance and azimuth be computed again; the scale
		// is set only if it is still zero.
		myInfo=newLocInfo;
		initData();
		
		postInvalidate();
	}
	
	/**
	 * 移动方向改变了
	 * @param newDirect 
	 */
	public void moveDirectChanged(int newDirect) {
		moveDirect=newDirect;
		postInvalidate();
	}

	/**
	 * 数据集改变了（刷新显示）
	 * @param newDatas 
	 */
	public void setDatas(List<User> newDatas){
		// New entries have no rect until the next draw, so taps miss until then.
		mDatas.clear();
		for (User user : newDatas) {
			UserRect rect=new UserRect(user);
			mDatas.add(rect);
		}
		
		initData();
		
		postInvalidate();
	}
	
	/**
	 * 添加一个
	 * @param user 
	 */
	public void addData(User user){
		// An existing entry with the same id is removed, and the new one is appended at the end of
		// the list.
		for (Iterator<UserRect> iterator = mDatas.iterator(); iterator.hasNext();) {
			User info = iterator.next().user;
			if (user.getId()==info.getId()) {
				iterator.remove();
				break;
			}
		}
		UserRect rect=new UserRect(user);
		mDatas.add(rect);
		// Without a current user the entry keeps distance 0 and is drawn at the centre until
		// myInfoChanged runs.
		if (myInfo!=null) rect.calculateLocInfo(myInfo);
		postInvalidate();
	}
	
	/**
	 * 移除一个
	 * @param user 
	 */
	public void removeData(User user){
		for (Iterator<UserRect> iterator = mDatas.iterator(); iterator.hasNext();) {
			User info = iterator.next().user;
			if (user.getId()==info.getId()) {
				iterator.remove();
				break;
			}
		}
		postInvalidate();
	}

	/**
	 * 放大
	 */
	public void zoomIn() {	
		// Doubling the metres per ring shows more distance in the same pixels, capped at
		// 1,000,000.
		scale*=2;
		if (scale>=1000000) scale=1000000;
		postInvalidate();
	}
	
	/**
	 * 缩小
	 */
	public void zoomOut() {	
		// Halving is floored at 30 m per ring.
		scale/=2;
		if (scale<=30) scale=30;
		postInvalidate();
	}
	
	/**
	 * 设置刻度字体大小
	 * @param size 
	 */
	public void setTextSize(int size){
		if (mTextPaint!=null) mTextPaint.setTextSize(size);
	}	
	
	/**
	 * 画字
	 * @param canvas
	 * @param text
	 * @param cx
	 * @param cy
	 * @param paint 
	 */
	public void drawText(Canvas canvas,String text,int cx,int cy, Paint paint){
		//居中显示
		int graW=getDrawTextWidth(mTextPaint, text);
		// Returns a baseline; adding 0.3 of the text height to cy roughly centres the text on cy.
		int y=getDrawTextY(cy, paint);
		canvas.drawText(text, cx-graW/2, y, mTextPaint);
	}
	
	/**
	 * 获取用户点击事件监听
	 * @return 
	 */
	public UserClickListener getUserClickListener() {
		return mUserClickListener;
	}

	/**
	 * 设置用户点击事件监听
	 * @param mUserClickListener 
	 */
	public void setUserClickListener(UserClickListener mUserClickListener) {
		this.mUserClickListener = mUserClickListener;
	}
	
	/**
	 * 设置用户可见
	 * @param user 
	 */
	public void setUserVisible(User user){
		UserRect gpsInfo=getUserRect(user);
		if (gpsInfo!=null) {
			int degree=(int) gpsInfo.azimuth;
			double dr=degree*Math.PI/180.0;
			
			// When sin or cos is 0 the double division gives infinity, so min takes the other
			// axis, e.g. azimuth 0 uses only the vertical limit.
			int nViewDistance=(int) Math.min((nViewCenterX-200)/Math.abs(Math.sin(dr)), (nViewCenterY-200)/Math.abs(Math.cos(dr)));
			// Picks a scale that puts the user about 200 px inside the horizontal or the vertical
			// edge, whichever comes first. For example, with centre X 540, azimuth 90, 100 px rings
			// and 3400 m: 3400*100/340 gives 1000.
			scale=Math.abs((int) (gpsInfo.distance*nCircleDistance/(double)nViewDistance));
			// Uses the same 30 m floor as zoomOut.
			if (scale<=30) scale=30;
			postInvalidate();
		}
	}
	
	/**
	 * 通过用户找到UserRect
	 * @param user
	 * @return 
	 */
	public UserRect getUserRect(User user){
		UserRect userRect=null;
		if (mDatas==null || mDatas.size()<=0) return userRect;
		
		for (UserRect ur : mDatas) {
			if (ur.user.getId()==user.getId()) {
				userRect=ur;
				break;
			}
		}
		return userRect;
	}

	//------------------------------------------------ private ------------------------------------------------
	
	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		mPaint=new Paint();
		mPaint.setAntiAlias(true);	
		

		
		mLinePaint=new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStrokeWidth(3);
		
		mCiclePaint=new Paint();
		mCiclePaint.setAntiAlias(true);
		mCiclePaint.setColor(LINE_COLOR);	
		mCiclePaint.setStyle(Paint.Style.STROKE);
		mCiclePaint.setStrokeWidth(3);
		
		mTextPaint=new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(TEXTSIZE_GRADUATION);
	}
	
	/**
	 * 获取资源图片
	 */
	private void getRes(){
		// A loaded bitmap means all six are loaded, so repeated visible calls do not decode again.
		if (bmScan!=null) return;
		
		Resources res = getResources();
		
		InputStream is = res.openRawResource(R.drawable.radar_scan);
		bmScan= BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
		
		is = res.openRawResource(R.drawable.radar_grid);
		bmGrid= BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
		
		is = res.openRawResource(R.drawable.radar_user);
		bmUser= BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
		
		is = res.openRawResource(R.drawable.radar_name_bg_top);
		bmNameBg= BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
		
		is = res.openRawResource(R.drawable.radar_name_bg_left);
		bmNameBgR= BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
		
		is=res.openRawResource(R.drawable.radar_move_direct);
		bmMoveDirect=BitmapFactory.decodeStream(is, null, null);
		closeStream(is);
	}
	
	/**
	 * Close failures are ignored, since the bitmap has already been decoded.
	 */
	private void closeStream(InputStream is){
		try {
			is.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * 释放资源图片
	 */
	private void destoryRes(){
		// bmScan works as the marker that all six bitmaps are loaded.
		if (bmScan==null) return;
		
		bmScan.recycle();
		bmScan=null;
		
		bmGrid.recycle();
		bmGrid=null;
		
		bmUser.recycle();
		bmUser=null;
		
		bmNameBg.recycle();
		bmNameBg=null;
		
		bmNameBgR.recycle();
		bmNameBgR=null;
		
		bmMoveDirect.recycle();
		bmMoveDirect=null;
	}
	
	/**
	 * 计算各用户相对位置并初始化距离刻度
	 */
	private void initData(){
		
		if (myInfo!=null)
			for (UserRect i : mDatas) {
				i.calculateLocInfo(myInfo);
			}
		
		// initScale runs after the distances are updated, because it reads the farthest one.
		if (myInfo!=null) initScale();
	}
	
	/**
	 * 初始化距离刻度
	 */
	private void initScale() {
		// Once the scale is set it is kept, so zoom levels survive data updates.
		if (scale>0) return;//存在
		
		double maxDistance=0;//最远距离
		for (UserRect i : mDatas) {
			if (i.distance>maxDistance) maxDistance=i.distance;
		}
		//留点空白600m
		maxDistance+=600;
		
		// Spreads the farthest distance plus a 600 m margin across all the ring intervals.
		scale=(int) (maxDistance/sections);
		// Rounds up to the next multiple of 30, so the first scale is never below 30. For example,
		// a farthest user at 5400 m gives 6000 / 6 = 1000, which becomes 1020.
		scale=scale-scale%30+30;
	}
	
	/**
	 * 点到用户接口
	 *
	 */
	interface UserClickListener
	{
		public void onClicked(List<UserRect> user);
	}
	
	/**
	 * 获取点击位置上的用户框
	 * @param x
	 * @param y
	 * @return 
	 */
	private List<UserRect> getClickedUsers(float x,float y){
		// Uses the rects from the last draw, so the result reflects what is on screen.
		List<UserRect> users=new ArrayList<UserRect>();
		for (UserRect info : mDatas) {
			if (info.rect!=null) 
				if (info.rect.contains((int)x, (int)y))
					users.add(info);
		}
		
		return users;
	}
	
	/**
	 * 实际距离换算成view上的距离
	 * @param gpsInfoDistance
	 * @return 
	 */
	private int getViewDistance(double gpsInfoDistance) {
		// Pixels equal ring spacing times metres divided by scale, e.g. 100 px rings, scale 1020
		// and 2040 m give 200 px.
		return (int) (nCircleDistance*gpsInfoDistance/scale);
	}
	
	/**
	 * Pairs a user with its position relative to the current user and its last drawn icon
	 * rectangle.
	 */
	class UserRect{

		User user;
		double distance;//距离
		double azimuth;//方位角
		int relativeHeight;//相对高度
		Rect rect;//用户框
		
		public UserRect(User user){
			this.user=user;
		}
		
		public void setRect(Rect rect){
			this.rect=rect;
		}
		
		public User getUser() {
			return user;
		}
		
		/**
		 * Needs rect to have been set by a draw.
		 */
		public boolean isClicked(Point p){
			return rect.contains(p.x, p.y);
		}
		
		public void calculateLocInfo(User myInfo){
			// draw treats distance as metres and azimuth as degrees. relativeHeight is the
			// absolute altitude difference and is not used in drawing.
			distance=LocationUtil.getDistance(myInfo.uPos.latitude, myInfo.uPos.longitude, user.uPos.latitude, user.uPos.longitude);
			azimuth=LocationUtil.computeAzimuth(myInfo.uPos.latitude, myInfo.uPos.longitude, user.uPos.latitude, user.uPos.longitude);
			relativeHeight=(int) Math.abs(user.uPos.altitude-myInfo.uPos.altitude);
		}
	}
	
	/**
	 * 获取文字高度
	 * @param paint
	 * @return 
	 */
	private int getDrawTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics(); 	       
		// The line height is descent minus ascent, rounded up.
		return (int) Math.ceil(fm.descent - fm.ascent);  
    } 
	
	/**
	 * 获取文字宽度
	 * @param paint
	 * @param str
	 * @return 
	 */
	private int getDrawTextWidth(Paint paint,String str) { 
		// measureText returns a float width, truncated here to whole pixels.
		return (int) paint.measureText(str);  
    }
	
	/**
	 * 获取文字y偏移
	 * @param textCenterY
	 * @param paint
	 * @return 
	 */
	private int getDrawTextY(int textCenterY,Paint paint){
		return (int) (textCenterY+0.3*getDrawTextHeight(paint));
	}
}
