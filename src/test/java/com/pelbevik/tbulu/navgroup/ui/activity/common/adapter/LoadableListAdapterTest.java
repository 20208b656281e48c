/*
 * Drives LoadableListAdapter's paging the way a list screen does: a DefaultRefreshListener asks
 * for pages through onLoad, and the adapter's loadData, onError and setList report the results
 * back. requested records each page asked for, so the page sequence can be checked after a run of
 * pulls.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.ui.widget.MyListLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Paging and refresh as the list screens drive them (DefaultRefreshListener + loadData/onError). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadableListAdapterTest {

    /**
     * Every page number passed to onLoad, in order.
     */
    private final List<Short> requested = new ArrayList<Short>();

    private LoadableListAdapter<String> newAdapter(Context context, MyListLoadingView footer) {
        // getView builds a plain TextView from the item, so rows need no layout.
        return new LoadableListAdapter<String>(context, new ListView(context), footer, null, true) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(mContext);
                tv.setText(getItem(position));
                return tv;
            }
        };
    }

    @Test
    public void pagesForwardRetriesAfterErrorStopsAtEmptyPageAndRefreshes() {
        Context context = RuntimeEnvironment.getApplication();
        MyListLoadingView footer = new MyListLoadingView(context);
        LoadableListAdapter<String> adapter = newAdapter(context, footer);
        // An inner-class listener is bound to this adapter and reads its loading state.
        LoadableListAdapter<String>.DefaultRefreshListener pull = adapter.new DefaultRefreshListener() {
            @Override
            protected void onLoad(short page) {
                requested.add(page);
            }
        };

        // reset asks for page 1.
        pull.reset();
        pull.onPullUpToRefresh(); // ignored while page 1 is loading
        adapter.loadData(Arrays.asList("a", "b"));
        pull.onPullUpToRefresh();
        adapter.onError(); // page 2 failed: the next pull asks for page 2 again
        pull.onPullUpToRefresh();
        adapter.loadData(Arrays.asList("c"));
        pull.onPullUpToRefresh();
        adapter.loadData(Collections.<String>emptyList()); // page 3 empty: no more pages
        pull.onPullUpToRefresh();
        // Trace: reset asks for 1; the first pull is ignored while loading; after a,b the pull
        // asks for 2; onError keeps 2, so the next pull asks for 2 again; after c it asks for 3;
        // the empty page ends paging, so the last pull asks for nothing.
        assertEquals(Arrays.asList((short) 1, (short) 2, (short) 2, (short) 3), requested);
        // Items a, b and c; the failed and the empty pages add nothing.
        assertEquals(3, adapter.getCount());
        assertFalse(pull.isLoading());

        // reset(true) clears the list and asks for page 1 again.
        pull.reset(true); // pull-down refresh starts over from page 1 on an empty list
        assertEquals(0, adapter.getCount());
        assertEquals(Short.valueOf((short) 1), requested.get(requested.size() - 1));
        // setList also ends the pending load, so the next pull can go on to page 2.
        adapter.setList(Arrays.asList("x"));
        assertFalse(pull.isLoading());
        pull.onPullUpToRefresh();
        assertEquals(Short.valueOf((short) 2), requested.get(requested.size() - 1));
    }

    @Test
    public void emptyFirstPageShowsTheNoDataText() {
        Context context = RuntimeEnvironment.getApplication();
        MyListLoadingView footer = new MyListLoadingView(context);
        LoadableListAdapter<String> adapter = newAdapter(context, footer);
        adapter.new DefaultRefreshListener() {
            @Override
            protected void onLoad(short page) {
            }
        }.reset();
        // A null first page is handled as empty; the footer shows and gives the no-data text.
        adapter.loadData(null);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("暂无数据", footer.getText());
    }
}
