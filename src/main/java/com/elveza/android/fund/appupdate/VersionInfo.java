/*
 * Plain holder for the data that fetchVersionInfo returns; UpdateCheckRunnable reads its name,
 * code and downloadUrl.
 */
package com.elveza.android.fund.appupdate;

class VersionInfo {
    final AppInfo updater;
    String versionName;
    int versionCode;
    int flag;
    String downloadUrl;
    String title;
    String packageName;

    VersionInfo(AppInfo updater) {
        this.updater = updater;
    }
}
