/*
 * Static entry points for treasure-hunt, crazy-treasure, like and comment requests, built on two
 * shared service objects created when the class loads. Most methods queue an IHttp call through
 * ThreadHelper.executeWithCallback. Their inner OnResultTListener turns the response into a
 * BaseManager.callback: the success message with the result, or the error message with the reason
 * string. The NNotifyListener<Void> passed alongside only receives the outcome of the queued task,
 * not the server reply. enterHuntTreasureScene and openCrazyTreasure call straight through on the
 * caller's thread, and deleteCrazyTreasure hands its listener to IHttp unchanged.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.CommentInfo;
import com.pelbevik.android.entity.input.CrazyTreasureCountsResult;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.CreateCrzayTreasureResult;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.SubmitActionRes;
import com.pelbevik.android.entity.input.T32Res;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.TreasureType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IExpand;
import com.pelbevik.android.inf.impl.ExpandImpl;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

/**
 * <p>
 * 活动相关API
 * </p>
 * 
 */
public class GameAPI {

	/**
	 * Only enterHuntTreasureScene uses this; every other method goes through httpApi.
	 */
	private static final IExpand huntApi = new ExpandImpl();
	/**
	 * Process-wide HttpImpl instance that all requests except the hunt-scene call go through.
	 */
	private static final IHttp httpApi=HttpImpl.getInstance();
	
	
	
	/**
	 * 进入寻宝场景
	 * 
	 * @param treasureType
	 * @param mListener
	 */
	public static void enterHuntTreasureScene(TreasureType treasureType, OnResultTListener<T32Res> mListener) {
		// No thread switch and no BaseManager mapping, so mListener gets the raw errorTyep, reason
		// and T32Res on whatever thread ExpandImpl replies on.
		huntApi.enterHuntTreasureScene(treasureType, mListener);

	}
	
	/**
	 * 获取寻宝首页的数据
	 * @param mListener
	 */
	public static void getTreasureIndexInfo(final UINotifyListener<TreasureIndexInfo> mListener){
		// The Executable produces no value of its own; the actual result travels through
		// mListener, which is why the task type is Void.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// The only handler here with a side effect beyond forwarding: it may open a
				// level-up dialog before notifying the UI.
				httpApi.getTreasureIndexInfo(new OnResultTListener<TreasureIndexInfo>() {

					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							TreasureIndexInfo t) {
						// Success needs both a zero error code and a non-null body, so a zero code
						// with a null body takes the error branch and passes along whatever reason
						// came with it.
						if (errorTyep == 0 && t != null) {
							// The role is dereferenced without a check, so this path expects an
							// account to be logged in.
							User mUser = LocalAccountManager.getInstance().getLoggedAccountRole();
							// 达到升级条件后，升级时的提示弹窗
							if (mUser.levle + 1 == t.level) {
								// Fires only when the server level is exactly one above the
								// locally held level. For example, local 4 and server 5 opens the
								// dialog, while server 4 or server 6 does not.
								DialogShowActivity.startActivity(DialogShowActivity.DIALOG_LEVEL_UPGRADE);
							}
							// The dialog is launched before the listener is notified.
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							// The error path delivers the reason string instead of the result
							// object, so the listener's error handling must expect a String.
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
						
					}
				});
				// Returning null reports the task itself as done, which says nothing about whether
				// the HTTP request succeeded.
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	/**
	 * 获取指定范围内所有有效的疯狂的宝藏简单信息
	 * @param swlat
	 * @param swlon
	 * @param nelat
	 * @param nelon
	 * @param mListener
	 */
	public static void queryCrazyTreasureSimpleInfos(final float swlat,final float swlon,final float nelat,final float nelon,final UINotifyListener<List<CrazyTreasureSimpleInfo>> mListener){
		// The area is a box given by its south-west corner (swlat, swlon) and north-east corner
		// (nelat, nelon), and the coordinates are forwarded in that order.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				httpApi.queryCrazyTreasureSimpleInfos(swlat, swlon, nelat, nelon, new OnResultTListener<List<CrazyTreasureSimpleInfo>>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							List<CrazyTreasureSimpleInfo> t) {
						// Only the error code is checked here, so a zero code with a null list is
						// still reported as success with null.
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	/**
	 * 
	 * 查询指定区域内各趣味类型地图宝藏个数
	 * @param swlat
	 * @param swlon
	 * @param nelat
	 * @param nelon
	 * @param mListener
	 */
	public static void queryCrazyTreasureCounts(final float swlat,final float swlon,final float nelat,final float nelon,final UINotifyListener<CrazyTreasureCountsResult> mListener){
		// Takes the same south-west and north-east box as queryCrazyTreasureSimpleInfos but asks
		// for counts per type instead of the treasure list.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				httpApi.queryCrazyTreasureCounts(swlat, swlon, nelat, nelon, new OnResultTListener<CrazyTreasureCountsResult>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							CrazyTreasureCountsResult t) {
						// As in the other query handlers, a null result with a zero code is
						// reported as success.
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	
	/**
	 * 
	 * 添加疯狂的宝藏
	 * @param lat
	 * @param lon
	 * @param treasureCreateInfoJsonStr
	 * @param mListener
	 */
	public static void createAddTreasure(final float lat,final float lon,final String treasureCreateInfoJsonStr,final UINotifyListener<CreateCrzayTreasureResult> mListener){
		// The creation details arrive as a ready-made JSON string and are forwarded unparsed,
		// together with the position.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// Maps to IHttp.createCrzayTreasure; the misspelled name is the IHttp method as it
				// stands.
				httpApi.createCrzayTreasure(lat, lon,treasureCreateInfoJsonStr, new OnResultTListener<CreateCrzayTreasureResult>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							CreateCrzayTreasureResult t) {
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	/**
	 * 开启疯狂的宝藏接口
	 * @param objectId 　　　      疯狂的宝藏对象ID
	 * @param password         启蒙密码暗号
	 * @param lat                        开启时的纬度
	 * @param lon                        开启时的经度
	 * @param mListener              异步回调函数
	 */
	public static void openCrazyTreasure(Long objectId,String password,Float lat,Float lon,OnResultTListener<OpenCrazyTreasureResult> mListener){
		// Direct pass-through on the caller's thread. The boxed Long and Float arguments are not
		// checked for null, and the listener gets the unmapped response.
		httpApi.openCrazyTreasure(objectId, password, lat, lon, mListener);
	}
	
	/**
	 * 获取点赞用户列表
	 * @param pageInfo
	 * @param actionType
	 * @param mListener　
	 */
	public static void queryActionUserList(final PageInfo pageInfo,final Integer actionType,final Integer objectType,final Long objectId,final UINotifyListener<List<UserInfo>> mListener){
		// pageInfo is forwarded unchanged, so paging is decided entirely by the caller and the
		// server.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// The argument order switches from this method's signature to IHttp's order:
				// pageInfo first, then actionType, objectType and objectId.
				httpApi.queryActionUserList(pageInfo, actionType, objectType,objectId, new OnResultTListener<List<UserInfo>>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							List<UserInfo> t) {
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	
	/**
	 * 征服荣耀榜 用户提交行为
	 * @param actionType      1-点赞
	 * @param objectType     　　　1-疯狂蛋,2-成就徽章
	 * @param objectId               被赞对象ID
	 * @param actionFlag      1-点赞，0-取消点赞
	 * @param mListener　
	 */
	public static void submitAction(final Integer actionType,final Integer objectType,final Long objectId,final Integer actionFlag,final UINotifyListener<SubmitActionRes> mListener){
		// Going by the parameter docs, calling again with actionFlag 0 for the same actionType,
		// objectType and objectId withdraws a like made with actionFlag 1.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				httpApi.submitAction(actionType,objectType,objectId, actionFlag, new OnResultTListener<SubmitActionRes>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							SubmitActionRes t) {
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	
	/**
	 * 获取评论列表
	 * @param pageInfo
	 * @param objectType
	 * @param objectId
	 * @param mListener
	 */
	public static void queryCommentList(final PageInfo pageInfo,final Integer objectType,final Long objectId,final UINotifyListener<List<CommentInfo>> mListener){
		// Same queued pattern as queryActionUserList, but without an action type, so comments are
		// selected by object type and id alone.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				httpApi.queryCommentList(pageInfo, objectType,objectId, new OnResultTListener<List<CommentInfo>>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							List<CommentInfo> t) {
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	

	/**
	 * 查询荣耀榜用户点赞的疯狂宝藏简单信息
	 * @param actionType      点赞的类型  1-点赞的人数，2-点赞的内容
	 * @param mListener       用户界面异步回调函数
	 */
	public static void queryTargetUserCrazyTreasures(final Long targetUserId,final Integer actionType,final PageInfo pageInfo,final UINotifyListener<QueryTargetUserCrazyTreasuresResult> mListener){
		// actionType chooses which kind of like data is listed for targetUserId, and pageInfo
		// pages through it.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				httpApi.queryTargetUserCrazyTreasures(targetUserId,actionType,pageInfo,new OnResultTListener<QueryTargetUserCrazyTreasuresResult>() {
					@Override
					public void onResponse(short requestType, int errorTyep, String reason,
							QueryTargetUserCrazyTreasuresResult t) {
						if (errorTyep == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, mListener, t);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, mListener, reason);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	
	

	
	/**
	 * 删除定宝藏
	 * @param objectId
	 * @param listener
	 */
	public static void deleteCrazyTreasure(final Long objectId,final OnResultListener listener){
		// The request is queued off the caller's thread, but no response handler is wrapped around
		// it.
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// The OnResultListener goes to IHttp as is, so unlike the query methods no
				// BaseManager success or error message is produced.
				httpApi.deleteCrazyTreasure(objectId, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	

	
}
