// Stand-in for Umeng's UpdateResponse (com.umeng.update): the details of an available update (none here).
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
