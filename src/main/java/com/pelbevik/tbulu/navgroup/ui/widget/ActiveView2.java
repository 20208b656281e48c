/*
 * A row view for one Active, with its child views found once after inflation. bindView fills in
 * name, start time, destination, member count, state icon and the user's own state, then queues an
 * icon load. onClick reads mActive, so bindView must run before any checkbox tap. In mask mode the
 * checkbox does not toggle locally: a tap restores the model's state and posts a mask request on
 * the message bus.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.Utils;

public class ActiveView2 extends LinearLayout implements View.OnClickListener {

	
	private TextView tx_name, tx_time, tx_start, tx_statu,tv_count;
	private ImageView ic_active, ic_state;
	private CheckBox chk_active;
	private Active mActive;

	public ActiveView2(Context context) {
		super(context);
	}

	public ActiveView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ic_active = (ImageView) getViewById(R.id.ic_active);
		tx_name = (TextView) getViewById(R.id.tx_name);
		tx_time = (TextView) getViewById(R.id.tx_time);
		tx_start = (TextView) getViewById(R.id.tx_start);
		tv_count= (TextView) getViewById(R.id.tv_count);
		ic_state=(ImageView)getViewById(R.id.ic_state);
		tx_statu = (TextView) getViewById(R.id.tx_statu);
		chk_active = (CheckBox) getViewById(R.id.chk_active);
		chk_active.setOnClickListener(this);
	}

	/**
	 * The cast is unchecked and the type is inferred from the assignment, so a wrong id or view
	 * type only fails at the caller; a missing id returns null.
	 */
	protected <T extends View> T getViewById(int id) {
		View view = findViewById(id);
		return (T) view;
	}


	/**
	 * In maskMode the checkbox is shown checked when the active is not masked. Any missing time or
	 * destination clears that field so a recycled row shows no stale text.
	 */
	public void bindView(Active active, boolean maskMode, FiledImgLoader imgLoader, ListViewImgLoder.OnLoadFinishedListener listener) {
		mActive = active;
		tx_name.setText(active.getDisplayName());
		if (active.start_time != null) {
			tx_time.setText(DateUtil.getMDHM(active.start_time));
		} else {
			tx_time.setText("");
		}
		if (active.getDestAddr() != null && active.getDestAddr().placeName != null) {
			// With a distance the text becomes "(" + formatted distance + ")" followed by the
			// place name; without one it is the place name alone.
			tx_start.setText((active.dist != null ? "(" + Utils.formatDist(active.dist) + ")" : "") + active.getDestAddr().placeName);
		} else {
			tx_start.setText("");
		}
		// The member count is followed by a fixed label.
		tv_count.setText(mActive.member_num+"人参加");
		ic_state.setImageResource(active.statu().getDrawable());
		if (active.getMyState() != null) {
			tx_statu.setText(active.getMyState());
			tx_statu.setVisibility(View.VISIBLE);
			
		} else {
			tx_statu.setVisibility(View.GONE);
			
		}
		if (maskMode) {
			chk_active.setVisibility(VISIBLE);
			chk_active.setChecked(!active.isMask());
		} else {
			chk_active.setVisibility(GONE);
		}
		// The icon is requested at 80 dp converted to pixels, with icon_active shown as the stub
		// until the loader finishes and calls the listener.
		FiledImgLoader.FiledImager img = new FiledImgLoader.FiledImager(active, ic_active, AppHelper.dip2px(getContext(), 80),listener);
		img.getImager().setStubId(R.drawable.icon_active);
		imgLoader.loadImage(img);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.chk_active:
				// keep the current state; the mask change is applied through the bus
				chk_active.setChecked(mActive.isMask());
				// The last argument is the requested new state: 1 to mask an active that is
				// currently unmasked, 0 to unmask a masked one.
				MessageBus.getBusFactory().send(GlobalConstant.MSG_MASK_ACTIVE, mActive.getId(), mActive.isMask() ? 0 : 1);

				break;
		}
	}
}
