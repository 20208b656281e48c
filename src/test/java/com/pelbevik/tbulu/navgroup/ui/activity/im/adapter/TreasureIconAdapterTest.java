/*
 * Checks that a TreasureIconAdapter row shows the creator's avatar as its icon and hides the name
 * after setNameShow(false).
 */
package com.pelbevik.tbulu.navgroup.ui.activity.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TreasureIconAdapterTest {

    /** A row of the map's treasure picker shows its creator's avatar as the icon, and the name only when names are shown. */
    @Test
    public void rowShowsTheCreatorsAvatarAndHidesTheNameWhenAsked() {
        // The adapter relies on the started app, so initApp runs first.
        MainApplication.getContext().initApp();
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        TreasureIconAdapter adapter = new TreasureIconAdapter(context, list);
        CrazyTreasureSimpleInfo treasure = new CrazyTreasureSimpleInfo();
        treasure.id = 7L;
        treasure.name = "Bob的宝箱";
        treasure.createrSimpleUserInfo = new SimpleUserInfo();
        treasure.createrSimpleUserInfo.userId = 20002L;
        treasure.createrSimpleUserInfo.nickName = "bob";
        treasure.createrSimpleUserInfo.picId = 0L; // no picture: the default avatar
        treasure.createrSimpleUserInfo.gender = 1;
        adapter.setUser(Arrays.asList(treasure));

        // With no view to reuse, getView builds a new row for the one treasure.
        View row = adapter.getView(0, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.ic_treasure)).getDrawable());
        adapter.setNameShow(false);
        // The first row is passed back in as the view to reuse, so the name's visibility must be
        // set on reuse as well as on creation.
        assertEquals(View.GONE, adapter.getView(0, row, list).findViewById(R.id.tx_name).getVisibility());
        // destory is called so the adapter is torn down at the end of the test.
        adapter.destory();
    }
}
