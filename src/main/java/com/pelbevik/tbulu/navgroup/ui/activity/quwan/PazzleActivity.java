/*
 * Runs a nine-cell treasure puzzle: it asks LuckyAPI for a treasure space, keeps the event code of
 * each cell in events, and reveals one cell per tap. The first space reply and the coin-trade
 * replies are posted to handler as numbered messages (3 for the space, 5 for a coin trade, 6 for
 * an exhausted type), and handler fills the header, stores coin amounts and opens the popup. A
 * cell tap runs eventResponse, which shows the popup through setPopWindow at once or after a
 * coin-trade reply. The popup ends by timer, touch, close button or shake, and setPopWindowDismiss
 * then applies the event's after-effect. The isPop flag lets only one cell result be handled at a
 * time.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.TreasureSpaceInfo;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.LuckyAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.BaseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.DjBuyPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar.OnTitleBarClickListener;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in instance fields, except searchType and treasureType. Those are static so
 * that the Intent-based startActivity can set them for the next instance.
 */
public class PazzleActivity extends BaseActivity{

	/**
	 * Message code that schedules the 3000 ms auto-close of the result popup.
	 */
	private final static int POP_TIMER=1;
	
	/**
	 * Message code posted by the accelerometer listener on a shake; it ends the freeze event (5).
	 */
	private final static int SENSOR_SHAKE=10;

	/**
	 * The nine cell images in grid order; index i matches events.get(i) and list_tv.get(i), which
	 * the perspective reveal and the treasure reveal rely on.
	 */
	private List<ImageView> list_img;
	
	private List<TextView> list_tv;
	
	/**
	 * iv and tv point at the cell being opened, so the popup code can write its short label there.
	 */
	private TextView tv,tv_card_immune,tv_card_perspective;
	
	private ImageView iv,img_pop;
	
	private ImageView img_pazzel_one,img_pazzel_two,img_pazzel_three,img_pazzel_four,img_pazzel_five,img_pazzel_six,
	                  img_pazzel_seven,img_pazzel_eight,img_pazzel_nine,img_pazzel_lock,img_pazzel_thow;
	
	private TextView tv_pazzel_one,tv_pazzel_two,tv_pazzel_three,tv_pazzel_four,tv_pazzel_five,tv_pazzel_six,
	                 tv_pazzel_seven,tv_pazzel_eight,tv_pazzel_nine,tv_pazzel_text;
	
	private TextView tv_pazzel_title,tv_pazzel_type,tv_num_open,tv_num_comment,tv_num_zan,tv_num_step,tv_pazzel_distance,tvNickName;
	
	private static int searchType,treasureType;
	
	private LinearLayout linear_pazzel_changebox;
	
	/**
	 * Gate for taps. It is false while a cell result is pending or its popup is open, and set back
	 * to true once the result is settled.
	 */
	private boolean isPop=true;

    private Float lat,lon;   //当前选择经纬度
    /**
     * Filter values actually sent by initSpace. They are derived from the static searchType and
     * treasureType, or all zeroed in reset mode.
     */
    private int searchTypes;
    private Long treasureId; //宝箱id
    private Long targetId; //对方用户id
    private int treasureTypes;

	/**
	 * Treasure details from the last space reply, null when the reply had none; handed to
	 * SearchTreasureActivity after the treasure event.
	 */
	private CrazyTreasureSimpleInfo info;

	private FiledImgLoader imgLoaders;
	private FiledImgLoader imgLoader;
	
	private RoleImageView ivUser;
	
	private SimpleUserInfo userInfo;

	private User user;
	
	/**
	 * Event code per cell from the server, null until the first space reply; onClick ignores every
	 * tap while it is null.
	 */
	private List<Long> events=null;
	
	/**
	 * Gifts revealed by event 7, picked by the index random.
	 */
	private List<GiftObjInfo> giftObjInfos;
	
	private Vibrator vibrator;
	
	private SensorManager sensorManager;

	/**
	 * Code of the event being shown: 1 mole, 2 coin bag, 3 robber, 4 jinx, 5 freeze, 6 reset, 7
	 * gift, 8 treasure, 9 immune, as labelled in getMathRadom.
	 */
	private int event=0;
	
	/**
	 * Index into giftObjInfos of the gift to show next. It advances after each gift reveal but
	 * stops at the last index, so with 3 gifts it goes 0, 1, 2, 2.
	 */
	private int random=0;
	
	/**
	 * Mode passed to initTreasureSpace. 0 requests by the chosen filters; 1, set after a reset
	 * event, requests with all filters zeroed, and message 3 without treasure info then only
	 * replaces events.
	 */
	private int isHasEvent;
	
	private boolean useImmune=false;
	
	private boolean usePerspective=false;
	
	/**
	 * Set once the perspective card is used, so it works at most once per board; resetNineView
	 * clears it.
	 */
	private boolean isTwice=false;
	
	/**
	 * Set by the jinx event (4). While it is true, each later cell opened first requests coin
	 * trade type 6.
	 */
	private boolean  isLoser;
	
	private PopupWindow mpopWindow;
	
	private DjBuyPopWindow mBuyDjPopWin;
	
	private LinearLayout view_top;
	
	private RelativeLayout view_bottom;

	private String immuneCountText=null;
	
	private String perspectiveCountText=null;
	
	private View view;
	
	private View views;
	
	private ImageView pazzel_close;

	private SharedPreferences sharedPref;
	
	/**
	 * Cleared just before the jump to SearchTreasureActivity, so that onResume starts a fresh
	 * board on return.
	 */
	private boolean isFromDtails=true;
	
	/**
	 * Amounts from coin-trade replies, stored by type: 6 into tradeCoin_lose, 4 into getMoney, 5
	 * into loseMoney.
	 */
	private int tradeCoin_lose;
	
	private int tradeCoin_getMoney;
	
	private int tradeCoin_loseMoney;
	
	/**
	 * Requests a coin trade of the given type: 4 for the coin bag, 5 for the robber, 6 for the
	 * jinx fee, as eventResponse uses them. A success with a body goes to message 5 with the type
	 * in arg1; the other known codes only show a toast.
	 */
	public void coinTrade(int type){
		LuckyAPI.coinTrade(type, 0.0f, new OnResultTListener<CoinTradeRes>() {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg, CoinTradeRes result) {
            	Message message=new Message();
            	if(resultCode==0){
            		message.what=5;
            		message.arg1=type;
            		message.obj=result;
            		if(result!=null){
            			handler.sendMessage(message);
            		}
            	} else if(resultCode==7003){
        			showToastInfo("用户金币不足");
        		}else if(resultCode==5000){
        			showToastInfo("请求参数错误");
        		}else if(resultCode==-2){
        			showToastInfo("系统错误");
        		}
            	
            }
        });
	}

	/**
	 * Builds the request filters from the current mode and asks for a treasure space. Success goes
	 * to message 3 and code 9006 to message 6. Passing true clears treasureId, so a different box
	 * is fetched instead of the one opened by id.
	 */
	public void initSpace(final boolean isChangeTre){
		if (isHasEvent==0) {
            // Search type 4 searches around the current location; type 1 filters by treasure type
            // with no position. Other types leave lat, lon and treasureTypes as they were.
            if(searchType==4){
                lat= (float)BDLocationProvider.getInstance().getMyLoation().getLatitude();
    	    	lon= (float)BDLocationProvider.getInstance().getMyLoation().getLongitude();
    	        
            }else if(searchType==1){
                treasureTypes=treasureType;
    	    	lat=0f;
    	    	lon=0f;
    	   
            }
            searchTypes=searchType;
		}else if(isHasEvent==1){
			searchTypes=0;
			treasureTypes=0;
			lat=0f;
	    	lon=0f; 
		}

        if(isChangeTre){
			treasureId=null;
		}

    	LuckyAPI.initTreasureSpace(isHasEvent, targetId,treasureId,searchTypes, treasureTypes, lon, lat, new OnResultTListener<TreasureSpaceInfo>() {

            @Override
            public void onResponse(short serialNo, int resultCode, String resultMsg, TreasureSpaceInfo result) {
            	if(resultCode==0){
            		Message message=new Message();
                	message.what=3;
                	message.obj=result;
                	handler.sendMessage(message);
            	}else if(resultCode==5000){
            		showToastInfo("请求参数错误！");
            	}else if(resultCode==-2){
            		showToastInfo("系统错误！");
            	}else if(resultCode==9006){
            		handler.sendEmptyMessage(6);
            	}
            }
        });
	}

	/**
	 * The extras from startActivity(Context,long,long) default to 0 and are turned into null
	 * below, so the request carries no id. initView must run before initSpace, because the reply
	 * handling writes into the views it finds.
	 */
	protected void onCreate(Bundle savedInstanceState){
		// Window features must be requested before setContentView.
		if (MeizuUtil.isHaveSmartBar()){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pazzel);
		treasureId=getIntent().getLongExtra("_treasureId_", 0);
		targetId=getIntent().getLongExtra("_userId_",0);
		if(treasureId==0){
			treasureId=null;
		}
		if(targetId==0){
			targetId=null;
		}
		isHasEvent=0;
		initView();
		initSpace(false);
	}
	
	/**
	 * On return from SearchTreasureActivity (isFromDtails false) the board is reset and a new
	 * space requested. Every resume rereads the prop counts into the two card labels and sets up
	 * the title bar.
	 */
	protected void onResume(){
		super.onResume();
		if(!isFromDtails){
			isLoser=false;
			isFromDtails=true;
			useImmune=false;
			isTwice=false;
			random=0;
			isPop=true;
			isHasEvent=0;
			initSpace(false);
			resetNineView();
		}		

		immuneCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.IMMUNITY);
		perspectiveCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.PERSPECTIVE);
		
		SpanEditText.spanText(tv_card_immune, "免疫卡 "+Role.getPazzelDistance(immuneCountText,true));

		SpanEditText.spanText(tv_card_perspective, "透视卡 "+Role.getPazzelDistance(perspectiveCountText,true));

		TitleBar titleBar=(TitleBar)getViewById(R.id.titleBar);
		titleBar.setLeftButtonImage(R.drawable.icon_arrow_treasure_left);
		titleBar.setTitle("解谜");
		titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.brown));
		titleBar.setTitleBarBg(R.drawable.bg_lunck);
  		titleBar.setClickable(false);
		titleBar.setOnTitleBarClickListener(new OnTitleBarClickListener(){
			
			@Override
			public void onLeftButtonClick(){
				// Back does nothing while the result popup is showing; the popup has to be closed
				// first.
				if(!mpopWindow.isShowing()){
				finish();
				}
			}
		});
	}

	@Override
	protected String getPageTag() {
		return "解迷页签";
	}
	
	/**
	 * Releases both image loaders, the popup and the shake listener so none outlives the activity.
	 */
	public void onDestroy(){
		super.onDestroy();
		useImmune=false;
		isTwice=false;
		if (this.imgLoaders!=null){this.imgLoaders.destory();}
		if (this.imgLoader!=null){this.imgLoader.destory();}
		if(mpopWindow!=null){
			mpopWindow.dismiss();
			mpopWindow=null;
		}
		if(sensorManager!=null){
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
	
	public void onClick(View view) {
		// These are fresh placeholders. A click that is not on a cell then writes its result into
		// unattached views instead of into the last opened cell.
		// Nothing responds until a layout has loaded, or while a popup result is still pending.
		if (events != null && isPop) {
			iv=new ImageView(getActivity());
			tv=new TextView(getActivity());
			switch (view.getId()) {
			case R.id.tvNickName:
			case R.id.ivUser:
				// user comes from the space reply (message 3); an id of 0 or less opens no
				// profile.
				if (user.getId() > 0) {
					UserInfoActivity.startFriendActivity(getActivity(), user);
				}
				isPop=true;
				break;
			// Cells one to nine map to events indexes 0 to 8. Each cell opens once, because it is
			// disabled after its event starts.
			case R.id.img_pazzel_one:
				if(img_pazzel_one.isEnabled()&&isPop){
					iv=img_pazzel_one;
					tv=tv_pazzel_one;
					isPop=false;
					// The server sends codes as Long; the switches only need the int value.
					event=new Long(events.get(0)).intValue();
					eventResponse(event);
					img_pazzel_one.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_two:
				if(img_pazzel_two.isEnabled()&&isPop){
					iv=img_pazzel_two;
					tv=tv_pazzel_two;
					isPop=false;
					event=new Long(events.get(1)).intValue();
					eventResponse(event);
					img_pazzel_two.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_three:
				if(img_pazzel_three.isEnabled()&&isPop){
					iv=img_pazzel_three;
					tv=tv_pazzel_three;
					isPop=false;
					event=new Long(events.get(2)).intValue();
					eventResponse(event);
					img_pazzel_three.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_four:
				if (img_pazzel_four.isEnabled() && isPop) {
					iv=img_pazzel_four;
					tv=tv_pazzel_four;
					isPop=false;
					event=new Long(events.get(3)).intValue();
					eventResponse(event);
					img_pazzel_four.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_five:
				if (img_pazzel_five.isEnabled() && isPop) {
					iv=img_pazzel_five;
					tv=tv_pazzel_five;
					isPop=false;
					event=new Long(events.get(4)).intValue();
					eventResponse(event);
					img_pazzel_five.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_six:
				if (img_pazzel_six.isEnabled() && isPop) {
					iv=img_pazzel_six;
					tv=tv_pazzel_six;
					isPop=false;
					event=new Long(events.get(5)).intValue();
					eventResponse(event);
					img_pazzel_six.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_seven:
				if (img_pazzel_seven.isEnabled() && isPop) {
					iv=img_pazzel_seven;
					tv=tv_pazzel_seven;
					isPop=false;
					event=new Long(events.get(6)).intValue();
					eventResponse(event);
					img_pazzel_seven.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_eight:
				if (img_pazzel_eight.isEnabled() && isPop) {
					iv=img_pazzel_eight;
					tv=tv_pazzel_eight;
					isPop=false;
					event=new Long(events.get(7)).intValue();
					eventResponse(event);
					img_pazzel_eight.setEnabled(false);
				}
				break;
			case R.id.img_pazzel_nine:
				if (img_pazzel_nine.isEnabled() && isPop) {
					iv=img_pazzel_nine;
					tv=tv_pazzel_nine;
					isPop=false;
					event=new Long(events.get(8)).intValue();
					eventResponse(event);
					img_pazzel_nine.setEnabled(false);
				}
				break;
			// A successful use sets useImmune, which makes eventResponse turn later harmful events
			// into the immune result until resetNineView. With no cards left the buy window opens,
			// and closing it refreshes the shown count.
			case R.id.tv_card_immune: //免疫卡
				isPop=true;
				if(LocalAccountManager.getInstance().getPropNum(PropsType.IMMUNITY)>0){
					// An immune card that is already active is not spent again.
					if(!useImmune){
				    LocalAccountManager.getInstance().useProp(0L,PropsType.IMMUNITY,0L,0, new UINotifyListener<T18Res>() {

		                @Override
		                protected void onSucceed(T18Res object) {
		                	showToastInfo("你使用了免疫卡，免疫接下来的负面效果！");
		    				immuneCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.IMMUNITY);
		    				SpanEditText.spanText(tv_card_immune, "免疫卡 "+Role.getPazzelDistance(immuneCountText,true));
		    				useImmune=true;
		                }
		    
		                @Override
		                protected void onError(Object object) {
		                	showToastInfo(object.toString());
		                }
		            });
				     }else{
					   showToastInfo("免疫卡生效中...");
				     }
				}else{
					showBuyDjPopWin(PropsType.IMMUNITY);
					mBuyDjPopWin.setOnDismissListener(new OnDismissListener(){

						@Override
						public void onDismiss() {
		    				immuneCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.IMMUNITY);
		    				SpanEditText.spanText(tv_card_immune, "免疫卡 "+Role.getPazzelDistance(immuneCountText,true));
						}
						
					});
				}
				break;
			// Works once per board (isTwice). The prop is spent asynchronously, but setPopWindow
			// runs at once; with usePerspective set, it reveals the first cell whose code is 8
			// instead of opening a popup.
			case R.id.tv_card_perspective: //透视卡
				if(LocalAccountManager.getInstance().getPropNum(PropsType.PERSPECTIVE)>0){
					if(!isTwice){
						// Cell taps stay blocked until the reveal completes.
						isPop=false;
						isTwice=true;
						usePerspective=true;
					LocalAccountManager.getInstance().useProp(0L,PropsType.PERSPECTIVE,0L,0, new UINotifyListener<T18Res>() {

			              @Override
			              protected void onSucceed(T18Res object) {
			              showToastInfo("你使用了透视卡，宝箱位置已显示！");
			              perspectiveCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.PERSPECTIVE);
			              SpanEditText.spanText(tv_card_perspective, "透视卡 "+Role.getPazzelDistance(perspectiveCountText,true));
			              }
			              @Override
			              protected void onError(Object object) {
				          showToastInfo(object.toString());
			              }
					});
					setPopWindow();
					}else{
						showToastInfo("透视卡生效中...");
					}
				}else{
					isPop=true;
					showBuyDjPopWin(PropsType.PERSPECTIVE);
					mBuyDjPopWin.setOnDismissListener(new OnDismissListener(){

						@Override
						public void onDismiss() {
							    perspectiveCountText="x"+LocalAccountManager.getInstance().getPropNum(PropsType.PERSPECTIVE);
							    SpanEditText.spanText(tv_card_perspective, "透视卡 "+Role.getPazzelDistance(perspectiveCountText,true));
						}
						
					});
				}
				break;
			// Fetches a different treasure with the chosen filters and clears the board; the gift
			// index restarts at 0.
			case R.id.linear_pazzel_changebox: // 玄机宝匣
				random=0;
				isPop=true;
				isHasEvent=0;
				initSpace(true);
				resetNineView();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Decides for the opened cell whether the popup shows now or after a coin-trade reply. While a
	 * jinx is active, the fee trade (6) is requested first for every cell opened; its reply
	 * updates the balance but opens no popup of its own.
	 */
	private void eventResponse(int evt){
		int eventlocal=evt;
		if(isLoser){
			coinTrade(6);
		}
		// With immunity, harmful events 1, 3, 4, 5 and 6 become code 9: the cell shows the immune
		// icon directly, no popup opens, and taps are allowed again. Event 2 still pays out; 7, 8
		// and unknown codes show their popup.
		if(useImmune){
    		switch(eventlocal){
    		case 1://打地鼠
    		case 3://强盗打劫
    		case 4://衰神
    		case 5://冰冻陷阱
    		case 6://重置
    			event=9; //免疫
			    tv.setVisibility(View.VISIBLE);
    			getMathRadom(iv, tv, true);
    			setAnimation(iv,tv);
    			iv.setClickable(false);
    			isPop=true;
    			break;
    		case 2: //福袋金币
    			// The popup opens when the coin trade reply arrives through message 5.
    			coinTrade(4);
    			break;
    		case 7: //赠送随机道具
    		case 8: //珍宝 
    		default:
    			setPopWindow();
    		}
    	}else{
    		// Without immunity, events 2 and 3 wait for their coin trade, event 4 also starts the
    		// per-cell fee, and all other codes show their popup at once.
    		switch(eventlocal){
    		case 1: //地鼠事件
    		case 5: //冰冻事件
    		case 6: //重置
    		case 7: //赠送随机道具
    		case 8: //珍宝 
    		default:
    			setPopWindow();
    			break;
    		case 2: //福袋金币
    			coinTrade(4);
    			break;
    		case 3:  //强盗打劫
    			coinTrade(5);
    			break;
    		case 4: //衰神
    			isLoser=true;
    			setPopWindow();
    			break;
    		}
    	}
	}
	
	/**
	 * Opens the prop shop window for any type but POTION, and only when checkLogin returns false.
	 * The window is created once and reused; setBuyType returning false means the type is not
	 * offered, which is shown as a toast.
	 */
	public void showBuyDjPopWin(PropsType type){
		if (type != PropsType.POTION && !MainApplication.getContext().checkLogin(getThis())) {
			if (mBuyDjPopWin == null) {
				mBuyDjPopWin = new DjBuyPopWindow(getThis());
			}
			if(mBuyDjPopWin.setBuyType(type)){
				mBuyDjPopWin.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}else{
				showToastInfo("暂无该道具");
			}
		}
	}
	
	/**
	 * Fades the cell image and its label in together over 1.5 s; the one-argument overload fades
	 * only the image.
	 */
	public void setAnimation(ImageView iv,TextView tv){
		AlphaAnimation alphaAnimation=new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		iv.setAnimation(alphaAnimation);
		tv.setAnimation(alphaAnimation);
	}
	
	
	public void setAnimation(ImageView iv){
		AlphaAnimation alphaAnimation=new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		iv.setAnimation(alphaAnimation);
	}
	
    /**
     * 手机震动
     */
    private SensorEventListener sensorEventListener=new SensorEventListener(){

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values=event.values;
			float x_value=values[0];
			float y_value=values[1];
			float z_value=values[2];
			// A reading above 18 m/s² on any axis counts as a shake; a phone at rest reads about
			// 9.8 on the downward axis, so holding it still never triggers. Each such reading
			// vibrates for 200 ms and posts SENSOR_SHAKE.
			int medumValue=18;
			if(Math.abs(x_value)>medumValue||Math.abs(y_value)>medumValue||Math.abs(z_value)>medumValue){
				vibrator.vibrate(200);
				Message msg=new Message();
				msg.what=SENSOR_SHAKE;
				handler.sendMessage(msg);
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	};
	
	/**
	 * Touches on the activity close the popup, except during the freeze event (5), which only a
	 * shake can end.
	 */
	public boolean onTouchEvent(MotionEvent events){
		if(event!=5){
		setPopWindowDismiss();
		return super.onTouchEvent(events);
		}else{
			return false;
		}
	}

	/**
	 * Shows the result of the current event: the popup gets the long message (ispop false) and the
	 * opened cell gets its short label (ispop true). The popup is not focusable and closes on an
	 * outside touch; POP_TIMER schedules an auto-close after 3 s, which runable skips for the
	 * freeze event.
	 */
	public void setPopWindow(){
		if(mpopWindow!=null){
		    Message msg=new Message();
		    mpopWindow.setOutsideTouchable(true);
		    mpopWindow.setFocusable(false);
		    // Perspective path: marks the first cell whose code is 8 as the treasure and returns
		    // with no popup. If no cell has code 8, the normal popup for the current event
		    // follows.
		    if(usePerspective){
		    	for(int i=0;i<events.size();i++){
		    		if(events.get(i)==8L){
		    			event=new Long(events.get(i)).intValue(); //透视宝箱
		    		    usePerspective=false;
		    		    isPop=true;
		    			getMathRadom(list_img.get(i), list_tv.get(i), true);
		    			setAnimation(list_img.get(i));
		    			return;
		    		}
		    	}
		    }

		    // Freeze hides the close button, locks the other controls and listens for a shake. The
		    // mole event hides it and opens the mole game through message 2 after 1 s. The
		    // treasure event hides it, so only the timer or a touch ends that popup.
		    if(event==5){
		    	pazzel_close.setVisibility(View.GONE);
		    	setClickble(false);
		    	if(sensorManager!=null){
		    		sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		    	}
		    }else if(event==1){
		    	pazzel_close.setVisibility(View.GONE);
		    	handler.postDelayed(new Runnable(){
					public void run(){
						Message mes=new Message();
						mes.what=2;
						handler.sendMessage(mes);
					}
				}, 1000);
		    }else if(event==8){
		    	pazzel_close.setVisibility(View.GONE);
		    }else{
			   pazzel_close.setVisibility(View.VISIBLE);
		    }
		    
			msg.what=POP_TIMER;
			handler.sendMessage(msg);
			pazzel_close.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view){
					setPopWindowDismiss();
				}
			});
			// The popup text is built before the cell label. For a gift (7) this call also submits
			// the gift, so each gift popup sends one submit request.
			getMathRadom(img_pazzel_thow, tv_pazzel_text, false);
			mpopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			tv.setVisibility(View.VISIBLE);
			getMathRadom(iv, tv, true);
			setAnimation(iv,tv);
		}
	}
	
	/**
	 * Closes the popup if it is showing, cancels the pending auto-close and applies the event's
	 * after-effect. The shake listener is unregistered in every case, even when no popup was open.
	 */
	public void setPopWindowDismiss(){
		if(mpopWindow!=null){
			if(mpopWindow.isShowing()){
			mpopWindow.dismiss();
			handler.removeCallbacks(runable);
			// Reset event: re-requests the space in reset mode and stores the new codes directly
			// from the callback. The board is cleared at once without waiting, so until the reply
			// arrives events still holds the old codes.
			if(event==6){//宝箱数据重置
				isHasEvent=1;
				LuckyAPI.initTreasureSpace(isHasEvent, targetId,treasureId,searchTypes, treasureTypes, lon, lat, new OnResultTListener<TreasureSpaceInfo>() {
		            @Override
		            public void onResponse(short serialNo, int resultCode, String resultMsg, TreasureSpaceInfo result) {
		            	if(resultCode==0){
		            		events=result.events;
		            	}else if(resultCode==5000){
		            		showToastInfo("请求参数错误！");
		            	}else if(resultCode==-2){
		            		showToastInfo("系统错误！");
		            	}
		            }
		        });
				resetNineView();
			}else if(event==8){
            for(int i=0;i<list_img.size();i++){
                if(list_tv.get(i).getVisibility()==View.GONE){
                    event=new Long(events.get(i)).intValue();
                    isPop=true;
                    tradeCoin_loseMoney=0;
                    tradeCoin_getMoney=0; 
                	list_tv.get(i).setVisibility(View.VISIBLE);
               	    // Gifts are revealed one after another from giftObjInfos, with a 250 ms pause
               	    // after each load; random advances but stays at the last index.
               	    if(event==7){
               	    	if(giftObjInfos!=null){
               	    	FiledImgLoader.FiledImager imager=new FiledImgLoader.FiledImager(giftObjInfos.get(random).pic_id, list_img.get(i), 0, 1);
               	    	list_tv.get(i).setText(giftObjInfos.get(random).name+"x1");
               	    	imgLoaders.loadImage(imager);
               	    	try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
               	    	if(random<giftObjInfos.size()-1){
               	    		random++;
               	    	}
               	    	}
               	    }else{
               	       getMathRadom(list_img.get(i), list_tv.get(i), true);
               	    }
                    setAnimation(list_img.get(i), list_tv.get(i));
                    list_img.get(i).setClickable(false);
                }
            }
 		    // isFromDtails false makes onResume start a fresh board on return. When the screen was
 		    // opened for one treasure id, it finishes instead.
 		    handler.postDelayed(new Runnable(){
 		    	@Override
 		    	public void run(){
 		    	    isFromDtails=false;
                    SearchTreasureActivity.startActivity(getActivity(), info);
                    if(treasureId!=null){
                    	 finish();
                    }
 		    	}
 		    }, 1500);
			}else{
				// Any other event: taps reopen, the cell's icon is redrawn, and after a gift the
				// next gift index is selected.
				isPop=true;
				getMathRadom(iv, tv, true);
				iv.setClickable(false);
				if(giftObjInfos!=null){
					if(random<giftObjInfos.size()-1){
						random++;
					}
				}
				
			}
		}
		}
		if(sensorManager!=null){
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
	
	/**
	 * Returns all nine cells to the closed image, hides their labels, re-enables them, and clears
	 * the per-board flags for immunity, perspective and jinx. It leaves events and random alone;
	 * callers reset those.
	 */
	public void resetNineView(){
			isTwice=false;
			isLoser=false;
			useImmune=false;
			usePerspective=false;
			for(int i=0;i<9;i++){
				list_img.get(i).setClickable(true);
				list_img.get(i).setImageResource(R.drawable.icon_nopazzel);
				list_tv.get(i).setVisibility(View.GONE);
				setAnimation(list_img.get(i));
			}
			img_pazzel_one.setEnabled(true);
			img_pazzel_two.setEnabled(true);
			img_pazzel_three.setEnabled(true);
			img_pazzel_four.setEnabled(true);
			img_pazzel_five.setEnabled(true);
			img_pazzel_six.setEnabled(true);
			img_pazzel_seven.setEnabled(true);
			img_pazzel_eight.setEnabled(true);
			img_pazzel_nine.setEnabled(true);
			isPop=true;
	}

	/**
	 * Draws the current event into an image and a text view: the short cell label when ispop is
	 * true, the long popup message when it is false. Two cases have side effects: 6 switches the
	 * next space request to reset mode, and 7 with ispop false submits the gift at index random.
	 */
	public void getMathRadom(ImageView imgView, TextView tv, boolean ispop) {
		switch (event) {
		case 1: // 野鼠
			imgView.setImageResource(R.drawable.icon_seven);
			tv.setText(ispop ? "打地鼠" : "啊哦，掉进地鼠洞了，完成打地鼠游戏才能继续寻宝!");
			break;
		case 2: // 福袋金币
			imgView.setImageResource(R.drawable.icon_pop_three);
			// A zero amount shows only the word; otherwise the amount is appended, for example
			// "+20" for 20 coins.
			SpanEditText.spanText(tv, ispop ? (tradeCoin_getMoney == 0 ? "金币" : "金币 +" + tradeCoin_getMoney)
			        : "运气不错！获得了" + Role.getPazzelCoin(String.valueOf(tradeCoin_getMoney), true) + "金币!");
			break;
		case 3: // 强盗
			imgView.setImageResource(R.drawable.icon_pop_five);
			SpanEditText
			.spanText(
					tv,
					ispop ? (tradeCoin_loseMoney == 0 ? "金币" : "金币 " + tradeCoin_loseMoney)
					        : "被强盗打劫了！损失"
					        + Role.getPazzelCoin(String.valueOf(tradeCoin_loseMoney - tradeCoin_loseMoney * 2), true) + "金币！");
			break;
		case 4: // 衰神
			imgView.setImageResource(R.drawable.icon_pop_six);
			SpanEditText.spanText(tv, (ispop ? "衰神陷阱" : "碰到衰神了！每打开一格需支付" + Role.getPazzelCoin("10", true) + "金币！"));
			break;
		case 5: // 冰冻
			imgView.setImageResource(R.drawable.icon_pop_two);
			tv.setText(ispop ? "冰冻陷阱" : "通过摇一摇手机，解冻！");
			break;
		case 6: // 重置
			imgView.setImageResource(R.drawable.icon_pop_four);
			tv.setText(ispop ? "重置藏宝图！" : "藏宝图被人掉包了，大侠请重新来过");
			// Makes the next space request use reset mode.
			isHasEvent = 1;
			break;
		case 7: // 道具
			if (giftObjInfos != null) {
				// Cell labels load through imgLoaders and popup images through imgLoader; initView
				// binds the two loaders to different view roots.
				FiledImgLoader.FiledImager imager = new FiledImgLoader.FiledImager(giftObjInfos.get(random).pic_id, imgView, 0, 1);
				if (ispop) {
					tv.setText(giftObjInfos.get(random).name + "x1");
					imgLoaders.loadImage(imager);
				} else {
					LuckyAPI.submitGift(giftObjInfos.get(random).id, 1,(byte)1,new OnResultListener() {
	
						@Override
						public void onResponse(short serialNo, int resultCode, String resultMsg) {
							if (resultCode != 0) {
								showToastInfo(resultMsg);
							}
						}
					});
					tv.setText("你探索了这块区域，意外发现了实物！");
					imgLoader.loadImage(imager);
				}
			}
			break;
		case 8: // 珍宝
			imgView.setImageResource(R.drawable.icon_pop_one);
			tv.setText(ispop ? "宝箱" : "恭喜，发现了埋藏的宝箱！即将跳转宝箱所在的地图！");
			break;
		case 9: // 免疫
			imgView.setImageResource(R.drawable.img_card_immune);
			tv.setText("免疫");
			break;
		}
	}

	/**
	 * Locks or unlocks the cards, the creator avatar, the nickname and the change-box button; the
	 * nine cells are not affected.
	 */
	public void setClickble(boolean isPops){
		if(!isPops){
			tv_card_immune.setClickable(false);
			tv_card_perspective.setClickable(false);
			ivUser.setClickable(false);
			tvNickName.setClickable(false);
			linear_pazzel_changebox.setClickable(false);
		}else{
			tv_card_immune.setClickable(true);
			tv_card_perspective.setClickable(true);
			ivUser.setClickable(true);
			tvNickName.setClickable(true);
			linear_pazzel_changebox.setClickable(true);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so replies and timers posted here update views
	 * on that thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case POP_TIMER:
				// Auto-close after 3 s through runable; an earlier dismissal removes it.
				handler.postDelayed(runable, 3000);
				break;
			case SENSOR_SHAKE:
				setClickble(true);
				setPopWindowDismiss();
				break;
			case 2:
				if(sensorManager!=null){
					sensorManager.unregisterListener(sensorEventListener);
				}
				PlayMouseActivity.startActivity(getActivity());
				break;
			// Space reply. Without treasure info, reset mode only takes the new events, while a
			// normal request hides the board because no treasure of this type exists.
			case 3:
				info=((TreasureSpaceInfo)msg.obj).crazyTreasureSimpleInfo;
				if(info==null){
					if(isHasEvent==1){
						events=((TreasureSpaceInfo)msg.obj).events;
					}else{
					view_top.setVisibility(View.INVISIBLE);
					view_bottom.setVisibility(View.INVISIBLE);
					setClickble(false);
					for(int i=0;i<list_img.size();i++){
						list_img.get(i).setClickable(false);
					    list_img.get(i).setVisibility(View.GONE);
					}
					showToastInfo("当前类型没有宝箱，试试其他类型的宝箱或者过段时间在来吧~~");
					}
				}else{
				events=((TreasureSpaceInfo)msg.obj).events;
				giftObjInfos=((TreasureSpaceInfo)msg.obj).giftObjInfos;
				// First-visit hints, each set once and tracked by flags in game_progress. A locked
				// box without a distance limit gets hint 2, an unlocked location-limited box gets
				// hint 1, and a box with both shows 2, then 1 on the next tap.
				if(info.isLocked==1&&(info.limitDistance==null||info.limitDistance==0)){
					if(!sharedPref.getBoolean("isLocked",false)){
					img_pop.setImageResource(R.drawable.pop_production2);
				    img_pop.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View img){
					             img_pop.setVisibility(View.GONE);
					    }
				     });
					Editor editor=sharedPref.edit();
					editor.putBoolean("isLocked",true);
                    editor.commit();
				    }
				}else if(info.isLocked!=1&&info.isLimitLocation!=0){
					if(!sharedPref.getBoolean("isLimitLocation",false)){
					img_pop.setImageResource(R.drawable.pop_production1);
					img_pop.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View img){
						img_pop.setVisibility(View.GONE);
					}
				    });
					Editor editor=sharedPref.edit();
					editor.putBoolean("isLimitLocation",true);
                    editor.commit();
				    }
				}else if(info.isLocked==1&&info.isLimitLocation!=0){
					if(!sharedPref.getBoolean("isLocked",false)||!sharedPref.getBoolean("isLimitLocation",false)){
					img_pop.setImageResource(R.drawable.pop_production2);
					img_pop.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View img){
							  ((ImageView)img).setImageResource(R.drawable.pop_production1);
							  ((ImageView)img).setOnClickListener(new OnClickListener(){
							  @Override
							  public void onClick(View view){
								  img_pop.setVisibility(View.GONE);
							  }
							  });
						}
					});
					Editor editor=sharedPref.edit();
					editor.putBoolean("isLimitLocation",true);
					editor.putBoolean("isLocked",true);
                    editor.commit();
					}
				}
				img_pazzel_lock.setImageResource(info.isLocked==1?R.drawable.icon_locked:0);
				tv_pazzel_title.setText(info.name);
				switch(info.type){
				case 1: tv_pazzel_type.setText("小秘密");break;
				case 2: tv_pazzel_type.setText("自拍");break;
				case 3: tv_pazzel_type.setText("求交往");break;
				case 4: tv_pazzel_type.setText("吐槽");break;
				case 5: tv_pazzel_type.setText("美景");break;
				case 6: tv_pazzel_type.setText("情绪");break;
				case 7: tv_pazzel_type.setText("文艺");break;
				case 8: tv_pazzel_type.setText("生活");break;
				}
				tv_num_open.setText(info.opens.toString());
				tv_num_comment.setText(info.comments.toString());
				tv_num_zan.setText(info.prises.toString());
				tv_num_step.setText(info.treads.toString());
				if(info.isLimitLocation==0){
					tv_pazzel_distance.setVisibility(View.GONE);
				}
				
				// Distances are shown in whole kilometres. limitDistance is divided by 1000, and
				// the current distance is cast to int before integer division, so 2500.7 m gives
				// 2.
				String limitDistance=info.limitDistance==null?"0":info.limitDistance/1000+"";
				user=LocalAccountManager.getInstance().getLoggedAccountRole();
			    GeoPoint myPoint=user.getGeoPoint();
			    // GeoPoint takes microdegrees, so 30.5 becomes 30500000.
			    GeoPoint treasureGeoPoint=new GeoPoint((int)(info.lat*1E6), (int)(info.lon*1E6));
			    String curentDistance=""+(int)DistanceUtil.getDistance(myPoint, treasureGeoPoint)/1000;
			    SpanEditText.spanText(tv_pazzel_distance, "规定距离"+Role.getPazzelDistance(limitDistance,true)+"km（ 当前距离"+Role.getLightDistance(curentDistance,true)+"km ）");
				
				userInfo=info.createrSimpleUserInfo;
				tvNickName.setText(userInfo.nickName);
				// user is replaced by the creator here; the avatar and nickname taps open this
				// user.
				user=User.parseSimpleUser(userInfo);
				if(user.getAvater()>0){
					ivUser.setRole(imgLoaders, user);
				}else{
					ivUser.setImageResource(user.isSex() ? R.drawable.ic_user_men_214 : R.drawable.ic_user_women_214);
				}
				view_top.setVisibility(View.VISIBLE);
			    view_bottom.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if (events == null) {
					showToastInfo("此类宝箱你都探索过啦，看看其他类型吧~~");
				}
				break;
			// Coin-trade reply: the amount is stored by type and the account role's coin state is
			// updated before any popup opens.
			case 5:
				switch (msg.arg1) {
				case 4:
					tradeCoin_getMoney=((CoinTradeRes)msg.obj).tradeCoin;
					break;
				case 5:
					tradeCoin_loseMoney=((CoinTradeRes)msg.obj).tradeCoin;
					break;
				case 6:
					tradeCoin_lose=((CoinTradeRes)msg.obj).tradeCoin;
					break;
				}
				// The popup opens only after the amount has been stored, so its text can show the
				// amount. The fee after a jinx (6) opens none: the cell's own event has its popup.
				LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(((CoinTradeRes)msg.obj).tradeCoin, null);
				if(msg.arg1!=6)
				setPopWindow();
				break;
			// The server reported 9006: all boxes of this type are explored, so the cells are
			// hidden and the controls locked.
			case 6:
				setClickble(false);
				for(int i=0;i<list_img.size();i++){
					list_img.get(i).setVisibility(View.GONE);
				}
				showToastInfo("此类宝箱你都探索过啦，看看其他类型吧~~");
				break;
			}
		}
	};
	
	/**
	 * Auto-close task. It is skipped during the freeze event, so the board stays frozen until a
	 * shake.
	 */
	private Runnable runable=new Runnable(){
		public void run(){
			if(event!=5){
			setPopWindowDismiss();
			}
		}
	};

	/**
	 * Finds all views, sets this activity as click listener for the cards, avatar, nickname and
	 * change-box button, and builds the popup from its own layout. The cell views must be found
	 * before initData puts them in the lists.
	 */
	private void initView(){
		img_pop=(ImageView)findViewById(R.id.img_pop);
		sharedPref = this.getSharedPreferences("game_progress", Context.MODE_PRIVATE);
		view_top=(LinearLayout)findViewById(R.id.view_top);
		view_bottom=(RelativeLayout)findViewById(R.id.view_bottom);
		tv_card_perspective=(TextView)findViewById(R.id.tv_card_perspective);
		tv_card_perspective.setOnClickListener(this);
		tv_card_immune=(TextView)findViewById(R.id.tv_card_immune);
		tv_card_immune.setOnClickListener(this);
		linear_pazzel_changebox=(LinearLayout)findViewById(R.id.linear_pazzel_changebox);
		linear_pazzel_changebox.setOnClickListener(this);
		view=getViewById(R.id.pazzel_thow);
		imgLoaders=new FiledImgLoader(view);
		ivUser=(RoleImageView)findViewById(R.id.ivUser);
		ivUser.setOnClickListener(this);
		ivUser.setSmallFrame();
		img_pazzel_lock=(ImageView) findViewById(R.id.img_pazzel_lock);
		tv_pazzel_title=(TextView)findViewById(R.id.tv_pazzel_title);
		tv_pazzel_type=(TextView)findViewById(R.id.tv_pazzel_type);
		tv_num_open=(TextView)findViewById(R.id.tv_num_open);
		tv_num_comment=(TextView)findViewById(R.id.tv_num_comment);
		tv_num_zan=(TextView)findViewById(R.id.tv_num_zan);
		tv_num_step=(TextView)findViewById(R.id.tv_num_step);
		tvNickName=(TextView)findViewById(R.id.tvNickName);
		tvNickName.setOnClickListener(this);
		tv_pazzel_distance=(TextView)findViewById(R.id.tv_pazzel_distance);
		img_pazzel_one=(ImageView) findViewById(R.id.img_pazzel_one);
		img_pazzel_two=(ImageView) findViewById(R.id.img_pazzel_two);
		img_pazzel_three=(ImageView) findViewById(R.id.img_pazzel_three);
		img_pazzel_four=(ImageView) findViewById(R.id.img_pazzel_four);
		img_pazzel_five=(ImageView) findViewById(R.id.img_pazzel_five);
		img_pazzel_six=(ImageView) findViewById(R.id.img_pazzel_six);
		img_pazzel_seven=(ImageView) findViewById(R.id.img_pazzel_seven);
		img_pazzel_eight=(ImageView) findViewById(R.id.img_pazzel_eight);
		img_pazzel_nine=(ImageView) findViewById(R.id.img_pazzel_nine);
		
		img_pazzel_one.setEnabled(true);
		img_pazzel_two.setEnabled(true);
		img_pazzel_three.setEnabled(true);
		img_pazzel_four.setEnabled(true);
		img_pazzel_five.setEnabled(true);
		img_pazzel_six.setEnabled(true);
		img_pazzel_seven.setEnabled(true);
		img_pazzel_eight.setEnabled(true);
		img_pazzel_nine.setEnabled(true);
		isPop=true;
		
		tv_pazzel_one=(TextView) findViewById(R.id.tv_pazzel_one);
		tv_pazzel_two=(TextView) findViewById(R.id.tv_pazzel_two);
		tv_pazzel_three=(TextView) findViewById(R.id.tv_pazzel_three);
		tv_pazzel_four=(TextView) findViewById(R.id.tv_pazzel_four);
		tv_pazzel_five=(TextView) findViewById(R.id.tv_pazzel_five);
		tv_pazzel_six=(TextView) findViewById(R.id.tv_pazzel_six);
		tv_pazzel_seven=(TextView) findViewById(R.id.tv_pazzel_seven);
		tv_pazzel_eight=(TextView) findViewById(R.id.tv_pazzel_eight);
		tv_pazzel_nine=(TextView) findViewById(R.id.tv_pazzel_nine);			
		views = LayoutInflater.from(getActivity()).inflate(R.layout.popview_pazzel_item, null);
		
		// Created focusable here, but setPopWindow switches it to non-focusable with outside touch
		// before each show.
		mpopWindow = new PopupWindow(views, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		tv_pazzel_text=(TextView)views.findViewById(R.id.tv_pazzel_text);
		img_pazzel_thow=(ImageView) views.findViewById(R.id.img_pazzel_thow);
		
		list_img=new ArrayList<ImageView>();
	    list_tv=new ArrayList<TextView>();
		initData();
		sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		pazzel_close=(ImageView)views.findViewById(R.id.pazzel_close);
		imgLoader=new FiledImgLoader(views);
	}

	/**
	 * Fills the cell lists in grid order one to nine; the order must match the events indexes used
	 * by onClick.
	 */
	public void initData(){
		list_img.add(img_pazzel_one);
		list_img.add(img_pazzel_two);
		list_img.add(img_pazzel_three);
		list_img.add(img_pazzel_four);
		list_img.add(img_pazzel_five);
		list_img.add(img_pazzel_six);
		list_img.add(img_pazzel_seven);
		list_img.add(img_pazzel_eight);
		list_img.add(img_pazzel_nine);
		
		list_tv.add(tv_pazzel_one);
		list_tv.add(tv_pazzel_two);
		list_tv.add(tv_pazzel_three);
		list_tv.add(tv_pazzel_four);
		list_tv.add(tv_pazzel_five);
		list_tv.add(tv_pazzel_six);
		list_tv.add(tv_pazzel_seven);
		list_tv.add(tv_pazzel_eight);
		list_tv.add(tv_pazzel_nine);
	}
	
	/**
	 * Launches with no extras and stores the search filters in static fields, which initSpace
	 * reads in the new instance.
	 */
	public static void startActivity(Context context, Intent intents){
		Intent it = new Intent(context, PazzleActivity.class);
		context.startActivity(it);
		searchType=intents.getIntExtra("searchType", 0);
		treasureType=intents.getIntExtra("treasureType", 0);
	}
	
	/**
	 * Launches for one box of one user; onCreate turns a 0 id into null.
	 */
	public static void startActivity(Context context, long uid, long treasureId){
		Intent it = new Intent(context, PazzleActivity.class);
		it.putExtra("_treasureId_", treasureId);
		it.putExtra("_userId_", uid);
		context.startActivity(it);
	}
	
}
