/*
 * Shows a horizontal strip of user icons with names and reports which one was tapped.
 * onFinishInflate creates the list's adapter, the pop-out animation and a detached template item
 * view. bindData fills the adapter, sizes the list with adjustWidth, then animates the view in and
 * shows it. A tap hides the view and hands the chosen Role to the listener set through
 * setOnUserSelectListener. bindData and destroy depend on onFinishInflate having run, because the
 * adapter is created there.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.model.role.Role;
import com.pelbevik.tbulu.navgroup.ui.activity.im.adapter.UserIconAdapter;

import java.util.List;

public class MapMutilUserView extends RelativeLayout implements AdapterView.OnItemClickListener{
	
    private OnUserSelectListener mListener;
	private Animation popOutAnim;
	private HorizontalListView hListView;
	private UserIconAdapter mListAdaper;
	/**
	 * Template item inflated once and never attached; it is used only to measure the width of a
	 * single icon cell.
	 */
	private View itemView ;
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	hListView = (HorizontalListView) findViewById(R.id.hListView);
    	mListAdaper = new UserIconAdapter(getContext() , hListView);
    	hListView.setAdapter(mListAdaper);
    	mListAdaper.setNameShow(true);
    	hListView.setOnItemClickListener(this);
    	popOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
    	// Inflated with a null parent, so it is not added to this layout and exists only for
    	// measuring.
    	itemView = inflate(getContext(), R.layout.view_user_icons, null);
    }
    /**
     * Releases the adapter created in onFinishInflate; calling this before inflation dereferences
     * a null adapter.
     */
    public void destroy(){
    	mListAdaper.destory();
    }
	
	public MapMutilUserView(Context context) {
		super(context);
	}
	
	public MapMutilUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set, taps are ignored and the strip stays visible.
		if(mListener!=null){
			// Hides the strip before notifying, so the listener can show it again through
			// bindData.
			setVisibility(View.GONE);
			mListener.onUserSelect((Role)parent.getItemAtPosition(position));
		}
	}

	public void bindData(List<Role> userList) {
		mListAdaper.setList(userList);
		// Sizing runs after setList so that getCount reflects the new list.
		adjustWidth(hListView);
		startAnimation(popOutAnim);
		setVisibility(View.VISIBLE);
	}
	
	
	public void setOnUserSelectListener(OnUserSelectListener listener){
		mListener = listener;
	}
	
	/**
	 * 根据适配器内容动态调整Listview的宽度
	 * @param pListView
	 */
	public void adjustWidth(AdapterView<ListAdapter> pListView) {
		ListAdapter mListAdapter =  pListView.getAdapter();
        // Without an adapter, the layout parameters are left untouched.
        if (mListAdapter == null) {
            return;
        }
        int totalWidth = 0;
        // Every item is assumed to be as wide as the template; e.g. a 60 px cell with 5 users
        // gives 300 px.
        View listItem = itemView;
        listItem.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            totalWidth += listItem.getMeasuredWidth();
        }
        // Caps the width at 80% of the value from MainApplication.getContext().getWidth(); e.g.
        // 1080 gives 864, so 20 cells of 60 px (1200) are held to 864.
        int maxWidth = (int) (MainApplication.getContext().getWidth() * 0.8f);
        if(totalWidth > maxWidth){
        	totalWidth = maxWidth;
        }
        ViewGroup.LayoutParams params = pListView.getLayoutParams();
        params.width = totalWidth;
        pListView.setLayoutParams(params);
    }
	
	public interface OnUserSelectListener{
		void onUserSelect(Role user);
	}
}
