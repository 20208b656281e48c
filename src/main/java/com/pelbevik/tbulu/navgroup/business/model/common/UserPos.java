/*
 * Holds a user's last known position as a t_user_pos row keyed by user id. Instances come from
 * newObject, which starts from UserPosCache's entry for the id when one exists. They are then
 * filled from a PosInfo, a PosInfoExt or an Android Location. parse returns null instead of an
 * object when the coordinates fail LocationUtil.isValid. wrap turns the fields back into a
 * PosInfo, and buildJson/parseJson use a compact three-element array. gpsStatus and address have
 * no column, so they do not survive a database round trip.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.PosInfoExt;
import com.pelbevik.tbulu.navgroup.business.model.enums.PosType;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

@DatabaseTable(tableName = "t_user_pos")
public class UserPos implements Serializable {
	private static final long serialVersionUID = -7885912656156659919L;

	@DatabaseField(columnName = "id", id = true)
	public long id;// 用户编号
	
	@DatabaseField(columnName = "longitude")
	public float longitude;// 经度 q
	
	@DatabaseField(columnName = "latitude")
	public float latitude;// 纬度 q
	
	@DatabaseField(columnName = "altitude")
	public float altitude;// 高度 q
	
	@DatabaseField(columnName = "speed")
	public float speed;// 速度 q
	
	@DatabaseField(columnName = "pos_type", dataType = DataType.ENUM_INTEGER)
	public PosType pos_type = PosType.BASE_STATION;// 位置类型
	
	@DatabaseField(columnName = "time")
	public long time;// t	位置信息时间
	
	public byte gpsStatus;// GPS状态
	
	/**
	 * Only carried through buildJson and parseJson; setPosInfo, setPosInfoExt and setLocation
	 * leave it unchanged.
	 */
	public String address = "";
	
	
	
	/**
	 * The no-arg constructor is needed by ORMLite and used by parseJson; it leaves id at 0.
	 */
	public UserPos() {
		super();
	}

	public UserPos(long uid) {
		this.id = uid;
	}

	public GeoPoint toGeoPoint(){
		// Degrees are scaled to integer microdegrees, and the cast truncates toward zero, e.g.
		// latitude 30.5 becomes 30500000. The point is then passed through LocationUtil.gps2Baidu,
		// so the stored coordinates are expected to be raw GPS values.
		GeoPoint point = new GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6));
		return LocationUtil.gps2Baidu(point);
	}
	
	public Location getGpsLocation() {
		// Only latitude and longitude are copied; altitude, speed and time are not set on the
		// Location.
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		return loc;
	}
	
	public static UserPos newObject(long userId) {
		// Starts from the cache entry for userId if there is one; otherwise it creates a new
		// object with only id set.
		UserPos po = UserPosCache.getInstance()._get(userId);
		if (po == null) {
			po = new UserPos(userId);
		}
		return po;
	}
	
	public static UserPos parse(long userId, PosInfo posInfo) {
		UserPos pos = newObject(userId);
		// Invalid coordinates yield null. The fields were not touched, because setPosInfo checks
		// before it writes.
		if (!pos.setPosInfo(posInfo)) {
			pos = null;
		}
		return pos;
	}
	
	public boolean setPosInfo(PosInfo posInfo) {
		// Validation runs before any field is assigned, so a rejected PosInfo leaves the previous
		// position intact.
		if (!LocationUtil.isValid(posInfo.latitude, posInfo.longtitude)) {
			return false;
		}else{
			this.longitude = posInfo.longtitude;// 经度 q
			this.latitude = posInfo.latitude;// 纬度 q
			this.altitude = posInfo.altitude;// 高度 q
			this.gpsStatus = posInfo.gpsStatus;// S q
			this.speed = posInfo.speed;// 速度 q
			this.time = posInfo.time;// q
			this.pos_type = PosType.toEnum(posInfo.posType);// 位置类型 q
			return true;
		}
	}
	
	public static UserPos parse(long userId, PosInfoExt posInfo) {
		UserPos pos = newObject(userId);
		if (!pos.setPosInfoExt(posInfo)) {
			pos = null;
		}
		return pos;
	}
	
	public boolean setPosInfoExt(PosInfoExt posInfo) {
		if (!LocationUtil.isValid(posInfo.latitude, posInfo.longtitude)) {
			return false;
		}else{
			// PosInfoExt fields are boxed, and each null one becomes 0 here instead of failing on
			// unboxing.
			this.longitude = posInfo.longtitude == null ? 0 : posInfo.longtitude;
			this.latitude = posInfo.latitude == null ? 0 : posInfo.latitude;
			this.altitude = posInfo.altitude == null ? 0 : posInfo.altitude;
			this.gpsStatus = posInfo.gpsStatus == null ? 0 : posInfo.gpsStatus;
			this.speed = posInfo.speed == null ? 0 : posInfo.speed;
			this.time = posInfo.time == null ? 0 : posInfo.time;
			this.pos_type = PosType.toEnum(posInfo.posType);// 位置类型 q
			return true;
		}
	}
	
	public PosInfo wrap(){
		PosInfo pos = new PosInfo();
		pos.longtitude = longitude;
		pos.latitude = latitude;
		pos.altitude = altitude;
		pos.gpsStatus = gpsStatus;
		pos.speed = speed;
		pos.time = time;
		// Writes the enum back as the byte produced by getValue, the reverse of the PosType.toEnum
		// mapping used when reading.
		pos.posType = (byte) pos_type.getValue();
		return pos;
	}
	
	public void setLocation(Location loc) {
		this.longitude = (float) loc.getLongitude();
		this.latitude = (float) loc.getLatitude();
		this.altitude = (float) loc.getAltitude();
		// A Location counts as GPS status 1 whichever provider supplied it.
		this.gpsStatus = 1;
		this.speed = loc.getSpeed();
		this.time = loc.getTime();
		// The provider name is compared without case; any other provider, e.g. "network", is
		// recorded as BASE_STATION.
		this.pos_type = loc.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)? PosType.GPS: PosType.BASE_STATION;
	}
	
	public String buildJson() {
		// The element order latitude, longitude, address must match the index order parseJson
		// reads, e.g. [30.5,120.25,""].
		JSONArray obj = new JSONArray();
		try {
			obj.put(latitude);
			obj.put(longitude);
			obj.put(address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Returns null when the text is not a JSON array, holds fewer than three elements or holds a
	 * non-numeric coordinate. A parsed object keeps id 0 and the default BASE_STATION type.
	 */
	public static UserPos parseJson(String content) {
		UserPos pos = null;
		try {
			JSONArray obj = new JSONArray(content);
			int index = 0;
			pos = new UserPos();
			pos.latitude = (float) obj.getDouble(index++);
			pos.longitude = (float) obj.getDouble(index++);
			pos.address = obj.getString(index++);
		} catch (JSONException e) {
			e.printStackTrace();
			pos = null;
		}
		return pos;
	}
	
	

	public boolean isValid() {
		return LocationUtil.isValid(this.latitude, this.longitude);
	}
	
	public boolean isGps() {
		// A null pos_type is treated as not GPS instead of throwing.
		return pos_type == null ? false: pos_type == PosType.GPS;
	}
	
	public String getTimeStr() {
		return DateUtil.getHM(time);
	}

}
