/*
 * Stand-in for the ad SDK (no real ads, no network): the ad listener, whose callbacks do nothing
 * unless overridden.
 */
package com.google.android.gms.ads;

public abstract class b_2 {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /**
     * Loading failed with the given error code.
     */
    public void a(int errorCode) {
    }
}
