// Stand-in for the Baidu map SDK 1.x class com.baidu.mapapi.MKAddrInfo: an address found for a
// point.
package com.baidu.mapapi;

public class MKAddrInfo {
    public int type;
    public String strAddr;
    public GeoPoint geoPt;
}
