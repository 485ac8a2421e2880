/*
 * Receives a loaded UnifiedNativeAd, keeps it in the activity's nativeAd field and shows it in the
 * dialog. It hides the loading text, inflates ad_unified_small, fills it through
 * MainActivity.populateNativeAd and places it in the fl_adplaceholder container.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvinor.myvideoplayer.R;

class NativeAdListener implements UnifiedNativeAd.a_2 {
    final MainActivity activity;
    final Dialog dialog;

    NativeAdListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void a(UnifiedNativeAd nativeAd) {
        // a() is called on the object held earlier before it is replaced, so the field keeps only
        // the newest one.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.a();
        }

        this.activity.nativeAd = nativeAd;
        FrameLayout admobContainer = this.dialog.findViewById(R.id.fl_adplaceholder);
        this.dialog.findViewById(R.id.tvLoadingAds).setVisibility(View.GONE);
        UnifiedNativeAdView nativeAdv = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
        this.activity.populateNativeAd(nativeAd, nativeAdv);
        // Removing earlier children first leaves a single ad view in the container.
        admobContainer.removeAllViews();
        admobContainer.addView(nativeAdv);
    }
}
