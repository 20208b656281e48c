/*
 * Builds one field fragment of a profile update request from a constant's field name and the value
 * attached with setValue.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.alibaba.fastjson.JSON;

/**
 * 用户的一项可修改的属性及它的新值;toString为修改请求中的一段: "字段名":JSON值,
 */
public enum UserInfoProperty {
	NickName("nickName"),
	Gender("gender"),
	PicId("picId"),
	BackPicId("backPicId"),
	Phone("phone"),
	Signature("signature"),
	AddressId("addressId"),
	Interest("interest"),
	IsConfirm("isConfirm"),
	IsOpenLocation("isOpenLocation"),
	IsOpenActivity("isOpenActivity"),
	IsOpenSpace("isOpenSpace"),
	IsReceiveMsg("isReceiveMsg"),
	/** 相册图片编号,逗号分隔 */
	Albums("albumPics"),
	Birthday("birthday"),
	/** 标签编号,逗号分隔 */
	Labels("tagCodes");

	private final String field;
	/**
	 * Held on a single enum constant, so a value set here is seen by every user of that constant
	 * until it is replaced.
	 */
	private Object value;

	private UserInfoProperty(String field) {
		this.field = field;
	}

	public UserInfoProperty setValue(Object value) {
		this.value = value;
		return this;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		Object v = value;
		// Sex is sent as its code and booleans as 1 or 0. For example, Gender with MAN gives
		// "gender":1,.
		if (v instanceof SexType)
			v = ((SexType) v).getValue();
		else if (v instanceof Boolean)
			v = (Boolean) v ? 1 : 0;
		// Albums is wrapped in brackets without quoting, so a value 3,5 yields "albumPics":[3,5],.
		// Other values go through JSON, so a string is quoted.
		String json = this == Albums ? "[" + (v == null ? "" : v) + "]" : JSON.toJSONString(v);
		return "\"" + field + "\":" + json + ",";
	}
}
