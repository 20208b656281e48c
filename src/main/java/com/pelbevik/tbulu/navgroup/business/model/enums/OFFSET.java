/*
 * Lists the allowed avatar frame sizes; each constant carries its pixel value, which getValue
 * returns.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

/**
 * 头像框的尺寸(像素)
 */
public enum OFFSET {
	OFFSET_81(81),
	OFFSET_100(100),
	OFFSET_124(124),
	OFFSET_146(146);

	private final int value;

	private OFFSET(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
