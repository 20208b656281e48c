/*
 * Checks that LogcatView passes Logger output to its console text view only while the view is
 * attached to a window. A Console subclass takes the place of the tvConsole child. It runs posted
 * work at once and records the text it is given, so no looper needs idling. The test attaches,
 * detaches and reattaches the view around three Logger.d calls, then checks which lines arrived.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LogcatViewTest {

    /** Keeps the lines the view hands to its console, at once. */
    static class Console extends TextView {
        final StringBuilder lines = new StringBuilder();

        Console(Context context) {
            super(context);
        }

        /**
         * Running the action at once makes the append happen inside the Logger.d call, so the
         * lines can be checked right after it without waiting.
         */
        @Override
        public boolean post(Runnable action) {
            action.run();
            return true;
        }

        @Override
        public void append(CharSequence text, int start, int end) {
            lines.append(text.subSequence(start, end));
        }
    }

    /** A detached console gets no more log lines; attached again, it gets them again. */
    @Test
    public void detachedViewStopsReceivingLines() {
        MainApplication.getContext().initApp();
        Activity activity = Robolectric.setupActivity(Activity.class);
        LogcatView view = new LogcatView(activity, null);
        Console console = new Console(activity);
        console.setId(R.id.tvConsole);
        view.addView(console);
        // onFinishInflate is called by hand because the view is built in code rather than
        // inflated. The console is added before this call so the view can find it by its id.
        view.onFinishInflate();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        Logger.d("line one");
        root.removeView(view);
        Logger.d("line two");
        root.addView(view);
        Logger.d("line three");
        String lines = console.lines.toString();
        // The three results are joined into one string so that a failure shows all three at once.
        assertEquals("true false true", lines.contains("line one") + " " + lines.contains("line two") + " " + lines.contains("line three"));
    }
}
