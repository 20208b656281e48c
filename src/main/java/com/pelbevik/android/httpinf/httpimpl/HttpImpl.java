/*
 * Implements the IHttp client calls against the tool server through one shared instance. Nearly
 * every public method follows the same steps. It takes a new sequence number and asks
 * handleNetExceptionHandler whether to stop early. It builds a HashMap of shared and call-specific
 * form fields, posts it through a new HttpTransportImpl, and waits for the body string. The body
 * is read as a flat map of strings, and errCode decides the outcome: on 0 a payload key is parsed
 * a second time into entity objects, otherwise the server's errMsg is forwarded. The listener is
 * called on the calling thread before the method returns that same sequence, with 1 when no body
 * came back and -3 when the reply could not be read.
 */
package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivityPersonalSettingResponse;
import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.AroundInfo;
import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.entity.input.CommentInfo;
import com.pelbevik.android.entity.input.CrazyTreasureCountsResult;
import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.android.entity.input.CreateCrzayTreasureResult;
import com.pelbevik.android.entity.input.DailyCoin;
import com.pelbevik.android.entity.input.Friend;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.HistoryMessage;
import com.pelbevik.android.entity.input.ImgInfo;
import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.android.entity.input.LotteryDraw;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.PosInfoExt;
import com.pelbevik.android.entity.input.ProductInfo;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.ReportInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.SubmitActionRes;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.TeamMemberSimple;
import com.pelbevik.android.entity.input.TeamPersonalSettingResponse;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.input.TreasureSpaceInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.DeviceData;
import com.pelbevik.android.entity.output.FeedbackData;
import com.pelbevik.android.entity.output.FriendInfo;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.listener.OnCreateActivityListener;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.listener.OnGetActivityPersonalSettingListener;
import com.pelbevik.android.listener.OnGetConfigFileVersionListener;
import com.pelbevik.android.listener.OnGetFriendsStatusListener;
import com.pelbevik.android.listener.OnGetGroupMemberListener;
import com.pelbevik.android.listener.OnGetPublicGroupByUserIdListener;
import com.pelbevik.android.listener.OnGetTeamPersonalSettingListener;
import com.pelbevik.android.listener.OnGetTrailsByDateListener;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnGetUserProtocolVersionListener;
import com.pelbevik.android.listener.OnMatchUserListener;
import com.pelbevik.android.listener.OnRequestLocusListener;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.listener.OnRequestUserPosesListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ExceptionResposeUtil;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;
import com.pelbevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state. Each call builds its own parameter map, object list and transport
 * object, so the only shared data are the two static singleton fields and the constants.
 */
public class HttpImpl implements IHttp {

	/**
	 * Text sent with code -3 when the reply body cannot be parsed or read as expected. Only the
	 * earlier methods refer to this constant; the later ones pass their own literal in the same
	 * place, so changing the constant does not change them.
	 */
	public static final String ERR_DATE_EXCP = "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们";
	/**
	 * Text sent with code 1 when the transport returns a null body. As with ERR_DATE_EXCP, only
	 * the earlier methods use this constant, and the later ones pass a literal of their own.
	 */
	public static final String ERR_TIMEOUT = "无法连接到服务器，请检查网络或稍后重试";

	/**
	 * Private lock object used only inside getInstance to guard creation of the shared instance;
	 * it carries no data and is never handed out.
	 */
	private static Object synchObj1 = new Object();
	/**
	 * The one shared client. It stays null until the first getInstance call and is never
	 * reassigned after that.
	 */
	private static IHttp instance = null;

	/**
	 * Private so that getInstance is the only way to obtain an HttpImpl; no other class can build
	 * a second one.
	 */
	private HttpImpl() {

	}

	/**
	 * Uses a double check. The test outside the lock skips locking once the instance exists. The
	 * test inside the lock makes a thread that waited for the lock reuse the instance built by the
	 * thread ahead of it, instead of building another.
	 */
	public static IHttp getInstance() {
		if (instance == null) {
			synchronized (synchObj1) {
				if (instance == null) {
					instance = new HttpImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public Short sendFeedback(FeedbackData feedbackData, OnFeedbackListener listener) {
		// Taken first so the no-network path, the no-reply path and the parse paths all hand the
		// listener the same number that the method returns.
		short sequence = SequenceUtil.getSequence();
		// A true result means handleNetExceptionHandler has already answered the listener, so
		// nothing is uploaded and the sequence goes straight back to the caller.
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		// Plain http URL on the tool server; only the path segment after the host differs between
		// the methods of this class.
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/feedback";
		Map<String, String> params = new HashMap<>();
		// Shared parameters go in with the flag set to true. The type key added after them
		// replaces any shared entry of the same name, because HashMap.put keeps the last value.
		ParamsUtil.putPublicParams(params, true);
		List<Object> objs = new ArrayList<>();
		// FeedbackData is the only element of the object list, which uploadRefReqForObjectArr
		// sends beside the form map rather than flattening it into fields.
		objs.add(feedbackData);
		// The terminal type is fixed at 2 in code and sent as the text "2"; callers cannot change
		// it through this method.
		byte terminalType = 2;
		params.put("type", String.valueOf(terminalType));
		IHttpTransport httpTransport = new HttpTransportImpl();// 开始上传
		// The call blocks until the transport returns either the reply body as text or null; the
		// listener has not been called yet at this point.
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		// A null body means no reply at all and is reported as code 1. The last argument is an
		// empty string here, not null, matching the success and server-error calls below.
		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT, "");
		} else {// 网络连接成功，开始处理返回值
			try {
				// The body must be a JSON object whose values can be read as strings. Anything
				// else, such as a bare array or plain text, throws and ends in the -3 branch.
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				String errMsg = "正常";
				// A reply without errCode makes Integer.parseInt(null) throw
				// NumberFormatException. For example, a body of {"errMsg":"x"} reaches the
				// listener as -3, never as a server code.
				int errCode = Integer.parseInt(map.get("errCode"));
				// Only 0 keeps the fixed success text. Any other value, positive or negative,
				// forwards the server's errMsg, which is null when the reply has no such key.
				if (errCode == 0) {
					listener.onResponse(sequence, errCode, errMsg, "");
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, "");
				}
			} catch (Exception e) {// 处理JSON出错
				// This catch receives parse failures and also any exception the listener throws
				// from inside the try. In both cases the trace is printed and the listener is
				// called with -3.
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, "");
			}
		}
		return sequence;
	}

	@Override
	public Short deviceReg(DeviceData deviceData, OnResultListener listener) {
		// A fresh sequence per call lets the caller match this registration's callback against
		// other requests still running.
		short sequence = SequenceUtil.getSequence();
		// When the signal check answers the listener itself, no device data is uploaded.
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/device";
		Map<String, String> params = new HashMap<>();
		// The flag is false here, unlike in sendFeedback, so the shared parameters for this upload
		// differ. What the flag adds or leaves out is decided inside ParamsUtil.
		ParamsUtil.putPublicParams(params, false);// 放入公共参数
		// type is the literal 2, the same value sendFeedback sends as its terminal type, and is
		// written as the text "2".
		params.put("type", String.valueOf(2));
		List<Object> objs = new ArrayList<>();
		// DeviceData goes as an uploaded object, not as flat form fields.
		objs.add(deviceData);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		if (jsonStr == null) {// 网络连接错误
			// This listener takes only a code and a message, so the no-reply path passes no
			// payload at all.
			listener.onResponse(sequence, 1, ERR_TIMEOUT);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				// The message is replaced only for a nonzero code. A body of
				// {"errCode":"0","errMsg":"ignored"} still reports the fixed success text, not
				// "ignored".
				if (errCode != 0) {
					errMsg = map.get("errMsg");
				}
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				// A reply that is not a string map, or whose errCode is not an integer, ends here
				// with -3 and the shared data-error text.
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}

	@Override
	public Short getAroundPeople(PageInfo pageInfo, float lontitude, float latitude, int range, Integer gender,
			OnResultTListener<List<UserInfoExt>> listener) {

		// The same sequence goes to every listener call below and is also the return value.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;
		// Nearby users are queried from the aroundpeoples path, with paging sent as an object.
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/aroundpeoples";
		Map<String, String> params = new HashMap<>();

		ParamsUtil.putPublicParams(params, false);
		// The user id comes from BusinessConst, not from an argument, so the query always uses
		// whatever id BusinessConst holds when the call runs.
		params.put("userId", String.valueOf(BusinessConst.getUserId()));
		// The key is spelled longtitude, and the server must read that exact spelling.
		// aroundGroups and aroundActivitys send longitude instead, so the two spellings cannot be
		// swapped between endpoints.
		params.put("longtitude", String.valueOf(lontitude));
		params.put("latitude", String.valueOf(latitude));
		// range is a primitive int, so it is always present. For example, 500 is sent as the text
		// "500".
		params.put("range", String.valueOf(range));
		// gender is optional: a null Integer leaves the key out entirely, unlike the coordinates,
		// which are always sent.
		if (gender != null) {
			params.put("gender", String.valueOf(gender));
		}
		List<Object> list = new ArrayList<>();
		// pageInfo is the only uploaded object; a null pageInfo is added to the list as it is.
		list.add(pageInfo);
		IHttpTransport httpTransport = new HttpTransportImpl();
		// This overload takes an extra false argument, which selects a variant of the object-array
		// upload defined by HttpTransportImpl.
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, list, urlStr, false);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, ERR_TIMEOUT, null);
		} else {
			try {
				// Starts as null so the error branch can pass the same variable, still null, to
				// the listener.
				List<UserInfoExt> userInfoExts = null;
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					// The list is read from the key UserInfoExt, which must match the reply
					// exactly, including upper case.
					String objArrjsonStr = map.get("UserInfoExt");
					// The raw array text is parsed into UserInfoExt entries. A malformed array
					// throws and is reported as -3 from the catch.
					userInfoExts = JSON.parseArray(objArrjsonStr, UserInfoExt.class);
					listener.onResponse(sequence, errCode, errMsg, userInfoExts);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, userInfoExts);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, null);
			}
		}
		return sequence;
	}

	@Override
	public Short register(RegData regData, OnResultTListener<UserInfo> listener) {
		// One sequence number per registration attempt, returned to the caller whatever the
		// outcome.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/reg";
		Map<String, String> params = new HashMap<>();
		// Only the shared parameters and the RegData object are sent; the flag here is false.
		ParamsUtil.putPublicParams(params, false);
		List<Object> objs = new ArrayList<>();
		// RegData is uploaded as an object rather than broken into separate form fields.
		objs.add(regData);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		if (jsonStr == null) {// 网络连接错误
			// No body means no reply, so the listener gets code 1 and a null user.
			listener.onResponse(sequence, 1, ERR_TIMEOUT, null);
		} else {// 网络连接成功，开始处理返回值
			try {
				UserInfo userInfo = null;
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				if (errCode == 0) {
					// The single user sits under userInfo, which starts in lower case, unlike the
					// UserInfo array key read by the query methods further down.
					String objArrjsonStr = map.get("userInfo");
					userInfo = JSON.parseObject(objArrjsonStr, UserInfo.class);
					// On success the listener gets a fixed registration-success text instead of
					// the generic success text used elsewhere, together with the parsed user.
					listener.onResponse(sequence, errCode, "注册成功", userInfo);
				} else {
					String errMsg = map.get("errMsg");
					// On a nonzero code the user variable is still null when it is passed on.
					listener.onResponse(sequence, errCode, errMsg, userInfo);
				}
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, null);
			}
		}
		return sequence;
	}

	@Override
	public Short sendMessage(String mobile, String msgContent, OnResultListener listener) {
		// The sequence is fixed before anything can fail, so the caller can match the callback.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/sendMessage";
		Map<String, String> params = new HashMap<>();
		// Shared parameters go in first with the true flag; mobile and msgContent are put after
		// them and so replace any shared key of the same name.
		ParamsUtil.putPublicParams(params, true);// 放入公共参数
		// mobile is stored as given. A null mobile puts a null value in the map, whereas
		// String.valueOf would put the text "null".
		params.put("mobile", mobile);
		params.put("msgContent", msgContent);
		IHttpTransport httpTransport = new HttpTransportImpl();
		// uploadRefReqForBase sends the form map alone, with no object list, because this call has
		// no structured payload.
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode != 0) {
					errMsg = map.get("errMsg");
				}
				// One listener call covers both success and server error, since only the message
				// differs between them.
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}

	@Override
	public Short getUserProtocolVersion(long userId, OnGetUserProtocolVersionListener listener) {
		// Each version query gets its own sequence so overlapping queries can be told apart.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryVersion";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, false);// 放入公共参数
		// userId is a primitive long, so it is always sent as digits and never as the text "null".
		params.put("userId", String.valueOf(userId));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			// On a missing reply the version argument is (byte) 0, but the server-error and parse
			// branches pass null, so a listener must handle both forms.
			listener.onResponse(sequence, 1, ERR_TIMEOUT, (byte) 0);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					// Byte.parseByte accepts only -128 to 127. A reply version of "200" throws
					// NumberFormatException and is reported as -3 instead of reaching the listener
					// as a version.
					Byte version = Byte.parseByte(map.get("version"));
					listener.onResponse(sequence, errCode, errMsg, version);
				} else {
					errMsg = map.get("errMsg");
					// The version argument is null here, so it must be read as a Byte, not a
					// primitive.
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, null);
			}
		}
		return sequence;
	}

	@Override
	public Short userReport(ReportInfo reportInfo, OnResultListener listener) {
		// Sequence first, as in every request method of this class.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/reportUser";
		Map<String, String> params = new HashMap<>();
		// The flag is true, so the shared parameters include whatever ParamsUtil adds for that
		// setting.
		ParamsUtil.putPublicParams(params, true);
		// Removes any userId that putPublicParams added; if no such key exists the call does
		// nothing. The report then goes out without a userId form field.
		params.remove("userId");

		List<Object> objs = new ArrayList<>();
		// ReportInfo is the only uploaded object and carries the report content.
		objs.add(reportInfo);

		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode != 0) {
					errMsg = map.get("errMsg");
				}
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}

	@Override
	public Short getConfigFileVersion(Byte type, Integer version, OnGetConfigFileVersionListener listener) {
		// Sequence used for all three outcomes of the version lookup.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryConfigfileLastVersion";
		Map<String, String> params = new HashMap<>();
		// Shared parameters with the false flag; type and version are added after them.
		ParamsUtil.putPublicParams(params, false);
		// type and version are boxed, so a null argument is sent as the text "null" rather than
		// left out.
		params.put("type", String.valueOf(type));
		// version is the caller's current version, which the server can compare against its latest
		// one.
		params.put("version", String.valueOf(version));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			// The pair 0L and 0 is passed on every failure path, so a listener must check the code
			// and not rely on the numbers alone.
			listener.onResponse(sequence, 1, ERR_TIMEOUT, 0L, 0);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					// The file id key is the all-lower-case fileid. Both fileid and version must
					// be present; a missing one throws and turns the whole reply into -3.
					long fileId = Long.parseLong(map.get("fileid"));
					// The remote version is parsed as an int. A value beyond int range, such as
					// 3000000000, throws and is reported as -3.
					int remoteVersion = Integer.parseInt(map.get("version"));
					listener.onResponse(sequence, errCode, errMsg, fileId, remoteVersion);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, 0L, 0);
				}
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, 0L, 0);
			}
		}
		return sequence;
	}

	@Override
	public Short reqModifyPassword(Long userId, String authCode, Byte authType, String oldPwd, String newPwd, OnResultListener listener) {
		// Sequence first so the password result can be matched to this call.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		// The password change goes to the editpasswd path.
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/editpasswd";

		Map<String, String> params = new HashMap<>();
		// This five-argument form of putPublicParams takes the caller's userId, authCode and
		// authType instead of relying on values the two-argument form would supply.
		ParamsUtil.putPublicParams(params, true, userId, authCode, authType);
		// oldPwd and newPwd are sent as given, after the shared parameters, so they replace shared
		// keys of the same name.
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);

		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode != 0) {
					errMsg = map.get("errMsg");
				}
				// Success and server errors both reach the listener through this single call.
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}



	@Override
	public Short reqFriendsStatus(Long uid, OnGetFriendsStatusListener listener) {
		// The sequence is taken before the signal check so the early exit returns a usable number.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		// The friend status list comes from queryFriendsStatusList.
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFriendsStatusList";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// The id comes from the uid argument. A null Long is sent as the text "null".
		params.put("userId", String.valueOf(uid));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
		if (jsonStr == null) {
			// Uses a literal message rather than ERR_TIMEOUT, so changing that constant does not
			// change what this path reports.
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map
						.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					// The Friend key holds an array even though its name is singular; it is parsed
					// into a list.
					String objArrjsonStr = map
							.get("Friend");
					// An empty array parses to an empty list, which the listener receives with
					// code 0.
					List<Friend> friends = JSON.parseArray(objArrjsonStr,
							Friend.class);
					listener.onResponse(sequence, errCode, errMsg, friends);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	@Override
	public Short reqUserInfosByUserId(List<Long> userIds,
			OnGetUserInfoListener listener) {
		// Sequence for the batch user lookup.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryUserInfoByUserIds";
		Map<String, String> params = new HashMap<String, String>();
		// Only shared parameters go into the form map; the ids travel separately.
		ParamsUtil.putPublicParams(params, false);
		IHttpTransport httpTransport = new HttpTransportImpl();
		// The ids go through uploadRefReqForLongArr under the field name userIds, rather than as a
		// joined form value.
		String jsonStr = httpTransport.uploadRefReqForLongArr(params,
				"userIds", userIds, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map
						.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String objArrjsonStr = map
							.get("UserInfo");
					// Each entry under UserInfo becomes one UserInfo in the list, in the order the
					// reply gives them.
					List<UserInfo> users = JSON.parseArray(objArrjsonStr,
							UserInfo.class);
					listener.onResponse(sequence, errCode, errMsg, users);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	@Override
	public Short reqSearchFriend(long userId, String keyword, PageInfo pageInfo,
			OnSearchListener listener) {
		// Sequence for the friend search.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFriends";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// userId is a primitive long and always sent.
		params.put("userId", String.valueOf(userId));
		// keyword is stored as given; a null keyword puts a null value in the map rather than the
		// text "null".
		params.put("keyword", keyword);
		List<Object> objs=new ArrayList<Object>();
		// pageInfo is the only uploaded object, carrying the paging settings.
		objs.add(pageInfo);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String userInfoJsonStr = map.get("UserInfo");
					// Parsed inline and passed straight on; an unreadable array raises an
					// exception that reaches the catch.
					listener.onResponse(sequence, errCode, errMsg, JSON.parseArray(userInfoJsonStr, UserInfo.class));
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	/**
	 * Matches a list of mobile numbers against registered users and reports the matches as
	 * UserInfo entries.
	 */
	public Short reqMatchContactsByAddressBook(List<String> mobiles,
			OnMatchUserListener listener) {
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFriendsByMobile";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		IHttpTransport httpTransport = new HttpTransportImpl();
		// The numbers go as a string array under mobiles via uploadRefReqForStringArr, not as a
		// comma-joined field.
		String jsonStr = httpTransport.uploadRefReqForStringArr(params,
				"mobiles", mobiles, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map
						.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String objArrjsonStr = map
							.get("UserInfo");
					// The reply list uses the same UserInfo key as the other user queries.
					List<UserInfo> users = JSON.parseArray(objArrjsonStr,
							UserInfo.class);
					listener.onResponse(sequence, errCode, errMsg, users);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	/**
	 * Takes the caller's uid as a form field and the names as a string array under userNames.
	 */
	public Short reqMatchFansByUserNames(Long uid, List<String> usernames,
			OnMatchUserListener listener) {
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFansByUserNames";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("userId", String.valueOf(uid));
		IHttpTransport httpTransport = new HttpTransportImpl();
		// The names are uploaded as separate array entries, so a name containing a comma reaches
		// the server unchanged.
		String jsonStr = httpTransport.uploadRefReqForStringArr(params,
				"userNames", usernames, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map
						.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String objArrjsonStr = map
							.get("UserInfo");
					// Matches come back under UserInfo and are parsed like the other user lists.
					List<UserInfo> users = JSON.parseArray(objArrjsonStr,
							UserInfo.class);
					listener.onResponse(sequence, errCode, errMsg, users);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	@Override
	public Short reqCreateCircle(TeamCreateInfo teamCreateInfo, OnCreateGroupListener listener) {
		// Sequence for the circle creation.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/createCircle";
		// Serialization runs before the try, so an exception from toJSONString goes to the caller
		// and the listener is never called.
		String teamCreateInfoJsonStr = JSON.toJSONString(teamCreateInfo);
		Map<String, String> params = new HashMap<String, String>();
		// The true flag is used here, as in the other create and submit calls below.
		ParamsUtil.putPublicParams(params, true);
		// The whole TeamCreateInfo travels as one JSON string field rather than as an uploaded
		// object.
		params.put("teamCreateInfoJsonStr",teamCreateInfoJsonStr);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON.parseObject(jsonStr,
						new TypeReference<Map<String, String>>() {});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					// Here TeamInfo holds one object, read with parseObject, while reqSearchCircle
					// and reqMyCircles read the same key as an array.
					String objArrjsonStr = map.get("TeamInfo");
					GroupInfo groupInfo = JSON.parseObject(objArrjsonStr, GroupInfo.class);
					listener.onResponse(sequence, errCode, errMsg, groupInfo);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	@Override
	public Short reqSearchCircle(PageInfo pageInfo,
			GroupSearchCondition groupSearchCondition,
			OnSearchGroupListener listener) {
		// Sequence for the circle search.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryCircle";
		// The upload order is fixed: pageInfo is the first element and the search condition the
		// second.
		List<Object> objs=new ArrayList<Object>();
		objs.add(pageInfo);
		// A null condition is still added, so the list always has two entries.
		objs.add(groupSearchCondition);
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON.parseObject(jsonStr,
						new TypeReference<Map<String, String>>() {});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String objArrjsonStr = map.get("TeamInfo");
					// The matching circles are parsed from the TeamInfo array into GroupInfo
					// entries.
					List<GroupInfo> groups = JSON.parseArray(objArrjsonStr, GroupInfo.class);
					listener.onResponse(sequence, errCode, errMsg, groups);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

	@Override
	public Short reqTeamMembersLastPosition(Long teamId, List<Long> userIds,
			Byte type, OnRequestUserPosesListener listener) {
		// Sequence for the last-position query.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryMemberLastPosition";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// teamId and type are boxed, so nulls are sent as the text "null".
		params.put("teamId", String.valueOf(teamId));
		params.put("type", String.valueOf(type));
		IHttpTransport httpTransport = new HttpTransportImpl();
		// The member ids go as a long array under userIds.
		String jsonStr = httpTransport.uploadRefReqForLongArr(params,
				"userIds", userIds, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1,
					"无法连接到服务器，请检查网络或稍后重试", null);
		} else {
			try {
				Map<String, String> map = JSON
						.parseObject(jsonStr,
								new TypeReference<Map<String, String>>() {
								});
				int errCode = Integer.parseInt(map
						.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					List<UserPos> userPos = null;
					// A missing UserPosInfo key gives code 0 with a null list. The only thing that
					// sets this apart from a server error with a null list is the code.
					if (map.get("UserPosInfo") != null) {
						String objArrjsonStr = map.get("UserPosInfo");
						userPos = JSON.parseArray(objArrjsonStr,
								UserPos.class);
					}
					listener.onResponse(sequence, errCode, errMsg, userPos);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}

/**
 * 工具服务器Http请求处理
 */

    @Override
    public Short reqFriendLastTailPos(Long friendId, Long time, final OnRequestLocusListener listener) {
        // Sequence for the trail query; the final modifier only prevents reassignment inside this
        // method.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendLastTailPos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // friendId and time are boxed Longs sent as decimal text. For example, 42L becomes "42",
        // and null becomes "null".
        params.put("friendId", String.valueOf(friendId));
        params.put("time", String.valueOf(time));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<PosInfoExt> posInfos = null;
                    // The position list is parsed only when the PosInfo key exists; otherwise null
                    // is passed with code 0.
                    if (map1.get("PosInfo") != null) {
                        String objArrjsonStr = map1.get("PosInfo");
                        posInfos = JSON.parseArray(objArrjsonStr, PosInfoExt.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, posInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short reqMyCircles(Long userId, final OnRequestUserGroupsListener listener) {
        // Sequence for the circle list of one user.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMyCircles";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // The user id comes from the argument here, not from BusinessConst.
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<GroupInfo> groupInfos = null;
                    // Without a TeamInfo key the listener gets code 0 and a null list, not an
                    // empty one.
                    if (map1.get("TeamInfo") != null) {
                        String objArrjsonStr = map1.get("TeamInfo");
                        groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, groupInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }
    
    @Override
    public Short queryTailPosByDate(Long friendId, Long startTime, Long endTime, PageInfo pageInfo,
            OnGetTrailsByDateListener listener) {
        // Sequence for the date-ranged trail query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTailPosByDate";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // friendId, startTime and endTime are sent as they are; this method does not check the
        // range before sending it.
        params.put("friendId", String.valueOf(friendId));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        
        List<Object> objs = new ArrayList<Object>();
        // Paging goes as the uploaded object while the range stays in form fields.
        objs.add(pageInfo);

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        
        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<PosInfoExt> posInfos = null;
                    // PosInfo is optional in a success reply, as in reqFriendLastTailPos.
                    if (map1.get("PosInfo") != null) {
                        String objArrjsonStr = map1.get("PosInfo");
                        posInfos = JSON.parseArray(objArrjsonStr, PosInfoExt.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, posInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryPublicCircleByUserId(Long friendId, PageInfo pageInfo,
            OnGetPublicGroupByUserIdListener listener) {
        // Sequence for the public circle query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryPublicCircleByUserId";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // Only friendId is sent besides the shared fields and the paging object.
        params.put("friendId", String.valueOf(friendId));
        
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        
        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<GroupInfo> groupInfos = null;
                    // A missing TeamInfo key leaves the list null with code 0.
                    if (map1.get("TeamInfo") != null) {
                        String objArrjsonStr = map1.get("TeamInfo");
                        groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, groupInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryTeamPersonalSetting(Long userId, List<Long> teamIds,
            OnGetTeamPersonalSettingListener listener) {
        // Sequence for the per-team settings query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamPersonalSetting";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // The user id is a form field, while the team ids are uploaded as an array.
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        // Passes false as an extra last argument, selecting another variant of the long-array
        // upload.
        String jsonStr = httpTransport.uploadRefReqForLongArr(params, "teamIds", teamIds, urlStr, false);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<TeamPersonalSettingResponse> teamPersonalSettingResponses = null;
                    // Settings are parsed only when the reply holds the
                    // TeamPersonalSettingResponse key.
                    if (map1.get("TeamPersonalSettingResponse") != null) {
                        String objArrjsonStr = map1.get("TeamPersonalSettingResponse");
                        teamPersonalSettingResponses = JSON.parseArray(objArrjsonStr, TeamPersonalSettingResponse.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, teamPersonalSettingResponses);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    /**
     * Lists the members of one team as TeamMemberSimple entries, using the plain form upload
     * because only teamId is sent.
     */
    public Short queryTeamMemberSimpleInfo(Long teamId,
                                           OnGetGroupMemberListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamMemberSimpleInfo";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // teamId is boxed; a null id is sent as the text "null".
        params.put("teamId", String.valueOf(teamId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<TeamMemberSimple> teamMemberSimples = null;
                    // A missing TeamMemberSimple key yields a null list with code 0.
                    if (map1.get("TeamMemberSimple") != null) {
                        String objArrjsonStr = map1.get("TeamMemberSimple");
                        teamMemberSimples = JSON.parseArray(objArrjsonStr, TeamMemberSimple.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, teamMemberSimples);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryFriendMinUserInfos(Long userId, final OnResultTListener<List<MinUserInfo>> listener) {
        // Sequence for the minimal friend info query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendMinUserInfos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // The user id is sent as text; null becomes "null".
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<MinUserInfo> minUserInfos = null;
                    // The MinUserInfo list is optional; without it the listener gets null with
                    // code 0.
                    if (map1.get("MinUserInfo") != null) {
                        String objArrjsonStr = map1.get("MinUserInfo");
                        minUserInfos = JSON.parseArray(objArrjsonStr, MinUserInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, minUserInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryFriendSimpleUserInfos(Long userId, List<Long> friendIds,
                                            final OnResultTListener<List<FriendSimpleInfo>> listener) {
        // Sequence for the simple friend info query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendSimpleUserInfos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // userId is a form field; the friend ids travel as an array.
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据，
        IHttpTransport httpTransport = new HttpTransportImpl();
        // The ids are uploaded under friendIds through the long-array upload.
        String jsonStr = httpTransport.uploadRefReqForLongArr(params, "friendIds", friendIds, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<FriendSimpleInfo> friendSimpleUserInfos = null;
                    // The FriendSimpleInfo list is parsed only when its key exists.
                    if (map1.get("FriendSimpleInfo") != null) {
                        String objArrjsonStr = map1.get("FriendSimpleInfo");
                        friendSimpleUserInfos = JSON.parseArray(objArrjsonStr, FriendSimpleInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, friendSimpleUserInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }

        }

        return sequence;
    }


    @Override
    public Short queryMemberMinUserInfos(Long targetId,Byte type,OnResultTListener<List<MinUserInfo>> listener)
    {
        // 获取sequence
        short sequence = SequenceUtil.getSequence();
        // Unicode escapes in Java source stand for the characters they name, so this literal
        // behaves like any other string.
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        // 拼装服务器地址
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberMinUserInfos";

        // 指定提交服务器的参数
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // targetId and type are boxed; nulls are sent as the text "null".
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(type));

        // 执行提交
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 网络或者服务器异常
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            // Returns here instead of using an else branch; the result is the same as in the
            // else-based methods above.
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                List<MinUserInfo> minUserInfos = null;
                // The MinUserInfo key is optional, so code 0 can arrive with a null list.
                if (map.get("MinUserInfo") != null)
                {
                    String objArrjsonStr = map.get("MinUserInfo");
                    minUserInfos = JSON.parseArray(objArrjsonStr, MinUserInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, minUserInfos);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }

    @Override
    public Short queryMemberSimpleUserInfos(Long targetId,List<Long> userIds,Byte type,OnResultTListener<List<MemberSimpleInfo>> listener)
    {
        // 获取sequence
        short sequence = SequenceUtil.getSequence();
        // Sequence for the member info query with an id filter.
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        // 拼装服务器地址
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSimpleUserInfos";

        // 指定提交服务器的参数
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        // type is sent with targetId; both are form fields, while the user ids are uploaded.
        params.put("type", String.valueOf(type));

        // 执行提交
        IHttpTransport httpTransport = new HttpTransportImpl();
        // The member ids are uploaded as a long array under userIds.
        String jsonStr = httpTransport.uploadRefReqForLongArr(params,"userIds", userIds, urlStr);

        // 网络或者服务器异常
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                List<MemberSimpleInfo> memberSimpleInfos = null;
                // Without the MemberSimpleInfo key the listener gets null with code 0.
                if (map.get("MemberSimpleInfo") != null)
                {
                    String objArrjsonStr = map.get("MemberSimpleInfo");
                    memberSimpleInfos = JSON.parseArray(objArrjsonStr, MemberSimpleInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, memberSimpleInfos);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }
    @Override
    public Short reqGetpwdByEmail(String email, OnResultListener listener)
    {
        // Sequence for the email password request.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/requestPasswordByEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        // email is stored as given; null puts a null map value, not the text "null".
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            // Both branches call the same listener method and differ only in the message.
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqValidateEmail(long userId, String emailCode,String email, OnResultListener listener)
    {
        // Sequence for the email validation.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/validateEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        // userId is a primitive long, so it is always sent; the code and email are stored as
        // given.
        params.put("userId", String.valueOf(userId));
        params.put("emailCode", emailCode);
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqBindEmail(Long userId, String email,OnResultListener listener)
    {
        // Sequence for binding an email.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        // A null userId is sent as the text "null", because String.valueOf is applied to the boxed
        // value.
        params.put("userId", String.valueOf(userId));
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    /**
     * Requests a password by phone; username and mobileNumber are the only call-specific fields.
     */
    public Short reqRetrievePwd(String username, String mobileNumber,OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/requestPasswordByPhone";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        // Both values are stored as given, so nulls go into the map as null values.
        params.put("username", username);
        params.put("mobileNumber", mobileNumber);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqBind(Long userId, String validateCode, String mobileNumber,OnResultListener listener)
    {
        // Sequence for binding a mobile number.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindMobile";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        // validateCode and mobileNumber are stored as given; userId is converted to text.
        params.put("validateCode", validateCode);
        params.put("mobileNumber", mobileNumber);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqValidateCode(String mobileNumber, Byte unique,Long userId,OnResultListener listener)
    {
        // Sequence for sending a validation code.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/sendValidateCode";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("mobileNumber", mobileNumber);
        // unique is a boxed Byte; a null value is sent as the text "null".
        params.put("unique", String.valueOf(unique));
        // userId is sent only when it is non-null and greater than zero; for example 0L or -5L
        // adds no userId field. Any userId from the shared parameters is left as it is.
        if (userId != null && userId > 0L)
        {
            params.put("userId", String.valueOf(userId));
        }
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqCheckValidateCode(String validateCode, Byte requestUserInfo, String mobileNumber,OnResultTListener<UserInfo> listener)
    {
        // Sequence for checking a validation code.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/checkValidateCode";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("validateCode", validateCode);
        params.put("mobileNumber", mobileNumber);
        // requestUserInfo is boxed and always sent, as "null" when absent.
        params.put("requestUserInfo", String.valueOf(requestUserInfo));
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                // Uses containsKey, so a missing key gives code 0 with a null user, while a key
                // that is present always goes to parseObject.
                if (map.containsKey("UserInfoHttp"))
                {
                    String objString = map.get("UserInfoHttp");
                    // The user is read from UserInfoHttp, a key no other method in this class
                    // reads.
                    UserInfo userInfo = JSON.parseObject(objString, UserInfo.class);
                    listener.onResponse(sequence, errCode, errMsg, userInfo);
                }
                else
                {
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }

	@Override
	public Short reqModifyThirdpartyAssociatedAccount(Long userId,
			String username, String password, OnResultListener listener) {
		// The value goes through an int and is cast back. The same call is assigned directly to a
		// short elsewhere, so the value already fits and the cast leaves it unchanged.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		// Same signal check as the other methods, called here through this.
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/modifyUsernamePwd";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// userId is boxed and sent as text; username and password are stored as given.
		params.put("userId", String.valueOf(userId));
		params.put("username", username);
		params.put("password", password);

		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					listener.onResponse(sequence, errCode, errMsg);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
			}
		}

		return sequence;
	}
	@Override
	public Short reqSearchThirdpartyAssociatedAccount(String account,
			Byte accountType, OnSearchThirdpartyAssociatedAccountListener listener) {
		// The sequence is read as an int and narrowed, which keeps the same number.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/checkThirdpartyAccount";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("account", account);
		// accountType is boxed, so null is sent as the text "null".
		params.put("accountType", String.valueOf(accountType));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params,urlStr);

		if(jsonStr==null){
			// This listener takes four payload arguments, and all of them are null when no reply
			// came back.
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试",null,null,null,null);
		}
		else{
			// Set to true just before each listener call inside the try, so the catch can tell a
			// parse failure from a failure that happened after a callback.
			boolean answered=false;
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					// checkResult is required. Byte.parseByte(null) throws before answered is set,
					// so the catch reports -3.
					Byte isExist=Byte.parseByte(map.get("checkResult"));
					String username=map.get("username");
					Long userId=null;
					Byte accountTypeRes =null;
					// Only a checkResult of 1 parses userId and accountType. Any other value, such
					// as 0, leaves both null, while username is still read from the reply.
					if(isExist==1){
						// When checkResult is 1, both keys must be present; a missing one throws
						// and is reported as -3.
						userId=Long.parseLong(map.get("userId"));
						accountTypeRes =Byte.parseByte(map.get("accountType"));
					}
					answered=true;
					listener.onResponse(sequence, errCode, errMsg,isExist,userId,username,accountTypeRes);
				}
				else{
					errMsg=map.get("errMsg");
					answered=true;
					listener.onResponse(sequence, errCode, errMsg,null,null,null,null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only a reply that could not be read is answered here: a failure in the listener
				// itself is not answered a second time.
				if(!answered)
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",null,null,null,null);
			}
		}

		return sequence;
	}

	@Override
	public Short reqBindThirdpartyAccount(String username, String password,
			Byte accountType, String thirdpartyAccount, OnResultListener listener) {
		// Sequence kept as a short after narrowing the int.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/bindThirdpartyAccount";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("username", username);
		params.put("password", password);
		// accountType is boxed and sent as text; thirdpartyAccount is stored as given.
		params.put("accountType", String.valueOf(accountType));
		params.put("thirdpartyAccount", thirdpartyAccount);
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试");
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				// Defaults to an empty string rather than null, so a failure reply without errMsg
				// passes "" to the listener.
				String errMsg="";
				if(map.get("errMsg")!=null) errMsg=map.get("errMsg");
				if(errCode==0){
					// Success passes a fixed success text and ignores any errMsg the server sent.
					listener.onResponse(sequence, errCode, "请求成功");
				}
				else{
					listener.onResponse(sequence, errCode, errMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
			}
		}

		return sequence;
	}
	@Override
	public Short reqCreateActivity(ActivityCreateInfo activityCreateInfo,
			OnCreateActivityListener listener) throws Exception {
		// Sequence taken as an int and narrowed without change.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/activity/createActivity";
		// Serialized outside the try, and the method declares throws Exception, so a serialization
		// error reaches the caller instead of the listener.
		String activityCreateInfoJson=JSON.toJSONString(activityCreateInfo);
		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, true);
		// The creation data travels as one JSON text field, like reqCreateCircle does.
		params.put("activityCreateInfoJsonStr", activityCreateInfoJson);

		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试", null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					// ActivityInfo holds one object here, parsed with parseObject.
					String objArrjsonStr=map.get("ActivityInfo");
					ActivityInfo activityInfo=JSON.parseObject(objArrjsonStr,ActivityInfo.class);
					listener.onResponse(sequence, errCode, errMsg,activityInfo);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}

		return sequence;
	}

	@Override
	public Short reqActivityPersonalSetting(List<Long> activityIds,
			OnGetActivityPersonalSettingListener listener) {
		// Sequence for the personal settings query.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}

		String urlStr="http://"+ CommConst.TOOL_SVR_ADDR+"/activity/queryAcitivtyPersonalSetting";
		Map<String, String> params=new HashMap<String, String>();
		// The flag is true and there is no separate userId; the activity ids are the only
		// call-specific data.
		ParamsUtil.putPublicParams(params, true);
		IHttpTransport httpTransport=new HttpTransportImpl();
		// The ids are uploaded under activityIds using the long-array upload.
		String jsonStr=httpTransport.uploadRefReqForLongArr(params,"activityIds", activityIds, urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence,1,
					"无法连接到服务器，请检查网络或稍后重试",null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					String objArrjsonStr=map.get("ActivityPersonalSettingResponse");
					// Unlike the team settings query, this parses the key without a null check
					// first.
					List<ActivityPersonalSettingResponse> activityPersonalSettingResponses=JSON.parseArray(objArrjsonStr,ActivityPersonalSettingResponse.class);
					listener.onResponse(sequence, errCode, errMsg,activityPersonalSettingResponses);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg,null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence,  -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	@Override
	public Short queryJoinedActivityByTargetUserId(Long userId, Long targetUserId,
			PageInfo pageInfo, OnResultTListener<List<ActivityInfo>> listener) {
		// Sequence for the joined activities query.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}

		String urlStr="http://"+CommConst.TOOL_SVR_ADDR
				+"/activity/queryJoinedActivityBytargetUserId";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// Both the viewer's userId and the targetUserId are sent, each as text.
		params.put("userId", String.valueOf(userId));
		params.put("targetUserId", String.valueOf(targetUserId));
		List<Object> objs=new ArrayList<Object>();
		// pageInfo goes as the uploaded object.
		objs.add(pageInfo);

		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForObjectArr(params, objs,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试", null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					String objArrjsonStr=map.get("ActivityInfo");
					// The ActivityInfo array becomes a list, and an empty array gives an empty
					// list.
					List<ActivityInfo> activityInfos=JSON.parseArray(objArrjsonStr,ActivityInfo.class);
					listener.onResponse(sequence, errCode, errMsg,activityInfos);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}

		return sequence;
	}
	@Override
	public Short queryWatchedActivityByTargetUserId(Long targetUserId,
			PageInfo pageInfo, OnResultTListener<List<ActivityInfo>> listener) {
		// Sequence for the watched activities query.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}

		String urlStr="http://"+CommConst.TOOL_SVR_ADDR
				+"/activity/queryWatchedActivityBytargetUserId";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		// Only targetUserId is sent besides the shared parameters and paging; no viewer id is
		// added.
		params.put("targetUserId", String.valueOf(targetUserId));
		List<Object> objs=new ArrayList<Object>();
		objs.add(pageInfo);

		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForObjectArr(params, objs,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试", null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					String objArrjsonStr=map.get("ActivityInfo");
					List<ActivityInfo> activityInfos=JSON.parseArray(objArrjsonStr,ActivityInfo.class);
					listener.onResponse(sequence, errCode, errMsg,activityInfos);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}

		return sequence;
	}
	@Override
	public Short reqActivityByCircleId(Long userId, PageInfo pageInfo, Long groupId,
			Byte status, OnResultTListener<List<ActivityInfo>> listener) {
		// Sequence for the circle activities query.
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}

		String urlStr="http://"+CommConst.TOOL_SVR_ADDR
				+"/activity/queryActivityByCircleId";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("userId", String.valueOf(userId));
		params.put("groupId", String.valueOf(groupId));
		// status is a boxed Byte; null is sent as the text "null".
		params.put("status", String.valueOf(status));
		List<Object> objs=new ArrayList<Object>();
		objs.add(pageInfo);

		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForObjectArr(params, objs,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试", null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					String objArrjsonStr=map.get("ActivityInfo");
					List<ActivityInfo> activityInfos=JSON.parseArray(objArrjsonStr,ActivityInfo.class);
					listener.onResponse(sequence, errCode, errMsg,activityInfos);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}

		return sequence;
	}



    @Override
    public Short reqActivityCommentList(PageInfo pageInfo, Long activityId, final OnResultTListener<List<ActivityCommentInfo>> listener) {
        // Sequence for the comment list.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityCommentList";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // activityId is sent as text; the paging object goes separately.
        params.put("activityId", String.valueOf(activityId));

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        // Typed as HttpTransportImpl rather than the interface, but the same upload methods are
        // called.
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                String objArrjsonStr = map.get("ActivityCommentInfo");
                List<ActivityCommentInfo> activityCommentInfos = JSON.parseArray(objArrjsonStr, ActivityCommentInfo.class);
                listener.onResponse(sequence, errCode, errMsg, activityCommentInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            // Each branch of the try returns on its own, so nothing after the try is reached.
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqSubmitActivityComment(Long activityId, String content, Long userId, Long friendId, final OnResultListener listener) {
        // Sequence for submitting a comment.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/submitActivityComment";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("activityId", String.valueOf(activityId));
        params.put("content", content);
        params.put("userId", String.valueOf(userId));
        // friendId is converted with String.valueOf, so a null friendId is sent as the text "null"
        // rather than left out.
        params.put("friendId", String.valueOf(friendId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                listener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
            return sequence;
        }
    }

    @Override
    public Short reqSplash(Byte osType, Byte productType, final OnResultTListener<ImgInfo> listener) {
        // Sequence for the splash image request.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/getSplash";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("osType", String.valueOf(osType));
        // osType and productType are boxed Bytes sent as text.
        params.put("productType", String.valueOf(productType));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                Long imgId = null;
                String imgURL = null;

                // Both containsKey and a null check guard imgId, so a missing or null id leaves it
                // null; a non-numeric id throws and ends as -3.
                if (map.containsKey("imgId") && map.get("imgId") != null) {
                    imgId = Long.parseLong(map.get("imgId"));
                }
                // imgURL is copied as text and can be null even when the key exists.
                if (map.containsKey("imgURL")) {
                    imgURL = map.get("imgURL");
                }
                // An ImgInfo is always built on success, even when both of its fields are null.
                listener.onResponse(sequence, errCode, errMsg, new ImgInfo(imgId, imgURL));
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqMemberSortList(Long targetId, Byte type, final OnResultTListener<List<Long>> listener) {
        // Sequence for the member order query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSortList";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        // type and targetId are both boxed and sent as text.
        params.put("type", String.valueOf(type));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                String objArrjsonStr = map.get("userIds");
                // Parsed through a TypeReference to List<Long>, so an array [3, 9] gives Long
                // values 3L and 9L rather than Integers.
                List<Long> userIds = JSON.parseObject(objArrjsonStr, new TypeReference<List<Long>>() {
                });
                listener.onResponse(sequence, errCode, errMsg, userIds);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqRecommendFriendByPhone(String phoneNumbers, Byte type, final OnResultTListener<List<UserInfo>> listener) {
        // Sequence for the phone-based recommendation.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/recommendFriendsByPhone";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, true);
        // phoneNumbers is a single string from the caller; this method neither splits nor joins
        // it.
        params.put("phoneNumbers", phoneNumbers);
        params.put("type", String.valueOf(type));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                // The list key here is userInfos in lower camel case, unlike the UserInfo key of
                // the other user lists.
                String objArrjsonStr = map.get("userInfos");
                List<UserInfo> userInfo = JSON.parseArray(objArrjsonStr, UserInfo.class);
                listener.onResponse(sequence, errCode, errMsg, userInfo);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short QueryActivity(PageInfo pageInfo, ActivitySearchInfo activitySearchInfo, final OnResultTListener<List<ActivityInfo>> listener) throws Exception {
        // Sequence for the activity search.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivity";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        // Serialized outside the try, and the method declares throws Exception, so a failure here
        // reaches the caller instead of the listener.
        String activitySearchInfoJsonStr = JSON.toJSONString(activitySearchInfo);
        String pageInfoJsonStr = JSON.toJSONString(pageInfo);
        // Search conditions and paging both travel as JSON text fields instead of through the
        // object-list upload that the other paged calls use.
        params.put("activitySearchInfoJsonStr", activitySearchInfoJsonStr);
        params.put("pageInfoJsonStr", pageInfoJsonStr);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                List<ActivityInfo> activityInfos = null;
                // The ActivityInfo key is optional; without it the listener gets null with code 0.
                if (map.get("ActivityInfo") != null) {
                    String objArrjsonStr = map.get("ActivityInfo");
                    activityInfos = JSON.parseArray(objArrjsonStr, ActivityInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, activityInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }


    @Override
    public Short QueryMemberSimpleUserInfosByTargetId(Long targetId, Byte type, PageInfo pageInfo, final OnResultTListener<List<MemberSimpleInfo>> listener) {
        // Sequence for the paged member query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSimpleUserInfosByTargetId";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        // type and targetId select the member set; paging goes as the uploaded object.
        params.put("type", String.valueOf(type));

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                // The key is parsed without a null check, unlike in queryMemberSimpleUserInfos.
                String objArrjsonStr = map.get("MemberSimpleInfo");
                List<MemberSimpleInfo> memberSimpleInfos = JSON.parseArray(objArrjsonStr, MemberSimpleInfo.class);
                listener.onResponse(sequence, errCode, errMsg, memberSimpleInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short QueryTeamAndActivityCountByUserId(Long userId, Long targetUserId, final OnResultTListener<UserTeamAndActivityCountInfo> listener) {
        // Sequence for the counts query.
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamAndActivityCountByUserId";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                // The result is assembled field by field from flat keys. A key missing from the
                // reply leaves that field at the value UserTeamAndActivityCountInfo starts with.
                UserTeamAndActivityCountInfo userTeamAndActivityCountInfo = new UserTeamAndActivityCountInfo();
                if (map.get("activitys") != null) {
                    // The first four counters are parsed as long. A value such as 3000000000,
                    // beyond int range, still parses here.
                    userTeamAndActivityCountInfo.activitys = Long.parseLong(map.get("activitys"));
                }
                if (map.get("teams") != null) {
                    userTeamAndActivityCountInfo.teams = Long.parseLong(map.get("teams"));
                }
                if (map.get("watchActivitys") != null) {
                    userTeamAndActivityCountInfo.watchActivitys = Long.parseLong(map.get("watchActivitys"));
                }
                if (map.get("praiseCount") != null) {
                    userTeamAndActivityCountInfo.praiseCount = Long.parseLong(map.get("praiseCount"));
                }
                if (map.get("has_praise") != null) {
                    // has_praise is parsed as a byte; a value outside -128 to 127 throws and turns
                    // the whole reply into -3.
                    userTeamAndActivityCountInfo.has_praise = Byte.parseByte(map.get("has_praise"));
                }
                if (map.get("totalCoin") != null) {
                    // The remaining counters are parsed as int, so a value beyond int range throws
                    // and is reported as -3.
                    userTeamAndActivityCountInfo.totalCoin = Integer.parseInt(map.get("totalCoin"));
                }
                if (map.get("level") != null) {
                    userTeamAndActivityCountInfo.level = Integer.parseInt(map.get("level"));
                }
                if (map.get("charm") != null) {
                    userTeamAndActivityCountInfo.charm = Integer.parseInt(map.get("charm"));
                }
                if (map.get("diggingTotal") != null) {
                    userTeamAndActivityCountInfo.diggingTotal = Integer.parseInt(map.get("diggingTotal"));
                }
                if (map.get("buryTotal") != null) {
                    userTeamAndActivityCountInfo.buryTotal = Integer.parseInt(map.get("buryTotal"));
                }
                if (map.get("foundCrazyTreasureTotal") != null) {
                    userTeamAndActivityCountInfo.foundCrazyTreasureTotal = Integer.parseInt(map.get("foundCrazyTreasureTotal"));
                }
                // The listener gets the assembled object even when none of the optional keys were
                // present.
                listener.onResponse(sequence, errCode, errMsg, userTeamAndActivityCountInfo);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }




    /**
     * 修改用户个人属性
     */
    @Override
    public Short modifyUserProperty(String value, OnResultListener l) {
        // Sequence for the property change.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/modifyUserProperty";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
        // value is the only call-specific field; its format is set entirely by the caller.
        headMap.put("value",value);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(headMap, urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            // The cast to String does nothing; the literal is already a String.
            String errMsg = (String)"正常";
            if(errCode==0){
                l.onResponse(sequence, errCode, errMsg);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
            // This return and the one after the try give the same sequence.
            return sequence;
        }
        return sequence;
    }

    /**
     * 根据用户id对应的好友信息列表
     */
    @Override
    public Short getFriendInfoByUserId(Long userId, PageInfo pageInfo, OnResultTListener<List<FriendInfo>> l) {
        // Sequence for the friend info list.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/getFriendInfoByUserId";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        // userId is sent as text; the paging object goes separately.
        headMap.put("userId", String.valueOf(userId));
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(headMap,objs,urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                String objsString = map1.get("FriendInfo");
                // FriendInfo comes from the output entity package but is used here to read the
                // reply.
                List<FriendInfo> friendInfos =JSON.parseArray(objsString, FriendInfo.class);
                l.onResponse(sequence, errCode, errMsg, friendInfos);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
        return sequence;
    }

	/**
	 * 查询活动聊天历史
	 */
	@Override
	public Short queryActivityChatHistory(Long activityId, Long startTime, Long endTime, PageInfo pageInfo, OnResultTListener<List<HistoryMessage>> l) {
		// Sequence for the activity chat history.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityChatHistory";
		Map<String,String> headMap = new HashMap<String,String>();
		ParamsUtil.putPublicParams(headMap, false);
        // Each filter is optional. A null activityId, startTime or endTime leaves its key out
        // instead of sending the text "null".
        if (activityId!=null)
		    headMap.put("activityId", String.valueOf(activityId));
        if (startTime!=null)
		    headMap.put("startTime", String.valueOf(startTime));
        if (endTime!=null)
		    headMap.put("endTime", String.valueOf(endTime));
		List<Object> objs = new ArrayList<Object>();
		// Paging is sent even when no filters are set.
		objs.add(pageInfo);
		HttpTransportImpl httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(headMap,objs,urlStr);
		if(jsonStr==null){
			l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
			return sequence;
		}
		try {
			Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
			int errCode = Integer.parseInt(map1.get("errCode"));
			String errMsg = (String)"正常";
			if(errCode==0){
				String objsString = map1.get("HistoryMessage");
				// Entries under HistoryMessage are parsed into the list in reply order.
				List<HistoryMessage> historyMessage =JSON.parseArray(objsString, HistoryMessage.class);
				l.onResponse(sequence, errCode, errMsg, historyMessage);
			}else{
				errMsg = map1.get("errMsg");
				l.onResponse(sequence, errCode, errMsg,null);
			}
		}catch (Exception e){
			e.printStackTrace();
			l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			return sequence;
		}
		return sequence;
	}

    /**
     * 解绑第三方账号
     */
    @Override
    public Short unbindAccount(Byte accountType, String account, OnResultListener l) {
        // Sequence for unbinding an account.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/unbindAccount";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
        // accountType is boxed and sent as text; account is stored as given.
        headMap.put("accountType",String.valueOf(accountType));
        headMap.put("account",account);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(headMap, urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                l.onResponse(sequence, errCode, errMsg);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
            return sequence;
        }
        return sequence;
    }

    /**
     * 绑定第三方账号
     */
    @Override
    public Short bindThirdpartyAccountByUserId(AccountType accountType, String thirdpartyAccount, OnResultListener l) {
        // Sequence for binding an account by user id.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindThirdpartyAccountByUserId";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
        // accountType.getValue() runs before the request. A null accountType throws
        // NullPointerException to the caller, and the listener is not called.
        headMap.put("accountType", String.valueOf(accountType.getValue()));
        headMap.put("thirdpartyAccount", thirdpartyAccount);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(headMap, urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                l.onResponse(sequence, errCode, errMsg);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
            return sequence;
        }
        return sequence;
    }

    /**
     * 根据群组id查询群组信息
     */
    @Override
    public Short getTeamInfoByIds(Long userId, List<Long> teamIds, OnResultTListener<List<GroupInfo>> l) {
        // Sequence for the team info lookup.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamInfoByTeamIds";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("userId", String.valueOf(userId));
        IHttpTransport httpTransport = new HttpTransportImpl();
        // The team ids are uploaded under teamIds, and userId is sent as a form field.
        String jsonStr = httpTransport.uploadRefReqForLongArr(headMap,"teamIds",teamIds,urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                List<GroupInfo> groupInfos = null;
                // A missing TeamInfo key leaves the list null with code 0.
                if(map1.get("TeamInfo")!=null){
                    String objArrjsonStr = map1.get("TeamInfo");
                    groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
                }
                l.onResponse(sequence, errCode, errMsg, groupInfos);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
        return sequence;
    }

    /**
     * 查询活动属性数量
     */
    @Override
    public Short getActivityPropertyCountInfo(Long activityId,Byte type,Long startTime,Long endTime, OnResultTListener<Integer> l) {
        // Sequence for the property count.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityPropertyCount";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("activityId", String.valueOf(activityId));
        headMap.put("type", String.valueOf(type));
        // startTime and endTime are always sent; a null is sent as the text "null" rather than
        // left out.
        headMap.put("startTime", String.valueOf(startTime));
        headMap.put("endTime", String.valueOf(endTime));
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(headMap, urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                // count defaults to 0, so a success reply without the key reports 0. The error
                // branch passes null instead.
                int count = 0;
                if(map1.get("count")!=null){
                    count = Integer.parseInt(map1.get("count"));
                }
                l.onResponse(sequence, errCode, errMsg, count);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",null);
            return sequence;
        }
        return sequence;
    }

    /**
     * 查询广场聊天历史
     */
    @Override
    public Short getSquareChatHistory(Float latitude, Float longtitude, Integer range, PageInfo pageInfo, OnResultTListener<List<HistoryMessage>> l) {
        // Sequence for the square chat history.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/querySquareChatHistory";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        // range is optional and left out when null, but latitude and longtitude are always sent,
        // as "null" text when missing.
        if (range!=null)
            headMap.put("range", String.valueOf(range));
        headMap.put("latitude", String.valueOf(latitude));
        headMap.put("longtitude", String.valueOf(longtitude));
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(headMap, objs, urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                String objsString = map1.get("HistoryMessage");
                // The history list is read from HistoryMessage, the same key used by the activity
                // chat history.
                List<HistoryMessage> historyMessage =JSON.parseArray(objsString, HistoryMessage.class);
                l.onResponse(sequence, errCode, errMsg, historyMessage);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
        return sequence;
    }

    /**
     * 根据活动ID查询活动信息
     */
    @Override
    public Short getActivityInfoByActivityIds(Long userId, List<Long> activityIds,Byte isOpenPrivacy, OnResultTListener<List<ActivityInfo>> l) {
        // Sequence for the activity lookup by ids.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityInfoByActivityIds";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("userId", String.valueOf(userId));
        // isOpenPrivacy is optional and sent only when non-null.
        if(isOpenPrivacy!=null){
            headMap.put("isOpenPrivacy", String.valueOf(isOpenPrivacy));
        }
        IHttpTransport httpTransport = new HttpTransportImpl();
        // The ids are uploaded under activityIds.
        String jsonStr = httpTransport.uploadRefReqForLongArr(headMap,"activityIds",activityIds,urlStr);
        if(jsonStr==null){
            l.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试",null);
            return sequence;
        }
        try {
            Map<String,String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
            int errCode = Integer.parseInt(map1.get("errCode"));
            String errMsg = (String)"正常";
            if(errCode==0){
                List<ActivityInfo> activityInfos = null;
                if(map1.get("ActivityInfo")!=null){
                    String objArrjsonStr = map1.get("ActivityInfo");
                    activityInfos = JSON.parseArray(objArrjsonStr, ActivityInfo.class);
                }
                l.onResponse(sequence, errCode, errMsg, activityInfos);
            }else{
                errMsg = map1.get("errMsg");
                l.onResponse(sequence, errCode, errMsg,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            l.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
        return sequence;
    }


/**
 *
 * http服务实现
 *
 */
    /**查询抽奖机会接口*/
    @Override
    public Short queryLotteryChance(Byte shareType, OnResultTListener<LotteryChance> onResultTListener) {
        // Sequence for the lottery chance query.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryLotteryChance";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // 用户分享类型
        params.put("shareType", String.valueOf(shareType));

        // Uses the plain form upload because only shareType is added to the shared fields.
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                LotteryChance objInfo = new LotteryChance();

                // Both lotteryId and shareType must be present on success. A missing one throws,
                // so the listener gets -3 instead of a partly filled LotteryChance.
                objInfo.lotteryId = Long.parseLong(map.get("lotteryId"));
                objInfo.shareType = Byte.parseByte(map.get("shareType"));

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**抽奖接口*/
    @Override
    public Short lotteryDraw(Byte shareType, Long lotteryId, OnResultTListener<LotteryDraw> onResultTListener) {
        // Sequence for the draw.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/lotteryDraw";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // 用户分享类型
        params.put("shareType", String.valueOf(shareType));

        // 抽奖ID
        params.put("lotteryId", String.valueOf(lotteryId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                LotteryDraw objInfo = new LotteryDraw();

                // winningNumber is required and parsed as int; a missing or non-numeric value ends
                // as -3.
                objInfo.winningNumber = Integer.parseInt(map.get("winningNumber"));
                // info is copied as text and can be null when the reply lacks it.
                objInfo.info = map.get("info");

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**提交中奖联系方式*/
    @Override
    public Short lotteryContactInfo(Long lotteryId, String contactInfo, OnResultListener onResultListener) {
        // Sequence for submitting lottery contact details.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/lotteryContactInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // lotteryId is sent as text; contactInfo is stored as given, so a null goes in as a null
        // map value.
        params.put("lotteryId", String.valueOf(lotteryId));
        params.put("contactInfo", contactInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {

                // A success carries no payload; only the code and the fixed text reach the
                // listener.
                onResultListener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                onResultListener.onResponse(sequence, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }
    /**获取用户等级信息*/
    @Override
    public Short queryLevelInfo(OnResultTListener<LevelInfo> onResultTListener) {
        // Sequence for the level query.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryLevelInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);

        // No call-specific fields are sent, only the shared ones.
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                // The level data is one object under levelInfo, read with parseObject.
                String objArrjsonStr = map.get("levelInfo");
                LevelInfo objInfo = JSON.parseObject(objArrjsonStr, LevelInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }
    /**每日赠送客币*/
    @Override
    public Short getDailyCoins(OnResultTListener<DailyCoin> onResultTListener) {
        // Sequence for the daily coins request.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/getDailyCoins";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        /*协议版本号：*/
        params.put("protocolVersion", String.valueOf(21));

        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);

        // protocolVersion is put before the shared parameters. If putPublicParams writes the same
        // key, its value replaces this one, because HashMap.put keeps the last value.
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                DailyCoin dailyCoin = new DailyCoin();


                // Each field is filled only when its key is present. For example, a reply holding
                // only curCoin 15 gives a DailyCoin whose userId and productType keep their
                // starting values.
                if (map.get("userId") != null) {
                    dailyCoin.userId = Long.parseLong(map.get("userId"));
                }

                if (map.get("productType") != null) {
                    // productType is a byte, so a value above 127 throws and the reply is reported
                    // as -3.
                    dailyCoin.productType = Byte.parseByte(map.get("productType"));
                }

                if (map.get("curCoin") != null) {
                    dailyCoin.curCoin = Integer.parseInt(map.get("curCoin"));
                }

                onResultTListener.onResponse(sequence, errCode, errMsg, dailyCoin);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**获取当前位置附近宝藏接口*/
    @Override
    public Short aroundTreasures(Float longtitude, Float latitude, PageInfo pageInfo,Byte isOtherTreasure, OnResultTListener<List<TreasureInfo>> onResultTListener) {
        // Sequence for the nearby treasure query.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }


        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/aroundTreasures";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // The key is spelled longtitude, as in getAroundPeople; boxed nulls are sent as the text
        // "null".
        params.put("longtitude", String.valueOf(longtitude));
        params.put("latitude", String.valueOf(latitude));
        // 是否查找其他人隐藏的宝藏
        params.put("isOtherTreasure", String.valueOf(isOtherTreasure));
        List<Object> objs = new ArrayList<Object>();
        // pageInfo is the uploaded object, while the coordinates stay in form fields.
        objs.add(pageInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                // The TreasureInfo array is parsed without a null check first.
                String objArrjsonStr = map.get("TreasureInfo");
                List<TreasureInfo> treasureInfos = JSON.parseArray(objArrjsonStr,
                        TreasureInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, treasureInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**提交中奖人员联系方式*/
    @Override
    public Short submitUserContactInfo(Long treasureId, Integer reliveSeq, String contactInfo, OnResultListener onResultListener) {
        // Sequence for submitting contact details for a treasure.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/submitUserContactInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("treasureId", String.valueOf(treasureId));
        // reliveSeq is boxed and sent as text together with treasureId.
        params.put("reliveSeq", String.valueOf(reliveSeq));
        // contactInfo is stored as given, so a null is stored as a null value.
        params.put("contactInfo", contactInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {

                onResultListener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                onResultListener.onResponse(sequence, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    /**查询宝藏中奖人信息
     * treasureId 宝藏ID
     reliveSeq 复活序号
     status 查询状态*/
    @Override
    public Short queryHuntTreasureUser(Long treasureId, Integer reliveSeq, Byte status, OnResultTListener<List<SimpleUserInfo>> onResultTListener) {
        // Sequence for the winner query.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/queryHuntTreasureUsers";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("treasureId", String.valueOf(treasureId));
        params.put("reliveSeq", String.valueOf(reliveSeq));
        // status is sent as text together with treasureId and reliveSeq.
        params.put("status", String.valueOf(status));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                // The winners come back under SimpleUserInfo as an array.
                String objArrjsonStr = map.get("SimpleUserInfo");
                List<SimpleUserInfo> simpleUserInfos = JSON.parseArray(objArrjsonStr,
                        SimpleUserInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, simpleUserInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }
    /**查询下一个签到点信息*/
    @Override
    public Short nextPoint(Long activityId, OnResultTListener<List<ActivityTreasureInfo>> onResultTListener) {
        // Sequence for the next point query.
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasureOffline/nextPoint";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // activityId is the only call-specific field.
        params.put("activityId", String.valueOf(activityId));
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0) {
                // The key is parsed as an array, so the listener receives a list even if the
                // server sends just one point.
                String objArrjsonStr = map.get("ActivityTreasureInfo");
                List<ActivityTreasureInfo> activityTreasureInfos = JSON.parseArray(objArrjsonStr,
                        ActivityTreasureInfo.class);
                onResultTListener.onResponse(sequence, errCode, errMsg, activityTreasureInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

/**
 * Request methods that send a call to the server, parse the JSON reply and pass the result to a listener.
 */

	/**
	 * Every branch calls the listener synchronously before returning, so a caller that matches
	 * callbacks by the returned sequence must expect the callback to arrive first.
	 */
	@Override
	public Short userRecordList(Long targetUserId, Long activityId, Byte recordStatus,
			OnResultTListener<List<ActivityTreasureRecordInfo>> listener) {
		// The sequence is taken before anything else so every path below, including the early
		// return, hands back the same id that is passed to the listener.
		short sequence = SequenceUtil.getSequence();
		// When this check returns true no request is sent and the sequence is returned at once.
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		// The path sits under treasureOffline, the same prefix as nextPoint and the rankings list.
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/treasureOffline/userRecordList";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// String.valueOf on a null Long, Byte or Float yields the text "null", so null arguments
		// are sent as that literal rather than left out.
		params.put("activityId", String.valueOf(activityId));
		params.put("targetUserId", String.valueOf(targetUserId));
		params.put("recordStatus", String.valueOf(recordStatus));
		// A null body is reported with code 1, kept apart from -3 (parse failure) and from the
		// server's own errCode values.
		String str = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				// The whole reply is read as a flat string map, so nested arrays and objects come
				// back as raw JSON text and are parsed a second time below.
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				// A missing or non-numeric errCode makes parseInt throw, which ends in the -3
				// branch below.
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					// The key is looked up case-sensitively and differs in style between calls, so
					// it must match the server reply exactly.
					String objArrStr = map.get("ActivityTreasureRecordInfo");
					// An empty JSON array under the key gives an empty list with code 0.
					List<ActivityTreasureRecordInfo> activityTreasureRecordInfoList = JSON.parseArray (objArrStr,ActivityTreasureRecordInfo.class);
					listener.onResponse(sequence, errCode, errStr, activityTreasureRecordInfoList);
				}else{
					String errMsg = map.get("errMsg");
					// errMsg is passed as-is and is null when the reply has no such key.
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				// Any exception thrown by the listener inside the try also lands here, so the
				// listener can be called a second time, now with -3.
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	/**
	 * Sends the coordinates and scroll type together with the product type from BusinessConst, and
	 * returns the list found under ActivityScrollSimpleInfo.
	 */
	@Override
	public Short queryActivityScrollList(Float latitude,
			Float longtitude, Byte scrollType,
			OnResultTListener<List<ActivityScrollSimpleInfo>> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/activity/queryActivityScrollList";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// product_type uses snake case and takes its value from BusinessConst.getP_productType(),
		// not from an argument.
		params.put("product_type", String.valueOf(BusinessConst.getP_productType()));
		params.put("latitude", String.valueOf(latitude));
		params.put("longtitude", String.valueOf(longtitude));
		// scrollType is a boxed Byte and is sent as the text "null" when absent.
		params.put("scrollType", String.valueOf(scrollType));
		String str = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					String objArrStr = map.get("ActivityScrollSimpleInfo");
					// The scroll entries are parsed into ActivityScrollSimpleInfo objects in reply
					// order.
					List<ActivityScrollSimpleInfo> ActivityScrollSimpleInfoList = JSON.parseArray (objArrStr,ActivityScrollSimpleInfo.class);
					listener.onResponse(sequence, errCode, errStr, ActivityScrollSimpleInfoList);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	/**
	 * Paging is passed as an object rather than flat parameters, so this call uses the
	 * object-array upload.
	 */
	@Override
	public Short queryActivityTreasureRankingsList(long activityId, PageInfo pageInfo,
			OnResultTListener<List<ActivityTreasureRankings>> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/treasureOffline/rankingsList";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// activityId is a primitive long, so it is always sent as digits.
		params.put("activityId", String.valueOf(activityId));
		List<Object> objs = new ArrayList<Object>();
		objs.add(pageInfo);
		// pageInfo goes into the object list as given, including when it is null.
		String str = new HttpTransportImpl().uploadRefReqForObjectArr(params,objs, urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					String objArrStr = map.get("ActivityTreasureRankings");
					// The rankings array becomes a list of ActivityTreasureRankings entries.
					List<ActivityTreasureRankings> ActivityTreasureRankingssList = JSON.parseArray (objArrStr,ActivityTreasureRankings.class);
					listener.onResponse(sequence, errCode, errStr, ActivityTreasureRankingssList);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	/**
	 * Submits picture ids as one comma-joined string; the listener gets only a code and a message.
	 */
	@Override
	public Short submitQWAlbum(List<Long> picIdList, OnResultListener listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/submitQWAlbum";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// Comma-separated list of picture ids
		String picIdStr = "";
		// A null or empty list leaves picIdStr empty, and the empty string is still sent.
		if(picIdList != null && picIdList.size() > 0){
			for(Long picId : picIdList){
				// Each id is prefixed with a comma, and a null element is written as "null".
				picIdStr = picIdStr + "," + picId;
			}
			// Drops the leading comma, e.g. [5, 7] builds ",5,7" and sends "5,7".
			picIdStr = picIdStr.substring(1);
		}
		// The joined ids go in one form field, picIdStr. A list [5] gives "5" with no comma.
		params.put("picIdStr", picIdStr);
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode 	= Integer.parseInt(map.get("errCode"));
				String errStr	= "\u6b63\u5e38";
				if(errCode == 0){
					// A success passes only the fixed text; no album data is returned.
					listener.onResponse(sequence, errCode, errStr);
				}else{
					String errMsg	= map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
			}
		}
		return sequence;
	}

	/**
	 * The stamina value is optional in a successful reply.
	 */
	@Override
	public Short coinExchangeStamina(OnResultTListener<Integer> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}

		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/coinExchangeStamina";
		Map<String,String> params = new HashMap<String, String>();
		// No call-specific fields: the request carries only the shared parameters.
		ParamsUtil.putPublicParams(params,true);
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					Integer stamina = null;
					// An absent stamina reaches the listener as null with errCode 0; a non-numeric
					// value throws and ends in the -3 branch.
					if(map.get("stamina") != null){
						stamina = Integer.parseInt(map.get("stamina"));
					}
					listener.onResponse(sequence, errCode, errStr, stamina);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	/**
	 * On success the listener receives curCoin, which is null when the reply has no such key.
	 */
	@Override
	public Short coinExchangeProps(long propsId, int propsNum,
			OnResultTListener<Integer> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}

		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/coinExchangeProps";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// propsId and propsNum are primitives, so both are always sent as digits; for example 3
		// props of id 12 send "12" and "3".
		params.put("propsId", String.valueOf(propsId));
		params.put("propsNum", String.valueOf(propsNum));
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					Integer curCoin = null;
					// Same rule as stamina: absent gives null with code 0, unparsable gives -3.
					if(map.get("curCoin") != null){
						curCoin = Integer.parseInt(map.get("curCoin"));
					}
					listener.onResponse(sequence, errCode, errStr, curCoin);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	@Override
	public Short queryQwPropsList(
			OnResultTListener<List<PropsInfo>> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/queryQwPropsList";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// This version value is fixed here and does not come from the caller.
		params.put("version", String.valueOf(21));
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					// The array key here starts in lower case, unlike the keys used by the
					// activity calls.
					String objArrStr = map.get("propsInfo");
					// The local is named posInfos but holds PropsInfo entries parsed from
					// propsInfo.
					List<PropsInfo> posInfos = JSON.parseArray (objArrStr,PropsInfo.class);
					listener.onResponse(sequence, errCode, errStr, posInfos);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	@Override
	public Short queryQwUserProps(
			OnResultTListener<List<UserProps>> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}
		
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/queryQwUserProps";
		Map<String,String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params,true);
		// Like coinExchangeStamina, this sends only the shared parameters.
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					// The user's props are read from the lower-case key userProps.
					String objArrStr = map.get("userProps");
					List<UserProps> userProps = JSON.parseArray (objArrStr,UserProps.class);
					listener.onResponse(sequence, errCode, errStr, userProps);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}

	/**
	 * Returns a single RankingInfo object, not a list.
	 */
	@Override
	public Short rankingInfoByUser(RankingType rankingType, OnResultTListener<RankingInfo> listener) {
		short sequence = SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")){
			return sequence;
		}

		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/rankingInfoByUser";
		Map<String,String> params = new HashMap<String, String>();
		// rankingType is dereferenced outside the try, so a null value throws to the caller after
		// the sequence is taken, and the listener is not called.
		params.put("rankingType", String.valueOf(rankingType.getValue()));
		// Shared parameters are added after rankingType, so a shared key of the same name would
		// replace it.
		ParamsUtil.putPublicParams(params,true);
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
					// The ranking object is read from the lower-case key rankingInfo, while
					// rankingInfoList reads the capitalised RankingInfo.
					String objStr = map.get("rankingInfo");
					// A successful reply without rankingInfo leaves objStr null before this parse.
					RankingInfo rankingInfo = JSON.parseObject(objStr,RankingInfo.class);
					listener.onResponse(sequence, errCode, errStr, rankingInfo);
				}else{
					String errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
			}
		}
		return sequence;
	}


/**
 * http接口实现类
 *
 */

    /**
     * Every method here follows one pattern. It blocks the calling thread on the HTTP upload,
     * calls the listener before returning, and returns the same request code passed to the
     * listener so callers can match the two. Codes passed to the listener are -3 for no network or
     * an unreadable reply, 1 for no reply at all, 0 for success, and otherwise the server's own
     * errCode with its errMsg.
     */
    @Override
    public Short rankingInfoList(RankingType rankingType, PageInfo pageInfo,
            OnResultTListener<List<RankingInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        // A true result ends the call before any URL or parameters are built. The request code is
        // still returned.
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/rankingInfoList";
        Map<String, String> params = new HashMap<String, String>();
        // rankingType is dereferenced outside the try, so a null here throws to the caller and the
        // listener is never called.
        params.put("rankingType", String.valueOf(rankingType.getValue()));
        // Shared parameters go into the same map after this method's own keys.
        ParamsUtil.putPublicParams(params, true);

        // pageInfo travels as the single element of an object list, which is why this call uses
        // uploadRefReqForObjectArr rather than uploadRefReqForBase.
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        // A null body means the transport got no reply. This is reported as code 1, separate from
        // the -3 used for parse failures.
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        try
        {
            // The reply is read as a flat map of strings, so the payload under the entity-named
            // key comes back as JSON text and is parsed a second time below. A missing or
            // non-numeric errCode makes parseInt throw, which ends in the -3 branch.
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // The payload key is the entity class name, so renaming the key on either side
                // breaks this lookup.
                String objArrjsonStr = map.get("RankingInfo");
                // An empty array under RankingInfo gives an empty list with code 0.
                List<RankingInfo> list = JSON.parseArray(objArrjsonStr,
                        RankingInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            // Any failure while reading the reply, including a bad errCode or malformed payload,
            // is logged and mapped to -3 with a generic message.
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryOfflineActivityUserRanking(long userId, long activityId,
            OnResultTListener<RankingInfo> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        // Only base parameters are posted, with no object list, unlike the paged queries.
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasureOffline/userRecordRanking";
        Map<String, String> params = new HashMap<String, String>();
        // userId and activityId are put before the shared parameters. If putPublicParams writes
        // userId, that value replaces the caller's, because it runs afterwards.
        params.put("userId", String.valueOf(userId));
        params.put("activityId", String.valueOf(activityId));
        ParamsUtil.putPublicParams(params, true);
        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("RankingInfo");
                // A single object is expected under this key, so parseObject is used rather than
                // parseArray.
                RankingInfo rankingInfo = JSON.parseObject(objArrjsonStr, RankingInfo.class);
                // The parsed ranking, or null when the parser returns none, is what the listener
                // receives with code 0.
                listener.onResponse(requestCode, errCode, errMsg, rankingInfo);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short boutiqueProducts(String pkg, String userChannel,
            OnResultTListener<List<ProductInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/boutiqueProducts";
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf on a null String sends the literal text "null", not an absent parameter.
        // The same applies to userChannel.
        params.put("pkg", String.valueOf(pkg));
        // Both values are put before the shared parameters and so give way to any shared key of
        // the same name.
        params.put("userChannel", String.valueOf(userChannel));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // Products are read from the ProductInfo array in reply order.
                String objArrjsonStr = map.get("ProductInfo");
                List<ProductInfo> list = JSON.parseArray(objArrjsonStr,
                        ProductInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryGiftInfoList(OnResultTListener<List<GiftObjInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftObjInfoList";
        Map<String, String> params = new HashMap<String, String>();

        // Only the shared parameters are sent, because this query takes no arguments of its own.
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // Gifts come back under GiftObjInfo as an array.
                String objArrjsonStr = map.get("GiftObjInfo");
                List<GiftObjInfo> list = JSON.parseArray(objArrjsonStr,
                        GiftObjInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short queryGiftInfoById(long gift_id,
            OnResultTListener<GiftObjInfo> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftObjInfoById";
        Map<String, String> params = new HashMap<String, String>();
        // The server expects the snake_case key gift_id here, unlike the camelCase keys used
        // elsewhere.
        params.put("gift_id", String.valueOf(gift_id));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // The same key GiftObjInfo that holds an array in queryGiftInfoList holds a single
                // object here.
                String objArrjsonStr = map.get("GiftObjInfo");
                GiftObjInfo giftObjInfo = JSON.parseObject(objArrjsonStr,
                        GiftObjInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, giftObjInfo);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short queryUserGiftGiveTotalList(long targetUserId, byte type,
            OnResultTListener<List<GiftGiveTotalInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftGiveTotalList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        // The byte is sent as its decimal text. For example, (byte) 2 becomes "2" and (byte) -1
        // becomes "-1". The server reads it as action_type, not type.
        params.put("action_type", String.valueOf(type));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // The totals are parsed from GiftGiveTotalInfo into a list.
                String objArrjsonStr = map.get("GiftGiveTotalInfo");
                List<GiftGiveTotalInfo> list = JSON.parseArray(objArrjsonStr,
                        GiftGiveTotalInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    /**
     * This overload shares its name with the totals query but posts to giftGiveInfoList and yields
     * per-gift GiftGiveInfo records, paged by pageInfo and filtered by giftId.
     */
    @Override
    public Short queryUserGiftGiveTotalList(long targetUserId, byte type,
            long giftId, PageInfo pageInfo,
            OnResultTListener<List<GiftGiveInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftGiveInfoList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("action_type", String.valueOf(type));
        // Both the totals query and this one send targetUserId and action_type, and this one adds
        // gift_id to narrow the list to one gift.
        params.put("gift_id",String.valueOf(giftId));
        ParamsUtil.putPublicParams(params, true);

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        // Declared before the try but only assigned and read inside it.
        List<GiftGiveInfo> list = null;
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // Records come back under GiftGiveInfo, which is not the key the totals query
                // reads.
                String objArrjsonStr = map.get("GiftGiveInfo");
                list = JSON.parseArray(objArrjsonStr,
                        GiftGiveInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryUserPraiseList(long targetUserId, byte type,
            PageInfo pageInfo, OnResultTListener<List<UserInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        // This endpoint is paged like the ranking list, so pageInfo is again sent through the
        // object-list upload.
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryUserPraiseList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        // The type is sent under action_type, as in the gift queries.
        params.put("action_type", String.valueOf(type));
        ParamsUtil.putPublicParams(params, true);

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        // As in the gift record overload, the list is declared outside the try and used only
        // within it.
        List<UserInfo> list = null;
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // Each entry under UserInfo becomes one element of the list handed to the
                // listener.
                String objArrjsonStr = map.get("UserInfo");
                list = JSON.parseArray(objArrjsonStr, UserInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }



	@Override
	public Short aroundGroups(Float longtitude, Float latitude, PageInfo pageInfo,
			OnResultTListener<List<GroupInfo>> listener) {
		// Placeholder values that are overwritten before anything reads them.
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// The listener has been notified
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/aroundTeamInfo";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" gives the same text as String.valueOf, including "null" for a null
		// Float. The key here is longitude, not longtitude.
		map.put("longitude", longtitude+"");
		map.put("latitude", latitude+"");
		// Shared parameters go in after the coordinates, so they replace any of these keys they
		// also set.
		ParamsUtil.putPublicParams(map, true);
		List<Object> objs = new ArrayList<Object>();
		// pageInfo is the uploaded object for this paged query.
		objs.add(pageInfo);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		jsonStr = http.uploadRefReqForObjectArr(map, objs, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			// Returns the primitive sequence here and the boxed appID on other paths; both carry
			// the same number.
			return sequence;
		}
		try {
			// Parse the base data and the result object
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			// errCode is kept as text until here; null or non-numeric text throws and ends as -3.
			int errorType = Integer.parseInt(errCode);
			List<GroupInfo> groupInfos = null;
			if (errorType == 0) {
				String objArrjsonStr = map1.get("TeamInfo");
				// The nearby circles are parsed from the TeamInfo array.
				groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
				// Notify the listener
				listener.onResponse(sequence, errorType, errMsg, groupInfos);
			} else {
				errMsg = map1.get("errMsg");
				// groupInfos is still null in the error branch.
				listener.onResponse(sequence, errorType, errMsg, groupInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}

	@Override
	public Short aroundActivitys(Float longtitude, Float latitude, PageInfo pageInfo,
			OnResultTListener<List<ActivityInfo>> listener) {
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// The listener has been notified
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/aroundActivityInfo";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Uses the longitude spelling like aroundGroups, with the shared parameters added
		// afterwards.
		map.put("longitude", longtitude+"");
		map.put("latitude", latitude+"");
		ParamsUtil.putPublicParams(map, true);
		List<Object> objs = new ArrayList<Object>();
		objs.add(pageInfo);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		jsonStr = http.uploadRefReqForObjectArr(map, objs, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// Parse the base data and the result object
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int errorType = Integer.parseInt(errCode);
			List<ActivityInfo> activityInfos = null;
			if (errorType == 0) {
				// Nearby activities come back under ActivityInfo.
				String objArrjsonStr = map1.get("ActivityInfo");
				activityInfos = JSON.parseArray(objArrjsonStr, ActivityInfo.class);
				// Notify the listener
				listener.onResponse(sequence, errorType, errMsg, activityInfos);
			} else {
				errMsg = map1.get("errMsg");
				listener.onResponse(sequence, errorType, errMsg, activityInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}

	@Override
	public Short aroundParts(long userId, Float longtitude, Float latitude,
			OnResultTListener<AroundInfo> listener) {
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// 已通知监听类
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/around";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// userId is a primitive long, so the concatenation always gives digits.
		map.put("userId",userId+"");
		map.put("longitude", longtitude+"");
		map.put("latitude", latitude+"");
		// Shared parameters use the false flag here, unlike the other around queries.
		ParamsUtil.putPublicParams(map, false);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		// No paging object, so the plain form upload is used.
		jsonStr = http.uploadRefReqForBase(map, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// 解析基本数据及结果对象
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int errorType = Integer.parseInt(errCode);
			AroundInfo aroundInfo=null;
			if (errorType == 0) {
				// The result is created only on success, so the error branch passes null.
				aroundInfo=new AroundInfo();
				//解析
				if(map1.get("activityTotal")!=null){
					// Each total is parsed only when present; a missing total keeps the value
					// AroundInfo starts with.
					aroundInfo.activityTotal=Integer.parseInt(map1.get("activityTotal"));
				}
				if(map1.get("groupTotal")!=null){
					aroundInfo.groupTotal=Integer.parseInt(map1.get("groupTotal"));
				}
				if(map1.get("chatPersonTotal")!=null){
					aroundInfo.chatPersonTotal=Integer.parseInt(map1.get("chatPersonTotal"));
				}
				String objArrjsonStr= map1.get("TeamInfo");
				// StringUtils.isEmpty decides whether to parse. When it reports the text as empty,
				// groupInfos stays unset on the result.
				if(!StringUtils.isEmpty(objArrjsonStr)){
					//解析对象数组
					aroundInfo.groupInfos= JSON.parseArray(objArrjsonStr,GroupInfo.class);
				}
				String activityInfosJsonStr= map1.get("ActivityInfo");
				// The activity array is handled the same way as TeamInfo: parsed only when the
				// text is not reported empty.
				if(!StringUtils.isEmpty(activityInfosJsonStr)){
					//解析对象数组
					aroundInfo.activityInfos= JSON.parseArray(activityInfosJsonStr,ActivityInfo.class);
				}
				listener.onResponse(sequence, errorType, errMsg, aroundInfo);
			} else {
				errMsg = map1.get("errMsg");
				// aroundInfo is still null in this branch.
				listener.onResponse(sequence, errorType, errMsg, aroundInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}
	
	/** 查询所有的活动标签 */
	@Override
	public Short queryAllTagCodeInfo(OnResultTListener<List<TagCodeInfo>> listener){
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// The listener has been notified
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryAllTagCodeInfo";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Only shared parameters are sent; the tag list takes no arguments.
		ParamsUtil.putPublicParams(map, true);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		jsonStr = http.uploadRefReqForBase(map, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// Parse the base data and the result object
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int errorType = Integer.parseInt(errCode);
			List<TagCodeInfo> tagCodeInfos = null;
			if (errorType == 0) {
				// Tags come back under TagCodeInfo as an array.
				String objArrjsonStr = map1.get("TagCodeInfo");
				tagCodeInfos = JSON.parseArray(objArrjsonStr, TagCodeInfo.class);
				// Notify the listener
				listener.onResponse(sequence, errorType, errMsg, tagCodeInfos);
			} else {
				errMsg = map1.get("errMsg");
				listener.onResponse(sequence, errorType, errMsg, tagCodeInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}

	@Override
	public Short recommendFriends(RecommendType recommendType, Long userId, Float longitude,
			Float latitude, OnResultTListener<List<RecommendFriendInfo>> listener) {
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// The listener has been notified
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/recommendFriend";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Here the shared parameters go in first, so the userId and coordinates put after them
		// replace any shared key of the same name.
		ParamsUtil.putPublicParams(map, true);
		map.put("userId", userId+"");
		// postType is optional and sent only when recommendType is non-null, using its getValue()
		// result.
		if (recommendType != null) {
			map.put("postType", recommendType.getValue()+"");// int型
		}
		// The coordinates use the longitude spelling and are sent as "null" text when absent.
		map.put("longitude", longitude+"");
		map.put("latitude", latitude+"");
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		jsonStr = http.uploadRefReqForBase(map, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// Parse the base data and the result object
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int intType = Integer.parseInt(errCode);
			List<RecommendFriendInfo> recommendFriendInfos = null;
			if (intType == 0) {
				// 解析对象数组
				String objArrjsonStr = map1.get("RecommendFriendInfo");
				// Recommendations are parsed from the RecommendFriendInfo array.
				recommendFriendInfos = JSON.parseArray(objArrjsonStr, RecommendFriendInfo.class);
				// Notify the listener
				listener.onResponse(sequence, intType, errMsg, recommendFriendInfos);
			} else {
				errMsg = map1.get("errMsg");
				listener.onResponse(sequence, intType, errMsg, recommendFriendInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}

	@Override
	public Short queryActivitysByTargetUserId(Long userId, Long targetUserId, PageInfo pageInfo,
			OnResultTListener<List<ActivityInfo>> listener) {
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// The listener has been notified
			return appID;
		}
		urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryTargetUserActivity";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Shared parameters first, then userId and targetUserId, which replace any shared keys
		// with those names.
		ParamsUtil.putPublicParams(map, true);
		map.put("userId", String.valueOf(userId));
		map.put("targetUserId",String.valueOf(targetUserId));
		List<Object> objs = new ArrayList<Object>();
		objs.add(pageInfo);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		jsonStr = http.uploadRefReqForObjectArr(map, objs, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// Parse the base data and the result object
			Map<String, String> map1 = JSON.<Map<String, String>> parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int intType = Integer.parseInt(errCode);
			if (intType == 0) {
				// 解析对象数组
				String objArrjsonStr = map1.get("ActivityInfo");
				// The target user's activities come back under ActivityInfo.
				List<ActivityInfo> activityInfos = JSON.parseArray(objArrjsonStr, ActivityInfo.class);
				// Notify the listener
				listener.onResponse(sequence, intType, errMsg, activityInfos);
			} else {
				errMsg = map1.get("errMsg");
				listener.onResponse(sequence, intType, errMsg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -3: some of the data is abnormal
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",
					null);
		}
		return appID;
	}
	
	@Override
	public Short getTreasureIndexInfo(OnResultTListener<TreasureIndexInfo> listener) {
		String urlStr = "";
		String jsonStr = "";
		String errCode;
		String errMsg;
		short sequence = SequenceUtil.getSequence();
		// Stamp a unique sequence number on this transaction for identification
		Short appID = sequence;
		// Check whether the network is reachable
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
			// 已通知监听类
			return appID;
		}
		urlStr = "http://"+ CommConst.TOOL_SVR_ADDR + "/treasure/treasureInitPageMsg";
		// POST parameters
		Map<String, String> map = new HashMap<String, String>();
		// Common parameters
		ParamsUtil.putPublicParams(map, true);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
		// Only the shared parameters are sent for the index page data.
		jsonStr = http.uploadRefReqForBase(map, urlStr);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
			return sequence;
		}
		try {
			// 解析基本数据及结果对象
			Map<String, String> map1 = JSON.<Map<String, String>>parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
			errCode = map1.get("errCode");
			errMsg = "正常";
			int errorType = Integer.parseInt(errCode);
			TreasureIndexInfo treasureIndexInfo = null;
			if (errorType == 0) {
				// Built only on success, so the error branch passes null.
				treasureIndexInfo = new TreasureIndexInfo();
				if (map1.get("totalCoin") != null) {
					// Each numeric field is filled only when its key is present, and each is
					// parsed as int.
					treasureIndexInfo.totalCoin = Integer.parseInt(map1.get("totalCoin"));
				}
				if (map1.get("level") != null) {
					treasureIndexInfo.level = Integer.parseInt(map1.get("level"));
				}
				if (map1.get("staminaRatio") != null) {
					treasureIndexInfo.staminaRatio = Integer.parseInt(map1.get("staminaRatio"));
				}
				if (map1.get("t2_treasureUserNum") != null) {
					treasureIndexInfo.t2_treasureUserNum = Integer.parseInt(map1.get("t2_treasureUserNum"));
				}
				if (map1.get("t3_waitTime") != null) {
					treasureIndexInfo.t3_waitTime = Integer.parseInt(map1.get("t3_waitTime"));
				}
				if (map1.get("t3_treasureName") != null) {
					// toString on a String returns the same string, so this copies the name
					// unchanged.
					treasureIndexInfo.t3_treasureName = map1.get("t3_treasureName").toString();
				}
				listener.onResponse(sequence, errorType, errMsg, treasureIndexInfo);
			} else {
				errMsg = map1.get("errMsg");
				// 如果返回码不为0，则对象数组为null，则传递的是该类型的一般错误信息提示
				listener.onResponse(sequence, errorType, errMsg, treasureIndexInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
		}
		return appID;
	}

	/**
	 * 金币交易
	 * @param tradeType 交易类型
	 * @param distince 距离
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short coinTrade(Integer tradeType,Float distince,final OnResultTListener<CoinTradeRes> listener) {
		// Sequence for the coin trade.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/coinTrade";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("tradeType", String.valueOf(tradeType));
		// The distance key is spelled distince, and the server must read that exact spelling.
		params.put("distince", String.valueOf(distince));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1,  "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});	
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				CoinTradeRes coinTradeRes=null;
				if(errCode == 0){
					// Created only on success; the error branch passes null.
					coinTradeRes=new CoinTradeRes();	
					if(map1.get("curCoin")!=null)
						coinTradeRes.curCoin=Integer.parseInt(map1.get("curCoin").toString());
					if(map1.get("tradeCoin")!=null)
						coinTradeRes.tradeCoin=Integer.parseInt(map1.get("tradeCoin").toString());
					listener.onResponse(sequence,errCode, errMsg, coinTradeRes);
				}else {																
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, coinTradeRes);	
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}	
		}
		return sequence;
	}
	
	/**
	 * 创建宝箱
	 * @param Lat 纬度
	 * @param Lon 经度
	 * @param treasureCreateInfoJsonStr 创建宝箱时上传的信息
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short createCrzayTreasure(float Lat,float Lon ,String treasureCreateInfoJsonStr,
			final OnResultTListener<CreateCrzayTreasureResult> listener){
		// Sequence for creating a treasure.
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/createTreasure";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("Lat", String.valueOf(Lat));
		// The coordinate keys are Lat and Lon with capitals, unlike the lat and lon used by
		// openCrazyTreasure.
		params.put("Lon", String.valueOf(Lon));
		// The creation data arrives from the caller already as JSON text and is forwarded
		// unchanged.
		params.put("treasureCreateInfoJsonStr", treasureCreateInfoJsonStr);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1, "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				// Created before the code check, so the server-error branch passes a non-null
				// result with empty fields. The -3 branch still passes null.
				CreateCrzayTreasureResult creCrzayRes = new CreateCrzayTreasureResult();
				if(errCode == 0){
					String objArrjsonStr = map1.get("CrazyTreasureInfo");	
					// The created treasure is one object under CrazyTreasureInfo.
					CrazyTreasureInfo createCrazyTreasureInfos = JSON.parseObject(objArrjsonStr, CrazyTreasureInfo.class);
					creCrzayRes.crazyTreasureInfo = createCrazyTreasureInfos;
					// The coin fields are optional and parsed as int only when present.
					if(map1.get("curCoin")!=null)
						creCrzayRes.curCoin=Integer.parseInt(map1.get("curCoin").toString());
					if(map1.get("tradeCoin")!=null)
						creCrzayRes.tradeCoin=Integer.parseInt(map1.get("tradeCoin").toString());
					listener.onResponse(sequence,errCode, errMsg, creCrzayRes);
				}else {																
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, creCrzayRes);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	
	/**
	 * 查询在申请的范围内埋藏点的总数及埋藏点的中心位置经纬度
	 * @param SWLat 起点纬度
	 * @param SWLon 起点经度
	 * @param NELat 终点纬度
	 * @param NELon 终点经度
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short queryCrazyTreasureCounts(Float SWLat, Float SWLon, Float NELat, Float NELon,
			final OnResultTListener<CrazyTreasureCountsResult> listener){
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/queryCrazyTreasureCounts";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		// The area is a box given by its south-west and north-east corners as four floats; for
		// example, 30.5f is sent as "30.5".
		params.put("SWLat", String.valueOf(SWLat));
		params.put("SWLon", String.valueOf(SWLon));
		params.put("NELat", String.valueOf(NELat));
		params.put("NELon", String.valueOf(NELon));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr == null) listener.onResponse(sequence,1,"无法连接到服务器，请检查网络或稍后重试",null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				CrazyTreasureCountsResult ctcr = null;
				if(errCode == 0){
					// Built only on success; the error branch passes null.
					ctcr= new CrazyTreasureCountsResult();
					if(map1.get("count")!=null) 
						ctcr.count = Integer.parseInt(map1.get("count").toString());
					if(map1.get("lon")!=null) 
						ctcr.lon = Float.parseFloat(map1.get("lon").toString());
					if(map1.get("lat")!=null)
						ctcr.lat= Float.parseFloat(map1.get("lat").toString());	
					listener.onResponse(sequence,errCode, errMsg, ctcr);
				}else {
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, ctcr);	
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;	
	}
	
	/**
	 * 查询在申请的范围内埋藏的宝箱
	 * @param SWLat 起点纬度
	 * @param SWLon 起点经度
	 * @param NELat 终点纬度
	 * @param NELon 终点经度
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short queryCrazyTreasureSimpleInfos(Float SWLat, Float SWLon, Float NELat, Float NELon,
			final OnResultTListener<List<CrazyTreasureSimpleInfo>> listener){
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/queryCrazyTreasureSimpleInfos";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		// The same four box corners as queryCrazyTreasureCounts, sent to another path.
		params.put("SWLat", String.valueOf(SWLat));
		params.put("SWLon", String.valueOf(SWLon));
		params.put("NELat", String.valueOf(NELat));
		params.put("NELon", String.valueOf(NELon));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr == null) listener.onResponse(sequence,1, "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				List<CrazyTreasureSimpleInfo> crazyTreasureSimpleInfos = null;
				if(errCode == 0){
					String objArrjsonStr = map1.get("CrazyTreasureSimpleInfo");	
					// The treasures in the box come back as a CrazyTreasureSimpleInfo array.
					crazyTreasureSimpleInfos = JSON.parseArray(objArrjsonStr, CrazyTreasureSimpleInfo.class);
					listener.onResponse(sequence,errCode, errMsg, crazyTreasureSimpleInfos);															
				}else {													
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, crazyTreasureSimpleInfos);		
					}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	
	/**
	 * 打开宝箱
	 * @param objectId 宝箱ID
	 * @param password 打开宝箱的凭证
	 * @param lat 纬度
	 * @param lon 经度
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short openCrazyTreasure(Long objectId, String password,Float lat ,Float lon,
			final OnResultTListener<OpenCrazyTreasureResult> listener){
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/openCrazyTreasure";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("objectId", String.valueOf(objectId));
		// password is stored as given, so a null goes in as a null map value.
		params.put("password", password);
		// Lower-case lat and lon keys here, unlike createCrzayTreasure's Lat and Lon.
		params.put("lat", String.valueOf(lat));
		params.put("lon", String.valueOf(lon));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1, "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try{
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				OpenCrazyTreasureResult openCrazyTreasureResult=null;
				if(errCode == 0){
					openCrazyTreasureResult= new OpenCrazyTreasureResult();
					String objArrjsonStr = map1.get("CrazyTreasureInfo");	
					// The opened treasure is one object under CrazyTreasureInfo.
					CrazyTreasureInfo openCrazyTreasureInfos = JSON.parseObject(objArrjsonStr, CrazyTreasureInfo.class);
					openCrazyTreasureResult.crazyTreasureInfo=openCrazyTreasureInfos;	
					// HasActions is read as a list of Integer; an array [1,3] gives two entries.
					List<Integer>  list=JSON.parseArray(map1.get("HasActions"),Integer.class);
					openCrazyTreasureResult.hasActions=list;
					listener.onResponse(sequence,errCode, errMsg, openCrazyTreasureResult);	
				}else {																	
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, openCrazyTreasureResult);	
				}	
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	
	/**
	 * 请求参与动作
	 * @param actionType 动作类型
	 * @param objectType 动作对象类型
	 * @param objectId 动作对象id
	 * @param actionFlag 动作标志(可为空)
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short submitAction(Integer actionType, Integer objectType,Long objectId, Integer actionFlag,
			final OnResultTListener<SubmitActionRes> listener){	
		// Sequence for submitting an action.
		short sequence =SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/submitAction";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("actionType", String.valueOf(actionType));
		params.put("objectType", String.valueOf(objectType));
		params.put("objectId", String.valueOf(objectId));
		// actionFlag is optional and sent only when non-null; the other three fields are always
		// sent.
		if(actionFlag!=null) params.put("actionFlag",String.valueOf(actionFlag));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1,  "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});	
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				SubmitActionRes submitActionRes=null;
				if(errCode == 0){
					// Created only on success, and each of its counters is filled only when its
					// key is present.
					submitActionRes=new SubmitActionRes();
					if(map1.get("opens")!=null)
						submitActionRes.opens=Integer.parseInt(map1.get("opens"));
					if(map1.get("prises")!=null)
						submitActionRes.prises=Integer.parseInt(map1.get("prises"));
					if(map1.get("treads")!=null)
						submitActionRes.treads=Integer.parseInt(map1.get("treads"));
					if(map1.get("comments")!=null)
						submitActionRes.comments=Integer.parseInt(map1.get("comments"));
					listener.onResponse(sequence,errCode, errMsg, submitActionRes);
				}else {																
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, submitActionRes);	
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}	
		}
		return sequence;
	}
	
	/**
	 * 请求参与动作用户列表(分页)
	 * @param pageInfo 分页对象
	 * @param actionType 动作类型
	 * @param objectType 动作对象类型
	 * @param objectId 动作对象id
	 */
	@Override
	public Short queryActionUserList(PageInfo pageInfo,Integer actionType, Integer objectType, Long objectId,
			OnResultTListener<List<UserInfo>> listener){
		// Sequence for the paged action user list.
		short sequence=SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/queryActionUserList";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("actionType", String.valueOf(actionType));
		params.put("objectType",String.valueOf(objectType));
		// objectId, objectType and actionType are all boxed and sent as text.
		params.put("objectId", String.valueOf(objectId));
		List<Object> objs = new ArrayList<Object>();
		objs.add(pageInfo);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1,  "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});	
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				List<UserInfo> userInfos=null;
				if(errCode == 0){
					String objArrjsonStr = map1.get("UserInfo");	
					// The users come back under UserInfo.
					userInfos = JSON.parseArray(objArrjsonStr, UserInfo.class);
					listener.onResponse(sequence,errCode, errMsg, userInfos);															
				}else {												
					errMsg = map1.get("errMsg");
					listener.onResponse(sequence,errCode, errMsg, userInfos);		
					}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}


	@Override
	public Short queryCommentList(PageInfo pageInfo, Integer objectType,Long objectId,
			OnResultTListener<List<CommentInfo>> listener) {
		// Sequence for the comment list.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/queryCommentList";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("objectType",String.valueOf(objectType));
		// objectType and objectId identify what the comments belong to; paging goes as the
		// uploaded object.
		params.put("objectId",String.valueOf(objectId));	
		List<Object> objs=new ArrayList<Object>();
		objs.add(pageInfo);
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				// final only prevents reassignment; the value is used the same way as in the other
				// methods.
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				List<CommentInfo> commentInfos=null;
				if(errCode==0){					
					String objArrjsonStr=resultMap.get("CommentInfo");
					// Comments are parsed from the CommentInfo array.
					commentInfos=JSON.parseArray(objArrjsonStr,CommentInfo.class);
					listener.onResponse(sequence, errCode, errMsg, commentInfos);
				}else{
					String errMsgFromMap=resultMap.get("errMsg");
					listener.onResponse(sequence, errCode, errMsgFromMap, commentInfos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}	
	@Override
	public Short queryCrazyTreasureTypes(
			OnResultTListener<List<CrazyTreasureTypeInfo>> listener) {
		// Sequence for the treasure type list.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/queryCrazyTreasureTypes";
		Map<String,String> params=new HashMap<String,String>();
		// Only the shared parameters are sent.
		ParamsUtil.putPublicParams(params, true);
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				List<CrazyTreasureTypeInfo> crazyTreasureTypeInfos=null;
				if(errCode==0){					
					String objArrjsonStr=resultMap.get("CrazyTreasureTypeInfo");
					// Types come back under CrazyTreasureTypeInfo.
					crazyTreasureTypeInfos=JSON.parseArray(objArrjsonStr,CrazyTreasureTypeInfo.class);
					listener.onResponse(sequence, errCode, errMsg, crazyTreasureTypeInfos);
				}else{
					String errMsgFromMap=resultMap.get("errMsg");
					listener.onResponse(sequence, errCode, errMsgFromMap, crazyTreasureTypeInfos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	@Override
	public Short queryTargetUserCrazyTreasures(Long targetUserId, Integer actionType, PageInfo pageInfo,
			OnResultTListener<QueryTargetUserCrazyTreasuresResult> listener) {
		// Sequence for a user's treasures.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/queryTargetUserCrazyTreasures";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("targetUserId",String.valueOf(targetUserId));
		params.put("actionType",String.valueOf(actionType));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr;
		// A null pageInfo switches to the plain form upload, so no object list is sent in that
		// case.
		if(pageInfo==null)
			jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);
		else{
			List<Object> objs=new ArrayList<Object>();
			objs.add(pageInfo);			
			jsonStr=httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
		}
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				// Created before the code check, so even the server-error branch passes a non-null
				// result with both lists unset.
				QueryTargetUserCrazyTreasuresResult queryResult=new QueryTargetUserCrazyTreasuresResult();
				if(errCode==0){
					String simpleInfoJsonStr=resultMap.get("CrazyTreasureSimpleInfo");
					String infoJsonStr=resultMap.get("CrazyTreasureInfo");
					// Each list is parsed only when its key is present, so a success reply can
					// fill one list, both, or neither.
					if(simpleInfoJsonStr!=null){
						List<CrazyTreasureSimpleInfo> crazyTreasureSimpleInfos=JSON.parseArray(simpleInfoJsonStr,CrazyTreasureSimpleInfo.class);
						queryResult.crazyTreasureSimpleInfos=crazyTreasureSimpleInfos;
					}
					if(infoJsonStr!=null){
						List<CrazyTreasureInfo> crazyTreasureInfos=JSON.parseArray(infoJsonStr,CrazyTreasureInfo.class);
						queryResult.crazyTreasureInfos=crazyTreasureInfos;
					}
					listener.onResponse(sequence, errCode, errMsg, queryResult);
				}else{
					String errMsgFromMap=resultMap.get("errMsg");
					listener.onResponse(sequence, errCode, errMsgFromMap, queryResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	@Override
	public Short deleteCrazyTreasure(Long objectId,OnResultListener listener) {
		// Sequence for deleting a treasure.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/deleteCrazyTreasure";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("objectId",String.valueOf(objectId));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				// The message is replaced only for a nonzero code, and a single listener call
				// follows.
				if(errCode!=0){					
					errMsg=resultMap.get("errMsg");
				}
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
			}
		}
		return sequence;
	}
	@Override
	public Short initTreasureSpace(Integer isHasEvent, Long targetUserId,
			Long ctId, Integer searchType, Integer treasureType,
			Float longitude, Float latitude,
			OnResultTListener<TreasureSpaceInfo> listener) {
		// Sequence for the treasure space request.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		// Checked after the network test. A user id of 0 in BusinessConst sends a notice through
		// ListenerManager with the byte 1 and returns without sending a request or calling this
		// listener.
		if(BusinessConst.getUserId()==0){
			//判断是否在线
			ListenerManager.getInstance().getNoticeListener().onNotOnlineRequest((byte) 1);
			return sequence;
		}
		
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/initTreasureSpace";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		// isHasEvent, searchType, treasureType and the coordinates are always sent, as "null" text
		// when absent.
		params.put("isHasEvent",String.valueOf(isHasEvent));
		params.put("searchType",String.valueOf(searchType));
		params.put("treasureType",String.valueOf(treasureType));
		params.put("longitude",String.valueOf(longitude));
		params.put("latitude",String.valueOf(latitude));
		// targetUserId and ctId are optional and left out when null.
		if(targetUserId!=null)
			params.put("targetUserId",String.valueOf(targetUserId));
		if(ctId!=null)
			params.put("ctId",String.valueOf(ctId));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				TreasureSpaceInfo treasureSpaceInfo=null;
				if(errCode==0){					
					String objArrjsonStr=resultMap.get("TreasureSpaceInfo");
					// The space data is one object under TreasureSpaceInfo.
					treasureSpaceInfo=JSON.parseObject(objArrjsonStr,TreasureSpaceInfo.class);
					listener.onResponse(sequence, errCode, errMsg, treasureSpaceInfo);
				}else{
					String errMsgFromMap=resultMap.get("errMsg");
					listener.onResponse(sequence, errCode, errMsgFromMap, treasureSpaceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
			}
		}
		return sequence;
	}
	@Override
	public Short submitGift(Long giftId, Integer giftNum, Byte source,
			OnResultListener listener) {
		// Sequence for submitting a gift.
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/submitGift";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("giftId",String.valueOf(giftId));
		params.put("giftNum",String.valueOf(giftNum));
		// giftId, giftNum and source are all boxed and sent as text.
		params.put("source",String.valueOf(source));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params, urlStr);
		if(jsonStr==null){
			listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
		}else{
			try {
				Map<String,String> resultMap=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				if(errCode==0){					
					listener.onResponse(sequence, errCode, errMsg);
				}else{
					String errMsgFromMap=resultMap.get("errMsg");
					listener.onResponse(sequence, errCode, errMsgFromMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
			}
		}
		return sequence;
	}
	
	
	/**
	 * Shared pre-check for every request method. It answers the listener itself and returns true
	 * when the current signal forbids sending, and returns false to let the caller go ahead.
	 */
	private boolean handleNetExceptionHandler(short sequence,Object listener,int errCode,String errStr){
		// The signal source is looked up on each call through ListenerManager, so the check uses
		// whatever source is registered at that moment.
		final ISingal singal=ListenerManager.getInstance().getSingal();
		// All three must hold: a registered signal source, a current value other than 0, and a
		// non-null listener. If any fails, the method returns false and the caller sends the
		// request.
		if(singal!=null&&singal.getCurSingal()!=0&&listener!=null){
			// The listener is passed as Object because callers hand in many unrelated listener
			// types; exceptionRespose answers it with the given code and text.
			ExceptionResposeUtil.exceptionRespose(sequence, listener, errCode, errStr);
			return true;
		}else{
			return false;
		}
	}
}
