/*
 * Builds a three-column grid of every image path the media store returns, newest first. The user
 * can toggle selections up to the number of slots the caller has left. The grid adapter reads
 * imgPaths and selected directly, so after each change in onItemClick a call to
 * notifyDataSetChanged rebinds the highlight of each visible cell. Thumbnails are decoded
 * synchronously while each cell is bound and are handed back through resultImgCall.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.quwan.imgselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: 列出手机里的图片, 可多选, 与已选的张数合计最多 9 张.
 * 传入 "picPathList" (已选张数), 确定后以 RESULT_OK 返回 "file" (所选图片路径列表).
 */
public class ImgFileListActivity extends TemplateActivity implements AdapterView.OnItemClickListener, ImgCallBack {

	private static final int MAX_PIC = 9;
	private List<String> imgPaths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * The slots still free, set once in onCreate; for example, 3 images already chosen leaves 6.
	 */
	private int maxCount;
	private GridView gridView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extra the caller counts as having none, so up to 9 images can be picked.
		maxCount = MAX_PIC - getIntent().getIntExtra("picPathList", 0);
		setContentView(0);
		// Paths are loaded before the adapter is created, so the first layout already has the full
		// count.
		loadImgPaths();
		gridView = new GridView(this);
		gridView.setId(R.id.gridview);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return imgPaths.size();
			}

			@Override
			public Object getItem(int position) {
				return imgPaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused; the image is cleared below so a reused cell does not
				// show the previous picture while binding.
				ImageView iv = convertView == null ? new ImageView(ImgFileListActivity.this) : (ImageView) convertView;
				// Cells are square at a third of the grid width; for example, 720 px gives 240 px.
				// Before the grid is laid out its width is 0, and 200 px is used instead.
				int side = parent.getWidth() / 3;
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side > 0 ? side : 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String path = imgPaths.get(position);
				iv.setTag(path);
				iv.setImageBitmap(null);
				// Selected images get a blue frame, visible through the 6 px padding; the others
				// get light gray.
				iv.setBackgroundColor(selected.contains(path) ? Color.rgb(0x2c, 0xca, 0xff) : Color.LTGRAY);
				iv.setPadding(6, 6, 6, 6);
				loadThumb(iv, path);
				return iv;
			}
		};
		gridView.setAdapter(adapter);
		addContentView(gridView);
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setTitle("选择图片");
		titleBar.setRightButtonVisible(true);
		titleBar.setRightButtonText("确定");
		titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onRightButtonClick() {
				Intent data = new Intent();
				// Only the paths picked on this screen are returned, not the ones the caller
				// already had.
				data.putStringArrayListExtra("file", selected);
				setResult(Activity.RESULT_OK, data);
				finish();
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	/** 从媒体库读出所有图片的路径, 新的在前 */
	private void loadImgPaths() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the file path, because it is the only column requested.
				imgPaths.add(cursor.getString(0));
			}
			// A null cursor leaves the list empty and the grid blank.
			cursor.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = imgPaths.get(position);
		// Tapping a selected image always unselects it, even when the limit has been reached.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() < maxCount) {
			selected.add(path);
		} else {
			// The message states the overall limit of 9, not the remaining maxCount.
			showToastInfo("最多选择" + MAX_PIC + "张图片");
		}
		adapter.notifyDataSetChanged();
	}

	/** 解码缩略图 (缩小采样), 经 ImgCallBack 交回 */
	private void loadThumb(ImageView iv, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels. If the
		// size cannot be read, the loop below does not run and sample stays 1.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least 200 px. For 3000 x 2000: sample
		// 2 gives 1500 x 1000, 4 gives 750 x 500 and 8 gives 375 x 250. Sample 16 would give 187 x
		// 125, so the result is 8.
		while (opts.outWidth / (sample * 2) >= 200 && opts.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		resultImgCall(iv, BitmapFactory.decodeFile(path, opts));
	}

	@Override
	public void resultImgCall(ImageView imageView, Bitmap bitmap) {
		// The bitmap is null when decoding fails; the cell then keeps its cleared image and
		// background.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
