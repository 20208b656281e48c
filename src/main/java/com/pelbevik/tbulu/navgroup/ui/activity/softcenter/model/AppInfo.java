/*
 * Describes one app entry from the app list. It is built either from an appinfo XML node by parse
 * or from a string written by toSave. toSave joins name, pkg, icon, apkurl and subtitle with "#".
 * The String constructor splits on "#" and restores those five fields only when exactly five parts
 * come back. Instances are Serializable, and the icon and APK getters add TbuluConstants.URL_PRE
 * to the stored relative paths.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = -5784687610522563187L;

	private String name;
	private String subtitle;
	private String author;
	private String pkg;
	private String versionname;
	private int versioncode;
	private String icon;
	private String apkurl;
	private String publishTime;
	private long size;
	
	//当前应用程序是否发布
	private boolean published=true;

	public AppInfo() {

	}

	/**
	 * For "Map#com.a#i.png#a.apk#Hiking" the five fields are set in that order. String.split drops
	 * trailing empty parts, so an empty subtitle, or a "#" inside any field, changes the count and
	 * leaves every field null.
	 */
	public AppInfo(String saved) {
		//将原本保存好的数据分解成一个数组
		String[] parms = saved.split("#");
		//如果分解的数据.length 不等于5 则什么都不做
		//分解出来如果是5
		//分别赋值
		if (parms.length == 5) {
			this.name = parms[0];
			this.pkg = parms[1];
			this.icon = parms[2];
			this.apkurl = parms[3];
			this.subtitle = parms[4];
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	/**
	 * Returns 0 when no versioncode element was parsed.
	 */
	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getIcon() {
		// The prefix is added on read only; the field keeps the raw path, which toSave writes, so
		// a saved and restored entry is not prefixed twice.
		return TbuluConstants.URL_PRE+icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getApkurl() {
		return TbuluConstants.URL_PRE+apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public String getPublishtime() {
		return publishTime;
	}

	public void setPublishtime(String publishtime) {
		this.publishTime = publishtime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}
	
	@Override
	public String toString() {
		return "AppInfo : name = " + name + ", subtitle = " + subtitle + ", author = " + author + ", pkg = " + pkg +
					", versionname = " + versionname + ", versioncode = " + versioncode + ", icon = " + icon + ", apkurl = " +
					apkurl + ", publishtime = " + publishTime + ", size = " + size;
	}
	
	public String	toSave(){
		// Null fields are written as the text "null", which the String constructor then restores
		// as that text.
		return name + "#" + pkg + "#" + this.icon + "#" + this.apkurl + "#" + this.subtitle;
	}

	/**
	 * Works like AppDetail.parse but reads an already parsed node and skips the detail-only
	 * elements. Absent fields stay null, or 0 for the numbers.
	 */
	public static AppInfo parse(Node node) {

		AppInfo one = new AppInfo();

		NodeList childs = node.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node child = childs.item(i);
			if (child.getFirstChild() == null) {
				continue;
			}

			if (child.getNodeName().equals("name")) {
				one.name = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("subtitle")) {
				one.subtitle = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("author")) {
				one.author = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("pkg")) {
				one.pkg = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("versionname")) {
				one.versionname = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("versioncode")) {
				// Text that is not a number throws NumberFormatException out of parse; Apps.parse
				// catches it and stops reading further entries.
				one.versioncode = Integer.parseInt(child.getFirstChild()
						.getNodeValue());
			} else if (child.getNodeName().equals("apkurl")) {
				one.apkurl = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("size")) {
				one.size = Long.parseLong(child.getFirstChild().getNodeValue());
			} else if (child.getNodeName().equals("publishTime")) {
				one.publishTime = child.getFirstChild().getNodeValue();
			} else if (child.getNodeName().equals("icon")) {
				one.icon = child.getFirstChild().getNodeValue();
			}
		}

		return one;
	}
}
