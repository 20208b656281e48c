/*
 * Wraps android.util.Log behind per-class logger instances. The global switches set through the
 * static setters decide which levels reach Log, and each message is tagged with the simple name of
 * the class.
 */
package com.pelbevik.android.util;

import android.util.Log;

public class Logger {
	private static boolean isAndroid = true;
	/**
	 * Level 0 lets info, debug and warn through; 1, 2 or 3 each allow only that one level, while
	 * error ignores the level entirely.
	 */
	private static int showLogLevel = 0;// 0.Android show,1.info,2.debug,3.warn;
	private Class<?> obj = null;
	private Logger logger = null;

	private Logger(Class<?> obj) {
		this.obj = obj;
	}
	public static synchronized Logger getLogger(Class<?> clz){  
        return new Logger(clz);  
	}
	
	public void info(String message){
			 if ((showLogLevel == 0 || showLogLevel == 1 ) && isAndroid) {
					Log.i(obj.getSimpleName(), "" + message);
			 }
	}
	
	public void debug(String message){
			 if ((showLogLevel == 0 || showLogLevel == 2) && isAndroid) {
					Log.d(obj.getSimpleName(), "" + message);
				}
	}
	
	public void warn(String message){
			 if ((showLogLevel == 0 || showLogLevel == 3) && isAndroid) {
					Log.w(obj.getSimpleName(), "" + message);
				}
	}
	
	public void error(String message){
			 if (isAndroid) {
					Log.e(obj.getSimpleName(), "" + message);
				}
	}
	
	public void error(Exception e,Throwable t){
		if (isAndroid) {
			Log.e(obj.getSimpleName(), "" + e.getMessage());
		}
	}
	
	public boolean isInfoEnabled(){
		// Any value of 1 or below counts as enabled, negatives included, which differs from the
		// check made in info itself.
		return showLogLevel <= 1;
	}
	
	public boolean isDebugEnabled(){
		return showLogLevel == 0 || showLogLevel == 2;
	}
	
	public static void setAndroid(boolean isAd){
		isAndroid = isAd;
	}
	
	public static void setShowLogLevel(int _showLogLevel){
		showLogLevel = _showLogLevel;
	}
}
