/*
 * Checks that binding a second action to a MapActionView while the first is running notifies only
 * the first action's DelayNexter, with cancel set to true. Each bindData call gets its own
 * recorder, and all of them log into one shared list. That list shows which sequencer was told and
 * with what flag.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.business.logical.common.TimerManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActionType;
import com.pelbevik.tbulu.navgroup.utils.FiledImgLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapActionViewTest {

    /**
     * Builds a DelayNexter that appends "name:cancel" to calls; the old action's recorder, when
     * cancelled, adds "old:true".
     */
    private static TimerManager.DelayNexter recorder(final List<String> calls, final String name) {
        return new TimerManager.DelayNexter() {
            @Override
            public void delayNext(boolean cancel) {
                calls.add(name + ":" + cancel);
            }
        };
    }

    /** A new action cut in on a running one tells the running one's sequencer, and leaves the new one running. */
    @Test
    public void newActionInterruptsTheRunningOne() {
        Context context = RuntimeEnvironment.getApplication();
        MapView map = new MapView(context);
        RoleImageView icon = new RoleImageView(context, null);
        icon.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        MapActionView view = new MapActionView(map, new FiledImgLoader(map), icon);
        // GeoPoint takes integer micro-degrees, so 31230000 and 121470000 stand for 31.23 and
        // 121.47 degrees.
        GeoPoint gp = new GeoPoint(31230000, 121470000);
        List<String> calls = new ArrayList<String>();
        view.bindData(map, false, ActionType.KISS, gp, null, recorder(calls, "old"));
        view.bindData(map, false, ActionType.DAODAN, gp, null, recorder(calls, "new"));
        // Only "old:true" is expected, because the new action's recorder stays silent while that
        // action keeps running.
        assertEquals("[old:true]", calls.toString());
    }
}
