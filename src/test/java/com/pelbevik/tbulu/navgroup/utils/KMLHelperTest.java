/*
 * Checks a round trip through KMLHelper. Two points with latitude, longitude and altitude are
 * saved under a name with Chinese text and an ampersand. They are read back with getTrack, and the
 * name with getName. A plain text file with a .kml name must give a null name.
 */
package com.pelbevik.tbulu.navgroup.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelbevik.tbulu.navgroup.business.model.common.Track;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KMLHelperTest {
    /**
     * The rule gives each run a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A saved track reads back with its name and points in order; a file that isn't KML has no track name. */
    @Test
    public void trackWrittenAsKmlReadsBack() throws Exception {
        List<UserPos> poses = new ArrayList<UserPos>();
        // Each row holds latitude, longitude and altitude in that order, and the loop below copies
        // each row into a UserPos.
        float[][] pts = { { 39.9042f, 116.4074f, 44f }, { 39.9100f, 116.4200f, 52.5f } };
        for (float[] p : pts) {
            UserPos one = new UserPos();
            one.latitude = p[0];
            one.longitude = p[1];
            one.altitude = p[2];
            poses.add(one);
        }
        // The kml subfolder does not exist yet, so the save has to succeed there. The & in the
        // name has to survive writing and reading the XML.
        File kml = new File(tmp.getRoot(), "kml/香山 & 北海.kml");
        assertEquals(true, KMLHelper.saveTrackFile(kml, "香山 & 北海", poses));

        Track track = KMLHelper.getTrack(kml.getAbsolutePath());
        assertEquals("香山 & 北海", track.name);
        assertEquals(2, track.nodes.size());
        for (int i = 0; i < 2; i++) {
            // Coordinates are compared within 1e-5 and altitude within 1e-3, which allows for
            // float rounding through the file's text form.
            assertEquals(pts[i][0], track.nodes.get(i).latitude, 1e-5);
            assertEquals(pts[i][1], track.nodes.get(i).longitude, 1e-5);
            assertEquals(pts[i][2], track.nodes.get(i).altitude, 1e-3);
        }
        assertEquals("香山 & 北海", KMLHelper.getName(kml.getAbsolutePath()));

        File text = tmp.newFile("note.kml");
        FileUtil.writeFile(text, "not a track");
        // The file holds plain text, not KML, so it has no track name to give.
        assertNull(KMLHelper.getName(text.getAbsolutePath()));
    }
}
