package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.Friend;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.entity.output.UserPos;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnCreateGroupListener;
import com.pelbevik.android.listener.OnGetFriendsStatusListener;
import com.pelbevik.android.listener.OnGetUserInfoListener;
import com.pelbevik.android.listener.OnMatchUserListener;
import com.pelbevik.android.listener.OnRequestUserPosesListener;
import com.pelbevik.android.listener.OnSearchGroupListener;
import com.pelbevik.android.listener.OnSearchListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {

	@Override
	public Short reqFriendsStatus(Long uid, OnGetFriendsStatusListener listener) {
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFriendsStatusList";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("userId", String.valueOf(uid));
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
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
							.get("Friend");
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryUserInfoByUserIds";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		IHttpTransport httpTransport = new HttpTransportImpl();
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryFriends";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("userId", String.valueOf(userId));
		params.put("keyword", keyword);
		List<Object> objs=new ArrayList<Object>();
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
					List<UserInfo> temp = JSON.parseArray(userInfoJsonStr, UserInfo.class);
					listener.onResponse(sequence, errCode, errMsg, temp);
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
		String jsonStr = httpTransport.uploadRefReqForStringArr(null,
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/createCircle";
		String teamCreateInfoJsonStr = JSON.toJSONString(teamCreateInfo);
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, true);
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryCircle";
		List<Object> objs=new ArrayList<Object>();
		objs.add(pageInfo);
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, listener,
				-3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR
				+ "/queryMemberLastPosition";
		Map<String, String> params = new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
		params.put("teamId", String.valueOf(teamId));
		params.put("type", String.valueOf(type));
		IHttpTransport httpTransport = new HttpTransportImpl();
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
}
