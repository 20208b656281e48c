package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.CommentInfo;
import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.CrazyTreasureTypeInfo;
import com.pelbevik.android.entity.input.QueryTargetUserCrazyTreasuresResult;
import com.pelbevik.android.entity.input.TreasureSpaceInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ExceptionResposeUtil;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {

	@Override
	public Short queryCommentList(PageInfo pageInfo, Integer objectType,Long objectId,
			OnResultTListener<List<CommentInfo>> listener) {
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/queryCommentList";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("objectType",String.valueOf(objectType));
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
				final int errCode =Integer.parseInt(resultMap.get("errCode"));
				String errMsg="正常";
				List<CommentInfo> commentInfos=null;
				if(errCode==0){					
					String objArrjsonStr=resultMap.get("CommentInfo");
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
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/queryCrazyTreasureTypes";
		Map<String,String> params=new HashMap<String,String>();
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
				QueryTargetUserCrazyTreasuresResult queryResult=new QueryTargetUserCrazyTreasuresResult();
				if(errCode==0){
					String simpleInfoJsonStr=resultMap.get("CrazyTreasureSimpleInfo");
					String infoJsonStr=resultMap.get("CrazyTreasureInfo");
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
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		if(BusinessConst.getUserId()==0){
			//判断是否在线
			ListenerManager.getInstance().getNoticeListener().onNotOnlineRequest((byte) 1);
			return sequence;
		}
		
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/initTreasureSpace ";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("isHasEvent",String.valueOf(isHasEvent));
		params.put("searchType",String.valueOf(searchType));
		params.put("treasureType",String.valueOf(treasureType));
		params.put("longitude",String.valueOf(longitude));
		params.put("latitude",String.valueOf(latitude));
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
		short sequence=SequenceUtil.getSequence();
		if(handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试")){
			return sequence;
		}
		String urlStr="http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/submitGift ";
		Map<String,String> params=new HashMap<String,String>();
		ParamsUtil.putPublicParams(params, true);
		params.put("giftId",String.valueOf(giftId));
		params.put("giftNum",String.valueOf(giftNum));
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
	
	
	private boolean handleNetExceptionHandler(short sequence,Object listener,int errCode,String errStr){
		final ISingal singal=ListenerManager.getInstance().getSingal();
		if(singal!=null&&singal.getCurSingal()!=0&&listener!=null){
			ExceptionResposeUtil.exceptionRespose(sequence, listener, errCode, errStr);
			return true;
		}else{
			return false;
		}
	}
}
