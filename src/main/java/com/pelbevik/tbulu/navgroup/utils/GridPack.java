package com.pelbevik.tbulu.navgroup.utils;

/**
 * 打地鼠的一个格子: 是否显示着图片(1为是)和已显示的时间
 */
public class GridPack {
	private int isImg;
	private int time;

	public int getIsImg() {
		return isImg;
	}

	public void setIsImg(int isImg) {
		this.isImg = isImg;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
