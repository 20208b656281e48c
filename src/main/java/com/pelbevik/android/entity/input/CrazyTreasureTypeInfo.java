package com.pelbevik.android.entity.input;

/**
 * 疯狂财宝类型
 */
public class CrazyTreasureTypeInfo {

	public Integer downloads;// 是 类型下载次数
	/**
	 * Uses the same 1 to 5 codes as CrazyTreasureInfo.type, but held as Integer, not Byte.
	 */
	public Integer treasureType;// 是 类型 1 文字 2 图片 3 语音 4 视频 5 人生炸弹
	public String typeName;// 是 类型名称

	@Override
	public String toString() {
		return "CrazyTreasureType [treasureType=" + treasureType + ", typeName=" + typeName + ", downloads=" + downloads + "]";
	}

}
