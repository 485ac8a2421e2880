/*
 * Stand-in for the ad SDK (no real ads, no network): plain native ad options.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
