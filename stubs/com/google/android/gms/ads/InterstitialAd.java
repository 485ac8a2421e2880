/*
 * Stand-in for the ad SDK (no real ads, no network): an interstitial that counts as loaded once
 * requested. It has no ad screen, so showing it closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private b_2 listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Whether an ad is loaded and can be shown.
     */
    public boolean b() {
        return loaded;
    }

    /**
     * Shows the loaded ad.
     */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
