package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;
import com.pelbevik.tbulu.navgroup.utils.GlobalConstant;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;
import com.pelbevik.tbulu.navgroup.utils.MessageBus;
import com.pelbevik.tbulu.navgroup.utils.Utils;

/**
 * List row for an Active. Its child views are looked up in onFinishInflate, so it must be inflated
 * from a layout that has all these ids.
 */
public class ActiveView extends LinearLayout implements View.OnClickListener {
	private TextView tx_unread, tx_name, tx_time, tx_start, tx_statu, tx_statu2;
	private ImageView ic_active, ic_statu;
	private CheckBox chk_active;
	private TextView[] tagViews = new TextView[4];
	private boolean maskMode = false;
	private Active mActive;

	public ActiveView(Context context) {
		super(context);
	}

	public ActiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tx_unread = (TextView) getViewById(R.id.tx_unread);
		ic_active = (ImageView) getViewById(R.id.ic_active);
		ic_statu = (ImageView) getViewById(R.id.ic_statu);
		chk_active = (CheckBox) getViewById(R.id.chk_active);
		tx_name = (TextView) getViewById(R.id.tx_name);
		tx_time = (TextView) getViewById(R.id.tx_time);
		tx_start = (TextView) getViewById(R.id.tx_start);
		tx_statu = (TextView) getViewById(R.id.tx_statu);
		tx_statu2 = (TextView) getViewById(R.id.tx_statu2);
		tagViews[0] = (TextView) getViewById(R.id.tag_1);
		tagViews[1] = (TextView) getViewById(R.id.tag_2);
		tagViews[2] = (TextView) getViewById(R.id.tag_3);
		tagViews[3] = (TextView) getViewById(R.id.tag_4);
		chk_active.setOnClickListener(this);
	}

	/**
	 * Unchecked cast: the caller's target type must match the view actually found under the id.
	 */
	protected <T extends View> T getViewById(int id) {
		View view = findViewById(id);
		return (T) view;
	}

	/**
	 * Only read during bindView, so a change shows on the next bind.
	 */
	public void setMaskMode(boolean maskMode) {
		this.maskMode = maskMode;
	}

	public void bindView(Active active, FiledImgLoader imgLoader, ListViewImgLoder.OnLoadFinishedListener listener) {
		mActive = active;
		ic_statu.setImageResource(active.statu().getDrawable());
		tx_name.setText(active.getDisplayName());
		if (active.start_time != null) {
			tx_time.setText(DateUtil.getMDHM(active.start_time));
		}
		if (active.getDestAddr() != null && active.getDestAddr().placeName != null) {
			// With a distance the text is the formatted distance in parentheses followed by the
			// place name, e.g. "(" + dist + ")Park"; without one it is just the name.
			tx_start.setText((active.dist != null ? "(" + Utils.formatDist(active.dist) + ")" : "") + active.getDestAddr().placeName);
		} else {
			tx_start.setText("");
		}
		tx_unread.setVisibility(active.unReadNum > 0 ? View.VISIBLE : View.GONE);
		// Counts above 99 are capped for width, e.g. 150 shows "99+" and 7 shows "7".
		tx_unread.setText(active.unReadNum > 99 ? "99+" : active.unReadNum + "");
		if (active.getMyState() != null) {
			tx_statu.setText(active.getMyState());
			tx_statu2.setText(active.getActiveState());
			tx_statu.setVisibility(View.VISIBLE);
			tx_statu2.setVisibility(View.VISIBLE);
		} else {
			tx_statu.setVisibility(View.GONE);
			tx_statu2.setVisibility(View.GONE);
		}
		String[] tags = mActive.getTags();
		// Hide every tag slot first so a reused row does not keep tags from an earlier item.
		for (TextView v : tagViews) {
			v.setVisibility(View.GONE);
		}
		if (tags != null && tags.length > 0) {
			// At most four tags are shown. An empty tag leaves its slot hidden, so later tags keep
			// their positions.
			for (int i = 0; i < tagViews.length && i < tags.length; i++) {
				if(!TextUtils.isEmpty(tags[i])){
					tagViews[i].setText(tags[i]);
					tagViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
		if (maskMode) {
			chk_active.setVisibility(VISIBLE);
			// Checked means the item is not masked.
			chk_active.setChecked(!active.isMask());
		} else {
			chk_active.setVisibility(GONE);
		}
		FiledImgLoader.FiledImager img = new FiledImgLoader.FiledImager(active, ic_active,listener);
		img.getImager().setStubId(R.drawable.ic_active_pre);
		imgLoader.loadImage(img);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.chk_active:
				// keep the current state; the mask change is applied through the bus
				chk_active.setChecked(mActive.isMask());
				// The flag sent is the inverse of the current mask state, so the receiver gets the
				// requested new state.
				MessageBus.getBusFactory().send(GlobalConstant.MSG_MASK_ACTIVE, mActive.getId(), mActive.isMask() ? 0 : 1);

				break;
		}
	}
}
