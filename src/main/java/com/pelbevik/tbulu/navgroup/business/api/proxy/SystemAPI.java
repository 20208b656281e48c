/*
 * Exposes static entry points that forward app requests (verification codes, password recovery,
 * lotteries, treasure hunting, rankings, gifts, props, feedback and nearby lookups) to three
 * shared backend objects, and turns their numeric result codes into notifications. Most methods
 * wrap an HTTP request in an Executable handed to ThreadHelper.executeWithCallback with a Void
 * notify listener. The hunt and system backends, and device registration, are called directly
 * without that wrapper. In the adapted callbacks, result code 0 goes to BaseManager.callback as
 * MSG_NOTIFY_ON_SUCCEED with the payload, and any other code goes as MSG_NOTIFY_ON_ERROR with the
 * message text or an ErrMsg. Methods that take a raw OnResultListener or OnResultTListener pass it
 * straight through, so those callers must check the result code themselves.
 */
package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.android.entity.input.AroundInfo;
import com.pelbevik.android.entity.input.DailyCoin;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.HuntTreasureStatus;
import com.pelbevik.android.entity.input.ImgInfo;
import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.android.entity.input.LotteryDraw;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.ReportInfo;
import com.pelbevik.android.entity.input.S34Res;
import com.pelbevik.android.entity.input.ServerItem;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.T18Res;
import com.pelbevik.android.entity.input.T22Res;
import com.pelbevik.android.entity.input.T26Res;
import com.pelbevik.android.entity.input.T6Res;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.entity.output.DeviceData;
import com.pelbevik.android.entity.output.FeedbackData;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.ActionType;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.IExpand;
import com.pelbevik.android.inf.impl.ExpandImpl;
import com.pelbevik.android.inf.impl.SystemImpl;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.TNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调状态：2 成功，1 失败；结果码 0 表示成功
 */
public class SystemAPI {

	/**
	 * Backend for treasure-hunt status, hunting, treasure point reports, prop use, gifting and
	 * user actions. Every method here that uses it calls it directly, outside the ThreadHelper
	 * wrapper.
	 */
	private static final IExpand huntApi = new ExpandImpl();
	/**
	 * Backend for ready-state reporting, server item sync, the square-message switch, actions and
	 * comments. Like huntApi, each use of it in this class is a direct call with no ThreadHelper
	 * wrapper.
	 */
	private static final SystemImpl systemApi = new SystemImpl();
	/**
	 * Shared client obtained once from HttpImpl.getInstance(). Every method here that uses it goes
	 * through ThreadHelper.executeWithCallback, except regDevice, which calls it directly.
	 */
	private static final IHttp httpApi = HttpImpl.getInstance();
	
	/**
	 * 上报就绪状态
	 * 
	 * @param listener
	 */
	public static void reportReadyState(OnResultListener listener) {
		// The caller's listener is passed through untouched, so that caller has to test the result
		// code for 0 itself; nothing here routes through BaseManager.
		systemApi.reportReadyState(listener);
	}

	/**
	 * 同步服务器时间
	 * 
	 * @param type
	 *            要同步的类型
	 * @param listener
	 */
	public static void asynServerTime(byte type,
			OnResultTListener<ServerItem> listener) {
		// The type byte is forwarded unchanged, and the ServerItem and result code reach the raw
		// listener without translation.
		systemApi.synchronServerItem(type, listener);
	}
	
	/**
	 * 发送验证码
	 * @param userPhone
	 * @param isBind 绑定
	 * @param userId
	 * @param listener 结果码为0时返回true，为106时返回false
	 */
	public static void sendValidCode(final String userPhone, final boolean isBind, final long userId, final NotifyListener<Boolean> listener){
		// The Executable only starts the request and returns null. The Void UINotifyListener given
		// to executeWithCallback therefore never sees the server outcome, which arrives later
		// through the OnResultListener created inside.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// A bound request sends byte 1 and an unbound one sends byte 2. The phone and
				// userId are forwarded as given.
				httpApi.reqValidateCode(userPhone, (byte) (isBind ? 1 : 2), userId, new OnResultListener() {
					
					@Override
					public void onResponse(short serialNo, int resultCode, String resultMsg) {
						// Code 106 is not treated as an error. Codes 0 and 106 both take the
						// success path, with a Boolean payload that is true only for 0; for
						// example, code 106 delivers false. Any other code delivers resultMsg as
						// the error payload.
						if (resultCode != 0 && resultCode != 106)
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, resultCode == 0);
					}
				});
				return null;
			}
		}, new UINotifyListener<Void>());
	}
	
	/**
	 * 校验验证码
	 * @param userPhone
	 * @param isBind 绑定
	 * @param code
	 * @param listener
	 */
	public static void checkValidCode(final String userPhone, final boolean isBind, final String code, final NotifyListener<UserInfo> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			
			@Override
			public Void execute() throws Exception {
				// The argument order differs from sendValidCode: the code comes first and the
				// phone number last. isBind again maps to 1 for bound and 2 otherwise.
				httpApi.reqCheckValidateCode(code, (byte) (isBind ? 1 : 2), 
						userPhone, new OnResultTListener<UserInfo>() {

							@Override
							public void onResponse(short serialNo, int resultCode,
									String resultMsg, UserInfo userInfo) {
								// Only code 0 delivers the UserInfo, exactly as the backend
								// supplied it. Every other code delivers resultMsg instead.
								if (resultCode == 0)
									BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, userInfo);
								else
									BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
							}
				});
				
				return null;
			}
		}, new UINotifyListener<Void>());
	}

	/**
	 * Feedback is sent inside the wrapper, but the OnFeedbackListener is handed straight to the
	 * HTTP client without adaptation. It therefore receives whatever that client reports, not a
	 * BaseManager notification.
	 */
	public static void sendFeedback(final FeedbackData data, final OnFeedbackListener listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				httpApi.sendFeedback(data,listener);
				return null;
			}
			
		},new NNotifyListener<Void>());
	}
	/**
	 *  设备注册上报
	 * @param deviceData
	 * @param listener
	 */
	public static void regDevice(DeviceData deviceData,OnResultListener listener){
		// Device registration is the one HTTP call made directly in the calling method, without
		// the ThreadHelper wrapper. The raw listener is passed through.
		httpApi.deviceReg(deviceData, listener);
	}

	/**
	 * 举报
	 * 
	 * @param report
	 * @param listener
	 */
	public static void report(final ReportInfo report,
			final NotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// Success delivers the constant true rather than any server data, and failure
				// delivers resultMsg. The wrapper uses NNotifyListener like most methods here.
				httpApi.userReport(report, new OnResultListener() {

					@Override
					public void onResponse(short serialNo, int resultCode,
							String resultMsg) {
						if (resultCode == 0) {
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
									listener, true);
						} else {
							BaseManager
									.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, resultMsg);
						}
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 启动页
	 */
	public static void getSplash() {
		// This listener ignores every response, so the splash request is fire-and-forget. Callers
		// of getSplash learn nothing of its outcome, whether it succeeds or fails.
		final OnResultTListener<ImgInfo> listener = new OnResultTListener<ImgInfo>() {
			@Override
			public void onResponse(short S, int R, String M, ImgInfo item) {
				// 返回结果不做处理
			}
		};
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The two byte arguments, 0 and 1, are fixed for every splash request. getSplash
				// takes no parameters, so nothing from the caller reaches the request.
				httpApi.reqSplash((byte) 0, (byte) 1, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 找回密码
	 * 
	 * @param phone
	 * @param code
	 * @param pwd
	 * @param listener
	 */
	public static void editPwdByPhone(final String phone, final String code,
			final String pwd, final UINotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Recovery by phone always sends user id 0L and operation byte 3. Only the phone,
				// verification code and new password come from the caller.
				httpApi.reqModifyPassword(0L, phone, (byte) 3, code, pwd,
						new OnResultListener() {
							@Override
							public void onResponse(short S, int errorCode,
									String errorDesc) {
								// Code 0 delivers true to the UINotifyListener. Any other code
								// delivers errorDesc as the error payload.
								if (errorCode == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, true);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, errorDesc);
							}
						});
				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 发送邮件密码,通过邮箱找回密码
	 * 
	 * @param email
	 * @param listener
	 */
	public static void sendPwdByEmail(final String email,
			final UINotifyListener<Boolean> listener) {
		// Like editPwdByPhone, this wrapper is given a TNotifyListener where most methods use an
		// NNotifyListener.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Only the email address is sent. The outcome is reduced to true on code 0, or to
				// errorDesc otherwise.
				httpApi.reqGetpwdByEmail(email, new OnResultListener() {
					@Override
					public void onResponse(short S, int errorCode,
							String errorDesc) {
						if (errorCode == 0)
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_SUCCEED, listener,
									true);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, errorDesc);
					}
				});
				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 查询抽奖机会
	 * 
	 * @param shareType
	 * @param listener
	 */
	public static void queryLottery(final Byte shareType,
			final UINotifyListener<LotteryChance> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// shareType is a boxed Byte and is forwarded unchanged, so a null from the caller
				// reaches the HTTP client as null.
				httpApi.queryLotteryChance(shareType,
						new OnResultTListener<LotteryChance>() {
							@Override
							public void onResponse(short S, int errorCode,
									String errorDesc, LotteryChance item) {
								if (errorCode == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, item);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, errorDesc);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 开始抽奖
	 * 
	 * @param shareType
	 * @param lotteryId
	 * @param listener
	 */
	public static void startLottery(final Byte shareType,
			final Long lotteryId,
			final UINotifyListener<LotteryDraw> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// shareType and lotteryId are boxed values forwarded unchanged. The LotteryDraw
				// item is delivered only on code 0, and failures carry errorDesc.
				httpApi.lotteryDraw(shareType, lotteryId,
						new OnResultTListener<LotteryDraw>() {
							@Override
							public void onResponse(short S, int errorCode,
									String errorDesc, LotteryDraw item) {
								if (errorCode == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, item);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, errorDesc);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 提交中奖用户联系信息
	 * 
	 * @param lotteryId
	 * @param contactInfo
	 * @param listener
	 */
	public static void submitLotteryContact(final Long lotteryId,
			final String contactInfo,
			final UINotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The contact text is forwarded unchanged. Success reports true, with no server
				// data, and failure reports errorDesc.
				httpApi.lotteryContactInfo(lotteryId, contactInfo,
						new OnResultListener() {
							@Override
							public void onResponse(short S, int errorCode,
									String errorDesc) {
								if (errorCode == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, true);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, errorDesc);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 每日领取图币
	 * 
	 * @param listener
	 */
	public static void receiveDailyCoins(
			final UINotifyListener<DailyCoin> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				httpApi.getDailyCoins(new OnResultTListener<DailyCoin>() {
					@Override
					public void onResponse(short S, int errorCode,
							String errorDesc, DailyCoin item) {
						// Unlike most methods here, failure delivers an ErrMsg built from both
						// errorCode and errorDesc, so the listener can tell failure codes apart
						// instead of seeing only text.
						if (errorCode == 0)
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_SUCCEED, listener,
									item);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, new NotifyListener.ErrMsg(errorCode, errorDesc));
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 上报寻宝状态
	 * 
	 * @param treasureId
	 * 宝藏Id
	 * @param reliveSeq
	 * @param start
	 * 状态
	 * @param listener
	 * 回调
	 */
	public static void doHuntBz(long treasureId, int reliveSeq, boolean start,
			final UINotifyListener<HuntTreasureStatus> listener) {
		// start=true sends status byte 1 and false sends byte 2. The call goes straight to huntApi
		// without the ThreadHelper wrapper.
		huntApi.sendHuntTreasureStatus(treasureId, reliveSeq, (byte) (start ? 1
				: 2), new OnResultTListener<HuntTreasureStatus>() {
			@Override
			public void onResponse(short S, int R, String M,
					HuntTreasureStatus item) {
				// There are three outcomes. Code 0 delivers the status item. Code 7001, or any
				// negative code, delivers the message with a leading '#', so code -1 with message
				// "x" yields "#x". Any other non-zero code delivers the plain message.
				if (R == 0)
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
							listener, item);
				else if (7001 == R || R < 0)
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener,
							"#" + M);
				else
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener,
							M);
			}
		});
	}

	/**
	 * 寻宝
	 * 
	 * @param treasureId
	 * @param reliveSeq
	 * @param longtitude
	 * @param latitude
	 * @param listener
	 */
	public static void huntBz(long treasureId, int reliveSeq, float longtitude,
			float latitude, final UINotifyListener<T6Res> listener) {
		// The position goes as float longitude and latitude, directly to huntApi. Failures deliver
		// ErrMsg(R, M), so the listener keeps the numeric code along with the text.
		huntApi.huntTreasure(treasureId, reliveSeq, longtitude, latitude,
				new OnResultTListener<T6Res>() {
					@Override
					public void onResponse(short S, int R, String M, T6Res item) {
						if (R == 0)
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
									listener, item);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, new NotifyListener.ErrMsg(R, M));
					}
				});
	}

	/**
	 * 获取周围宝藏
	 * 
	 * @param longtitude
	 * @param latitude
	 * @param pageInfo
	 * @param isOtherTreasure
	 * @param listener
	 */
	public static void getRoundBz(final Float longtitude,
			final Float latitude, final PageInfo pageInfo, final Byte isOtherTreasure,
			final UINotifyListener<List<TreasureInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// All four boxed arguments, including pageInfo and the isOtherTreasure flag, are
				// forwarded unchanged. On code 0 the treasure list is delivered as returned.
				httpApi.aroundTreasures(longtitude, latitude, pageInfo,isOtherTreasure,
						new OnResultTListener<List<TreasureInfo>>() {
							@Override
							public void onResponse(short S, int R, String M,
									List<TreasureInfo> items) {
								if (R == 0)
									BaseManager
											.callback(
													BaseManager.MSG_NOTIFY_ON_SUCCEED,
													listener, items);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());

	}

	/**
	 * 获取参与宝藏的用户
	 * 
	 * @param treasureId
	 * @param reliveSeq
	 * @param operationType
	 * @param listener
	 */
	public static void getHuntBzUsers(final Long treasureId,
			final Integer reliveSeq, final Byte operationType,
			final UINotifyListener<List<User>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// treasureId, reliveSeq and operationType are forwarded unchanged. The backend
				// replies with SimpleUserInfo records, which are converted before delivery.
				httpApi.queryHuntTreasureUser(treasureId, reliveSeq,
						operationType,
						new OnResultTListener<List<SimpleUserInfo>>() {
							@Override
							public void onResponse(short S, int R, String M,
									List<SimpleUserInfo> items) {
								// On success each SimpleUserInfo is converted with
								// User.parseSimpleUser. A null or empty reply yields an empty list
								// rather than null, so success listeners always receive a non-null
								// list.
								if (R == 0) {
									List<User> users = new ArrayList<>();
									if (items != null && items.size() > 0) {
										for (SimpleUserInfo one : items)
											users.add(User
													.parseSimpleUser(one));
									}
									// 缓存所有的陌生人信息
									UserCache.getInstance().saveStranger(users);
									// saveStranger runs before the listener is notified and even
									// when the list is empty. The same users list is both cached
									// and delivered.
									BaseManager
											.callback(
													BaseManager.MSG_NOTIFY_ON_SUCCEED,
													listener, users);
								} else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}

						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 提交宝藏联系信息
	 * 
	 * @param treasureId
	 * @param reliveSeq
	 * @param contactInfo
	 * @param listener
	 */
	public static void submitBzContact(final Long treasureId,
			final Integer reliveSeq, final String contactInfo,
			final UINotifyListener<Boolean> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// The treasure id, reliveSeq and contact text are forwarded unchanged. Code 0
				// delivers true and any other code delivers M.
				httpApi.submitUserContactInfo(treasureId, reliveSeq,
						contactInfo, new OnResultListener() {
							@Override
							public void onResponse(short S, int R, String M) {
								if (R == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, true);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 上报宝藏点
	 * 
	 * @param tPointId
	 * @param longtitude
	 * @param latitude
	 * @param listener
	 */
	public static void scanBzPoint(long tPointId, float longtitude,
			float latitude,
			final UINotifyListener<ActivityTreasureInfo> listener) {
		// Called directly on huntApi with the point id and coordinates. The ActivityTreasureInfo
		// item is delivered only on code 0, and the message otherwise.
		huntApi.reportTreasurePoint(tPointId, longtitude, latitude,
				new OnResultTListener<ActivityTreasureInfo>() {
					@Override
					public void onResponse(short S, int R, String M,
							ActivityTreasureInfo item) {
						if (R == 0)
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
									listener, item);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, M);
					}
				});
	}

	/**
	 * 获取下一活动宝藏点
	 * 
	 * @param activityId
	 * @param listener
	 */
	public static void nextBzPoint(final long activityId,
			final UINotifyListener<List<ActivityTreasureInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The reply is a list of ActivityTreasureInfo, though its parameter is named item.
				// It is delivered unchanged on code 0.
				httpApi.nextPoint(activityId,
						new OnResultTListener<List<ActivityTreasureInfo>>() {
							@Override
							public void onResponse(short S, int R, String M,
									List<ActivityTreasureInfo> item) {
								if (R == 0)
									BaseManager
											.callback(
													BaseManager.MSG_NOTIFY_ON_SUCCEED,
													listener, item);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载宝藏排行榜
	 * 
	 * @param activityId
	 * @param page
	 * @param listener
	 */
	public static void loadBzPhList(final long activityId, final short page,
			final UINotifyListener<List<ActivityTreasureRankings>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The PageInfo is built inside execute, with a fixed page size of 10 and the
				// caller's page index; for example, page 3 is sent as index 3 with size 10.
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageSize((short) 10);
				pageInfo.setCurrPageIndex(page);
				httpApi.queryActivityTreasureRankingsList(activityId, pageInfo,
						new OnResultTListener<List<ActivityTreasureRankings>>() {
							@Override
							public void onResponse(short S, int R, String M,
									List<ActivityTreasureRankings> item) {
								if (R == 0)
									BaseManager
											.callback(
													BaseManager.MSG_NOTIFY_ON_SUCCEED,
													listener, item);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * Calls systemApi directly with the fixed type byte 10 and the receive flag converted by
	 * User.b2y. Code 0 delivers true and any other code delivers resultMsg.
	 */
	public static void setIsReceiveSquareMsg(final boolean receive, final NotifyListener<Boolean> listener) {
		systemApi.isReceiveRemindMsg((byte) 10, User.b2y(receive), new
				OnResultListener() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg) {
				if (resultCode == 0)
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, true);
				else
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
			}
			
		});
	}

	/**
	 * 提交动作
	 *
	 * @param actionType      动作类型
	 * @param objectType      对象类型
	 * @param objectId        对象Id
	 * @param listener
	 */
	public static void submitAction(final int actionType, final int objectType, final long objectId,
									final NotifyListener<S34Res> listener) {
		// Called directly on systemApi with the three ids forwarded unchanged. Code 0 delivers the
		// S34Res item and any other code delivers resultMsg.
		systemApi.submitAction(actionType, objectType, objectId, new OnResultTListener<S34Res>() {
			@Override
			public void onResponse(short serialNo, int resultCode, String resultMsg, S34Res item) {
				if (resultCode == 0) {
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED, listener, item);
				} else {
					BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR, listener, resultMsg);
				}
			}
		});
	}

	/**
	 * 提交评论
	 *
	 * @param objectType            对象类型
	 * @param objectId              对象Id
	 * @param commentContent        评论内容
	 * @param targetUserId          回复的用户Id
	 * @param listener
	 */
	public static void submitComment(Integer objectType, Long objectId, String commentContent,
									 Long targetUserId, OnResultListener listener) {
		// The raw listener and the boxed parameters, including targetUserId, are forwarded
		// unchanged, so the caller must interpret the result code.
		systemApi.submitComment(objectType, objectId, commentContent, targetUserId, listener);
	}

	/**
	 * 图币兑换体力
	 * 
	 * @param listener
	 */
	public static void takeStamina(final UINotifyListener<Integer> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// On code 0 the Integer returned by the exchange is delivered as-is, and otherwise
				// the message M.
				httpApi.coinExchangeStamina(new OnResultTListener<Integer>() {
					@Override
					public void onResponse(short S, int R, String M, Integer item) {
						if (R == 0)
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_SUCCEED, listener,
									item);
						else
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_ERROR, listener, M);
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 使用道具
	 * @param treasureId
	 * @param reliveSeq
	 * @param propsType
	 * @param receiver
	 * @param listener
	 */
	public static void userProp(long treasureId, int reliveSeq, PropsType propsType, 
			long receiver, final OnResultTListener<T18Res> listener){
		// Direct passthrough to huntApi with the caller's raw listener, so no result-code
		// translation happens here.
		huntApi.userProps(treasureId, reliveSeq, propsType,
				receiver,listener);
	}

	/**
	 * 购买道具
	 * 
	 * @param propsId
	 * @param exchangeNum
	 * @param listener
	 */
	public static void buyProps(final long propsId, final int exchangeNum,
			final OnResultTListener<Integer> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// propsId and exchangeNum are forwarded inside the wrapper, and the raw listener
				// receives the result code and Integer directly.
				httpApi.coinExchangeProps(propsId, exchangeNum, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载道具列表
	 * 
	 * @param listener
	 */
	public static void loadPropsList(
			final OnResultTListener<List<PropsInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The raw listener receives the props list and result code without translation.
				httpApi.queryQwPropsList(listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载使用者自己拥有的道具
	 * 
	 * @param listener
	 */
	public static void loadUserProps(
			final OnResultTListener<List<UserProps>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// As with loadPropsList, the raw listener gets the user's props list and the
				// result code untranslated.
				httpApi.queryQwUserProps(listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载自己的排行信息
	 */
	public static void loadMyRanking(final RankingType rankingType,
			final UINotifyListener<RankingInfo> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// rankingType is forwarded unchanged. Code 0 delivers the caller's RankingInfo and
				// any other code delivers M.
				httpApi.rankingInfoByUser(rankingType, new OnResultTListener<RankingInfo>() {
					@Override
					public void onResponse(short S, int R, String M,
							RankingInfo item) {
						if (R == 0)
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
									listener, item);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, M);
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载自己的活动排行信息
	 * 
	 * @param userId
	 * @param activityId
	 * @param listener
	 */
	public static void loadMyActiveRanking(
			final long userId, final long activityId,
			final UINotifyListener<RankingInfo> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Both ids are forwarded unchanged. The reply is handled with the same
				// 0-or-message rule as loadMyRanking.
				httpApi.queryOfflineActivityUserRanking(userId,
						activityId,
								new OnResultTListener<RankingInfo>() {
							@Override
							public void onResponse(short S, int R, String M,
									RankingInfo item) {
								if (R == 0)
									BaseManager
											.callback(
													BaseManager.MSG_NOTIFY_ON_SUCCEED,
													listener, item);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载排行榜信息
	 * 
	 * @param rankingType
	 * @param page
	 * @param listener
	 */
	public static void loadRankingList(final RankingType rankingType,
			final short page, final UINotifyListener<List<RankingInfo>> listener) {
		// Unlike loadBzPhList, the PageInfo here is built on the calling thread before the wrapper
		// and captured by the Executable. The page size is again fixed at 10.
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 10);
		// This wrapper is given a TNotifyListener, as in the two password-recovery methods, rather
		// than the NNotifyListener used by most others.
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				httpApi.rankingInfoList(rankingType, pageInfo, new OnResultTListener<List<RankingInfo>>() {
					@Override
					public void onResponse(short S, int R, String M,
							List<RankingInfo> item) {
						if (R == 0)
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_SUCCEED,
									listener, item);
						else
							BaseManager.callback(BaseManager.MSG_NOTIFY_ON_ERROR,
									listener, M);
					}
				});
				return null;
			}
		}, new TNotifyListener<Void>());
	}

	/**
	 * 加载我的礼物列表
	 * 
	 * @param userId
	 * @param isIn
	 *            true 收到的礼物 false 送出的礼物
	 * @param listener
	 */
	public static void loadMyGiftList(final long userId, final boolean isIn,
			final NotifyListener<List<GiftGiveTotalInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// isIn=true sends byte 2 for received gifts and false sends byte 1 for sent gifts.
				// This is the reverse of the isBind mapping used for verification codes.
				httpApi.queryUserGiftGiveTotalList(userId, (byte) (isIn ? 2 : 1),
						new OnResultTListener<List<GiftGiveTotalInfo>>() {
							@Override
							public void onResponse(short S, int R, String M,
									List<GiftGiveTotalInfo> items) {
								if (R == 0)
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_SUCCEED,
											listener, items);
								else
									BaseManager.callback(
											BaseManager.MSG_NOTIFY_ON_ERROR,
											listener, M);
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载商店礼物信息
	 * 
	 * @param listener
	 */
	public static void loadShopGiftList(
			final OnResultTListener<List<GiftObjInfo>> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The shop gift list and result code go straight to the raw listener.
				httpApi.queryGiftInfoList(listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载某个礼物用户详情
	 * 
	 * @param userId
	 * @param isIn
	 * @param giftId
	 * @param page
	 * @param listener
	 */
	public static void loadSpecGiftList(final long userId, final boolean isIn,
			final long giftId, final short page,
			final OnResultTListener<List<GiftGiveInfo>> listener) {
		// The page index and the fixed page size of 10 are set before the wrapper runs, as in
		// loadRankingList.
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrPageIndex(page);
		pageInfo.setPageSize((short) 10);
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// Uses the same isIn mapping as loadMyGiftList (true to 2, false to 1), but
				// through the overload that also takes giftId and pageInfo. The raw listener is
				// passed through.
				httpApi.queryUserGiftGiveTotalList(userId, (byte) (isIn ? 2 : 1), giftId, pageInfo, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	/**
	 * 加载礼物详细信息
	 */
	public static void loadGiftInfo(final long giftId,
			final OnResultTListener<GiftObjInfo> listener) {
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// The GiftObjInfo for giftId goes straight to the raw listener, with no code
				// check.
				httpApi.queryGiftInfoById(giftId, listener);
				return null;
			}
		}, new NNotifyListener<Void>());
	}
	
	/**
	 * 发送礼物
	 * @param giftId
	 * @param giftNum
	 * @param receiverId
	 * @param listener
	 */
	public static void giveGift(long giftId, int giftNum, long receiverId,
			final OnResultTListener<T22Res> listener){
		// Direct passthrough to huntApi. The caller's listener receives the T22Res and result code
		// untranslated.
		huntApi.giveGift(giftId, giftNum, receiverId, listener);
	}
	
	/**
	 * 用户动作
	 * @param uid
	 * @param type
	 * @param listener
	 */
	public static void actionUser(long uid, ActionType type, 
			final OnResultTListener<T26Res> listener){
		// Direct passthrough to huntApi, with the ActionType forwarded unchanged and the raw
		// listener receiving the T26Res.
		huntApi.userAction(uid, type, listener);
	}
	
	/**
	 * 获取周围附近信息
	 * @param userId
	 * @param lon
	 * @param lat
	 * @param listener
	 */
	public static void getAroundInfo(final long userId, final float lon, final float lat,
			final UINotifyListener<AroundInfo> listener){
		ThreadHelper.executeWithCallback(new Executable<Void>() {
			@Override
			public Void execute() throws Exception {
				// userId, lon and lat are forwarded unchanged. Code 0 delivers the AroundInfo and
				// any other code delivers M.
				httpApi.aroundParts(userId, lon, lat, new OnResultTListener<AroundInfo>() {
					@Override
					public void onResponse(short S, int R, String M, AroundInfo item) {
						if (R == 0)
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_SUCCEED, listener,
									item);
						else
							BaseManager.callback(
									BaseManager.MSG_NOTIFY_ON_ERROR, listener, M);
					}
				});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

}
