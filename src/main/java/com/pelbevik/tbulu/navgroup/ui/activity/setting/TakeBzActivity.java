/*
 * Drives the treasure-digging screen: handIntent picks one of three inputs (a treasure to dig, a
 * report that someone robbed the user, or a finished treasure whose winner may be robbed), and
 * onCreate shows the matching section, most of them inflated from a ViewStub on first use and then
 * toggled by visibility. Taps on pop_lay start digging and then repeat it, and server results
 * switch the screen to coin, prize, winner or robbery views. MessageBus events update player
 * counts, prop effects, chat and the end of the treasure. wbStatu tracks the phase and decides
 * what onDestroy broadcasts, and the five-person mode adds a queue and countdown keyed on
 * TreasureManager's shared five status.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.android.entity.input.EventResult;
import com.pelbevik.android.entity.input.HuntTreasureResult;
import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T6Res;
import com.pelbevik.android.entity.output.T19Req;
import com.pelbevik.android.entity.output.T33Req;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.logical.treasure.TreasureManager;
import com.pelbevik.tbulu.navgroup.business.model.common.BeRobResult;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.business.model.common.TreasureResult;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.BzGroup;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.business.model.role.Square;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.common.ActivityBaser;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.UserIconAdapter;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.broadcast.NetworkStateReceiver;
import com.pelbevik.tbulu.navgroup.ui.widget.BzChatTextPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.ChatFootView;
import com.pelbevik.tbulu.navgroup.ui.widget.DjBuyPopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.HorizontalListView;
import com.pelbevik.tbulu.navgroup.ui.widget.ImagePopWindow;
import com.pelbevik.tbulu.navgroup.ui.widget.MHProcessBar;
import com.pelbevik.tbulu.navgroup.ui.widget.MyAnimationDrawable;
import com.pelbevik.tbulu.navgroup.ui.widget.ProgressView;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SafeImageView;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.SpanEditText;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MeizuUtil;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.MySetting;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;
import com.pelbevik.tbulu.navgroup.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * One activity serves every treasure case; mActivityType, set from the "_type_" extra, chooses
 * between the normal flow and the five-person queue flow. Which of mBz, mBeRob and mRobBz is
 * non-null chooses which section is shown.
 */
public class TakeBzActivity extends TemplateActivity {
	
	/**
	 * Treasure being dug; null when the page was opened only for a robbery report or a
	 * finished-treasure result.
	 */
	private Treasure mBz;
	/**
	 * Report that another user robbed the local user; onNewIntent can set it while the page is
	 * open, and closeBeRobView clears it again.
	 */
	private BeRobResult mBeRob;
	/**
	 * Finished treasure whose winner can still be robbed; it comes from TreasureManager by key or
	 * directly from the "_result_" extra.
	 */
	private TreasureResult mRobBz;
	
	public final static int FIVE_TREASURE_TYPE=1;//五人宝藏
	public final static int NORMAL_TREASURE_TYPE=0;//正常宝藏
	
	private  static boolean mStatus = false;
	
	
	/**
	 * Static, so it is visible outside this instance; true only when the page was opened just to
	 * show a robbery report, which makes closeBeRobView return false so that back closes the page
	 * instead of restoring a digging view.
	 */
	public static boolean isOnlyRob = false;
	private View dialog_lay,anim_lay,gif_lay,kuang_lay,tip_lay,center_lay,doing_lay,ic_chuzi,take_people_lay
	    ,contact_lay,loading_lay,def_lay,pop_lay,use_sta_lay,img_wait_bx,img_wait_info,view_bz_wait;
	private HorizontalListView hListView;
	private TextView tx_time,tx_use_sta,tx_sta_show,dj_boom_num,dj_ice_num,tx_rob_result_1,tx_rob_result_0,tx_hunt_name,tx_people_tip,ic_start_bz,tx_tip_result,btn_contact_ta,tx_winner,tx_coin_num,tx_rob_result_tip,btn_def_rob,tx_rob_result_list,btn_share_rob,tx_def_tip,tx_result_coin,tx_sw_desc,tx_anim_result,tx_result_num,text_square_call,text_wait_cancel
	    ,tx_check_tip,tx_take_tip,tx_coin_tip,tx_dj_tip,tx_stamin,btn_def,tx_tob_tip_ok,tx_tob_tip_fail;
	private RoleImageView ic_advater;
	private ImageView dj_ice,dj_boom,ic_rob,img_wait_timer;
	private GifImageView ic_anim;
	private SafeImageView ic_bz_sw;
	private AnimatorSet animatorSet,djAnimSet;
	private ImageView ic_wa_dj;
	private UserIconAdapter mListAdapter;
	private FiledImgLoader mImgLoader;
	
	private ActivityBaser activity;
	private PopupWindow mPop;
	private Button popup_win_btn;
	private TextView popup_win_text;
	
	/**
	 * Read from the "_type_" extra and defaulting to NORMAL_TREASURE_TYPE when the extra is
	 * absent.
	 */
	private int mActivityType=NORMAL_TREASURE_TYPE;
	private EditText et_content;
	private View result_f_lay,result_c_lay,result_s_lay,result_rob_lay,result_anim_lay,btn_submit;
	private View dj_lay,dj_ice_lay,dj_boom_lay;
	private MHProcessBar pb_bz_total;
	private ProgressView progress_gold, progress_emp, progress_energy;
	private RelativeLayout pop_relative;
	
	// 定时器
	private MyAnimationDrawable mAnimDarwable;
	private ChatFootView mChatFooter;
	/**
	 * Footer height taken on its first visible layout; later keyboard changes are measured against
	 * it.
	 */
	private int mHeight;//聊天栏初始高度
	/**
	 * One-shot latch: true until mHeight has been captured, and it is never set back to true.
	 */
	private boolean isClick=true;
	
	/**
	 * Participants including the local user; loadOnlinePeoples sets it before removing the user
	 * from the list, and EVENT_BZ_ONLINE_NUM sets it from arg1.
	 */
	private int totalNum;// 总人数
	/**
	 * Sum of curCoin over every dig of the current treasure; initBz resets it to 0.
	 */
	private int totalCoin;// 总金额
	private int mStamina;
	/**
	 * Seconds left on a timed prop or event effect, capped at 10 by showAnim; while it is above 0,
	 * dig errors are not shown.
	 */
	private int mFrozenTime;// 冰冻效果时长
	/**
	 * Count of each prop dug in this session, indexed by prop type value minus one, so the five
	 * slots cover type values 1 to 5.
	 */
	private int waDjNum[]=new int[5];
	/**
	 * -1 means no dig session, in which case onDestroy broadcasts nothing. 0 makes onDestroy send
	 * EVENT_BZ_END, and 1 makes it send EVENT_BZ_DISS and then EVENT_BZ_END.
	 */
	private int wbStatu=-1;// 挖宝状态：0(挖宝中),1(挖宝结束)
	private BzChatTextPopWindow mChatPopWindow;
	/**
	 * One chat bubble window per sender uid, created on that sender's first message.
	 */
	private ConcurrentCrossList<Long, BzChatTextPopWindow> mChatPopWinMap;
	private DjBuyPopWindow mBuyDjPopWin;// 购买道具
	/**
	 * Cleared by showBzError and set by initBz and showEnterWaView; while it is false, taps on
	 * pop_lay neither start nor continue digging.
	 */
	private boolean isValidBz;
	/**
	 * Set in onResume when the five-person game is already running (status 2), so startBz proceeds
	 * even though tx_stamin is hidden in that mode.
	 */
	private boolean fiveDoing = false;

	/**
	 * Queue member ids from the "_userIds_" extra; fiveQueueDefaut lists them, and an array of
	 * exactly five lets onResume start the countdown.
	 */
	private long[] the5UserIds;
	
	
	@Override
	protected String getPageTag() {
		return "挖宝界面";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// On smart-bar devices the no-title feature is requested before super.onCreate and on
		// other devices after it; in both cases it comes before setContentView, which the platform
		// requires for window features.
		if (MeizuUtil.isHaveSmartBar()) {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		// Nothing is inflated unless one of the three inputs is present; otherwise the page closes
		// at once.
		if(!handIntent()){
			finish();
			return;
		}
		
		if (!MeizuUtil.isHaveSmartBar()) {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		//5人宝藏标识
		if(mActivityType==FIVE_TREASURE_TYPE){
			// Marks the five-person screen as open before any layout exists; onPause clears the
			// mark and onResume sets it again.
			TreasureManager.getInstance().setInFiveScreen(true);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.popview_take_bz);
		
		setupKeyboardListener();
		//隐藏标题
		titleBar.setVisibility(View.GONE);
		activity=this;
		initViews();
		MessageBus.getBusFactory().register(mEventReceiver,GlobalConstant.MSG_MY_DJ_UPDATE);
		// Progress bars are filled from the "game_progress" preferences, and any missing key
		// yields 0.
		SharedPreferences sp=getSharedPreferences("game_progress", MODE_PRIVATE);
		int emp=sp.getInt("level", 0);
		int totalCoin =sp.getInt("totalCoin", 0);
		int tc=sp.getInt("staminaRatio", 0);
		progress_emp.setProgress(emp);
		progress_gold.setProgress(totalCoin);
		progress_energy.setProgress(tc);
		
		if(mActivityType==FIVE_TREASURE_TYPE){
			dialog_lay.setBackgroundResource(R.drawable.bg_bz_frame_wait);
			fiveDoing = false;
			Logger.i("treasure stat "+TreasureManager.getInstance().getFiveStatus());
			// A game already marked as started (2) keeps that state, so returning to the screen
			// during play does not reset it to the waiting state.
			if(TreasureManager.getInstance().getFiveStatus()!=2){
				TreasureManager.getInstance().setFiveStatus(0);// 默认是等待
			}
			initBzWait();
			if(mBz!=null){// 开始五人宝藏
				// Bus events are registered only when a treasure exists, so handlers for these
				// events can rely on mBz being non-null.
				MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_BZ_ONLINE_NUM,GlobalConstant.EVENT_BZ_FIVE_USER, GlobalConstant.EVENT_BZ_OVER, GlobalConstant.EVENT_RECEIVE_DJ, GlobalConstant.MSG_SQUARE_CALL_ENABLE,GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE);
				initBzDoing();
				initBz(mBz);
				// Fills the queue list at once from the5UserIds, before any server list arrives.
				fiveQueueDefaut();
			}
			// Set even before the countdown ends, so leaving the page still sends EVENT_BZ_END
			// unless back or return first resets it to -1.
			wbStatu= 0;
		}else{
			dialog_lay.setBackgroundResource(R.drawable.bg_bz_frame);
			isOnlyRob = false;
			// The checks run in order: a treasure to dig wins, then a robbery report, then a
			// finished-treasure result.
			if(mBz!=null){
				MessageBus.getBusFactory().register(mEventReceiver, GlobalConstant.EVENT_BZ_ONLINE_NUM,GlobalConstant.EVENT_BZ_OVER, GlobalConstant.EVENT_RECEIVE_DJ,GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE);
				initBzDoing();
				initBz(mBz);
			}else if(mBeRob!=null){
				isOnlyRob = true;
				showRobResult(mBeRob.isSuccess, mBeRob.srcChangeCoin, mBeRob.srcChangeStamina);
			}else if(mRobBz!=null){
				showFriendView(mRobBz.treasureUser);
			}
		}
	}
	
	/**接收更新UI消息**/
	private MessageBus.UIReceiver mEventReceiver =new MessageBus.UIReceiver(){
		@Override
		public void onReceive(MessageBus.MMessage m) {
			switch (m.what()){
			case GlobalConstant.EVENT_BZ_ONLINE_NUM:
				// Counts are taken only while digging and only for this treasure id, and the list
				// is reloaded only when the count actually changes.
				if(wbStatu==0&&mBz!=null){
					long tid =(Long) m.obj();
					if(tid==mBz.getId()){
						int num = m.arg1();
						if(totalNum!=num){
							totalNum=num;
							if(mActivityType==FIVE_TREASURE_TYPE){
								showOnlineNum(true);
								loadOnlinePeoples(true);
							}else{
								showOnlineNum(false);
								loadOnlinePeoples(false);
							}
						}
					}
				}
				break;
			case GlobalConstant.EVENT_BZ_OVER:
				TreasureResult rob=(TreasureResult) m.obj();
				if(mBz!=null&&mBz.getId()==rob.treasureId){
					// An event outcome plays an animation for event type 1; any other event type
					// only shows a tip naming the user from srcUserId, or "**人" when that user is
					// not cached.
					if(rob.isEvent && rob.eventResult!=null){
						if(rob.eventResult.eventType==1){
							String text=rob.eventHtml;
							showBzEvent(rob.eventResult,text);
						}else{
							User user=UserCache.getInstance().getById(rob.eventResult.srcUserId);
							String text=(user!=null?user.getLightName(false):"**人")+"挖宝遇到毒气，现在头还晕着呢，哈哈！";
							showDjMsg(text,true);
						}
						
					}else if(rob.treasureUser!=null&&rob.treasureUser.getId()>0){
						onBzFinished(mBz.getId(),rob.treasureUser);
					}
				}
				break;
			case GlobalConstant.EVENT_BZ_DISS:
				long tid =(Long) m.obj();
				// The five status is set to -1 before the id check, so any treasure's dismissal
				// resets the shared queue state.
				if(mActivityType==FIVE_TREASURE_TYPE){
					TreasureManager.getInstance().setFiveStatus(-1);
				}
				if(mBz!=null&&tid==mBz.getId()){
					TakeBzActivity.this.finish();
				}
				break;
				
			case GlobalConstant.EVENT_BZ_FIVE_USER:
				T33Req t33=(T33Req) m.obj();
				// This event is registered only when mBz is set, so mBz is not null here.
				if(t33.treasureId==mBz.getId()){
					loadOnlinePeoples(true);
				}
				
				// The countdown starts when five users are online or the server reports status 2,
				// and only from status 0 or -1, so a running countdown (1) or game (2) is not
				// restarted.
				if(t33.onLineUserNum==5||t33.status==2){
					if((TreasureManager.getInstance().getFiveStatus()==0)||(TreasureManager.getInstance().getFiveStatus()==-1))
						startEnoughFiveAnim();
				}
				break;
			case GlobalConstant.EVENT_RECEIVE_DJ:
				T19Req req=(T19Req) m.obj();
				// Props received from other players count only for this treasure and only while
				// digging.
				if(mBz!=null&&req.treasureId==mBz.getId()&&wbStatu==0){
					PropsType type = PropsType.getPropsType((byte)req.propsType);
					if(type==PropsType.BOMB){
						if(req.bombResult!=null){
							// A bomb that succeeded and forces a quit closes the page after 5000
							// ms; the animation below still plays in the meantime.
							if(User.y2b(req.bombResult.isSuccess)&&User.y2b(req.bombResult.isForceQuit)){
								tx_dj_tip.postDelayed(new Runnable() {
									@Override
									public void run() {
										if(mActivityType==FIVE_TREASURE_TYPE){
											TreasureManager.getInstance().setFiveStatus(-1);
										}
										TakeBzActivity.this.finish();
									}
								}, 5000);
							}
							if(doing_lay!=null&&doing_lay.isShown()){
								showAnim(R.drawable.gif_bz_boom, 0, req.propsHtml);
							}
						}
					}else if(type==PropsType.ZOMBIE){
						if(req.zombieResult!=null&&doing_lay!=null&&doing_lay.isShown()){
							// durationTime is divided by 1000 to get seconds, so 8000 becomes 8,
							// and showAnim then caps the value at 10.
							showAnim(R.drawable.gif_frozne, req.zombieResult.durationTime/1000, req.propsHtml);
						}
					}
				}
				break;
			case GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE:
				//接收消息
				if(isResumed&&m.obj() instanceof Msg){
					Msg msg=(Msg) m.obj();
					if(mChatFooter!=null&&mChatFooter.getRecvRole().getId()==msg.getConversationId()){
						showChatPopWin(msg.send_uid,msg.getContent());
					}
				}
				break;
			case GlobalConstant.MSG_MY_DJ_UPDATE:
				PropsType type=(PropsType) m.obj();
				// Each prop-count change refreshes only the widget that shows that prop, and only
				// if that widget is visible.
				if(type==PropsType.RE_ROB){
					if(def_lay.isShown()){
						showDefView();
					}
				}else if(type==PropsType.ZOMBIE||type==PropsType.BOMB){
					showDjView();
				}else if(type==PropsType.POTION){
					if(use_sta_lay!=null&&use_sta_lay.isShown()){
						showStaUseView();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys control the looping background track only while a treasure is open and the
		// voice setting is on; returning true keeps the system volume unchanged.
		if (mBz!=null&&MySetting.getInstance().isGcVoiceOn()) {
			if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
				MediaManager.getInstace(this).adjustVolume(true, R.raw.bz_bg);
			}else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
				MediaManager.getInstace(this).adjustVolume(false, R.raw.bz_bg);
			}else{
				return super.onKeyDown(keyCode, event);
			}
			return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A robbery report that arrives while the page is open replaces mBeRob; saveBzView first
		// tags the visible sections so that closeBeRobView can bring them back.
		mBeRob = (BeRobResult) intent.getSerializableExtra("_rob_");
		if(mBeRob!=null){
			saveBzView();
			showRobResult(mBeRob.isSuccess, mBeRob.srcChangeCoin, mBeRob.srcChangeStamina);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mActivityType==FIVE_TREASURE_TYPE){
			// If the game started while the page was away (status 2), the countdown is skipped and
			// the digging view is shown directly with the progress bar at 0.
			if(TreasureManager.getInstance().getFiveStatus()==2){
				fiveDoing = true;
				startFiveTreasure();
				pb_bz_total.setProgress(0);
				showDoingView();
			}
			TreasureManager.getInstance().setInFiveScreen(true);
			showOnlineNum(true);
			loadOnlinePeoples(true);
			// A full queue of five seen on resume restarts the countdown if the game has not begun
			// yet.
			if(the5UserIds!=null && the5UserIds.length==5
					&&(TreasureManager.getInstance().getFiveStatus()==0||TreasureManager.getInstance().getFiveStatus()==-1)){//人满
				startEnoughFiveAnim();
			}
		}
		// The background track resumes with the page when the voice setting is on; onPause pauses
		// it again.
		if (mBz!=null&&MySetting.getInstance().isGcVoiceOn()) {
			MediaManager.getInstace(activity.getActivity()).playMsgNotify(R.raw.bz_bg, true,true);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mActivityType==FIVE_TREASURE_TYPE){
			TreasureManager.getInstance().setInFiveScreen(false);
		}
		if (mBz!=null&&MySetting.getInstance().isGcVoiceOn()) {
			MediaManager.getInstace(activity.getActivity()).pausePlay(R.raw.bz_bg);
		}
	}

	@Override
	protected void onDestroy() {
		if(mActivityType==FIVE_TREASURE_TYPE){
			// These lists must match what onCreate registered for each type. The five-person type
			// adds EVENT_BZ_FIVE_USER and 305401974.
			MessageBus.getBusFactory().unregister(mEventReceiver,
					GlobalConstant.EVENT_BZ_ONLINE_NUM,GlobalConstant.EVENT_BZ_OVER,GlobalConstant.EVENT_BZ_FIVE_USER, GlobalConstant.MSG_MY_DJ_UPDATE, GlobalConstant.EVENT_RECEIVE_DJ,GlobalConstant.MSG_SQUARE_CALL_ENABLE,GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE);
		}else{
			MessageBus.getBusFactory().unregister(mEventReceiver,
					GlobalConstant.EVENT_BZ_ONLINE_NUM, GlobalConstant.EVENT_BZ_OVER, GlobalConstant.MSG_MY_DJ_UPDATE, GlobalConstant.EVENT_RECEIVE_DJ,GlobalConstant.EVENT_MSG_ADD_CHANGE_TREASURE);
		}
		// The list adapter and image loader are released before the dig-state broadcasts below.
		if(mListAdapter!=null){
			mListAdapter.destory();
		}
		if (mImgLoader!=null) {
			mImgLoader.destory();
		}
		// Example: leaving after a result view (wbStatu 1) sends EVENT_BZ_DISS and EVENT_BZ_END
		// for mBz's id and then refreshes the account; wbStatu is then set to -1 so the broadcasts
		// are not sent twice.
		if(wbStatu>=0){
			if(wbStatu==0){
				onBzEnd();
			}else if(wbStatu==1){
				onBzOver();
				onBzEnd();
			}
			LocalAccountManager.getInstance().updateAccountAsyn(null);
			wbStatu=-1;
		}
		if (mChatPopWindow!=null) {
			mChatPopWindow.destroy();
		}
		// The can-be-robbed flag set after a final dig ends with this page.
		TreasureManager.getInstance().setCanBeRobScreen(false);
		if(mPop!=null){
			mPop.dismiss();
			mPop=null;
		}
		super.onDestroy();
	}
	
	/**
	 * Keeps one bubble window per sender uid, each anchored on hListView; mChatPopWindow then
	 * points at the window used most recently, which is the one that layout changes and onDestroy
	 * reach.
	 */
	private void showChatPopWin(long uid, String text){
		if(mChatPopWinMap==null){
			mChatPopWinMap=new ConcurrentCrossList<Long, BzChatTextPopWindow>();
		}
		if(!mChatPopWinMap.containsKey(uid)){
			mChatPopWinMap.put(uid, new BzChatTextPopWindow(getActivity(),hListView,uid));
		}
		mChatPopWindow=mChatPopWinMap.get(uid);
		mChatPopWindow.showMsg(text);
	}
	
	private void initPopupWindow() {
		View v = getLayoutInflater().inflate(R.layout.popview_dialog_treasure, null, false);
		// The popup wraps its content, and the fourth argument makes it focusable; its only button
		// just dismisses it.
		mPop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popup_win_btn = (Button) v.findViewById(R.id.popup_win_btn);
		popup_win_text = (TextView) v.findViewById(R.id.popup_win_text);
		popup_win_text.setTextColor(getResources().getColor(R.color.black));
		popup_win_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPop.dismiss();
			}
		});
	}
	
	/**
	 * Text is set only after initPopupWindow has run, and the popup is centred over the whole
	 * window.
	 */
	private void showPopWin(String str) {
		if(popup_win_text!=null)
			popup_win_text.setText(str);
		if(mPop!=null){
			mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	private void showBuyDjPopWin(PropsType type){
		// Potions are never offered for purchase here; for other types, setBuyType returning false
		// means nothing is on sale and a toast is shown instead.
		if(type!=PropsType.POTION){
			if(mBuyDjPopWin==null)
				mBuyDjPopWin=new DjBuyPopWindow(getThis());
			if(mBuyDjPopWin.setBuyType(type)){
				mBuyDjPopWin.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}else{
				showToastInfo("暂无该道具");
			}
		}
	}
	
	/**
	 * Reuses the shared prop window in rob mode aimed at the given user; the rob outcome comes
	 * back through useProp.
	 */
	private void showDjRobPopWin(User user){
		if(mBuyDjPopWin==null)
			mBuyDjPopWin=new DjBuyPopWindow(getThis());
		mBuyDjPopWin.setRobType(this,user);
		mBuyDjPopWin.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	private void initBzWait(){
		// A ViewStub can be inflated only once and then leaves the hierarchy, so each init method
		// inflates its stub only while its root field is still null and afterwards just shows that
		// root.
		if(view_bz_wait==null){
			view_bz_wait=((ViewStub)findViewById(R.id.view_bz_wait)).inflate();
			img_wait_info=getViewById(R.id.img_wait_info);
			img_wait_bx=getViewById(R.id.img_wait_bx);
			text_wait_cancel=(TextView) getViewById(R.id.text_wait_cancel);
			text_square_call=(TextView) getViewById(R.id.text_square_call);
			img_wait_timer=(ImageView) getViewById(R.id.img_wait_timer);
			// The countdown image stays hidden until startEnoughFiveAnim begins the countdown.
			img_wait_timer.setVisibility(View.INVISIBLE);
		}
		view_bz_wait.setVisibility(View.VISIBLE);
	}
	
	private void initBzDoing(){
		if(doing_lay==null){
			doing_lay=((ViewStub)findViewById(R.id.stub_bz_doing)).inflate();
			ic_start_bz=(TextView) getViewById(R.id.ic_start_bz);
			kuang_lay=getViewById(R.id.kuang_lay);
			use_sta_lay=getViewById(R.id.use_sta_lay);
			ic_chuzi=getViewById(R.id.ic_chuzi);
			tip_lay=getViewById(R.id.tip_lay);
			tx_take_tip=(TextView) getViewById(R.id.tx_take_tip);
			tx_sta_show=(TextView) getViewById(R.id.tx_sta_show);
			tx_coin_num=(TextView) getViewById(R.id.tx_coin_num);
			tx_check_tip=(TextView) getViewById(R.id.tx_check_tip);
			tx_stamin=(TextView) getViewById(R.id.tx_stamin);
			tx_use_sta=(TextView) getViewById(R.id.tx_use_sta);
			pb_bz_total=(MHProcessBar) getViewById(R.id.pb_bz_total);
			ic_wa_dj=(ImageView) getViewById(R.id.ic_wa_dj);
			dj_lay=getViewById(R.id.dj_lay);
			dj_ice_lay=getViewById(R.id.dj_ice_lay);
			dj_boom_lay=getViewById(R.id.dj_boom_lay);
			dj_ice_num=(TextView) getViewById(R.id.dj_ice_num);
			dj_boom_num=(TextView) getViewById(R.id.dj_boom_num);
            dj_ice=(ImageView) getViewById(R.id.dj_ice);
            dj_boom=(ImageView) getViewById(R.id.dj_boom);
			tx_dj_tip=(TextView) getViewById(R.id.tx_dj_tip);
			// The prop bar stays hidden until showDjView runs when digging begins.
			batchVisible(View.GONE,  dj_lay);// 初始化  不显示道具
		}
		initTakePeople();
		// Five-person mode keeps the digging area invisible behind the wait view until
		// startFiveTreasure reveals it.
		if(mActivityType==FIVE_TREASURE_TYPE){
			doing_lay.setVisibility(View.INVISIBLE);
		}else{
			doing_lay.setVisibility(View.VISIBLE);
		}
	}

	/**挖宝多人 布局**/
	private void initTakePeople() {
		if(take_people_lay==null){
			take_people_lay=((ViewStub)findViewById(R.id.stub_bz_zw)).inflate();
			tx_people_tip=(TextView) getViewById(R.id.tx_people_tip);
			hListView=(HorizontalListView) getViewById(R.id.hListView);
			mListAdapter=new UserIconAdapter(getActivity(),hListView);
			mListAdapter.setNameShow(true);
			hListView.setAdapter(mListAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					User role=(User) parent.getItemAtPosition(position);
					// Placeholder entries (isFiveWaitNull) represent empty queue slots, so tapping
					// them opens nothing.
					if(!role.isFiveWaitNull)
						UserInfoActivity.startFriendActivity(getActivity(),role);
				}
			});
		}
		take_people_lay.setVisibility(View.VISIBLE);
	}
	
	/**挖宝币 布局**/
	private void initBzCoin(){
		// initResultView hides every section first, so only the coin section and the defense
		// prompt remain visible.
		initResultView();
		showDefView();
		if(result_c_lay==null){
			result_c_lay=((ViewStub)findViewById(R.id.stub_bz_coin)).inflate();
			tx_result_num=(TextView) getViewById(R.id.tx_result_num);
			tx_result_coin=(TextView) getViewById(R.id.tx_result_coin);
		}
		result_c_lay.setVisibility(View.VISIBLE);
	}
	
	/**挖宝实物 布局**/
	private void initBzSw(){
		initResultView();
		showDefView();
		if(result_s_lay==null){
			result_s_lay=((ViewStub)findViewById(R.id.stub_bz_sw)).inflate();
			tx_sw_desc=(TextView) getViewById(R.id.tx_sw_desc);
			ic_bz_sw=(SafeImageView) getViewById(R.id.ic_bz_sw);
			contact_lay=getViewById(R.id.contact_lay);
			btn_submit=getViewById(R.id.btn_submit);
			et_content=(EditText) getViewById(R.id.et_content);
		}
		result_s_lay.setVisibility(View.VISIBLE);
	}
	
	
	/** 被抢放抢成功布局**/
	private void initRobResult(){
		initResultView();
		tx_coin_tip.setVisibility(View.GONE);
		if(result_rob_lay==null){
			result_rob_lay=((ViewStub)findViewById(R.id.stub_bz_rob)).inflate();
			tx_tob_tip_ok=(TextView) getViewById(R.id.tx_tob_tip_ok);
			tx_tob_tip_fail=(TextView) getViewById(R.id.tx_tob_tip_fail);
			ic_rob=(ImageView) getViewById(R.id.ic_rob);
			tx_rob_result_0=(TextView) getViewById(R.id.tx_rob_result_0);
			tx_rob_result_1=(TextView) getViewById(R.id.tx_rob_result_1);
			tx_rob_result_tip=(TextView) getViewById(R.id.tx_rob_result_tip);
			btn_def_rob=(TextView) getViewById(R.id.btn_def_rob);
			tx_rob_result_list=(TextView) getViewById(R.id.tx_rob_result_list);
			btn_share_rob=(TextView) getViewById(R.id.btn_share_rob);

			btn_def_rob.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useProp(PropsType.RE_ROB,0);
				}
			});
			
			btn_share_rob.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share button is hidden so that it is not captured; the capture is posted
					// so it runs after this click returns, and the button is shown again once the
					// capture has been started.
					btn_share_rob.setVisibility(View.GONE);
					btn_share_rob.post(new Runnable() {
						@Override
						public void run() {
							AppHelper.viewImgShot(getThis(), dialog_lay, false, 
									AppHelper.getAppFiledImgFile(System.currentTimeMillis()+".png").getAbsolutePath(),
									new UINotifyListener<String>() {
										@Override
										protected void onSucceed(String filePath) {
											ShareActivity.startBzRobActivity(getActivity(), filePath,"宝藏挖宝","宝藏打劫啦！");
										}
							});
							btn_share_rob.setVisibility(View.VISIBLE);
						}
					});
					
				}
			});
			
		}
		result_rob_lay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Two cases: when mBeRob is set, the user was robbed and one of four texts is chosen by rob
	 * success and by whether a defense card was used for that treasure and reliveSeq; otherwise
	 * this reports the user's own rob attempt against the User tagged on tx_hunt_name by
	 * showFriendView.
	 */
	private void showRobResult(boolean isSuccess, int changeCoin, int changeStamina){
		initRobResult();
		initRobView();
		
		if(mChatFooter!=null){
			mChatFooter.setVisibility(View.GONE);
		}
		if(mActivityType==FIVE_TREASURE_TYPE&&view_bz_wait!=null&&view_bz_wait.getVisibility()==View.VISIBLE){
			view_bz_wait.setVisibility(View.GONE);
		}
		if(take_people_lay!=null){
			take_people_lay.setVisibility(View.GONE);
		}
		// The robber's name falls back to an empty string when the user is not in the cache.
		if(mBeRob!=null){
			//自己被抢
			User one=UserCache.getInstance()._get(mBeRob.srcUserId);
			String name="";
			if(one!=null){
				name=one.getLightName(false);
			}
			if(!mBeRob.isSuccess){
				if(TreasureManager.getInstance().isUseDefProp(mBeRob.treasureId,mBeRob.reliveSeq)){
					//使用了防打劫成功
					tx_tob_tip_ok.setVisibility(View.VISIBLE);
					tx_rob_result_tip.setVisibility(View.VISIBLE);
					tx_tob_tip_ok.setText("我可是请了保镖的！");
					
					ic_rob.setImageResource(R.drawable.ic_be_rob_hfail);
					SpanEditText.spanText(tx_rob_result_0,name+"打劫你未遂！");
					tx_rob_result_tip.setText("你是天才，用防打劫卡提升了90%防御力！");
				}else{
					//没有使用防打劫 打劫不成功
					tx_tob_tip_ok.setVisibility(View.VISIBLE);
					tx_rob_result_1.setVisibility(View.VISIBLE);
					btn_def_rob.setVisibility(View.VISIBLE);
					btn_def_rob.setEnabled(true);
					btn_def_rob.setText("防打劫");
					
					tx_tob_tip_ok.setText("幸运女神眷顾我！");
					ic_rob.setImageResource(R.drawable.ic_be_rob_nfail);
					SpanEditText.spanText(tx_rob_result_0,name+"打劫你未遂！");
					tx_rob_result_1.setText("小心驶得万年船，使用防打劫卡！");
				}
			}else{
				// 打劫成功
				if(TreasureManager.getInstance().isUseDefProp(mBeRob.treasureId,mBeRob.reliveSeq)){
					// 使用了防打劫 抗打劫失败了
					tx_tob_tip_ok.setVisibility(View.VISIBLE);
					tx_rob_result_tip.setVisibility(View.VISIBLE);
					
					tx_tob_tip_ok.setText("受点皮外伤。。。");
					ic_rob.setImageResource(R.drawable.ic_be_rob_hok);
					SpanEditText.spanText(tx_rob_result_0,"你被"+name+"打劫了,损失"+
												BeRobResult.makeRedString(Math.abs(mBeRob.srcChangeCoin))+"金币");
					tx_rob_result_tip.setText("虽然你已使用防打劫卡，但贼人悍勇，防不胜防啊！");
				}else{
					//没有使用防打劫 打劫成功
					tx_tob_tip_ok.setVisibility(View.VISIBLE);
					tx_rob_result_tip.setVisibility(View.VISIBLE);
					btn_def_rob.setVisibility(View.VISIBLE);
					btn_def_rob.setEnabled(true);
					btn_def_rob.setText("防打劫");
					
					tx_tob_tip_ok.setText("你被打劫了！");
					ic_rob.setImageResource(R.drawable.ic_be_rob_nok);
					SpanEditText.spanText(tx_rob_result_0,"你被"+name+"打劫了,损失"+
							BeRobResult.makeRedString(Math.abs(mBeRob.srcChangeCoin))+"金币");
					tx_rob_result_tip.setText("吃一堑长一智，赶紧使用防打劫卡！");
				}
			}
			
			// The prop history for this treasure and reliveSeq is shown only when TreasureManager
			// has one.
			String list = TreasureManager.getInstance().getPropResult(mBeRob.treasureId, mBeRob.reliveSeq);
			if(list!=null){
				tx_rob_result_list.setVisibility(View.VISIBLE);
				SpanEditText.spanText(tx_rob_result_list, list);
			}
			
		}else{
			//他人被抢或者自己抢没抢到
			User one=(User) tx_hunt_name.getTag();
			if(isSuccess){
				tx_tob_tip_ok.setVisibility(View.VISIBLE);
				tx_rob_result_1.setVisibility(View.VISIBLE);
				btn_share_rob.setVisibility(View.VISIBLE);
			    tx_tob_tip_ok.setText("打劫成功！");
			    ic_rob.setImageResource(R.drawable.ic_rob_ok);
			    tx_rob_result_0.setText("人品大爆发啊！");
			    String text = "抢到" + one.getLightName(false) + "的"
						+ BeRobResult.makeRedString(changeCoin) + " 个金币";
			    SpanEditText.spanText(tx_rob_result_1, text);
			}else{
				tx_tob_tip_fail.setVisibility(View.VISIBLE);
				tx_tob_tip_fail.setText("打劫失败！");
				// A failed rob with no losses shows the let-off image. Otherwise each negative
				// change is appended: for example, changeCoin -20 and changeStamina 0 add only ",
				// lost 20 coins".
				if(changeCoin>=0&&changeStamina>=0){
					ic_rob.setImageResource(R.drawable.ic_bz_rob_let);
					tx_rob_result_0.setText("哼！这次先放你一马。");
				}else{
					ic_rob.setImageResource(R.drawable.ic_rob_fail);
					tx_rob_result_0.setText("偷鸡不成蚀把米！");
					String text="打劫" + BeRobResult.makeRedString(one.getDisplayName()) + "失败";
					if (changeCoin < 0) {
						text+="，损失了[coin]" + BeRobResult.makeRedString(Math.abs(changeCoin)) + " 个金币";
					}
					if (changeStamina < 0) {
						text+= "，损失了[stamina]" +BeRobResult.makeRedString(Math.abs(changeStamina)) + " 点体力";
					}
					tx_rob_result_1.setVisibility(View.VISIBLE);
					SpanEditText.spanText(tx_rob_result_1, text);
				}
			}
		}
	}
	
	/**
	 * Resets every optional rob widget, so that a previous result's texts and buttons do not
	 * remain visible in the next one.
	 */
	private void initRobView(){
		batchVisible(View.GONE,tx_tob_tip_ok,tx_tob_tip_fail,tx_rob_result_1,tx_rob_result_tip,btn_def_rob,btn_share_rob,tx_rob_result_list);
	}
	
	/**道具效果  **/
	private void initAnim(){
		// Geometry is taken once, on first inflate, from kuang_lay's window position and height,
		// so kuang_lay must already be laid out by then.
		if(result_anim_lay==null){
			result_anim_lay=((ViewStub)findViewById(R.id.stub_bz_anim)).inflate();
			anim_lay=getViewById(R.id.anim_lay);
			gif_lay=getViewById(R.id.gif_lay);
			tx_time=(TextView) getViewById(R.id.tx_time);
			ic_anim=(GifImageView) getViewById(R.id.ic_anim);
			tx_anim_result=(TextView) getViewById(R.id.tx_anim_result);
			tx_anim_result.setMovementMethod(ScrollingMovementMethod.getInstance());
			ic_anim.setForever(false);
			result_anim_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the overlay counts as a dig only when no timed effect is tagged on
					// ic_anim; effects such as freezing, gas or events block digging until the
					// overlay is hidden.
					if(ic_anim.getTag()==null){
						pop_lay.performClick();
					}
				}
			});
			
			GifDrawable.OnGifFinishListener listener = new GifDrawable.OnGifFinishListener() {
				@Override
				public void onGifFinish() {
					onEndAnim(false);
				}
			};
			ic_anim.setAnimListener(listener);
			//根据 kuang_lay 的位置设置动画初始 y 值
			int[] loc = new int[2];
			kuang_lay.getLocationInWindow(loc);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) anim_lay.getLayoutParams();
			mAnimOrinY = loc[1]-getResources().getDimensionPixelSize(R.dimen.TakeBzActivity1);
			lp.topMargin = mAnimOrinY;
			anim_lay.setLayoutParams(lp);
			
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) gif_lay.getLayoutParams();
			lp1.height = kuang_lay.getHeight();
			gif_lay.setLayoutParams(lp1);
		}
		result_anim_lay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resting y of the effect layout; the bomb drop animates back to it.
	 */
	private int mAnimOrinY = 0;
	
	/**
	 * Runs when the GIF finishes (update false) or when called by the gas timer (update true).
	 * With a positive mFrozenTime it counts down each second and hides the overlay when the
	 * countdown ends; otherwise the overlay is hidden after 2000 ms.
	 */
	private void onEndAnim(boolean update){
		// Gas clears tx_time's tag, so its GIF end does nothing and only the delayed call with
		// update true continues.
		if(tx_time.getTag()!=null || update){//下一次动画回调
			if(mFrozenTime>0){
				tx_time.setVisibility(View.VISIBLE);
				tx_time.setText(""+mFrozenTime);
				TimerManager.ITimerTask timer=new TimerManager.ITimerTask(mFrozenTime) {
					@Override
					public void onTime(int time) {
						tx_time.setText(""+time);
					}
					@Override
					public void onOver() {
						super.onOver();
						// Resetting to 0 is what lets dig errors be shown as toasts again.
						mFrozenTime=0;
						result_anim_lay.setVisibility(View.GONE);
						tx_time.setVisibility(View.GONE);
					}
				};
				timer.add();
			}else{
				tx_time.setVisibility(View.GONE);
				result_anim_lay.postDelayed(new Runnable() {
					@Override
					public void run() {
						result_anim_lay.setVisibility(View.GONE);
					}
				}, 2000);
			}
		}
	}
	
	/**
	 * Example: freezing for 15 s stores mFrozenTime 10; gas gets 5, and event type 1 gets -1,
	 * which stays -1 and so only hides after 2 s. Any nonzero frozenTime tags ic_anim, which
	 * blocks digging through the overlay; bombs pass 0 and leave the tag null.
	 */
	private void showAnim(int gifId,int frozenTime,String text){
		initAnim();
		mFrozenTime=frozenTime<10?frozenTime:10;
		tx_anim_result.setVisibility(View.GONE);
		ic_anim.setImageResource(gifId);
		ic_anim.setTag(frozenTime!=0?Integer.valueOf(frozenTime):null);
		tx_time.setTag(Integer.valueOf(mFrozenTime));
		// Text containing "font" is treated as HTML; any other text goes through the span markup,
		// such as [coin]. The bomb text is shown only when its drop animation ends.
		if(text!=null&&!TextUtils.isEmpty(text.toString())){
			if(text.toString().contains("font")){
				tx_anim_result.setText(Html.fromHtml(text.toString()));
			}else{
				SpanEditText.spanText(tx_anim_result, text.toString());
			}
			if(gifId!=R.drawable.gif_bz_boom)
				tx_anim_result.setVisibility(View.VISIBLE);
		}
		
		int voiceRid=0;
		switch (gifId) {
		case R.drawable.gif_gas:
			voiceRid=R.raw.bz_gas;
			tx_time.setTag(null);
			tx_time.postDelayed(new Runnable() {
				@Override
				public void run() {
					onEndAnim(true);
				}
			}, 2000);
			break;

		case R.drawable.gif_tf:
			voiceRid=R.raw.bz_tf;
			break;
				
		case R.drawable.gif_frozne:
			voiceRid=R.raw.bz_ice;
			break;
			
		case R.drawable.gif_bz_boom:
			// Built once: anim_lay drops to center_lay's top in 100 ms and returns to mAnimOrinY
			// in 100 ms, and the boom sound plays at the end.
			if(animatorSet==null){
				animatorSet = new AnimatorSet();
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(anim_lay, "y", center_lay.getTop());
				anim1.setDuration(100);
				anim1.addListener(new AnimatorListenerAdapter() {
				    @Override
					public void onAnimationEnd(Animator animation) {
				    	anim_lay.setVisibility(View.VISIBLE);
				    }
				});
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(anim_lay, "y", mAnimOrinY);
				anim2.setDuration(100);
				anim2.addListener(new AnimatorListenerAdapter() {
				    @Override
					public void onAnimationEnd(Animator animation) {
				    	MediaManager.getInstace(getActivity()).playMsgNotify(R.raw.bz_boom);
				    	tx_anim_result.setVisibility(View.VISIBLE);
				    }
				});
				animatorSet.playSequentially(anim1,anim2);
				
			}
			// 先隐藏，在下一帧播放动画集合
			anim_lay.setVisibility(View.GONE);
			anim_lay.post(new Runnable() {
				@Override
				public void run() {
					animatorSet.start();
				}
			});
			
			break;
		default:
			break;
		}
		// Bombs leave voiceRid at 0 because their sound comes from the animator listener instead.
		if(voiceRid>0)
			MediaManager.getInstace(getActivity()).playMsgNotify(voiceRid);
	}
	
	/**
	 * The [color#…#…] and [def] tokens are span markup interpreted by SpanEditText; the number is
	 * the user's count of defense cards.
	 */
	private void showDefView(){
		def_lay.setVisibility(View.VISIBLE);
		int num=LocalAccountManager.getInstance().getPropNum(PropsType.RE_ROB);
		String text="[color#85847A#有人虎视眈眈,赶紧使用] [color#33cccc#防打劫卡][color#85847A#(] [def] "+Role.getRedName(""+num,false)+" [color#85847A#)]";
		SpanEditText.spanText(tx_def_tip,text);
	}
	
	/**挖宝好友 布局**/
	private void initBzFriend(){
		initResultView();
		if(result_f_lay==null){
			result_f_lay=((ViewStub)findViewById(R.id.stub_bz_friend)).inflate();
			ic_advater=(RoleImageView) getViewById(R.id.ic_advater);
			tx_hunt_name=(TextView) getViewById(R.id.tx_hunt_name);
			tx_winner=(TextView) getViewById(R.id.tx_winner);
			tx_tip_result=(TextView) getViewById(R.id.tx_tip_result);
			btn_contact_ta=(TextView) getViewById(R.id.btn_contact_ta);
			btn_contact_ta.setOnClickListener(this);
			getViewById(R.id.btn_rob_ta).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no mRobBz, the winner came from a live game and can always be targeted;
					// a cached result must still pass isValid, and once it has expired the button
					// is disabled.
					if(mRobBz==null){
						showDjRobPopWin((User) tx_hunt_name.getTag());
					}else{
						if(mRobBz.isValid()) {
							showDjRobPopWin((User) tx_hunt_name.getTag());
						}else{
							showToastInfo("60s过去了，已经没机会打劫了");
							view.setEnabled(false);
						}
					}
				}
			});
		}
		result_f_lay.setVisibility(View.VISIBLE);
	}
	
	private void initViews() {
		center_lay=getViewById(R.id.center_lay);
		tx_coin_tip=(TextView) getViewById(R.id.tx_coin_tip);
		pop_lay=getViewById(R.id.pop_lay);
		loading_lay=getViewById(R.id.loading_lay);
		def_lay=getViewById(R.id.def_lay);
		tx_def_tip=(TextView) getViewById(R.id.tx_def_tip);
		btn_def=(TextView) getViewById(R.id.btn_def);
		dialog_lay=getViewById(R.id.dialog_lay);

		progress_emp=(ProgressView) getViewById(R.id.progress_emp);
		progress_gold=(ProgressView) getViewById(R.id.progress_gold);
		progress_energy=(ProgressView) getViewById(R.id.progress_energy);
		pop_relative=(RelativeLayout) getViewById(R.id.pop_relative);
		
		initPopupWindow();
	}
	
	/**初始化聊天*/
	public void initChatFootView() {
		// isFirst makes sure the two layout listeners are added only once, however many times this
		// method runs.
		boolean isFirst = mChatFooter == null;
		if (mChatFooter == null) {
			mChatFooter=(ChatFootView) ((ViewStub)findViewById(R.id.stub_bz_chatfoot)).inflate();
			mChatFooter.setBzMode();
		}
		// The footer shows at once only in five-person mode; in the normal flow showDoingView
		// reveals it when digging begins.
		if(mActivityType==FIVE_TREASURE_TYPE){
			mChatFooter.setVisibility(View.VISIBLE);
		}else{
			mChatFooter.setVisibility(View.GONE);
		}
		// Binds chat to a group built from mBz's info, so mBz must be non-null when this runs.
		mChatFooter.setRole(LocalAccountManager.getInstance().getLoggedAccountRole(),new BzGroup(mBz.mBzInfo),this);
		
		if (isFirst) {
		// Any relayout of pop_lay lets the current chat bubble reposition itself.
		pop_lay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(mChatPopWindow!=null)
					mChatPopWindow.onWinSizeChange();
			}
		});
		
		//监控键盘高度
		mChatFooter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams  lp=(LinearLayout.LayoutParams) pop_relative.getLayoutParams();
				if (mChatFooter.getVisibility() ==View.VISIBLE) {
					if (isClick) {
						mHeight=mChatFooter.getHeight();
						isClick=false;
					}
					// The footer height is taken once, on the first layout while it is visible,
					// and isClick then stays false. Later height changes move pop_relative by the
					// difference. For example, a footer that grows from 120 to 420 px when the
					// keyboard opens gives topMargin -300.
					// A new layout is asked for only when the margin changes; asking on every pass
					// would relayout without end.
					if (lp.topMargin != mHeight - mChatFooter.getHeight()) {
						lp.topMargin = mHeight - mChatFooter.getHeight();
						pop_relative.requestLayout();
					}
				}
			}
		});
		}
	}
	
	/**初始化宝藏**/
	public void initBz(Treasure one){
		// Resets the per-treasure state, then runs the checks in order: stamina, network, visitor
		// account, distance. Any failure calls showBzError, which clears isValidBz; passing all of
		// them calls showBzOK, which enables taps and chat.
		mBz=one;
		wbStatu=-1;
		totalCoin=0;
		isValidBz=true;
		batchVisible(View.GONE,pb_bz_total,tx_coin_tip,tx_take_tip,ic_chuzi,take_people_lay);
		if(mActivityType==FIVE_TREASURE_TYPE){
			batchVisible(View.GONE,doing_lay,tip_lay,tx_check_tip);
			batchVisible(View.VISIBLE,take_people_lay);
		}else{
			batchVisible(View.VISIBLE,doing_lay,tip_lay,tx_check_tip);
		}
		int sta=LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
		if(sta<=0) {// 体力值不足
            // A five-person game that has already started keeps its layout even at zero stamina
            // and goes on to the network checks.
            if(!(mActivityType==FIVE_TREASURE_TYPE&&TreasureManager.getInstance().getFiveStatus()==2)) {// 五人宝藏开始布局不改变
				ic_start_bz.setText("你猜宝藏在哪里");
				ic_start_bz.setBackgroundResource(R.drawable.bg_kuang_tittle);
				ic_start_bz.setPadding(20, 10, 20, 10);
				ic_start_bz.setGravity(Gravity.CENTER_HORIZONTAL);
				take_people_lay.setVisibility(View.GONE);
				ic_start_bz.setTextColor(getResources().getColor(R.color.crop__selector_focused));
				String count = LocalAccountManager.getInstance().getLoggedAccountRole().getStaminaTimeStr();
				showBzError("体力值耗光了,"+(count!=null?(count+"后才能恢复哦！"):"请等待恢复！"));
				use_sta_lay.setVisibility(View.VISIBLE);
				tx_stamin.setVisibility(View.GONE);
				showStaUseView();
				// Returns early, so neither the network nor the distance checks run, and the
				// potion prompt is the only way forward.
				return;
			}
        }else{
			String text="今天还可以挖宝 "+BeRobResult.makeRedString(sta)+"次";
			SpanEditText.spanText(tx_stamin, text);
			tx_stamin.setVisibility(View.VISIBLE);
		}
		
		if(!NetworkStateReceiver.isNetEnable()){
			showBzError("网络不给力，请检查网络！");
		}else if(LocalAccountManager.getInstance().isVisistor()){
			showBzError("您还未登录，不能挖宝哦！");
			tx_stamin.setVisibility(View.GONE);
		}else if(mBz.mBzInfo.operateRange>0){
			UserPos uPos=LocalAccountManager.getInstance().getLoggedAccountRole().getUserPos();
			if(uPos!=null){
				// operateRange and dist are compared directly: for example, with operateRange 500
				// and dist 730 the distance error is shown, while dist 480 passes.
				float dist=LocationUtil.getDistance(uPos.latitude, uPos.longitude, mBz.mBzInfo.latitude.floatValue(), mBz.mBzInfo.longitude.floatValue());
				if(dist>mBz.mBzInfo.operateRange){
					showBzError("要求到达"+LocationUtil.getDistanceStr2(mBz.mBzInfo.operateRange)+"范围内才可以挖宝<br/>当前距离宝藏 <font color='#d82600'>"+LocationUtil.getDistanceStr2(dist)+"</font>");
				}else{
					showBzOK("");
				}
			}else{
				showBzError("定位后才可挖宝！");
			}
		}else{
			showBzOK("");
		}
	}
	
	/**
	 * Switches the screen into the digging state and sets wbStatu to 0; it is called after a
	 * successful start and after the five-person countdown.
	 */
	private void showDoingView(){
		tx_check_tip.setText("");
		tx_stamin.setText("");
		tx_stamin.setVisibility(View.GONE);
		tip_lay.setVisibility(View.GONE);
		if(mChatFooter!=null&&(mChatFooter.getVisibility()==View.INVISIBLE||mChatFooter.getVisibility()==View.GONE)){
			mChatFooter.setVisibility(View.VISIBLE);// 底部软键盘显示
		}
		take_people_lay.setVisibility(View.VISIBLE);// 显示参加人数布局
		pb_bz_total.setVisibility(View.VISIBLE);
		ic_chuzi.setVisibility(View.VISIBLE);
		if(mActivityType==FIVE_TREASURE_TYPE){
			showOnlineNum(true);// 显示人数状态
			loadOnlinePeoples(true);// 加载头像列表
		}else{
			showOnlineNum(false);// 显示人数状态
			loadOnlinePeoples(false);// 加载头像列表
		}
		showDjView();
		wbStatu=0;//挖宝中
		ic_start_bz.setVisibility(View.GONE);
	}
	
	private void showDjView(){
		// Does nothing until the digging stub has been inflated. Counts and icons follow the
		// user's freeze and bomb cards, and the click listeners are replaced on every call.
		if(dj_lay!=null){
			if(!dj_lay.isShown())
				dj_lay.setVisibility(View.VISIBLE);
			int iceNum=LocalAccountManager.getInstance().getPropNum(PropsType.ZOMBIE);
			int boomNum=LocalAccountManager.getInstance().getPropNum(PropsType.BOMB);
			dj_ice_num.setText(""+iceNum);
			dj_ice.setImageResource(iceNum>0?R.drawable.ic_ice_enable:R.drawable.ic_ice_unable);
			dj_ice_num.setTextColor(getResources().getColor(iceNum>0?R.color.tx_bz_kf:R.color.tx_bz_unable));
			dj_boom_num.setText(""+boomNum);
			dj_boom.setImageResource(boomNum>0?R.drawable.ic_boom_enable:R.drawable.ic_boom_unable);
			dj_boom_num.setTextColor(getResources().getColor(boomNum>0?R.color.tx_bz_kf:R.color.tx_bz_unable));
			
			dj_ice_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useProp(PropsType.ZOMBIE,0);
				}
			});
			
			dj_boom_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useProp(PropsType.BOMB,0);
				}
			});
		}
	}
	
	/**
	 * coin 0 or above floats "+coin" for 1 s, and coin above 0 also plays the coin sound; -1 skips
	 * both and only rebuilds the summary line, as after finding a prop.
	 */
	private void showWaCoinView(int coin){
		StringBuilder text=new StringBuilder();
		boolean have=false;
		if(!tx_take_tip.isShown())
			tx_take_tip.setVisibility(View.VISIBLE);
		if(coin>=0){
			tx_coin_num.setVisibility(View.VISIBLE);
			tx_coin_num.setText("+"+coin);
			tx_coin_num.postDelayed(new Runnable() {
				@Override
				public void run() {
					tx_coin_num.setVisibility(View.GONE);
				}
			}, 1000);
		}
		if(coin>0){
			tx_coin_tip.setVisibility(View.GONE);
			if (MySetting.getInstance().isGcVoiceOn()) {
				MediaManager.getInstace(activity.getActivity()).playMsgNotify(R.raw.bz_coin,true);
			}
		}
		
		text.append("已经挖到");
		if(totalCoin>0){
			text.append("金币[coin]"+BeRobResult.makeRedString(totalCoin)+"个");
			have=true;
		}
		
		// 道具类型值从 1 开始，与 waDjNum 的下标依次对应
		byte propsTypeValue=1;
		String name="";
		String icon="";
		for (int i : waDjNum) {
			if(i>0){
				PropsType type = PropsType.getPropsType(propsTypeValue);
				if(type==PropsType.BOMB){
					name="炸弹卡";
					icon="[boom]";
				}else if(type==PropsType.POTION){
					name="体力药水";
					icon="[stamina]";
				}else if(type==PropsType.ROB){
					name="打劫卡";
					icon="[rob]";
				}else if(type==PropsType.RE_ROB){
					name="防打劫卡";
					icon="[def]";
				}else if(type==PropsType.ZOMBIE){
					name="冰冻卡";
					icon="[ice]";
				}
				// A comma is added only when something has already been written, so the first item
				// has none.
				if(have)
					text.append(",");
				text.append(name+icon+(i+"个"));
				have=true;
			}
			propsTypeValue++;
		}
		// If nothing has been found yet, the tip keeps its earlier text.
		if(have)
			SpanEditText.spanText(tx_take_tip, text.toString());
	}
	
	private void showDjAnim(PropsType type){
		int rid=0;
		if(type==PropsType.BOMB){
			rid=R.drawable.ic_wa_boom;
		}else if(type==PropsType.POTION){
			rid=R.drawable.ic_wa_sta;
		}else if(type==PropsType.ROB){
			rid=R.drawable.ic_wa_rob;
		}else if(type==PropsType.RE_ROB){
			rid=R.drawable.ic_wa_def;
		}else if(type==PropsType.ZOMBIE){
			rid=R.drawable.ic_wa_ice;			
		}
		ic_wa_dj.setImageResource(rid);
		
		// Built once, with kuang_lay's height read on first use. The icon grows from scale 0.2
		// while rising, then shrinks after a 500 ms pause; setDuration(2000) on the set applies
		// that duration to each child animation.
		if(djAnimSet==null){
			djAnimSet = new AnimatorSet();
			djAnimSet.setDuration(2000);
			djAnimSet.addListener(new AnimatorListenerAdapter() {
			    @Override
				public void onAnimationEnd(Animator animation) {
			    	ic_wa_dj.setVisibility(View.GONE);
			    }
			});
			AnimatorSet asinSet=new AnimatorSet();
			ObjectAnimator ani1=ObjectAnimator.ofFloat(ic_wa_dj, "scaleY", 0.2f,1);
			ObjectAnimator ani2=ObjectAnimator.ofFloat(ic_wa_dj, "scaleX", 0.2f,1);
			ObjectAnimator ani3=ObjectAnimator.ofFloat(ic_wa_dj, "alpha", 0.5f,1);
			ObjectAnimator ani4=ObjectAnimator.ofFloat(ic_wa_dj, "translationY", (kuang_lay.getHeight()),(kuang_lay.getHeight()-getResources().getDimensionPixelSize(R.dimen.TakeBzActivity2)));
			asinSet.playTogether(ani1,ani2,ani3,ani4);
			
			AnimatorSet aoutSet=new AnimatorSet();
			aoutSet.setStartDelay(500);
			ObjectAnimator ani5=ObjectAnimator.ofFloat(ic_wa_dj, "scaleX", 1f,0.2f);
			ObjectAnimator ani6=ObjectAnimator.ofFloat(ic_wa_dj, "scaleY", 1f,0.2f);
			ObjectAnimator ani7=ObjectAnimator.ofFloat(ic_wa_dj, "alpha", 1f,0.5f);
			ObjectAnimator ani8=ObjectAnimator.ofFloat(ic_wa_dj, "translationY", (kuang_lay.getHeight())-getResources().getDimensionPixelSize(R.dimen.TakeBzActivity2),getResources().getDimensionPixelSize(R.dimen.TakeBzActivity3));
			aoutSet.playTogether(ani5,ani6,ani7,ani8);
			djAnimSet.playSequentially(asinSet, aoutSet);
		}
		ic_wa_dj.setVisibility(View.VISIBLE);
		// Resets the starting y every time, because the set leaves the icon at its final
		// translation.
		ViewHelper.setY(ic_wa_dj, kuang_lay.getHeight());
		djAnimSet.start();
		
	}
	
	
	/**宝藏打完，无好友显示**/
	private void showBzView(int onceMax){
		mChatFooter.setVisibility(View.GONE);
		take_people_lay.setVisibility(View.GONE);
		initBzCoin();
		showStaticView();
		tx_result_num.setVisibility(View.VISIBLE);
		tx_result_num.setText(totalNum>1?String.format("恭喜你从%1$d人中脱颖而出",totalNum):"恭喜你挖得最后大宝藏");
		String text="获得最大宝箱[coinB]"+onceMax+"金币";
		SpanEditText.spanText(tx_result_coin, text);
		if(MySetting.getInstance().isGcVoiceOn()){
			MediaManager.getInstace(activity.getActivity()).playMsgNotify(R.raw.bz_max);
		}
		wbStatu=1;
	}
		
	/**
	 * Acts only for this treasure, a hunter with an id above 0 and an active dig (wbStatu 0), so a
	 * result view already on screen is not replaced. Reads mBz, so mBz must be set.
	 */
	public void onBzFinished(long tid, User hunter) {
		if (tid == mBz.mBzInfo.treasureId.longValue()) {
			if (hunter != null && hunter.getId()>0) {
				if(wbStatu==0)
					showFriendView(hunter);
			}
		}
	}
	
	/**
	 * Shows the winner's avatar and name and tags the User on tx_hunt_name and btn_contact_ta for
	 * the rob and contact buttons. The text depends on friendship; when mBz is set, the result is
	 * cached in TreasureManager for later robbing.
	 */
	private void showFriendView(User hunt){
		initFriendView();
		
		if(mChatFooter!=null){
			mChatFooter.setVisibility(View.GONE);
		}
		if(take_people_lay!=null){
			take_people_lay.setVisibility(View.GONE);
		}
		if(mActivityType==FIVE_TREASURE_TYPE&&view_bz_wait!=null&&view_bz_wait.getVisibility()==View.VISIBLE){
			view_bz_wait.setVisibility(View.GONE);
		}
		if(hunt!=null){
			// 显示抢到宝藏者的头像和信息
			if(mImgLoader==null)
					mImgLoader = new FiledImgLoader(pop_lay);
			ic_advater.setBigFrame();
			ic_advater.setRole(mImgLoader, hunt,true,false);
			
			tx_hunt_name.setText(hunt.getDisplayName());
			tx_hunt_name.setTag(hunt);
			
			// 显示谁抢到宝藏消息条
			String text="";
			if(hunt!=null){
				
				if(UserMapCache.getInstance().isFriend(hunt.getId())){
					text="很遗憾,\n你的好友抢到了最后大宝藏";
					btn_contact_ta.setText("发消息");
					btn_contact_ta.setTag(hunt);
					tx_tip_result.setText("恭喜一下TA");
				}else{
					text="很遗憾,\n最终的大宝藏被TA抢去了";
					btn_contact_ta.setText("加好友");
					btn_contact_ta.setTag(hunt);
					tx_tip_result.setText("和土豪做朋友");
				}
				tx_winner.setText(text);
				tx_winner.setVisibility(View.VISIBLE);
				
				if(mBz!=null){
					TreasureResult one=new TreasureResult();
					one.treasureId=mBz.mBzInfo.treasureId;
					one.reliveSeq = mBz.mBzInfo.reliveSeq;
					one.treasureUser=hunt;
					one.isEvent=false;
					TreasureManager.getInstance().cacheFinishBz(one);
				}
			}else{
				tx_winner.setVisibility(View.GONE);
			}
			
			final User one=hunt;
			ic_advater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击头像
					UserInfoActivity.startFriendActivity(v.getContext(),one);
				}
			});
		}else{
			Logger.d( "onBzFinished = null");
		}
	}
	
	/**
	 * Marks the session finished (wbStatu 1), so onDestroy broadcasts EVENT_BZ_DISS as well.
	 */
	private void initFriendView(){
		initBzFriend();
		showStaticView();
		wbStatu=1;
	}
	
	
	
	/**
	 * Physical-prize view: a bound phone number pre-fills the contact field. Submit accepts only
	 * an email, mobile number or QQ number, and the page closes after the server accepts it.
	 * wbStatu 1 together with the visible contact_lay makes finishBz ask before leaving.
	 */
	private void showSwView(long swFid,String desc,String url){
		initBzSw();
		showStaticView();
		mChatFooter.setVisibility(View.GONE);
		take_people_lay.setVisibility(View.GONE);
		if(mImgLoader==null)
			mImgLoader=new FiledImgLoader(pop_lay);
		tx_sw_desc.setText("["+desc+"]");
		ic_bz_sw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImagePopWindow pop=new ImagePopWindow(activity.getActivity());
				pop.setImageFiled(swFid,0,R.drawable.ic_pic,null,true);
				pop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
			}
		});
		if(LocalAccountManager.getInstance().getLoggedAccountRole().isBindPhone())
			et_content.setText(LocalAccountManager.getInstance().getLoggedAccountRole().getPhone());
		mImgLoader.loadImage(new FiledImgLoader.FiledImager(swFid, ic_bz_sw, getResources().getDimensionPixelSize(R.dimen.activity_take_bz_filed_img_loader_require_size), 0));
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String contact=et_content.getText().toString();
				if (Utils.Valider.isEmail(contact)||Utils.Valider.isMobileNO(contact)||Utils.Valider.isQQ(contact)) {
					SystemAPI.submitBzContact(mBz.getId(),mBz.mBzInfo.reliveSeq, contact, new UINotifyListener<Boolean>(){
						@Override
						protected void onSucceed(Boolean object) {
							activity.showToastInfo("提交成功");
							finish();
						}
						@Override
						protected void onError(Object object) {
							activity.showToastInfo(object.toString());
						}
					});
				}else{
					activity.showToastInfo("请输入正确的格式");
				}
			}
		});
		wbStatu=1;
	}
	
	private void showStaticView(){
		// With no coins dug the tip is hidden, so a result view never shows a zero total.
		if(totalCoin==0){
			tx_coin_tip.setVisibility(View.GONE);
		}else{
			if(!tx_coin_tip.isShown())
				tx_coin_tip.setVisibility(View.VISIBLE);
			String text="此处宝藏共挖得 [coin] "+BeRobResult.makeRedString(totalCoin)+" 金币";
			SpanEditText.spanText(tx_coin_tip, text);
		}
	}
	
	private void initResultView(){
		// Hides every section before one is shown, so at most one result section ends up visible.
		batchVisible(View.GONE,result_rob_lay,doing_lay,result_f_lay,result_c_lay,result_s_lay,def_lay,result_anim_lay);
	}
	
	private void showBzError(String text){
		// The text can carry HTML, as in the distance error's <br/> and <font> tags.
		tx_check_tip.setText(Html.fromHtml(text));
		isValidBz=false;
	}
	
	private void showBzOK(String text){
		// Registering this activity as pop_lay's click listener is what turns taps into start and
		// dig actions.
		pop_lay.setOnClickListener(this);
		tx_check_tip.setText(text);
		initChatFootView();
	}
	
	/**
	 * Reached after a potion or a coin-for-stamina exchange succeeds; it re-validates the treasure
	 * and shows the new stamina count.
	 */
	private void showEnterWaView(){
		isValidBz=true;
		use_sta_lay.setVisibility(View.GONE);
		showBzOK("");
		int num=LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
		SpanEditText.spanText(tx_stamin, "今天还可以挖宝 "+BeRobResult.makeRedString(num)+" 次");
		tx_stamin.setVisibility(View.VISIBLE);
	}
	
	private void showStaUseView(){
		int num=LocalAccountManager.getInstance().getPropNum(PropsType.POTION);
		String text="使用(" + "[stamina]"+BeRobResult.makeRedString(num) + ")补充体力";
		SpanEditText.spanText(tx_sta_show, text);
		// The use button is disabled when no potions are left, so the tap cannot send a request.
		tx_use_sta.setEnabled(num>0);
	}
	
	private void showBzEvent(EventResult result,String text){
		if(result!=null){
			if(User.y2b(result.isHasEvent)){
				// Only losses are applied locally, and each as its own call: for example,
				// changeCoin -15 and changeStamina -1 make two updates, while gains are ignored
				// here.
				int num=result.changeCoin;
				if(num<0){
					LocalAccountManager.getInstance().updateStaCoinDx(num, 0);
				}
				num=result.changeStamina;
				if(num<0){
					LocalAccountManager.getInstance().updateStaCoinDx(0, num);
				}
			}
			int gifId;
			if(result.eventType==1){
				gifId=R.drawable.gif_tf;
			}else{
				gifId=R.drawable.gif_gas;
			}
			
			// Event type 1 plays gif_tf with -1 (hidden 2 s after the GIF ends); other events play
			// gas with 5 s.
			showAnim(gifId, (result.eventType==1?-1:5),text);
		}
	}
	
	private void doWa(){
		// The shovel is disabled for 300 ms while it moves to the strike margins and back, so taps
		// during the swing are dropped.
		if(ic_chuzi.isEnabled()){
			if (!ic_chuzi.isShown()){
				ic_chuzi.setVisibility(View.VISIBLE);
			}
			ic_chuzi.setEnabled(false);
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) ic_chuzi.getLayoutParams();
			lp.topMargin=getResources().getDimensionPixelSize(R.dimen.activity_take_bz_dowa_margin1);
			lp.rightMargin=getResources().getDimensionPixelSize(R.dimen.activity_take_bz_dowa_margin2);
			ic_chuzi.setLayoutParams(lp);
			ic_chuzi.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) ic_chuzi.getLayoutParams();
					lp.topMargin=getResources().getDimensionPixelSize(R.dimen.activity_take_bz_dowa_margin3);
					lp.rightMargin=getResources().getDimensionPixelSize(R.dimen.activity_take_bz_dowa_margin4);
					ic_chuzi.setLayoutParams(lp);
					ic_chuzi.setEnabled(true);
				}
			}, 300);
			if(MySetting.getInstance().isGcVoiceOn())
					MediaManager.getInstace(activity.getActivity()).playMsgNotify(R.raw.bz_wa,true);
		}
	}
	
	/**
	 * 使用道具
	 * @param type 道具类型
	 */
	public void useProp(final PropsType type,long targetId){
		int num=LocalAccountManager.getInstance().getPropNum(type);
		// With no cards of this type the purchase window opens instead; the prop is never sent
		// without stock.
		if(num>0){
			// The visible loading overlay works as the in-flight guard: a second tap while a
			// request runs does nothing.
			if (!loading_lay.isShown()) {
				loading_lay.setVisibility(View.VISIBLE);
				if (mBuyDjPopWin!=null&&mBuyDjPopWin.isShowing()) {
					mBuyDjPopWin.dismiss();
				}
				// The target treasure is taken first from mRobBz, then mBeRob, then mBz, so a
				// result page never uses a stale digging treasure.
				final long treasureIdValue=mRobBz!=null?mRobBz.treasureId:(mBeRob!=null?mBeRob.treasureId:mBz.mBzInfo.treasureId);
				final int reliveSeqValue=mRobBz!=null?mRobBz.reliveSeq:(mBeRob!=null?mBeRob.reliveSeq:mBz.mBzInfo.reliveSeq);
				LocalAccountManager.getInstance().useProp(targetId, type,treasureIdValue,reliveSeqValue, new UINotifyListener<T18Res>() {
					@Override
					protected void onError(Object object) {
						showToastInfo(object.toString());
					}
					
					@Override
					protected void onSucceed(T18Res object) {
						if(type==PropsType.POTION){
							showEnterWaView();
						}else if(type==PropsType.ROB){
							if (mBuyDjPopWin!=null&&mBuyDjPopWin.isShowing()) {
								mBuyDjPopWin.dismiss();
							}
							showRobResult(User.y2b(object.robResult.isSuccess), object.robResult.srcChangeCoin, object.robResult.srcChangeStamina);
							// After a rob attempt the cached result is removed, so the same winner
							// cannot be targeted again.
							TreasureManager.getInstance().removeFinishBz(treasureIdValue,reliveSeqValue);
						}else if(type==PropsType.RE_ROB){
							showToastInfo("操作成功！");
							//防打劫
							if(btn_def.isShown()){
								btn_def.setEnabled(false);
								btn_def.setText("防护中");
							}else{
								if(mBeRob!=null&&btn_def_rob!=null&&btn_def_rob.isShown()){
									btn_def_rob.setEnabled(false);
									btn_def_rob.setText("防护中");
								}
							}
							TreasureManager.getInstance().useDefProp(treasureIdValue, reliveSeqValue);
						}else if(type==PropsType.BOMB){
							showAnim(R.drawable.gif_bz_boom, 0, object.propsHtml);
						}else if(type==PropsType.ZOMBIE){
							showAnim(R.drawable.gif_frozne, 0, object.propsHtml);
						}
					}
					
					@Override
					protected void onPostExecute() {
						loading_lay.setVisibility(View.GONE);
					}
				});
			}
		}else{
			showBuyDjPopWin(type);
		}
	}
	
	@Override
	public void onBackPressed() {
		//非挖宝中时 //结束宝藏
		if(mActivityType==FIVE_TREASURE_TYPE){
			if(TreasureManager.getInstance().getFiveStatus()==0||TreasureManager.getInstance().getFiveStatus()==-1){
				wbStatu = -1;
			}
		}
		Logger.i("treasure stat onBackPressed "+TreasureManager.getInstance().getFiveStatus());
		if(!closeBeRobView()){
			finishBz();
		}
	}
	
	/**
	 * Returns true when a robbery report was closed and the earlier view was restored; it returns
	 * false when there was no report, or when the page was opened only for the report and should
	 * close.
	 */
	private boolean closeBeRobView(){
		if(mBeRob!=null){
			mBeRob=null;
			if(result_rob_lay!=null){
				result_rob_lay.setVisibility(View.GONE);
			}
			restoreBzView();
			if(isOnlyRob){
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Every section that saveBzView tagged is shown again and its tag cleared; untagged sections
	 * stay as they are.
	 */
	private void restoreBzView(){
		if(def_lay.getTag()!=null){
			def_lay.setTag(null);
			def_lay.setVisibility(View.VISIBLE);
		}
		if(tx_coin_tip.getTag()!=null){
			tx_coin_tip.setTag(null);
			tx_coin_tip.setVisibility(View.VISIBLE);
		}
		if(doing_lay!=null&&doing_lay.getTag()!=null){
			doing_lay.setTag(null);
			doing_lay.setVisibility(View.VISIBLE);
		}
		if(result_f_lay!=null&&result_f_lay.getTag()!=null){
			result_f_lay.setTag(null);
			result_f_lay.setVisibility(View.VISIBLE);
		}
		if(result_c_lay!=null&&result_c_lay.getTag()!=null){
			result_c_lay.setTag(null);
			result_c_lay.setVisibility(View.VISIBLE);
		}
		if(result_s_lay!=null&&result_s_lay.getTag()!=null){
			result_s_lay.setTag(null);
			result_s_lay.setVisibility(View.VISIBLE);
		}
		if(result_anim_lay!=null&&result_anim_lay.getTag()!=null){
			result_anim_lay.setTag(null);
			result_anim_lay.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Tags each visible section with 1 before a robbery report covers it; restoreBzView relies on
	 * these tags.
	 */
	private void saveBzView(){
		if(def_lay.isShown()){
			def_lay.setTag(Integer.valueOf(1));
		}
		if(tx_coin_tip.isShown()){
			tx_coin_tip.setTag(Integer.valueOf(1));
		}
		if(doing_lay!=null&&doing_lay.isShown()){
			doing_lay.setTag(Integer.valueOf(1));
		}
		if(result_f_lay!=null&&result_f_lay.isShown()){
			result_f_lay.setTag(Integer.valueOf(1));
		}
		if(result_c_lay!=null&&result_c_lay.isShown()){
			result_c_lay.setTag(Integer.valueOf(1));
		}
		if(result_s_lay!=null&&result_s_lay.isShown()){
			result_s_lay.setTag(Integer.valueOf(1));
		}
		if(result_anim_lay!=null&&result_anim_lay.isShown()){
			result_anim_lay.setTag(Integer.valueOf(1));
		}
	}
	
	/**
	 * 各控件按钮的点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_return_view:
			if(mActivityType==FIVE_TREASURE_TYPE){
				if(TreasureManager.getInstance().getFiveStatus()==0||TreasureManager.getInstance().getFiveStatus()==-1){
					wbStatu = -1;
				}
			}
			Logger.i("treasure stat game_return_view "+TreasureManager.getInstance().getFiveStatus());
			finishBz();
			break;
		case R.id.tx_coin_sta: // 金币换体力
			coinExStamina();
			break;
		case R.id.pop_lay:
			// The start label is shown until digging begins, so the same tap first starts the
			// session and then digs.
			if(isValidBz){
				if (doing_lay.isShown()) {
					if (!ic_start_bz.isShown())
						doingBz();
				    else
						startBz();
				}
			}
			break;
		case R.id.btn_def://防打劫卡 抗抢宝
			// Both this button and the digging-view defense button call useProp with RE_ROB and
			// target 0.
			useProp(PropsType.RE_ROB,0);
			break;
		case R.id.tx_use_sta: // 使用体力
			useProp(PropsType.POTION, LocalAccountManager.getInstance().getUid());
			break;
		case R.id.btn_contact_ta://俩按钮 ，发消息则需要打消息，加友则弹加好友
			// The tag is the winner User set by showFriendView; a friend opens chat, anyone else
			// gets a friend request.
			User one=(User) v.getTag();
			if(UserMapCache.getInstance().isFriend(one.getId())){
		    	MapChatActivity.startActivity(getActivity(), one);
			}else{
				UserInfoActivity.addFriend(getThis(),one, true,null);
			}
			break;
		case R.id.text_wait_cancel://取消
			// Leaves the five-person queue on the server (the false flag) and sets the status to
			// -1. The page closes right away, without waiting for the reply.
			if(mActivityType==FIVE_TREASURE_TYPE){
				TreasureManager.getInstance().setFiveStatus(-1);
				SystemAPI.doHuntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,false,new UINotifyListener<HuntTreasureStatus>(){
					@Override
					protected void onSucceed(HuntTreasureStatus object) {
						activity.showToastInfo("退出五人挖宝排队等待");
						finish();
					}

					@Override
					protected void onError(Object object) {
						activity.showToastInfo(object.toString());
						finish();
					}

					@Override
					protected void onPostExecute() {
						loading_lay.setVisibility(View.GONE);
					}
				});
			}
			finish();
			break;
		case R.id.text_square_call://喊人
			// Square calls are one-shot until TreasureManager enables them again; repeat taps only
			// show a popup.
			if(TreasureManager.getInstance().getSquareCallEnable()){
				MapChatActivity.startActivity(getActivity(),Square.getInstance(),MsgType.MSG_GC_CALL);
				TreasureManager.getInstance().setSquareCallEnable(false);
			}else{
				showPopWin("你已发送过喊人消息，歇息一下，等会再喊吧~");
			}
			break;
		default:
			break;
		}
	}
	
	/**开始挖宝**/
	private void startBz(){
		// Requires tx_stamin to be visible (the normal flow with stamina left) or fiveDoing, and
		// it must be enabled, since it is disabled while the request runs. Progress 0.35 shows 35;
		// a null or zero progress shows 100.
		if ((tx_stamin.isShown()||fiveDoing)&&tx_stamin.isEnabled()){
			if (mBz.mBzInfo.progress != null && mBz.mBzInfo.progress > 0)
				pb_bz_total.setProgress((int) (mBz.mBzInfo.progress * 100));
		    else
				pb_bz_total.setProgress(100);
			tx_stamin.setEnabled(false);
			loading_lay.setVisibility(View.VISIBLE);
			SystemAPI.doHuntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,true,new UINotifyListener<HuntTreasureStatus>(){
				@Override
				protected void onSucceed(HuntTreasureStatus object) {
					totalNum= object.getOnLineUserNum();
					showDoingView();
					LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(null, object.stamina);
					activity.showToastInfo("挖宝开始");
                    if(mActivityType==FIVE_TREASURE_TYPE){
                        TreasureManager.getInstance().setFiveStatus(2);
                    }
				}

				@Override
				protected void onError(Object object) {
					String text = object.toString();
					// Errors prefixed with '#' are server messages and keep wbStatu; any other
					// error sets 1, so onDestroy also sends EVENT_BZ_DISS. Every error closes the
					// page, and in five-person mode it leaves the queue first.
					if(text.charAt(0)=='#'){
						// 以 # 开头的是后台返回的提示信息
						text = text.replace('#', ' ');
					}else{
						wbStatu=1;
					}
					if(mActivityType==FIVE_TREASURE_TYPE){
						TreasureManager.getInstance().setFiveStatus(-1);
						SystemAPI.doHuntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,false,new UINotifyListener<HuntTreasureStatus>(){
							@Override
							protected void onSucceed(HuntTreasureStatus object) {
								finish();
							}

							@Override
							protected void onError(Object object) {
								finish();
							}

							@Override
							protected void onPostExecute() {
								loading_lay.setVisibility(View.GONE);
							}
						});
					}
					activity.showToastInfo(text);
					finish();
				}
				
				@Override
				protected void onPostExecute() {
					tx_stamin.setEnabled(true);
					loading_lay.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**正在挖宝**/
	private void doingBz() {
		// The swing plays before the network check, so it shows even when the request is skipped.
		doWa();
		if(!NetworkStateReceiver.isNetEnable()){
			showToastInfo("亲，您的网络不给力哦！");
			return;
		}
		// The progress bar's enabled flag allows only one dig request at a time; onPostExecute
		// enables it again.
		if(pb_bz_total.isEnabled()){
			pb_bz_total.setEnabled(false);
			SystemAPI.huntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,0,0,new UINotifyListener<T6Res>() {
				@Override
				protected void onSucceed(final T6Res result) {
					// Result types: 1 is a dig outcome, 4 means another user took the treasure, 5
					// a found prop, 6 a random event.
					switch (result.resultType) {
					case 1:
						HuntTreasureResult object=result.huntTreasureResult;
						if (object.userCoin > 0){
							LocalAccountManager.getInstance().getLoggedAccountRole()
									.setCoinSta(object.userCoin, null);
						}
						// Progress is applied before the final-result branch, which replaces the
						// digging view.
						pb_bz_total.setProgress((int)(object.progress*100));//放前面，挖宝界面关闭
						totalCoin=totalCoin+object.curCoin;
						// isLastChance 0 means the treasure continues; otherwise this dig ends it
						// with a prize or coin view, and the screen becomes robbable.
						if (object.isLastChance == 0) {
							if(object.curCoin>=0)
								showWaCoinView(object.curCoin);
						} else {
							if (object.isEntity==1) {
								showSwView(object.entityFileId, object.entityDesc, object.entityUrl);
							} else {
								showBzView(object.curCoin);
							}
							TreasureManager.getInstance().setCanBeRobScreen(true);
							if(mActivityType==FIVE_TREASURE_TYPE){
								TreasureManager.getInstance().setFiveStatus(-1);
							}
						}
						break;

					case 4://其他人抢到了宝藏
						User hunter=User.parseSimpleUser(result.surpriseUserTreasureResult.supriseUser);
						hunter.setLocation(result.surpriseUserTreasureResult.latitude, result.surpriseUserTreasureResult.longtitude);
						onBzFinished(mBz.getId(), hunter);
						break;

					case 5:
							if(result.propsResult!=null&&User.y2b(result.propsResult.isHasProps)){
								LocalAccountManager.getInstance().addProp(result.propsResult.propsInfo);
								PropsType type=PropsType.getPropsType(result.propsResult.propsInfo.type.byteValue());
								String name="炸弹";
								// The slot is the type value minus one: for example, type value 5
								// counts in waDjNum[4].
								waDjNum[type.getValue()-1]++;
								if(type==PropsType.BOMB){
									name="炸弹";
								}else if(type==PropsType.POTION){
									name="药水";
								}else if(type==PropsType.ROB){
									name="打劫";
								}else if(type==PropsType.RE_ROB){
									name="防打劫";
								}else if(type==PropsType.ZOMBIE){
									name="冰冻";
								}
								name+="卡哦～";
								showDjMsg("耶，挖到一个"+name, true);
								showDjAnim(type);
								// -1 refreshes the found-items line without showing a coin amount.
								showWaCoinView(-1);
							}
						break;
					case 6:
						String text;
						if(result.eventResult.eventType==1){
							text=result.eventHtml;
						}else{
							text="你挖宝不慎吸入毒气，感觉头很晕，需要休息一下！";
						}
						showBzEvent(result.eventResult,text);
						break;
					default:
						break;
					}
				}

				@Override
				protected void onError(final Object object) {
					if(mActivityType==FIVE_TREASURE_TYPE){
						TreasureManager.getInstance().setFiveStatus(-1);
					}
					// Error toasts are held back while a timed effect is set (mFrozenTime > 0),
					// because digging fails on purpose during it. mFrozenTime returns to 0 when
					// the countdown ends. Only error code 7006 closes the page.
					if(result_anim_lay==null||mFrozenTime<=0){
						activity.showToastInfo(object.toString());
						if(object instanceof NotifyListener.ErrMsg){
							NotifyListener.ErrMsg msg = (NotifyListener.ErrMsg) object;
							if(msg.getErrCode() == 7006)
								finish();
						}
					}
				}

				@Override
				protected void onPostExecute() {
					pb_bz_total.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Steps in order: close any robbery report first; ask before dropping an unsent prize contact;
	 * ask before ending an active dig, which also leaves it on the server; otherwise just close.
	 */
	private void finishBz() {
		if(closeBeRobView()){
			if(mBz==null)
				finish();
			return;
		}
		if(wbStatu==1&&contact_lay!=null&&contact_lay.isShown()){
			mDialog = SettingDialog.showDialog("提示","尚未提交联系信息，确定要关闭吗？","否","是", getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					finish();
				}
			}, null);
			mDialog.show();
		}else if(wbStatu==0&&mBz!=null){
			// The end-dig dialog is created once and managed by the activity, so later back
			// presses show the same dialog.
			if(activity.getDialog()==null)
				activity.manageDialog(SettingDialog.showDialog("挖宝警告","确定结束此次挖宝？","否","是", activity.getActivity(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								loading_lay.setVisibility(View.VISIBLE);
								if(mActivityType==FIVE_TREASURE_TYPE){
						    		TreasureManager.getInstance().setFiveStatus(-1);
					    		}
								SystemAPI.doHuntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,false,
										new UINotifyListener<HuntTreasureStatus>() {
											@Override
											protected void onSucceed(HuntTreasureStatus object) {
												activity.showToastInfo("挖宝结束");
												finish();
											}

											@Override
											protected void onPostExecute() {
												loading_lay.setVisibility(View.GONE);
											}

											@Override
											protected void onError(final Object object) {
												activity.showToastInfo(object.toString());
												finish();
											}
										});
							}
						}, null));
			activity.getDialog().show();
		}else{
			finish();
		}
	}
	
	private void coinExStamina(){
		int sta=LocalAccountManager.getInstance().getLoggedAccountRole().getStamina();
		// Only at zero stamina: the server trade runs first, and only after it succeeds is local
		// stamina updated and digging reopened.
		if(sta<=0){
			showLoading();
			SystemAPI.takeStamina(new UINotifyListener<Integer>(){
				@Override
				protected void onPostExecute() {
					dismissLoading();
				}

				@Override
				protected void onError(Object object) {
					showToastInfo(object.toString());
				}

				@Override
				protected void onSucceed(Integer object) {
					LocalAccountManager.getInstance().updateStamina(1, 0, 30);
					showEnterWaView();
				}
			});
		}
	}
	
	// 五人/多人 人数显示方式
	private void showOnlineNum(boolean isFive){
		tx_people_tip.setVisibility(View.VISIBLE);
		if(!isFive){
			tx_people_tip.setText(totalNum<=1?"趁四下无人，赶快挖宝！":Html.fromHtml(String.format("已经有 <font color='red'>%1$d</font> 个小伙伴来抢宝了！", totalNum - 1)));
		}else{
			if((TreasureManager.getInstance().getFiveStatus()!=0&&TreasureManager.getInstance().getFiveStatus()!=-1))
			    tx_people_tip.setText("小伙伴们开始抢宝了！");
			else
			    tx_people_tip.setText("夺宝排队等待中~");
		}
	}
	
	/**
	 * Appends one user to the queue list and replaces the count with num, without a server fetch.
	 */
	private void addFiveOnlineNum(int num,User user){
		tx_people_tip.setVisibility(View.VISIBLE);
		totalNum=num;
		tx_people_tip.setText("夺宝排队等待中~");
		mListAdapter.addItem(user);
	}
	
	private void showDjMsg(String text,boolean isGone){
		showDjMsg(text, isGone, 0);
	}
	
	// 道具提示语
	private void showDjMsg(String text,boolean isGone,int frozenTime){
		SpanEditText.spanText(tx_dj_tip, text);
		tx_dj_tip.setVisibility(View.VISIBLE);
		if(isGone){
			if(frozenTime>0){
				tx_dj_tip.setTag(Integer.valueOf(frozenTime));
			}
			tx_dj_tip.postDelayed(new Runnable() {
				@Override
				public void run() {
					tx_dj_tip.setVisibility(View.GONE);
					if(tx_dj_tip.getTag()!=null){
						tx_dj_tip.setTag(null);
					}
				}
			}, frozenTime>0?frozenTime:5000);
		}
	}
	
	private void loadOnlinePeoples(boolean isFive){
		// With one player or fewer in normal mode no request is made; the list is just hidden.
		if(totalNum<=1&&!isFive){
			hListView.setVisibility(View.GONE);
			return;
		}
		SystemAPI.getHuntBzUsers(mBz.mBzInfo.treasureId,mBz.mBzInfo.reliveSeq,isFive?(byte)3:(byte)1,new UINotifyListener<List<User>>() {
			@Override
			protected void onError(Object object) {
				if(mActivityType==FIVE_TREASURE_TYPE){
					fiveQueueDefaut();
				}
				super.onError(object);
			}
		
			@Override
			protected void onSucceed(List<User> object) {
				if(object!=null && object.size()>0){
					// totalNum is taken before the local user is removed, so it counts everyone.
					totalNum=object.size();
					// Normal mode removes the local user from the list; five-person mode keeps
					// them among the five slots.
					if(!isFive){
						for (User user : object) {
							if(user.isMyself()){
								object.remove(user);
								break;
							}
						}
					}
					if(isFive&&(TreasureManager.getInstance().getFiveStatus()==0||TreasureManager.getInstance().getFiveStatus()==-1)){
						List<User> objectLocal = object;
						// Pads the queue with placeholders up to five: for example, 3 users give 2
						// "等待中.." entries.
						if(objectLocal.size()<5){
							for(int i=0;i<5-totalNum;i++){
								User u = new User();
								u.username="等待中..";
								u.isFiveWaitNull = true;
								objectLocal.add(u);
							}
						}
						mListAdapter.setUser(objectLocal);
					}else
						mListAdapter.setUser(object);
					hListView.setVisibility(View.VISIBLE);
					// A full server list while still waiting starts the countdown, just as
					// EVENT_BZ_FIVE_USER does.
					if(isFive&&totalNum==5&&(TreasureManager.getInstance().getFiveStatus()==0||TreasureManager.getInstance().getFiveStatus()==-1)){
						startEnoughFiveAnim();
					}
				}else{
					// An empty reply falls back to the local queue of the5UserIds in five-person
					// mode, or hides the list in normal mode.
					if(mActivityType==FIVE_TREASURE_TYPE){
						fiveQueueDefaut();
					}else{
						totalNum=0;
						hListView.setVisibility(View.GONE);
					}
				}
				showOnlineNum(isFive);
			}
		});
	}
	
	/**
	 * Builds the queue from local data: the user first, then each other id from the5UserIds as a
	 * bare User named by its id, padded to five. For example, three ids including the user's own
	 * give 1 + 2 + 2 placeholders.
	 */
	private void fiveQueueDefaut(){
		List<User> objectLocal = new ArrayList<User>();
		objectLocal.add(LocalAccountManager.getInstance().getLoggedAccountRole());
		if(the5UserIds!=null){
			for(int j=0;j<the5UserIds.length;j++){
				if(the5UserIds[j]!=LocalAccountManager.getInstance().getLoggedAccountRole().getId()){
					User u = new User();
					u.username="" + the5UserIds[j];
					objectLocal.add(u);
				}
			}
		}
		int num= objectLocal.size();
		if(objectLocal.size()<5){
			for(int i=0;i<5-num;i++){
				User u = new User();
				u.username="等待中..";
				u.isFiveWaitNull = true;
				objectLocal.add(u);
			}
		}
		mListAdapter.setUser(objectLocal);
	}

	/**
	 * Broadcasts that this treasure was dismissed; other pages compare the id, as this page's own
	 * EVENT_BZ_DISS handler does.
	 */
	private void onBzOver() {
		if(mBz!=null){
			MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_DISS,Long.valueOf(mBz.getId()));
		}
	}
	
	private void onBzEnd() {
		if(mBz!=null){
			MessageBus.getBusFactory().send(GlobalConstant.EVENT_BZ_END,Long.valueOf(mBz.getId()));
		}
	}
	
	/**
	 * Reads every extra; "_key_" takes precedence over "_result_", and the page is valid if any of
	 * the three inputs is non-null.
	 */
	private boolean handIntent(){
		mActivityType=getIntent().getIntExtra("_type_", NORMAL_TREASURE_TYPE);
		the5UserIds=getIntent().getLongArrayExtra("_userIds_");
		mBz=(Treasure) getIntent().getSerializableExtra("_bz_");
		mBeRob=(BeRobResult) getIntent().getSerializableExtra("_rob_");
		String key=getIntent().getStringExtra("_key_");
		if(key!=null){
			mRobBz= TreasureManager.getInstance().getRobableBz(key);
		}else{
			mRobBz=(TreasureResult)getIntent().getSerializableExtra("_result_");
		}
		return mBz!=null||mBeRob!=null||mRobBz!=null;
	}
	
	/**启动 普通宝藏**/
	public static void startActivity(Context context, Treasure one) {
		if (one != null) {
			Intent it = new Intent(context, TakeBzActivity.class);
			it.putExtra("_bz_", one);
			context.startActivity(it);
		}
	}
	
	/**启动 五人宝藏**/
	public static void startActivity(Context context, Treasure one,int type,long[] the5UserIds) {
		if (one != null) {
			Intent it = new Intent(context, TakeBzActivity.class);
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one,
			// so the queue state survives.
			it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			it.putExtra("_bz_", one);
			it.putExtra("_type_", type);
			it.putExtra("_userIds_", the5UserIds);
			context.startActivity(it);
		}
	}
	
	/**宝藏打劫结果**/
	public static void startActivity(Context context, BeRobResult one) {
		if (one != null) {
			Intent it = new Intent(context, TakeBzActivity.class);
			// A non-Activity context, such as a service, needs NEW_TASK to start an activity.
			if(!(context instanceof Activity))
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("_rob_", one);
			context.startActivity(it);
		}
	}
	
	/**宝藏被抢到的结果**/
	public static void startActivity(Context context, TreasureResult tResult){
		if(tResult!=null){
			Intent it = new Intent(context, TakeBzActivity.class);
			it.putExtra("_result_", tResult);
			context.startActivity(it);
		}
	}
	
	/**
	 * Looks up a robbable finished treasure by key in TreasureManager when the page opens.
	 */
	public static void startActivity(Context context, String key){
		if(key!=null){
			Intent it = new Intent(context, TakeBzActivity.class);
			it.putExtra("_key_", key);
			context.startActivity(it);
		}
	}
	
	
	private void startEnoughFiveAnim(){
		// Status 1 is set first, so repeat triggers from events, list loads or resume see neither
		// 0 nor -1 and do not restart the countdown.
		TreasureManager.getInstance().setFiveStatus(1);
		img_wait_timer.setVisibility(View.VISIBLE);
		text_wait_cancel.setVisibility(View.GONE);
		text_square_call.setVisibility(View.GONE);
		// Joins the dig on the server while the countdown runs; an error closes the page, and
		// unless it is a '#' message wbStatu becomes 1 first.
		SystemAPI.doHuntBz(mBz.mBzInfo.treasureId,mBz.mBzInfo.reliveSeq,true,new UINotifyListener<HuntTreasureStatus>(){
			@Override
			protected void onSucceed(HuntTreasureStatus object) {
				totalNum = object.getOnLineUserNum();
				mStamina=object.stamina;
				LocalAccountManager.getInstance().getLoggedAccountRole().setCoinSta(null, mStamina);
			}

			@Override
			protected void onError(Object object) {
					String text = object.toString();
					if(text.charAt(0)=='#'){
						text = text.replace('#', ' ');
					}else{
						wbStatu=1;
					}
					if(mActivityType==FIVE_TREASURE_TYPE){
						TreasureManager.getInstance().setFiveStatus(-1);
						SystemAPI.doHuntBz(mBz.mBzInfo.treasureId, mBz.mBzInfo.reliveSeq,false,new UINotifyListener<HuntTreasureStatus>(){
							@Override
							protected void onSucceed(HuntTreasureStatus object) {
								finish();
							}
		
							@Override
							protected void onError(Object object) {
								finish();
							}
		
							@Override
							protected void onPostExecute() {
							}
						});
					}
					activity.showToastInfo(text);
					finish();
			}
			
			@Override
			protected void onPostExecute() { 
			}
		});
		mAnimDarwable = new MyAnimationDrawable((AnimationDrawable)getResources().getDrawable(R.drawable.five_wait_timer_anim))
		{
			@Override
			protected void onAnimatiomEnd()
			{
				// When the countdown ends, the status moves to 2 only if it is still 1, so a
				// cancel or error that set -1 is not overwritten.
				startFiveTreasure();
				if(TreasureManager.getInstance().getFiveStatus()==1)//新打开 宝藏
					TreasureManager.getInstance().setFiveStatus(2);
				pb_bz_total.setProgress(0);
				showDoingView();
				Logger.i("onAnimatiomEnd====");
			}
		};
		img_wait_timer.setBackgroundDrawable(mAnimDarwable);
		mAnimDarwable.start();
	}
	
	/**
	 * Replaces the wait view with the digging area and switches the frame background from the wait
	 * style to the normal one.
	 */
	private void startFiveTreasure(){
		img_wait_timer.setVisibility(View.INVISIBLE);
		view_bz_wait.setVisibility(View.GONE);
		dialog_lay.setBackgroundResource(R.drawable.bg_bz_frame);
		doing_lay.setVisibility(View.VISIBLE);
		batchVisible(View.VISIBLE, doing_lay, tip_lay, tx_check_tip);
	}
	
	
}
