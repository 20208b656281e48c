/*
 * Shows one map screen in one of four modes, picked from intent extras: a position message, a
 * track file, a route between two points, or a treasure location. The static start methods pack
 * those extras, and handIntent unpacks them into fields when the activity is created, finishing it
 * if nothing usable arrives. Those fields then decide the title text, the bottom bar action and
 * what onResume draws on the hosted MapViewFragment. Square-chat position messages also listen on
 * MessageBus between onResume and onPause.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.ActiveTreasure;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveBzActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.MapViewFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateFragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.TrackOverlay;
import com.pelbevik.tbulu.navgroup.ui.widget.SettingDialog;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.KMLHelper;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/**
 * 地图查看页面
 */
public class MapViewActivity extends TemplateFragmentActivity
{
	/**
	 * Intent extra keys; K_NavLine carries the route as one colon-joined string, and K_Role
	 * carries the other party's Role, which handIntent reads only together with K_NavLine.
	 */
	public static final String K_Bz="_bz_";
	public static final String K_POS="_upos_";
	public static final String K_LOCUS="_locus_";
	public static final String K_NavLine="_nav_";
	public static final String K_Role="_role_";

	/** 活动宝藏点 **/
	private ActiveTreasure activeTreasure;
	/** 位置信息 **/
	private Msg mPosMsg;
	/** 轨迹文件路径 **/
	private String mLocusPath;
	/** 对方Role **/
	private Role mRole;
	/**
	 * Route end points parsed from K_NavLine; mStartGp being non-null is what marks route mode in
	 * the title, bottom bar and onResume.
	 */
	private GeoPoint mStartGp;
	private GeoPoint mEndGp;
	/**
	 * Guards onResume so overlays and the message playback are added on the first resume only, not
	 * again after each pause.
	 */
	private boolean isShown=false;

	private MapViewFragment fragment;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Handlers are only set up when the extras parse; otherwise the activity closes without
		// creating the fragment.
		if (!handIntent()) {
			finish();
		}else{

			setContentView(0);
			fragment=new MapViewFragment();
			fragment.bindData(activeTreasure,mPosMsg);
			fragment.showNavLine(false);

			getSupportFragmentManager().beginTransaction().replace(R.id.containerLay, fragment).commit();
		}
	}

	@Override
	protected boolean isLoginRequired()
	{
		return false;
	}

	@Override
	protected void setupTitleBar()
	{
		setTopFull(true);
		titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		// Checks run in fixed priority: message, then track, then route, then treasure, so the
		// first non-null field wins the title.
		if(mPosMsg!=null){
			titleBar.setTitle(mPosMsg.getChat_type()==ChatType.CHAT_SQUARE?"广场消息":"我的位置");
		}else if(mLocusPath!=null){
			titleBar.setTitle("轨迹");
		}else if (mStartGp!=null) {
			titleBar.setTitle("线路指引");
		}else if (activeTreasure!=null) {
			titleBar.setTitle("宝藏位置");
			titleBar.setRightButtonVisible(true);
			titleBar.setRightButtonText("看线索");
			titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
				@Override
				public void onRightButtonClick() {
					ActiveBzActivity.startActivity(getActivity(), activeTreasure);
				}
			},false,true);
		}
	}

	@Override
	protected void setupBottomBar()
	{
		// Route and treasure modes share the navigate button; the position-message branch is
		// reached only when neither is set.
		if (mStartGp!=null || activeTreasure!=null) {
			initBottomTool().setText(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog=SettingDialog.showDialog("提示","现在开始导航？", R.string.button_cancle,R.string.button_ok, getActivity(),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissLoading();
							showToastInfo("首次导航如果没有显示，请返回重新导航");
							GeoPoint start;
							GeoPoint end;
							// Treasure mode routes from the logged-in account's current point to
							// the treasure; route mode reuses the two points from the intent.
							if(activeTreasure!=null){
								start = LocalAccountManager.getInstance().getLoggedAccountRole().getGeoPoint();
								end = activeTreasure.getGeoPoint();
							}else{
								start=mStartGp;
								end=mEndGp;
							}
							// A false result from callBaiduNav is shown as a prompt to install
							// Baidu Maps.
							if(AppHelper.callBaiduNav(getActivity(), start,
									end) == false) {
								showToastInfo("请先安装百度地图！");
							}
						}
					}, null);
					mDialog.show();
				}
			}, activeTreasure!=null?"导航到宝藏":"开始导航");
			initBottomTool().setLeftDrawable(R.drawable.ic_nav_line);
		}else if (mPosMsg!=null) {
			addViewToBottomBar(R.layout.view_loc_address);
			UserPos posM = mPosMsg.getPosInfo();
			// Messages without attached position info get one built from the message's own
			// latitude and longitude, keyed by the sender uid.
			if (posM == null) {
				posM = new UserPos(
						mPosMsg.send_uid);
				posM.latitude = mPosMsg.latitude;
				posM.longitude = mPosMsg.longitude;
			}
			//地址信息
			final UserPos userPos=posM;
			if(userPos!=null){
				//有地址信息则直接使用，没有，则实时获取
				if(TextUtils.isEmpty(userPos.address)){
					BDLocationProvider.getInstance().reverAddress2(
							userPos.latitude,
							userPos.longitude, true, new UINotifyListener<MKAddrInfo>() {
								@Override
								protected void onSucceed(MKAddrInfo resultObj) {
									setSafeText(R.id.tx_address,resultObj.strAddr);
								};
							});
				}else{
					setSafeText(R.id.tx_address,userPos.address);
				}
			}

			// The "去Ta那" button appears only for another user's message and for non-visitor
			// accounts.
			if (mPosMsg.send_uid!=mPosMsg.uid && LocalAccountManager.getInstance().isVisistor()==false) {
				initBottomTool().setText(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GeoPoint start = LocalAccountManager.getInstance().getLoggedAccountRole().getGeoPoint();
						GeoPoint end = userPos.toGeoPoint();

						//设置对方role
						Role trole=UserMapCache.getInstance().getMapUser(mPosMsg.send_uid, mPosMsg.getHostType(), mPosMsg.getConversationId());
						MapViewActivity.startNavLineActivity(getActivity(),start,end,trole);
					}
				},"去Ta那");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//广场消息时注册事件监听
		if(mPosMsg!=null && mPosMsg.getChat_type()==ChatType.CHAT_SQUARE)
			MessageBus.getBusFactory().register(mEventReceiver,new Integer[]{Integer.valueOf(GlobalConstant.MSG_GC_ACTION_POP)});
		if(isShown==false){
			isShown=true;

			if(mPosMsg!=null){
				// Playback of the message is posted 500 ms later on the title bar's queue rather
				// than run inline.
				titleBar.postDelayed(new Runnable() {
					@Override
					public void run() {
						fragment.playMsg(mPosMsg);
					}
				}, 500);
			}else if (mLocusPath!=null) {
				showLoading();
				// The KML file is parsed off the UI thread; the resulting Track is drawn as a
				// TrackOverlay on the fragment's map, and parse errors are shown as a toast.
				ThreadHelper.executeWithCallback(new Executable<Track>() {
					@Override
					public Track execute() throws Exception {
						return KMLHelper.getTrack(mLocusPath);
					}
				},new UINotifyListener<Track>() {
					@Override
					protected void onPostExecute() {
						dismissLoading();
					}

					@Override
					protected void onError(Object exception) {
						showToastInfo(exception.toString());
					}

					@Override
					protected void onSucceed(Track result) {
						TrackOverlay overlay=new TrackOverlay(fragment.getMapView());
						overlay.setTrack(result);
					};
				});
			}else if (mStartGp!=null) {
				fragment.showTaLine(mStartGp, mEndGp);
			}else if (activeTreasure!=null) {
				// Places the treasure marker, centres on it, then shows the user's own layer,
				// feeding the last known GPS fix first if one exists before starting live location
				// updates.
				fragment.getUserOverlay().addDester(activeTreasure);
				fragment.getMapView().getController().setCenter(activeTreasure.getGeoPoint());
				fragment.initMyLayer();

				//显示定位信息
				Location gp= LocalAccountManager.getInstance().getLoggedAccountRole().getGpsLocation();
				if(gp != null) {
					fragment.onLocation(gp);
				}
				fragment.startMyLocation();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mPosMsg!=null){
			//广场消息时注销事件监听
			if(mPosMsg.getChat_type()==ChatType.CHAT_SQUARE)
				MessageBus.getBusFactory().unregister(mEventReceiver,new Integer[]{Integer.valueOf(GlobalConstant.MSG_GC_ACTION_POP)});
		}
	}

	/**
	 * On a square pop action, looks up the sender's Role by send_uid, host type and reci_uid and
	 * opens their profile; unknown senders are ignored.
	 */
	private MessageBus.UIReceiver mEventReceiver=new MessageBus.UIReceiver() {
		@Override
		public void onReceive(MessageBus.MMessage message) {
			switch (message.what()) {
				case GlobalConstant.MSG_GC_ACTION_POP:
					Msg msg=(Msg) message.obj();
					Role user = UserMapCache.getInstance().getMapUser(
							msg.send_uid, msg.getHostType(),
							msg.reci_uid);
					if(user!=null){
						UserInfoActivity.startUserActivity(getActivity(), user.getId());
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards results so the fragment can handle requests it started.
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	private boolean handIntent()
	{
		mPosMsg = (Msg) getIntent().getSerializableExtra(K_POS);
		mLocusPath = getIntent().getStringExtra(K_LOCUS);
		String lineString=getIntent().getStringExtra(K_NavLine);
		//宝藏
		activeTreasure = (ActiveTreasure) getIntent().getSerializableExtra(K_Bz);

		// Example: "30000000:120000000:31000000:121000000" gives start (30000000, 120000000) and
		// end (31000000, 121000000) in E6 units; any part count other than four, or a non-integer
		// part, rejects the intent.
		if(lineString!=null){
			//解析起点终点参数
			String[] t=lineString.split(":");
			if (t==null || t.length!=4) {
				return false;
			}
			try {
				mStartGp = new GeoPoint(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
				mEndGp=new GeoPoint(Integer.parseInt(t[2]), Integer.parseInt(t[3]));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			//获取对方角色
			mRole=(Role) getIntent().getSerializableExtra(K_Role);
			// Route mode needs the other party's Role; without it the activity finishes.
			if(mRole==null)return false;
		}

		//判断参数是否为空
		return mPosMsg!=null || mLocusPath!=null || mStartGp!=null ||
				mEndGp!=null || mRole!=null
				|| activeTreasure!=null;
	}

	public static void startBZActivity(Context context, ActiveTreasure bz)
	{
		// A null treasure starts nothing.
		if(bz==null)return;
		Intent it = new Intent();
		it.setClass(context, MapViewActivity.class);
		it.putExtra(K_Bz, bz);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
		// not an Activity; the other start methods repeat this check.
		if (!(context instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	public static void startPosActivity(Context context, Msg pos)
	{
		Intent it = new Intent();
		it.setClass(context, MapViewActivity.class);
		it.putExtra(K_POS, pos);
		if (!(context instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	public static void startLocusActivity(Context context, String locusPath)
	{
		Intent it = new Intent();
		it.setClass(context, MapViewActivity.class);
		it.putExtra(K_LOCUS, locusPath);
		if (!(context instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	/**
	 * 打开当前位置到Ta的位置 线路指引页面
	 * @param context
	 * @param startGp
	 * @param endGp
	 * @param role
	 */
	public static void startNavLineActivity(Context context,GeoPoint startGp,GeoPoint endGp,Role role)
	{
		// Either point being null starts nothing; a null role still starts the activity, but
		// handIntent then finishes it.
		if(startGp==null || endGp==null)return;
		Intent it = new Intent();
		it.setClass(context, MapViewActivity.class);
		StringBuilder buf=new StringBuilder();
		buf.append(startGp.getLatitudeE6()).append(":").append(startGp.getLongitudeE6())
				.append(":").append(endGp.getLatitudeE6()).append(":").append(endGp.getLongitudeE6());
		it.putExtra(K_NavLine, buf.toString());
		it.putExtra(K_Role, role);
		if (!(context instanceof Activity)) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}
}
