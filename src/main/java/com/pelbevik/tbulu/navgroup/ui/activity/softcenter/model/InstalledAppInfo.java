/*
 * Value object for one installed app, filled once by the constructor and read through getters with
 * no setters. versionName is the display string, while versionCode is the integer used to compare
 * versions.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model;

/**
 * An application installed on the device: label, package and version.
 */
public class InstalledAppInfo {
	private String name;
	private String pkg;
	private String versionName;
	private int versionCode;

	public InstalledAppInfo(String name, String pkg, String versionName, int versionCode) {
		this.name = name;
		this.pkg = pkg;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	public String getName() {
		return name;
	}

	public String getPkg() {
		return pkg;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
