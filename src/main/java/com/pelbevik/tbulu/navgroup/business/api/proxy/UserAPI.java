/*
 * Static entry points that the UI calls for account and user operations: login, logout,
 * registration, third-party, phone and email binding, profile and password changes, position
 * upload, level data, praise lists, tags and friend recommendations. Login, logout and updatePos
 * call one shared IUser directly. The other methods wrap one IHttp call in an Executable and hand
 * it to ThreadHelper.executeWithCallback, together with a new UINotifyListener, TNotifyListener or
 * NNotifyListener for the Executable's empty Void result. Most of them pass the caller's listener
 * straight to the HTTP layer. Those taking a NotifyListener adapt the response instead: resultCode
 * 0 goes to BaseManager.callback as MSG_NOTIFY_ON_SUCCEED, and any other code goes as
 * MSG_NOTIFY_ON_ERROR with resultDesc.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IUser;
import com.pelbevik.android.inf.impl.UserImpl;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己操作用户，和用户管理类有区别的,此类为直接提供界面调用使用的
 */
public class UserAPI {

	/**
	 * One UserImpl, created when the class loads and shared by every static call; it serves login,
	 * logout and updatePos.
	 */
	private static final IUser userApi = new UserImpl();
	/**
	 * The IHttp singleton behind every request that goes through ThreadHelper.
	 */
	private static final IHttp httpApi = HttpImpl.getInstance();

	/**
	 * 登录
	 * @param loginData 登录参数对象
	 * @param listener 登录响应回调接口
	 */
	public static void login(LoginData loginData,OnResultTListener<com.pelbevik.android.entity.input.UserInfo> listener) {
		// Runs on the calling thread with no ThreadHelper wrapping, so any threading is left to
		// UserImpl.
		userApi.login(loginData,listener);
	}

	/**
	 * 登出,主动登出
	 *
	 * @param listener 登出回调接口
	 */
	public static void logout(OnLoginOutListener listener) {
		userApi.logout(listener);
	}

	/**
	 * 注册
	 * @param regData 注册参数对象
	 * @param listener 注册响应回调接口
	 */
	public static void register(final RegData regData,final OnResultTListener<com.pelbevik.android.entity.input.UserInfo> listener) {
		// The Executable returns null because the real outcome reaches listener through httpApi;
		// the UINotifyListener is only the callback for that empty Void result.
		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				httpApi.register(regData,listener);
				return null;
			}},new UINotifyListener<Void>());
	}

	/**
	 * 查询当前绑定的第三方账号
	 */
	public static void checkBinded(final String account,final AccountType accountType,final OnSearchThirdpartyAssociatedAccountListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// accountType is converted with getValue() inside execute, so a null accountType
				// fails there rather than at the call.
				httpApi.reqSearchThirdpartyAssociatedAccount(account,accountType.getValue(), listener);
				return null;
			}},new UINotifyListener<Void>());
	}

	/**
	 * 更新绑定账号
	 */
	public static void changeBind(final Long userId,final String username,final String password,final OnResultListener listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				httpApi.reqModifyThirdpartyAssociatedAccount(userId,username,password,listener);
				return null;
			}},new UINotifyListener<Void>());
	}

	/**
	 * 第三方绑定
	 */
	public static void bind3pt(final String username,final String password,final Byte accountType,
			final String thirdpartyAccount,final NotifyListener<Boolean> listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// The anonymous OnResultListener adapts the HTTP response to the caller's
				// NotifyListener<Boolean>, so the caller sees the result in BaseManager's
				// success/error form.
				httpApi.reqBindThirdpartyAccount(username, password, accountType, thirdpartyAccount,
						new OnResultListener() {
							@Override
							public void onResponse(short action, int resultCode, String resultDesc) {
								// Only resultCode 0 counts as success. Success passes true as the
								// data; failure passes resultDesc, a String, because callback
								// accepts any Object whatever the listener's type parameter.
								if(resultCode == 0) {
									BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,listener,true);
								}else {
									BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,listener,resultDesc);
								}
							}
						});
				return null;
			}},new TNotifyListener<Void>());
	}

	/**
	 * 绑定电话
	 */
	public static void bindPhone(final long uid,final String phone,final String code,final NotifyListener<Boolean> listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// reqBind takes the code before the phone, the reverse of this method's parameter
				// order.
				httpApi.reqBind(uid, code, phone, new OnResultListener() {
					@Override
					public void onResponse(short action, int resultCode, String resultDesc) {
						if(resultCode == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,listener,true);
						}else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,listener,resultDesc);
						}
					}
				});
				return null;
			}},new TNotifyListener<Void>());
	}


	/**
	 * 解绑
	 */
	public static void unbind(final Byte accountType, final String account, final NotifyListener<Boolean> listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Same success/error adaptation as bind3pt and bindPhone: 0 gives true, anything
				// else gives resultDesc.
				httpApi.unbindAccount(accountType, account, new OnResultListener() {
					@Override
					public void onResponse(short action, int resultCode, String resultDesc) {
						if (resultCode == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, true);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultDesc);
						}
					}
				});

				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 绑定邮件
	 */
	public static void bindEmail(final long uid,final String email,final OnResultListener listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// The caller's OnResultListener is passed through unchanged, so it gets the raw
				// action, resultCode and resultDesc.
				httpApi.reqBindEmail(uid,email,listener);
				return null;
			}},new TNotifyListener<Void>());
	}


	/**
	 * 修改用户信息
	 */
	public static void updateInfo(final OnResultListener listener,final List<UserInfoProperty> params) {

		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// Each property's toString() is concatenated with no separator; for example, two
				// properties A and B are sent as "AB". A null params list throws inside execute.
				StringBuilder buf=new StringBuilder();
				for (UserInfoProperty param:params) {
					buf.append(param.toString());
				}
				httpApi.modifyUserProperty(buf.toString(),listener);
				return null;
			}},new NNotifyListener<Void>());
	}


	/**
	 * 修改用户密码
	 */
	public static void changePwd(final Long uid,final String oldPwd,final String newPwd,final OnResultListener listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>(){
			@Override
			public Void execute() throws Exception {
				// The session id is read when the Executable runs, not when changePwd is called,
				// so it reflects the session at that moment.
				httpApi.reqModifyPassword(uid, BusinessConst.getSessionId(), (byte)2,oldPwd, newPwd, listener);
				return null;
			}},new NNotifyListener<Void>());
	}

	/**
	 * 上传位置信息
	 */
	public static void updatePos(final PosInfo posInfo,final OnResultListener listener) {

		// Like login, this goes straight to UserImpl on the calling thread.
		userApi.updatePos(posInfo, listener);
	}

	/**
	 * 加载用户Level信息
	 */
	public static void loadLevelInfo(final OnResultTListener<LevelInfo> listener) {

		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				httpApi.queryLevelInfo(listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载点赞用户列表,每页10条
	 */
	public static void loadZanUserList(final long uid,final boolean isZan, final short page, final NotifyListener<List<User>> listener) {
		// The PageInfo is built on the calling thread before scheduling. The page index is the
		// caller's, and the page size is fixed at 10; for example, page 3 asks for index 3 with
		// size 10.
		final PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short)10);
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {

				// isZan true is sent as 1 and false as 2.
				httpApi.queryUserPraiseList(uid, (byte) (isZan ? 1 : 2), pageInfo, new OnResultTListener<List<UserInfo>>() {
					@Override
					public void onResponse(short action, int resultCode, String resultDesc, List<UserInfo> result) {
						if (resultCode == 0) {
							List<User> list = new ArrayList<User>();
							// A null or empty result still reports success, with an empty list, so
							// the listener never receives null on success.
							if (result != null && result.size() > 0) {
								for (UserInfo one : result) {
									// Each UserInfo is converted with User.parseUser, keeping the
									// server's order.
									list.add(User.parseUser(one));
								}
							}
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, list);
						} else {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultDesc);
						}
					}
				});

				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 获取所有标签信息
	 */
	public static void loadLables(final OnResultTListener<List<TagCodeInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {


			@Override
			public Void execute() throws Exception {

				// The listener is handed to the HTTP layer directly, with no conversion of the
				// TagCodeInfo list.
				httpApi.queryAllTagCodeInfo(listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 获取推荐好友
	 *
	 * @param postType
	 *            推荐类型
	 * @param listener
	 *            业务执行情况回调
	 */
	public static void recommendFriends(final RecommendType postType, final Long userId,
			final Float longitude, final Float latitude, final OnResultTListener<List<RecommendFriendInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// All five arguments are forwarded as given, including possibly null boxed userId
				// and coordinates; their handling is left to IHttp.
				httpApi.recommendFriends(postType, userId, longitude, latitude, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
}
