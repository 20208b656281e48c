/*
 * Maps between sex codes and enum constants. toString gives the display text and toString2 gives a
 * form of address.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

/**
 * 性别;按位置存储(ENUM_INTEGER),位置与getValue相同,所以首位是不用的保密
 */
public enum SexType {
	/** 只占位置0,使位置与服务器的值一致 */
	SECRET(0, "保密"),
	MAN(1, "男"),
	WOMEN(2, "女");

	private final int value;
	private final String name;

	private SexType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	/** 0为保密,1为男,2为女,其它值为null(不详) */
	public static SexType toEnum(int value) {
		return value == 0 ? SECRET : value == 1 ? MAN : value == 2 ? WOMEN : null;
	}

	public static SexType toEnum(Byte value) {
		// A null Byte gives null instead of failing on unboxing. Values outside 0 to 2 also give
		// null.
		return value == null ? null : toEnum(value.intValue());
	}

	@Override
	public String toString() {
		return name;
	}

	/** 称呼: 帅哥/美女 */
	public String toString2() {
		// SECRET has no form of address and falls back to its plain name.
		return this == MAN ? "帅哥" : this == WOMEN ? "美女" : name;
	}
}
