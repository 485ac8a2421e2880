/*
 * Listens to the interstitial ad and requests a new one once the shown ad is closed.
 */
package com.jalvinor.videoplayer;

class InterstitialAdListener extends com.google.android.gms.ads.b_2 {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.requestInterstitialAd();
    }
}
