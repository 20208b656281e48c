/*
 * Lets the user pick a new map location, edit a stored one or view one read-only, depending on the
 * mode passed in the intent. One of three static starters launches it, and hendIntent reads the
 * mode and the address back. In NEW and EDIT mode, map move and animation callbacks call onCenter.
 * onCenter reverse-geocodes the map centre into the address label and stores the centre, converted
 * to GPS form, in mAddress. Typing or searching runs a POI search in curCity, and its results fill
 * the suggestion drop-down. Confirming returns mAddress with the typed name as the "address"
 * result extra.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SelAddressActivity extends BaseMapActivity implements MKMapViewListener {
	/**
	 * Passed through the intent under TAG_MODE; its toString text is the page tag returned by
	 * getPageTag.
	 */
	public static enum SEL_MODE {
		VIEW, // 只用来查看
		EDIT, // 编辑模式
		NEW; // 用户选择并返回
		@Override
		public String toString() {
			return this == VIEW ? "地点查看" : this == SEL_MODE.EDIT ? "地点编辑"
					: this == SEL_MODE.NEW ? "地点创建" : "";
		}
	}

	/**
	 * Intent extra keys: TAG_ADDR carries the serialized MAddress, TAG_MODE the SEL_MODE.
	 */
	private static final String TAG_ADDR = "_addr_";
	private static final String TAG_MODE = "_mode_";
	private SEL_MODE mMode;
	/**
	 * Address being built or shown; onCenter writes its latitude and longitude in GPS form and
	 * onSure writes its name.
	 */
	private MAddress mAddress;
	private TextView addr_name;// 坐标点的地址
	private View edit_lay;
	private EditText et_name;// 坐标点的名称
	private AutoCompleteTextView et_addr;// 查找地址
	private SuggestionListAdapter mSuggestionAdapter;
	/**
	 * Data list shared with mSuggestionAdapter; each entry holds ItemTitle (POI name), ItemText
	 * (POI address) and ItemGp (GeoPoint).
	 */
	private ArrayList<HashMap<String, Object>> mSuggestionList = new ArrayList<HashMap<String, Object>>();
	private MKSearch mSearch;
	/**
	 * City for the POI search, set from cached address info, onGetAddr or onCenter; searchLocation
	 * sends an empty string while it is null.
	 */
	private String curCity;

	@Override
	protected String getPageTag() {
		return mMode != null ? mMode.toString() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An invalid intent closes the activity before the layout is set, so initViews never runs
		// without a mode.
		if (!hendIntent()) {
			finish();
			return;
		}

		setContentView(R.layout.activity_sel_address);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};

	private void initViews() {
		edit_lay = getViewById(R.id.edit_lay);
		addr_name = (TextView) getViewById(R.id.addr_name);
		et_addr = (AutoCompleteTextView) getViewById(R.id.et_addr);
		et_name = (EditText) getViewById(R.id.et_name);

		batchClick(this, R.id.ic_back, R.id.ic_search, R.id.btn_sure);
		// NEW mode passes no address, so an empty one is created for onCenter and onSure to fill.
		if (mAddress == null) {
			mAddress = new MAddress();
		} else {// 编辑模式
			setSafeText(et_name, mAddress.placeName);
		}

		// Only editable modes listen for map movement, so in VIEW mode onCenter never overwrites
		// mAddress.
		if (mMode != SEL_MODE.VIEW) {
			mapView.regMapViewListener(
					BDLocationProvider.getInstance().getBMapManager(), this);
			// index points into mSuggestionList, which is the adapter's data because the filter
			// returns it unchanged. Animating to the POI later fires onMapAnimationFinish, which
			// updates mAddress from the new centre.
			et_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> av, View view, int index,
						long l) {
					// 根据 ID 得到智能提示传过来的数据
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) mSuggestionList
							.get(index);
					addr_name.setText(map.get("ItemText").toString());
					mapView.getController().animateTo(
							(GeoPoint) map.get("ItemGp"));
					et_addr.dismissDropDown();
					// The field now holds the POI title, the text convertResultToString gives for
					// the picked row.
					setSafeText(et_name, et_addr.getText().toString());
				}
			});
			mSuggestionAdapter = new SuggestionListAdapter(mSuggestionList);
			et_addr.setAdapter(mSuggestionAdapter);
			// 缺省自动提示的提示词条数默认为2条。
			et_addr.setThreshold(1);
			et_addr.setSelectAllOnFocus(true);
			et_addr.addTextChangedListener(new SearchTextWatcher());
		} else {
			batchVisible(View.GONE, R.id.search_lay, R.id.btn_sure);
			et_name.clearFocus();
			et_name.setEnabled(false);
			et_name.setCursorVisible(false);
			et_name.setGravity(Gravity.CENTER);

			// The anchor marker moves from the layout into the map view, pinned at the stored
			// point so it stays there while the map pans.
			ViewGroup main_lay = (ViewGroup) getViewById(R.id.main_lay);
			View achor_lay = getViewById(R.id.achor_lay);
			main_lay.removeViewInLayout(achor_lay);
			if (mAddress.isValidPos()) {
				mapView.addView(achor_lay, new MapView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						mAddress.getGeoPoint(), 0, 0, Gravity.CENTER_HORIZONTAL
								| Gravity.BOTTOM));
				// Fills the label with the street address of the stored coordinates.
				BDLocationProvider.getInstance().reverAddress2(
						mAddress.latitude, mAddress.longitude, true,
						new UINotifyListener<MKAddrInfo>() {
							@Override
							protected void onSucceed(MKAddrInfo addrInfo) {
								addr_name.setText(addrInfo.strAddr);
							}
						});
			}
		}

		if (mMode != SEL_MODE.VIEW) {
			MKAddrInfo addr = BDLocationProvider.getInstance().getMyAddrInfo();
			// With no cached address, a location lookup starts and onGetAddr later sets curCity.
			if (addr == null) {
				isMoveLoc = false;
				BDLocationProvider.getInstance().setRealOnLocationListener(this);
				BDLocationProvider.getInstance().startGetMyAddr();
			} else {
				curCity = addr.addressComponents.city;
			}
		}

		// Stored degrees are scaled to integer microdegrees and converted to map coordinates
		// before centring, e.g. latitude 39.9 becomes 39900000. Without a name the map centres on
		// the user's own location instead.
		if (mAddress != null && mAddress.placeName != null) {
			if (mAddress.isValidPos()) {
				mapView.getController().animateTo(
						LocationUtil.gps2Baidu(new GeoPoint(
								(int) (mAddress.latitude * 1e6),
								(int) (mAddress.longitude * 1e6))));
				et_name.setText(mAddress.placeName);
			}
		} else {
			showMyLocation(true);
		}
	}

	@Override
	public void onGetAddr(MKAddrInfo addrInfo) {
		curCity = addrInfo.addressComponents.city;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_back:
			finish();
			break;
		case R.id.ic_search:
			onSearch();
			break;
		case R.id.btn_sure:
			onSure();
			break;
		default:
			break;
		}
	}

	private void onSure() {
		// An empty name is rejected with a toast; otherwise mAddress is returned with RESULT_OK.
		mAddress.placeName = et_name.getText().toString();
		if (TextUtils.isEmpty(mAddress.placeName)) {
			showToastInfo("请输入名称！");
		} else {
			Intent it = new Intent();
			it.putExtra("address", mAddress);
			setResult(RESULT_OK, it);
			finish();
		}
	}

	private void onSearch() {
		// The search button runs the same POI search as typing, using the whole field text.
		String addr = et_addr.getText().toString();
		if (TextUtils.isEmpty(addr)) {
			showToastInfo("输入查询的地址名称！");
		} else {
			searchLocation(addr);
		}
	}

	/**
	 * 中心点发生改变，更新显示地址
	 */
	private void onCenter() {
		// The centre comes in microdegrees and is divided by 1e6. The label and curCity update
		// asynchronously when geocoding succeeds, while the coordinates are set at once below.
		GeoPoint cp = mapView.getMapCenter();
		BDLocationProvider.getInstance().reverAddress2(
				cp.getLatitudeE6() / 1e6, cp.getLongitudeE6() / 1e6, false,
				new NotifyListener<MKAddrInfo>() {
					@Override
					protected void onSucceed(MKAddrInfo addrInfo) {
						curCity = addrInfo.addressComponents.city;
						addr_name.setText(addrInfo.strAddr);
					}
				});

		// 转换成gps坐标
		Location loc = LocationUtil.baidu2Gps2(cp);
		mAddress.latitude = loc.getLatitude();
		mAddress.longitude = loc.getLongitude();
		edit_lay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMapLoadFinish() {
		onCenter();
	}

	@Override
	public void onMapAnimationFinish() {
		edit_lay.setVisibility(View.VISIBLE);
		onCenter();
	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {

	}

	@Override
	public void onMapMoveFinish() {
		onCenter();
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoi) {

	}

	private void searchLocation(String constraint) {
		// The search object is created once and reused; a nonzero error code is dropped, so the
		// drop-down keeps its previous suggestions.
		if (mSearch == null) {
			mSearch = new MKSearch();
			mSearch.init(BDLocationProvider.getInstance().getBMapManager(),
					new BDLocationProvider.BaseSearchListenerImpl() {
						@Override
						public void onGetPoiResult(MKPoiResult mkPoiResult,
								int type, int iError) {
							if (iError != 0) {
								return;
							} else {
								SelAddressActivity.this
										.onGetSuggFinished(mkPoiResult);
							}
						}
					});
		}
		mSearch.poiSearchInCity(curCity != null ? curCity : "", constraint);
	}

	private void onGetSuggFinished(MKPoiResult mkPoiResult) {
		// Null or empty results leave the current suggestions in place.
		if ((mkPoiResult == null) || (mkPoiResult.getNumPois() == 0)) {
			return;
		}

		ArrayList<HashMap<String, Object>> suggestions;
		ArrayList<MKPoiInfo> pois = mkPoiResult.getAllPoi();
		if (pois.isEmpty()) {
			return;
		}

		suggestions = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < pois.size(); j++) {
			HashMap<String, Object> suggestion = new HashMap<String, Object>();
			suggestion.put("ItemTitle", pois.get(j).name);
			suggestion.put("ItemText", pois.get(j).address);
			suggestion.put("ItemGp", pois.get(j).pt);
			suggestions.add(suggestion);
		}
		// The list is refilled in place so the adapter, which holds the same list object, sees the
		// new rows.
		mSuggestionList.clear();
		mSuggestionList.addAll(suggestions);
		mSuggestionAdapter.notifyDataSetChanged();
		et_addr.showDropDown();
	}

	/**
	 * VIEW and EDIT need an address but NEW does not; for example, EDIT without TAG_ADDR returns
	 * false and onCreate finishes.
	 */
	private boolean hendIntent() {
		mAddress = (MAddress) getIntent().getSerializableExtra(TAG_ADDR);
		mMode = (SEL_MODE) getIntent().getSerializableExtra(TAG_MODE);
		return mMode != null && (mMode == SEL_MODE.NEW || mAddress != null);
	}

	class SearchTextWatcher implements TextWatcher {
		public SearchTextWatcher() {
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s,
				int start, int count, int after) {
		}

		public void onTextChanged(CharSequence constraint, int start,
				int before, int count) {
			// A search runs only when this change inserted exactly one character, as in normal
			// typing. Deletions (count 0) and multi-character pastes or replacements only close
			// the drop-down.
			if (constraint.length() == 0) {
				return;
			}
			et_addr.dismissDropDown();
			if (count == 1) {
				searchLocation(constraint.toString());
			}
		}
	}

	/**
	 * Binds ItemTitle and ItemText of each suggestion to the two text views of a list_item_sug
	 * row.
	 */
	class SuggestionListAdapter extends SimpleAdapter implements Filterable {
		public ArrayList<HashMap<String, Object>> mDataShown;
		VernacularFilter vernacular_filter = new VernacularFilter();

		/**
		 * Filters nothing: every constraint yields the whole shared list, so what is shown depends
		 * only on the last POI search.
		 */
		class VernacularFilter extends Filter {
			public String convertResultToString(Object resultValue) {
				return (String) ((HashMap<?, ?>) resultValue).get("ItemTitle");
			}

			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();

				filterResults.values = SelAddressActivity.SuggestionListAdapter.this.mDataShown;
				filterResults.count = SelAddressActivity.SuggestionListAdapter.this.mDataShown
						.size();
				return filterResults;
			}

			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// A refresh is skipped when the list is empty.
				if ((results == null) || (results.count <= 0)) {
					return;
				}

				SelAddressActivity.SuggestionListAdapter.this
						.notifyDataSetChanged();
			}
		}

		public SuggestionListAdapter(
				ArrayList<HashMap<String, Object>> data) {
			super(SelAddressActivity.this.getActivity(), data,
					R.layout.list_item_sug, new String[] { "ItemTitle",
							"ItemText" }, new int[] { R.id.ItemTitle,
							R.id.ItemText });
			this.mDataShown = data;
		}

		public Filter getFilter() {
			return this.vernacular_filter;
		}
	}

	/**
	 * NEW passes no address; EDIT and VIEW pass one, and VIEW uses startActivity because it
	 * returns no result.
	 */
	public static void startNewActivty(Activity act, int requestCode) {
		Intent it = new Intent();
		it.setClass(act, SelAddressActivity.class);
		it.putExtra(TAG_MODE, SEL_MODE.NEW);
		act.startActivityForResult(it, requestCode);
	}

	public static void startEditActivty(Activity act, int requestCode,
			MAddress addr) {
		Intent it = new Intent();
		it.setClass(act, SelAddressActivity.class);
		it.putExtra(TAG_ADDR, addr);
		it.putExtra(TAG_MODE, SEL_MODE.EDIT);
		act.startActivityForResult(it, requestCode);
	}

	public static void startViewActivty(Activity act, MAddress addr) {
		Intent it = new Intent();
		it.setClass(act, SelAddressActivity.class);
		it.putExtra(TAG_ADDR, addr);
		it.putExtra(TAG_MODE, SEL_MODE.VIEW);
		act.startActivity(it);
	}
}
