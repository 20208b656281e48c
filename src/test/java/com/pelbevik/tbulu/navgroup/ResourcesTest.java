/*
 * Loads a layout, a string, a string array and a drawable through the generated R, then checks two
 * R constants against fixed values.
 */
package com.pelbevik.tbulu.navgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The aapt-made resources load through the generated R, with the given R values kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesAndValuesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // The inflated login layout must contain btn_forget_pwd as a Button.
        View login = LayoutInflater.from(context).inflate(R.layout.activity_login, null);
        assertTrue(login.findViewById(R.id.btn_forget_pwd) instanceof Button);
        assertEquals("确定", context.getString(R.string.button_ok));
        // sex_type must resolve to exactly two entries.
        assertEquals(2, context.getResources().getStringArray(R.array.sex_type).length);
        // A positive intrinsic width shows the launcher icon decoded into a real drawable.
        assertTrue(context.getResources().getDrawable(R.drawable.ic_launcher).getIntrinsicWidth() > 0);
        // values given by the first commit's R stay pinned
        assertEquals(0x7f030021, R.layout.activity_login);
        assertEquals(0x7f0b013b, R.id.btn_forget_pwd);
    }
}
