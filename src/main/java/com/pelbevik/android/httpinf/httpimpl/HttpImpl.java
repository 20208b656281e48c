package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ReportInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.output.DeviceData;
import com.pelbevik.android.entity.output.FeedbackData;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.listener.OnGetConfigFileVersionListener;
import com.pelbevik.android.listener.OnGetUserProtocolVersionListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {

	public static final String ERR_DATE_EXCP = "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们";
	public static final String ERR_TIMEOUT = "无法连接到服务器，请检查网络或稍后重试";

	private static Object synchObj1 = new Object();
	private static IHttp instance = null;

	private HttpImpl() {

	}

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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/feedback";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, true);
		List<Object> objs = new ArrayList<>();
		objs.add(feedbackData);
		byte terminalType = 2;
		params.put("type", String.valueOf(terminalType));
		IHttpTransport httpTransport = new HttpTransportImpl();// 开始上传
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT, "");
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				String errMsg = "正常";
				int errCode = Integer.parseInt(map.get("errCode"));
				if (errCode == 0) {
					listener.onResponse(sequence, errCode, errMsg, "");
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, "");
				}
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP, "");
			}
		}
		return sequence;
	}

	@Override
	public Short deviceReg(DeviceData deviceData, OnResultListener listener) {
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/device";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, false);// 放入公共参数
		params.put("type", String.valueOf(2));
		List<Object> objs = new ArrayList<>();
		objs.add(deviceData);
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
			} catch (Exception e) {// 处理JSON出错
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}

	@Override
	public Short getAroundPeople(PageInfo pageInfo, float lontitude, float latitude, int range, Integer gender,
			OnResultTListener<List<UserInfoExt>> listener) {

		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/aroundpeoples";
		Map<String, String> params = new HashMap<>();

		ParamsUtil.putPublicParams(params, false);
		params.put("userId", String.valueOf(BusinessConst.getUserId()));
		params.put("longtitude", String.valueOf(lontitude));
		params.put("latitude", String.valueOf(latitude));
		params.put("range", String.valueOf(range));
		if (gender != null) {
			params.put("gender", String.valueOf(gender));
		}
		List<Object> list = new ArrayList<>();
		list.add(pageInfo);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, list, urlStr, false);
		if (jsonStr == null) {
			listener.onResponse(sequence, 1, ERR_TIMEOUT, null);
		} else {
			try {
				List<UserInfoExt> list1 = null;
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					String objArrjsonStr = map.get("UserInfoExt");
					list1 = JSON.parseArray(objArrjsonStr, UserInfoExt.class);
					listener.onResponse(sequence, errCode, errMsg, list1);
				} else {
					errMsg = map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg, list1);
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/reg";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, false);
		List<Object> objs = new ArrayList<>();
		objs.add(regData);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT, null);
		} else {// 网络连接成功，开始处理返回值
			try {
				UserInfo userInfo = null;
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				if (errCode == 0) {
					String objArrjsonStr = map.get("userInfo");
					userInfo = JSON.parseObject(objArrjsonStr, UserInfo.class);
					listener.onResponse(sequence, errCode, "注册成功", userInfo);
				} else {
					String errMsg = map.get("errMsg");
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/sendMessage";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, true);// 放入公共参数
		params.put("mobile", mobile);
		params.put("msgContent", msgContent);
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryVersion";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, false);// 放入公共参数
		params.put("userId", String.valueOf(BusinessConst.getUserId()));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT, (byte) 0);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					Byte version = Byte.parseByte(map.get("version"));
					listener.onResponse(sequence, errCode, errMsg, version);
				} else {
					errMsg = map.get("errMsg");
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/reportUser";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, true);
		params.remove("userId");

		List<Object> objs = new ArrayList<>();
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryConfigfileLastVersion";
		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, false);
		params.put("type", String.valueOf(type));
		params.put("version", String.valueOf(version));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

		if (jsonStr == null) {// 网络连接错误
			listener.onResponse(sequence, 1, ERR_TIMEOUT, 0L, 0);
		} else {// 网络连接成功，开始处理返回值
			try {
				Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
				});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errMsg = "正常";
				if (errCode == 0) {
					long fileId = Long.parseLong(map.get("fileid"));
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
			return sequence;

		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/editpasswd";

		Map<String, String> params = new HashMap<>();
		ParamsUtil.putPublicParams(params, true, userId, authCode, authType);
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
				listener.onResponse(sequence, errCode, errMsg);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3, ERR_DATE_EXCP);
			}
		}
		return sequence;
	}

}
