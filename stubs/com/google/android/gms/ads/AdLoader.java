/*
 * Stand-in for the ad SDK (no real ads, no network): loads one native ad whose headline is the ad
 * unit id, handed to the native-ad listener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                builder.nativeAdListener.a(new UnifiedNativeAd(builder.adUnitId));
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        UnifiedNativeAd.a_2 nativeAdListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder a(UnifiedNativeAd.a_2 listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder a(b_2 listener) {
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
