package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityScrollSimpleInfo;
import com.pelbevik.android.entity.input.ActivityTreasureRankings;
import com.pelbevik.android.entity.input.ActivityTreasureRecordInfo;
import com.pelbevik.android.entity.input.PropsInfo;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.UserProps;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.httpinf.IHttp;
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

/**
 * Request methods that send a call to the server, parse the JSON reply and pass the result to a listener.
 */
public class HttpImpl implements IHttp{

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
		params.put("product_type", String.valueOf(BusinessConst.getP_productType()));
		params.put("latitude", String.valueOf(latitude));
		params.put("longtitude", String.valueOf(longtitude));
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
		String str = new HttpTransportImpl().uploadRefReqForBase(params,urlStr);
		if (str==null){
			listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
		}else{
			try { 
				Map<String, String>map = JSON.parseObject(str,new TypeReference<Map<String,String>>(){});
				int errCode = Integer.parseInt(map.get("errCode"));
				String errStr = "\u6b63\u5e38";
				if(errCode == 0){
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

}
