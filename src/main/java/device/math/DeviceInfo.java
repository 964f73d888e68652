/*
 * Gathers device and environment details: a positional JSON array of identifiers and hardware
 * facts, plus helpers for the Android ID, the Wi-Fi MAC address, free internal storage and screen
 * state. Each probe catches its own failures and falls back to a fixed or empty value. So one
 * missing service or permission leaves a blank entry instead of failing the whole array.
 */
package device.math;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

import app.logging.LogLevel;
import app.config.SdkSettings;
import sdk.util.SdkUtils;

import me.garrevo.android.sdk.core.Garrevo;

import org.json.JSONArray;

public class DeviceInfo {
    public static boolean enabled = true;

    /**
     * Entries are positional, so readers depend on this order: device identifier, uid, SDK level,
     * platform name, release, model, resolution, carrier, brand, MAC, IMEI. Returns null if
     * building the array throws.
     */
    public static String getDeviceInfoJson() {
        Context ctx = Garrevo.applicationContext;
        String result = null;

        try {
            JSONArray values = new JSONArray();
            String deviceIdentifier = SdkSettings.getDeviceIdentifier();
            // A stored device identifier wins; the Android ID is used only when none is stored or
            // the stored one is empty.
            values.put(TextUtils.isEmpty(deviceIdentifier) ? getAndroidId(ctx) : deviceIdentifier);
            String uid = SdkSettings.getUid();
            values.put(uid);
            values.put(Build.VERSION.SDK_INT + "");
            values.put("Android");
            values.put(Build.VERSION.RELEASE);
            values.put(Build.MODEL);
            String resolution = "";
            try {
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // Height comes first: a screen 1080 wide and 2340 high gives "2340*1080".
                resolution = Integer.toString(height) + "*" + Integer.toString(width);
            } catch (Exception ignored) {
            }
            values.put(resolution);

            String carrier = "";
            try {
                TelephonyManager m = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                carrier = m.getNetworkOperatorName();
            } catch (Exception ignored) {
            }
            values.put(carrier);
            values.put(Build.BRAND);
            values.put(getWifiMacAddress());

            // Stays empty when the telephony service is absent, returns null, or throws; Throwable
            // is caught here, so errors are swallowed as well.
            String imei = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                String temp = null;
                if (telephonyManager != null)
                    temp = telephonyManager.getDeviceId();
                if (temp != null)
                    imei = temp;
            } catch (Throwable t) {
            }
            values.put(imei);

            result = values.toString();
        } catch (Exception ignored) {
        }

        return result;
    }


    /**
     * Returns the secure Android ID unless it is null, equals one specific rejected value, or is
     * shorter than 15 characters. In those cases a fresh random UUID is returned, which differs on
     * every call because nothing stores it. An exception yields an empty string.
     */
    public static String getAndroidId(Context ctx) {
        String result = "";
        try {
            result = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (result == null || result.equals("9774d56d682e549c") || result.length() < 15)
                result = UUID.randomUUID().toString();
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Only the interface named wlan0 is read. If it is absent, or if enumeration throws, a fixed
     * fallback address is returned; a wlan0 with no hardware address gives an empty string.
     */
    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, so bytes {0x0A, 0x1B}
                // build "0A:1B:" before the trailing colon is removed.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Throwable ignored) {
        }
        return "02:00:00:00:00:00";
    }

    public static String getPackageName(Context ctx) {
        return ctx.getApplicationContext().getPackageName();
    }

    /**
     * Returns free space on the data partition in KB: 1000 available blocks of 4096 bytes give
     * 4,096,000 bytes, or 4000 KB. On failure it reports a warning and returns 1024.
     */
    public static long getAvailableStorageKb() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // The long getters exist from API 18; older releases use the int versions.
            long blockSize = Build.VERSION.SDK_INT >= 18 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
            long availableBlocks = Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
            return ((availableBlocks * blockSize) / 1024);
        } catch (Exception e) {
            new WeakHashMap<>();
            SdkUtils.report(LogLevel.WARN, "0",
                    new Pair[]{SdkUtils.pair("ExceptionMessage", e), SdkUtils.pair("ExceptionStackTrace", e)});
            return 1024;
        }
    }

    @SuppressLint("NewApi")
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // API 20 and up asks whether the device is interactive, and older releases use
            // isScreenOn. Any failure falls through to true.
            return Build.VERSION.SDK_INT >= 20 ? powerManager.isInteractive() : powerManager.isScreenOn();
        } catch (Exception ignored) {
        }
        return true;
    }
}
