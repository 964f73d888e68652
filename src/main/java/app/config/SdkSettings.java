package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import me.garrevo.android.sdk.core.Garrevo;

/**
 * The push SDK's stored settings, in one preferences file of the app. Values are kept as text, so
 * Helpers.applyItems can store any item the server sends under its own name.
 */
public class SdkSettings {
    public static final String PREFS = "garrevo_sdk";
    public static final SdkSettings instance = new SdkSettings();

    public static SharedPreferences prefs() {
        return Garrevo.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static long get(String key, long otherwise) {
        String value = get(key);
        return value == null ? otherwise : Long.parseLong(value);
    }

    public static void put(String key, Object value) {
        prefs().edit().putString(key, String.valueOf(value)).commit();
    }

    public static String getFcmToken() {
        return get("fcmToken");
    }

    public static void setFcmToken(String token) {
        put("fcmToken", token);
    }

    public static void setLastForegroundTime(long time) {
        put("lastForegroundTime", time);
    }

    /**
     * The device id the server returned for the first initiate request, null before.
     */
    public static String getDeviceIdentifier() {
        return get("deviceId");
    }

    public static String getUid() {
        return get("garrevoId");
    }

    public String getDeviceId() {
        return get("deviceId");
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public String getAppKey() {
        return get("appKey");
    }

    public void setAppKey(String appKey) {
        put("appKey", appKey);
    }

    public void setGarrevoId(String garrevoId) {
        put("garrevoId", garrevoId);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public boolean isActive() {
        return !"false".equals(get("active"));
    }

    public void setActive(boolean active) {
        put("active", active);
    }

    public long getSenderId() {
        return get("senderId", 0L);
    }

    public void setSenderId(long senderId) {
        put("senderId", senderId);
    }

    public String getLogLevel() {
        return get("logLevel");
    }

    public void setLogLevel(String logLevel) {
        put("logLevel", logLevel);
    }

    public long getRetryCount() {
        return get("retryCount", 0L);
    }

    public void setRetryCount(long retryCount) {
        put("retryCount", retryCount);
    }

    public long getRetryDelay() {
        return get("retryDelay", 0L);
    }

    public void setRetryDelay(long retryDelay) {
        put("retryDelay", retryDelay);
    }

    public String getFcmPayload() {
        return get("payload");
    }

    public void setFcmPayload(String payload) {
        put("payload", payload);
    }

    /**
     * The current FCM token.
     */
    public String getFcmId() {
        return getFcmToken();
    }

    /**
     * The registration id the server last named in a delivery answer.
     */
    public String getStoredFcmId() {
        return get("fcmId");
    }

    public void setFcmId(String fcmId) {
        put("fcmId", fcmId);
    }

    public long getFcmRegisteredTime() {
        return get("fcmRegisteredTime", 0L);
    }

    public void markFcmRegistered() {
        put("fcmRegisteredTime", System.currentTimeMillis());
    }

    /**
     * The time of the newest event the last send carried.
     */
    public long getLastSendTime() {
        return get("lastSendTime", 0L);
    }

    public void setLastSendTime(long time) {
        put("lastSendTime", time);
    }

    /**
     * The sent-mark before the last send: setting it back puts those events back.
     */
    public long getLastPendingTime() {
        return get("lastPendingTime", 0L);
    }

    public void setLastPendingTime(long time) {
        put("lastPendingTime", time);
    }

    public void setPendingEvents(Set<String> events) {
        prefs().edit().putStringSet("pendingEvents", events).commit();
    }
}
