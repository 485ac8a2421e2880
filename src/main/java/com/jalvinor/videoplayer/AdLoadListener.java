/*
 * Overrides a(int errorCode) with an empty body, so that callback has no effect on the activity.
 */
package com.jalvinor.videoplayer;

class AdLoadListener extends com.google.android.gms.ads.b_2 {
    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {}

}
