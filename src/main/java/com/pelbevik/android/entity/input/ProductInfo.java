/*
 * Plain data holder for an app listing: name, package, version, file and icon ids, size and
 * publish time. It has no decoding method.
 */
package com.pelbevik.android.entity.input;

import java.util.Date;

/**
 * 应用信息
 */
public class ProductInfo {
	public String name; // 应用名称
	public String desc; // 应用描述
	/**
	 * This value is preset on every new instance, and nothing in this class assigns it again.
	 */
	public String author = "示例作者"; // 作者，固定值
	public String pkg; // 包名
	public String versionName; // 版本名称
	public String versionCode; // 版本号
	public Long appFileId; // 应用文件id
	public Integer fileSize; // 应用文件大小
	public Date publishTime; // 今日热门--应用发布时间; 游戏推荐--是游戏最近更新时间
	public Long iconFileid; // 图标文件id

	@Override
	public String toString() {
		return "ProductInfo [name=" + name + ", desc=" + desc + ", author="
				+ author + ", pkg=" + pkg + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", appFileId=" + appFileId
				+ ", fileSize=" + fileSize + ", publishTime=" + publishTime
				+ ", iconFileid=" + iconFileid + "]";
	}
}
