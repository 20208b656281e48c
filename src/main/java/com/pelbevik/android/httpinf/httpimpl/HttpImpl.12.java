package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.CoinTradeRes;
import com.pelbevik.android.entity.input.CrazyTreasureCountsResult;
import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.CreateCrzayTreasureResult;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.android.entity.input.SubmitActionRes;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp  {
	/**
	 * 金币交易
	 * @param tradeType 交易类型
	 * @param distince 距离
	 * @param listener 回调
	 * @return 序列号
	 */
	@Override
	public Short coinTrade(Integer tradeType,Float distince,final OnResultTListener<CoinTradeRes> listener) {
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/qw/games/coinTrade";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("tradeType", String.valueOf(tradeType));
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
		short sequence = SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/crazy/treasure/createTreasure";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("Lat", String.valueOf(Lat));
		params.put("Lon", String.valueOf(Lon));
		params.put("treasureCreateInfoJsonStr", treasureCreateInfoJsonStr);
		IHttpTransport httpTransport = new HttpTransportImpl();
		String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);	
		if(jsonStr == null) listener.onResponse(sequence,1, "无法连接到服务器，请检查网络或稍后重试", null);
		else{
			try {
				Map<String, String> map1 = JSON.parseObject(jsonStr,new TypeReference<Map<String, String>>(){});
				int errCode = Integer.parseInt(map1.get("errCode"));
				String errMsg = "正常";
				CreateCrzayTreasureResult creCrzayRes = new CreateCrzayTreasureResult();
				if(errCode == 0){
					String objArrjsonStr = map1.get("CrazyTreasureInfo");	
					CrazyTreasureInfo createCrazyTreasureInfos = JSON.parseObject(objArrjsonStr, CrazyTreasureInfo.class);
					creCrzayRes.crazyTreasureInfo = createCrazyTreasureInfos;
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
		params.put("password", password);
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
					CrazyTreasureInfo openCrazyTreasureInfos = JSON.parseObject(objArrjsonStr, CrazyTreasureInfo.class);
					openCrazyTreasureResult.crazyTreasureInfo=openCrazyTreasureInfos;	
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
		short sequence =SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/submitAction";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("actionType", String.valueOf(actionType));
		params.put("objectType", String.valueOf(objectType));
		params.put("objectId", String.valueOf(objectId));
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
		short sequence=SequenceUtil.getSequence();
		if (handleNetExceptionHandler(sequence,listener,-3,"网络连接不可用，请稍后重试"))
			return sequence;
		String urlStr = "http://"+CommConst.TOOL_SVR_ADDR+"/queryActionUserList";
		Map<String,String> params = new HashMap<String,String>();
		ParamsUtil.putPublicParams(params,true);
		params.put("actionType", String.valueOf(actionType));
		params.put("objectType",String.valueOf(objectType));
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
}
