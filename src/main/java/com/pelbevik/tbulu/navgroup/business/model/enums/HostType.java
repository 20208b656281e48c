/*
 * Host kinds, each with a fixed image crop size.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import android.graphics.Point;

public enum HostType{

	HOST_CONTACTS,

	HOST_GROUP,

	HOST_ACTIVE,

	HOST_STRANGER;


	/**
	 * Contacts and strangers get 320 by 320, groups and activities 720 by 405; a new Point is
	 * built on each call.
	 */
	public Point getCropSize(){
		Point size;
		switch (this) {
		case HOST_CONTACTS:
			size=new Point(320, 320);
			break;
		case HOST_GROUP:
			size=new Point(720, 405);
			break;
		case HOST_ACTIVE:
			size=new Point(720, 405);
			break;
		default:
			size=new Point(320, 320);
			break;
		}
		return size;
	}

}
