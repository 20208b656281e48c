/*
 * Reports a failed request to a caller-supplied listener by finding its callback method through
 * reflection and invoking it with the sequence, result code and message. File-progress listeners
 * get onProgressChanged, and every other listener gets onResponse, with any extra parameters
 * filled by placeholder values. A logout listener additionally triggers a reset of shared request
 * state: the request queue, the resend task map and the listener callback map. Reflection failures
 * are printed rather than thrown, so callers always return normally from a failed callback.
 */
package com.pelbevik.android.util;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.resource.RequestQueue;
import com.pelbevik.android.resource.ResendThread;
import com.pelbevik.android.resource.SendTask;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentMap;

public class ExceptionResposeUtil {

	/**
	 * 异常统一回调结果给callBack，并对已发送的有序请求队列，进行清空
	 * @param sequence 请求序列
	 * @param listener 回调对象
	 * @param result 结果
	 */
	public static void exceptionRespose(short sequence, Object listener, int result, String msg) {
		// File listeners return here, so a failure reported to them never clears the queues or
		// maps.
		if(listener instanceof OnFileProgressListener){
			callBackFileListener(listener, sequence, result, msg);
			return;
		}
		if(listener instanceof OnLoginOutListener){
			// Pending requests and resend tasks are dropped before the listener runs, so no retry
			// for the logged-out session fires during or after its callback.
			if (RequestQueue.getInstance()!=null) {
				RequestQueue.getInstance().clear();
			}
			//clear clearResendMap
			if (ResendThread.getInstance()!=null) {
				ConcurrentMap<Short, SendTask> resendMap = ResendThread.getInstance()
                        .getResendTaskMap();
				resendMap.clear();
			}
			if (listener != null) {
				// The shared callback map is emptied only after this call, so the logout listener
				// is still reachable while it is being notified.
				callBackListener(listener, sequence, result, msg);
			}
			//clear callBackMap
			ListenerManager.getInstance().getCallBackMap().clear();
		}else{
			callBackListener(listener, sequence, result, msg);
		}
	}
	
	
	/**
	 * 回调请求
	 * @param listener 回调对象
	 * @param sequence 请求序列
	 * @param result 返回的结果
	 * @param msg 返回结果或解析异常的文本信息
	 */
	public static void callBackListener(Object listener, short sequence,int result, String msg) {
		// getMethods lists public methods, inherited ones included, in no fixed order; only the
		// first method named onResponse is invoked, and the loop then stops.
		for (Method method : listener.getClass().getMethods()) {
			if(method.getName().equals("onResponse")){
				Class<?>[] cs = method.getParameterTypes();
				int paramLen = method.getParameterTypes().length;
				try {
					// listeners are often anonymous classes: their public methods need this off Android
					method.setAccessible(true);
					// The parameter count picks the argument list; a method with any other count
					// is matched but not called.
					if(paramLen == 3){
						method.invoke(listener, sequence, result, msg);
					}else if(paramLen == 4){//应答
						// The trailing parameter gets a boxed zero if it is byte, short, int or
						// long, otherwise null, e.g. an int parameter receives 0 and a String
						// parameter receives null.
						method.invoke(listener, sequence , result, msg, isBasicNumber(cs[3]));
					}else if(paramLen == 5){//应答
						method.invoke(listener, sequence , result, msg, isBasicNumber(cs[3])
								, isBasicNumber(cs[4]));
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;
			}
			
		}
	}
	
	/**
	 * 回调请求
	 * @param listener 回调对象
	 * @param sequence 请求序列
	 * @param result 返回的结果
	 * @param msg 返回结果或解析异常的文本信息
	 */
	public static void callBackFileListener(Object listener, short sequence, int result, String msg) {
		for (Method method : listener.getClass().getMethods()) {
			if(method.getName().equals("onProgressChanged")){
				try {
					method.setAccessible(true);
					// Both progress values are passed as 0, and the timestamp is the current time
					// in milliseconds.
					method.invoke(listener, sequence, result, msg, 0, 0, System.currentTimeMillis());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;
			}
			
		}
	}
	
	/**
	 * 回调请求
	 * @param listener 回调对象
	 * @param sequence 请求序列
	 * @param result 返回的结果
	 * @param msg 返回结果或解析异常的文本信息
	 */
	private static void callBackTrackListener(Object listener, short sequence,int result, String msg) {
		for (Method method : listener.getClass().getMethods()) {
			if(method.getName().equals("onResponse")){
				Class<?>[] cs = method.getParameterTypes();
				try {
					method.setAccessible(true);
					// When the fourth parameter is not one of the four integer primitives, an
					// empty Object[] is passed in its place.
					method.invoke(listener, sequence, result, msg, isBasicNumber(cs[3])!=null?isBasicNumber(cs[3]):new Object[]{});
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;
			}else if(method.getName().equals("onResponseForObjArr")){//轨迹返回应答专用
				Class<?>[] cs = method.getParameterTypes();
				try {
					method.setAccessible(true);
					// Builds an Object[1][1] and then swaps row 0 for an empty array, so the
					// listener receives one row holding no elements.
					int[] arrLen = new int[2];arrLen[0]=1;arrLen[1]=1;
					Object[][] objArrArr = (Object[][]) Array.newInstance(Object.class,arrLen);
					objArrArr[0] = new Object[]{};
					method.invoke(listener, sequence, result, msg, objArrArr);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;
			}
			
		}
	}
	
	/**
	 * Returns a zero boxed to match the given integer primitive type, and null for every other
	 * type.
	 */
	private static Object isBasicNumber(Class<?> cs){
		if(cs == byte.class){
			return (byte)0;
		}else if(cs == short.class){
			return (short)0;
		}else if(cs == int.class){
			return 0;
		}else if(cs == long.class){
			return (long)0;
		}
		return null;
	}

}
