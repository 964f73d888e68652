/*
 * Gson wrapper whose JSON key info holds a nested ServerInfo; it is the response type of getServer
 * in ApiInterface.
 */
package com.sollania.vpnsun.models.server;

import com.google.gson.annotations.SerializedName;

public class ServerModel {
    @SerializedName("info")
    public ServerInfo mInfo;

    public ServerInfo getInfo() {
        return mInfo;
    }

    public void setInfo(ServerInfo info) {
        this.mInfo = info;
    }
}
