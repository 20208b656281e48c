/*
 * Describes a chat attachment such as a voice clip, video, track or map image by its type, local
 * path, server file id, size, duration, image size, description and position. The path-only
 * constructor reads the size from disk and then probes the file through initDuration; the other
 * constructors keep the values they are given. buildJson writes the fields as a positional JSON
 * array in a fixed order, and parseJson reads them back by the same positions. Every field after
 * the path is optional, so shorter arrays still parse.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.model.enums.TFileType;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.KMLHelper;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件（聊天时图片、音频、轨迹、视频、地图等）数据
 */
public class FileInfo {
	private TFileType type;
	private int size;// 文件大小（单位为byte）
	private int duration;// 音频、视频文件时长，单位毫秒数
	private int width, height;// 图片宽高//视频长宽
	/**
	 * 0 means no server id yet; isRecivFileId tests exactly that.
	 */
	private long fileId;// 在服务器上的文件主键
	private String filePath;// 文件本地路径
	private String des;// 文件描述
	private String name;// 轨迹名
	private String thumbFile;// 缩略图
	/**
	 * Degrees; getLocation scales them by 1E6 for GeoPoint.
	 */
	public double lat, lon;// 纬经度

	/**
	 * Used only by parseJson, which sets the fields directly.
	 */
	private FileInfo() {
	}

	public FileInfo(TFileType type, String filepath) {
		this.type = type;
		this.filePath = filepath;
		initFile();
	}

	public FileInfo(TFileType type, String filepath, long fielId, int size) {
		this.type = type;
		this.filePath = filepath;
		this.fileId = fielId;
		this.size = size;
	}

	public FileInfo(TFileType type, String filepath, long fielId, int size,
			int width, int height) {
		this.type = type;
		this.filePath = filepath;
		this.fileId = fielId;
		this.size = size;
		this.width = width;
		this.height = height;
	}

	public FileInfo(TFileType type, String filepath, long fielId, int size,
			int duration) {
		this.type = type;
		this.filePath = filepath;
		this.fileId = fielId;
		this.size = size;
		this.duration = duration;
	}

	public FileInfo(TFileType type, String filepath, long fielId, int size,
			String des, float lat, float lon) {
		this.type = type;
		this.filePath = filepath;
		this.fileId = fielId;
		this.size = size;
		this.lat = lat;
		this.lon = lon;
		this.des = des;
	}

	public void setFileId(long fielId) {
		this.fileId = fielId;
	}

	public long getFileId() {
		return this.fileId;
	}

	public boolean isRecivFileId() {
		return fileId != 0;
	}

	public boolean isTemp() {
		// A null path counts as neither temporary nor sample.
		return filePath==null?false:filePath.endsWith(".tmp");
	}
	
	public boolean isSample() {
		// An underscore anywhere in the path, directory names included, is enough.
		return filePath==null?false:filePath.contains("_");
	}

	public String getFilePath() {
		// A null path reads as an empty string, so callers need no null check.
		return filePath==null?"":filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public FileType getFileType() {
		return type.toPByte();
	}
	
	public TFileType getType() {
		return type;
	}
	
	public boolean isMapImg() {
		return type==TFileType.MAP;
	}
	
	public String getFileSizeDiaplay() {
		return FileUtil.formatByte(size);
	}

	public int getDuration() {
		return duration;
	}

	public String getDurationDisplay() {
		return DateUtil.getTimeDesc(duration,false);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public GeoPoint getLocation() {
		// Example: lat 30.5 becomes 30500000; the cast cuts off any fraction before the
		// conversion.
		return LocationUtil.gps2Baidu(new GeoPoint(
				(int) (lat * 1E06),
				(int) (lon * 1E06)));
	}
	
	public boolean havaLocation() {
		return LocationUtil.isValid(lat, lon);
	}
	
	public String getDes() {
		return des;
	}
	
	public String getName() {
		return name;
	}
	
	public String getThumbFile() {
		return thumbFile;
	}
	
	private void initFile() {
		if (filePath!=null) {
			File file=new File(filePath);
			// A missing file gives length 0, and the int cast limits sizes to about 2 GB.
			this.size = (int) file.length();
			initDuration();
		}
	}
	
	public boolean initDuration() {
		// For voice, the duration comes from a MediaPlayer that is released at once; if no player
		// can be created the result is false.
		if (type==TFileType.VOICE) {
			MediaPlayer player=MediaPlayer.create(MainApplication.getContext(), Uri.parse(filePath));
			if (player!=null) {
				duration=player.getDuration();
				player.release();
				return true;
			}
		}
		else if (type==TFileType.LOCUS) {
			// For a track, success depends only on reading a non-empty name from the KML file.
			name=KMLHelper.getName(filePath);
			return !TextUtils.isEmpty(name);
		}
		else if (type==TFileType.VEDIO) {
			MediaPlayer player=MediaPlayer.create(MainApplication.getContext(), Uri.parse(filePath));
			if (player!=null) {
				duration=player.getDuration();
				player.release();
			}
			// The video thumbnail is 120 density-scaled pixels square. Success needs either a
			// duration or a thumbnail. All other types return false without changing anything.
			thumbFile=ImageUtil.createVedioThumbnailFile(filePath, (int)(120*MainApplication.getContext().getDensity()),(int)(120*MainApplication.getContext().getDensity()));
			return duration>0||thumbFile!=null;
		}
		return false;
	}
	
	public boolean isVoiceValid() {
		// Integer division: a clip under 1000 ms, such as 999, gives 0 and counts as invalid.
		return duration / 1000 > 0;
	}
	
	
	public boolean isVideoValid() {
		// A video must be non-empty and at most 21 MB, which is 22020096 bytes.
		return size>0&&size<=21*1024*1024;
	}

	public String buildJson() {
		JSONArray obj=new JSONArray();
			// These positions are the stored format: type, size, duration, fileId, path, name,
			// thumb, width, height, lat, lon, des. parseJson reads the same positions, so new
			// fields must be added at the end.
			obj.put(type.getValue());
			obj.put(size);
			obj.put(duration);
			obj.put(fileId);
			obj.put(filePath);
			obj.put(name);
			obj.put(thumbFile);
			obj.put(width);
			obj.put(height);
			try {
				// Only put(double) declares JSONException, thrown for NaN or infinite values. Any
				// field from that point on is then dropped, and the shorter array still parses.
				obj.put(lat);
				obj.put(lon);
				obj.put(des);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return obj.toString();
	}

	public static FileInfo parseJson(String content) {
		FileInfo one = null;
		try {
			JSONArray obj = new JSONArray(content);
			one = new FileInfo();
			int length = obj.length();
			int index=0;
			// The first five positions are required; if any is missing or wrong, the method
			// returns null.
			one.type = TFileType.toEnum(obj.getInt(index++));
			one.size = obj.getInt(index++);
			one.duration = obj.getInt(index++);
			one.fileId = obj.getLong(index++);
			one.filePath = getStringOrNull(obj, index++);
			// Each later field is read only while the array is long enough, so a short array keeps
			// the defaults for the rest.
			if (length>index) one.name = getStringOrNull(obj, index++);
			if (length>index) one.thumbFile = getStringOrNull(obj, index++);
			if (length>index) one.width = obj.getInt(index++);
			if (length>index) one.height = obj.getInt(index++);
			if (length>index) one.lat = obj.getDouble(index++);
			if (length>index) one.lon = obj.getDouble(index++);
			if (length>index) one.des = getStringOrNull(obj, index++);
		} catch (JSONException e) {
			e.printStackTrace();
			one = null;
		}
		return one;
	}

	private static String getStringOrNull(JSONArray obj, int index) throws JSONException {
		// A JSON null, as written for a null field, reads back as Java null instead of the text
		// null.
		return obj.isNull(index) ? null : obj.getString(index);
	}
}
