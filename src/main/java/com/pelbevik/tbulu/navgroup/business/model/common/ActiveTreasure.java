/*
 * Models a treasure point of an activity as a type-3 Dester, with flags for being the final point
 * and for having been opened, plus a hint text and a hint image id. Instances come either from the
 * server's ActivityTreasureInfo or from the JSON array that buildJson writes and parseList reads
 * back. build does not store the activity id, so parseList attaches the one it is given.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;

import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.tbulu.navgroup.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveTreasure extends Dester implements Serializable{
	private boolean isEndPoint;//是否是最终宝藏点
	private boolean isOpen;//此宝藏是否被打开过
	
	public long activeId;//活动的id
	public String text;// 宝藏箱提示文字
	public Long image;// 宝藏箱提示图片
	
	public ActiveTreasure(ActivityTreasureInfo one) {
		super(one.id,
				3,
				new MAddress(one.longitude,one.latitude,one.name));
		this.isEndPoint=y2b(one.isEndPoint);
		// A treasure built from server data starts closed.
		this.isOpen=false;
		this.text=one.tips_msg;
		this.image=one.tips_file_id;
		this.activeId=one.activityId;
	}
	
	//活动宝藏点用私有的构造函数
	private ActiveTreasure(long id,MAddress address) {
		// Called only from parse, which then fills the flags, text and image itself.
		super(id,
				3,
				address);
	}
	
	public void setOpen() {
		this.isOpen=true;
	}
	

	public void setIsOpen(boolean isOpen) {
		this.isOpen=isOpen;
	}
	

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public int getDefaultAvatarId() {
		// The marker icon follows the opened flag, so it changes after setOpen.
		return isOpen?R.drawable.ic_active_bz_open:R.drawable.ic_active_bz;
	}
	
	@Override
	public String getDisplayName() {
		return mAddress.placeName;
	}
	
	@Override
	public long getNameId() {
		// Adds a different offset for the open and closed states, so the name id changes when the
		// treasure opens; for example, id 100 gives 877 while closed and 766 once open.
		return getId()+(this.isOpen?666:777);
	}
	
	@Override
	public float isAnchorDown() {
		return .66f;
	}
	
	public String getName() {
		return mAddress.placeName;
	}
	
	public static String buildJson(List<ActiveTreasure> list) {
		String content=null;
		// A null or empty list gives null rather than an empty array, and so does a failure while
		// building.
		if (list!=null&&list.size()>0) {
			try {
				JSONArray array=new JSONArray();
				for (ActiveTreasure one : list) {
					array.put(one.build());
				}
				content=array.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	public static List<ActiveTreasure> parseList(long activeId,String content) {
		List<ActiveTreasure> list=null;
		// Empty content gives null, and one bad element throws away the whole list rather than
		// returning part of it.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONArray array=new JSONArray(content);
				int length=array.length();
				list=new ArrayList<ActiveTreasure>(length);
				for (int i = 0; i < length; i++) {
					list.add(parse(activeId,array.getJSONObject(i)));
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
		// activeId is not written here; parseList puts it back from its argument.
		one.put("id", id);
		one.put("address",mAddress.build());
		one.put("isEnd",isEndPoint);
		one.put("isOpen",isOpen);
		if (text!=null) {
			one.put("text",text);
		}
		if (image!=null) {
			one.put("image",image);
		}
		return one;
	}
	
	private static ActiveTreasure parse(long activeId,JSONObject one) throws JSONException {
		ActiveTreasure object=new ActiveTreasure(one.getLong("id"),MAddress.parse(one.getJSONObject("address")));
		// isOpen and isEnd are required, so a record without them makes the whole parseList call
		// return null; text and image are optional.
		object.isOpen=one.getBoolean("isOpen");
		object.isEndPoint=one.getBoolean("isEnd");
		if (!one.isNull("text")) {
			object.text=one.getString("text");
		}
		if (!one.isNull("image")) {
			object.image=one.getLong("image");
		}
		object.activeId=activeId;
		return object;
	}
}
