/*
 * Keeps the last mI in an AtomicReference and reuses it. When none exists or its a() returns true,
 * a new one is built from the delegate's a() result, the time-to-live and the clock, and that mI's
 * a field is returned.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.common.util.Clock;

import java.util.concurrent.atomic.AtomicReference;

public final class lI<S extends BJ> implements DJ<S> {
    private final Clock b;
    private final DJ<S> c;
    private final AtomicReference<mI<S>> a = new AtomicReference<>();
    private final long d;

    public lI(DJ<S> delegate, long timeToLiveMillis, Clock clock) {
        this.b = clock;
        this.c = delegate;
        this.d = timeToLiveMillis;
    }

    @Override
    public final hm<S> a() {
        mI current = this.a.get();
        if (current == null || current.a()) {
            current = new mI<>(this.c.a(), this.d, this.b);
            this.a.set(current);
        }
        return current.a;
    }
}
