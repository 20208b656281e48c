/*
 * Fills one emoticon cell, choosing one of three ViewStub layouts by the item's kind. Delete and
 * system items use the system image, add items and the user's own images share the myself image,
 * and sprites show an image with a name. Each stub is inflated at most once per view, and its
 * child views are looked up again on every bind. Only the layout for the current kind is made
 * visible; the others are left as they are.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.utils.ListViewImgLoder;

public class PhizItemView extends RelativeLayout {

	private ImageView ic_myslef;
	private ImageView ic_sprite;
	private ImageView ic_system;

	private View ic_system_stab;
	private View ic_myslef_stab;
	private View ll_sprite_stab;
	private View ll_sprite;
	private TextView tv_sprite;

	public PhizItemView(Context context) {
		this(context, null);
	}

	public PhizItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void bindData(Phiz item, ListViewImgLoder imgLoder) {
		// 默认表情
		if (item.isDelOp() || item.isSystem()) {
			if (ic_system_stab == null) {
				ic_system_stab = ((ViewStub) findViewById(R.id.ic_system_stab)).inflate();
			}
			ic_system = (ImageView) ic_system_stab.findViewById(R.id.ic_system);
			ic_system.setVisibility(View.VISIBLE);
			ic_system.setImageResource(item.faceId);
		} else if (item.isAddOp()) {// 添加
			if (ic_myslef_stab == null) {
				ic_myslef_stab = ((ViewStub) findViewById(R.id.ic_myslef_stab)).inflate();
			}
			ic_myslef = (ImageView) ic_myslef_stab.findViewById(R.id.ic_myslef);
			ic_myslef.setVisibility(View.VISIBLE);
			ic_myslef.setImageResource(item.faceId);
		} else if (item.isMyself()) {

			if (ic_myslef_stab == null) {
				ic_myslef_stab = ((ViewStub) findViewById(R.id.ic_myslef_stab)).inflate();
			}
			ic_myslef = (ImageView) ic_myslef_stab.findViewById(R.id.ic_myslef);
			ic_myslef.setVisibility(View.VISIBLE);
			// The user's own images are loaded by name through the list loader at 60 dp in pixels,
			// with ic_pic as placeholder; for example, density 2 gives 120 px.
			imgLoder.loadImage(new ListViewImgLoder.Imager(item.name, ic_myslef, (int) (60 * MainApplication.getContext().getDensity()), R.drawable.ic_pic));
		} else if (item.isSprite()) {// 小精灵
			
			if (ll_sprite_stab == null) {
				ll_sprite_stab = ((ViewStub) findViewById(R.id.ll_sprite_stab)).inflate();
			}
			ll_sprite = ll_sprite_stab.findViewById(R.id.ll_sprite);
			ic_sprite = (ImageView) ll_sprite_stab.findViewById(R.id.ic_sprite);
			tv_sprite = (TextView) ll_sprite_stab.findViewById(R.id.tv_sprite);
			ll_sprite.setVisibility(View.VISIBLE);
			ic_sprite.setImageResource(item.faceId);
			// Concatenating with an empty string turns faceName into text, so a null name appears
			// as "null".
			tv_sprite.setText(item.faceName+"");
		}
	}
}
