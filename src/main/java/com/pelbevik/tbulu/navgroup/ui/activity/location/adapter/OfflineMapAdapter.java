/*
 * Lists offline map cities, either as the full catalogue (isall true) or as the downloaded cities,
 * and passes download, pause and delete presses to an OnPressListener. Rows form letter sections
 * by pinyin. getView shows a header where the first letter changes. initData builds a
 * letter-to-position index, which onTouchingLetterChanged uses to jump the list and briefly show
 * the letter in an overlay. Download state arrives as MKOLUpdateElement objects matched to items
 * by city id. A row's expansion is stored on its item, so it survives view recycling.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.location.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.MKOLUpdateElement;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.OfflineMapItem;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.ArrayListAdapter;
import com.pelbevik.tbulu.navgroup.ui.widget.MyLetterListView;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineMapAdapter extends ArrayListAdapter<OfflineMapItem> implements MyLetterListView.OnTouchingLetterChangedListener {

	private Context ctx;
	private TextView overlay;
	private ListView mListView;
	private Handler handler;
	private OverlayThread overlayThread;
	/**
	 * Maps each section letter to the position of its first row, and is filled by initData.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private OnPressListener mPress;
	/**
	 * True for the full catalogue and false for the downloaded list. It changes the row layout and
	 * makes remove do nothing.
	 */
	private boolean isall = true;
	public static final int STATE_DEFAULT = 12;
	public static final int STATE_DOWN = 10;
	public static final int STATE_PAUSH = 11;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_ITEM = 2;

	public OfflineMapAdapter(Context context, ListView listView, TextView overlay, OnPressListener press) {
		super(context);
		ctx = context;
		mPress = press;
		mListView = listView;
		this.overlay = overlay;
		handler = new Handler();
		overlayThread = new OverlayThread();
		alphaIndexer = new HashMap<String, Integer>();
	}

	/**
	 * Leaves the handler, overlay runnable and letter index null, so setData builds no index for
	 * adapters made this way.
	 */
	public OfflineMapAdapter(Context context, ListView listView, OnPressListener press) {
		super(context);
		ctx = context;
		mPress = press;
		mListView = listView;
	}

	/**
	 * Replaces the items and rebuilds the index when one exists. Headers and index compare
	 * neighbouring rows, so the list should arrive in pinyin order.
	 */
	public void setData(List<OfflineMapItem> list) {
		mList.clear();
		addItems(list);
		if (alphaIndexer != null) {
			initData();
		}
	}

	public void isAll(boolean b) {
		isall = b;
	}

	/**
	 * Case-sensitive substring match on city name that returns a new list and leaves the adapter
	 * unchanged. An empty string matches every item.
	 */
	public List<OfflineMapItem> search(String s) {
		List<OfflineMapItem> list = new ArrayList<OfflineMapItem>();
		for (OfflineMapItem item : mList) {
			if (item.getCityName().indexOf(s) >= 0) {
				list.add(item);
			}
		}
		return list;
	}

	private void initData() {
		alphaIndexer.clear();
		if (mList == null || mList.size() == 0) {
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			// 得到字母索引
			String currentStr = Utils.getAlpha(mList.get(i).getPinyin());
			String previewStr = Utils.getAlpha((i - 1) >= 0 ? mList.get(i - 1).getPinyin() : "");
			// Records only the first row of each run, so alphas A, A, B give A→0 and B→2.
			if (!currentStr.equals(previewStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		// Put last, so "#" always jumps to the top and overrides any earlier "#" entry.
		alphaIndexer.put("#", 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OfflineMapItem item = (OfflineMapItem) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_offline_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView cityname = (TextView) convertView.findViewById(R.id.tv_cityname);
		TextView citysize = (TextView) convertView.findViewById(R.id.tv_csize);
		final TextView status = (TextView) convertView.findViewById(R.id.tv_status);
		final TextView panelDown = (TextView) convertView.findViewById(R.id.panel_item);
		RelativeLayout panelAll = (RelativeLayout) convertView.findViewById(R.id.panel_item_all);
		LinearLayout mainItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
		final RelativeLayout panelEdit = (RelativeLayout) convertView.findViewById(R.id.rl_edit_panel);
		panelEdit.setVisibility(View.GONE);
		ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.pb);
		Button btn_down = (Button) convertView.findViewById(R.id.btn_down);
		// Each button's tag holds its position, so the click handler looks up the item the reused
		// view shows now.
		btn_down.setTag(position);
		Button btn_remove = (Button) convertView.findViewById(R.id.btn_remove);
		btn_remove.setTag(position);
		btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OfflineMapItem item = (OfflineMapItem) getItem(Integer.parseInt(v.getTag().toString()));
				// Passes false for a download-button press. The delete path passes true.
				mPress.onPress(item, false);
				OfflineMapAdapter.this.notifyDataSetChanged();
			}
		});
		btn_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OfflineMapItem item = (OfflineMapItem) getItem(Integer.parseInt(v.getTag().toString()));
				showDialog(item, true);
			}
		});
		mainItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the full catalogue only cities with status 0 can expand.
				if (isall && item.getStatus() != 0) {
					panelEdit.setVisibility(View.GONE);
					return;
				}
				if (panelEdit.isShown()) {
					// Expansion is saved on the item because getView restores the panel from
					// isExpansion on every bind.
					item.setExpansion(false);
					panelEdit.setVisibility(View.GONE);
					panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ctx.getResources().getDrawable(R.drawable.ic_offline_d), null);
				} else {
					item.setExpansion(true);
					panelEdit.setVisibility(View.VISIBLE);
					panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
							ctx.getResources().getDrawable(R.drawable.ic_offline_u), null);
				}

			}
		});
		// The first row always gets a header. Later rows get one only when their first pinyin
		// character differs from the previous row's, so "beijing" after "anshan" shows "b".
		if (position == 0) {
			title.setText(String.valueOf(item.getPinyin().charAt(0)) + "");
			title.setVisibility(View.VISIBLE);
		} else {
			OfflineMapItem itemOld = (OfflineMapItem) getItem(position - 1);
			if (item.getPinyin().charAt(0) != itemOld.getPinyin().charAt(0)) {
				title.setText(String.valueOf(item.getPinyin().charAt(0)) + "");
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
		}

		// 设置按钮状态
		String state = "";
		// Status 0 is not downloaded, 1 is downloading with a percent, 2 is waiting, 3 is paused
		// and 4 is finished. The button reads download, pause or continue to match. Any other
		// status leaves the state text empty and the recycled row's visibilities unchanged.
		switch (item.getStatus()) {
		case 0:
			pb.setVisibility(View.GONE);
			btn_remove.setVisibility(View.GONE);
			btn_down.setVisibility(View.VISIBLE);
			btn_down.setText("下载");
			break;
		case 1:
			state = "(正在下载" + item.getProgress() + "%)";
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(item.getProgress());
			btn_down.setVisibility(View.VISIBLE);
			btn_remove.setVisibility(View.VISIBLE);
			btn_down.setText("暂停");
			break;
		case 2:
			state = "(等待)";
			pb.setProgress(item.getProgress());
			pb.setVisibility(View.VISIBLE);
			btn_down.setVisibility(View.VISIBLE);
			btn_remove.setVisibility(View.VISIBLE);
			btn_down.setText("暂停");
			break;
		case 3:
			state = "(暂停)";
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(item.getProgress());
			btn_remove.setVisibility(View.VISIBLE);
			btn_down.setVisibility(View.VISIBLE);
			btn_down.setText("继续");
			break;
		case 4:
			state = "(下载完成)";
			pb.setVisibility(View.GONE);
			btn_remove.setVisibility(View.VISIBLE);
			btn_down.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
			break;
		}
		status.setText(state);
		cityname.setText(item.getCityName() + state);
		citysize.setText(formatSize(item.getSize()));
		panelDown.setText(item.getCityName() + "(" + formatSize(item.getSize()) + ")");
		// Overrides the hide done at the top of getView and restores the saved expansion.
		if (item.isExpansion()) {
			panelEdit.setVisibility(View.VISIBLE);
			panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ctx.getResources().getDrawable(R.drawable.ic_offline_u), null);
		} else {
			panelEdit.setVisibility(View.GONE);
			panelDown.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ctx.getResources().getDrawable(R.drawable.ic_offline_d), null);
		}
		// The full catalogue hides progress and status and shows the catalogue panel. A row with
		// any download state keeps its edit panel closed.
		if (isall) {
			pb.setVisibility(View.GONE);
			panelAll.setVisibility(View.VISIBLE);
			panelDown.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
			panelDown.setTextColor(ctx.getResources().getColor(R.color.black));
			if (item.getStatus() != 0) {
				panelEdit.setVisibility(View.GONE);
			}
		} else {
			panelAll.setVisibility(View.GONE);
			panelDown.setVisibility(View.VISIBLE);
			status.setVisibility(View.VISIBLE);
			// In the downloaded list, finished cities show in black without status text, and the
			// others show in blue.
			if (item.getStatus() == 4) {
				panelDown.setTextColor(ctx.getResources().getColor(R.color.black));
				status.setVisibility(View.GONE);
			}else{
				panelDown.setTextColor(ctx.getResources().getColor(R.color.blue));
			}
		}
		return convertView;
	}

	public void setElement(MKOLUpdateElement e, boolean isRefresh) {
		// Stops at the first item with the element's city id. Unmatched elements are ignored.
		for (OfflineMapItem item : mList) {
			if (item.getCityId() == e.cityID) {
				item.setmElement(e);
				if (isRefresh) {
					this.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void setElement(MKOLUpdateElement e) {
		setElement(e, true);
	}

	/**
	 * Updates each item without refreshing, then refreshes once. Null or empty input returns with
	 * no refresh.
	 */
	public void setListElement(List<MKOLUpdateElement> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (MKOLUpdateElement element : list) {
			setElement(element, false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Divides by 1024 once or twice and prints one decimal. 1536 gives "1.5KB" and 3145728 gives
	 * "3.0MB". Exactly 1024 stays "1024.0B" because the test is strictly greater.
	 */
	private String formatSize(int s) {
		String end = "B";
		float num = s;
		if (s > 1024) {
			num = (float) s / 1024;
			end = "KB";
		}
		if (num > 1024) {
			num = num / 1024;
			end = "MB";
		}
		DecimalFormat df = new DecimalFormat();
		String style = "0.0";
		df.applyPattern(style);
		return df.format(num) + end;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// An unknown letter leaves the selection in place but still shows the overlay.
		Integer position = alphaIndexer.get(s);
		if (position != null) {
			mListView.requestFocusFromTouch();
			mListView.setSelection(position);
		}
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Cancelling the pending hide first keeps the overlay up until 1.5 seconds after the last
		// of several rapid touches.
		handler.removeCallbacks(overlayThread);
		// 延迟1.5秒后执行，让overlay为不可见
		handler.postDelayed(overlayThread, 1500);

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		/**
		 * Posted to the handler, so it runs on the handler's looper rather than on a thread of its
		 * own.
		 */
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	public interface OnPressListener {
		/**
		 * b is false from the download button and true once a delete is confirmed.
		 */
		public void onPress(OfflineMapItem item, boolean b);
	}

	public void remove(int cityId) {
		// The full catalogue never drops rows here.
		if (isall) {
			return;
		}
		// Walks backward so a removal at i cannot shift an unchecked item past the loop. Every
		// match is removed, with a refresh for each.
		for (int i = mList.size() - 1; i >= 0; i--) {
			OfflineMapItem temp = mList.get(i);
			if (temp.getCityId() == cityId) {
				mList.remove(i);
				this.notifyDataSetChanged();
			}
		}
	}

	public boolean isAll() {
		return isall;
	}

	private void showDialog(final OfflineMapItem item, boolean b) {
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("提示").setMessage("离线地图为您节省流量，删除后无法恢复，确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only confirming passes the item on, and cancelling just closes the
						// dialog.
						mPress.onPress(item, true);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
