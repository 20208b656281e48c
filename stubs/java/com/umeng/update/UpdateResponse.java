// Stand-in for the Umeng update SDK class com.umeng.update.UpdateResponse: what an update check
// found.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
    public String size;
}
