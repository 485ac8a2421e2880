/*
 * Stand-in for the ad SDK (no real ads, no network): a plain ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
