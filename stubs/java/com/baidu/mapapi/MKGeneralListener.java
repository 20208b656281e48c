// Stand-in for the Baidu map SDK interface com.baidu.mapapi.MKGeneralListener (engine events
// handed to BMapManager.init).
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
