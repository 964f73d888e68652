/*
 * Gson wrapper for the JSON object whose info key carries the AppInfo settings.
 */
package com.sollania.vpnsun.models.app;

import com.google.gson.annotations.SerializedName;

public class AppModel {

    @SerializedName("info")
    public AppInfo mInfo;


    public AppInfo getInfo() {
        return mInfo;
    }

    public void setInfo(AppInfo info) {
        mInfo = info;
    }

}
