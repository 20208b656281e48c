/*
 * Holds the server URLs for the app list, the app details and the base for relative resource
 * paths.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model;

public class TbuluConstants {

	public static final String URL_TBULU_GROUP = "http://app-upgrade.trailapp.example/version/getAppInfo.htm";
	/**
	 * Ends with a package query parameter, so a package name is appended to form the request.
	 */
	public static final String URL_APP_DETAIL_PRE = "http://app-upgrade.trailapp.example/version/getAppInfoDetail.htm?package=";
	/**
	 * Base that AppDetail and AppInfo put in front of relative icon and APK paths.
	 */
	public static final String URL_PRE = "http://app-upgrade.trailapp.example/";

}
