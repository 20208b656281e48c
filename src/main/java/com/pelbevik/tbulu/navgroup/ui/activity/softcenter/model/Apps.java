/*
 * Parses the app list XML into AppInfo objects and removes the entry for the running app itself.
 * parse collects every appinfo element anywhere under the root and converts each one with
 * AppInfo.parse. It closes the input stream in every case. After a parse error it keeps whatever
 * entries were added before the failure.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.ui.activity.softcenter.utils.ApkUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Apps {

	public static Apps parse(InputStream inStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		// refuse DOCTYPE declarations so external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			factory.setExpandEntityReferences(false);
		}
		Apps apps = new Apps();

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			NodeList items = dom.getDocumentElement().getElementsByTagName(
					"appinfo");
			// The list is replaced only once the document has parsed; if parsing fails earlier,
			// the empty initial list stays.
			apps.applist = new ArrayList<AppInfo>(items.getLength());
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				apps.applist.add(AppInfo.parse(item));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//去掉当前应用自身
		Iterator<AppInfo> it = apps.applist.iterator();
		while(it.hasNext()){
			AppInfo info = it.next();
			// Each entry's pkg is compared with the running app's package name from ApkUtil, so
			// the result lists only other apps.
			if(info.getPkg().equals(ApkUtil.getAppPackageName(MainApplication.getContext()))){
				it.remove();
			}
		}
		return apps;
	}

	/**
	 * Starts as an empty list, so getAppinfoList returns a list even when parsing fails early.
	 */
	private List<AppInfo> applist = new ArrayList<AppInfo>(0);

	public List<AppInfo> getAppinfoList() {
		return applist;
	}

	public void setAppinfoList(List<AppInfo> appinfoList) {
		this.applist = appinfoList;
	}


}
