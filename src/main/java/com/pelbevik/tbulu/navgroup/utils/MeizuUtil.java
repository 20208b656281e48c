/*
 * Calls optional vendor methods by reflection, so the code runs on any Android build. A method
 * missing from Build or ActionBar makes the check return false or the setter do nothing.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.app.ActionBar;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 魅族SmartBar的检测和设置(在别的设备上什么也不做)
 */
public class MeizuUtil {

	/** 系统提供Build.hasSmartBar()并返回true */
	public static boolean isHaveSmartBar() {
		try {
			Method m = Build.class.getMethod("hasSmartBar");
			return (Boolean) m.invoke(null);
		} catch (Exception e) {
			return false;
		}
	}

	/** 没有Build.hasSmartBar()的魅族设备(用虚拟的SmartBar) */
	public static boolean kisHaveSmartBar() {
		// True only when the manufacturer string matches, ignoring case, and Build lacks
		// hasSmartBar.
		if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER))
			return false;
		try {
			Build.class.getMethod("hasSmartBar");
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	private static void invoke(ActionBar ab, String name, boolean value) {
		if (ab == null)
			return;
		try {
			// Looks up a public method by name that takes one boolean. On a plain ActionBar the
			// lookup throws and is ignored.
			Method m = ActionBar.class.getMethod(name, boolean.class);
			m.invoke(ab, value);
		} catch (Exception e) {
			// 不是魅族的ActionBar
		}
	}

	public static void setActionBarViewCollapsable(ActionBar ab, boolean collapsable) {
		invoke(ab, "setActionBarViewCollapsable", collapsable);
	}

	public static void setActionBarTabsShowAtBottom(ActionBar ab, boolean showAtBottom) {
		invoke(ab, "setTabsShowAtBottom", showAtBottom);
	}
}
