/*
 * Holds the details of one app read from an XML document. parse walks the root element's direct
 * children, copies the text of each known element into the matching field and collects the
 * screenCut entries under screenCuts. It returns null if the document cannot be parsed and closes
 * the input stream in both cases. The getters convert on read: version code and size become
 * numbers, and icon and APK paths get TbuluConstants.URL_PRE in front.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.model;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppDetail {

	/**
	 * Every text field starts empty, so an element that is missing or has no text leaves "" rather
	 * than null.
	 */
	private String name = "";
	private String author = "";
	private String subtitle = "";
	private String pkg = "";
	private String versionname = "";
	private String versioncode="";
	private String versionDiscription="";
	private String apkurl = "";
	private String size = "";
	private String publishTime = "";
	private String icon = "";
	/**
	 * Filled in document order by parse; stays empty if there is no screenCuts element.
	 */
	private List<String> screenCuts=new ArrayList<String>(); 
	

	public static AppDetail parse(InputStream inStream) {

		AppDetail one = new AppDetail();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		// refuse DOCTYPE declarations so external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// If the parser does not support that feature, setFeature throws and entity references
			// are left unexpanded instead.
			factory.setExpandEntityReferences(false);
		}
		try {
			DocumentBuilder builder=factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getChildNodes();
			for (int i=0;i<items.getLength();i++){
				Node child = items.item(i);
				// Text between elements and empty elements have no first child and are skipped.
				// Only the first child's value is read, so for <name>Trail</name> name becomes
				// "Trail".
				if (child.getFirstChild() == null) {
					continue;
				}
				if (child.getNodeName().equals("name")){
					one.name = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("subtitle")){
					one.subtitle= child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("author")){
					one.author = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("pkg")){
					one.pkg = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("versionname")){
					one.versionname = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("versioncode")){
					one.versioncode = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("apkurl")){
					one.apkurl = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("size")){
					one.size = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("publishTime")){
					one.publishTime = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("icon")){
					one.icon = child.getFirstChild().getNodeValue();
				} else if(child.getNodeName().equals("versionDiscription")){
					one.versionDiscription = child.getFirstChild().getNodeValue();
				}else if(child.getNodeName().equals("screenCuts")){
					NodeList screenCuts = child.getChildNodes();
					for(int j=0; j<screenCuts.getLength(); j++){
						Node screenCut = screenCuts.item(j);
						// Only screenCut children that have text are added; any other node under
						// screenCuts is ignored.
						if(screenCut.getNodeName().equals("screenCut") && screenCut.getFirstChild() != null){
							one.screenCuts.add(screenCut.getFirstChild().getNodeValue());
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();;
			// Any parsing failure discards the partly filled object.
			return null;
		}finally{
			try {
				// Runs after success and after failure, so callers do not close the stream
				// themselves.
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return one;
	}
	
	
	public String getName() {
		return name;
	}
	public String getAuthor() {
		return author;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getPkg() {
		return pkg;
	}
	public String getVersionname() {
		return versionname;
	}
	/**
	 * An empty value gives 0 and "12" gives 12; text that is not an integer is not caught here and
	 * throws NumberFormatException.
	 */
	public int getVersioncode() {
		int version=0;
		if(!TextUtils.isEmpty(versioncode))
		{
			version=Integer.valueOf(versioncode);
		}
		
		return version;
	}
	public String getVersionDiscription() {
		return versionDiscription;
	}
	public String getApkurl() {
		
		// The stored path is relative: for "apk/a.apk" the result is URL_PRE followed by
		// "apk/a.apk". getIcon builds its URL the same way.
		return TbuluConstants.URL_PRE+apkurl;
	}
	/**
	 * Unlike getVersioncode, any parse failure here, including empty text, gives 0.
	 */
	public long getSize() {
		long lsize=0;
		try{
			lsize=Long.valueOf(size);
		}catch (Exception e) {
		}
		return lsize;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public String getIcon() {
		return TbuluConstants.URL_PRE+icon;
	}


	public List<String> getScreenCuts() {
		return screenCuts;
	}
	
}
