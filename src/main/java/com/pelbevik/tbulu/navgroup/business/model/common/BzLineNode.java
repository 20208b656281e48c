/*
 * Holds one node of a treasure line as an id plus an opened flag, and turns lists of nodes into
 * and out of a JSON array of id and isOpen objects. The node's map position is not stored;
 * getGeoPoint asks ActiveManager for it on first use and caches it.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BzLineNode {
	public long id;
	public boolean isOpen;
	/**
	 * Lazy cache filled by getGeoPoint and never written to JSON.
	 */
	GeoPoint mGp;
	
	public BzLineNode(long id, boolean isOpen) {
		this.id = id;
		this.isOpen = isOpen;
	}
	
	public GeoPoint getGeoPoint(long activeId) {
		// After the first lookup the activeId argument is ignored, so a node should be used with
		// one activity only; a null lookup is tried again on the next call.
		if (mGp==null) {
			mGp=ActiveManager.getInstance().getBzLineGp(activeId,id);
		}
		return mGp;
	}

	public static String buildJson(List<BzLineNode> list) {
		String content=null;
		// A null or empty list gives null, not an empty array.
		if (list!=null&&list.size()>0) {
			try {
				JSONArray array=new JSONArray();
				for (BzLineNode one : list) {
					array.put(one.build());
				}
				content=array.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	public static List<BzLineNode> parseList(String content) {
		List<BzLineNode> list=null;
		// Empty content gives null, and any bad element turns the whole result into null.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONArray array=new JSONArray(content);
				int length=array.length();
				list=new ArrayList<BzLineNode>(length);
				for (int i = 0; i < length; i++) {
					list.add(parse(array.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				list=null;
			}
		}
		return list;
	}
	
	private JSONObject build() throws JSONException {
		JSONObject one=new JSONObject();
		one.put("id", id);
		one.put("isOpen", isOpen);
		return one;
	}
	
	private static BzLineNode parse(JSONObject one) throws JSONException {
		return new BzLineNode(one.getLong("id"),one.getBoolean("isOpen"));
	}
}
