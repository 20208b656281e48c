// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MKOLUpdateElement: the state of
// one city's offline map download.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded. */
    public int ratio;
    public int status;
    /** Bytes on this device, and on the server. */
    public int size;
    public int serversize;
    public boolean update;
    public GeoPoint geoPt;
}
