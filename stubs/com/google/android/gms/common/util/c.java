/*
 * Stand-in for the ad SDK: a clock.
 */
package com.google.android.gms.common.util;

public interface c {

    /**
     * The current time in milliseconds.
     */
    long a();
}
