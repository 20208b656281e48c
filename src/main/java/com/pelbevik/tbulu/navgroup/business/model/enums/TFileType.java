/*
 * Maps message file kinds to integer codes and to the upload file type. getFileType builds that
 * type from the code narrowed to a byte.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.android.entity.po.FileType;

/**
 * 消息文件类型,值与SDK的po.FileType相同
 */
public enum TFileType {
	Image(0),
	VOICE(1),
	VEDIO(2),
	LOCUS(3),
	MAP(4);

	private final int value;

	private TFileType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** SDK上传时的文件类型 */
	public FileType toPByte() {
		return FileType.getFileType((byte) value);
	}

	/** 未知的值为Image */
	public static TFileType toEnum(int value) {
		// Linear scan over the five constants. For example, 3 gives LOCUS, while 9 or a negative
		// value gives Image.
		for (TFileType t : values())
			if (t.value == value)
				return t;
		return Image;
	}
}
