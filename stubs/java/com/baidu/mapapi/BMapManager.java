// Stand-in for the Baidu map SDK class com.baidu.mapapi.BMapManager (the map engine handle).
// No engine runs here: it only remembers whether it was started.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private boolean initialized;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        initialized = true;
        return true;
    }

    public boolean start() {
        started = initialized;
        return started;
    }

    public boolean stop() {
        boolean was = started;
        started = false;
        return was;
    }

    public void destroy() {
        started = false;
        initialized = false;
    }

    public Context getContext() {
        return context;
    }
}
