/*
 * Full-screen popup that setMode switches between a tip panel and a search panel. Pressing go
 * reads the current location. With no location, a toast asks the user to locate first. With a
 * location, it requests one nearby treasure and shows the loading layer while the request runs.
 * When exactly one treasure comes back, the popup closes, 10 coins are deducted from the logged-in
 * role, and the treasure search screen opens with it. Any other outcome writes a message into the
 * error text.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Treasure;
import com.pelbevik.tbulu.navgroup.ui.activity.map.SearchBzActivity;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.util.List;

public class SearchBzPopWindow extends PopupWindow implements View.OnClickListener{

	private View loading_lay,tip_lay,search_lay;
	private TextView tx_error_tip;
	public SearchBzPopWindow(Context context)
	{
		super(LayoutInflater.from(context).inflate(R.layout.popview_search_bz, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets the outside-touch and back-key dismissal set below
        // take effect on a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		initViews();
	}
	
	private void initViews(){
		View v = getContentView();
        // Clicks on the backdrop reach onClick too, which acts only for the btn_close_dialog and
        // btn_go ids.
        v.setOnClickListener(this);
        v.findViewById(R.id.btn_go).setOnClickListener(this);
        v.findViewById(R.id.btn_close_dialog).setOnClickListener(this);
        loading_lay = v.findViewById(R.id.loading_lay);
        tip_lay = v.findViewById(R.id.tip_lay);
        search_lay = v.findViewById(R.id.search_lay);
        tx_error_tip = (TextView) v.findViewById(R.id.tx_error_tip);
		TextView tx_coin_tip = (TextView) v.findViewById(R.id.tx_coin_tip);
		// The 10 coins shown here match the -10 coin change applied in onSucceed.
		tx_coin_tip.setText(Html.fromHtml("<font color='red'>10</font> 金币获得宝藏线索"));

		TextView tx_free_tip = (TextView) v.findViewById(R.id.tx_free_tip);
		tx_free_tip.setText(Html.fromHtml("哇！你免费领取了<font color='red'>100</font>个金币哦！"));

	}
	
	public void setMode(boolean tip){
		if(tip){
			tip_lay.setVisibility(View.VISIBLE);
			search_lay.setVisibility(View.GONE);
		}
		else{
			tip_lay.setVisibility(View.GONE);
			search_lay.setVisibility(View.VISIBLE);
			// Switching to search clears any error left from an earlier attempt.
			tx_error_tip.setText("");
		}
	}
	
	
	@Override
	public void onClick(View view)
	{
		if(view.getId()==R.id.btn_close_dialog){
			dismiss();
		}
		if(view.getId()==R.id.btn_go){
			Location loc = BDLocationProvider.getInstance().getMyLoation();
			if(loc == null)
				Toast.makeText(getContentView().getContext(), "请先定位，再搜索！", Toast.LENGTH_LONG).show();
			else{
				PageInfo page = new PageInfo();
				page.setCurrPageIndex((short)1);
				// Page 1 with size 1 asks for a single treasure, which is why onSucceed accepts
				// only a one-item result.
				page.setPageSize((short)1);
				loading_lay.setVisibility(View.VISIBLE);
				// Longitude goes before latitude, and both are narrowed from double to float.
				SystemAPI.getRoundBz((float)loc.getLongitude(), (float)loc.getLatitude(), page, (byte)1, 
						new UINotifyListener<List<TreasureInfo>>()
						{
							@Override
							protected void onPostExecute() {
								// Hides the loading layer that was shown before the request.
								loading_lay.setVisibility(View.GONE);
							}

							@Override
							protected void onError(Object errMsg) {
								tx_error_tip.setText(errMsg.toString());
							}

							@Override
							protected void onSucceed(List<TreasureInfo> result) {
								if (result != null && result.size() == 1) {
									SearchBzPopWindow.this.dismiss();
									// Deducts the 10 coins announced in the tip text; the second
									// argument is passed as null.
									LocalAccountManager.getInstance().getLoggedAccountRole().setCoinStaDx(-10, null);
									SearchBzActivity.startActivity(SearchBzPopWindow.this.getContentView().getContext(), new Treasure(result.get(0)));
								}
								else
									tx_error_tip.setText("暂无更多的宝藏可挖，请先休息一下，稍后重试！");
							}
						});
			}
		}
	}
}
