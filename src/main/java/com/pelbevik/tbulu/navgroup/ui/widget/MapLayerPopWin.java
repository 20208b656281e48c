/*
 * A popup listing four map layer modes: radar, globe, map and terrain. Each mode is a text label
 * paired with an icon. A click highlights the chosen mode, resets the other three and then passes
 * the clicked label to the caller's listener, which can tell the modes apart by view id. The popup
 * opens with map mode selected.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

/**  
 * 地图图层选择
 */
public class MapLayerPopWin extends PopupWindow implements
		View.OnClickListener{
	
	/**
	 * These four labels are the only views wired to onClick. Each icon below pairs with the label
	 * of the same name.
	 */
	private TextView radar_mode, globa_mode, map_mode, terrain_mode;
	private ImageView radar_mode_icon, globa_mode_icon, map_mode_icon, terrain_mode_icon;
	private View.OnClickListener clickListener;

	public MapLayerPopWin(Context context, View.OnClickListener listner) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_maplayer,
				null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.clickListener = listner;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
		setTouchable(true);
		setFocusable(true);
		// Being focusable and outside-touchable, the popup closes when the user taps outside it.
		setOutsideTouchable(true);
		initViews();
	}

	private void initViews() {
		View view = getContentView();
		radar_mode = (TextView) view.findViewById(R.id.radar_mode);
		globa_mode = (TextView) view.findViewById(R.id.globa_mode);
		map_mode = (TextView) view.findViewById(R.id.map_mode);
		terrain_mode = (TextView) view.findViewById(R.id.terrain_mode);
		
		radar_mode_icon = (ImageView) view.findViewById(R.id.radar_mode_icon);
		globa_mode_icon = (ImageView) view.findViewById(R.id.globa_mode_icon);
		map_mode_icon = (ImageView) view.findViewById(R.id.map_mode_icon);
		terrain_mode_icon = (ImageView) view.findViewById(R.id.terrain_mode_icon);
		
		globa_mode.setOnClickListener(this);
		map_mode.setOnClickListener(this);
		terrain_mode.setOnClickListener(this);
		radar_mode.setOnClickListener(this);
		
		// Only the map row is set at start. The other icons keep whatever backgrounds the layout
		// gives them until the first click.
		map_mode_icon.setBackgroundResource(R.drawable.ic_map_pressed);
		map_mode.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Each row compares v to its own label by identity, so exactly one row takes its pressed
		// icon when v is one of the four labels.
		radar_mode_icon.setBackgroundResource(v == radar_mode ? R.drawable.ic_rader_pressed : R.drawable.ic_rader_normal);
		globa_mode_icon.setBackgroundResource(v == globa_mode ? R.drawable.ic_globe_pressed : R.drawable.ic_globe_normal);
		map_mode_icon.setBackgroundResource(v == map_mode ? R.drawable.ic_map_pressed : R.drawable.ic_map_normal);
		terrain_mode_icon.setBackgroundResource(v == terrain_mode ? R.drawable.ic_terrain_pressed : R.drawable.ic_terrain_normal);
		
		// Selection state is kept in step with the icons, so only the clicked label ends up
		// selected.
		radar_mode.setSelected(v == radar_mode);
		globa_mode.setSelected(v == globa_mode);
		map_mode.setSelected(v == map_mode);
		terrain_mode.setSelected(v == terrain_mode);
		// The caller is told only after this popup's own state is updated. A null listener is
		// allowed.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}
