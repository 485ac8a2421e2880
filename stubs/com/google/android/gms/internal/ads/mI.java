/*
 * Stand-in for the ad SDK: a cached result that expires once its time to live has passed.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.common.util.Clock;

public class mI<S> {
    public final hm<S> a;
    private final long expiresAt;
    private final Clock clock;

    public mI(hm<S> result, long timeToLiveMillis, Clock clock) {
        this.a = result;
        this.clock = clock;
        this.expiresAt = clock.currentTimeMillis() + timeToLiveMillis;
    }

    /**
     * Whether the entry has expired.
     */
    public boolean a() {
        return clock.currentTimeMillis() >= expiresAt;
    }
}
