/*
 * Stand-in for the ad SDK (no real ads, no network): the video controller of a native ad. The
 * stand-in's ads hold no video.
 */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Whether the ad holds a video.
     */
    public boolean a() {
        return false;
    }

    public void a(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
