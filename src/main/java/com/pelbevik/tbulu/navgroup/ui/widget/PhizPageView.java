/*
 * Holds one page of an emoticon grid. init must be called after inflation, since it uses the
 * gridView found in onFinishInflate. It must also come before setList, which feeds the adapter
 * that init creates. The adapter is torn down when the window becomes GONE.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.PhizAdapter;

import java.util.List;

public class PhizPageView extends LinearLayout{

	private GridView gridView;
	private PhizAdapter listAdpater;
	
	public PhizPageView(Context context) {
		this(context,null);
	}
	
	public PhizPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(AdapterView.OnItemClickListener listener){
		// The adapter receives the grid itself as well as the context.
		listAdpater = new PhizAdapter(getContext(), gridView);
		gridView.setAdapter(listAdpater);
		gridView.setOnItemClickListener(listener);
	}
	
	
	/**
	 * from picks the column width: 0, 1 and 2 use the s, m and p dimensions, each plus 8 dp, so
	 * density 2 adds 16 px. Any other value keeps the current width. Long clicks are wired only
	 * for from 1 and cleared otherwise.
	 */
	public void setList(int from,List<Phiz> list,AdapterView.OnItemLongClickListener listener){
		if(from==0){
			gridView.setColumnWidth((int) (MainApplication.getContext().getDensity()*8+getResources().getDimension(R.dimen.phiz_s_colwidth)));
		}else if(from==2){
			gridView.setColumnWidth((int) (MainApplication.getContext().getDensity()*8+getResources().getDimension(R.dimen.phiz_p_colwidth)));
		}else if(from==1){
			gridView.setColumnWidth((int) (MainApplication.getContext().getDensity()*8+getResources().getDimension(R.dimen.phiz_m_colwidth)));
		}
		listAdpater.setList(list);
		
		if(from==1){
			gridView.setOnItemLongClickListener(listener);
		}else{
			gridView.setOnItemLongClickListener(null);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (GridView) findViewById(R.id.gridView);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility==View.GONE){
			listAdpater.destory();
			Logger.d("-->onWindowVisibilityChanged");
		}
	}
	
}
