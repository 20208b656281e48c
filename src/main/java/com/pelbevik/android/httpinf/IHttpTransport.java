/*
 * Declares a transport contract in which every call takes a map of string parameters and a method
 * name and returns a String. Variants also carry a list of objects, strings or Longs, or a second
 * string map alongside an object list. Each variant comes as a pair, the second adding a boolean
 * isFullServerUrlAddr.
 */
package com.pelbevik.android.httpinf;

import java.util.List;
import java.util.Map;

/**
 * Every method returns a plain String and declares no checked exception, so callers get no typed
 * result from this contract.
 */
public interface IHttpTransport {
	/**
	 * 发送请求到指定method.
	 */
	public String uploadRefReqForBase(Map<String, String> msgObjMap, String methodName);
	/**
	 * 发送请求到指定method.
	 */
	public String uploadRefReqForBase(Map<String, String> msgObjMap, String methodName, boolean isFullServerUrlAddr);
	/**
	 * 发送对象列表到指定method.
	 */
	public String uploadRefReqForObjectArr(Map<String, String> msgObjMap, List<Object> objList, String methodName);
	/**
	 * 发送对象列表到指定method.
	 */
	public String uploadRefReqForObjectArr(Map<String, String> msgObjMap, List<Object> objList, String methodName, boolean isFullServerUrlAddr);
	
	/**
	 * 发送字符串列表到指定method.
	 */
	public String uploadRefReqForStringArr(Map<String, String> msgObjMap, String methodName, List<String> strList, String strKey);
	/**
	 * This is the string-list overload with the extra isFullServerUrlAddr flag; strKey is passed
	 * alongside strList here just as in the shorter form.
	 */
	public String uploadRefReqForStringArr(Map<String, String> msgObjMap, String methodName, List<String> strList, String strKey, boolean isFullServerUrlAddr);
	/**
	 * 发送Long列表到指定method.
	 */
	public String uploadRefReqForLongArr(Map<String, String> msgObjMap, String methodName, List<Long> longList, String longKey);
	/**
	 * 发送Long列表到指定method.
	 */
	public String uploadRefReqForLongArr(Map<String, String> msgObjMap, String methodName, List<Long> longList, String longKey, boolean isFullServerUrlAddr);

	/**
	 * 发送对象列表和文件到指定method.
	 */
	public String uploadRefReqForMultiObject(Map<String, String> msgObjMap, List<Object> objList, Map<String, String> mapFileValueOfKey, String methodName);
	
	/**
	 * 发送对象列表和文件到指定method.
	 */
	public String uploadRefReqForMultiObject(Map<String, String> msgObjMap, List<Object> objList, Map<String, String> mapFileValueOfKey, String methodName, boolean isFullServerUrlAddr);
	

}
