/*
 * Serializable holder of thirteen boxed numeric fields with no decoding method of its own. Each
 * field stays null until it is assigned, and toString lists the fields in declaration order.
 */
package com.pelbevik.android.entity.input;

import java.io.Serializable;

public class LevelInfo implements Serializable {
	public Byte productType;
	public Long userId;
	public Integer level;
	public Float totalScore;
	public Integer totalCoin;
	public Integer totalStamina;
	public Integer validStamina;
	public Float todayScore;
	public Integer todayCoin;
	public Float levelLowLimit;
	public Float levelTopLimit;
	public Long nextRecoverTime;
	public Integer charm;

	/**
	 * String concatenation prints an unassigned boxed field as null instead of throwing, so this
	 * works on a partly filled object.
	 */
	@Override
	public String toString() {
		return "LevelInfo [productType=" + productType + ", userId=" + userId + ", level=" + level + ", totalScore=" + totalScore + ", totalCoin=" + totalCoin + ", totalStamina=" + totalStamina + ", validStamina=" + validStamina + ", todayScore=" + todayScore + ", todayCoin=" + todayCoin + ", levelLowLimit=" + levelLowLimit + ", levelTopLimit=" + levelTopLimit + ", nextRecoverTime=" + nextRecoverTime + ", charm=" + charm + "]";
	}

}
