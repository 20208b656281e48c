package com.pelbevik.tbulu.navgroup.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.business.model.common.TrackNode;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * KML轨迹文件: 一个Placemark,名字和LineString的坐标(经度,纬度,高度)
 */
public class KMLHelper {

	/** 把轨迹点写成KML文件,成功时返回true */
	public static boolean saveTrackFile(File file, String name, List<UserPos> poses) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<name>").append(escape(name))
				.append("</name>\n<Placemark>\n<name>").append(escape(name))
				.append("</name>\n<LineString>\n<coordinates>\n");
		for (UserPos p : poses)
			sb.append(String.format(Locale.US, "%.6f,%.6f,%.1f\n", p.longitude, p.latitude, p.altitude));
		sb.append("</coordinates>\n</LineString>\n</Placemark>\n</Document>\n</kml>\n");
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileUtil.writeFile(file, sb.toString());
		return true;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 读出KML文件中的轨迹(名字和各点) */
	public static Track getTrack(String path) throws Exception {
		Track track = new Track();
		track.nodes = new ArrayList<TrackNode>();
		InputStream in = new FileInputStream(path);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				if ("name".equals(parser.getName()) && track.name == null) {
					track.name = parser.nextText().trim();
				} else if ("coordinates".equals(parser.getName())) {
					for (String one : parser.nextText().trim().split("\\s+")) {
						String[] v = one.split(",");
						if (v.length < 2)
							continue;
						TrackNode node = new TrackNode(Float.parseFloat(v[1]), Float.parseFloat(v[0]));
						if (v.length > 2)
							node.altitude = Float.parseFloat(v[2]);
						track.nodes.add(node);
					}
				}
			}
		} finally {
			in.close();
		}
		return track;
	}

	/** KML文件中轨迹的名字,不能读出时为null */
	public static String getName(String path) {
		try {
			String name = getTrack(path).name;
			return TextUtils.isEmpty(name) ? null : name;
		} catch (Exception e) {
			return null;
		}
	}
}
