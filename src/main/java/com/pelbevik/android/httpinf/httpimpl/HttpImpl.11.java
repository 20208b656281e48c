package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.AroundInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.TreasureIndexInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.RecommendType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;
import com.pelbevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {

	@Override
	public Short aroundGroups(Float longtitude, Float latitude, PageInfo pageInfo,
			OnResultTListener<List<GroupInfo>> listener) {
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
			List<GroupInfo> groupInfos = null;
			if (errorType == 0) {
				String objArrjsonStr = map1.get("TeamInfo");
				groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
				// Notify the listener
				listener.onResponse(sequence, errorType, errMsg, groupInfos);
			} else {
				errMsg = map1.get("errMsg");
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
		map.put("userId",userId+"");
		map.put("longitude", longtitude+"");
		map.put("latitude", latitude+"");
		ParamsUtil.putPublicParams(map, false);
		// Submit the request
		HttpTransportImpl http = new HttpTransportImpl();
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
				aroundInfo=new AroundInfo();
				//解析
				if(map1.get("activityTotal")!=null){
					aroundInfo.activityTotal=Integer.parseInt(map1.get("activityTotal"));
				}
				if(map1.get("groupTotal")!=null){
					aroundInfo.groupTotal=Integer.parseInt(map1.get("groupTotal"));
				}
				if(map1.get("chatPersonTotal")!=null){
					aroundInfo.chatPersonTotal=Integer.parseInt(map1.get("chatPersonTotal"));
				}
				String objArrjsonStr= map1.get("TeamInfo");
				if(!StringUtils.isEmpty(objArrjsonStr)){
					//解析对象数组
					aroundInfo.groupInfos= JSON.parseArray(objArrjsonStr,GroupInfo.class);
				}
				String objArrjsonStr1= map1.get("ActivityInfo");
				if(!StringUtils.isEmpty(objArrjsonStr1)){
					//解析对象数组
					aroundInfo.activityInfos= JSON.parseArray(objArrjsonStr1,ActivityInfo.class);
				}
				listener.onResponse(sequence, errorType, errMsg, aroundInfo);
			} else {
				errMsg = map1.get("errMsg");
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
		ParamsUtil.putPublicParams(map, true);
		map.put("userId", userId+"");
		if (recommendType != null) {
			map.put("postType", recommendType.getValue()+"");// int型
		}
		map.put("longitude ", longitude+"");
		map.put("latitude ", latitude+"");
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
				treasureIndexInfo = new TreasureIndexInfo();
				if (map1.get("totalCoin") != null) {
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
}
