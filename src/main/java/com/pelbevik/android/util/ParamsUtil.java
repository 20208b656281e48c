/*
 * Adds the common request parameters to a caller's map and returns that same map, so calls can be
 * chained.
 */
package com.pelbevik.android.util;

import com.pelbevik.android.sysconst.BusinessConst;

import java.util.Map;

public class ParamsUtil {
	/**
	 * 公共参数
	 */
	public static Map<String, String> putPublicParams(Map<String, String> params,
			boolean isAuth) {
		// 调用请求参数的时候，必须传的几个参数
		params.put("p_userId", String.valueOf(BusinessConst.getUserId()));
		params.put("p_productType", String.valueOf(BusinessConst.getP_productType()));
		params.put("p_terminalType", String.valueOf(BusinessConst.getP_terminalType()));
		params.put("p_appVersion", BusinessConst.getP_appVersion());
		if (isAuth) {
			params.put("userId", String.valueOf(BusinessConst.getUserId()));
			// Uses the stored session id as the auth code and always sets the auth type to 2.
			params.put("authCode", BusinessConst.getSessionId());
			params.put("authType", String.valueOf(2));
		}
		return params;
	}
	
	public static Map<String, String> putPublicParams(Map<String, String> params,
			boolean isAuth,Long userId,String authCode,Byte authType ) {
		// 调用请求参数的时候，必须传的几个参数
		params.put("p_userId", String.valueOf(BusinessConst.getUserId()));
		params.put("p_productType", String.valueOf(BusinessConst.getP_productType()));
		params.put("p_terminalType", String.valueOf(BusinessConst.getP_terminalType()));
		params.put("p_appVersion", BusinessConst.getP_appVersion());
		if (isAuth) {
			// A null userId or authType leaves that key out, while authCode is put whatever its
			// value.
			if(userId != null)
				params.put("userId", String.valueOf(userId));
			params.put("authCode", authCode);
			if(authType != null){
				params.put("authType", String.valueOf(authType));
			}
		}
		return params;
	}

}
