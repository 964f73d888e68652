// Stand-in for AdMob's AdRequest and its Builder (play-services-ads, not served).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
