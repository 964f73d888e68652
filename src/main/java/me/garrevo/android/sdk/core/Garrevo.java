package me.garrevo.android.sdk.core;

import android.content.Context;

/**
 * The push SDK's entry: the app's context and package name.
 */
public class Garrevo {
    public static Context applicationContext;
    public static String packageName;
}
