/*
 * Checks BottomToolView.setColor when it is given an opaque red for the first button and 0 for the
 * second. The first button's text must turn red, while the second keeps the text colour it had
 * before the call.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomToolViewTest {

    /** An opaque colour (a negative int) is applied; 0 leaves its button as it was. */
    @Test
    public void opaqueColourIsApplied() {
        BottomToolView bar = (BottomToolView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_bottom_tool, null);
        TextView second = (TextView) bar.findViewById(R.id.tx_btn1);
        // This is read before the call, so the assertion shows that 0 leaves the second button's
        // colour as it was rather than setting it to transparent.
        int before = second.getCurrentTextColor();
        bar.setColor(0xffff0000, 0);
        assertEquals(0xffff0000, ((TextView) bar.findViewById(R.id.tx_btn0)).getCurrentTextColor());
        assertEquals(before, second.getCurrentTextColor());
    }
}
