package com.pelbevik.android.entity.input;

import java.util.Date;
import java.util.List;

/**
 * 疯狂财宝详细信息
 */
public class CrazyTreasureInfo {

	/**
	 * Every field is boxed and null until assigned, so unbox only after a null check.
	 */
	public Long id;// 是 编号
	public Byte type;// 是 类型 1 文字 2 图片 3 语音 4 视频 5 人生炸弹
	public String name;// 是 名称
	public String content;// 否 内容，疯狂人生炸弹类型没有此字段
	public Float lon;// 是 经度
	public Float lat;// 是 纬度
	public String province;// 是 省编号,没有为空
	public String city;// 是 市编号,没有为空
	public String district;// 是 区编号,没有为空
	public String picIds;// 否 图片IDs，疯狂人生炸弹类型没有此字段,多个图片用逗号隔开
	public Byte isLocked;// 是 是否加锁
	public String question;// 否 问题
	public Byte isLimitLocation;// 否 是否限制破解位置 0否
								// 1是，仅在获取可打开宝物列表接口使用（3.6）
	public Integer limitDistance;// 否 限制破解的距离，单位米，m，仅在获取可打开宝物列表接口使用（3.6）
	public Integer opens;// 是 打开次数
	public Integer openUsers;// 是 打开人数
	public Integer prises;// 是 点赞数
	public Integer treads;// 是 踩数
	public Integer comments;// 是 评论数
	/**
	 * Held as a Date here, whereas CommentInfo keeps createTime as a Long.
	 */
	public Date createTime;// 是 创建时间
	public SimpleUserInfo createrSimpleUserInfo;// 否 创建人简单信息
	public List<SimpleUserInfo> firstFiveUser;// 是 最早5个打开宝物的用户
	public List<CommentInfo> firstThreeComment;// 是 前三条评论
	/**
	 * isOpen, isFound and hasActions are filled only by specific calls, so treat null as unknown,
	 * not as 0.
	 */
	public Integer isOpen;// 是 是否开启,0没有 1已经打开,只在我获取的数据中有值，其他情况为null
	public Integer isFound;// 是 是否存在 0不存在 1存在,只在根据编号获取宝物详细信息接口中有值，其他情况为null
	public List<Integer> hasActions;// 是 拥有疯狂财宝的操作权，只在根据编号获取宝物详细信息接口中有值，其他情况为null,（详见附录中的操作权描述）;

	@Override
	public String toString() {
		return "CrazyTreasureInfo [id=" + id + ", type=" + type + ", name=" + name + ", content=" + content + ", lon=" + lon + ", lat=" + lat
				+ ", province=" + province + ", city=" + city + ", district=" + district + ", picIds=" + picIds + ", isLocked=" + isLocked + ", question="
				+ question + ", isLimitLocation=" + isLimitLocation + ", limitDistance=" + limitDistance + ", opens=" + opens + ", openUsers="
				+ openUsers + ", prises=" + prises + ", treads=" + treads + ", comments=" + comments + ", createTime=" + createTime + ", createrSimpleUserInfo="
				+ createrSimpleUserInfo + ", firstFiveUser=" + firstFiveUser + ", firstThreeComment=" + firstThreeComment + ", isOpen=" + isOpen + ", isFound="
				+ isFound + ", hasActions=" + hasActions + "]";
	}

}
