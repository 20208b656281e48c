/*
 * Lets the user draw over the map and returns the combined image to the caller as a file Uri. The
 * three buttons show or hide the DrawView overlay, clear it, or ask the map for its current image.
 * When the EnhancedMapView passes a shot to onImgShot, the shot is merged with the overlay's cache
 * bitmap on a background thread and saved as a PNG temp file. On success the file Uri is set as
 * the RESULT_OK data and the activity finishes, so callers should launch it through
 * startActivityForResult.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.widget.DrawView;
import com.pelbevik.tbulu.navgroup.ui.widget.EnhancedMapView;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.Executable;
import com.pelbevik.tbulu.navgroup.utils.ImageUtil;
import com.pelbevik.tbulu.navgroup.utils.ThreadHelper;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

import java.io.File;

public class ImageMapActivity extends BaseMapActivity implements View.OnClickListener,EnhancedMapView.OnImgShotListener{


	private DrawView mDrawView;
	private TextView btn_start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_map);
		mDrawView=(DrawView) getViewById(R.id.draw_lay);
		 btn_start= (TextView) getViewById(R.id.btn_start);
		mapView.setBuiltInZoomControls(false);
		btn_start.setOnClickListener(this);
		getViewById(R.id.btn_redraw).setOnClickListener(this);
		getViewById(R.id.btn_suer).setOnClickListener(this);
		
		// Only an EnhancedMapView gets this activity as its shot listener; onImgShot is not
		// registered with any other map view type.
		if(mapView instanceof EnhancedMapView){
			EnhancedMapView map=(EnhancedMapView) mapView;
			map.setOnImgShotListener(this);
		}
	}

	@Override
	protected void setupTitleBar() {
		setTopFull(true);
		titleBar.setTitleBarBg(R.drawable.bg_map_app_style);
		titleBar.setTitle(R.string.title_activity_imgmap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startMyLocation();
		/** 显示自己位置 */
		showMyLocation(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_start:
		  // The start button toggles the overlay and swaps its label between the re-select text
		  // and the start-drawing text.
		  if(mDrawView.getVisibility()==View.GONE){
			  mDrawView.setVisibility(View.VISIBLE);
			  btn_start.setText("重新选取");
		  }else{
			  mDrawView.setVisibility(View.GONE);
			  btn_start.setText("开始涂鸦");
		  }
			break;
           case R.id.btn_redraw:
        	   mDrawView.redraw();
			break;
           case R.id.btn_suer:
        	   // Confirm first forces the overlay visible, then calls getCurrentMap on the map
        	   // view.
        	   if(mDrawView.getVisibility()==View.GONE){
     			  mDrawView.setVisibility(View.VISIBLE);
           	   }
        	   mapView.getCurrentMap();
   			break;
		default:
			break;
		}
	}

	@Override
	public void onImgShot(final Bitmap bmp) {
		// The temp path is resolved once and captured, so the save step and the result Intent
		// refer to the same file.
		final String imgFile=AppHelper.getTemImgFile().getAbsolutePath();
		
		ThreadHelper.executeWithCallback(new Executable<Boolean>() {
			@Override
			public Boolean execute() throws Exception {
				// The map shot is recycled right after merging and must not be used again; the
				// Boolean returned by saveImag reaches onSucceed.
				Bitmap bitmap = ImageUtil.overBitmap(bmp, mDrawView.getCacheBitmap());
				bmp.recycle();
				return ImageUtil.saveImag(imgFile, bitmap,
						true, Bitmap.CompressFormat.PNG);
			}
		}, new UINotifyListener<Boolean>(){
			@Override
			protected void onSucceed(Boolean result) {
				// A false save keeps the activity open and shows a failure toast instead of
				// returning a result.
				if(result){
					Intent data=new Intent();
					File file=new File(imgFile);
					data.setData(Uri.fromFile(file));
					setResult(Activity.RESULT_OK, data);
					finish();
				}else {
					showToastInfo("操作失败");
				}
			}
			@Override
			protected void onPostExecute() {
				dismissLoading();
			}
		});
		
		
	}

	public static void startActivityForResult(Activity context,int requestCode) {
		Intent it = new Intent(context, ImageMapActivity.class);
		context.startActivityForResult(it, requestCode);
	}

}
