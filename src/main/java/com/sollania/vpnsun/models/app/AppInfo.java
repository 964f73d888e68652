/*
 * Holds the app's server configuration as Gson reads it: each field maps to the JSON key named in
 * its SerializedName annotation, so the Java names can change freely while the keys must match the
 * server's. Keys missing from the JSON leave int fields at 0 and String fields null. The flags
 * such as is_active arrive as ints, while show_banner_in_proxy_activity is kept as a String; the
 * getters and setters only expose the public fields.
 */
package com.sollania.vpnsun.models.app;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("id")
    public int mId;
    @SerializedName("version")
    public int mVersion;
    @SerializedName("amount")
    public int mAmount;
    /**
     * Because the field is an int, Gson needs a numeric JSON value here; a true or false value
     * makes parsing fail.
     */
    @SerializedName("is_active")
    public int mIsActive;
    @SerializedName("is_premium")
    public int mIsPremium;
    @SerializedName("is_ads")
    public int mIsAds;
    @SerializedName("package")
    public String mPackage;
    @SerializedName("url")
    public String mUrl;
    /**
     * The AdMob identifiers are plain strings passed through unchanged, and nothing here checks
     * their format.
     */
    @SerializedName("ADMOB_APP_ID")
    public String mADMOB_APP_ID;
    @SerializedName("ADMOB_Banner")
    public String mADMOB_Banner;
    @SerializedName("ADMOB_Full")
    public String mADMOB_Full;
    @SerializedName("ADMOB_Native")
    public String mADMOB_Native;
    @SerializedName("changelog")
    public String mChangelog;
    /**
     * Named proxy in Java although its JSON key is show_banner_in_proxy_activity; as a String it
     * holds the raw value, and Gson reads a JSON number or boolean here as its text.
     */
    @SerializedName("show_banner_in_proxy_activity")
    public String proxy;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public int getIsActive() {
        return mIsActive;
    }

    public void setIsActive(int isActive) {
        mIsActive = isActive;
    }

    public int getIsPremium() {
        return mIsPremium;
    }

    public void setIsPremium(int isPremium) {
        mIsPremium = isPremium;
    }

    public int getIsAds() {
        return mIsAds;
    }

    public void setIsAds(int isAds) {
        mIsAds = isAds;
    }

    public String getPackage() {
        return mPackage;
    }

    /**
     * The parameter shadows the field, which is why this. is needed.
     */
    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getADMOB_APP_ID() {
        return mADMOB_APP_ID;
    }

    public void setADMOB_APP_ID(String ADMOB_APP_ID) {
        mADMOB_APP_ID = ADMOB_APP_ID;
    }

    public String getADMOB_Banner() {
        return mADMOB_Banner;
    }

    public void setADMOB_Banner(String ADMOB_Banner) {
        mADMOB_Banner = ADMOB_Banner;
    }

    public String getADMOB_Full() {
        return mADMOB_Full;
    }

    public void setADMOB_Full(String ADMOB_Full) {
        mADMOB_Full = ADMOB_Full;
    }

    public String getADMOB_Native() {
        return mADMOB_Native;
    }

    public void setADMOB_Native(String ADMOB_Native) {
        mADMOB_Native = ADMOB_Native;
    }

    public String getChangelog() {
        return mChangelog;
    }

    public void setChangelog(String changelog) {
        mChangelog = changelog;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }
}
