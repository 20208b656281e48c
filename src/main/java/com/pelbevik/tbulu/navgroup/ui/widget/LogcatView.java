/*
 * Debug console that shows the logger's file log on inflation and then appends each new log line
 * as Logger reports it. The debug flag is static, so setDebug on any instance sets it for all and
 * isDebuging reads it without an instance, while visibility changes only on the instance called.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.logs.Logger;

public class LogcatView extends LinearLayout implements Logger.OnLogAppender {
    private static boolean debug = false;

    public static boolean isDebuging() {
        return debug;
    }

    private TextView tvConsole;

    public LogcatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvConsole = (TextView) findViewById(R.id.tvConsole);
        // The stored file log is shown first, then live lines arrive through the appender.
        tvConsole.append(Logger.readFileLog());
        Logger.addOnLogAppender(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again when the view comes back after a detach.
        Logger.addOnLogAppender(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The logger is static, so it would keep this view and its screen alive.
        Logger.removeOnLogAppender(this);
        super.onDetachedFromWindow();
    }

    public void setDebug(boolean d) {
        debug = d;
        if (debug)
            this.setVisibility(VISIBLE);
        else
            this.setVisibility(GONE);
    }

    public boolean isDebug() {
        return debug;
    }

    public void setNoFLogBuf() {
        Logger.setNoFLogBuf();
    }

    @Override
    public void onLogAppend(final String log) {
        // Logs may arrive on any thread, so each append is posted to run on the view's UI thread.
        tvConsole.post(new Runnable() {
            @Override
            public void run() {
                tvConsole.append(log);
            }
        });
    }
}
