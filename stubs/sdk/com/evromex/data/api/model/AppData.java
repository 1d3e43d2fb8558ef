// Stand-in for the evromex data-gathering SDK's AppData (com.evromex.data.api.model), not served
// here.
package com.evromex.data.api.model;

/**
 * One installed app: package, version name and code, and its label.
 */
public class AppData {
    private String packageName;
    private String versionName;
    private String versionCode;
    private String appName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
