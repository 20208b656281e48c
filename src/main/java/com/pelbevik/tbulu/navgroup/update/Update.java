/*
 * Describes one app release and builds it from an XML update feed. parse copies the root element's
 * direct children into the public fields by tag name and always closes the input stream. A field
 * whose element is absent or empty keeps its default of 0 or null. getDownloadUrl prefixes
 * UpgradeConfig.URL_PRE, and the rest of the update package uses that full form.
 */
package com.pelbevik.tbulu.navgroup.update;

import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Update implements Serializable {
    public int serverVersion; // 版本号
    public String downloadUrl; // 下载地址（相对于 UpgradeConfig.URL_PRE）
    public String publishTime; // 发布时间
    public String description; // 说明
    /**
     * Any value above 0 makes UpdateManager's stop and runback actions finish the calling activity
     * instead of letting the update be skipped.
     */
    public int enforce; // 是否强制更新

	/* 使用DOM方式解析XML */
	public static Update parse(InputStream inStream) throws Exception {
		Update update = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setExpandEntityReferences(false);

		try {
			update = new Update();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream); // 使用 inStream 对创建的 DOM
													// 树进行语法分析
			Element root = dom.getDocumentElement(); // 取得 XML 根元素
			NodeList chilids = root.getChildNodes();
			for (int i = 0; i < chilids.getLength(); i++) {
				Node child = chilids.item(i); // 取得子结点
				// Whitespace text nodes between elements and empty elements have no first child,
				// so both are skipped before any value is read.
				if (child.getFirstChild() == null) {
					continue;
				}
				if (child.getNodeName().equals("serverVersion")) {
					// Text such as "12" becomes 12; non-numeric text throws NumberFormatException,
					// which the catch below prints and rethrows.
					update.serverVersion = Integer.parseInt(child.getFirstChild()
							.getNodeValue());

				} else if (child.getNodeName().equals("downloadUrl")) {
					update.downloadUrl = child.getFirstChild().getNodeValue();

				} else if (child.getNodeName().equals("publishTime")) {
					update.publishTime = child.getFirstChild().getNodeValue();
				} else if (child.getNodeName().equals("description")) {
					update.description = child.getFirstChild().getNodeValue();
				} else if (child.getNodeName().equals("enforce")) {
					update.enforce = Integer.parseInt(child.getFirstChild()
							.getNodeValue());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on success and failure alike, so the caller's stream is always closed.
			inStream.close();
		}

		return update;
	}

	public int getServerVersion() {
		return serverVersion;
	}

	/**
	 * With downloadUrl "app/x.apk" this returns URL_PRE + "app/x.apk"; UpdateManager matches
	 * download broadcasts against exactly this string.
	 */
	public String getDownloadUrl() {
		return UpgradeConfig.URL_PRE + downloadUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getEnforce() {
		return enforce;
	}

	@Override
	public String toString() {
		return "serverVersion=" + serverVersion + "downloadUrl="
				+ downloadUrl + "publishTime=" + publishTime + "description="
				+ description + "enforce=" + enforce;
	}

}
