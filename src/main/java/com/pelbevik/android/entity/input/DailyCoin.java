package com.pelbevik.android.entity.input;

/**
 * 每日领取虚拟币的状态
 */
public class DailyCoin {

	/**
	 * Boxed codes, so compare with equals or unbox only after a null check.
	 */
	public Byte productType;// 是 产品类型 0 登录 1 分享到微信朋友圈 2 开宝箱
	public Long userId;// 是 用户编号
	public Integer curCoin;// 是 当前虚拟币数量

	@Override
	public String toString() {
		return "DailyCoin [productType=" + productType + ", userId=" + userId + ", curCoin=" + curCoin + "]";
	}

}
