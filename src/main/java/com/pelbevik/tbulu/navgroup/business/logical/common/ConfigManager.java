/*
 * Holds the area/city tree read from a versioned JSON config file and answers lookups by id, by
 * name and by current location. init picks a local file, replacing any below version 5 with a
 * bundled asset copy. It then asks the server on a background thread for the latest version,
 * downloads a newer file through FileDownManager, or else loads the local one. loadCitys parses
 * the JSON through City.parse into three shared structures: the top-level list, a map of every
 * node by id, and a name-keyed list of city nodes. It then sorts the city list and resolves the
 * current city.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.listener.OnGetConfigFileVersionListener;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.AlpaIndexListAdapter;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.FileUtil;
import com.pelbevik.tbulu.navgroup.utils.NNotifyListener;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.PinyinUtil;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager extends BaseManager {
	private static final IHttp httpApi = HttpImpl.getInstance();
	/**
	 * Config files are named this prefix followed by their version number, and init parses the
	 * version back out of the name.
	 */
	public final static String CONFIG_CITY_PREFIX = "city_";
	private static ConfigManager instance;
	/**
	 * Lazy singleton; synchronizing the method means concurrent first calls still create only one
	 * instance.
	 */
	public synchronized static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * One node of the area tree, used for both regions and cities. pyName holds the PinyinUtil
	 * form of the name, which drives the alphabet index and the Comparators order.
	 */
	public static class City implements AlpaIndexListAdapter.PYRender {
		public int id;
		public String name;
		public List<City> children;
		public boolean is_city;
		public int pid;
		public int level;
		public String pyName;

		public boolean search(String key) {
			// Plain substring match on the name; an empty key matches every node.
			return this.name.indexOf(key) != -1;
		}

		public boolean haveChild() {
			return children != null && children.size() > 0;
		}

		@Override
		public String getPYName() {
			return pyName;
		}

		/**
		 * Recursively builds a node and its whole subtree. Each node is put into mMaps by id, and
		 * a later node with the same id overwrites the earlier one. Only nodes whose "city" field
		 * is nonzero go into mCityList, keyed by name. Children get this node's id as pid and
		 * level + 1. For example, a top-level entry parsed with pid -1 and level 0 gives its
		 * children its own id as pid and level 1.
		 */
		public static City parse(int pid, JSONObject obj, int level,
				ConcurrentHashMap<Integer, City> mMaps,
				ConcurrentCrossList<String, City> mCityList)
				throws JSONException {
			City city = new City();
			city.id = obj.getInt("id");
			city.name = obj.getString("name");
			city.pid = pid;
			city.level = level;
			city.pyName = PinyinUtil.stringArrayToString(PinyinUtil
					.getHeadByString(city.name));
			mMaps.put(city.id, city);
			// A missing or null "city" field means not a city; any nonzero int means city.
			if (!obj.isNull("city")) {
				city.is_city = (obj.getInt("city") != 0) ? true : false;
			} else {
				city.is_city = false;
			}
			if (city.is_city) {
				mCityList.put(city.name, city);
			}
			if (!obj.isNull("children")) {
				JSONArray childs = obj.getJSONArray("children");
				// An empty children array leaves children null, so haveChild() is false whether
				// the array is empty or missing.
				if (childs.length() > 0) {
					city.children = new ArrayList<ConfigManager.City>(
							childs.length());
					int length = childs.length();
					for (int i = 0; i < length; i++) {
						JSONObject child = childs.getJSONObject(i);
						city.children.add(parse(city.id, child, level + 1,
								mMaps, mCityList));
					}
				}
			}
			return city;
		}
	}

	private ConfigManager() {
	}

	/**
	 * mAreaList holds only the top-level nodes, while the two maps below hold every node by id and
	 * every city by name. loadCitys replaces mAreaList wholesale, but only adds to the other two,
	 * so entries from an earlier load stay unless the same key is parsed again.
	 */
	private List<City> mAreaList = new ArrayList<City>();
	private ConcurrentCrossList<String, City> mCityList = new ConcurrentCrossList<String, City>();
	private ConcurrentHashMap<Integer, City> mCityMaps = new ConcurrentHashMap<Integer, City>();

	public City getCity(int cityId) {
		// Returns null for an unknown id.
		return mCityMaps.containsKey(cityId) ? mCityMaps.get(cityId) : null;
	}

	public String getCityName(Integer areaId) {
		// Returns an empty string for a null or unknown id.
		return areaId == null ? "" : mCityMaps.containsKey(areaId) ? mCityMaps.get(areaId).name : "";
	}
	
	/**
	 * Prefixes the parent's name when pid > 0 and that parent is loaded. Example: a node whose
	 * parent is named "A" gives "A name". Top-level nodes have pid -1, so they get no prefix.
	 */
	public String getCityName2(Integer areaId) {
		if (areaId == null) {
			return "";
		}
		if (mCityMaps.containsKey(areaId)) {
			City only = mCityMaps.get(areaId);
			String result = only.name;
			if (only.pid > 0) {
				City parent = mCityMaps.get(only.pid);
				if (parent != null) {
					result = parent.name + " " + result; 
				}
			}
			return result; 
		}
		return "";
	}
	public List<City> getAreaList() {
		return mAreaList;
	}

	/**
	 * Inserts a synthetic entry at index 0 of the list returned by values(). It has id 0, level 0
	 * and an empty pyName, and stands for the whole country.
	 */
	public List<City> getCityList() {
		List<City> values = mCityList.values();
		City cityAll = new City();
		cityAll.level = 0;
		cityAll.pyName = "";
		cityAll.name = "全国";
		cityAll.id = 0;
		values.add(0, cityAll);
		return values;
	}

	private City mCurCity;

	/**
	 * 按名称匹配当前城市
	 * 
	 * @param city 城市名称
	 */

	public synchronized void initCurCity(String city) {
		// The first city, in mCityList order, whose name occurs inside the given string wins, so
		// the sort in loadCitys decides between overlapping names. If nothing matches, mCurCity
		// keeps its previous value.
		for (City item : mCityList.values()) {
			if (city.contains(item.name)) {
				mCurCity = item;
				break;
			}
		}
	}

	public City getCurCity() {
		// Resolved lazily from the location provider's city name. It stays null until a match is
		// found, so later calls keep retrying.
		if (mCurCity == null) {
			String cityName = BDLocationProvider.getInstance().getMyCity();
			if (cityName != null) {
				initCurCity(cityName);
			}
		}
		return mCurCity;
	}

	public String getCurCityName() {
		City city = getCurCity();
		// Falls back to a fixed default city name when no current city has been resolved.
		return city != null ? city.name : "深圳";
	}

	@Override
	public void init() {
		// 初始化城市配置
		int version = 0;
		File file = AppHelper.getConfigFile(-1, CONFIG_CITY_PREFIX);
		File localFile = null;
		if (file != null) {
			// The existing file's name, with the prefix removed, must parse as an integer, or
			// NumberFormatException is thrown.
			version = Integer.parseInt(file.getName().replace(
					CONFIG_CITY_PREFIX, ""));
			// Local files below version 5 are deleted, and the bundled asset is then copied in as
			// version 5.
			if (version < 5) {
				file.delete();
				file = null;
			} else {
				localFile = file;
			}
		}
		if (file == null) {
			version = 5;
			localFile = AppHelper.getConfigFile(version, CONFIG_CITY_PREFIX);
			boolean copy = FileUtil.mvAssertToFile(MainApplication.getContext(),
					CONFIG_CITY_PREFIX + "0", localFile);
			// If the asset copy fails, init returns without loading anything or contacting the
			// server, so all the city structures stay empty.
			if (!copy) {
				return;
			}
		}
		final File localCityFile = localFile;
		final int localVersion = version;
		ThreadHelper.executeWithCallback(new Executable<Void>() {

			@Override
			public Void execute() throws Exception {
				// 获取最新的城市列表，并更新配置
				httpApi.getConfigFileVersion((byte) 1, localVersion,
						new OnGetConfigFileVersionListener() {
							@Override
							public void onResponse(short serialNO,
									int resultCode, String strResultMsg,
									long nFileID, int version) {
								// resultCode 0 means success. A newer server version is downloaded
								// with isReal true, so it starts at once instead of waiting in the
								// download queue.
								if (resultCode == 0) {
									if (version > localVersion) {
										// 下载新版本城市配置
										final File file = AppHelper
												.getConfigFile(version,
														CONFIG_CITY_PREFIX);
										FileDownManager.getDefaultManager()
												.downloadFile(
														true,
														nFileID,
														file.getAbsolutePath(),
														(byte) 0,
														new NotifyListener<Long>() {
															@Override
															protected void onSucceed(
																	Long object) {
																// The old file is deleted only after the new one is
																// downloaded and loaded, so a failed download or parse
																// still leaves the local copy to load.
																if (!loadCitys(
																		file,
																		true)) {
																	file.delete();
																	// With isNew false, loadCitys only loads when the
																	// area list is still empty, so this covers the case
																	// where nothing has been loaded yet.
																	loadCitys(
																			localCityFile,
																			false);
																} else if (localCityFile != null) {
																	localCityFile
																			.delete();
																}
															}

															@Override
															protected void onError(
																	Object error) {
																Logger.e("down area config error ："
																		+ error
																		+ "\n ,will load old config");
																loadCitys(
																		localCityFile,
																		false);
															}
														});
									} else {
										// 使用本地城市配置
										loadCitys(localCityFile, false);
									}
								} else {
									Logger.e("getConfigFileVersion error ："
											+ strResultMsg
											+ "\n ,will load old config");
									loadCitys(localCityFile, false);
								}
							}
						});
				return null;
			}
		}, new NNotifyListener<Void>());
	}

	@Override
	public void destroy() {

	}

	/**
	 * Loads when handed a new, non-null file, or when nothing has been loaded yet, and returns
	 * true only when the whole array parses. mAreaList is replaced only after a full parse, so a
	 * JSONException keeps the old area list. However, mCityMaps and mCityList may already hold
	 * nodes from the partial parse.
	 */
	private boolean loadCitys(File config, boolean isNew) {
		if ((config != null && isNew) || mAreaList.size() == 0) {
			List<City> areas = new ArrayList<City>();
			String strJson = FileUtil.readFile(config);
			try {
				JSONArray array = new JSONArray(strJson);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject city = array.getJSONObject(i);
					areas.add(City.parse(-1, city, 0, this.mCityMaps,
							this.mCityList));
				}
				mAreaList.clear();
				mAreaList.addAll(areas);
				// After sorting, initCurCity scans cities in pinyin order.
				this.mCityList.sort(Comparators.getComparator());
				// Resolves the current city only if it is still unset, now that city names are
				// available.
				getCurCity();
				Logger.f("----->load city ok!");
				return true;
			} catch (JSONException e) {
				// 解析城市配置信息出错
				e.printStackTrace();
			}
		}
		return false;
	}
}
