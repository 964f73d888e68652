// Stand-in for Play services' Preconditions: checkNotEmpty throws on an empty string.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class Preconditions {

    public static String checkNotEmpty(String value, Object errorMessage) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }
}
