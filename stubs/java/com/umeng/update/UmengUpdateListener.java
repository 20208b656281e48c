// Stand-in for the Umeng update SDK interface com.umeng.update.UmengUpdateListener: the result
// of an update check (UpdateStatus: 0 update, 1 none, 2 no wifi, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
