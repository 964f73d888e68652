// Stand-in for Play services' Preconditions: a(String, Object) is checkNotEmpty under its shrunk name.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class Preconditions {

    public static String a(String value, Object errorMessage) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }
}
