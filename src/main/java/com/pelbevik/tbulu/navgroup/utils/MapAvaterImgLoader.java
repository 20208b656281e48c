/*
 * Loads role avatars for map markers. loadImage builds a FiledImager sized to a shared maximum and
 * passes this loader as its listener. onPreFinish reshapes each bitmap through
 * RoleImageView.getMapBitmap, using a sex flag taken from the renders, and onFinish forwards the
 * result to both renders.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.widget.RoleImageView;

public class MapAvaterImgLoader extends FiledImgLoader implements
		ListViewImgLoder.OnLoadFinishedListener, ListViewImgLoder.OnPreFinishListener {
	private MapAvaterRender mainRender;
	private MapAvaterRender subRender;

	public void setMainRender(MapAvaterRender mainRender) {
		this.mainRender = mainRender;
	}

	public void setSubRender(MapAvaterRender subRender) {
		this.subRender = subRender;
	}

	public static interface MapAvaterRender {
		public Boolean isSex(long indexId);

		public void onFinish(long indexId, Bitmap bmp);
	}

	private static int roleMaxSize;

	public MapAvaterImgLoader(View view) {
		super(view);
		// roleMaxSize is static, so it is read once from the first view's resources and reused by
		// every later instance; 0 means it has not been read yet.
		if (roleMaxSize == 0)
			roleMaxSize = view
					.getContext()
					.getResources()
					.getDimensionPixelSize(R.dimen.map_avater_img_rolemaxsize);
	}

	public boolean loadImage(Role item, ImageView iv) {
		if (item == null)
			return false;
		FiledImager imager = new FiledImager(item, iv, roleMaxSize,
				MapAvaterImgLoader.this);
		imager.getImager()
				.setIndexId(item.getId())
				.setOnPreFinishedListener(MapAvaterImgLoader.this)
				.setStubId(
						item.isSex() ? R.drawable.ic_map_men
								: R.drawable.ic_map_women);
		return loadImage(imager);
	}

	@Override
	public Bitmap onPreFinish(long indexId, Bitmap srcBmp) {
		Boolean b = null;
		if (mainRender != null)
			b = mainRender.isSex(indexId);
		// The sub render is asked only when the main render is absent or returns null. If neither
		// answers, false is used.
		if (b == null && subRender != null)
			b = subRender.isSex(indexId);
		return RoleImageView.getMapBitmap(srcBmp, b != null ? b : false);
	}

	@Override
	public void onFinish(long indexId, Bitmap bmp) {
		// Every finished bitmap goes to both renders, main first.
		if (mainRender != null)
			mainRender.onFinish(indexId, bmp);
		if (subRender != null)
			subRender.onFinish(indexId, bmp);
	}

}
