/*
 * Checks that RadarView, after one draw, places a user about 3 km north of the viewer well above
 * the centre of a 600x1200 view. The two positions differ only in latitude, so the expected offset
 * is purely vertical.
 */
package com.pelbevik.tbulu.navgroup.ui.widget.radar;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadarViewTest {

    /**
     * Builds a user with the given id and latitude at a fixed longitude of 121.47, so two such
     * users differ only north to south.
     */
    private static User at(long id, float latitude) {
        User user = new User();
        user.setId(id);
        user.uPos = new UserPos(id);
        user.uPos.latitude = latitude;
        user.uPos.longitude = 121.47f;
        return user;
    }

    /** A user 3 km north is drawn well above the centre, not on it. */
    @Test
    public void firstScaleFitsTheFarthestUser() {
        RadarView radar = new RadarView(RuntimeEnvironment.getApplication());
        radar.setVisibility(View.VISIBLE);
        radar.layout(0, 0, 600, 1200);
        // 31.257 minus 31.23 is 0.027 degrees of latitude, which is about 3 km at roughly 111 km
        // per degree.
        User other = at(2, 31.257f);
        radar.setDatas(Arrays.asList(other));
        radar.myInfoChanged(at(1, 31.23f));
        radar.draw(new Canvas(Bitmap.createBitmap(600, 1200, Bitmap.Config.ARGB_8888)));
        Rect rect = radar.getUserRect(other).rect;
        // The view's centre row is 600, and the user's rect must sit more than 400 px above it.
        // The message shows the rect when it does not.
        assertTrue("" + rect, rect.centerY() < 600 - 400);
    }
}
