// Stand-in for the Android-PullToRefresh library class
// com.handmark.pulltorefresh.library.PullToRefreshGridView: pull-to-refresh around a GridView
// (the wrapper's XML attributes, such as numColumns, go to the grid; id "gridview" when the app
// defines one).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        int id = context.getResources().getIdentifier("gridview", "id", context.getPackageName());
        grid.setId(id != 0 ? id : NO_ID);
        return grid;
    }
}
