// Stand-in for the Android-PullToRefresh library class
// com.handmark.pulltorefresh.library.PullToRefreshScrollView: pull-to-refresh around a
// ScrollView (id "scrollview" when the app defines one); children declared inside the wrapper
// in XML go into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scroll = new ScrollView(context, attrs);
        int id = context.getResources().getIdentifier("scrollview", "id", context.getPackageName());
        scroll.setId(id != 0 ? id : NO_ID);
        return scroll;
    }

    /** Children inflated from XML go into the ScrollView, once it exists. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView == null) {
            super.addView(child, index, params);
        } else {
            mRefreshableView.addView(child, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        return child == null || mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
    }
}
