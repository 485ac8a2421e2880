/*
 * Stand-in for the ad SDK (no real ads, no network): a native ad with a headline only; it has no
 * body, call to action, icon, star rating or video.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    /**
     * The body text.
     */
    public String c() {
        return null;
    }

    /**
     * The call to action.
     */
    public String d() {
        return null;
    }

    /**
     * The headline.
     */
    public String e() {
        return headline;
    }

    /**
     * The icon.
     */
    public Image f() {
        return null;
    }

    /**
     * The star rating.
     */
    public Double i() {
        return null;
    }

    public VideoController k() {
        return new VideoController();
    }

    /**
     * Destroys the ad.
     */
    public void a() {
    }

    /**
     * Receives a loaded native ad.
     */
    public interface a_2 {
        void a(UnifiedNativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }
}
