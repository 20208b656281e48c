package com.pelbevik.tbulu.navgroup.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelbevik.tbulu.navgroup.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadHelperTest {

    /** ThreadHelper runs the job off the main thread and hands its result, or its exception's message, to a UI listener on the main thread, then onPostExecute. */
    @Test
    public void threadHelperDeliversResultAndErrorToUiListener() throws Exception {
        final List<String> seen = new ArrayList<String>();
        ThreadHelper.executeWithCallback(new Executable<Integer>() {
            @Override
            public Integer execute() {
                return Looper.myLooper() == Looper.getMainLooper() ? -1 : 7;
            }
        }, new UINotifyListener<Integer>() {
            @Override
            protected void onSucceed(Integer v) {
                seen.add("ok " + v + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            protected void onPostExecute() {
                seen.add("post");
            }
        });
        ThreadHelper.executeWithCallback(new Executable<Integer>() {
            @Override
            public Integer execute() throws Exception {
                throw new Exception("boom");
            }
        }, new UINotifyListener<Integer>() {
            @Override
            protected void onError(Object e) {
                seen.add("error " + e);
            }
        });
        long deadline = System.currentTimeMillis() + 5000;
        while (seen.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, seen.size());
        assertEquals(true, seen.containsAll(Arrays.asList("ok 7 true", "post", "error boom")));
        assertEquals(seen.indexOf("ok 7 true") + 1, seen.indexOf("post"));
    }

    /** On first use the settings' version is stored with the defaults, so a switch turned off stays off when they load again (the next login). */
    @Test
    @Config(application = MainApplication.class)
    public void settingTurnedOffOnFirstUseStaysOffAtTheNextLoad() {
        MainApplication.getContext().initApp();
        MySetting setting = MySetting.getInstance();
        setting.loadMySetting(); // a login loads them
        setting.setIsGcVoiceOn(false);
        setting.loadMySetting();
        assertFalse(setting.isGcVoiceOn());
    }
}
