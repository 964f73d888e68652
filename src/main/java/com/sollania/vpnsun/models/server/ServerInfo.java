/*
 * Gson-mapped holder for one server entry: the JSON keys ip, port and config fill the three public
 * string fields, which plain getters and setters also read and write.
 */
package com.sollania.vpnsun.models.server;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {
    /**
     * The fields are public, so callers may skip the accessors; Gson fills them through these key
     * names.
     */
    @SerializedName("ip")
    public String mIp;
    @SerializedName("port")
    public String mPort;
    @SerializedName("config")
    public String mConfig;

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public String getPort() {
        return mPort;
    }

    public void setPort(String port) {
        this.mPort = port;
    }

    public String getConfig() {
        return mConfig;
    }

    public void setConfig(String config) {
        this.mConfig = config;
    }
}
