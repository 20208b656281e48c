// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption: how a
// LocationClient locates (GPS or not, interval, address wanted, coordinate type name).
package com.baidu.location;

/**
 * Only the GPS switch, scan span and address type are read by the stub LocationClient; the other
 * fields are copied and returned but change nothing there.
 */
public class LocationClientOption {
    public static final int GpsFirst = 1;
    public static final int NetWorkFirst = 2;

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType = "";
    private int priority = NetWorkFirst;
    private String prodName = "";
    private int timeOut = 12000;
    private boolean disableCache;
    private boolean locationNotify;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption o) {
        openGps = o.openGps;
        coorType = o.coorType;
        scanSpan = o.scanSpan;
        addrType = o.addrType;
        priority = o.priority;
        prodName = o.prodName;
        timeOut = o.timeOut;
        disableCache = o.disableCache;
        locationNotify = o.locationNotify;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** Name of the coordinate system ("gcj02", "bd09", "bd09ll"). */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Milliseconds between fixes; below 1000, one fix per start or requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** "all" asks for the address with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType == null ? "" : addrType;
    }

    public String getAddrType() {
        return addrType;
    }

    public void setIsNeedAddress(boolean need) {
        addrType = need ? "all" : "";
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void disableCache(boolean disable) {
        this.disableCache = disable;
    }

    public boolean isDisableCache() {
        return disableCache;
    }

    public void setLocationNotify(boolean notify) {
        this.locationNotify = notify;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }
}
