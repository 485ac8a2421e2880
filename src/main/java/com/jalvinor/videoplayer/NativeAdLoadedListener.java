/*
 * Video callbacks of a native ad that holds a video; the ad view is left as it is when its video
 * ends.
 */
package com.jalvinor.videoplayer;

import com.google.android.gms.ads.VideoController;

class NativeAdLoadedListener extends VideoController.VideoLifecycleCallbacks {
    final MainActivity activity;

    NativeAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }
}
