/*
 * Stand-in for the ad SDK (no real ads, no network): plain video options.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
