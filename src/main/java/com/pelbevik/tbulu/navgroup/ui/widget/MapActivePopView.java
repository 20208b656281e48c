/*
 * Small map pop-up for one activity. bindData fills its name, time and avatar. The setVisibility
 * override replays a pop-out animation whenever the view is made visible. A tap opens the
 * activity's info screen and hides the pop-up.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveInfoActivity;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

public class MapActivePopView extends LinearLayout implements View.OnClickListener {

	private ImageView ic_active;
	private TextView tx_active_name, tx_active_time;
	private Active mActive;
	private Animation popOutAnim;
	
	public MapActivePopView(Context context) {
		super(context);
	}

	public MapActivePopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ic_active = (ImageView) findViewById(R.id.ic_active);
		tx_active_name = (TextView) findViewById(R.id.tx_active_name);
		tx_active_time = (TextView) findViewById(R.id.tx_active_time);
		setOnClickListener(this);
		popOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
		// The animation does not keep its final transform after it ends.
		popOutAnim.setFillAfter(false);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility==VISIBLE)
			startAnimation(popOutAnim);
	}
	
	public void bindData(Active active, FiledImgLoader imgLoader) {
		this.mActive = active;
		tx_active_name.setText(active.getDisplayName());
		tx_active_time.setText(active.getTimeStr2());
		// Avatar ids above zero load through the file loader, showing the placeholder while
		// loading; zero or negative ids get only the placeholder.
		if(active.getAvater()>0)
			imgLoader.loadImage(new FiledImgLoader.FiledImager(active.getAvater(), ic_active,
					getResources().getDimensionPixelSize(R.dimen.widget_map_active_pop_size), R.drawable.ic_active_pre));
		else
			ic_active.setImageResource(R.drawable.ic_active_pre);
	}

	@Override
	public void onClick(View v) {
		// Hiding with GONE skips the animation, which runs only on VISIBLE.
		ActiveInfoActivity.startActivity(getContext(), mActive);
		setVisibility(GONE);
	}

}
