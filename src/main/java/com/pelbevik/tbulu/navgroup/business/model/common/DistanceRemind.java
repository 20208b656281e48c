/*
 * Stores a distance in metres and a reminder type for one user. Only getters are shown.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

/**
 * 对某个用户的距离提醒：距离(米)及提醒方式(DistanceNoticeActivity的K_TYPE_FAR/K_TYPE_CLOSE)
 */
public class DistanceRemind {
	private int distance;
	private int type;

	public int getDistance() {
		return distance;
	}

	public int getType() {
		return type;
	}
}
