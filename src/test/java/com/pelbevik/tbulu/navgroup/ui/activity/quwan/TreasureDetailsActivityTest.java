package com.pelbevik.tbulu.navgroup.ui.activity.quwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelbevik.android.entity.input.CrazyTreasureInfo;
import com.pelbevik.android.entity.input.OpenCrazyTreasureResult;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManagerTest;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The treasure details screen as the hunt's open result reaches it (startActivity with the result). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TreasureDetailsActivityTest {

    /** A logged-in account (offline login of a saved one), as the screen requires. */
    @Before
    public void login() throws Exception {
        LocalAccountManagerTest.saveAccountWithoutNetwork();
        LocalAccountManagerTest.login("pw");
    }

    private static ActivityController<TreasureDetailsActivity> open(String picIds) {
        OpenCrazyTreasureResult result = new OpenCrazyTreasureResult();
        result.crazyTreasureInfo = new CrazyTreasureInfo();
        result.crazyTreasureInfo.id = 7L;
        result.crazyTreasureInfo.name = "Bob的宝箱";
        result.crazyTreasureInfo.picIds = picIds;
        Activity caller = Robolectric.setupActivity(Activity.class);
        TreasureDetailsActivity.startActivity(caller, result);
        return Robolectric.buildActivity(TreasureDetailsActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** A treasure without pictures (no picIds) opens with every picture slot hidden. */
    @Test
    public void treasureWithoutPicturesOpens() {
        TreasureDetailsActivity activity = open(null).get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_00).getVisibility());
        assertEquals("Bob的宝箱", ((TitleBar) activity.findViewById(R.id.titleBar)).getTitleText());
    }

    /** Rotated (recreated for the configuration change), the screen shows the same treasure again. */
    @Test
    public void rotationKeepsTheTreasure() {
        ActivityController<TreasureDetailsActivity> c = open("1");
        ShadowToast.reset();
        c.recreate();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Bob的宝箱", ((TitleBar) c.get().findViewById(R.id.titleBar)).getTitleText());
    }
}
