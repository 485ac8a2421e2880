/*
 * Stand-in for the ad SDK: supplies a result.
 */
package com.google.android.gms.internal.ads;

public interface DJ<S> {
    hm<S> a();
}
