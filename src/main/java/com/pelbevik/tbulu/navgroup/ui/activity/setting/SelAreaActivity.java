/*
 * Lets the user move down ConfigManager's area tree one level per screen and pick a node that has
 * no children. showArea sets mParent, fills the list with the top-level list when the parent is
 * null or with that node's children otherwise, and sets the title to match the level. Tapping a
 * node with children goes one level deeper. Back climbs to the parent found by pid, and only at
 * the top level does Back leave the activity.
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
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;

/**
 * Area picker: walks ConfigManager's area tree from the provinces down; a node without children
 * is returned as "cityId" under request code 8738.
 */
public class SelAreaActivity extends TemplateActivity implements AdapterView.OnItemClickListener {

	public static final int REQ_SEL_AREA = 8738;

	private AreaAdapter mAdapter;
	/**
	 * The node whose children are shown; null at the top level.
	 */
	private City mParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_area);
		ListView lv_area = (ListView) getViewById(R.id.lv_area);
		mAdapter = new AreaAdapter(this);
		lv_area.setAdapter(mAdapter);
		lv_area.setOnItemClickListener(this);
		showArea(null);
	}

	private void showArea(City parent) {
		mParent = parent;
		mAdapter.setList(parent == null ? ConfigManager.getInstance().getAreaList() : parent.children);
		titleBar.setTitle(parent == null ? "选择地区" : parent.name);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City city = mAdapter.getItem(position);
		// Only a node without children can be returned; the caller receives RESULT_OK with its id.
		if (city.haveChild()) {
			showArea(city);
		} else {
			Intent data = new Intent();
			data.putExtra("cityId", city.id);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mParent != null) {
			// Looks up the parent's parent by pid and shows its children. If that lookup returns
			// null, showArea falls back to the top-level list.
			showArea(ConfigManager.getInstance().getCity(mParent.pid));
		} else {
			super.onBackPressed();
		}
	}

	public static void startActivity(Activity activity) {
		activity.startActivityForResult(new Intent(activity, SelAreaActivity.class), REQ_SEL_AREA);
	}

	private static class AreaAdapter extends ArrayListAdapter<City> {

		public AreaAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when there is no recycled view to reuse.
				convertView = inflater.inflate(R.layout.listitem_area, null);
			}
			City city = getItem(position);
			((TextView) convertView.findViewById(R.id.tx_name)).setText(city.name);
			// The arrow marks nodes that open another level when tapped.
			convertView.findViewById(R.id.arrow).setVisibility(city.haveChild() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
