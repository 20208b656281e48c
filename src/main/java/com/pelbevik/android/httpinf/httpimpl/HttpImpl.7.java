package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.HistoryMessage;
import com.pelbevik.android.entity.output.FriendInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {

    /**
     * 修改用户个人属性
     */
    @Override
    public Short modifyUserProperty(String value, OnResultListener l) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/modifyUserProperty";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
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
     * 根据用户id对应的好友信息列表
     */
    @Override
    public Short getFriendInfoByUserId(Long userId, PageInfo pageInfo, OnResultTListener<List<FriendInfo>> l) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/getFriendInfoByUserId";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
			return sequence;
		}
		String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityChatHistory";
		Map<String,String> headMap = new HashMap<String,String>();
		ParamsUtil.putPublicParams(headMap, false);
        if (activityId!=null)
		    headMap.put("activityId", String.valueOf(activityId));
        if (startTime!=null)
		    headMap.put("startTime", String.valueOf(startTime));
        if (endTime!=null)
		    headMap.put("endTime", String.valueOf(endTime));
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
				String objsString = map1.get("HistoryMessage");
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/unbindAccount";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindThirdpartyAccountByUserId";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, true);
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamInfoByTeamIds";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("userId", String.valueOf(userId));
        IHttpTransport httpTransport = new HttpTransportImpl();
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityPropertyCount";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("activityId", String.valueOf(activityId));
        headMap.put("type", String.valueOf(type));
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/querySquareChatHistory";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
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
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, l, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityInfoByActivityIds";
        Map<String,String> headMap = new HashMap<String,String>();
        ParamsUtil.putPublicParams(headMap, false);
        headMap.put("userId", String.valueOf(userId));
        if(isOpenPrivacy!=null){
            headMap.put("isOpenPrivacy", String.valueOf(isOpenPrivacy));
        }
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForLongArr(headMap,"activityIds ",activityIds,urlStr);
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

}
