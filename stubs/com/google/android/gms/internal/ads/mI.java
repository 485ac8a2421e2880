/*
 * Stand-in for the ad SDK: a cached result that expires once its time to live has passed.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.common.util.c;

public class mI<S> {
    public final hm<S> a;
    private final long expiresAt;
    private final c clock;

    public mI(hm<S> result, long timeToLiveMillis, c clock) {
        this.a = result;
        this.clock = clock;
        this.expiresAt = clock.a() + timeToLiveMillis;
    }

    /**
     * Whether the entry has expired.
     */
    public boolean a() {
        return clock.a() >= expiresAt;
    }
}
