package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivityPersonalSettingResponse;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnCreateActivityListener;
import com.pelbevik.android.listener.OnGetActivityPersonalSettingListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.listener.OnSearchThirdpartyAssociatedAccountListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {
	@Override
	public Short reqModifyThirdpartyAssociatedAccount(Long userId,
			String username, String password, OnResultListener listener) {
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/modifyUsernamePwd";

		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, false);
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
		params.put("accountType", String.valueOf(accountType));
		IHttpTransport httpTransport=new HttpTransportImpl();
		String jsonStr=httpTransport.uploadRefReqForBase(params,urlStr);

		if(jsonStr==null){
			listener.onResponse(sequence, 1, 
					"无法连接到服务器，请检查网络或稍后重试",null,null,null,null);
		}
		else{
			try {
				Map<String,String> map=JSON.parseObject(jsonStr,new TypeReference<Map<String,String>>(){});
				int errCode=Integer.parseInt(map.get("errCode"));
				String errMsg="正常";
				if(errCode==0){
					Byte isExist=Byte.parseByte(map.get("checkResult"));
					String username=map.get("username");
					Long userId=null;
					Byte accountTypeRes =null;
					if(isExist==1){
						userId=Long.parseLong(map.get("userId"));
						accountTypeRes =Byte.parseByte(map.get("accountType"));
					}
					listener.onResponse(sequence, errCode, errMsg,isExist,userId,username,accountTypeRes);
				}
				else{
					errMsg=map.get("errMsg");
					listener.onResponse(sequence, errCode, errMsg,null,null,null,null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onResponse(sequence, -3,
						"呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们",null,null,null,null);
			}
		}

		return sequence;
	}

	@Override
	public Short reqBindThirdpartyAccount(String username, String password,
			Byte accountType, String thirdpartyAccount, OnResultListener listener) {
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
				String errMsg="";
				if(map.get("errMsg")!=null) errMsg=map.get("errMsg");
				if(errCode==0){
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
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/activity/createActivity";
		String activityCreateInfoJson=JSON.toJSONString(activityCreateInfo);
		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, true);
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
		int nextSequence=SequenceUtil.getSequence();
		short sequence=(short)nextSequence;
		if(this.handleNetExceptionHandler(sequence, listener, -3,
				"网络连接不可用，请稍后重试")){
			return sequence;
		}

		String urlStr="http://"+ CommConst.TOOL_SVR_ADDR+"/activity/queryAcitivtyPersonalSetting";
		Map<String, String> params=new HashMap<String, String>();
		ParamsUtil.putPublicParams(params, true);
		IHttpTransport httpTransport=new HttpTransportImpl();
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
		params.put("userId", String.valueOf(userId));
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
	public Short queryWatchedActivityByTargetUserId(Long targetUserId,
			PageInfo pageInfo, OnResultTListener<List<ActivityInfo>> listener) {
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
}
