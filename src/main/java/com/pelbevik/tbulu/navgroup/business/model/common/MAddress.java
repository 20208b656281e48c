/*
 * Represents a location as a place name plus optional latitude and longitude in degrees. It
 * converts between the Address entity, JSON objects and arrays keyed "lon", "lat" and "place", and
 * a "<lat,lon>" text form. getGeoPoint turns valid coordinates into a Baidu GeoPoint through
 * LocationUtil. A static counter shared by all instances gives out the edit index.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.input.Address;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 位置对象
 */
public class MAddress implements Serializable {
	/**
	 * 编辑Address的时候使用的索引
	 */
	private int index = -1;
	/**
	 * Shared by every instance; each initIndex call advances it, so indices stay distinct until
	 * the counter wraps.
	 */
	private static int index_gen = 0;

	public void initIndex() {
		// 溢出时从头开始计数
		if (index_gen + 1 < 0)
			index_gen = 0;
		index_gen++;
		index = index_gen;
	}

	public int index() {
		return index;
	}

	/**
	 * 获取ID
	 * 
	 * @return 地点名称的哈希值
	 */
	public int getId() {
		// Requires placeName to be set; addresses with equal names get the same id.
		return placeName.hashCode();
	}

	/**
	 * 地点名称：示例：广州天河科韵路路口
	 */
	public String placeName;

	/**
	 * 纬度
	 */
	public Double latitude;

	/**
	 * 经度
	 */
	public Double longitude;

	public MAddress() {

	}

	public boolean isValidPos() {
		return (latitude != null && longitude != null) && LocationUtil.isValid(latitude, longitude);
	}

	public GeoPoint getGeoPoint() {
		// Degrees become integer microdegrees by truncation, e.g. 23.1234567 gives 23123456;
		// missing or invalid coordinates yield (0,0).
		return isValidPos() ? LocationUtil.gps2Baidu(new GeoPoint((int) (latitude * 1E06), (int) (longitude * 1E06))) : new GeoPoint(0,0);
	}

	public MAddress(Address other) {
		placeName = other.placeName;
		// A null coordinate on the Address stays null here.
		latitude = other.latitude == null ? null : other.latitude.doubleValue();
		longitude = other.longitude == null ? null : other.longitude.doubleValue();
	}

	/**
	 * Longitude comes first; both arguments are unboxed, so neither may be null.
	 */
	public MAddress(Float longitude, Float latitude, String placeName) {
		this.latitude = latitude.doubleValue();
		this.longitude = longitude.doubleValue();
		this.placeName = placeName;
	}

	public MAddress(String _placeName) {
		this.placeName = _placeName;
	}

	public String buildJson() {
		return build().toString();
	}

	public JSONObject build() {
		JSONObject json = new JSONObject();
		try {
			// Null fields are left out rather than written as JSON null, so parse reads them back
			// as null.
			if (longitude != null)
				json.put("lon", longitude);
			if (latitude != null)
				json.put("lat", latitude);
			if (placeName != null)
				json.put("place", placeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static MAddress parseJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			return parse(jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Text that is not a JSON object gives null, while parse returns a partly filled object.
		return null;
	}

	public static MAddress parse(JSONObject json) {
		MAddress _this = new MAddress();
		try {
			if (!json.isNull("lon"))
				_this.longitude = json.getDouble("lon");
			if (!json.isNull("lat"))
				_this.latitude = json.getDouble("lat");
			if (!json.isNull("place"))
				_this.placeName = json.getString("place");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _this;
	}

	public static List<MAddress> parseListJson(String json) {
		List<MAddress> list = new ArrayList<MAddress>();
		if (json != null) {
			try {
				JSONArray ja = new JSONArray(json);
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = ja.getJSONObject(i);
					MAddress ac = parse(jo);
					list.add(ac);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static String buildJson(List<MAddress> list) {
		// An empty or null list yields null, not "[]".
		if (list == null || list.size() == 0)
			return null;
		JSONArray ja = new JSONArray();
		for (MAddress item : list) {
			ja.put(item.build());
		}
		return ja.toString();
	}

	public Address toAddress() {
		Address address = new Address();
		if (latitude != null)
			address.latitude = latitude.floatValue();
		if (longitude != null)
			address.longitude = longitude.floatValue();
		address.placeName = placeName;
		return address;
	}

	public static MAddress parseQrText(String text) {
		text = text.trim();
		if (!text.startsWith("<") || !text.endsWith(">"))
			return null;
		// "<23.1,113.3>" gives latitude 23.1, longitude 113.3 and placeName "23.1,113.3".
		text = text.substring(1, text.length() - 1);
		String[] gps = text.split(",");
		if (gps == null || gps.length != 2)
			return null;
		try {
			MAddress _this = new MAddress();
			_this.latitude = Double.parseDouble(gps[0]);
			_this.longitude = Double.parseDouble(gps[1]);
			_this.placeName = text;
			return _this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		return "GPS <lat, lon> :" + latitude + "," + longitude;
	}
}
