package com.pelbevik.android.entity.input;

import com.pelbevik.android.util.Dumpper;

/**
 * 图片信息(闪屏图): the image's file id and its URL.
 */
public class ImgInfo extends Dumpper {
	public Long imgId;
	public String imgURL;

	public ImgInfo(Long imgId, String imgURL) {
		this.imgId = imgId;
		this.imgURL = imgURL;
	}
}
