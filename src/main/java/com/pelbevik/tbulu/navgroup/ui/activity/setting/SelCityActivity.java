/*
 * Shows ConfigManager's flat city list with an alphabet side bar and returns the id of the tapped
 * city. The adapter does double duty: it is the ListView's adapter and also the letter bar's touch
 * listener. initAlpaIndex hands it the overlay text view and the list before the cities are
 * loaded.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager.City;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.AlpaIndexListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;

/**
 * City picker: ConfigManager's city list with a letter index; the chosen city is returned as
 * "cityId" under request code 8739.
 */
public class SelCityActivity extends TemplateActivity implements AdapterView.OnItemClickListener {

	/**
	 * This request code is distinct from SelAreaActivity's 8738 and SelTagsActivity's 8740, so
	 * onActivityResult can tell the pickers apart.
	 */
	public static final int REQ_SEL_CITY = 8739;

	private CityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_city);
		ListView lv_city = (ListView) getViewById(R.id.lv_city);
		mAdapter = new CityAdapter(this);
		mAdapter.initAlpaIndex((TextView) getViewById(R.id.tx_overlay), lv_city);
		lv_city.setAdapter(mAdapter);
		lv_city.setOnItemClickListener(this);
		((MyLetterListView) getViewById(R.id.MyLetterListView)).setOnTouchingLetterChangedListener(mAdapter);
		mAdapter.setList(ConfigManager.getInstance().getCityList());
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("选择城市");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item through the AdapterView lets the list itself resolve the position,
		// including any header offset.
		City city = (City) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("cityId", city.id);
		// Each tap ends the picker; only one city can be returned.
		setResult(RESULT_OK, data);
		finish();
	}

	public static void startActivity(Activity activity) {
		// Callers match REQ_SEL_CITY in onActivityResult and read the "cityId" extra.
		activity.startActivityForResult(new Intent(activity, SelCityActivity.class), REQ_SEL_CITY);
	}

	private static class CityAdapter extends AlpaIndexListAdapter<City> {

		public CityAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each row view is inflated once and reused after that.
				convertView = inflater.inflate(R.layout.listitem_city, null);
			}
			((TextView) convertView.findViewById(R.id.tx_name)).setText(getItem(position).name);
			return convertView;
		}
	}
}
