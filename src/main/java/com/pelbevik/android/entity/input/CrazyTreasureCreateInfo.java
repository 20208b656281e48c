package com.pelbevik.android.entity.input;

/**
 * 疯狂财宝创建对象
 */
public class CrazyTreasureCreateInfo {
	/**
	 * With type 5, leave content, the coordinates and picIds null; the bomb carries none of them.
	 */
	public Integer type;// 是 类型 1 文字 2 图片 3 语音 4 视频 5 人生炸弹
	public String name;// 是 名称
	public String content;// 否 内容，疯狂人生炸弹类型没有此字段
	public Float longitude;// 否 经度，疯狂人生炸弹类型没有此字段
	public Float latitude;// 否 纬度，疯狂人生炸弹类型没有此字段
	/**
	 * For example, "12,34" for two pictures.
	 */
	public String picIds;// 否 图片IDs，疯狂人生炸弹类型没有此字段,多个图片用逗号隔开
	public Integer isLocked;// 是 是否加锁 0否 1是
	public String question;// 否 问题
	public String answer;// 否 答案
	public Integer isLimitLocation;// 否 是否限制破解位置 0否 1是，仅在e3对象类型下使用
	public Integer limitDistance;// 否 限制破解的距离，单位米，m，仅在e3对象类型下使用

	@Override
	public String toString() {
		return "CrazyTreasureCreateInfo [type=" + type + ", name=" + name + ", content=" + content + ", longitude=" + longitude + ", latitude="
				+ latitude + ", pics=" + picIds + ", islocked=" + isLocked + ", question=" + question + ", answer=" + answer + ", isLimitLocation="
				+ isLimitLocation + ", limitDistance=" + limitDistance + "]";
	}

}
